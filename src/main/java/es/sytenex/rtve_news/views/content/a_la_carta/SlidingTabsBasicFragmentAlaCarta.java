package es.sytenex.rtve_news.views.content.a_la_carta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.MultimediaDto;
import com.sytenex.apiclient.model.Multimedias;
import com.sytenex.apiclient.model.Video;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.AlaCartaAdapter;
import es.sytenex.rtve_news.interfaces.MultimediaCallback;
import es.sytenex.rtve_news.models.api.APIRequester;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.configuration.Section;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The framework can only recreate a fragment through the no-argument constructor, so this lint
 * check is suppressed to allow the constructor that takes a listener.
 */
@SuppressLint("ValidFragment")
public class SlidingTabsBasicFragmentAlaCarta extends Fragment implements AlaCartaFragmentInterface {

    /**
     * A custom {@link ViewPager} title strip which looks much like Tabs present in Android v4.0 and
     * above, but is designed to give continuous feedback to the user when scrolling.
     */
    private SlidingTabLayoutAlaCarta mSlidingTabLayoutAlaCarta;

    /**
     * A {@link ViewPager} which will be used in conjunction with the {@link SlidingTabLayoutAlaCarta} above.
     */
    private ViewPager mViewPager;
    private static MultimediaCallback listenerMultimedia;
    static final String LOG_TAG = "SlidingTabsFragAlaCarta";
    /**
     * This is the number of items requested per page.
     */
    final int ELEMENTS_PER_PAGE = 20;
    /**
     * Totals come from the server. They stay 0 until the first response for each tab arrives.
     */
    int total_pages_videos = 0, total_pages_audios = 0;
    /**
     * Page numbers are 1-based, and after each response they are overwritten with the page number
     * the server reports.
     */
    int current_page_video = 1, current_page_audio = 1;
    String lang;
    LocalConfiguration localConfig;
    ArrayList<Section> listMultimedias;
    /**
     * Each adapter stays null until its tab's first response. After that, further pages are added
     * to the same adapter.
     */
    AlaCartaAdapter mAdapterVideo = null, mAdapterAudio = null;

    // Constructor
    public SlidingTabsBasicFragmentAlaCarta() {
        super();
    }

    // Constructor
    public SlidingTabsBasicFragmentAlaCarta(MultimediaCallback listenerMultimedia) {
        super();
        // The listener is kept in a static field shared by all instances. onAttach replaces it
        // with the activity the fragment joins, so an instance recreated through the no-argument
        // constructor reaches its own screen.
        SlidingTabsBasicFragmentAlaCarta.listenerMultimedia = listenerMultimedia;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MultimediaCallback) {
            listenerMultimedia = (MultimediaCallback) activity;
        }
    }

    /**
     * Inflates the {@link android.view.View} which will be displayed by this {@link Fragment}, from the app's
     * resources.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sample_ex, container, false);
    }

    /**
     * This is called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has finished creating the
     * view hierarchy of the view
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new AlaCartaPagerAdapter());

        // Give the SlidingTabLayoutAlaCarta the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayoutAlaCarta = (SlidingTabLayoutAlaCarta) view.findViewById(R.id.sliding_tabs);

        /*
         * Sets whether the tab strip should center its title views, or layout
         * each tab's title as close to the start (left/top) as possible.
         */
        mSlidingTabLayoutAlaCarta.centerTabs(true);

        mSlidingTabLayoutAlaCarta.setViewPager(mViewPager);

        // MarshMallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Marshmallow on, colours are resolved against the activity theme. Older versions
            // go through ContextCompat.
            mSlidingTabLayoutAlaCarta.setBackgroundColor(this.getActivity().getResources().getColor(R.color.primary, this.getActivity().getTheme()));
            mSlidingTabLayoutAlaCarta.setDividerColors(this.getActivity().getResources().getColor(R.color.transparent, this.getActivity().getTheme()));
            mSlidingTabLayoutAlaCarta.setSelectedIndicatorColors(this.getActivity().getResources().getColor(R.color.white_opaciy, this.getActivity().getTheme()));
        } else {
            mSlidingTabLayoutAlaCarta.setBackgroundColor(ContextCompat.getColor(this.getActivity(), R.color.primary));
            mSlidingTabLayoutAlaCarta.setDividerColors(ContextCompat.getColor(this.getActivity(), R.color.transparent));
            mSlidingTabLayoutAlaCarta.setSelectedIndicatorColors(ContextCompat.getColor(this.getActivity(), R.color.white_opaciy));
        }

        // Obtenemos el idioma seleccionado por el usuario
        localConfig = ConfigurationRepository.getLocalConfig(this.getActivity());
        lang = localConfig.getLanguage().getId();

        // instantiateItem reads listMultimedias and lang, so both must be set before the pager
        // first lays out its pages.
        listMultimedias = localConfig.getMultimedias();
    }

    @Override
    public void onClickItem(MultimediaDto multimediaItem) {
        // A null item shows a "not available" message. Content types other than "audio" and
        // "video" are ignored.
        if(multimediaItem == null) {
            Toast.makeText(getActivity(), R.string.no_available, Toast.LENGTH_SHORT).show();
        } else if(multimediaItem.getContentType().equals("audio")) {
            Audio audio = new Audio();
            // The audio and video objects carry only the id, the title (used for both the short
            // and the long title) and the SEO image as thumbnail.
            audio.setId(multimediaItem.getId());
            audio.setShortTitle(multimediaItem.getTitle());
            audio.setLongTitle(multimediaItem.getTitle());
            audio.setThumbnail(multimediaItem.getImageSeo());
            listenerMultimedia.initMultimedia(audio);
        } else if(multimediaItem.getContentType().equals("video")) {
            Video video = new Video();
            video.setId(multimediaItem.getId());
            video.setShortTitle(multimediaItem.getTitle());
            video.setLongTitle(multimediaItem.getTitle());
            video.setThumbnail(multimediaItem.getImageSeo());
            listenerMultimedia.initMultimedia(video);
        }
    }

    @Override
    public void showLoader() {
    }

    @Override
    public void hideLoader() {
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * The {@link PagerAdapter} that shows the video and audio lists. The {@link #getPageTitle(int)} method
     * controls what is displayed in the {@link SlidingTabLayoutAlaCarta}.
     */
    class AlaCartaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There are always two tabs: position 0 is videos and position 1 is audios.
            // getPageTitle and instantiateItem depend on this order.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its own view, which destroyItem then removes.
            return o == view;
        }

        // Return the tab title
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions other than 0 and 1 get an empty title.
            CharSequence title = "";

            switch (position)
            {
                case 0:
                    title = getActivity().getResources().getString(R.string.tab_videos);
                    break;
                case 1:
                    title = getActivity().getResources().getString(R.string.tab_audios);
                    break;


            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Create and add View to ViewPager
            final View view = getActivity().getLayoutInflater().inflate(R.layout.pager_item_a_la_carta, container, false);

            // Inicializamos un layoutManager
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

            // Inicializamos un recyclerView
            final RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

            // Añadimos un layoutmanager al recyclerView
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Inicializamos un progressBar
            ProgressBar pb_alacarta = (ProgressBar) view.findViewById(R.id.pb_alacarta);

            //Añadimos la view al container
            container.addView(view);

            // Totalsections (tab)
            for (Section section: listMultimedias
                 ) {
                // Lista de multimedias -> videos
                if(section.getIdConfig().equals("multimedia_videos") && position == 0) {
                    // Loading starts at page 1. A position loads only the section whose config id
                    // matches it.
                    readMoreMultimediaItems(1, ELEMENTS_PER_PAGE, lang, section, pb_alacarta, mRecyclerView);
                }

                // Lista de multimedias -> audios
                if(section.getIdConfig().equals("multimedia_audios") && position == 1) {
                    readMoreMultimediaItems(1, ELEMENTS_PER_PAGE, lang, section, pb_alacarta, mRecyclerView);
                }
            }

            return view;
        }

        /**
         * Add and recursively request next page.
         * @param page Page number
         * @param num_elements Num of elements per page
         * @param language Language
         */
        private void readMoreMultimediaItems(int page, int num_elements, String language, Section section, ProgressBar pb_alacarta, final RecyclerView mRecyclerView) {

            // "es" is used when no region matches. If several regions match, the last one wins.
            String lang = "es"; // default

            // obtenemos el uid de provincia (de la local configuration)
            LocalConfiguration localConfiguration = ConfigurationRepository.getLocalConfig(getContext());
            // The region uid comes from the local configuration and selects the request language.
            String regionUid = localConfiguration.getState().getUid();

            // Obtenemos el idioma de la appConfiguration que corresponde con la provincia del usuario.
            AppConfiguration appConfig = ConfigurationRepository.getAppConfig(getContext());
            // A null list of languages by region leaves the default in place.
            if(appConfig.getAlacarta().getLanguagesByRegions() != null) {
                for (AppConfiguration.LanguagesByRegion region : appConfig.getAlacarta().getLanguagesByRegions()) {
                    if (region.getUid().equals(regionUid)) {
                        lang = region.getLocale();
                    }
                }
            }

            // This is a final copy so that the scroll listener can reuse the resolved language.
            final String lang_f = lang;

            // linearLayoutManager and type are captured for the scroll listener below. Each call
            // installs a new listener, which replaces the previous one because setOnScrollListener
            // holds only one.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            final String type = section.getIdConfig();

            // The request is asynchronous, so the adapters and page counters change only when the
            // callback runs.
            APIRequester.getInstance(getContext()).getMultimediasFromSection(section.getId(), page, num_elements, lang, new Callback<Multimedias>() {
                @Override
                public void success(Multimedias multimedias, Response response) {
                    if(multimedias != null){
                        if(multimedias.getPage().getItems().size() > 0) {

                            List<MultimediaDto> medias = new ArrayList<MultimediaDto>();

                            for (Multimedias.Page.Item item : multimedias.getPage().getItems()) {
                                MultimediaDto multi = new MultimediaDto();
                                multi.setId(item.getId());
                                multi.setTitle(item.getTitle());
                                multi.setShortTitle(item.getShortTitle());
                                multi.setDuration(item.getDuration());
                                multi.setImageSeo(item.getImageSEO());
                                multi.setContentType(item.getContentType());
                                medias.add(multi);
                            }

                            // The tab that receives a page is chosen by the content type of the
                            // page's first item, not by the section that was requested.
                            if(multimedias.getPage().getItems().get(0).getContentType().equals("video")) {
                                total_pages_videos = multimedias.getPage().getTotalPages();
                                current_page_video = multimedias.getPage().getNumber();

                                // The first page of a tab creates the adapter and attaches it.
                                // Later pages are appended to it.
                                if (mAdapterVideo == null) {
                                    mAdapterVideo = new AlaCartaAdapter(medias, SlidingTabsBasicFragmentAlaCarta.this, getActivity());
                                    mRecyclerView.setAdapter(mAdapterVideo);

                                } else {
                                    mAdapterVideo.addItems(medias);
                                }

                                // Pagination stops once the page number returned by the server
                                // equals its total page count. For example, page 3 of 3 disables
                                // load-more.
                                if (current_page_video == total_pages_videos) {
                                    mAdapterVideo.disableLoadMore();
                                }
                            }

                            if(multimedias.getPage().getItems().get(0).getContentType().equals("audio")) {
                                total_pages_audios = multimedias.getPage().getTotalPages();
                                current_page_audio = multimedias.getPage().getNumber();

                                if(mAdapterAudio == null) {
                                    mAdapterAudio = new AlaCartaAdapter(medias, SlidingTabsBasicFragmentAlaCarta.this, getActivity());
                                    mRecyclerView.setAdapter(mAdapterAudio);

                                } else {
                                    mAdapterAudio.addItems(medias);
                                }

                                if(current_page_audio == total_pages_audios) {
                                    mAdapterAudio.disableLoadMore();
                                }
                            }

                        } else {
                            // No hay items para mostrar
                            if(section.getIdConfig().equals("multimedia_videos") && mAdapterVideo == null) {

                                List<MultimediaDto> medias = new ArrayList<MultimediaDto>();

                                mAdapterVideo = new AlaCartaAdapter(medias, SlidingTabsBasicFragmentAlaCarta.this, getActivity());
                                mRecyclerView.setAdapter(mAdapterVideo);
                            }

                            if(section.getIdConfig().equals("multimedia_audios") && mAdapterAudio == null) {

                                List<MultimediaDto> medias = new ArrayList<MultimediaDto>();

                                mAdapterAudio = new AlaCartaAdapter(medias, SlidingTabsBasicFragmentAlaCarta.this, getActivity());
                                mRecyclerView.setAdapter(mAdapterAudio);
                            }
                        }

                    }

                    // The progress bar is hidden after every response, including a null body.
                    pb_alacarta.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    // The counter of the tab goes back to the last page received, so scrolling
                    // asks for the failed page again.
                    if (type.equals("multimedia_videos")) current_page_video = page - 1;
                    if (type.equals("multimedia_audios")) current_page_audio = page - 1;
                    pb_alacarta.setVisibility(View.GONE);
                }
            });

            //Scroll listener
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The end of the list counts as reached when the item count is at most the
                    // last visible position plus one. For example, with 20 items and position 19
                    // visible, 20 <= 20 holds.
                    int mTotalItemCount = linearLayoutManager.getItemCount();
                    int mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // If it is last item visible
                    if (mTotalItemCount <= mLastVisibleItem+1 && type.equals("multimedia_videos") && total_pages_videos > current_page_video && mTotalItemCount > current_page_video * num_elements) {
                        // The counter is advanced before the request, so the next page is asked
                        // for. After page 1, page 2 is requested.
                        current_page_video++;
                        // Request the next page
                        readMoreMultimediaItems(current_page_video, num_elements, lang_f, section, pb_alacarta, mRecyclerView);
                    }

                    if (mTotalItemCount <= mLastVisibleItem+1 && type.equals("multimedia_audios") && total_pages_audios > current_page_audio && mTotalItemCount > current_page_audio * num_elements) {
                        current_page_audio++;
                        // Request the next page
                        readMoreMultimediaItems(current_page_audio, num_elements, lang_f, section, pb_alacarta, mRecyclerView);
                    }
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view was added in instantiateItem, so it has to be removed here.
            container.removeView((View)object);
            Log.i(LOG_TAG, "destroyItem() [position: " + position + "]");
        }
    }

}
