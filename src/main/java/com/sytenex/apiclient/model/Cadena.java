package com.sytenex.apiclient.model;

/**
 * Cadena, elemento de su lista del API.
 */
public class Cadena extends ObjetoApi {
}
