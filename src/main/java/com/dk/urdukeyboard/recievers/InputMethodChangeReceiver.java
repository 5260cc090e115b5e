/*
 * Forwards system input-method changes to the one listener set last; each call to
 * setKeyBoardSelectionListener replaces the previous listener.
 */
package com.dk.urdukeyboard.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes INPUT_METHOD_CHANGED broadcasts on to its listener.
 */
public class InputMethodChangeReceiver extends BroadcastReceiver {
    private KeyBoardSelectionListener keyBoardSelectionListener;

    public void setKeyBoardSelectionListener(KeyBoardSelectionListener keyBoardSelectionListener) {
        this.keyBoardSelectionListener = keyBoardSelectionListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, and those that arrive before a listener is set, are
        // dropped.
        if (Intent.ACTION_INPUT_METHOD_CHANGED.equals(intent.getAction()) && keyBoardSelectionListener != null) {
            keyBoardSelectionListener.onSettingChanged();
        }
    }

    public interface KeyBoardSelectionListener {
        void onSettingChanged();
    }
}
