/*
 * Contract for the screen hosting a content list, extending IView: replacing or appending items,
 * turning off load-more, progress, opening an item's detail, the content frame, the drawer,
 * dialogs, multimedia given as an untyped object, navigation to contact, config, a section list or
 * home, the section id, a web view, no-results and connection-error states, and going back with a
 * result code.
 */
package es.sytenex.rtve_news.views.content;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;

import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.IView;

import java.util.ArrayList;

public interface IContentView extends IView {

    void setItems(ArrayList<Item> news);

    void addItems(ArrayList<Item> news);

    void disableLoadMore();

    void showProgress();

    void hideProgress();

    void navigateToContentDetail(Item newsItem);

    FrameLayout getContentFrame();

    void openDrawer();

    void closeDrawer(DrawerLayout.DrawerListener listener);

    void showDialog(DialogFragment dialogFragment, String tag);

    void initMultimedia(Object multimediaObject);

    void navigateToContact();

    void navigateToConfig();
    void navigateToContentList(Section section);

    void navigateToHome(Section section);

    String getIdSection();

    void showWebView();

    void showNoResults();

    void showErrorConection();

    void goBack(int resultCode);
}
