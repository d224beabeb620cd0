/*
 * Carries one view Section for a section change; it is set once in the constructor and has no
 * setter.
 */
package es.sytenex.rtve_news.models.events;

import es.sytenex.rtve_news.models.view.Section;

public class SectionChangeEvent {
    private Section section;
    public SectionChangeEvent(Section section) {
        this.section = section;
    }

    public Section getSection() {
        return section;
    }

}
