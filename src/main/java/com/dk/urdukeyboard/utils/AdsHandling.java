package com.dk.urdukeyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdsHandling {
    private static AdsHandling instance;

    public static AdsHandling getInstance() {
        if (instance == null) instance = new AdsHandling();
        return instance;
    }

    public boolean showSplashAds(Activity activity) { return false; }
    public void setAdListener(AdListener adListener) { }
    public void setDefaultAdListener() { }
    public void loadInterstitial() { }
    public void loadAdaptiveBanner(Activity activity, FrameLayout container) { }
    public void loadNativeAds(Context context, FrameLayout container) { }
    public void loadFbNativeBanner(Context context, NativeAdLayout container) { }
    public void loadNativeAdLoading(Context context, LinearLayout loadingView, FrameLayout nativeCard) { }
    public UnifiedNativeAd getNativeAd() { return null; }
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) { }
}
