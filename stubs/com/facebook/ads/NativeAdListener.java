// Stand-in for Facebook Audience Network's NativeAdListener (the SDK is not served): the load
// callback only.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(NativeBannerAd ad);
}
