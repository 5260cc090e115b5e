package com.dk.urdukeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.dk.urdukeyboard.keyboardutils.LatinIME;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Starts LatinIME as the host does: created, given a window token, bound to a field, its window shown. */
public final class ImeHost {
    private ImeHost() {
    }

    public static LatinIME start(EditText edit) throws Exception {
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        Object window = ReflectionHelpers.getField(ime, "mWindow");
        Method setToken = window.getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(window, new Binder());
        bind(ime, edit);
        ime.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
        return ime;
    }

    /** Binds the field's InputConnection (onStartInput runs); the shown window then gets onStartInputView. */
    public static void bind(LatinIME ime, EditText edit) throws Exception {
        EditorInfo ei = new EditorInfo();
        InputConnection ic = edit.onCreateInputConnection(ei);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, ei, false);
        if (ime.isInputViewShown()) {
            ime.onStartInputView(ei, false);
        }
    }

    public static KeyboardView keyboardView(LatinIME ime) {
        return ReflectionHelpers.getField(ime, "mInputView");
    }

    /** Presses keys through the keyboard view's listener, as a touch on the key would. */
    public static void press(LatinIME ime, int... codes) {
        KeyboardView.OnKeyboardActionListener l = ReflectionHelpers.callInstanceMethod(keyboardView(ime), "getOnKeyboardActionListener");
        for (int code : codes) {
            l.onPress(code);
            l.onKey(code, new int[] {code});
            l.onRelease(code);
        }
    }
}
