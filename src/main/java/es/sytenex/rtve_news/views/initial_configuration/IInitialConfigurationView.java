package es.sytenex.rtve_news.views.initial_configuration;

import android.support.v4.app.DialogFragment;

import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.IView;

import java.util.ArrayList;

/**
 * The interface used for showing information
 * while the app navigates through the pages
 * of the initial configuration.
 *
 * The communication includes showing dialogs,
 * navigating through the initial configuration
 * and finishing the configuration.
 */
public interface IInitialConfigurationView extends IView {
    /**
     * Shows the given dialog with the specified tag.
     */
    void showDialog(DialogFragment dialogFragment, String tag);

    /**
     * Moves to the second page of the configuration pager.
     */
    void showSecondPage();

    /**
     * Moves to the third page of the configuration pager.
     */
    void showThirdPage();

    /**
     * Moves to the first page of the configuration pager.
     */
    void showFirstPage();

    /**
     * Gets the current page of the configuration pager.
     * @return  int:    current page
     */
    int getCurrentPage();

    /**
     * Finishes the initial configuration.
     */
    void finishConfiguration(boolean navigate);

    /**
     * Sections to offer on the notifications page. Config3Fragment.setSections turns each one into
     * an unchecked checkbox titled with the section's title, in list order.
     */
    public void setSections(ArrayList<Section> sects);
}
