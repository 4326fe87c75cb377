package com.lanrevo.pierwszapomoc.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanrevo.pierwszapomoc.BaseApplication;

public class GAUtils {

    public static String TRACKER_LOCAL = "UA-XXXXXXXX-1";
    public static String TRACKER_GLOBAL = "UA-YYYYYYYY-1";

    public static String ZONE = "EUR";
    public static String COUNTRY = "Poland";
    public static String BUSINESS = "Maternal and Infant Nutrition";
    public static String BRAND = "Multibrand";
    public static String SITE = "Poland - ZSWP Pierwsza Pomoc ";
    public static String PROPERTIES = "Mobile";
    public static String TYPE = "Application";
    public static String LANGUAGE = "Polish";

    public enum Categories {
        DEV, // Developer
        SYS, // Device
        APP, // Application
        VIEW, // View
        NAV, // Navigation
        COMP; // Component

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    public enum Actions {
        SHAKE,
        ROTATE,

        LOCK, // Device lock
        NEW_FILE,
        NEW_DIR,
        APNS_NOTIFICATION,
        LOCAL_NOTIFICATION,

        SOUND,

        STARTING, // App is going to launch
        STARTED, // App launched
        BACKGROUND, // App to background
        ACTIVE, // App back to foreground
        EXIT, // App is going to quit

        APPEAR, // View is displayed
        DISAPPEAR, // View is hidden
        LOAD, // View is loaded
        UNLOAD, // View is unloaded

        PUSH, // Navigate to view
        POP, // Navigate from view
        BACK, // Navigate back
        ROOT, // Navigate to root

        TAP,
        WIPE,
        SCROLL,
        VALUE;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    public static void trackScreen(String screenName) {
        Tracker localTracker = BaseApplication.localTracker;
        Tracker globalTracker = BaseApplication.globalTracker;

        trackScreenOnTracker(screenName, localTracker);
        trackScreenOnTracker(screenName, globalTracker);
    }

    public static void trackEvent(Categories category, Actions action, String description) {
        trackEvent(category, action, description, 0);
    }

    public static void trackEvent(Categories category, Actions action, String description, int value) {
        trackEventOnTracker(category, action, description, value, BaseApplication.localTracker);
        trackEventOnTracker(category, action, description, value, BaseApplication.globalTracker);
    }

    public static void trackEventOnTracker(Categories category, Actions action, String description, int value, Tracker tracker) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category.toString())
                .setAction(action.toString())
                .setLabel(description)
                .setValue(value)
                .build());
    }

    public static void trackScreenOnTracker(String screenName, Tracker tracker) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, ZONE)
                .setCustomDimension(2, COUNTRY)
                .setCustomDimension(3, BUSINESS)
                .setCustomDimension(4, BRAND)
                .setCustomDimension(5, SITE)
                .setCustomDimension(6, PROPERTIES)
                .setCustomDimension(7, TYPE)
                .setCustomDimension(9, LANGUAGE)
                .build());
        tracker.setScreenName(null);
    }

}
