/*
 * Shows the home feed as a vertical list with pull-to-refresh and a full-screen loading overlay.
 * Once the hosting activity exists, the fragment takes the presenter from it, registers itself
 * with the activity and asks for the content of the home_id string resource. setItems, addItems,
 * the progress methods and showNoResults are where results reach the list, and each setItems
 * builds a fresh adapter, so a reload replaces the list rather than extending it. Row clicks,
 * share clicks and the ALaCarta entry go to the same presenter, and the shared APIGlobals.modified
 * flag forces a reload on resume.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.HomeContentItemsAdapter;
import es.sytenex.rtve_news.adapters.SectionContentItemsAdapter;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.presenters.content.IContentPresenter;
import es.sytenex.rtve_news.views.IView;

import java.util.ArrayList;

public class HomeContentFragment extends Fragment implements IContentItemClick,
        SwipeRefreshLayout.OnRefreshListener, SectionContentItemsAdapter.OnLoadMoreListener, IContentFragment, IItemShareClickListener, IALaCartaAllItemClick {

    public static final String TAG = "HomeContentFragment";

    @Bind(R.id.rv_home)
    protected RecyclerView mContentItemsList;
    @Bind(R.id.swipe_container)
    protected SwipeRefreshLayout mSwipeRefreshContainer;
    @Bind(R.id.pb_home)
    protected ProgressBar progressBar;
    @Bind(R.id.rl_home_prograsbar)
    protected View progressBarView;


    /**
     * Replaced by every setItems call and null until the first one, so addItems needs setItems to
     * have run before it.
     */
    private HomeContentItemsAdapter mAdapter;

    private IContentPresenter presenter;

    boolean charge = false;

    public static HomeContentFragment newInstance(){

        return new HomeContentFragment();
    }





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The overlay is shown at once and stays until setItems or showNoResults hides it.
        View view = inflater.inflate(R.layout.fragment_home_content, null, false);

        // Must run before initLayout and the overlay line, since both use the bound fields.
        ButterKnife.bind(this, view);

        progressBarView.setVisibility(View.VISIBLE);

        initLayout();


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The hosting activity must implement IView, with a presenter that is an
        // IContentPresenter, and ContentViewFragmentInteraction, or these casts throw
        // ClassCastException; the presenter is set before loadContent because setItems calls it.
        presenter = (IContentPresenter) ((IView) getActivity()).getPresenter();

        ((ContentViewFragmentInteraction) getActivity()).onFragmentChanged(this);

        presenter.loadContent(getActivity().getResources().getString(R.string.home_id));
    }


    @Override
    public void onResume() {


        // The adapter survives pause and resume, so existing rows are redrawn before the view is
        // logged.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        super.onResume();

        LocalConfiguration localConf = ConfigurationRepository.getLocalConfig(getActivity());
        // With language title T and state name S the label is HOME_T_S_RTVENEWS, sent as a screen
        // view on every resume.
        String label = "HOME_"+localConf.getLanguage().getTitle()+"_"+APIGlobals.STATE_NAME+"_RTVENEWS";
        StatsManage.sendView(label);
        Log.d("SEND_VIEW",label);

        // The static flag is cleared before reloading so one change causes one reload, and the
        // overlay is shown again until the new items arrive.
        if (APIGlobals.modified) {

            APIGlobals.modified = false;
            progressBarView.setVisibility(View.VISIBLE);
            this.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // After this the four bound view fields are null.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Runs from onCreateView after binding: a vertical LinearLayoutManager, this fragment as the
     * pull-to-refresh listener, and the spinner tinted orange_rtve with SRC_IN, which keeps the
     * drawable's alpha but replaces its colours.
     */
    private void initLayout() {

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mContentItemsList.setLayoutManager(llm);

        mSwipeRefreshContainer.setOnRefreshListener(this);

        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orange_rtve), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setItems(ArrayList<Item> news) {

        // The presenter's item counter restarts because each call starts a new list.
        presenter.resetItemCounter();

        // A new adapter per call drops rows appended earlier by addItems; this fragment is passed
        // for three constructor arguments.
        mAdapter = new HomeContentItemsAdapter(getActivity(), news, this, this, this);
        mContentItemsList.setAdapter(mAdapter);

        if (mSwipeRefreshContainer.isRefreshing())
            mSwipeRefreshContainer.setRefreshing(false);

        // Ends the first-load overlay as well as any pull-to-refresh indicator.
        progressBarView.setVisibility(View.GONE);
    }

    @Override
    public void addItems(ArrayList<Item> items) {

        mAdapter.addItems(items);
    }



    @Override
    public void hideLoadMoreProgress() {
    }

    @Override
    public void showProgress() {
        // Here progress means only the pull-to-refresh indicator, not the overlay; the check skips
        // setting a state that already holds.
        if (!mSwipeRefreshContainer.isRefreshing())
            mSwipeRefreshContainer.setRefreshing(true);
    }

    @Override
    public void hideProgress() {

        if (mSwipeRefreshContainer.isRefreshing())
            mSwipeRefreshContainer.setRefreshing(false);

    }

    @Override
    public void showNoResults() {
        // Only hides the overlay; nothing else marks the list as empty on this screen.
        progressBarView.setVisibility(View.GONE);
    }

    @Override
    public void onContentItemClick(int position) {

        // Clicks are ignored while refreshing and for positions past the end: with 5 items,
        // position 5 is dropped because 5 > 5 is false.
        if (!mSwipeRefreshContainer.isRefreshing() && mAdapter.getItemCount() > position)
            presenter.itemSelected(mAdapter.getItem(position));

    }

    @Override
    public void onRefresh() {

           // Reloads with the same home_id as the first load; setItems then ends the refresh
           // indicator.
           presenter.loadContent(getActivity().getResources().getString(R.string.home_id));


    }

    @Override
    public void onLoadMore() {

        // Requests the next page under the same home_id.
        presenter.loadMore(getActivity().getResources().getString(R.string.home_id));
    }

    @Override
    public void onItemShareClicked(int position) {

        // Same bounds check as row clicks, but sharing is still allowed during a refresh.
        if (mAdapter.getItemCount() > position)
            presenter.share(mAdapter.getItem(position));
    }

    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {

        mSwipeRefreshContainer.setEnabled(enabled);
    }

    @Override
    public void onALaCartaAllItemClick() {

        // Ignored while the list is refreshing.
        if (!mSwipeRefreshContainer.isRefreshing())
            presenter.goToALaCarta();
    }
}
