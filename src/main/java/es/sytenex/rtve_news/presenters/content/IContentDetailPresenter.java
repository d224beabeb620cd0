/*
 * Declares the operations a detail-screen presenter offers: loading the current item and its
 * header, related and other-news lists with further pages, sharing, menu section changes, and
 * tracking, showing and stopping one current multimedia view.
 */
package es.sytenex.rtve_news.presenters.content;

import android.view.View;

import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;

public interface IContentDetailPresenter extends IPresenter {
    void loadOtherNewsItems();

    void loadRelatedItems(String id);
    void loadMoreReletedItems(String id);
    void loadRelatedItem(String id);

    void loadHeader();

    void setId(String id);

    void onSectionChanged(Section section);

    Item getCurrentItem();

    void setItem(Item item);

    void share(Item item);

    void initMultimedia(Object multimedia, View view);


    View getCurrentMultimediaView();

    void setCurrentMultimediaView(View view);

    void stopCurrentMultimediaView();

    void loadMoreOtherNews();

    void showMultimedia(View view, int idRecursoImagen);

    void stopMultimedia(Object multimedia);

}
