/* Stand-in for the Heyzap SDK's entry class: it holds the listener for an incentivized ad's result. */
package com.heyzap.sdk.ads;

public class HeyzapAds {

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }
}
