/* Stand-in for the Appnext SDK's RewardedVideo: see com.appnext.core.Ad. */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;

public class RewardedVideo extends Ad {

    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }
}
