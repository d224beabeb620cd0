/*
 * Supplies province rows to a spinner, both for the closed view and for the drop-down list, by
 * inflating the row layout given at construction and filling its state_title text with the
 * province name in upper case. Item ids are simply the positions. getItemPosition maps a
 * normalized name back to its index so a stored selection can be restored.
 */
package es.sytenex.rtve_news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.api.regions.Provincia;

import java.util.List;

public class RegionAdapter extends BaseAdapter {

    private Context mContext;
    private List<Provincia> mStates;
    private Integer layoutId;

    public RegionAdapter(Context ctx, List<Provincia> states, int layout) {

        this.mStates = states;
        this.mContext = ctx;
        this.layoutId = layout;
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

        // The id is the position itself, so it changes whenever the list order changes.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        return getCustomView(pos, convertView, parent);
    }

    /**
     * Returns the index of the last province whose normalized name equals state, or 0 when none
     * matches; for [a, b, a] and "a" it returns 2, and a null state gives 0.
     */
    public int getItemPosition(String state) {

        int position = 0;
        for (int i = 0; i < mStates.size(); i++)
            if (mStates.get(i).getNombreNormalizado().equals(state)) position = i;

        return position;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;

        if (layoutId != null) {

            row = inflater.inflate(layoutId, parent, false);

        } else {

            row = inflater.inflate(R.layout.spinner_region_row, parent, false);
        }

        TextView text = (TextView) row.findViewById(R.id.state_title);
        // toUpperCase uses the device's default locale.
        text.setText(mStates.get(position).getNombre().toUpperCase());

        return row;
    }
}
