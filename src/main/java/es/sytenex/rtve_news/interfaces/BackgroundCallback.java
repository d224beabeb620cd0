package es.sytenex.rtve_news.interfaces;

/**
 * Callback para ejecutar una tarea cuando la aplicación se pone en background.
 */
public interface BackgroundCallback {
    /**
     * Takes no arguments, so the implementer must gather whatever state its work needs.
     */
    void onBackground();
}
