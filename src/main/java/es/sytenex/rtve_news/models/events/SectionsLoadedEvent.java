/*
 * Carries two lists of view Sections, sections and multimedias. They are either fixed by the
 * two-argument constructor or filled later through the setters. The lists are stored as the same
 * references the caller passed in.
 */
package es.sytenex.rtve_news.models.events;

import es.sytenex.rtve_news.models.view.Section;

import java.util.List;

public class SectionsLoadedEvent {

    private List<Section> sections;
    private List<Section> multimedias;


    /**
     * This form leaves both lists null until the setters are called.
     */
    public SectionsLoadedEvent() {

    }

    public SectionsLoadedEvent(List<Section> sections, List<Section> multimedias) {
        this.sections = sections;
        this.multimedias = multimedias;
    }


    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public List<Section> getMultimedias() {
        return multimedias;
    }

    public void setMultimedias(List<Section> multimedias) {
        this.multimedias = multimedias;
    }
}
