package com.dk.urdukeyboard.keyboardutils;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view LatinIME shows (the root of R.layout.input); drawing and touch handling are
 * those of KeyboardView.
 */
public class LatinKeyboardView extends KeyboardView {
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
