/*
 * Feeds a RecyclerView with one section's news items plus one trailing sentinel entry: a null
 * entry renders a no-results row, and an item with the id "loading" renders a progress row. The
 * constructor installs a scroll listener that does two things on each event: it shifts every
 * visible thumbnail through its image matrix for a parallax effect, and it calls onLoadMore when
 * the list nears its end. After a load-more request, the caller appends a page with addItems,
 * re-arms requests with setLoaded, or drops the sentinel with disableLoadMore. The positions map
 * holds each item's vertical offset by id and is shared by the Picasso load callback and the
 * scroll handlers.
 */
package es.sytenex.rtve_news.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.components.LazyBackgroundLoadingCardView;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.utils.ImageUtils;
import es.sytenex.rtve_news.utils.Utils;
import es.sytenex.rtve_news.views.content.IContentItemClick;
import es.sytenex.rtve_news.views.content.IItemShareClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionContentItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type values are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_NO_RESULTS = 0;
    private final int VIEW_LOAD = 2;
    /**
     * This is the id of the sentinel item; any item carrying this id renders as the progress row.
     */
    private final String LOAD_ID = "loading";

    private List<Item> mItems;
    private Context mContext;
    private IContentItemClick mItemClickListener;
    private IItemShareClickListener mItemShareListener;
    private String mSectionTitle;

    /**
     * Both values are refreshed on each scroll event. Load-more fires when totalItemCount <=
     * lastVisibleItem + visibleThreshold; for example, with 20 rows and row 18 last visible, 20 <=
     * 20 fires.
     */
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 2;
    /**
     * Set to true right after a load-more request and cleared only by setLoaded, so at most one
     * request is pending at a time.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * This is the previous scroll snapshot that onDetectedListScroll compares against to tell the
     * scroll direction.
     */
    private int oldFirstVisibleItem;
    private int oldTop;

    /**
     * Replaced in the constructor. It is the margin in pixels by which the image is enlarged on
     * each side, and the upper bound of a down-scroll offset.
     */
    private int OFFSET_PARALLAX = 100;
    /**
     * The step in pixels that each scroll event moves a thumbnail.
     */
    private final float diference = 0.2f;

    /**
     * A working reference, reassigned to the matrix of whichever thumbnail a scroll handler is
     * moving.
     */
    Matrix imageMatrix;

    /**
     * Maps an item id to its current parallax offset. Entries are overwritten when an image
     * reloads and are never removed.
     */
    Map<String, Float> positions = new HashMap<>();


    public SectionContentItemsAdapter(Context context, ArrayList<Item> items, String title, IContentItemClick clickListener,
                                      RecyclerView recyclerView, IItemShareClickListener itemShareclickListener) {

        // density is truncated to int before multiplying, so a density of 2.625 gives 2 * 45 = 90.
        OFFSET_PARALLAX = (int) Resources.getSystem().getDisplayMetrics().density * 45;

        mContext = context;
        mItems = items;
        mSectionTitle = title;

        // A null item shows the no-results row, the loading item shows the progress bar
        if (mItems.isEmpty())
            mItems.add(null);
        else {
            // mItems is the caller's list itself, so the sentinel is also added to the list the
            // caller passed in.
            Item it = new Item();
            it.setId(LOAD_ID);
            mItems.add(it);
        }

        mItemClickListener = clickListener;
        mItemShareListener = itemShareclickListener;

        // Init scroll listener to load more items
        initLoadMoreListener(recyclerView);
    }

    /**
     * Only LinearLayoutManager lists get a listener; any other layout manager gets neither
     * parallax nor load-more.
     */
    private void initLoadMoreListener(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // API 23 and above uses View.setOnScrollChangeListener; older versions use
            // RecyclerView.setOnScrollListener. Both branches run the same steps.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // The parallax update runs on every event, before the end-of-list check.
                        onDetectedListScroll(recyclerView, linearLayoutManager);
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached
                            if (onLoadMoreListener != null)
                                onLoadMoreListener.onLoadMore();
                            // loading becomes true even when no listener is registered, so a
                            // listener set later is not called until setLoaded.
                            loading = true;
                        }
                    }
                });
            } else {
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        onDetectedListScroll(recyclerView, linearLayoutManager);
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached
                            if (onLoadMoreListener != null)
                                onLoadMoreListener.onLoadMore();
                            loading = true;
                        }
                    }
                });
            }
        }
    }

    /**
     * A change in the first visible position decides the direction; when the position is
     * unchanged, the first child's top decides it. For example, on the same first row, top moving
     * from -10 to -30 means scrolling down.
     */
    private void onDetectedListScroll(final RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
        // When there are no children, top is taken as 0.
        View view = recyclerView.getChildAt(0);
        int top = (view == null) ? 0 : view.getTop();
        if (layoutManager.findFirstVisibleItemPosition() == oldFirstVisibleItem) {
            if (top > oldTop) {
                onUpScrolling(recyclerView, layoutManager);
            } else if (top < oldTop) {
                onDownScrolling(recyclerView, layoutManager);
            }
        } else {
            if (layoutManager.findFirstVisibleItemPosition() < oldFirstVisibleItem) {
                onUpScrolling(recyclerView, layoutManager);
            } else {
                onDownScrolling(recyclerView, layoutManager);
            }
        }
        // The snapshot is saved after dispatching, so the next event compares against this one.
        oldTop = top;
        oldFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * For each child that holds a ContentItemHolder, this moves the image up by one step and
     * records the new offset under the item's id. The item is found through the holder's
     * currentPosition.
     */
    public void onUpScrolling(RecyclerView listViewUp, LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        final int total = last - first + 1;
        // last - first + 1 is used as the number of child indexes to visit, starting at child 0.
        for (int i = 0; i < total; i++) {
            if (listViewUp.getChildViewHolder(listViewUp.getChildAt(i)) instanceof ContentItemHolder) {
                ContentItemHolder holder = ((ContentItemHolder) listViewUp.getChildViewHolder(listViewUp.getChildAt(i)));
                final ImageView view = holder.thumb;
                imageMatrix = view.getImageMatrix();
                Item item = mItems.get(holder.currentPosition);

                // An item seen for the first time gets -0.2 unconditionally. After that, it moves
                // only while the result stays above 0: 0.3 moves to about 0.1, but from 0.1 the
                // step is skipped.
                if (!positions.containsKey(item.getId())) {
                    positions.put(item.getId(), -diference);

                    imageMatrix.postTranslate(0, -diference);

                    holder.thumb.setImageMatrix(imageMatrix);

                    holder.thumb.invalidate();
                } else {
                    if (positions.get(item.getId()) - diference > 0) {
                        positions.put(item.getId(), positions.get(item.getId()) - diference);
                        imageMatrix.postTranslate(0, -diference);
                        holder.thumb.setImageMatrix(imageMatrix);
                        holder.thumb.invalidate();
                    }
                }
            }
        }
    }

    /**
     * This mirrors onUpScrolling, moving each visible item's image down by one step.
     */
    public void onDownScrolling(RecyclerView listViewDown, LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        final int total = last - first + 1;
        for (int i = 0; i < total; i++) {
            if (listViewDown.getChildViewHolder(listViewDown.getChildAt(i)) instanceof ContentItemHolder) {

                ContentItemHolder holder = ((ContentItemHolder) listViewDown.getChildViewHolder(listViewDown.getChildAt(i)));
                imageMatrix = holder.thumb.getImageMatrix();
                Item item = mItems.get(holder.currentPosition);

                if (!positions.containsKey(item.getId())) {

                    positions.put(item.getId(), diference);

                    imageMatrix.postTranslate(0, diference);

                    holder.thumb.setImageMatrix(imageMatrix);

                    holder.thumb.invalidate();
                } else {
                    // With OFFSET_PARALLAX 90, an offset of 89.9 stops here because 90.1 is not
                    // below 90.
                    if (positions.get(item.getId()) + diference < OFFSET_PARALLAX) {
                        positions.put(item.getId(), positions.get(item.getId()) + diference);
                        imageMatrix.postTranslate(0, diference);
                        holder.thumb.setImageMatrix(imageMatrix);
                        holder.thumb.invalidate();
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // VIEW_LOAD and VIEW_NO_RESULTS both use HolderNoResults; only the layout differs.
        if (viewType == VIEW_ITEM) {
            // Create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_content_item, parent, false);

            // The item row returns at once; both other branches fall through to vh.
            return new ContentItemHolder(view);
        } else if (viewType == VIEW_LOAD) {
            // Progress bar
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progress_row, parent, false);

            vh = new HolderNoResults(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_results_layout, parent, false);
            vh = new HolderNoResults(v);
        }

        return vh;
    }

    /**
     * This sets the summary and currentPosition, sizes the thumbnail, loads it through Picasso
     * with a parallax matrix, and writes the formatted publication date into title.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ContentItemHolder) {
            ((ContentItemHolder) holder).summary.setText(mItems.get(position).getTitle());
            ((ContentItemHolder) holder).currentPosition = position;

            // Measuring the card at most screen width and with unconstrained height gives its
            // natural height, which the thumbnail and gradient then copy.
            int contentWidth = Utils.getScreenWidth(mContext);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentWidth,
                    View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);

            ((ContentItemHolder) holder).card.measure(widthMeasureSpec, heightMeasureSpec);

            int heightIni = ((ContentItemHolder) holder).card.getMeasuredHeight();
            ((ContentItemHolder) holder).thumb.getLayoutParams().height = heightIni;
            ((ContentItemHolder) holder).gradient.getLayoutParams().height = heightIni;

            // The width is derived for a 16:9 image; a height of 300 gives 533.
            int widthIni = (int) (heightIni * 1.7777778f);

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            // This size is 70% of the display width at 16:9; a 1080-pixel display gives 756 x 425.
            int width70 = (int) (metrics.widthPixels * 0.7);
            int height70 = (int) (width70 * 0.5625f);

            ((ContentItemHolder) holder).thumb.setMinimumWidth(width70);

            // The larger of the two sizes wins. For example, a 300-pixel card gives 533 < 756, so
            // the thumbnail becomes 756 x 425.
            if (width70 > widthIni) {
                heightIni = height70;
                widthIni = width70;
                ((ContentItemHolder) holder).thumb.getLayoutParams().height = heightIni;
                ((ContentItemHolder) holder).gradient.getLayoutParams().height = heightIni;
            }
            final int width = widthIni;
            final int height = heightIni;

            // The image is requested from the resizer at exactly the chosen width and height.
            String resizedThumbURL = ImageUtils.getResizedImageURL(mItems.get(position).getId(),
                    APIGlobals.RESIZER_ENDPOINT,
                    null,
                    ImageUtils.TYPE_NEW,
                    width,
                    height);

            Log.d("SectionAdapter", "URL image: " + resizedThumbURL);

            ((ContentItemHolder) holder).thumb.setScaleType(ImageView.ScaleType.MATRIX);

            Picasso.with(mContext).load(resizedThumbURL).into(((ContentItemHolder) holder).thumb, new Callback() {
                @Override
                public void onSuccess() {
                    Matrix matrix = ((ContentItemHolder) holder).thumb.getImageMatrix();

                    matrix.reset();

                    // This scale makes the image 2 * OFFSET_PARALLAX wider than the view; 756 wide
                    // with an offset of 90 gives 936 / 756, about 1.238.
                    float percent = (float) (width + 2 * OFFSET_PARALLAX) / width;

                    // The first and last positions start half shifted. The last position is a real
                    // item only once disableLoadMore has removed the sentinel.
                    if (position == 0 || position == getItemCount() - 1) {
                        positions.put(mItems.get(position).getId(), OFFSET_PARALLAX / 2f);

                        matrix.postScale(percent, percent);

                        // OFFSET_PARALLAX / 2 is integer division here, so an offset of 45
                        // translates by 22 while 22.5 is recorded above.
                        matrix.postTranslate(0 - OFFSET_PARALLAX, 0 - OFFSET_PARALLAX / 2);

                        ((ContentItemHolder) holder).thumb.setImageMatrix(matrix);

                    } else {
                        // Other rows record 0 as their starting offset, while the matrix is moved
                        // up by the full offset.
                        positions.put(mItems.get(position).getId(), 0f);

                        matrix.postScale(percent, percent);

                        matrix.postTranslate(0 - OFFSET_PARALLAX, 0 - OFFSET_PARALLAX);

                        ((ContentItemHolder) holder).thumb.setImageMatrix(matrix);
                    }
                }

                // A failed load records nothing in positions, so the scroll handlers create the
                // entry on their first pass.
                @Override
                public void onError() {

                }
            });

            // Format date to DD MMM YYYY (API Date format dd-MM-yyyy HH:mm:ss)
            String mdate = mItems.get(position).getPublicationDate();
            // Without a date, title is not set by this method.
            if (mdate != null) {

                // Uses the default locale, so the month (its first three letters, or the whole name
                // when it is shorter) is in the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                // The day, month name and year are formatted separately so the month can be cut to
                // three letters.
                SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM");
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");

                try {
                    Date modDate = sdf.parse(mdate);
                    String month = sdfMonth.format(modDate);
                    String formattedDate = sdfDay.format(modDate) + " " + month.substring(0, Math.min(3, month.length())) + " " + sdfYear.format(modDate);
                    ((ContentItemHolder) holder).title.setText(formattedDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


        } else if (holder instanceof HolderNoResults) {

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // null → VIEW_NO_RESULTS, LOAD_ID → VIEW_LOAD, otherwise VIEW_ITEM. Real items need a
        // non-null id.
        return mItems.get(position) != null ? mItems.get(position).getId().equals(LOAD_ID) ? VIEW_LOAD : VIEW_ITEM : VIEW_NO_RESULTS;
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Removes the last entry, which should be the sentinel or the no-results null, then appends
     * the page and a fresh sentinel. On an empty list, for example after clear, remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void addItems(ArrayList<Item> items) {
        mItems.remove(mItems.size() - 1);

        mItems.addAll(items);

        Item it = new Item();
        it.setId(LOAD_ID);
        mItems.add(it);

        // notifyDataSetChanged rebinds every row, which also reruns the image load and resets each
        // row's offset.
        notifyDataSetChanged();
    }

    /**
     * Removes whatever entry is last, so it must be called only while the sentinel is still there;
     * each call removes one more entry.
     */
    public void disableLoadMore() {
        mItems.remove(mItems.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Re-arms load-more; the next scroll that reaches the threshold calls onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }

    /********************************************************************************************
     * HOLDER
     ********************************************************************************************/
    public static class HolderNoResults extends RecyclerView.ViewHolder {

        public HolderNoResults(View v) {
            super(v);
        }
    }

    /**
     * The class is inner, not static, because the click handlers use the adapter's listeners;
     * currentPosition comes from onBindViewHolder.
     */
    class ContentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.section_title)
        TextView title;
        @Bind(R.id.news_summary)
        TextView summary;
        @Bind(R.id.thumb)
        ImageView thumb;
        @Bind(R.id.card)
        LazyBackgroundLoadingCardView card;
        @Bind(R.id.gradient)
        View gradient;
        @Bind(R.id.content)
        View content;

        public int currentPosition;

        @OnClick(R.id.share)
        public void onShareClick() {
            mItemShareListener.onItemShareClicked(currentPosition);
        }

        public ContentItemHolder(View itemView) {
            super(itemView);

            // Fills the bound fields and the share click through the ViewBinder; it must run
            // before the fields are used.
            ButterKnife.bind(this, itemView);

            // A click anywhere on the row reports the item, while the share view reports through
            // its own handler.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mItemClickListener.onContentItemClick(currentPosition);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Copies a shallow clone of items without adding a sentinel, so no progress row follows, and
     * an empty list shows no rows rather than the no-results row.
     */
    public void setItems(ArrayList<Item> items) {
        mItems.clear();
        mItems.addAll((ArrayList<Item>) items.clone());
        notifyDataSetChanged();
    }

    /**
     * Leaves zero rows and no sentinel; a later addItems would throw.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }
}
