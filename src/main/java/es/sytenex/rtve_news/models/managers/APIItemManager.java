/*
 * Maps API content records into view Items. News records come from ContentItem and multimedia
 * records from Multimedias. Each single-record method reads the API getters, normalises the author
 * block and fills the Item constructor. Its list overload applies it element by element.
 */
package es.sytenex.rtve_news.models.managers;

import android.content.Context;

import com.sytenex.apiclient.model.Multimedias;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.content.ContentItem;
import es.sytenex.rtve_news.models.view.Item;

import java.util.ArrayList;
import java.util.List;

public class APIItemManager {

    /**
     * Copies the API fields across unchanged. The author is the sign's name if it is non-empty,
     * else its firma if non-empty, else "". The avatar and social links turn null into "". Without
     * a sign, all five author fields stay "".
     */
    public static Item convertToItem(ContentItem.Page.Item auxApiItem) {
        String uri = auxApiItem.getUri();
        String htmlURL = auxApiItem.getHtmlUrl();
        String shortTitle = auxApiItem.getShortTitle();
        String id = auxApiItem.getId();
        String longTitle = auxApiItem.getLongTitle();
        String pubDate = auxApiItem.getPublicationDate();
        String modDate = auxApiItem.getModificationDate();
        Long pubDateTimestamp = auxApiItem.getPublicationDateTimestamp();
        String imageSEO = auxApiItem.getImageSEO();
        String summary = auxApiItem.getSummary();
        String text = auxApiItem.getText();
        String author = "";
        String authorAvatar = "";
        String authorTwitter = "";
        String authorFacebook = "";
        String authorGooglePlus = "";

        ContentItem.Sign sign = auxApiItem.getSign();
        if (sign != null) {
            // Example: name "" and firma "X" give author "X"; name null and firma null leave "".
            if (sign.getName() != null && sign.getName().length() > 0) {
                author = sign.getName();
            } else if (sign.getFirma() != null && sign.getFirma().length() > 0) {
                author = sign.getFirma();
            }

            // Within a sign, these four values reach Item as "" rather than null.
            authorAvatar = sign.getPhoto() == null ? "" : sign.getPhoto();
            authorTwitter = sign.getTwitter() == null ? "" : sign.getTwitter();
            authorFacebook = sign.getFacebook() == null ? "" : sign.getFacebook();
            authorGooglePlus = sign.getGooglePlus() == null ? "" : sign.getGooglePlus();
        }

        String newsRelated = auxApiItem.getNewsRelatedRef();
        String multimedia = auxApiItem.getMultimediaDestacadoRef();
        // Keeps only the text after the last slash of the main category ref. For example,
        // "a/b/123" gives "123". A ref without a slash stays whole, since lastIndexOf returns -1
        // and the cut starts at 0. A trailing slash gives "". A null ref leaves "".
        String section = "";
        if (auxApiItem.getMainCategoryRef() != null) {
            section = auxApiItem.getMainCategoryRef();
            section = section.substring(section.lastIndexOf("/") + 1);
        }
        String title = auxApiItem.getTitle();
        String relatedRef = auxApiItem.getMultimediaRelatedRef();

        // The author is passed in two argument slots. The slot after relatedRef gets "" and the
        // last two slots get false.
        return new Item(uri, htmlURL, shortTitle, id, longTitle,
                pubDate, modDate, pubDateTimestamp, imageSEO, summary, text,
                author, authorAvatar, author, authorTwitter,
                authorFacebook, authorGooglePlus,
                newsRelated, multimedia, section, title, relatedRef, "", false, false);
    }

    /**
     * Output has the same size and order as the input. A null list, or a null element, throws
     * NullPointerException.
     */
    public static ArrayList<Item> convertToItem(List<ContentItem.Page.Item> auxApiItems) {
        ArrayList<Item> items = new ArrayList<>();

        for (int i = 0; i < auxApiItems.size(); i++) {
            items.add(convertToItem(auxApiItems.get(i)));
        }

        return items;
    }


    /**
     * Multimedia counterpart with the same author rules. Here summary, text and the three
     * reference slots are always "". The section is a fixed resource string, and the item's
     * content type goes where the news version passes "".
     */
    public static Item convertMultimediaToItem(Multimedias.Page.Item auxApiItem, Context context) {
        String uri = auxApiItem.getUri();
        String htmlURL = auxApiItem.getHtmlUrl();
        String shortTitle = auxApiItem.getShortTitle();
        String id = auxApiItem.getId();
        String longTitle = auxApiItem.getLongTitle();
        String pubDate = auxApiItem.getPublicationDate();
        String modDate = auxApiItem.getModificationDate();
        Long pubDateTimestamp = auxApiItem.getPublicationDateTimestamp();
        String imageSEO = auxApiItem.getImageSEO();
        String author = "";
        String authorAvatar = "";
        String authorTwitter = "";
        String authorFacebook = "";
        String authorGooglePlus = "";
        Multimedias.Page.Item.Sign sign = auxApiItem.getSign();
        if (sign != null) {

            if (sign.getName() != null && sign.getName().length() > 0) {
                author = sign.getName();
            } else if (sign.getFirma() != null && sign.getFirma().length() > 0) {
                author = sign.getFirma();
            }

            authorAvatar = sign.getPhoto() == null ? "" : sign.getPhoto();
            authorTwitter = sign.getTwitter() == null ? "" : sign.getTwitter();
            authorFacebook = sign.getFacebook() == null ? "" : sign.getFacebook();
            authorGooglePlus = sign.getGooglePlus() == null ? "" : sign.getGooglePlus();
        }
        // Every multimedia item gets the same section, read from the multimedia_id string
        // resource, so a Context is required.
        String section = context.getString(R.string.multimedia_id);
        String title = auxApiItem.getTitle();
        String type = auxApiItem.getContentType();

        return new Item(uri, htmlURL, shortTitle, id, longTitle,
                pubDate, modDate, pubDateTimestamp, imageSEO, "", "",
                author, authorAvatar, author, authorTwitter,
                authorFacebook, authorGooglePlus,
                "", "", section, title, "", type, false, false);
    }

    /**
     * Same size and order as the input; each element uses the same context.
     */
    public static ArrayList<Item> convertMultimediaToItem(List<Multimedias.Page.Item> auxApiItems, Context context) {
        ArrayList<Item> items = new ArrayList<>();

        for (int i = 0; i < auxApiItems.size(); i++) {
            items.add(convertMultimediaToItem(auxApiItems.get(i), context));
        }

        return items;
    }

}
