package com.sytenex.apiclient.model;

/**
 * Programa, elemento de su lista del API.
 */
public class Programa extends ObjetoApi {
}
