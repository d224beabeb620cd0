package es.sytenex.rtve_news.models.content;

/**
 * Esta clase define los objetos que se emiten a través del EventBus para
 * devolver el contenido de las noticias relacionadas o de otras noticias.
 */
public class RelatedItem {

    /**
     * Asociado a las noticias relacionadas.
     */
    public static final String RELATED_NEWS = "related";
    /**
     * Asociado a otras noticias.
     */
    public static final String OTHER_NEWS = "others";

    private ContentItem contentItem;
    /**
     * Holds RELATED_NEWS or OTHER_NEWS as passed by ContentRepository. It is a String, so compare
     * with equals.
     */
    private String typeRelated;

    /**
     * Un constructor que enlaza también el tipo de elementos a devolver.
     *
     * @param contentItem ContentItem con la lista de elementos (noticias) a devolver
     * @param type        indica si la lista es de noticias relacionadas u otras noticias
     */
    public RelatedItem(ContentItem contentItem, String type) {
        this.contentItem = contentItem;
        // Stored as given, without checking it against the two constants.
        typeRelated = type;
    }

    /**
     * Devuelve el objeto con la lista de noticias.
     *
     * @return objeto con la lista de noticias
     */
    public ContentItem getContentItem() {
        return contentItem;
    }

    /**
     * Indica si la lista es de noticias relacionadas o de otras noticias.
     *
     * @return constante asociada a las noticias relacionadas o a las otras noticias
     */
    public String getTypeRelated() {
        return typeRelated;
    }
}
