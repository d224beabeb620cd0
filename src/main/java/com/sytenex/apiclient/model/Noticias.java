package com.sytenex.apiclient.model;

/**
 * Noticia, elemento de su lista del API.
 */
public class Noticias extends ObjetoApi {
}
