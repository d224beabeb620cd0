package es.sytenex.modules.chromecastlib.interfaces;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import es.sytenex.modules.chromecastlib.CastListener;
import es.sytenex.modules.chromecastlib.CastViewList;
import es.sytenex.modules.chromecastlib.CustomMediaRouteButton;

public interface RtveCast {
    void build (Activity currentActivity);
    void init(CustomMediaRouteButton castButton);
    void init(CustomMediaRouteButton castButton, String title, String subtitle, String cover, String streamUrl, String streamType, CastListener castListener);
    /**
     * Same as the previous overload plus streamUrl2; it sits before streamType, so positional
     * string arguments are easy to swap.
     */
    void init(CustomMediaRouteButton castButton, String title, String subtitle, String cover, String streamUrl, String streamUrl2, String streamType, CastListener listener);
    void stop();
    void resume();
    /**
     * Icons are boxed Integers, so null can be passed; how null is treated is up to the
     * implementation.
     */
    void setCastIcons(Integer connectedICon, Integer connectingIcon, Integer disconnectedIcon, Integer playIcon, Integer pauseIcon, Integer stopIcon);
    int getCurrentPosition();
    /**
     * Controls are grouped by action; one CastViewList per action.
     */
    void setChromecastControls(CastViewList playItemList, CastViewList pauseItemList, CastViewList stopItemList, CastViewList muteItemList, SeekBar seekBar, TextView selectedInmersiveSeg, TextView selectedInmersiveSeg2, TextView titleView);
	void castEnableSubtitles(boolean enable);
    boolean isRemoteMediaLoaded();
    boolean isChromeCastConnected();
    String getRemoteMediaLoaded();
    boolean isPlaying();
}
