/*
 * Callback receiving the identifier of a tapped search result.
 */
package es.sytenex.rtve_news.searcher.adapters;

public interface ISearchItemClick {
    public void onSearchItemClick(String idZoneElem);
}
