package com.sytenex.apiclient.model;

/**
 * Comentario de un usuario, elemento de su lista del API.
 */
public class Comment extends ObjetoApi {
}
