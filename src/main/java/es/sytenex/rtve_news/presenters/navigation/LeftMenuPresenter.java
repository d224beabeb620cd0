/*
 * Feeds the navigation drawer from the locally saved configuration and relays the user's section
 * choice over EventBus. getSections converts the stored sections and multimedias into view
 * sections. It hands the sections to the view and then posts both lists in a SectionsLoadedEvent.
 * loadSection posts a SectionChangeEvent for the chosen entry.
 */
package es.sytenex.rtve_news.presenters.navigation;

import android.content.Context;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.events.SectionsLoadedEvent;
import es.sytenex.rtve_news.models.managers.SectionManager;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.navigation.ILeftMenuView;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuPresenter implements ILeftMenuPresenter {

    private Context mContext;
    /**
     * Replaced, not refilled, by getSections. It starts empty, so it is not null before the first
     * load.
     */
    private List<Section> mSections;
    private List<Section> mMultimedias;

    private ILeftMenuView mView;

    public LeftMenuPresenter(Context context, ILeftMenuView leftMenuView) {
        mSections = new ArrayList<>();
        mMultimedias = new ArrayList<>();
        mView = leftMenuView;
        mContext = context;
    }

    @Override
    public List<Section> getArraySections() {
        // Returns the live field; after a later getSections call, the field refers to a different
        // list.
        return mSections;
    }

    @Override
    public void getSections() {
        // With no stored configuration or no stored lists, the previous lists remain, and they are
        // empty on first use.
        LocalConfiguration localConfiguration = ConfigurationRepository.getLocalConfig(mContext);

        if (localConfiguration != null) {
            ArrayList<es.sytenex.rtve_news.models.configuration.Section> configSections = localConfiguration.getSections();
            if (configSections != null) {
                mSections = SectionManager.convertLocalConfigSectionsToViewSections(configSections);
                mView.setSections(mSections);
            }
        }
        if (localConfiguration != null) {
            ArrayList<es.sytenex.rtve_news.models.configuration.Section> configSections = localConfiguration.getMultimedias();
            if (configSections != null) {
                mMultimedias = SectionManager.convertLocalConfigSectionsToViewSections(configSections);
            }
        }

        // Posted even when nothing was loaded, so listeners still receive the current lists, which
        // may be empty.
        EventBus.getDefault().post(new SectionsLoadedEvent(mSections, mMultimedias));
    }

    @Override
    public void loadSection(Section section) {
        // The view is not updated here; the switch is left to whoever subscribes to
        // SectionChangeEvent.
        EventBus.getDefault().post(new SectionChangeEvent(section));
    }

    @Override
    public void subscribeEvents() {
        // The guard makes repeated subscribe calls harmless. This presenter only posts: it has no
        // onEvent method, and EventBus rejects such a subscriber, so it stays unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // Nothing to receive.
            }
        }
    }

    @Override
    public void unsubscribeEvents() {
        // The check avoids unregistering a presenter that never got registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
