package es.sytenex.rtve_news.models.configuration;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Secciones de las que el usuario quiere recibir notificaciones.
 */
public class Notifications implements Serializable {

    private ArrayList<Section> mSections = new ArrayList<>();

    public ArrayList<Section> getSections() {
        return mSections;
    }

    public void setSections(ArrayList<Section> sections) {
        this.mSections = sections;
    }
}
