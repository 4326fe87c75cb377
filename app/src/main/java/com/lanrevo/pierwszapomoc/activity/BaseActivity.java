package com.lanrevo.pierwszapomoc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.lanrevo.pierwszapomoc.utils.GAUtils;

public class BaseActivity extends Activity {

    /**
     * Google Analytics event hook; currently sends nothing.
     */
    protected void hitGoogleAnalytics(String category, String eventName) {
    }

    /**
     * Called when screen is shown for the first time to the user (Activity in Android).
     */
    protected void trackScreen() {
        // This gives the concrete subclass name, for example "MainActivity". Renaming a subclass
        // therefore renames its reported screen.
        String name = this.getClass().getSimpleName();
        GAUtils.trackScreen(name);
    }
    
    /**
     * Called whenever event is initialized by the user in screen from the first time to the user (Activity in Android).
     */
    protected void trackEvent(GAUtils.Categories category, GAUtils.Actions action, String lable) {
        GAUtils.trackEvent(category, action, lable);
    }

    /**
     * Tracks a screen under the given name.
     */
    protected void trackScreenName(String screenName) {
        GAUtils.trackScreen(screenName);
    }
    
    /**
     * Hit single Facebook Analytics and custom event.
     */
    protected void hitFacebookAnalytics(String category, String eventName) {
        // The category argument is ignored. The event name is sent both as the event and as its
        // "Value" parameter.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle parameters = new Bundle();
        parameters.putString("Value", eventName);
        logger.logEvent(eventName, parameters);
    }
}
