/*
 * Supplies spinner rows for a list of states. The closed view and the drop-down rows both come
 * from getCustomView, which inflates a new row and shows the state's translation for the given
 * language, falling back to its title. getItemPosition maps a title back to its index.
 */
package es.sytenex.rtve_news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.api.States;

import java.util.ArrayList;
import java.util.List;

public class StatesAdapter extends BaseAdapter {

    private List<States.State> mStates;
    private Context mContext;
    private String lang;

    /**
     * Without a language, every row shows the state's title.
     */
    public StatesAdapter(Context ctx, ArrayList<States.State> states) {
        mStates = states;
        mContext = ctx;
    }

    public StatesAdapter(Context ctx, ArrayList<States.State> states, String lang) {
        mStates = states;
        mContext = ctx;
        this.lang = lang;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return mStates.size();
    }

    @Override
    public Object getItem(int pos) {
        return mStates.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is simply the row position.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        return getCustomView(pos, view, viewGroup);
    }

    /**
     * Returns the last index whose title equals state, or 0 when none matches, which looks the
     * same as a match at 0.
     */
    public int getItemPosition(String state) {
        int position = 0;

        for (int i = 0; i < mStates.size(); i++) {
            if (mStates.get(i).getTitle().equals(state)) {
                position = i;
            }
        }
        return position;
    }

    public View getCustomView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so a new row is inflated on every call.
        View row = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView text = (TextView) row.findViewById(R.id.state_title);

        // The language counts only when it equals one of the five string resources and that
        // translation is non-null; otherwise the title is shown. Once lang is set, getTraducciones
        // is dereferenced, so it must be non-null.
        if(lang != null){
            if(lang.equals(mContext.getString(R.string.english)) && mStates.get(position).getTraducciones().getEN() != null){
                text.setText(mStates.get(position).getTraducciones().getEN());
            } else if(lang.equals(mContext.getString(R.string.spanish)) && mStates.get(position).getTraducciones().getES() != null) {
                text.setText(mStates.get(position).getTraducciones().getES());
            } else if(lang.equals(mContext.getString(R.string.french)) && mStates.get(position).getTraducciones().getFR() != null) {
                text.setText(mStates.get(position).getTraducciones().getFR());
            } else if(lang.equals(mContext.getString(R.string.deutch)) && mStates.get(position).getTraducciones().getDE() != null) {
                text.setText(mStates.get(position).getTraducciones().getDE());
            } else if(lang.equals(mContext.getString(R.string.catalan)) && mStates.get(position).getTraducciones().getCA() != null) {
                text.setText(mStates.get(position).getTraducciones().getCA());
            } else {
                text.setText(mStates.get(position).getTitle());
            }
        } else {
            text.setText(mStates.get(position).getTitle());
        }
        return row;
    }
}
