/*
 * Contract for the hosted tab fragment: exposes its Fragment, toggles its loader, handles item
 * clicks.
 */
package es.sytenex.rtve_news.views.content.a_la_carta;

import android.support.v4.app.Fragment;

import com.sytenex.apiclient.model.MultimediaDto;

public interface AlaCartaFragmentInterface {
    Fragment getFragment();

    void showLoader();

    void hideLoader();

    void onClickItem(MultimediaDto dto);
}
