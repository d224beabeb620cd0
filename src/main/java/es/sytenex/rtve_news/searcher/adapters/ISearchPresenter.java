/*
 * Search presenter contract: paged requests, scroll-driven paging, a loading flag, clearing, and
 * opening a result.
 */
package es.sytenex.rtve_news.searcher.adapters;

import es.sytenex.rtve_news.presenters.IPresenter;

public interface ISearchPresenter extends IPresenter {
    public void buscar(int total);
    public void buscar(int numElem,int empezando_por);
    public void buscarMas(int totalItemCount, int visibleItemCount);
    public boolean isLoading();
    public void setLoading(boolean loading);
    public void clearResults();
    public void onItemClicked(String idZoneElem);
}
