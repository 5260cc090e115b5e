/*
 * Holds app-wide settings: a themes folder in internal storage, the name of the applied theme in
 * default shared preferences, the base server URL and a network check. init must run before
 * THEMES_FOLDER is used.
 */
package com.dk.urdukeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.File;

public class Config {
    public static final String THEME_FOLDER_PATH = "/themes_bapp/";
    /**
     * Uses the theme.server system property when it is set, otherwise the fallback URL.
     */
    public static String BASE_URL = System.getProperty("theme.server", "https://apps-host.example/best_apps/");

    public static File THEMES_FOLDER;
    public static String THEME_APPLIED = "theme_applied";

    /**
     * THEMES_FOLDER stays null until this runs; mkdirs also creates any missing parent folders.
     */
    public static void init(Context context){
        THEMES_FOLDER = new File(context.getFilesDir().getAbsolutePath() + THEME_FOLDER_PATH);

        if(!THEMES_FOLDER.exists()) {
            THEMES_FOLDER.mkdirs();
        }
    }

    public static void setThemeApplied(Context context, String themeName){
        if(context != null){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            pref.edit().putString(THEME_APPLIED, themeName).apply();
        }
    }

    /**
     * A null context and an unset key both give "default".
     */
    public static String getThemeApplied(Context context){
        if(context != null){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.getString(THEME_APPLIED, "default");
        }

        return "default";
    }

    /**
     * Returns false when there is no active network or when that network is not yet connected.
     */
    public static boolean hasNetwork(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        return nwInfo != null && nwInfo.isConnected();
    }

    public static final String PURCHASE = "IS_PURCHASED";
}
