package com.sytenex.apiclient.model;

/**
 * Temporada de un programa, elemento de su lista del API.
 */
public class Season extends ObjetoApi {
}
