package es.sytenex.rtve_news.searcher.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.dialogs.ProgressBarDialog;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.searcher.adapters.ISearchItemClick;
import es.sytenex.rtve_news.searcher.adapters.ISearchPresenter;
import es.sytenex.rtve_news.searcher.adapters.IShowResponseViewBuscador;
import es.sytenex.rtve_news.searcher.adapters.SearchAdapter;
import es.sytenex.rtve_news.searcher.adapters.SearchPresenter;
import es.sytenex.searchlib.utils.ApiSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search results list with pull-to-refresh and load-more on scroll. It passes presenter callbacks
 * to the list and to the shared IShowSearcherElements.
 */
public class SwipeRefreshListFragmentFragment extends SwipeRefreshListFragment implements IShowResponseViewBuscador{

    public static final String TAG = "SwipeRefreshListFragmentFragment";
    private static final String KEY_WORDS = "keywords";
    private ISearchPresenter buscadorPresenter;
    HashMap hashMapForLoader;
    String wordsToSearch;
    SearchAdapter searchAdapter;
    private ProgressBarDialog progressBarDialog;
    /**
     * Static, so every instance shares it and the latest newInstance call wins. A fragment the
     * system recreates without newInstance sees whatever value was stored last.
     */
    private static IShowSearcherElements thisiShowSearcherElements;

    public SwipeRefreshListFragmentFragment(){}

    /**
     * The words go in the arguments; the element controller is not in the Bundle but in the static
     * field.
     */
    public static SwipeRefreshListFragmentFragment newInstance(String words, IShowSearcherElements iShowSearcherElements) {
        SwipeRefreshListFragmentFragment fragment = new SwipeRefreshListFragmentFragment();
        Bundle args = new Bundle();
        args.putString(KEY_WORDS, words);
        fragment.setArguments(args);
        thisiShowSearcherElements = iShowSearcherElements;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // With no arguments the search string is empty.
        if (bundle != null) {
           wordsToSearch = bundle.getString(KEY_WORDS);
        }else{
            wordsToSearch ="";
        }
        hashMapForLoader = new HashMap();
        hashMapForLoader.put("SHOW_LOADER", getActivity().getPackageName());
        // The first page is requested here, before onViewCreated creates searchAdapter, which
        // showResults relies on. A list the system restores asks for nothing: the static
        // controller is not its own (or null in a new process), and ContentSearcherFragment
        // replaces it with a new list when its view is created again.
        buscadorPresenter = new SearchPresenter(this, wordsToSearch, thisiShowSearcherElements, getActivity());
        if (savedInstanceState == null) {
            buscadorPresenter.buscar(ApiSearch.NUM_ELEMENTOS);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts empty; results are added later in onRefreshComplete.
        List<HashMap> lista_inicio = new ArrayList<HashMap> ();
        //Creamos el adaptador y hay que iniciarlo con una lista vacia.
        searchAdapter = new SearchAdapter(getActivity(), R.layout.search_item_only_title, lista_inicio, wordsToSearch, new ISearchItemClick() {
            @Override
            public void onSearchItemClick(String id) {
                buscadorPresenter.onItemClicked(id);
            }
        });
		/*
		 * Establecemos el listadapter.
		 */
        setListAdapter(searchAdapter);
        /*
		 * Especificamos el listener para onRefresh. Es decir, como cargara los datos cuando se accione
		 * el swipe.
		 */
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh first drops the current results through the presenter, then asks
                // again for the first page.
                clearResults();
                buscadorPresenter.buscar(ApiSearch.NUM_ELEMENTOS);
            }
        });

		/*
		 * Estableceremos un listener para saber cuando se hace scroll del List View
		 * y pedir más resultados.
		 */
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called for every scroll callback, many times during a fling. The presenter gets
                // only the visible window; totalItemCount is not passed on.
                buscadorPresenter.buscarMas(firstVisibleItem, visibleItemCount);
            }
        });
        // The large progress bar is hidden once the list and its listeners are in place.
        thisiShowSearcherElements.hideProgressSearcher();
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return super.getSwipeRefreshLayout();
    }

    /**
     * Este metodo se ejecuta cuando queremos actualizar la lista a partir de la lista inicial
     *
     * @param result
     */
    private void onRefreshComplete(List<HashMap> result) {
        Log.i("Buscador", "onRefreshComplete");
        // Results replace the list contents rather than append to them. The adapter is then read
        // back from the list, where onViewCreated set it.
        searchAdapter.clear();
        searchAdapter = (SearchAdapter) getListAdapter();
        /*
		 * Añadimos al adaptador los elementos de la lista recibida (result).
		 */
        for(HashMap myhashmap : result)
            searchAdapter.add(myhashmap);
        /*
		 * Para finalizar informamos de que hemos finalizado de actualizar.
		 */
        setRefreshing(false);
    }

    /****************************************************************************************************************
     * Implementación de los metodos de la interfaz IShowResponseViewBuscador
     ***************************************************************************************************************/
    @Override
    public void showResults(List<HashMap> arrayListHashMap) {
        onRefreshComplete(arrayListHashMap);
    }

    @Override
    public void clearResults() {
        buscadorPresenter.clearResults();
    }

    @Override
    public void showLoader() {
        thisiShowSearcherElements.showProgressSearcher();
    }

    @Override
    public void hideLoader() {
        thisiShowSearcherElements.hideProgressSearcher();
    }


    @Override
    public void showProgressBar() {
        // Each call creates a new dialog, and hideProgressBar dismisses only the latest one. So
        // hideProgressBar must follow a showProgressBar call.
        progressBarDialog = ProgressBarDialog.newInstance(getResources().getColor(R.color.orange_rtve), getString(R.string.loading));
        progressBarDialog.show(getActivity().getSupportFragmentManager(), "SwipeRefreshListFragmentFragment");

    }

    @Override
    public void hideProgressBar() {
        progressBarDialog.dismiss();
    }

    @Override
    public void setRefreshingg(boolean refreshing) {
        setRefreshing(refreshing);
    }

    @Override
    public void navigateToItem(Item item) {
        NavigationHelper.getInstance().navigateToRelatedContentDetail(
                getActivity(),
                item,
                true);
    }

    @Override
    public void onResume(){
        super.onResume();
        buscadorPresenter.subscribeEvents();


    }

    @Override
    public void onPause() {
        super.onPause();
        buscadorPresenter.unsubscribeEvents();
    }
}
