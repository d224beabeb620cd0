/*
 * Side navigation drawer that lists news sections. Each constructor inflates the menu layout into
 * the drawer, creates a LeftMenuPresenter and asks it for sections. The presenter answers through
 * setSections, which drops the weather entry when the app configuration says so, builds the list
 * adapter and routes item clicks back to the presenter. reload refreshes the region label from the
 * local configuration and fetches sections again, so the list is rebuilt through the same path.
 */
package es.sytenex.rtve_news.views.navigation;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.MenuItemsAdapter;
import es.sytenex.rtve_news.interfaces.OnClickMenu;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.navigation.ILeftMenuPresenter;
import es.sytenex.rtve_news.presenters.navigation.LeftMenuPresenter;

import java.util.List;

public class LeftMenuView extends NavigationView implements ILeftMenuView {
    private Context mContext;
    private LayoutInflater mInflater;

    private ILeftMenuPresenter presenter;

    private ListView mItemsList;
    private ProgressBar mProgress;
    private MenuItemsAdapter mItemsAdapter;
    private TextView textViewRegion;

    /**
     * @param context
     */
    public LeftMenuView(Context context) {
        super(context);
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLayout();
        ButterKnife.bind(this);
        presenter = new LeftMenuPresenter(mContext, this);
        presenter.getSections();
    }

    /**
     * @param context
     * @param attrs
     */
    public LeftMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLayout();
        ButterKnife.bind(this);
        presenter = new LeftMenuPresenter(mContext, this);
        presenter.getSections();
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public LeftMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLayout();
        presenter = new LeftMenuPresenter(mContext, this);
        presenter.getSections();
    }

    private void initLayout() {
        // Inflating with this as root attaches the menu layout as a child of the drawer, so the
        // findViewById calls that follow search that layout.
        mInflater.inflate(R.layout.layout_left_menu, this);
        mItemsList = (ListView) findViewById(R.id.menu_items_list);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        textViewRegion = (TextView) findViewById(R.id.textViewRegion);

    }


    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showSections() {
        mItemsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSections() {
        mItemsList.setVisibility(View.GONE);
    }

    /**
     * @param sections
     */
    @Override
    public void setSections(List<Section> sections) {
        // REMOVE WEATHER IF HIDE REGIONS WEATHER SET IN THE APPCONFIG
        LocalConfiguration mLocalConfig = ConfigurationRepository.getLocalConfig(mContext);
        String stateId = mLocalConfig.getState().getUid();
        AppConfiguration appConfig = ConfigurationRepository.getAppConfig(mContext);
        List<String> appConfigRegions = appConfig.getRegionsWeather();
        // Weather is removed only when hideRegionsWeather is true and either no region list is
        // configured or the list contains the user's state uid. Example: with the list [A, B],
        // state B drops the weather entry and state C keeps it; with a null list, every state
        // drops it.
        if((appConfigRegions == null || appConfigRegions.contains(stateId)) && appConfig.hideRegionsWeather()) {
            for(Section section : sections) {
                if (section.getId().equals(mContext.getString(R.string.weather_id))) {
                    // The removal edits the caller's list in place. The break that follows stops
                    // the loop before the iterator advances over the modified list, so only the
                    // first matching entry is removed.
                    sections.remove(section);
                    break;
                }
            }
        }

        mItemsAdapter = new MenuItemsAdapter(mContext, sections, new OnClickMenu() {
            @Override
            public void onClick(View view, int position) {
                Log.d("MENU", "position clicked: " + position);
                // The clicked section's id is passed to the adapter before the presenter is asked
                // to load that section.
                mItemsAdapter.setLastSelectedSection(mItemsAdapter.getItem(position).getId());
                presenter.loadSection(mItemsAdapter.getItem(position));
            }
        });
        mItemsList.setAdapter(mItemsAdapter);
        // A freshly built adapter starts with its first row selected and checked, so every rebuild
        // resets the selection to the top.
        mItemsList.setSelection(0);
        mItemsList.setItemChecked(0, true);
    }

    @Override
    public void hideMenu() {
    }



    /**
     * Update the region and force to update the menu
     */
    @Override
    public void reload() {
        LocalConfiguration mLocalConfig = ConfigurationRepository.getLocalConfig(mContext);
        // Only the region label changes here; the list itself is rebuilt when the presenter calls
        // setSections again.
        textViewRegion.setText(mLocalConfig.getState().getTranslated());
        presenter.getSections();
    }

    /**
     * Force to clear the cache images icons menu
     */
    @Override
    public void clearIcons() {
        // clearCache is called on the adapter class rather than on mItemsAdapter, so this does not
        // depend on setSections having run.
        MenuItemsAdapter.clearCache();
    }

    /**
     * @param idSection
     */
    @Override
    public void setSelectedSection(String idSection) {
        // Precondition: setSections must have run at least once, since mItemsAdapter is only
        // created there.
        mItemsAdapter.setLastSelectedSection(idSection);
    }
}
