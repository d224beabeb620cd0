/*
 * Callback contract a navigation-menu presenter drives: it shows or hides progress and the section
 * list, supplies sections, reloads, clears cached icons and marks the selected section.
 */
package es.sytenex.rtve_news.views.navigation;

import es.sytenex.rtve_news.models.view.Section;

import java.util.List;

public interface ILeftMenuView {
    void showProgress();

    void hideProgress();

    void showSections();

    void hideSections();

    /**
     * @param sections
     */
    void setSections(List<Section> sections);

    void hideMenu();

    void reload();

    void clearIcons();

    /**
     * @param idSection
     */
    void setSelectedSection(String idSection);
}
