package com.sytenex.apiclient.model;

/**
 * Emisión en directo, elemento de su lista del API.
 */
public class Directo extends ObjetoApi {
}
