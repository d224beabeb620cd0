package com.sytenex.apiclient.model;

/**
 * Sección, elemento de su lista del API.
 */
public class Section extends ObjetoApi {
}
