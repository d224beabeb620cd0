package com.sytenex.apiclient.model;

/**
 * Encuesta, elemento de su lista del API.
 */
public class Encuestas extends ObjetoApi {
}
