/* Stand-in for the InMobi SDK's banner: a view that shows nothing; no ad network is reached. */
package com.inmobi.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InMobiBanner extends FrameLayout {

    public InMobiBanner(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * Empty here; InMobi's load requests an ad.
     */
    public void load() {
    }
}
