// Stand-in for Google Mobile Ads' UnifiedNativeAd (the SDK is not served): an ad with a headline.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public String getHeadline() { return "Test ad: native"; }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
