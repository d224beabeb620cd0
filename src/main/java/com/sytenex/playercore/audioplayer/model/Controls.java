package com.sytenex.playercore.audioplayer.model;

/**
 * The play, pause and stop controls of a player bar. The bar's manager shows play or pause; stop
 * stays as the screen set it.
 */
public class Controls {

    private final CList play;
    private final CList pause;

    public Controls(CList play, CList pause, CList stop) {
        this.play = play;
        this.pause = pause;
    }

    public CList getPlay() {
        return play;
    }

    public CList getPause() {
        return pause;
    }
}
