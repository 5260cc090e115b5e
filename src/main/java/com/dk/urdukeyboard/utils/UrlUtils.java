package com.dk.urdukeyboard.utils;

import android.content.Context;

public class UrlUtils {
    public static void ShareText(Context context, String text) {
    }
}
