/*
 * Click callback that receives the related Item itself rather than a position.
 */
package es.sytenex.rtve_news.views.content;

import es.sytenex.rtve_news.models.view.Item;

public interface IRelatedItemClick {

    void onRelatedItemClick(Item newsItem);

}
