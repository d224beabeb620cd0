/*
 * Declares what a cast controller offers. It is built against an Activity and bound to a
 * CustomMediaRouteButton. It can be given the media to send: an id, a stream URL, an optional
 * subtitle URL, display texts, an image URL and a CastListener. It also offers playback actions,
 * icon and on-screen control binding, a subtitle switch, and queries about the connection and the
 * loaded media.
 */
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
    void init(CustomMediaRouteButton castButton, String id, String url, String title, String subtitle, String imageUrl, CastListener castListener);
    /**
     * Same as the previous overload plus urlVtt, the subtitles' URL; it sits right after url, so
     * positional string arguments are easy to swap.
     */
    void init(CustomMediaRouteButton castButton, String id, String url, String urlVtt, String title, String subtitle, String imageUrl, CastListener castListener);
    void stop();
    void resume();
    /**
     * The icons are boxed Integers, so callers may pass null. How null is handled is left to the
     * implementation.
     */
    void setCastIcons(Integer connectedIcon, Integer disconnectedIcon, Integer mediaLoadedIcon, Integer connecting1, Integer connecting2, Integer connecting3);
    int getCurrentPosition();
    /**
     * Controls are passed as CastViewList groups, so several play, pause, stop or track-chooser
     * views can be bound at once.
     */
    void setChromecastControls(CastViewList playButtons, CastViewList pauseButtons, CastViewList stopButtons, CastViewList tracksChooserButton, SeekBar seekBar, TextView duration, TextView currentPosition, TextView timeLeft);
	void castEnableSubtitles(boolean enable);
    boolean isRemoteMediaLoaded();
    boolean isChromeCastConnected();
    String getRemoteMediaLoaded();
    boolean isPlaying();
}
