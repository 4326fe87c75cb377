/*
 * Stand-in for the Google Analytics SDK (com.google.android.gms.analytics), which no registry
 * here serves: only the members the app calls. Trackers write their hits to the log; nothing is
 * dispatched.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private int localDispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Seconds between batches; kept only, as this stand-in dispatches nothing.
     */
    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
