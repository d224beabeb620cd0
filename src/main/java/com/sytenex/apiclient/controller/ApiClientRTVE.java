/*
 * Forwards every list request, with its URL, listener and database flag unchanged, to one delegate
 * obtained from ApiClientRTVEDelegate.getSharedInstance. It forwards onStop, onDestroy and
 * clearDatabase the same way. The class keeps no state of its own beyond that reference. When
 * getSharedInstance hands back the same object for every caller, a lifecycle call made through one
 * instance acts on the requests of all of them.
 */
package com.sytenex.apiclient.controller;

import android.content.Context;

import java.util.List;

/**
 * Cliente del API de RTVE. Cada lista se pide por su URL; con la base de datos activada se guarda
 * en la caché y, mientras no caduque, se responde desde ella. Todas las instancias comparten el
 * mismo delegate.
 */
public class ApiClientRTVE {

    /** Recibe en el hilo principal la lista pedida o el error */
    public interface ApiClientRTVEListener {
        /**
         * Receives a list whose element type is not fixed, so a caller must cast the elements to
         * the model type that matches the getLista method it called.
         */
        void onSuccess(List<?> lista);

        void onError(Exception e);
    }

    /**
     * Set once in the constructor and final, so every call on this instance goes to the same
     * delegate for the instance's whole life.
     */
    private final ApiClientRTVEDelegate delegate;

    public ApiClientRTVE(Context context) {
        // The shared delegate is given the application context, not the context passed in, so it
        // is never handed a short-lived context such as an Activity, whatever kind of context the
        // caller supplies.
        delegate = ApiClientRTVEDelegate.getSharedInstance(context.getApplicationContext());
    }

    /**
     * Each getLista method only forwards its arguments. The URL is passed exactly as given, and
     * what dataBaseEnabled means for a call is decided entirely by the delegate.
     */
    public void getListaProgramas(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaProgramas(url, listener, dataBaseEnabled);
    }

    public void getListaVideos(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaVideos(url, listener, dataBaseEnabled);
    }

    public void getListaAgrupators(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaAgrupators(url, listener, dataBaseEnabled);
    }

    public void getListaNoticias(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaNoticias(url, listener, dataBaseEnabled);
    }

    public void getListaAudios(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaAudios(url, listener, dataBaseEnabled);
    }

    public void getListaCadenas(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaCadenas(url, listener, dataBaseEnabled);
    }

    public void getListaDirectos(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaDirectos(url, listener, dataBaseEnabled);
    }

    public void getListaMedios(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaMedios(url, listener, dataBaseEnabled);
    }

    public void getListaMultimediaTypes(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaMultimediaTypes(url, listener, dataBaseEnabled);
    }

    public void getListaSeasons(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaSeasons(url, listener, dataBaseEnabled);
    }

    public void getListaSections(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaSections(url, listener, dataBaseEnabled);
    }

    public void getListaTopics(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaTopics(url, listener, dataBaseEnabled);
    }

    public void getListaComentarios(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaComentarios(url, listener, dataBaseEnabled);
    }

    public void getListaEncuestas(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaEncuestas(url, listener, dataBaseEnabled);
    }

    public void getListaOpcionesEncuestas(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaOpcionesEncuestas(url, listener, dataBaseEnabled);
    }

    public void getListaFotogaleria(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaFotogaleria(url, listener, dataBaseEnabled);
    }

    public void getListaImagenes(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaImagenes(url, listener, dataBaseEnabled);
    }

    /**
     * Neither page nor nombreClase is checked here, so a bad page number or an unknown class name
     * can only be reported by the delegate.
     */
    public void getListaPaginados(String url, int page, String nombreClase, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaPaginados(url, page, nombreClase, listener, dataBaseEnabled);
    }

    /**
     * Takes no page number, so which pages are asked for is left entirely to the delegate.
     */
    public void getListaPaginadosCompleta(String url, String nombreClase, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaPaginadosCompleta(url, nombreClase, listener, dataBaseEnabled);
    }

    public void getListaMomentos(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaMomentos(url, listener, dataBaseEnabled);
    }

    public void getListaComments(String url, ApiClientRTVEListener listener, boolean dataBaseEnabled) {
        delegate.getListaComments(url, listener, dataBaseEnabled);
    }

    /**
     * This reaches the delegate, not just this instance, so stopping from one screen can affect
     * requests started through other ApiClientRTVE instances that share it.
     */
    public void onStop() {
        delegate.onStop();
    }

    public void onDestroy() {
        delegate.onDestroy();
    }

    /**
     * Forwarded like the rest. Nothing held by this class is reset by it.
     */
    public void clearDatabase() {
        delegate.clearDatabase();
    }
}
