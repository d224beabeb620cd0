/*
 * Hosts the search screen for a set of keywords. The keywords travel through the fragment
 * arguments into onCreate. Once the view with its info text and two progress bars is inflated, the
 * fragment hands itself to NavigationHelper, so the search content can report progress through
 * IShowSearcherElements. Each interface method only changes the text or visibility of one of those
 * views, so none may be called before onCreateView has run.
 */
package es.sytenex.rtve_news.searcher.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.views.RTVENewsActivity;

public class ContentSearcherFragment extends Fragment implements IShowSearcherElements{

    public static final String TAG = "ContentSearcherFragment";
    /**
     * newInstance writes the keywords under this key and onCreate reads them back, so both must
     * use the same key.
     */
    private static final String KEY_WORDS = "keywords";

    private String words;
    private TextView tv_info_searcher;
    private ProgressBar pb_proProgressBar;
    private ProgressBar pb_proProgressBarTop;

    public ContentSearcherFragment() {
        // Required empty public constructor
    }

    /**
     * The keywords go into the arguments bundle rather than a field, so the framework can restore
     * them when it recreates the fragment through the empty constructor.
     */
    public static ContentSearcherFragment newInstance(String words) {
        ContentSearcherFragment fragment = new ContentSearcherFragment();
        Bundle args = new Bundle();
        args.putString(KEY_WORDS, words);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, words stays null, and that null is passed on to the navigation call
        // in onCreateView.
        if (getArguments() != null) {
            words = getArguments().getString(KEY_WORDS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_content_searcher, container, false);
        tv_info_searcher =(TextView)v.findViewById(R.id.tv_info_searcher);
        pb_proProgressBar = (ProgressBar)v.findViewById(R.id.pb_searcher);
        pb_proProgressBarTop = (ProgressBar)v.findViewById(R.id.pb_searcher_top);
        // Runs each time the view is created, passing false, the keywords and this fragment as the
        // receiver of progress and info updates. The host activity must be an RTVENewsActivity or
        // the cast throws.
        NavigationHelper.getInstance().navigateToSearchFragment((RTVENewsActivity) getActivity(), false, words, this);
        return v;
    }

    @Override
    public void showProgressSearcher() {
        // Like every method below, this relies on the view fields assigned in onCreateView; before
        // that they are null.
        pb_proProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressSearcher() {
        // GONE removes the bar from layout entirely, so neighbouring views take its space, unlike
        // INVISIBLE.
        pb_proProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressTopSearcher() {
        pb_proProgressBarTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressTopSearcher() {
        pb_proProgressBarTop.setVisibility(View.GONE);
    }

    @Override
    public void setTextInfoSearcher(String textInfo) {
        tv_info_searcher.setText(textInfo);
    }

    @Override
    public void showLayoutInfo() {
        tv_info_searcher.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLayoutInfo() {
        tv_info_searcher.setVisibility(View.GONE);

    }
}
