/*
 * Stand-in for the maker's statistics library (com.sytenex.stats, a wrapper around Google
 * Analytics): the Application base class that hands out trackers.
 */
package com.sytenex.stats;

import android.app.Application;

import java.util.EnumMap;
import java.util.Map;

public class StatsLib extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final Map<TrackerName, Tracker> mTrackers = new EnumMap<>(TrackerName.class);

    public synchronized Tracker getTracker(TrackerName trackerId) {
        Tracker tracker = mTrackers.get(trackerId);
        if (tracker == null) {
            tracker = new Tracker(trackerId.name());
            mTrackers.put(trackerId, tracker);
        }
        return tracker;
    }
}
