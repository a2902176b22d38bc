/*
 * Stand-in for the Heyzap SDK's interstitial; no ad network is reached. A fetch makes the ad
 * available and displaying an available ad uses it up.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

    private static boolean available;

    /**
     * Available at once here; Heyzap's fetch loads asynchronously.
     */
    public static void fetch() {
        available = true;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void display(Activity activity) {
        if (available) {
            available = false;
            System.out.println("Heyzap InterstitialAd displayed");
        }
    }
}
