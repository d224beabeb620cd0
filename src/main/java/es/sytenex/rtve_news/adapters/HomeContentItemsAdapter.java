/*
 * Shows a list of Item objects in a RecyclerView as four kinds of row: a header, a plain news row,
 * a useful-info row with a weather web view and shortcut icons, and a multimedia row.
 * getItemViewType picks each row's kind from the item's id, its category reference and its
 * position. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the views,
 * works out thumbnail sizes, builds resized image URLs and loads them with Picasso. The holder,
 * holderMultimedia and holderInfoUtil fields keep the most recently bound holder of each kind. The
 * asynchronous weather check in run and the showWebView and showErrorConection methods act on
 * holderInfoUtil. Row clicks are forwarded to the constructor's listeners using each holder's
 * currentPosition.
 */
package es.sytenex.rtve_news.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import es.sytenex.headinfolib.impl.HeadInfoHttpClient;
import es.sytenex.headinfolib.interceptors.UserAgentInterceptor;
import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.components.LazyBackgroundLoadingCardView;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.utils.ImageUtils;
import es.sytenex.rtve_news.utils.Utils;
import es.sytenex.rtve_news.utils.VignetteTransformation;
import es.sytenex.rtve_news.views.content.IALaCartaAllItemClick;
import es.sytenex.rtve_news.views.content.IContentItemClick;
import es.sytenex.rtve_news.views.content.IItemShareClickListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeContentItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder. TYPE_HEADER and TYPE_ROW both produce a ContentItemHolder.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ROW = 1;
    private final int TYPE_USEFUL_INFO = 2;
    private final int TYPE_MULTIMEDIA = 3;

    private static final String TAG = "HomeContentItemsAdapter";
    private Context mContext;
    /**
     * This is the caller's list, held by reference, so addItems and clear change the caller's list
     * too.
     */
    private ArrayList<Item> mItems;
    private IContentItemClick mItemClickListener;
    private IALaCartaAllItemClick mALaCartaClickListener;
    private IItemShareClickListener mItemShareListener;
    /**
     * lang and idfav are refreshed on every useful-info bind. The web view client set in
     * showWebView(String) reads idfav later, when a link is tapped.
     */
    String lang;
    String idfav;
    /**
     * Replaced on every call to run, with a client chosen from the widget URL.
     */
    OkHttpClient mOkHttpClient;
    /**
     * Written on an OkHttp callback thread and read inside the Runnable posted to the UI thread
     * right after, which then chooses the web view or the error layout.
     */
    boolean showWebView = true;
    private SharedPreferences pref;

    /**
     * Each field is overwritten on every bind of its holder kind. Asynchronous results of run
     * therefore update whichever useful-info holder was bound last.
     */
    ContentItemHolder holder = null;
    MultimediaItemHolder holderMultimedia = null;
    UsefulInfoItemHolder holderInfoUtil = null;

    /**
     * mContext must be an Activity. Non-header content rows, the useful-info row, the retry button
     * and the HTTP callbacks all cast it to Activity.
     */
    public HomeContentItemsAdapter(Context context, ArrayList<Item> items, IContentItemClick clickListener, IItemShareClickListener itemShareclickListener, IALaCartaAllItemClick aLaCartaAllItemClick) {
        mContext = context;
        mItems = items;
        mItemClickListener = clickListener;
        mItemShareListener = itemShareclickListener;
        mALaCartaClickListener = aLaCartaAllItemClick;
    }

    /**
     * Header and plain rows share the ContentItemHolder class but use different layouts. The
     * holder records viewType so that onBindViewHolder can size them differently. Any type other
     * than the three checked ones falls into the plain-row branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        //Use differents layouts depending of viewType: Normal row or first row (news list)
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_list_header_row, parent, false);
            vh = new ContentItemHolder(v, viewType);
        } else if (viewType == TYPE_USEFUL_INFO) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_useful_info_item, parent, false);
            vh = new UsefulInfoItemHolder(v, viewType);
        } else if (viewType == TYPE_MULTIMEDIA) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_multimedia_item, parent, false);
            vh = new MultimediaItemHolder(v, viewType);
        }else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_content_item, parent, false);
            vh = new ContentItemHolder(v, viewType);

        }
        return vh;
    }

    /**
     * Chooses the fill-in logic by holder class rather than by view type. Every branch stores the
     * position in the holder's currentPosition for its click handlers.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        //Load news
        if (viewHolder instanceof ContentItemHolder) {
            holder = (ContentItemHolder) viewHolder;


            // Header rows ask the resizer for 1.25 times the screen width, so a 1080 px screen
            // gives 1350. Plain rows use 1080. Only header rows load this URL, because plain rows
            // rebuild it further down with a measured size.
            int finalThumbWidth = Utils.getScreenWidth(mContext); // MAX WIDTH by default

            if (holder.viewType == TYPE_HEADER) {
                finalThumbWidth = (int) (Utils.getScreenWidth(mContext) * 1.25); // MAX WIDTH for Headers
            } else if (holder.viewType == TYPE_ROW || holder.viewType == TYPE_MULTIMEDIA) {
                finalThumbWidth = Utils.getScreenWidth(mContext);
            }

            String resizedThumbURL = ImageUtils.getResizedImageURL(mItems.get(position).getId(), APIGlobals.RESIZER_ENDPOINT,
                    null, ImageUtils.TYPE_NEW, finalThumbWidth, 0);

            //Set item params and load/resize images
            holder.title.setText(mItems.get(position).getSection());
            holder.summary.setText(mItems.get(position).getTitle());

            // For a header row on a 1080 px screen, resizedH is 1080 × 1.25 × 0.5625 = 759.375,
            // which becomes 759. The 1350-wide download is then center-cropped to 1080×759 and
            // given a black vignette.
            if (holder.viewType == TYPE_HEADER) {
                int resizedW = Utils.getScreenWidth(mContext);
                int resizedH = (int) (resizedW * 1.25 * 0.5625); // 16:9 proportion
                Picasso.with(mContext)
                        .load(resizedThumbURL)
                        .centerCrop()
                        .resize(resizedW, resizedH)
                        .transform(new VignetteTransformation(0, resizedH, 0, 0, Color.BLACK, 0))
                        .into(holder.thumb);
                // Keeps a black area behind the thumbnail while the image loads or if it fails.
                holder.thumb.setBackgroundColor(mContext.getResources().getColor(R.color.black)); // To be sure we have a black background
            } else {
                holder.summary.setText(mItems.get(position).getTitle());
                holder.currentPosition = position;

                // Calculate dimensions
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Utils.getScreenWidth(mContext), View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.card.measure(widthMeasureSpec, heightMeasureSpec);
                int height = holder.card.getMeasuredHeight();                holder.thumb.getLayoutParams().height = height;
                holder.gradient.getLayoutParams().height = height;//Add the gradient

                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // widthIni is the 16:9 width for the measured height, and width70 is 70% of the
                // display width. For example, a height of 300 gives 533 and a 1080 px display
                // gives 756×425. Since 756 is more than 533, the row becomes 756×425. A height of
                // 500 gives 888, so 888×500 is kept.
                int widthIni = (int)(height * 1.7777778F);
                int width70 = (int)(metrics.widthPixels * 0.7);
                int height70 = (int)(width70 * 0.5625F);

                // The thumbnail is never narrower than 70% of the display, whichever size wins
                // below.
                holder.thumb.setMinimumWidth(width70);
                if (width70 > widthIni) {
                    widthIni = width70;
                    height = height70;
                    holder.thumb.getLayoutParams().height = height70;
                    holder.gradient.getLayoutParams().height = height70;//Add the gradient
                }
                int width = widthIni;

                // The resizer is asked for exactly the width and height the thumbnail will occupy.
                resizedThumbURL = ImageUtils.getResizedImageURL(mItems.get(position).getId(), APIGlobals.RESIZER_ENDPOINT,
                        null, ImageUtils.TYPE_NEW, width, height);
                Log.d("SectionAdapter","URL image: "+resizedThumbURL);
                Picasso.with(mContext)
                        .load(resizedThumbURL)
                        .into(holder.thumb);
            }

            holder.currentPosition = position;
        }
        // Load useful Info
        else if (viewHolder instanceof UsefulInfoItemHolder) {
            // If no local configuration is stored, lang keeps its value from an earlier bind,
            // which is null on the first bind.
            LocalConfiguration config = ConfigurationRepository.getLocalConfig(mContext);
            if (config != null) {
                lang = config.getLanguage().getId();
            }
            // idfav defaults to an empty string when no favorite city is saved.
            pref = mContext.getSharedPreferences(APIGlobals.KEY_SHAREPREF_RTVE_NEWS,Context.MODE_PRIVATE);
            idfav= pref.getString(APIGlobals.KEY_CITY_FAV,"");
            holderInfoUtil = (UsefulInfoItemHolder) viewHolder;
            holderInfoUtil.title.setText(mItems.get(position).getSection());
            holderInfoUtil.currentPosition = position;
            // Load Weather widget
            LocalConfiguration localConfiguration = ConfigurationRepository.getLocalConfig(mContext);
            String regionUid = localConfiguration.getState().getUid();
            AppConfiguration appConfig = ConfigurationRepository.getAppConfig(mContext);
            List<String> regionsWeather = appConfig.getRegionsWeather();
            // When hideRegionsWeather() is false the widget is always shown. When it is true, it
            // is shown only if the current state's uid is in the weather regions list.
            if ((regionsWeather != null && regionsWeather.contains(regionUid)) || (!appConfig.hideRegionsWeather())) {
                holderInfoUtil.webviewLay.setVisibility(View.VISIBLE);
                int resizedW = Utils.getScreenWidth(mContext);
                // The widget height is 70% of the screen width, for example 756 px on a 1080 px
                // screen.
                holderInfoUtil.webview.getLayoutParams().height = (int)(resizedW * 0.7F);
                holderInfoUtil.webview.getSettings().setJavaScriptEnabled(true);
                holderInfoUtil.webview.getSettings().setLoadWithOverviewMode(true);
                holderInfoUtil.webview.getSettings().setUseWideViewPort(false);
                holderInfoUtil.webview.setBackgroundColor(Color.TRANSPARENT);
                holderInfoUtil.webview.setVerticalScrollBarEnabled(false);
                holderInfoUtil.webview.setHorizontalScrollBarEnabled(false);
                // showWebView(String), called later in this same bind, replaces this client before
                // the page loads.
                holderInfoUtil.webview.setWebViewClient(new WebViewClient() {
                    @TargetApi(android.os.Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @TargetApi(android.os.Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {

                    }
                });

                // run starts an asynchronous HEAD check whose result later shows either the web
                // view or the fallback layout. showWebView(String) loads the page right away,
                // without waiting for that result.
                try {
                    // The format arguments are, in order, the state uid, the language and the
                    // favorite city id. The same three are used for the loaded URL below.
                    run(String.format(APIGlobals.URL_WEATHER_WIDGET, APIGlobals.STATE_UID_WV, lang,idfav));
                    Log.d("HomeContentItemsAdapter", "Widget url:  "+String.format(APIGlobals.URL_WEATHER_WIDGET, APIGlobals.STATE_UID_WV, lang,idfav));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                showWebView(String.format(APIGlobals.URL_WEATHER_WIDGET, APIGlobals.STATE_UID_WV, lang,idfav));
            } else {
                holderInfoUtil.webviewLay.setVisibility(View.GONE);
            }
            // These listeners replace the debounced ones attached when the holder's views were
            // bound. So tapping these icons navigates directly instead of calling
            // onSportDetailsClick or onTrafficClick.
            holderInfoUtil.iv_sport_results.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.getInstance().navigateToSportsDetails(mContext, true);
                }

            });
            holderInfoUtil.iv_traffic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a simple web view on the traffic URL and passes the traffic_id string
                    // resource along with it.
                    NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true,APIGlobals.URL_TRAFFIC,mContext.getString(R.string.traffic_id));
                }

            });
            holderInfoUtil.iv_ocio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true,APIGlobals.URL_LEISURE,mContext.getString(R.string.leisure_id));
                }

            });
        }
        //Load news A la carta
        else if (viewHolder instanceof MultimediaItemHolder) {
            holderMultimedia = (MultimediaItemHolder) viewHolder;
            // formatModificationDate returns an empty string if the date cannot be parsed, so the
            // date label shows blank in that case.
            holderMultimedia.date.setText(formatModificationDate(mItems.get(position).getModificationDate()));
            holderMultimedia.summary.setText(mItems.get(position).getTitle());
            holderMultimedia.summary.setText(mItems.get(position).getTitle());
            holderMultimedia.currentPosition = position;

            /* HEAD AND FOOTER VIEW */
            if(mItems.get(position).isFirstMedia()){
                holderMultimedia.lyHeadALaCarta.setVisibility(View.VISIBLE);
            }else{
                holderMultimedia.lyHeadALaCarta.setVisibility(View.GONE);
            }
            if(mItems.get(position).isLastMedia()){
                holderMultimedia.lyFootALaCarta.setVisibility(View.VISIBLE);
            }else{
                holderMultimedia.lyFootALaCarta.setVisibility(View.GONE);
            }

            // Calculate dimensions
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Utils.getScreenWidth(mContext), View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);

            holderMultimedia.card.measure(widthMeasureSpec, heightMeasureSpec);
            int width = holderMultimedia.thumb.getMeasuredWidth();

            int typeV =ImageUtils.TYPE_VIDEO;

            // The content type must equal "audio" exactly to use TYPE_AUDIO and the audio icon;
            // anything else uses TYPE_VIDEO and the video icon.
            if (mItems.get(position).getContentType().equals("audio")) {
                typeV=ImageUtils.TYPE_AUDIO;
            } else {
                typeV =ImageUtils.TYPE_VIDEO;
            }

            if (typeV == ImageUtils.TYPE_AUDIO) {
                Picasso.with(mContext).load(R.mipmap.audio_mediateca).into(holderMultimedia.ic_multimedia);
            } else {
                Picasso.with(mContext).load(R.mipmap.video_mediateca).into(holderMultimedia.ic_multimedia);
            }

            // The "all items" icon is the same on every multimedia row.
            Picasso.with(mContext).load(R.mipmap.more_mediateca).into(holderMultimedia.ic_ALaCarta_all);

            String resizedThumbURL = ImageUtils.getResizedImageURL(mItems.get(position).getId(), APIGlobals.RESIZER_ENDPOINT,
                    null, typeV, width, (int)(width * 0.5625F));

            Log.d("SectionAdapter","URL image: "+resizedThumbURL);
            Picasso.with(mContext)
                    .load(resizedThumbURL)
                    .into(holderMultimedia.thumb);

            holderMultimedia.currentPosition = position;
        }
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return (mItems != null) ? mItems.size() : 0;
    }

    /**
     * Passes straight to the list, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The checks run in this order: a useful-info id match, then a multimedia category, then
     * position 0 as header, then plain row. A multimedia item at position 0 is therefore a
     * multimedia row, not a header. getId and getCategoryRef must not be null.
     */
    @Override
    public int getItemViewType(int position) {
        return ((mItems.size() > position) && (mItems.get(position).getId().equals(mContext.getString(R.string.info_util_id)))) ? TYPE_USEFUL_INFO :
                ((mItems.size() > position) && (mItems.get(position).getCategoryRef().equals(mContext.getString(R.string.multimedia_id)))) ? TYPE_MULTIMEDIA :
                (position == 0) ? TYPE_HEADER : TYPE_ROW;
    }

    /**
     * Appends to the shared list and refreshes every row rather than only the inserted range.
     */
    public void addItems(ArrayList<Item> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * The list is cleared before copying, so items must be a different list from the one this
     * adapter holds; otherwise nothing is left to copy.
     */
    public void setItems(ArrayList<Item> items) {
        mItems.clear();
        mItems.addAll((ArrayList<Item>) items.clone());
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list as well, because the list is shared by reference.
     */
    public void clear(){
        mItems.clear();
        notifyDataSetChanged();
    }



    /**
     * A tap on the whole row goes to the item click listener, and a tap on the share button goes
     * to the share listener. Both use currentPosition.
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
        @Bind(R.id.share)
        ImageButton share;


        /**
         * Set on each bind and read by the click handlers. It holds the position from the last
         * bind, not one looked up at click time.
         */
        public int currentPosition;
        public int viewType;


        /**
         * ButterKnife.bind must run before the fields are used. It also attaches the debounced
         * share listener.
         */
        public ContentItemHolder(View view, int type) {
            super(view);

            ButterKnife.bind(this, view);

            viewType = type;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mItemClickListener.onContentItemClick(currentPosition);
        }

        @OnClick(R.id.share)
        public void onShareClick() {
            mItemShareListener.onItemShareClicked(currentPosition);
        }
    }

    /**
     * Has no row-level click listener. Taps reach only the icons and the retry button.
     */
    class UsefulInfoItemHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.section_title)
        TextView title;

        @Bind(R.id.thumb)
        ImageView thumb;

        @Bind(R.id.webview)
        WebView webview;
        @Bind(R.id.webviewLay)
        View webviewLay;
        @Bind(R.id.ll_noweb)
        LinearLayout ll_noweb;
        @Bind(R.id.iv_show_traffic)
        ImageView iv_traffic;
        @Bind(R.id.iv_sport_results)
        ImageView iv_sport_results;
        @Bind(R.id.iv_ocio)
        ImageView iv_ocio;
        @Bind(R.id.btn_retry)
        Button btn_retry;

        public int currentPosition;
        public int viewType;


        public UsefulInfoItemHolder(View view, int type) {
            super(view);

            ButterKnife.bind(this, view);

            viewType = type;
        }


        /**
         * Forwards to the share listener with the row position, not to a sports-specific callback.
         */
        @OnClick(R.id.iv_sport_results)
        public void onSportDetailsClick() {
            mItemShareListener.onItemShareClicked(currentPosition);
        }

        @OnClick(R.id.iv_show_traffic)
        public void onTrafficClick() {
        }

        /**
         * Rebinding every row on the UI thread re-runs the useful-info bind, which repeats the
         * widget reachability check and reloads the page.
         */
        @OnClick(R.id.btn_retry)
        public void onRetryClick() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Taps on the row open the item. Taps on the foot layout go to the "see all" listener, and
     * taps on the head layout do nothing.
     */
    class MultimediaItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @Bind(R.id.section_date)
        TextView date;
        @Bind(R.id.news_summary)
        TextView summary;
        @Bind(R.id.thumb)
        ImageView thumb;

        @Bind(R.id.ic_multimedia)
        ImageView ic_multimedia;
        @Bind(R.id.ic_ALaCarta_all)
        ImageView ic_ALaCarta_all;
        @Bind(R.id.card)
        RelativeLayout card;
        @Bind(R.id.gradient)
        View gradient;
        @Bind(R.id.lyHeadALaCarta)
        LinearLayout lyHeadALaCarta;
        @Bind(R.id.lyFootALaCarta)
        LinearLayout lyFootALaCarta;


        public int currentPosition;
        public int viewType;


        /**
         * The root view and both layouts send their clicks to onClick, which tells them apart by
         * view id.
         */
        public MultimediaItemHolder(View view, int type) {
            super(view);

            ButterKnife.bind(this, view);

            viewType = type;
            view.setOnClickListener(this);
            lyFootALaCarta.setOnClickListener(this);
            lyHeadALaCarta.setOnClickListener(this);
        }

        /**
         * Checks the foot and head ids first, so a tap on those layouts never reaches the item
         * click listener.
         */
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.lyFootALaCarta){
                mALaCartaClickListener.onALaCartaAllItemClick();
            }else if(view.getId() == R.id.lyHeadALaCarta){

            } else {
                mItemClickListener.onContentItemClick(currentPosition);
            }

        }

    }


    /**
     * Checks the weather widget URL with a HEAD request and then shows either the web view or the error view.
     *
     * @param url weather widget URL
     * @throws IOException
     */
    void run(String url) throws IOException {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .head()
                    .build();
            // URLs matching this domain check get a client that adds the user agent interceptor.
            // Any other URL uses a plain OkHttpClient.
            if (url.toLowerCase().contains("sytenex.es")) {
                RtveHttpClient rtveHttpClient = new HeadInfoHttpClient(mContext, new UserAgentInterceptor());
                mOkHttpClient = rtveHttpClient.getHttpClient();
            } else {
                mOkHttpClient = new OkHttpClient();
            }

            // enqueue runs the request off the UI thread, so both callbacks post their view
            // changes through runOnUiThread.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    showWebView = false;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorConection();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only 200, 301 and 302 count as reachable. A 404 or 500, for example, shows
                    // the fallback layout.
                    if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_MOVED_PERM || response.code() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        showWebView = true;
                    } else {
                        showWebView = false;
                    }

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showWebView) {
                                showWebView();
                            } else {
                                showErrorConection();
                            }
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
            showErrorConection();
        }

    }

    /**
     * Shows the web view and hides the fallback layout on the last bound useful-info holder.
     */
    private void showWebView() {
        this.holderInfoUtil.webview.setVisibility(View.VISIBLE);
        holderInfoUtil.ll_noweb.setVisibility(View.GONE);

    }

    /**
     * Reverse of showWebView(): hides the web view and shows the fallback layout with the retry
     * button.
     */
    private void showErrorConection() {
        this.holderInfoUtil.webview.setVisibility(View.GONE);
        holderInfoUtil.ll_noweb.setVisibility(View.VISIBLE);
    }

    /**
     * Any link the widget tries to follow opens the weather detail screen instead. That screen's
     * URL is built from the current language, the state uid and idfav. Returning true stops the
     * web view from navigating itself.
     */
    void showWebView(String url) {

        holderInfoUtil.webview.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //Get current language
                LocalConfiguration config = ConfigurationRepository.getLocalConfig(mContext);
                // The local configuration is read again at tap time and dereferenced without a
                // null check.
                String lang = config.getLanguage().getId();
                NavigationHelper.getInstance().navigateToWeatherWebViewContent(mContext, APIGlobals.URL_WEATHER_MAIN+ "?locale=" + lang + "&comunidadId=" + APIGlobals.STATE_UID_WV + "&idCiudad=" + idfav , false);
                Log.d("WEBView","HomeContentItemsAdapter To Open Detail: "+APIGlobals.URL_WEATHER_MAIN+ "?locale=" + lang + "&comunidadId=" + APIGlobals.STATE_UID_WV + "&idCiudad=" + idfav);
                NavigationHelper.getInstance().setDetailWheatherClicked(true);


                return true;
            }
        });
        holderInfoUtil.webview.loadUrl(url);
    }

    /**
     * For a URL ending in "?a=1&idCiudad=28&x=2", the substring is "idCiudad=28&x=2", splitting on
     * '&' gives "idCiudad=28", and splitting on '=' gives "28". If the key is absent, indexOf
     * returns -1 and substring throws.
     */
    private String getIdCityFromUrl(String url) {

        String cityId = url.substring(url.indexOf("idCiudad="));
        cityId = cityId.split("&")[0];
        cityId = cityId.split("=")[1];

        return cityId;
    }

    /**
     * Parses the pattern dd-MM-yyyy hh:mm:ss, where hh is the 12-hour field, and formats it as dd
     * MMM yyyy in the default locale. Any failure, including null input, returns an empty string.
     */
    public String formatModificationDate(String modificationDate) {
        String formattedString = "";
        try {
            SimpleDateFormat sdfInput = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
            SimpleDateFormat sdfOutput = new SimpleDateFormat("dd MMM yyyy");
            Date modDate = sdfInput.parse(modificationDate);
            formattedString = sdfOutput.format(modDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedString;
    }
}
