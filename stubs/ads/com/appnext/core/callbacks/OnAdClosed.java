/* Stand-in for the Appnext SDK's callback that runs when an ad closes. */
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
