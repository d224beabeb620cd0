package com.sytenex.apiclient.model;

/**
 * Comentario de un contenido, elemento de su lista del API.
 */
public class Comentarios extends ObjetoApi {
}
