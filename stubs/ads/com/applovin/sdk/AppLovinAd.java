/* Stand-in for the AppLovin SDK's ad, handed to its listeners. */
package com.applovin.sdk;

public interface AppLovinAd {
}
