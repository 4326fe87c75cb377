/*
 * Sets up app-wide analytics once at process start: a Google Analytics instance with two trackers,
 * plus Facebook app-event logging. It also keeps a static reference to itself. Other code reads
 * these statics, so they stay null until onCreate has run.
 */
package com.lanrevo.pierwszapomoc;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lanrevo.pierwszapomoc.utils.GAUtils;

public class BaseApplication extends Application {

	// declarations
	public static GoogleAnalytics analytics;
	public static Tracker localTracker;
	public static Tracker globalTracker;

	// instance defined
	private static BaseApplication instance;

	@Override
	public void onCreate() {

		// google analytics
		super.onCreate();
		analytics = GoogleAnalytics.getInstance(getApplicationContext());
		// The period is in seconds, so hits are batched and sent every 30 minutes.
		analytics.setLocalDispatchPeriod(1800);

		// initialising trackers
		localTracker = analytics.newTracker(GAUtils.TRACKER_LOCAL);
		globalTracker = analytics.newTracker(GAUtils.TRACKER_GLOBAL);

		// enabling advertising features for google trackers
		localTracker.enableExceptionReporting(true);
		globalTracker.enableExceptionReporting(true);

		localTracker.enableAdvertisingIdCollection(true);
		globalTracker.enableAdvertisingIdCollection(true);

		// Automatic activity tracking is turned on for the local tracker alone.
		localTracker.enableAutoActivityTracking(true);

		// facebook analytics
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		// set the instance to this application
		instance = this;
	}

	/**
	 * Returns null until onCreate has finished, since the field is assigned as its last step.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

}
