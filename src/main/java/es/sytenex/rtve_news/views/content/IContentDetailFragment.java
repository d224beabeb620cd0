/*
 * Contract for a detail fragment: showing or hiding related items, plus set and add methods for
 * related and other-news item lists.
 */
package es.sytenex.rtve_news.views.content;

import es.sytenex.rtve_news.models.view.Item;

import java.util.ArrayList;

public interface IContentDetailFragment {

    void showRelatedItems();

    void hideRelatedItems();

    void setRelatedItems(ArrayList<Item> relatedItems);

    void addRelatedItems(ArrayList<Item> relatedItems);

    void setOtherNewsItems(ArrayList<Item> otherNewsItems);

    void addOtherNewsItems(ArrayList<Item> otherNewsItems);
}
