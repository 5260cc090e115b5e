/*
 * Keeps ad unit identifiers as strings in the app's default shared preferences, with one key and
 * one setter and getter pair for each. Writes use apply(), so they are saved to disk in the
 * background but later getters in the same process see them at once. Every getter returns an empty
 * string when its key has never been written. getInstance lazily creates one object and keeps it
 * in a public static field.
 */
package com.dk.urdukeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class AdPrefManager {
    SharedPreferences prefs;
    public static AdPrefManager instance = null;

    /**
     * Only the context from the first call is used to build the instance; later calls ignore their
     * argument and return the stored object.
     */
    public static AdPrefManager getInstance(Context context) {

        if (instance == null) {
            instance = new AdPrefManager(context);
        }

        return instance;
    }

    public AdPrefManager(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setAppId(String appId) {
        prefs.edit().putString("app_id", appId).apply();
    }

    public String getAppId() {
        return prefs.getString("app_id", "");
    }

    public void setBannerId(String bannerId) {
        prefs.edit().putString("banner_id", bannerId).apply();
    }

    public String getBannerId() {
        return prefs.getString("banner_id", "");
    }

    /**
     * Writes the interstitial_id key, which getInterstitialId reads, even though this setter's
     * name has no Id suffix.
     */
    public void setInterstitial(String interstitial) {
        prefs.edit().putString("interstitial_id", interstitial).apply();
    }

    public String getInterstitialId() {
        return prefs.getString("interstitial_id", "");
    }

    public void setNativeId(String nativeId) {
        prefs.edit().putString("native_id", nativeId).apply();
    }

    public String getNativeId() {
        return prefs.getString("native_id", "");
    }

    public void setOpenAdId(String openAdId) {
        prefs.edit().putString("open_ad_id", openAdId).apply();
    }

    public String getOpenAdId() {
        return prefs.getString("open_ad_id", "");
    }

    public void setFBBannerId(String id) {
        prefs.edit().putString("fb_banner_id", id).apply();
    }

    public String getFBBannerId() {
        return prefs.getString("fb_banner_id", "");
    }

    /**
     * Stores the value under fb_native, the same key that getFBNativeId reads.
     */
    public void setFBNative(String id) {
        prefs.edit().putString("fb_native", id).apply();
    }

    public String getFBNativeId() {
        return prefs.getString("fb_native", "");
    }

    public void setFBInterstitial(String id) {
        prefs.edit().putString("fb_interstitial", id).apply();
    }

    public String getFBInterstitialId() {
        return prefs.getString("fb_interstitial", "");
    }

}
