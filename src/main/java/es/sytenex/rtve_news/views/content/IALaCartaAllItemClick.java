/*
 * Single no-argument callback; HomeContentFragment implements it by calling
 * presenter.goToALaCarta.
 */
package es.sytenex.rtve_news.views.content;

public interface IALaCartaAllItemClick {

    void onALaCartaAllItemClick();

}
