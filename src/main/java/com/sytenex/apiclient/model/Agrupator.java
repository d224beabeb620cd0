package com.sytenex.apiclient.model;

/**
 * Agrupador de contenidos, elemento de su lista del API.
 */
public class Agrupator extends ObjetoApi {
}
