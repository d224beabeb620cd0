/*
 * Stand-in for Google Analytics' Tracker as handed out by the statistics library: it only carries
 * the tracker's name.
 */
package com.sytenex.stats;

public class Tracker {

    private final String mName;

    public Tracker(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
