package com.sytenex.playercore.audioplayer.model;

/**
 * The play, pause and stop controls of a player bar.
 */
public class Controls {

    private final CList play;
    private final CList pause;
    private final CList stop;

    public Controls(CList play, CList pause, CList stop) {
        this.play = play;
        this.pause = pause;
        this.stop = stop;
    }

    public CList getPlay() {
        return play;
    }

    public CList getPause() {
        return pause;
    }

    public CList getStop() {
        return stop;
    }
}
