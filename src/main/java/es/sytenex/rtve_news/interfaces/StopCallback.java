package es.sytenex.rtve_news.interfaces;

/**
 * Callback para la parada de un proceso en ejecución.
 *
 */
public interface StopCallback {
    /**
     * Takes no arguments, so the implementer must already know which process to stop.
     */
    void onStop();
}
