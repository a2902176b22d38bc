/*
 * Stand-in for the Appnext SDK's ad base class; no ad network is reached. A load makes the ad
 * ready, showing a ready ad uses it up, plays it to its end and then closes it, and showing one that
 * isn't ready does nothing. When the system property stubs.ads.closedEarly is true, the user closes
 * each ad before its end.
 */
package com.appnext.core;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnVideoEnded;

public abstract class Ad {

    private final String placementId;
    private boolean loaded;
    private OnAdClosed onAdClosed;
    private OnVideoEnded onVideoEnded;

    protected Ad(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        // No load callback runs here, unlike in the SDK, which loads in the background and reports
        // the result to a listener.
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        System.out.println("Appnext " + getClass().getSimpleName() + " shown: " + placementId);
        if (onVideoEnded != null && !Boolean.getBoolean("stubs.ads.closedEarly")) {
            onVideoEnded.videoEnded();
        }
        if (onAdClosed != null) {
            onAdClosed.onAdClosed();
        }
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnVideoEndedCallback(OnVideoEnded onVideoEnded) {
        this.onVideoEnded = onVideoEnded;
    }
}
