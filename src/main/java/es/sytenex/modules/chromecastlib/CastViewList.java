package es.sytenex.modules.chromecastlib;

import android.view.View;

/**
 * Views that act as one cast control: they share a click listener and a visibility.
 */
public class CastViewList {

    private final View[] mViews;

    public CastViewList(View... views) {
        this.mViews = views;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        for (View view : mViews) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(int visibility) {
        for (View view : mViews) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The visibility of the first view, which the others follow.
     */
    public int getVisibility() {
        return mViews.length > 0 ? mViews[0].getVisibility() : View.GONE;
    }
}
