package com.sytenex.apiclient.model;

/**
 * Opción de una encuesta, elemento de su lista del API.
 */
public class OpcionesEncuesta extends ObjetoApi {
}
