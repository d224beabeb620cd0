/*
 * Binds a list of search-result maps to rows. Each row shows the map's "DC.title" entry as HTML,
 * and when a "DC.identifier" entry exists, a tap passes it to an ISearchItemClick. The adapter
 * keeps the caller's list object itself, so deleteLast changes that list. getCount also records
 * the last index, which getItemViewType uses to mark the final row.
 */
package es.sytenex.rtve_news.searcher.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.sytenex.rtve_news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAdapter extends ArrayAdapter<HashMap> {

    private Context context;
    int layoutResourceId;
    private ArrayList<HashMap> listResults = null;
    int lastPosition;
    String keyWords;
    private ISearchItemClick mItemClick;
    LayoutInflater inflater;


    /**
     * The context must be an Activity and objects an ArrayList, since both are cast.
     */
    public SearchAdapter(Context context, int layoutResourceId,List objects,String wordsToSearch,ISearchItemClick iSearchItemClick) {
        super(context, layoutResourceId, objects);
        this.context = context;
        listResults = (ArrayList) objects;
        this.layoutResourceId = layoutResourceId;
        this.keyWords = wordsToSearch;
        mItemClick = iSearchItemClick;
        inflater = ((Activity) context).getLayoutInflater();
    }


    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADER = 1;
    private static final int TYPE_MAX_COUNT = TYPE_LOADER + 1;


    @Override
    public int getCount() {
        Log.i("buscador", "count: "+listResults.size());
        // The last index is refreshed on every count query, so getItemViewType depends on getCount
        // running after the list changes; an empty list gives -1, which matches no position.
        lastPosition = listResults.size() - 1;
        return listResults.size();
    }

    @Override
    public HashMap getItem(int position) {
        Log.i("buscador", "getItem: "+position);
        return listResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        return position == lastPosition ? TYPE_LOADER : TYPE_ITEM;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final View row;
        ViewHolderItem holder;


        // A new row caches its title view in its tag, and a recycled row reads it back instead of
        // calling findViewById again.
        if (view == null) {
            holder = new ViewHolderItem();
            row = inflater.inflate(layoutResourceId, null);
            holder.title = (TextView) row.findViewById(R.id.tv_title);
            row.setTag(holder);
        } else {
            row = view;
            holder = (ViewHolderItem) row.getTag();
        }
        if(listResults.get(position)!=null) {
            final HashMap item = listResults.get(position);
            String s_title = (String) item.get("DC.title");

                // Titles may contain HTML markup, so they go through Html.fromHtml; a missing
                // title shows a fixed placeholder.
                if(s_title != null)
                holder.title.setText(Html.fromHtml(s_title));
            else
                    holder.title.setText("No hay titulo");

            // Only rows whose map has an identifier get a click listener.
            if(item.get("DC.identifier")!=null) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("AdapterSearchList", "pulsado item!: " + position);
                        itemClicked(item.get("DC.identifier").toString());
                    }
                });
            }
        }
        return row;
    }


    public void itemClicked(String idZoneElem)
    {
        mItemClick.onSearchItemClick(idZoneElem);
    }

    /**
     * The list must not be empty, or the index is -1 and remove throws.
     */
    public void deleteLast(){
        int pos = getCount()-1;
        listResults.remove(pos);

    }
    public static class ViewHolderItem {
        public TextView title;
    }

}
