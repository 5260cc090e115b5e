// Stand-in for Google Mobile Ads' AdListener (the SDK is not served): the callbacks the stand-in
// InterstitialAd makes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() { }
    public void onAdClosed() { }
}
