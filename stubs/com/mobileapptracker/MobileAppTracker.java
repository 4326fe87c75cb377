/*
 * Stand-in for the MobileAppTracker SDK (com.mobileapptracker), which no registry here serves:
 * only the members the app calls. It keeps the identifiers it is given and logs what it would
 * measure; nothing is sent.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {

    private static MobileAppTracker instance;

    private final String advertiserId;
    private String androidId;
    private String deviceId;
    private String macAddress;
    private String referralSource;

    private MobileAppTracker(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) {
            instance = new MobileAppTracker(advertiserId);
        }
        return instance;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setReferralSources(Activity activity) {
        referralSource = activity.getCallingPackage();
    }

    public void measureSession() {
        Log.i("MobileAppTracker", "session: advertiser=" + advertiserId + " androidId=" + androidId
                + " deviceId=" + deviceId + " mac=" + macAddress + " referrer=" + referralSource);
    }
}
