package com.dk.urdukeyboard.utils;

import android.content.Context;

public class MySharedPreferences {
    public static void setIsFromPickIntent(Context context, boolean value) {
    }

    public static boolean getIsPickFromIntent(Context context) {
        return false;
    }
}
