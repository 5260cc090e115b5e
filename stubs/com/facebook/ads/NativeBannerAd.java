// Stand-in for Facebook Audience Network's NativeBannerAd (the SDK is not served): loadAd reports
// the ad loaded at once.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd {
    public NativeBannerAd(Context context, String placementId) { }

    public void loadAd(NativeAdListener listener) {
        listener.onAdLoaded(this);
    }
}
