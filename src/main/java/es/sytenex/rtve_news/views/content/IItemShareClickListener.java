/*
 * Share-button callback with the adapter position; both list fragments pass that item to
 * presenter.share.
 */
package es.sytenex.rtve_news.views.content;

public interface IItemShareClickListener {

    void onItemShareClicked(int position);

}
