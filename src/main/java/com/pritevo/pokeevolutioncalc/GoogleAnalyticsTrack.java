/*
 * Application subclass that hands out Google Analytics trackers. A tracker is created the first
 * time each TrackerName is requested and cached in mTrackers, so later calls reuse it.
 */
package com.pritevo.pokeevolutioncalc;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticsTrack extends Application {
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    public static int GENERAL_TRACKER = 0;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so two callers cannot both miss the map and create two trackers for one key.
     * Every tracker uses the same PROPERTY_ID, verbose logging and advertising-id collection.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        Log.d("analytics", "hey");
        if (!mTrackers.containsKey(trackerId)) {
            Log.d("analytics", "hey2");
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker t = analytics.newTracker(PROPERTY_ID);
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
