package com.sytenex.playercore.audioplayer.model;

import android.view.View;

/**
 * Views that act as one control, e.g. the play button of the collapsed and of the expanded bar.
 */
public class CList {

    private final View[] views;

    public CList(View... views) {
        this.views = views;
    }

    public void setVisibility(int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
