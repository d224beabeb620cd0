/*
 * Builds each row of the left menu from a list of sections and styles it by three things. The
 * first is whether the section is an API section, the second is a fixed set of section ids read
 * from string resources, and the third is whether its id equals the statically stored last
 * selected id. Icons come from a static id-to-bitmap map shared by all instances; a section
 * without a cached icon is loaded through ImageUtils, and a successful URL load fills the map.
 * Each row gets a touch listener that highlights it while pressed, restores it on release or
 * cancel unless it is selected, and reports releases to the OnClickMenu listener.
 * setLastSelectedSection must run before any row is released, because release handling compares
 * the stored id.
 */
package es.sytenex.rtve_news.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.interfaces.OnClickMenu;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the list of sections shown in the left menu
 */
public class MenuItemsAdapter extends BaseAdapter {

    /**
     * Used as given, not copied; positions from the list view index it directly.
     */
    private List<Section> mSections;
    private Context mContext;
    /**
     * Text colour saved on press and restored on release or cancel; one field serves every row of
     * this adapter.
     */
    int currentTextcolor;
    /**
     * Static, so the selection is shared by all adapter instances and survives adapter recreation.
     */
    private static String lastSelectedSection;
    private OnClickMenu listener;
    private View lastSelectedView = null;

    /**
     * Static icon cache keyed by section id; it is created by the first constructor, so clearCache
     * needs an adapter to have been built first.
     */
    public static Map<String, Bitmap> menuIconsApi;

    /**
     * Constructs a new MenuItemsAdapter
     *
     * @param context  The context where the adapter is created
     * @param sections The list of items to show
     */
    public MenuItemsAdapter(Context context, List<Section> sections, OnClickMenu mClickMenuFragmentListener) {
        mSections = sections;
        mContext = context;
        this.listener = mClickMenuFragmentListener;
        if (menuIconsApi == null)
            menuIconsApi = new HashMap<>();
    }

    /**
     * Returns the number of items in the list
     *
     * @return The number of items in the list
     */
    @Override
    public int getCount() {
        return mSections.size();
    }

    /**
     * Returns the item in the position given
     *
     * @param position The position in the list
     * @return The returns the item in the position given
     */
    @Override
    public Section getItem(int position) {
        return mSections.get(position);
    }

    /**
     * Returns the id for the item in the list in the position given
     *
     * @param position The position in the list
     * @return The id for the item in the list in the position given
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    /**
     * Constructs the layout and calculates each important part of the item
     *
     * @param rowPosition The position of the element in the list
     * @param newItem     The view where the elements will be saved
     * @return The view with all the information of the item in the list
     */
    @Override
    public View getView(int rowPosition, View newItem, ViewGroup parent) {

        return getCustomView(rowPosition, newItem, parent);
    }

    /**
     * Reuses a recycled row when given one, finding its holder through the view tag. Since rows
     * are recycled, styling set on one path stays on the view unless another path resets it. The
     * context must be an Activity, because its layout inflater is used.
     */
    public View getCustomView(final int position, View newItem, ViewGroup parent) {

        MenuItemHolder holder;
        if (newItem == null) {
            newItem = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_left_menu_item, parent, false);
            holder = new MenuItemHolder(newItem);
            newItem.setTag(holder);
        } else {
            holder = (MenuItemHolder) newItem.getTag();
        }

        // Converts 8 dp to pixels for the current screen; at density 2.0 this gives 16 px, at 1.5
        // it gives 12 px.
        int pxMarginSection = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());

        holder.position = position;

        holder.mTitle.setText(mSections.get(position).getTitle());
        // Defaults reset on every bind before the branches below override them.
        holder.mLine.setVisibility(View.GONE);
        holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.white));

        // API sections form a group. The last row of the group gets the divider and bottom
        // padding, and the first row gets top padding. Example: flags [true, true, false] give row
        // 0 top padding and row 1 the divider with bottom padding. An API section needs an entry
        // after it, since position + 1 is read.
        if (mSections.get(position).getApi()) {

            if (!mSections.get(position + 1).getApi()) {
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mLayoutItem.setPadding(0, 0, 0, pxMarginSection);
            } else {

                if (position == 0 || mSections.get(position - 1).getApi() == false)
                    holder.mLayoutItem.setPadding(0, pxMarginSection, 0, 0);

            }

            holder.mLayoutItem.setBackgroundResource(R.color.dark_grey);


        } else {

            holder.mLine.setVisibility(View.GONE);

        }

        // Fixed ids override the styling above. Every section id must be non-null, since equals is
        // called on it.
        if (mSections.get(position).getId().equals(mContext.getString(R.string.home_id))) {

            holder.mIconView.setImageResource(R.mipmap.menu_inicio_white_24dp);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mLayoutItem.setBackgroundResource(R.color.primary);
            holder.mTitle.setAlpha(0.56f);

            holder.mLayoutItem.setPadding(0, 0, 0, pxMarginSection);
            holder.mLine.setVisibility(View.VISIBLE);


        } else if (mSections.get(position).getId().equals(mContext.getString(R.string.config_id))) {

            holder.mIconView.setImageResource(R.mipmap.menu_configuracion_white_24dp);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mLayoutItem.setPadding(0, pxMarginSection, 0, 0);
            holder.mTitle.setAlpha(0.56f);


        } else if (mSections.get(position).getId().equals(mContext.getString(R.string.opinion_id))) {

            holder.mIconView.setImageResource(R.mipmap.menu_opinion_white_24dp);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTitle.setAlpha(0.56f);
            holder.mLayoutItem.setPadding(0, 0, 0, pxMarginSection);

        } else if (mSections.get(position).getId().equals(mContext.getString(R.string.weather_id))) {

            // Weather, traffic, leisure and sports results use orange text; they are left out of
            // the title dimming applied to unselected rows below.
            holder.mIconView.setImageResource(R.mipmap.menu_tiempo_orange_24dp);
            holder.mIconView.setAlpha(0.56f);
            holder.mTitle.setAlpha(1.0f);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.orange_rtve_text));
            holder.mLayoutItem.setPadding(0, pxMarginSection, 0, 0);

        } else if (mSections.get(position).getId().equals(mContext.getString(R.string.traffic_id))) {

            holder.mIconView.setImageResource(R.mipmap.menu_trafico_orange_24dp);
            holder.mIconView.setAlpha(0.56f);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.orange_rtve_text));

        } else if (mSections.get(position).getId().equals(mContext.getString(R.string.leisure_id))) {

            holder.mIconView.setImageResource(R.mipmap.menu_ocio_orange_24dp);
            holder.mIconView.setAlpha(0.56f);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.orange_rtve_text));

        } else if (mSections.get(position).getId().equals(mContext.getString(R.string.sports_results_id))) {

            holder.mIconView.setImageResource(R.mipmap.menu_resultados_orange_24dp);
            holder.mIconView.setAlpha(0.56f);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.orange_rtve_text));
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mLayoutItem.setPadding(0, 0, 0, pxMarginSection);

        }

        // A cached bitmap replaces the resource icon set above. Without one, the icon is loaded,
        // and a URL load fills the cache for later binds.
        if (menuIconsApi.containsKey(mSections.get(position).getId())) {
            holder.mIconView.setImageBitmap(menuIconsApi.get(mSections.get(position).getId()));
        } else {
            loadImagePicasso(mSections.get(position), holder.mIconView);
        }

        // The selected row gets full opacity and a highlight: orange for API sections, grey for
        // the others.
        if (lastSelectedSection != null && mSections.get(position).getId().equals(lastSelectedSection)) {

            if (mSections.get(position).getApi()) {

                holder.mLayoutItemSelect.setBackgroundResource(R.color.orange_rtve);

            } else {

                holder.mLayoutItemSelect.setBackgroundResource(R.color.grey_leftmenu_selector);

            }


            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTitle.setAlpha(1f);
            holder.mIconView.setAlpha(1f);

        } else {

            // Unselected rows return to their group's background colour and a dimmed icon.
            if (mSections.get(position).getApi()) {

                holder.mLayoutItemSelect.setBackgroundResource(R.color.dark_grey);

            } else {

                holder.mLayoutItemSelect.setBackgroundResource(R.color.primary);

            }

            if (!mSections.get(position).getId().equals(mContext.getString(R.string.weather_id))
                    && !mSections.get(position).getId().equals(mContext.getString(R.string.traffic_id))
                    && !mSections.get(position).getId().equals(mContext.getString(R.string.leisure_id))
                    && !mSections.get(position).getId().equals(mContext.getString(R.string.sports_results_id))) {
                holder.mTitle.setAlpha(0.56f);
            }
            holder.mIconView.setAlpha(0.56f);

        }


        // Final copy so the anonymous listener can reach this holder.
        final MenuItemHolder touchHolder = holder;
        // The listener is replaced on every bind, so the captured position always matches the
        // row's current section.
        touchHolder.mLayoutItem.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Handle touch events here...
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        // The colour is saved before being forced to white, so the release can put
                        // it back.
                        currentTextcolor = touchHolder.mTitle.getCurrentTextColor();


                        if (mSections.get(position).getApi()) {
                            touchHolder.mLayoutItemSelect.setBackgroundColor(mContext.getResources().getColor(R.color.orange_rtve));

                        } else {
                            touchHolder.mLayoutItemSelect.setBackgroundColor(mContext.getResources().getColor(R.color.grey_leftmenu_selector));

                        }
                        touchHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                        touchHolder.mTitle.setAlpha(1f);
                        touchHolder.mIconView.setAlpha(1f);

                        // Returning true on press is what makes the later release and cancel
                        // events reach this listener.
                        return true;

                    case MotionEvent.ACTION_UP:

                        // Rows that are not selected get their unpressed look back; a selected row
                        // keeps its highlight. lastSelectedSection must be non-null here.
                        if (!lastSelectedSection.equals(mSections.get(position).getId())) {

                            if (mSections.get(position).getApi()) {
                                touchHolder.mLayoutItem.setBackgroundResource(R.color.dark_grey);
                            } else {
                                touchHolder.mLayoutItem.setBackgroundResource(R.color.primary);

                                if (!mSections.get(position).getId().equals(mContext.getString(R.string.weather_id))
                                        && !mSections.get(position).getId().equals(mContext.getString(R.string.traffic_id))
                                        && !mSections.get(position).getId().equals(mContext.getString(R.string.leisure_id))
                                        && !mSections.get(position).getId().equals(mContext.getString(R.string.sports_results_id))) {

                                    touchHolder.mTitle.setAlpha(0.56f);
                                }
                            }

                            touchHolder.mTitle.setTextColor(currentTextcolor);
                            touchHolder.mIconView.setAlpha(0.56f);
                        }
                        // Every release is reported, whether or not the row was already selected.
                        listener.onClick(v, position);

                        return true;
                    // A cancelled gesture restores the unpressed look without reporting a click.
                    case MotionEvent.ACTION_CANCEL:

                        if (!lastSelectedSection.equals(mSections.get(position).getId())) {

                            if (mSections.get(position).getApi()) {

                                touchHolder.mLayoutItemSelect.setBackgroundColor(mContext.getResources().getColor(R.color.dark_grey));
                            } else {
                                touchHolder.mLayoutItemSelect.setBackgroundColor(mContext.getResources().getColor(R.color.primary));
                            }


                            if (!mSections.get(position).getId().equals(mContext.getString(R.string.weather_id))
                                    && !mSections.get(position).getId().equals(mContext.getString(R.string.traffic_id))
                                    && !mSections.get(position).getId().equals(mContext.getString(R.string.leisure_id))
                                    && !mSections.get(position).getId().equals(mContext.getString(R.string.sports_results_id))) {

                                touchHolder.mTitle.setAlpha(0.56f);
                            }
                            touchHolder.mIconView.setAlpha(0.56f);
                            touchHolder.mTitle.setTextColor(currentTextcolor);
                        }


                        return true;
                }
                // Other actions, such as moves, are not consumed.
                return false;
            }
        });


        return newItem;

    }


    /**
     * Holds the row's bound views; it is stored as the row view's tag for reuse.
     */
    class MenuItemHolder {

        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.icon)
        ImageView mIconView;
        @Bind(R.id.layoutItem)
        LinearLayout mLayoutItem;
        @Bind(R.id.rl_line)
        View mLine;
        @Bind(R.id.layoutItemSelect)
        LinearLayout mLayoutItemSelect;
        int position;
        View view;

        public MenuItemHolder(View itemView) {

            // Fills the annotated fields from the row view by their resource ids.
            ButterKnife.bind(this, itemView);
            view = itemView;
        }
    }


    /**
     * A URL takes priority over a resource id. With neither (resource id -1), the icon keeps
     * whatever the caller set. Only URL loads can fill the cache, and the success path assumes the
     * loaded drawable is a BitmapDrawable.
     */
    private void loadImagePicasso(final Section section, final ImageView mIconView) {
        if (section.getIconUrl() == null) {
            if (section.getIconRes() != -1)
                ImageUtils.setImageWithoutCache(mContext, section.getIconRes(), mIconView);
            else
                return;
        } else {
            ImageUtils.setImageWithCache(mContext, section.getIconUrl(), mIconView, new Callback() {
                @Override
                public void onSuccess() {
                    // Cache the loaded icon so it is not fetched again
                    Bitmap img = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
                    menuIconsApi.put(section.getId(), img);
                }

                // Nothing is cached on failure, so the next bind of this row tries the load again.
                @Override
                public void onError() {

                }
            });
        }

    }

    /**
     * Static setter affecting every instance. It triggers no redraw, so rows change only when next
     * bound.
     */
    public void setLastSelectedSection(String name) {
        lastSelectedSection = name;
    }

    /**
     * Empties the shared cache, so every icon is loaded again on its next bind.
     */
    public static void clearCache() {
        menuIconsApi.clear();
    }

    public String getLastSelectedSection() {
        return lastSelectedSection;
    }

}
