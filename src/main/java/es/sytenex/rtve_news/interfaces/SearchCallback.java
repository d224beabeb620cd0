package es.sytenex.rtve_news.interfaces;

/**
 * Callback para la gestión del buscador.
 */
public interface SearchCallback {
    /**
     * Three separate events; only onSearch carries data, the text to look up.
     */
    void onInit();
    void onFinish();
    void onSearch(String text);
}
