package com.sytenex.apiclient.model;

/**
 * Imagen, elemento de su lista del API.
 */
public class Imagen extends ObjetoApi {
}
