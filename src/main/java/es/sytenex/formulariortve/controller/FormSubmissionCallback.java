package es.sytenex.formulariortve.controller;

/**
 * Resultado del envio del formulario.
 */
public interface FormSubmissionCallback {

    void onSubmissionSuccess();

    void onSubmissionError();
}
