package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.Entity;

/**
 * Elemento de una lista del API, guardado en la caché bajo la URL de la petición que lo trajo.
 */
public abstract class ObjetoApi extends Entity {

    private String id;
    private String title;
    private String urlPetition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlPetition() {
        return urlPetition;
    }

    public void setUrlPetition(String urlPetition) {
        this.urlPetition = urlPetition;
    }
}
