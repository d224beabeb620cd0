/*
 * View contract for search results: showing or clearing result maps, refresh and progress
 * indicators, and item navigation.
 */
package es.sytenex.rtve_news.searcher.adapters;

import es.sytenex.rtve_news.models.view.Item;

import java.util.HashMap;
import java.util.List;

public interface IShowResponseViewBuscador {
    public void showResults(List<HashMap> list);
    public void clearResults();
    public void setRefreshingg(boolean refreshing);
    public void showProgressBar();
    public void hideProgressBar();
    public void navigateToItem(Item item);
    public void showLoader();
    public void hideLoader();
}
