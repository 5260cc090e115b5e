package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
