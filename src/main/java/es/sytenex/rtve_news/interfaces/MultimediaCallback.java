package es.sytenex.rtve_news.interfaces;

/**
 * Callback para la gestión de los multimedia.
 *
 */
public interface MultimediaCallback {
    /**
     * The argument is an untyped Object, so implementers must cast it to whatever media type they
     * handle.
     */
    void initMultimedia(Object multimedia);
    void stopMultimedia(Object multimedia);
}
