// Stand-in for the Google Mobile Ads class of this name (the SDK is not served).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
