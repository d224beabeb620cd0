package es.sytenex.formulariortve.controller;

/**
 * Controlador de un formulario: recoge los datos de su FormView y los envia.
 */
public interface FormController {
}
