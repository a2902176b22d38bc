/* Stand-in for the Appnext SDK's FullScreenVideo: see com.appnext.core.Ad. */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;

public class FullScreenVideo extends Ad {

    public FullScreenVideo(Context context, String placementId) {
        super(context, placementId);
    }
}
