package com.dk.urdukeyboard.utils;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The pick-intent flag: set when the user leaves the home screen for the input-method settings or
 * picker, so the app-open ad is not shown on the way back.
 */
public class MySharedPreferences {
    private static final String IS_FROM_PICK_INTENT = "is_from_pick_intent";

    public static void setIsFromPickIntent(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IS_FROM_PICK_INTENT, value).apply();
    }

    /**
     * A null context (no activity on screen yet) reads as not set.
     */
    public static boolean getIsFromPickIntent(Context context) {
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_FROM_PICK_INTENT, false);
    }
}
