package com.sytenex.apiclient.model;

/**
 * Tema, elemento de su lista del API.
 */
public class Topic extends ObjetoApi {
}
