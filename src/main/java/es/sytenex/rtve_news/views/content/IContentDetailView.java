/*
 * Contract for the item-detail screen, extending IView: progress, loading an item and its header,
 * dialogs, related and other-news lists with set and add variants, the drawer, the current item,
 * starting and stopping multimedia given as an untyped object, the section id, going back with a
 * result code, navigation to home, contact, config or a section list, fragment changes and
 * collapsing the header.
 */
package es.sytenex.rtve_news.views.content;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;

import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.IView;

import java.util.ArrayList;

public interface IContentDetailView extends IView {

    void showProgress();

    void hideProgress();

    void loadItem(Item newsItem);

    /**
     * iconResource is a boxed Integer, so callers may pass null.
     */
    void setHeader(String urlImage, SpannableString title, Integer iconResource);

    void showDialog(DialogFragment dialogFragment, String tag);


    void setRelatedItems(ArrayList<Item> relatedItems);

    void addRelatedItems(ArrayList<Item> relatedItems);

    void setOtherNewsItems(ArrayList<Item> otherItems);

    void addOtherNewsItems(ArrayList<Item> otherItems);

    void showRelatedItems();

    void hideRelatedItems();

    void openDrawer();

    boolean isDrawerOpen();

    void closeDrawer(DrawerLayout.DrawerListener listener);

    Item getCurrentItem();

    void initMultimedia(Object multimediaObject);

    void stopMultimedia(Object multimediaObject);

    String getIdSection();

    void goBack(int resultCode);

    void navigateToHome(Section section);

    void navigateToContact();

    void navigateToConfig();

    void navigateToContentList(Section section);

    void onFragmentChange(ContentDetailFragment contentFragment);

    void collapseHeader();
}
