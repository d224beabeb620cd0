/*
 * Serializable value for one section of the locally saved configuration. The constructor sets
 * every field, and afterwards only the title can change. The object is stored with Java
 * serialization and declares no serialVersionUID, so renaming, adding or retyping a field changes
 * the class's stored form, and files saved before the change may no longer read back.
 */
package es.sytenex.rtve_news.models.configuration;

import java.io.Serializable;

/**
 * Sección guardada en la configuración local (menú lateral y notificaciones).
 */
public class Section implements Serializable {

    private String mId;
    private String mTitle;
    private String mIcon;
    private String mHexColor;
    private boolean mApi;
    private String mIdConfig;

    public Section(String id, String title, String icon, String hexColor, boolean api, String idConfig) {
        this.mId = id;
        this.mTitle = title;
        this.mIcon = icon;
        this.mHexColor = hexColor;
        this.mApi = api;
        this.mIdConfig = idConfig;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getHexColor() {
        return mHexColor;
    }

    public boolean getApi() {
        return mApi;
    }

    public String getIdConfig() {
        return mIdConfig;
    }
}
