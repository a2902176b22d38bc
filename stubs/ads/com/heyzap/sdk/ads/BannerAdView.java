/* Stand-in for the Heyzap SDK's banner: a view that shows nothing; no ad network is reached. */
package com.heyzap.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

    public BannerAdView(Context context) {
        super(context);
    }

    public void load() {
    }
}
