package es.sytenex.rtve_news.models.api.regions;

import com.google.gson.annotations.Expose;

/**
 * Answer of the regions endpoint: the community asked for, with its provinces.
 */
public class Region {

    @Expose
    private Comunidad comunidades;

    /**
     * 
     * @return
     *     The comunidades
     */
    public Comunidad getComunidades() {
        return comunidades;
    }
}
