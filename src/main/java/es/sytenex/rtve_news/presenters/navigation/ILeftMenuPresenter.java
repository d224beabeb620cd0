/*
 * Declares the drawer presenter: load the saved sections, expose them, and announce the section
 * the user picks.
 */
package es.sytenex.rtve_news.presenters.navigation;

import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;

import java.util.List;

public interface ILeftMenuPresenter extends IPresenter {
    List<Section> getArraySections();

    void getSections();

    void loadSection(Section section);
}
