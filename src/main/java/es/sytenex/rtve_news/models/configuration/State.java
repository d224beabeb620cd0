/*
 * Serializable record of the chosen community: its plain title, its translated form, and its id
 * and uid. The no-argument constructor leaves all four fields null.
 */
package es.sytenex.rtve_news.models.configuration;

import java.io.Serializable;

/**
 * Comunidad elegida por el usuario, con su nombre traducido al idioma elegido.
 */
public class State implements Serializable {

    private String mTitle;
    private String mTranslated;
    private String mId;
    private String mUid;

    public State() {
    }

    /**
     * All four parameters are Strings, so passing them in the wrong order still compiles; keep the
     * order title, translated, id, uid.
     */
    public State(String title, String translated, String id, String uid) {
        this.mTitle = title;
        this.mTranslated = translated;
        this.mId = id;
        this.mUid = uid;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTranslated() {
        return mTranslated;
    }

    public String getId() {
        return mId;
    }

    public String getUid() {
        return mUid;
    }
}
