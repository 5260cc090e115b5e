package com.dk.urdukeyboard.keyboardutils;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.dk.urdukeyboard.R;

/**
 * A keyboard layout read from res/xml. The Enter key (code 10) is relabelled for the editor's
 * IME action.
 */
public class UrduKeyboard extends Keyboard {
    public UrduKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * Labels the Enter key with the action the editor asks for (go, next, search, send, done);
     * any other action, or none, keeps the plain return label.
     */
    void setImeOptions(Resources res, int options) {
        int label;
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                label = R.string.label_go_key;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = R.string.label_next_key;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = R.string.label_search_key;
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = R.string.label_send_key;
                break;
            case EditorInfo.IME_ACTION_DONE:
                label = R.string.label_done_key;
                break;
            default:
                label = R.string.label_enter_key;
                break;
        }
        for (Key key : getKeys()) {
            if (key.codes[0] == 10) {
                key.icon = null;
                key.label = res.getText(label);
            }
        }
    }
}
