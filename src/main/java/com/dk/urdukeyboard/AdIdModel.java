/*
 * Plain data holder for a set of ad unit identifiers, filled from JSON by Gson. Each field maps to
 * the key given in its @SerializedName, and @Expose keeps it included when Gson is set to handle
 * only exposed fields. All fields are public, so the getters and setters are just other access
 * paths to the same values, with no checks.
 */
package com.dk.urdukeyboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdIdModel {

    @SerializedName("appId")
    @Expose
    public String appId;
    @SerializedName("bannerId")
    @Expose
    public String bannerId;
    @SerializedName("interstitialId")
    @Expose
    public String interstitialId;
    @SerializedName("nativeId")
    @Expose
    public String nativeId;
    @SerializedName("openadId")
    @Expose
    public String openadId;
    /**
     * The three fb fields start as empty strings while the other five start as null; since the
     * class has a no-argument constructor, Gson keeps these initial values for any key absent from
     * the JSON.
     */
    @Expose
    @SerializedName("fbBannerId")
    public String fbBannerId="";

    @Expose
    @SerializedName("fbNative")
    public String fbNative="";

    @Expose
    @SerializedName("fbInterstitialId")
    public String fbInterstitialId="";

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public String getOpenadId() {
        return openadId;
    }

    public void setOpenadId(String openadId) {
        this.openadId = openadId;
    }
    public String getFbBannerId() {
        return fbBannerId;
    }

    public void setFbBannerId(String fbBannerId) {
        this.fbBannerId = fbBannerId;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public String getFbInterstitialId() {
        return fbInterstitialId;
    }

    public void setFbInterstitialId(String fbInterstitialId) {
        this.fbInterstitialId = fbInterstitialId;
    }

}
