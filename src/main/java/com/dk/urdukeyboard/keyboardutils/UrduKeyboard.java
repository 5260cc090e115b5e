package com.dk.urdukeyboard.keyboardutils;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;

public class UrduKeyboard extends Keyboard {
    public UrduKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    void setImeOptions(Resources res, int options) {
    }
}
