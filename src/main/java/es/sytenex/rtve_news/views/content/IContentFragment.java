/*
 * Contract both list fragments here implement: replacing or appending items, progress, load-more
 * progress, toggling pull-to-refresh and an empty state.
 */
package es.sytenex.rtve_news.views.content;

import es.sytenex.rtve_news.models.view.Item;

import java.util.ArrayList;

public interface IContentFragment {

    void setItems(ArrayList<Item> news);



    void addItems(ArrayList<Item> news);

    void showProgress();

    void hideProgress();

    void hideLoadMoreProgress();

    void setSwipeRefreshEnabled(boolean isEnabled);

    void showNoResults();
}
