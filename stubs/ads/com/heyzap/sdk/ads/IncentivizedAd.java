/*
 * Stand-in for the Heyzap SDK's incentivized ad; no ad network is reached. A fetch makes the ad
 * available and displaying an available ad plays it to the end, uses it up and tells the listener
 * that it was completed; when the system property stubs.ads.closedEarly is true, the user closes it
 * before its end and the listener hears that it is incomplete.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {

    private static boolean available;
    private static HeyzapAds.OnIncentiveResultListener listener;

    public static void fetch() {
        available = true;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void display(Activity activity) {
        if (available) {
            available = false;
            System.out.println("Heyzap IncentivizedAd displayed");
            // Called within display here; the Heyzap SDK calls the listener later, once the ad is
            // closed.
            if (listener != null && Boolean.getBoolean("stubs.ads.closedEarly")) {
                listener.onIncomplete("default");
            } else if (listener != null) {
                listener.onComplete("default");
            }
        }
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener resultListener) {
        listener = resultListener;
    }
}
