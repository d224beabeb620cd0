/*
 * Contract for a list-screen presenter, which ContentPresenter implements: full and paged loading
 * by section id, the list of home sections, item and share actions, menu section changes, a URL
 * reachability check, and tracking of one active audio view. loadMore depends on the page count
 * kept since the last loadContent.
 */
package es.sytenex.rtve_news.presenters.content;

import android.view.View;

import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;

import java.util.List;

public interface IContentPresenter extends IPresenter {
    void loadContent(String sectionId);

    void loadMore(String sectionId);

    void resetItemCounter();

    void setSections(List<Section> sections);

    void share(Item item);

    void itemSelected(Item item);

    void infoUtilSelected(Item item);

    void reloadToolbar();

    void setId(String id);

    void onSectionChanged(Section section);

    boolean getIsInsideNavitation();

    void setIsInsideNavitation(boolean isInsideNavitation);

    void runToGetCodeResponse(String url);

    void goToALaCarta();

    void initMultimedia(Object multimedia, View view);

    void stopCurrentMultimediaView();
}
