/*
 * Stand-in for the Appnext SDK's ad base class; no ad network is reached. A load makes the ad
 * ready, showing a ready ad uses it up and then closes it, and showing one that isn't ready does
 * nothing.
 */
package com.appnext.core;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;

public abstract class Ad {

    private final String placementId;
    private boolean loaded;
    private OnAdClosed onAdClosed;

    protected Ad(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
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
        if (onAdClosed != null) {
            onAdClosed.onAdClosed();
        }
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }
}
