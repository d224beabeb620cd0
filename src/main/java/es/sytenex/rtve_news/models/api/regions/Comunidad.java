package es.sytenex.rtve_news.models.api.regions;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One community and its provinces.
 */
public class Comunidad {

    @Expose
    private List<Provincia> provincias = new ArrayList<>();

    /**
     * 
     * @return
     *     The provincias
     */
    public List<Provincia> getProvincias() {
        return provincias;
    }
}
