package com.sytenex.apiclient.model;

/**
 * Tipo de multimedia, elemento de su lista del API.
 */
public class MultimediaType extends ObjetoApi {
}
