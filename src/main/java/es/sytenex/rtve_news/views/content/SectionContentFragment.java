/*
 * Shows one section's items as a vertical list with pull-to-refresh, an inline progress bar, a
 * no-results text and paging. The section id and title travel in the arguments set by newInstance;
 * once the activity exists, the fragment takes the presenter from it, registers itself and loads
 * the section by id. setItems builds a fresh adapter and registers this fragment as its load-more
 * listener, so onLoadMore requests the next page for the same id and addItems appends it. Row
 * clicks and shares pass the adapter's item at that position to the presenter.
 */
package es.sytenex.rtve_news.views.content;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.SectionContentItemsAdapter;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.content.IContentPresenter;
import es.sytenex.rtve_news.views.IView;

import java.util.ArrayList;

public class SectionContentFragment extends Fragment implements IContentItemClick,
        SwipeRefreshLayout.OnRefreshListener, SectionContentItemsAdapter.OnLoadMoreListener, IContentFragment, IItemShareClickListener {

    public static final String TAG = "ContentFragment";

    /**
     * Keys shared by the arguments bundle and saved state.
     */
    public static final String SECTION_ID = "section_id";
    public static final String SECTION_TITLE = "section_title";

    @Bind(R.id.rv_home)
    protected RecyclerView mContentItemsList;
    @Bind(R.id.swipe_container)
    protected SwipeRefreshLayout mSwipeRefreshContainer;
    @Bind(R.id.tv_no_results)
    protected TextView tv_no_results;
    @Bind(R.id.pb_content)
    protected ProgressBar mProgressBar;


    private SectionContentItemsAdapter mAdapter;

    private IContentPresenter presenter;


    /**
     * Null when neither the arguments nor saved state carried an id, and loadContent then receives
     * null.
     */
    private String mSectionId;
    private String mSectionTitle;

    /**
     * A null section yields a fragment with no arguments, which onCreate turns into an empty title
     * and a null id.
     */
    public static SectionContentFragment newInstance(Section section){

        SectionContentFragment contentFragment = new SectionContentFragment();

        if(section!= null) {
            Bundle args = new Bundle();

            args.putString(SECTION_ID, section.getId());
            args.putString(SECTION_TITLE, section.getTitle());
            contentFragment.setArguments(args);
        }

        return contentFragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Arguments take precedence over saved state; with neither, the title becomes an empty
        // string and the id stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSectionId =  bundle.getString(SECTION_ID);
            mSectionTitle = bundle.getString(SECTION_TITLE);
        }else if(savedInstanceState != null){
            mSectionId = savedInstanceState.getString(SECTION_ID);
            mSectionTitle = savedInstanceState.getString(SECTION_TITLE);
        }else{
            mSectionTitle = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_content, null, false);

        ButterKnife.bind(this, view);

        initLayout();


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Same host rules as the home screen: the activity must implement IView with an
        // IContentPresenter and ContentViewFragmentInteraction, or the casts throw; the presenter
        // is set before loadContent because setItems calls it.
        presenter = (IContentPresenter) ((IView) getActivity()).getPresenter();

        ((ContentViewFragmentInteraction) getActivity()).onFragmentChanged(this);

        presenter.loadContent(mSectionId);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when detached or when the title is null; title Sports with language title T and
        // state name S gives Sports_T_S_RTVENEWS.
        if (getActivity() !=null && mSectionTitle != null) {
            LocalConfiguration localConf = ConfigurationRepository.getLocalConfig(getActivity());
            String label = mSectionTitle + "_" + localConf.getLanguage().getTitle() + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
            StatsManage.sendView(label);
            Log.d("SEND_VIEW", label);

        }
    }



    @Override
    public void onDestroy() {
        // After this the four bound view fields are null.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void initLayout() {

        // Runs after binding because every line uses bound views; both indicators are shown before
        // any data arrives.
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orange_rtve), PorterDuff.Mode.SRC_IN);

        showProgress();

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mContentItemsList.setLayoutManager(llm);

        mSwipeRefreshContainer.setOnRefreshListener(this);
    }

    @Override
    public void setItems(ArrayList<Item> news) {

        // The item counter restarts because each call starts a new list.
        presenter.resetItemCounter();

        // The adapter gets the section title and the RecyclerView, with this fragment passed twice
        // in the constructor and again as load-more listener; a new adapter per call drops pages
        // added earlier.
        mAdapter = new SectionContentItemsAdapter(getActivity(), news, mSectionTitle,this, mContentItemsList, this);
        mAdapter.setOnLoadMoreListener(this);
        mContentItemsList.setAdapter(mAdapter);

        // Ends only the swipe indicator; mProgressBar stays visible until hideProgress.
        if (mSwipeRefreshContainer.isRefreshing())
            mSwipeRefreshContainer.setRefreshing(false);

    }

    @Override
    public void addItems(ArrayList<Item> items) {

        // Needs setItems to have created mAdapter first; setLoaded is called only after the whole
        // data set is notified.
        mAdapter.addItems(items);
        mAdapter.notifyDataSetChanged();
        mAdapter.setLoaded();
    }



    @Override
    public void hideLoadMoreProgress() {

        // Delegates to the adapter, so like addItems it needs an adapter from setItems.
        mAdapter.disableLoadMore();
    }

    @Override
    public void showProgress() {
        // Unlike the home screen, progress here toggles both the swipe indicator and mProgressBar.
        if (!mSwipeRefreshContainer.isRefreshing())
            mSwipeRefreshContainer.setRefreshing(true);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {

        if (mSwipeRefreshContainer.isRefreshing())
            mSwipeRefreshContainer.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void showNoResults() {
        // Stays visible until the next pull-to-refresh hides it in onRefresh.
        tv_no_results.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContentItemClick(int position) {

        // No bounds or refresh check here, so the position must be one the adapter holds.
        presenter.itemSelected(mAdapter.getItem(position));

    }

    @Override
    public void onRefresh() {

        // Clears the no-results text first so it reappears only if the new load calls
        // showNoResults again.
        tv_no_results.setVisibility(View.GONE);
        presenter.loadContent(mSectionId);

    }

    @Override
    public void onLoadMore() {

        // Next page for the same section id.
        presenter.loadMore(mSectionId);
    }

    @Override
    public void onItemShareClicked(int position) {

        // Same precondition as row clicks: the position must be within the adapter's items.
        presenter.share(mAdapter.getItem(position));
    }

    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {

        mSwipeRefreshContainer.setEnabled(enabled);
    }
}
