package com.sytenex.apiclient.model;

/**
 * Fotogalería, elemento de su lista del API.
 */
public class Fotogalerias extends ObjetoApi {
}
