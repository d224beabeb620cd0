/*
 * Stand-in for the statistics library's static facade over Google Analytics: no analytics
 * service is reached; every call is logged and recorded in memory (views, events, the
 * application start, resumed activities, closes) so that tests can check what the app sent.
 */
package com.sytenex.stats;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsManage {

    private static final String TAG = "StatsManage";

    /** View names sent, in order. */
    public static final List<String> views = Collections.synchronizedList(new ArrayList<String>());
    /** Events sent, each as "action|label|value". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** Simple names of the activities resumed. */
    public static final List<String> resumed = Collections.synchronizedList(new ArrayList<String>());
    public static String appName;
    public static String appKind;
    public static int closes;

    public static void inicApplication(Application application, String name, String kind, boolean[] flags) {
        appName = name;
        appKind = kind;
        Log.d(TAG, "inicApplication " + name + " " + kind);
    }

    public static void resumeActivity(Activity activity) {
        resumed.add(activity.getClass().getSimpleName());
    }

    public static void sendView(String name) {
        Log.d(TAG, "view " + name);
        views.add(name);
    }

    public static void sendEvent(String action, String label, Integer value) {
        Log.d(TAG, "event " + action + " " + label + " " + value);
        events.add(action + "|" + label + "|" + value);
    }

    public static void appClose() {
        closes++;
    }

    /** Forgets what was recorded (tests). */
    public static void reset() {
        views.clear();
        events.clear();
        resumed.clear();
        appName = null;
        appKind = null;
        closes = 0;
    }
}
