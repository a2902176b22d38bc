/* Stand-in for the Heyzap SDK's video ad; no ad network is reached: a fetch only asks for one. */
package com.heyzap.sdk.ads;

public class VideoAd {
    /**
     * Empty here; Heyzap's fetch loads a video ad.
     */
    public static void fetch() {
    }
}
