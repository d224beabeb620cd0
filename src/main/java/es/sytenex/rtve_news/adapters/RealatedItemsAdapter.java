/*
 * Feeds a RecyclerView with related news items, each row showing a resized thumbnail, the long
 * title and, optionally, the section name. Each row holder binds its views through ButterKnife,
 * records the position it was last bound to and, on click, passes the item at that position to the
 * IRelatedItemClick listener. addItems appends further items and keeps a null placeholder at the
 * end of the list, which getItemCount leaves out of the row count. The adapter keeps and changes
 * the caller's own list object.
 */
package es.sytenex.rtve_news.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.utils.ImageUtils;
import es.sytenex.rtve_news.utils.Utils;
import es.sytenex.rtve_news.views.content.IRelatedItemClick;

import java.util.ArrayList;

public class RealatedItemsAdapter extends RecyclerView.Adapter<RealatedItemsAdapter.RelatedItemHolder> {

    private Context mContext;
    private ArrayList<Item> mItems;
    /**
     * Called unconditionally from every holder's onClick, so it has to be set before any row is
     * clicked.
     */
    private IRelatedItemClick mItemClickListener;
    /**
     * When false, every row's section label is set to GONE, so it takes no space in the layout.
     */
    private boolean mShowSectionName;

    public RealatedItemsAdapter(Context context, ArrayList<Item> items, IRelatedItemClick clickListener,
                                boolean showSectionName) {

        this.mContext = context;
        this.mItems = items;
        this.mItemClickListener = clickListener;
        this.mShowSectionName = showSectionName;
    }

    @Override
    public RelatedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row to itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_related_item, parent, false);
        return new RelatedItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RelatedItemHolder holder, int position) {

        // Requests a thumbnail as wide as the screen and a third of its height, so a 1080 x 1920
        // screen asks for 1080 x 640.
        String resizedThumbURL = ImageUtils.getResizedImageURL(
                mItems.get(position).getId(), APIGlobals.RESIZER_ENDPOINT, null, ImageUtils.TYPE_NEW,
                Utils.getScreenWidth(mContext), Utils.getScreenHeight(mContext) / 3);

        ImageUtils.setImageWithCache(mContext, resizedThumbURL, holder.cardImage);

        holder.summary.setText(mItems.get(position).getLongTitle());

        if (mShowSectionName) {

            // Visibility is set in both branches because holders are recycled and may still carry
            // the previous row's state.
            holder.section.setVisibility(View.VISIBLE);
            holder.section.setText(mItems.get(position).getSection());
        } else {

            holder.section.setVisibility(View.GONE);
        }

        // Almacenamos la posicion actual para despues trabajar con ella mas facilmente
        holder.currentPosition = position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing. The null placeholder that addItems
        // keeps last is not a row.
        return mItems != null? (mItems.contains(null) ? mItems.size() - 1 : mItems.size()) : 0;
    }

    /**
     * Indexes the raw list, so the index just past the last counted row holds the null
     * placeholder.
     */
    public Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Removes the null placeholder left by an earlier call, if any (the first list has none), the
     * new items are appended and a null is put back so it stays last.
     */
    public void addItems(ArrayList<Item> items) {

        // remove(null) drops only the first null, so for [a, b, null] plus [c] the list becomes
        // [a, b, c, null].
        mItems.remove(null);
        mItems.addAll(items);
        mItems.add(null);
    }

    class RelatedItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.news_summary) TextView summary;
        @Bind(R.id.section_title) TextView section;
        @Bind(R.id.card) ImageView cardImage;

        /**
         * Written on every bind, so a recycled holder always reports the row it currently shows;
         * onClick uses it to look up the item.
         */
        public int currentPosition;

        public RelatedItemHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The whole row acts as the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onRelatedItemClick(getItem(currentPosition));
        }
    }
}
