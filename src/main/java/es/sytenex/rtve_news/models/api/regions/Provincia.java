package es.sytenex.rtve_news.models.api.regions;

import com.google.gson.annotations.Expose;

/**
 * A province: its display name and the normalized name that leisure pages are addressed by.
 */
public class Provincia {

    @Expose
    private String nombre;
    @Expose
    private String nombreNormalizado;

    /**
     * 
     * @return
     *     The nombre
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * 
     * @return
     *     The nombreNormalizado
     */
    public String getNombreNormalizado() {
        return nombreNormalizado;
    }
}
