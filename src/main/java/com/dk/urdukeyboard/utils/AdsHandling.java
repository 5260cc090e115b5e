package com.dk.urdukeyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dk.urdukeyboard.activities.BaseActivity;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows every ad of the app: one shared interstitial, banners and native ads. Unit ids
 * come from AdPrefManager. Once BaseActivity.adspurchase is true nothing is loaded or shown.
 */
public class AdsHandling {
    private static AdsHandling instance;

    private InterstitialAd interstitialAd;

    private final List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * In place whenever no screen waits for a close: it only loads the next interstitial.
     */
    private final AdListener defaultAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            loadInterstitial();
        }
    };

    public static AdsHandling getInstance() {
        if (instance == null) instance = new AdsHandling();
        return instance;
    }

    /**
     * Shows the interstitial if one is loaded. The first call creates and loads it. Returns true
     * only when an ad was shown; its close then reaches the listener in place at that time.
     */
    public boolean showSplashAds(Activity activity) {
        if (BaseActivity.adspurchase) return false;
        if (interstitialAd == null) {
            Context context = activity.getApplicationContext();
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdPrefManager.getInstance(context).getInterstitialId());
            interstitialAd.setAdListener(defaultAdListener);
            loadInterstitial();
        }
        if (!interstitialAd.isLoaded()) return false;
        interstitialAd.show();
        return true;
    }

    public void setAdListener(AdListener adListener) {
        if (interstitialAd != null) interstitialAd.setAdListener(adListener);
    }

    public void setDefaultAdListener() {
        setAdListener(defaultAdListener);
    }

    public void loadInterstitial() {
        if (BaseActivity.adspurchase || interstitialAd == null || interstitialAd.isLoaded()) return;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A banner as wide as the screen, its height chosen by the network for that width.
     */
    public void loadAdaptiveBanner(Activity activity, FrameLayout container) {
        if (BaseActivity.adspurchase) return;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdPrefManager.getInstance(activity).getBannerId());
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (metrics.widthPixels / metrics.density)));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadNativeAds(Context context, FrameLayout container) {
        loadNative(context, container, null);
    }

    public void loadFbNativeBanner(final Context context, final NativeAdLayout container) {
        if (BaseActivity.adspurchase) return;
        new NativeBannerAd(context, AdPrefManager.getInstance(context).getFBBannerId()).loadAd(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeBannerAd ad) {
                container.removeAllViews();
                container.addView(NativeBannerAdView.render(context, ad, NativeBannerAdView.Type.HEIGHT_100));
            }
        });
    }

    /**
     * The download dialog's ad: loadingView stands in until the native ad is in nativeCard.
     */
    public void loadNativeAdLoading(Context context, LinearLayout loadingView, FrameLayout nativeCard) {
        if (BaseActivity.adspurchase) {
            loadingView.setVisibility(View.GONE);
            nativeCard.setVisibility(View.GONE);
        }
        loadNative(context, nativeCard, loadingView);
    }

    /**
     * Loads one native ad into container; loadingView, if any, is hidden once the ad is there.
     */
    private void loadNative(Context context, final FrameLayout container, final View loadingView) {
        if (BaseActivity.adspurchase) return;
        requestNativeAd(context, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = new UnifiedNativeAdView(container.getContext());
                populateNativeAdView(unifiedNativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The next loaded native ad for a list row, or null when none has arrived yet; each call
     * requests another.
     */
    public UnifiedNativeAd getNativeAd(Context context) {
        if (BaseActivity.adspurchase) return null;
        requestNativeAd(context, nativeAds::add);
        return nativeAds.isEmpty() ? null : nativeAds.remove(0);
    }

    /**
     * Asks the network for one native ad under the native unit id; it arrives at the listener.
     */
    private void requestNativeAd(Context context, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        new AdLoader.Builder(context, AdPrefManager.getInstance(context).getNativeId())
                .forUnifiedNativeAd(listener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the ad with its view; after a purchase the row is hidden instead.
     */
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (BaseActivity.adspurchase) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
    }
}
