package com.dk.urdukeyboard.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes INPUT_METHOD_CHANGED broadcasts on to its listener.
 */
public class InputMethodChangeReceiver extends BroadcastReceiver {
    private KeyBoardSelectionListner keyBoardSelectionListner;

    public void setKeyBoardSelectionListner(KeyBoardSelectionListner keyBoardSelectionListner) {
        this.keyBoardSelectionListner = keyBoardSelectionListner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_INPUT_METHOD_CHANGED.equals(intent.getAction()) && keyBoardSelectionListner != null) {
            keyBoardSelectionListner.onSettingChanged();
        }
    }

    public interface KeyBoardSelectionListner {
        void onSettingChanged();
    }
}
