/* Stand-in for the Appnext SDK's callback that runs when a video ad has played to its end. */
package com.appnext.core.callbacks;

public interface OnVideoEnded {
    void videoEnded();
}
