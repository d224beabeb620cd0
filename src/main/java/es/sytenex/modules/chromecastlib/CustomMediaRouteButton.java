package es.sytenex.modules.chromecastlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;

/**
 * Cast button whose icon is chosen by resource id: one fixed icon per state, or a looping
 * animation of three frames while connecting.
 */
public class CustomMediaRouteButton extends MediaRouteButton {

    public CustomMediaRouteButton(Context context) {
        super(context);
    }

    public CustomMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRemoteIndicatorDrawable(int resId) {
        setRemoteIndicatorDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Shows the three frames in a loop, each for frameDuration ms. The activity puts the change on
     * its UI thread, since cast callbacks may come from other threads.
     */
    public void setRemoteIndicatorDrawables(Activity activity, final int frameDuration, final int frame1,
                                            final int frame2, final int frame3) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable connecting = new AnimationDrawable();
                connecting.addFrame(ContextCompat.getDrawable(getContext(), frame1), frameDuration);
                connecting.addFrame(ContextCompat.getDrawable(getContext(), frame2), frameDuration);
                connecting.addFrame(ContextCompat.getDrawable(getContext(), frame3), frameDuration);
                connecting.setOneShot(false);
                setRemoteIndicatorDrawable(connecting);
                connecting.start();
            }
        });
    }
}
