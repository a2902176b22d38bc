/*
 * Stand-in for the AppLovin SDK's incentivized interstitial; no ad network is reached. A preload
 * makes the ad ready and showing a ready ad plays it to the end and uses it up; when the system
 * property stubs.ads.closedEarly is true, the user closes it before its end. It makes up no reward
 * answer: the reward listener is never called.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {

    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /** Takes the SDK's load listener; none of the app's callers passes one. */
    public void preload(Object adLoadListener) {
        // The listener is never called here, unlike in the SDK, which reports each load's success
        // or failure to it.
        ready = true;
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void show(Context context) {
        show(context, null, null, null);
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
        if (!ready) {
            return;
        }
        ready = false;
        AppLovinAd ad = new AppLovinAd() { };
        System.out.println("AppLovin incentivized interstitial shown");
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
        if (playbackListener != null) {
            playbackListener.videoPlaybackBegan(ad);
            boolean fullyWatched = !Boolean.getBoolean("stubs.ads.closedEarly");
            // 40 percent is a fixed figure here, while the SDK reports the share actually watched.
            playbackListener.videoPlaybackEnded(ad, fullyWatched ? 100 : 40, fullyWatched);
        }
        if (displayListener != null) {
            displayListener.adHidden(ad);
        }
    }
}
