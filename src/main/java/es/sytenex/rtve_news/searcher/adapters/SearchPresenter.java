/*
 * Runs a paged keyword search limited to news items and shows the accumulated results. buscar
 * requests a page size at an offset through initSearch. Its callback filters each page by
 * typology, appends it to a shared list and shows the whole list again. buscarMas runs on scroll,
 * and when idle and near the end it requests the next page at the raw-item offset, unless the last
 * page came back short. clearResults resets the counters for a new search.
 */
package es.sytenex.rtve_news.searcher.adapters;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.content.ContentRepository;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.searcher.fragments.IShowSearcherElements;
import es.sytenex.searchlib.data.Repository;
import es.sytenex.searchlib.interfaces.SearchCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPresenter implements ISearchPresenter {

    /**
     * Filtered results from all pages; the same list object goes to the view on each success.
     */
    private List<HashMap> hashMapListGlobal;
    /**
     * Count of filtered results held; zero selects the first-load loader and messages.
     */
    private int  total_elem_searchlist = 0;
    /**
     * Raw size of the latest page before filtering; below the page size it marks the last page.
     */
    private int currentElemReceived = 0;
    /**
     * Blocks overlapping requests from scrolling; it starts true, so buscarMas does nothing until
     * the first reply.
     */
    private boolean loading = false;
    private IShowSearcherElements iShowSearcherElements;
    private Context context;
    private String BASE_URL = "http://www.news-portal.example/buscador";
    private IShowResponseViewBuscador iShowResponseBuscador;
    private String TAG = "BuscadorNoticias";
    private String busqueda;
    private int elem_for_request;
    private int currentLastViewedPos;
    private String busquedaNoSpaces;
    /**
     * Raw items received over all pages, used as the next offset; it can exceed the filtered
     * count.
     */
    private int totaItemsLoaded;

    public SearchPresenter(IShowResponseViewBuscador iShowResponseBuscador,String busqueda,IShowSearcherElements iShowSearcherElements,Context context) {
        loading = true;
        this.iShowResponseBuscador = iShowResponseBuscador;
        this.busqueda = busqueda;
        this.iShowSearcherElements = iShowSearcherElements;
        hashMapListGlobal = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void buscar(int totalelem) {

        if(total_elem_searchlist == 0) {
            iShowResponseBuscador.showLoader();
        }
        elem_for_request = totalelem;
        initSearch(totalelem, 0);
    }

    @Override
    public void buscar(int numElem,int empezando_por) {

        Log.d(TAG,"estoy accediendo a buscar empezando en.....: "+empezando_por);
        if(total_elem_searchlist == 0) {
            iShowResponseBuscador.showLoader();
            iShowSearcherElements.setTextInfoSearcher("Searching...");
        }
        else
            iShowSearcherElements.setTextInfoSearcher("Searching more...");
        elem_for_request = numElem;
        initSearch(numElem, empezando_por);
    }

    @Override
    public void buscarMas(int totalItemCount, int visibleItemCount)
    {
        if(loading)
            Log.i("Buscador", "estoy en scroll is loading: "+loading);
        else
        {
            if(total_elem_searchlist > 0)
            {
                currentLastViewedPos = totalItemCount+visibleItemCount;

                if(currentLastViewedPos >= this.total_elem_searchlist-3)
                {
                    loading = true;
                    if(total_elem_searchlist != 0)
                    {

                        // A short last page, such as 7 of 10, ends paging and leaves loading true,
                        // so later scrolls do nothing.
                        if(currentElemReceived < elem_for_request) {
                            iShowSearcherElements.setTextInfoSearcher("Result Search. No more results.");
                            iShowResponseBuscador.setRefreshingg(false);
                        }
                        else {
                            iShowResponseBuscador.showLoader();
                            buscar(elem_for_request, totaItemsLoaded);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Resets the list and counters but not the loading flag or the page size.
     */
    @Override
    public void clearResults() {
        hashMapListGlobal.clear();
        this.total_elem_searchlist = 0;
        this.currentElemReceived = 0;
        this.totaItemsLoaded = 0;
    }

    @Override
    public void onItemClicked(String idZoneElem) {
        // The article comes back later as an Item event, handled only while subscribed.
        ContentRepository.getNew(context, idZoneElem);
    }

    @Override
    public void subscribeEvents() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void onEvent(Item item) {
        iShowResponseBuscador.navigateToItem(item);
    }

    public void onEvent(Error error){


    }

    public void initSearch(int elem_number_request,int start_pos_list) {

       // Passes the tipology "noticias" and APIGlobals.STATE_NAME wrapped in underscores.
       Repository.searchByTipology(busqueda, elem_number_request, start_pos_list, "noticias", "_" + APIGlobals.STATE_NAME + "_", new SearchCallback() {
            @Override
            public void onSearchSuccess(List<HashMap> list) {
                List<HashMap> hashMapListReceived = new ArrayList<>();
                iShowResponseBuscador.hideLoader();
                if(list==null){
                    showNoResultFound();
                }
                else {
                    List<HashMap> hashMapListFiltered = applyFilterByTypology("noticias",list);
                    // Counts raw items, so a page of only other typologies still counts as full
                    // and paging goes on.
                    currentElemReceived = list.size();
                    hashMapListGlobal.addAll(hashMapListFiltered);
                    total_elem_searchlist = hashMapListGlobal.size();
                    iShowResponseBuscador.showResults(hashMapListGlobal);
                    // The offset also advances by the raw count, so two pages of 10 give 20 even
                    // if only 15 passed the filter.
                    totaItemsLoaded += list.size();
                }
                loading=false;
            }

            @Override
            public void onSearchNoResult() {
                 showNoResultFound();
            }

            @Override
            public void onSearchFailure(String s) {
                showNoResultFound();
                // A failed page can be asked for again by scrolling.
                loading = false;
            }
        });
    }

    /**
     * Only when nothing is held yet does this show the message and a single placeholder row;
     * otherwise the shown results stay as they are.
     */
    private void showNoResultFound()
    {
        List<HashMap> hashMapList = new ArrayList<>();
        iShowResponseBuscador.hideLoader();
        if(total_elem_searchlist == 0) {
            iShowSearcherElements.setTextInfoSearcher(context.getString(R.string.no_results_found));
            iShowSearcherElements.hideProgressTopSearcher();
            HashMap noresultHasmap = new HashMap<>();
            noresultHasmap.put("DC.title", context.getResources().getString(R.string.no_results_found));
            hashMapList.add(noresultHasmap);
            iShowResponseBuscador.showResults(hashMapList);
        }
    }

    /**
     * Keeps entries whose "RTVE.tipology" equals the filter; an entry without that key throws in
     * toString, and the catch skips it.
     */
    private List<HashMap> applyFilterByTypology(String tipology_filtered,List<HashMap> hashMapListGlobal)
    {
        List<HashMap> myFilteredList = new ArrayList<>();
        for (int k=0;k<hashMapListGlobal.size();k++)
        {
            String tipology = null;
            try {
                tipology = hashMapListGlobal.get(k).get("RTVE.tipology").toString();
            }
            catch (Exception e)
            {

            }
            if(tipology!=null) {
                if (tipology.equals(tipology_filtered)) {
                    myFilteredList.add(hashMapListGlobal.get(k));
                }
            }
        }
        return myFilteredList;
    }
}
