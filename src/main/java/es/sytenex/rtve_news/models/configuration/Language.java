package es.sytenex.rtve_news.models.configuration;

import java.io.Serializable;

/**
 * Idioma elegido por el usuario: el id es el código del idioma.
 */
public class Language implements Serializable {

    private String mId;
    private String mTitle;

    public Language() {
    }

    public Language(String id, String title) {
        this.mId = id;
        this.mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        return mId;
    }
}
