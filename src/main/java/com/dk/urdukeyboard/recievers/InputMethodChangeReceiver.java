package com.dk.urdukeyboard.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InputMethodChangeReceiver extends BroadcastReceiver {
    private KeyBoardSelectionListner keyBoardSelectionListner;

    public void setKeyBoardSelectionListner(KeyBoardSelectionListner keyBoardSelectionListner) {
        this.keyBoardSelectionListner = keyBoardSelectionListner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public interface KeyBoardSelectionListner {
        void onSettingChanged();
    }
}
