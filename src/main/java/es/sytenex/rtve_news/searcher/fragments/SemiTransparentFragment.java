/*
 * Shows a semi-transparent overlay whose only behaviour is to dismiss itself. A tap on its root
 * layout calls closethisfragment, which asks NavigationHelper to clear the last fragment, shows
 * the activity toolbar again and hides the soft keyboard. The overlay carries no data of its own,
 * and newInstance passes it no arguments.
 */
package es.sytenex.rtve_news.searcher.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.views.RTVENewsActivity;

public class SemiTransparentFragment extends Fragment{


    public static final String TAG = "SemiTransparentFragment";
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private TextView tv_infosemi;

    private RelativeLayout rl_semitrasparent;

    public SemiTransparentFragment() {
        // Required empty public constructor
    }

    public static SemiTransparentFragment newInstance() {
        return new SemiTransparentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_semi_transparent, container, false);
        rl_semitrasparent = (RelativeLayout)v.findViewById(R.id.rl_semitrasparent);

        // The listener sits on the root layout, so a tap anywhere on the overlay closes it.
        rl_semitrasparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closethisfragment();

            }
        });
        return v;
    }

    public void closethisfragment() {
        // Both casts in this method require the host activity to be an RTVENewsActivity.
        NavigationHelper.getInstance().clearLastFragment((RTVENewsActivity) getActivity());
        ((RTVENewsActivity) getActivity()).showToolbar();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the window token of a view attached to the window, so
        // getView() must still return this fragment's view here; the 0 passes no flags.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


}
