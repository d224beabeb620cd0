/*
 * Row-click callback taking the adapter position; both list fragments implement it.
 */
package es.sytenex.rtve_news.views.content;

public interface IContentItemClick {

    void onContentItemClick(int position);

}
