/*
 * Stand-in for the statistics library's Google Analytics session manager: it keeps the tracker
 * the app sets.
 */
package com.sytenex.stats;

public class GoogleAnalyticsSessionManager {

    private static Tracker sTracker;

    public static void setTracker(Tracker tracker) {
        sTracker = tracker;
    }

    public static Tracker getTracker() {
        return sTracker;
    }
}
