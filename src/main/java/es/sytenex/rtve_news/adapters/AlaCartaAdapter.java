/*
 * Supplies a RecyclerView with multimedia rows followed by one sentinel row at the end of the
 * list. The list passed in is used directly, so the constructor and the load methods change the
 * caller's list too. getItemViewType reads each entry to pick a layout: a null entry gives the
 * no-results row, an entry whose id is the loading marker gives a progress row, and any other
 * entry gives a tappable item. Only item holders are bound with data. Taps travel from ViewHolder
 * through the anonymous callback to alaCartaInterface.onClickItem with the tapped entry. addItems
 * and disableLoadMore both assume the sentinel is the last entry.
 */
package es.sytenex.rtve_news.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenex.apiclient.model.MultimediaDto;
import com.squareup.picasso.Picasso;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.utils.Utils;
import es.sytenex.rtve_news.views.content.a_la_carta.AlaCartaFragmentInterface;

import java.util.List;

public class AlaCartaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private List<MultimediaDto> aLaCarta;
    /**
     * View type codes returned by getItemViewType: 1 for a real item, 0 for a null entry, 2 for
     * the loading marker.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_NO_RESULTS = 0;
    private final int VIEW_LOAD = 2;
    public AlaCartaFragmentInterface alaCartaInterface;

    /**
     * Id that marks the loading sentinel; any entry carrying this id is drawn as a progress row,
     * not as an item.
     */
    private final String LOAD_ID = "loading";

    /**
     * The list must be mutable, since an entry is appended to it here and removed and added later.
     */
    public AlaCartaAdapter(List<MultimediaDto> alaCartaList, AlaCartaFragmentInterface alaCartaInterface, Context ctx) {

        aLaCarta = alaCartaList;
        this.ctx = ctx;
        this.alaCartaInterface = alaCartaInterface;

        // Empty list shows the "no results" row, otherwise a trailing loading row
        if (this.aLaCarta.isEmpty()) {
            this.aLaCarta.add(null);
        } else {
            MultimediaDto multimediaDto = new MultimediaDto();
            multimediaDto.setId(LOAD_ID);
            this.aLaCarta.add(multimediaDto);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        View v;
        // Only item rows get a click callback; the progress and no-results rows react to no taps.
        if (viewType == VIEW_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multimedia, parent, false);
            myViewHolder = new ViewHolder(v, new ViewHolder.IViewHolderOnClick() {
                @Override
                public void elementClicked(int pos) {
                    // pos is the adapter position of the clicked row. It indexes the same list,
                    // including any sentinel. Between a change of the list and its next layout it
                    // is NO_POSITION, and such a tap is dropped.
                    if (pos != RecyclerView.NO_POSITION) {
                        alaCartaInterface.onClickItem(aLaCarta.get(pos));
                    }
                }
            });
        } else if (viewType == VIEW_LOAD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progress_row, parent, false);
            // The progress row needs no bound data, so it reuses the empty holder class.
            myViewHolder = new HolderNoResults(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.multimedia_no_results_layout, parent, false);
            myViewHolder = new HolderNoResults(v);
        }

        return myViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list [a, b, loading] yields types 1, 1, 2; the list built from an empty
        // input, [null], yields 0. An entry with a null id counts as an item.
        if (aLaCarta.get(position) != null) {
            if (aLaCarta.get(position).getId() != null)
                return aLaCarta.get(position).getId().equals(LOAD_ID) ? VIEW_LOAD : VIEW_ITEM;
            else
                return VIEW_ITEM;
        } else
            return VIEW_NO_RESULTS;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sentinel holders are skipped. For items, getTitle must be non-null because toString is
        // called on it.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tv_title.setText(aLaCarta.get(position).getTitle().toString());

            String duracionForm = Utils.getFormattedTime(aLaCarta.get(position).getDuration());
            ((ViewHolder) holder).tv_date.setText(duracionForm);

            // Picasso fetches the imageSeo URL and sets it on the row's image view.
            Picasso.with(ctx)
                    .load(aLaCarta.get(position).getImageSeo())
                    .into(((ViewHolder) holder).iv_image_alacarta);
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the trailing sentinel while one is present.
        return aLaCarta.size();
    }

    /**
     * Holder for item rows; it reports its current adapter position to the listener on each tap.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_title;
        public TextView tv_date;
        public ImageView iv_image_alacarta;

        public interface IViewHolderOnClick {
            void elementClicked(int pos);
        }

        public IViewHolderOnClick mListener;

        public ViewHolder(View itemLayoutView, IViewHolderOnClick listener) {
            super(itemLayoutView);
            this.tv_title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            this.tv_date = (TextView) itemLayoutView.findViewById(R.id.tv_date);
            this.iv_image_alacarta = (ImageView) itemLayoutView.findViewById(R.id.iv_imagealacarta);
            mListener = listener;
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mListener.elementClicked(getAdapterPosition());
        }


    }

    /**
     * Bare holder shared by the no-results and progress rows, which show fixed layouts.
     */
    public static class HolderNoResults extends RecyclerView.ViewHolder {


        public HolderNoResults(View v) {
            super(v);
        }
    }

    /**
     * Replaces the last entry, expected to be the sentinel, with the new items plus a fresh
     * loading marker. Example: [a, b, L] with [c] gives [a, b, c, L]. Call it only while a
     * sentinel is last, or a real item is dropped.
     */
    public void addItems(List<MultimediaDto> toAdd) {
        aLaCarta.remove(aLaCarta.size() - 1);
        aLaCarta.addAll(toAdd);

        MultimediaDto m = new MultimediaDto();
        m.setId(LOAD_ID);
        aLaCarta.add(m);

        // The whole list is redrawn, so positions read by later taps match the new list.
        notifyDataSetChanged();
    }

    /**
     * Removes the final entry, the loading marker, so no progress row is shown anymore. Call it at
     * most once while the marker is last; a second call removes a real item.
     */
    public void disableLoadMore() {
        aLaCarta.remove(aLaCarta.size() - 1);
        notifyDataSetChanged();
    }

}
