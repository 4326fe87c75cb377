package com.lanrevo.pierwszapomoc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.appevents.AppEventsLogger;
import com.lanrevo.pierwszapomoc.utils.GAUtils;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Google Analytics event hook; currently sends nothing.
     */
    protected void hitGoogleAnalytics(String category, String eventName) {
    }

    /**
     * Called when screen is shown for the first time to the user (Activity in Android).
     */
    protected void trackScreen() {
        // This uses the runtime subclass name, not "BaseFragmentActivity". Renaming a subclass
        // changes the screen name reported for it.
        String name = this.getClass().getSimpleName();
        GAUtils.trackScreen(name);
    }

    /**
     * Tracks a screen under the given name.
     */
    protected void trackScreenName(String screenName) {
        GAUtils.trackScreen(screenName);
    }

    /**
     * Called whenever event is initialized by the user in screen from the first time to the user (Activity in Android).
     */
    protected void trackEvent(GAUtils.Categories category, GAUtils.Actions action, String lable) {
        GAUtils.trackEvent(category, action, lable);
    }
    
    /**
     * Hit single Facebook Analytics and custom event.
     */
    protected void hitFacebookAnalytics(String category, String eventName) {
        // The category is not sent. The event name doubles as the event key and the "Value"
        // parameter.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle parameters = new Bundle();
        parameters.putString("Value", eventName);
        logger.logEvent(eventName, parameters);
    }
}
