package com.sytenex.apiclient.model;

/**
 * Medio, elemento de su lista del API.
 */
public class Medio extends ObjetoApi {
}
