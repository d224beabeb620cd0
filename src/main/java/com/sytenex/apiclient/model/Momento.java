package com.sytenex.apiclient.model;

/**
 * Momento destacado de un vídeo, elemento de su lista del API.
 */
public class Momento extends ObjetoApi {
}
