/*
 * Routes the app between its screens from a single shared helper. Each method checks the runtime
 * type of the calling context and either swaps a fragment inside that activity or starts another
 * activity through an Intent, sometimes finishing the caller so it does not stay underneath. The
 * addToBackStack flag means different things on the two paths: for fragment transactions it
 * decides whether Back can undo the swap, and for intents a false value adds task-clearing flags.
 * The shared state is the lazily created instance and the weather-detail flag, which
 * navigateToWeatherWebViewContent sets together with a static flag on WeatherWebViewActivity.
 */
package es.sytenex.rtve_news.contributours;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.searcher.fragments.ContentSearcherFragment;
import es.sytenex.rtve_news.searcher.fragments.IShowSearcherElements;
import es.sytenex.rtve_news.searcher.fragments.SemiTransparentFragment;
import es.sytenex.rtve_news.searcher.fragments.SwipeRefreshListFragmentFragment;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.contact.ContactActivity;
import es.sytenex.rtve_news.views.content.ContentActivity;
import es.sytenex.rtve_news.views.content.ContentDetailActivity;
import es.sytenex.rtve_news.views.content.ContentDetailFragment;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.content.HomeContentFragment;
import es.sytenex.rtve_news.views.content.NoCollapseWebViewActivity;
import es.sytenex.rtve_news.views.content.SectionContentFragment;
import es.sytenex.rtve_news.views.content.SimpleWebViewActivity;
import es.sytenex.rtve_news.views.content.WeatherWebViewActivity;
import es.sytenex.rtve_news.views.content.a_la_carta.AlaCartaActivity;
import es.sytenex.rtve_news.views.content.sports_results.NavigationSportResultActivity;
import es.sytenex.rtve_news.views.content.sports_results.SportsDetailsActivity;
import es.sytenex.rtve_news.views.inapp_configuration.InappConfigurationActivity;

public class NavigationHelper {

    /**
     * The one helper returned to every caller, created on the first getInstance call.
     */
    private static NavigationHelper instance = null;

    /**
     * Becomes true only in navigateToWeatherWebViewContent. Otherwise it changes only through the
     * setter, so callers must reset it themselves.
     */
    boolean detailWheatherClicked = false;

    /**
     * A private constructor forces all access through getInstance.
     */
    private NavigationHelper() {
        super();
    }

    public boolean isDetailWheatherClicked() {
        return detailWheatherClicked;
    }

    public void setDetailWheatherClicked(boolean detailWheatherClicked) {
        this.detailWheatherClicked = detailWheatherClicked;
    }

    public static NavigationHelper getInstance() {
        if (instance == null) {
            instance = new NavigationHelper();
        }
        return instance;
    }

    /**
     * The type checks run in order, so a context matching several types takes the first branch. A
     * context of any other type does nothing. Inside HomeActivity the home fragment is swapped in
     * place; from the other two activities HomeActivity is started and the caller is finished.
     */
    public void navigateToHome(Context currentActivity, boolean addToBackStack) {
        if (currentActivity instanceof HomeActivity) {
            FragmentManager fragmentManager = ((HomeActivity) currentActivity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            HomeContentFragment contentFragment = HomeContentFragment.newInstance();
            // The fragment replaces whatever is in content_frame. The tag lets it be looked up
            // later by name.
            transaction.replace(R.id.content_frame, contentFragment, "HomeContentFragment");
            if (addToBackStack) {
                transaction.addToBackStack("HomeContentFragment");
            }
            // Unlike a plain commit, this does not throw when the activity has already saved its
            // state, but the change can be lost if the state is restored.
            transaction.commitAllowingStateLoss();
        } else if (currentActivity instanceof ContentActivity) {
            Intent intent = new Intent(currentActivity, HomeActivity.class);
            if (!addToBackStack) {
                // NEW_TASK with CLEAR_TASK empties the existing task, so the new HomeActivity
                // becomes its root and Back leaves the app instead of returning to the caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            currentActivity.startActivity(intent);
            ((ContentActivity) currentActivity).finish();
        } else if (currentActivity instanceof RTVENewsActivity) {
            Intent intent = new Intent(currentActivity, HomeActivity.class);
            if (!addToBackStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            currentActivity.startActivity(intent);
            ((RTVENewsActivity) currentActivity).finish();
        }
    }

    /**
     * Inside ContentActivity the section fragment is swapped in place. From HomeActivity or
     * ContentDetailActivity a ContentActivity is started, carrying the section under the "SECTION"
     * extra. Other activity types do nothing.
     */
    public void navigateToSection(Activity currentActivity, Section section, boolean addToBackStack) {
        if (currentActivity instanceof ContentActivity) {
            FragmentManager fragmentManager = ((ContentActivity) currentActivity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            SectionContentFragment contentFragment = SectionContentFragment.newInstance(section);
            transaction.replace(R.id.content_frame, contentFragment, "ContentFragment");
            if (addToBackStack) {
                transaction.addToBackStack("ContentFragment");
            }
            transaction.commitAllowingStateLoss();
        } else if (currentActivity instanceof HomeActivity) {
            Intent intent = new Intent(currentActivity, ContentActivity.class);
            intent.putExtra("SECTION", section);
            if (!addToBackStack) {
                // CLEAR_TOP removes any activities above an existing ContentActivity in the task
                // instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            currentActivity.startActivity(intent);
            // The caller is finished after the start call so it is not left beneath the new
            // ContentActivity.
            currentActivity.finish();
        } else if (currentActivity instanceof ContentDetailActivity) {
            Intent intent = new Intent(currentActivity, ContentActivity.class);
            intent.putExtra("SECTION", section);
            if (!addToBackStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            currentActivity.startActivity(intent);
            currentActivity.finish();
        }
    }

    /**
     * The configuration screen opens from any context. Only the web-view, sports-details and
     * à-la-carta screens are finished; every other caller stays on the stack beneath it.
     */
    public void navigateToConfig(Context context, boolean addToBackStack) {
        Intent intent = new Intent(context, InappConfigurationActivity.class);
        if (!addToBackStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof WeatherWebViewActivity || context instanceof SimpleWebViewActivity || context instanceof SportsDetailsActivity || context instanceof AlaCartaActivity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Same pattern as navigateToConfig but opens ContactActivity, finishing the caller only for
     * the same four activity types.
     */
    public void navigateToContact(Context currentActivity, boolean addToBackStack) {
        Intent intent = new Intent(currentActivity, ContactActivity.class);
        if (!addToBackStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        currentActivity.startActivity(intent);

        if (currentActivity instanceof WeatherWebViewActivity || currentActivity instanceof SimpleWebViewActivity || currentActivity instanceof SportsDetailsActivity || currentActivity instanceof AlaCartaActivity) {
            ((Activity) currentActivity).finish();
        }
    }

    /**
     * From HomeActivity the detail is started plainly. From ContentActivity it is started for a
     * result, so ContentActivity receives the outcome under ContentDetailActivity.REQUEST_CODE.
     * Inside ContentDetailActivity the detail fragment is swapped in place. The item travels under
     * the "ITEM" extra.
     */
    public void navigateToContentDetail(Activity currentActivity, Item item, boolean addToBackStack) {
        if (currentActivity instanceof HomeActivity) {
            Intent intent = new Intent(currentActivity, ContentDetailActivity.class);
            if (!addToBackStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("ITEM", item);
            currentActivity.startActivity(intent);
        } else if (currentActivity instanceof ContentActivity) {
            Intent intent = new Intent(currentActivity, ContentDetailActivity.class);
            if (!addToBackStack) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("ITEM", item);
            currentActivity.startActivityForResult(intent, ContentDetailActivity.REQUEST_CODE);
        } else if (currentActivity instanceof ContentDetailActivity) {
            FragmentManager fragmentManager = ((ContentDetailActivity) currentActivity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ContentDetailFragment contentDetailFragment = ContentDetailFragment.newInstance(item);
            transaction.replace(R.id.content_frame, contentDetailFragment, "ContentDetailFragment");
            if (addToBackStack) {
                transaction.addToBackStack("ContentDetailFragment");
            }
            // A plain commit throws IllegalStateException if called after the activity has saved
            // its state, unlike the commitAllowingStateLoss used in navigateToHome and
            // navigateToSection.
            transaction.commit();
        }
    }

    /**
     * Always opens a new ContentDetailActivity for a result, whatever the caller's type. A related
     * item therefore stacks a new detail screen instead of replacing the fragment.
     */
    public void navigateToRelatedContentDetail(Activity currentActivity, Item item, boolean addToBackStack) {
        Intent intent = new Intent(currentActivity, ContentDetailActivity.class);
        if (!addToBackStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("ITEM", item);
        currentActivity.startActivityForResult(intent, ContentDetailActivity.REQUEST_CODE);
    }

    /**
     * Sends the item as plain text through the system chooser. The short title is used as both
     * subject and title. The body is the news link for the item id, then a newline, then the SEO
     * image URL.
     */
    public void showShareDialog(Context context, Item item) {
        // Construimos el intent para compartir
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, item.getShortTitle());
        sharingIntent.putExtra(Intent.EXTRA_TITLE, item.getShortTitle());
        // Starts empty because concatenating a null String would insert the literal text "null".
        // For example, an item without an image yields the link followed by a bare newline.
        String imageUrl = "";
        if (item.getImageSEO() != null) {
            imageUrl = item.getImageSEO();
        }
        String text = "http://www.news.example/n/" + item.getId() + "\n" + imageUrl;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    // FRAGMENT NOTICIASACTIVITY

    public void showSemiTransparentFragment(RTVENewsActivity activity, boolean addToBackStack, int content) {
        // Uses add, not replace, so the overlay sits on top of the existing content in the given
        // container. clearLastFragment can only remove it when it was added to the back stack.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SemiTransparentFragment semiTrasnparentFragment = SemiTransparentFragment.newInstance();
        transaction.add(content, semiTrasnparentFragment, "SemiTransparentFragment");
        if (addToBackStack) {
            transaction.addToBackStack("SemiTransparentFragment");
        }
        transaction.commit();
    }

    /**
     * Pops the most recent back-stack entry. The pop runs asynchronously and does nothing when the
     * stack is empty.
     */
    public void clearLastFragment(RTVENewsActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.popBackStack();
    }

    /**
     * Results always go into the fixed fl_container_resultsSearcher container. The keywords and
     * callback are handed to the list fragment when it is built.
     */
    public void navigateToSearchFragment(RTVENewsActivity activity, boolean addToBackStack, String keywords, IShowSearcherElements iShowSearcherElements) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SwipeRefreshListFragmentFragment swipeRefreshListFragmentFragment = SwipeRefreshListFragmentFragment.newInstance(keywords, iShowSearcherElements);
        transaction.replace(R.id.fl_container_resultsSearcher, swipeRefreshListFragmentFragment, "SwipeRefreshListFragmentFragment");
        if (addToBackStack) {
            transaction.addToBackStack("SwipeRefreshListFragmentFragment");
        }
        transaction.commit();
    }

    /**
     * The target container is supplied by the caller instead of being fixed.
     */
    public void navigateToContentSearchFragment(RTVENewsActivity activity, boolean addToBackStack, String keywords, int content) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ContentSearcherFragment contentSearcherFragment = ContentSearcherFragment.newInstance(keywords);
        transaction.replace(content, contentSearcherFragment, "ContentSearcherFragment");
        if (addToBackStack) {
            transaction.addToBackStack("SwipeRefreshListFragmentFragment");
        }
        transaction.commit();
    }

    // \ FRAGMENT NOTICIASACTIVITY

    // AÑADIDO PARA EL TIEMPO
    public void navigateToWeatherWebViewContent(Context context, String url, boolean clear) {

        // Both flags are updated before the weather screen is launched, so they already hold the
        // new values when it starts.
        WeatherWebViewActivity.backpressed = false;
        detailWheatherClicked = true;

        Intent intent = new Intent(context, WeatherWebViewActivity.class);
        // Here the flag works the opposite way to addToBackStack: true adds the clearing flags.
        if (clear) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // WeatherWebViewActivity must read the URL back under this same key.
        intent.putExtra("url_wheather", url);
        context.startActivity(intent);

        // A WeatherWebViewActivity caller is not in this list, so it is left running.
        if (context instanceof SimpleWebViewActivity || context instanceof SportsDetailsActivity || context instanceof AlaCartaActivity) {
            ((Activity) context).finish();
        }
    }


    /**
     * setFlags overwrites any flags already on the intent, and clearing is always applied. The
     * "SECTION" key matches navigateToSection, so ContentActivity reads the section the same way
     * on both paths.
     */
    public void navigateToContentActivityBySection(Context mContext, Section datos) {
        Intent intent = new Intent(mContext, ContentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SECTION", datos);
        mContext.startActivity(intent);
        if (mContext instanceof WeatherWebViewActivity || mContext instanceof SimpleWebViewActivity || mContext instanceof SportsDetailsActivity || mContext instanceof AlaCartaActivity) {
            ((Activity) mContext).finish();
        }
    }


    /**
     * Starts the sports details screen without task flags. It finishes the caller only when the
     * caller is a weather, simple web-view or à-la-carta screen.
     */
    public void navigateToSportsDetails(Context mContext, boolean addToBackStack) {
        Intent intent = new Intent(mContext, SportsDetailsActivity.class);
        mContext.startActivity(intent);
        if (mContext instanceof WeatherWebViewActivity || mContext instanceof SimpleWebViewActivity || mContext instanceof AlaCartaActivity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * section must be non-null, since equals is called on it. When it matches the traffic_id
     * string, the traffic page opens in NoCollapseWebViewActivity instead of
     * SimpleWebViewActivity.
     */
    public void navigateToSimpleWebView(Context mContext, boolean addToBackStack, String url, String section) {
        Intent intent = new Intent(mContext, SimpleWebViewActivity.class);
        if (section.equals(mContext.getString(R.string.traffic_id))) {
            intent = new Intent(mContext, NoCollapseWebViewActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both web-view targets receive the page as "url" and the section as "id".
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("id", section);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        if (mContext instanceof WeatherWebViewActivity || mContext instanceof SportsDetailsActivity || mContext instanceof AlaCartaActivity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Uses the same "url" and "id" bundle keys as navigateToSimpleWebView. A SportsDetailsActivity
     * caller is not finished, so it stays beneath the results screen.
     */
    public void navigateToSimpleSportResultsWebView(Context mContext, String url, String section) {
        Intent intent = new Intent(mContext, NavigationSportResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("id", section);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        if (mContext instanceof SimpleWebViewActivity || mContext instanceof WeatherWebViewActivity || mContext instanceof AlaCartaActivity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Opens the à-la-carta screen with clearing flags. It finishes the caller when the caller is a
     * weather, simple web-view or sports-details screen.
     */
    public void navigateToAlaCarta(Context mContext, boolean addToBackStack, String url, String section) {
        Intent intent = new Intent(mContext, AlaCartaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        if (mContext instanceof WeatherWebViewActivity || mContext instanceof SimpleWebViewActivity || mContext instanceof SportsDetailsActivity) {
            ((Activity) mContext).finish();
        }
    }

}
