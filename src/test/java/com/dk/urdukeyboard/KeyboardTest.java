/*
 * Drives the keyboard service end to end. Each test starts from a fresh activity whose focused
 * text field is bound to a started LatinIME, presses keys through the keyboard view's listener,
 * and checks the field's text, started activities, preference effects, and which keyboard object
 * the view shows, named by the service's field. tap presses only keys present on the keyboard
 * currently shown, and reports the selection after each press, so the service gets callbacks in
 * the same order as on a device.
 */
package com.dk.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.urdukeyboard.activities.PreferenceActivity;
import com.dk.urdukeyboard.activities.ThemesActivity;
import com.dk.urdukeyboard.activities.VoiceTypingActivity;
import com.dk.urdukeyboard.keyboardutils.LatinIME;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

/** Jobs K1-K3, K7-K12: LatinIME started by ImeHost on fields of an activity, keys pressed on the keyboard shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
    private Activity activity;
    private EditText edit;
    private LatinIME ime;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's window has focus while the user types, so key events from the keyboard reach its field.
        ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        edit = field(InputType.TYPE_CLASS_TEXT, 0);
        ime = ImeHost.start(edit);
    }

    /** A focused field in the activity's window. */
    private EditText field(int type, int imeOptions) {
        EditText e = new EditText(activity);
        e.setInputType(type);
        e.setImeOptions(imeOptions);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; requestFocus then makes the
        // new field the focused one that key events reach.
        activity.addContentView(e, new ViewGroup.LayoutParams(-1, -2));
        e.requestFocus();
        return e;
    }

    private Keyboard.Key key(int code) {
        // Matches on the key's first code, and the first such key wins; a code absent from the
        // shown keyboard fails the test.
        for (Keyboard.Key k : ImeHost.keyboardView(ime).getKeyboard().getKeys()) if (k.codes[0] == code) return k;
        throw new AssertionError("no key " + code + " on the keyboard shown");
    }

    /** Presses keys found on the keyboard shown; the editor then reports its selection, as on a device. */
    private void tap(EditText e, int... codes) {
        for (int code : codes) {
            // The result is unused: the lookup only fails fast when the code is not on the
            // keyboard currently shown, so a test cannot press a key a user could not see.
            key(code);
            ImeHost.press(ime, code);
            reportSelection(e);
        }
    }

    private void reportSelection(EditText e) {
        // Idling first lets posted work from the key finish before the selection is read.
        shadowOf(Looper.getMainLooper()).idle();
        Editable t = e.getText();
        // The old selection is passed as -1 because it is not tracked; the composing span start
        // and end are -1 when the field has no composing region.
        ime.onUpdateSelection(-1, -1, Selection.getSelectionStart(t), Selection.getSelectionEnd(t),
                BaseInputConnection.getComposingSpanStart(t), BaseInputConnection.getComposingSpanEnd(t));
    }

    private void phrase(String label) {
        // Commits the text of every key whose label equals the given one, as tapping it would; no
        // match commits nothing.
        for (Keyboard.Key k : ImeHost.keyboardView(ime).getKeyboard().getKeys()) {
            if (label.equals(k.label.toString())) ime.onText(k.text);
        }
        reportSelection(edit);
    }

    private void assertShown(String keyboard) {
        // The field name is both the failure message and the field read by reflection, and
        // assertSame checks for that very object, not an equal one.
        assertSame(keyboard, ReflectionHelpers.getField(ime, keyboard), ImeHost.keyboardView(ime).getKeyboard());
    }

    private View toolbar(int id) {
        return ((View) ReflectionHelpers.getField(ime, "candidateBack")).findViewById(id);
    }

    private String nextStarted() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so successive calls see
        // successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void k1UrduLettersShiftPageAndSymbolPages() {
        // A text field starts on mUrduKeyboard; -100 after a word shows mUrduKeyboardC, and one
        // letter on that page goes back to mUrduKeyboard.
        assertShown("mUrduKeyboard");
        tap(edit, 'س', 'ل', 'ا', 'م', -100);
        assertShown("mUrduKeyboardC");
        tap(edit, 'ٹ');
        assertShown("mUrduKeyboard");
        tap(edit, 19, -2, '۱', -100);
        assertShown("urSymbolsCKeyboard");
        tap(edit, '2', -100, '؟', -2, 'ب');
        assertShown("mUrduKeyboard");
        // Only letters, digits, signs and the single space from code 19 reach the field; the
        // negative codes switch pages and commit nothing.
        assertEquals("سلامٹ ۱2؟ب", edit.getText().toString());
    }

    @Test
    public void k2EnglishShiftCapsSymbolsAndBack() {
        // -15 changes the language: the English page shown is mEngKeyboardC and the toolbar label
        // reads English.
        tap(edit, -15);
        assertShown("mEngKeyboardC");
        assertEquals("English", ((TextView) toolbar(R.id.input_language_text)).getText().toString());
        tap(edit, 'H', 'i', 32);
        assertShown("mEngKeyboard");
        tap(edit, -1, -11, 'O', 'K');
        // After -1 and -11 the shifted page stays shown through two letters, O and K.
        assertShown("mEngKeyboardShift");
        tap(edit, -12, -200, '1', -1);
        assertShown("enSymbolsCKeyboard");
        tap(edit, '~', -704, -14);
        assertShown("mUrduKeyboard");
        tap(edit, 'ا', 19, -2, -15, -200, 32);
        assertShown("mEngKeyboardC");
        // The two trailing spaces come from 19 on the Urdu page and 32 on the English page.
        assertEquals("Hi OK1~ا  ", edit.getText().toString());
    }

    @Test
    public void k3PhrasePages() {
        // The mike toolbar button opens the phrase page Mguftar.
        toolbar(R.id.mike).performClick();
        assertShown("Mguftar");
        phrase("شکریہ");
        // -700 moves from Mguftar to Mguftar1, and the four codes after the second phrase leave
        // the phrase pages for mEngKeyboardC.
        tap(edit, -700);
        assertShown("Mguftar1");
        phrase("ٹھیک ہے");
        tap(edit, -701, -259, -199, -704);
        assertShown("mEngKeyboardC");
        assertEquals("شکریہ ٹھیک ہے ", edit.getText().toString());
    }

    @Test
    public void k7EmojiPopup() {
        toolbar(R.id.emoji).performClick();
        EmojiconsPopup popup = ReflectionHelpers.getField(ime, "popup");
        assertTrue(popup.isShowing());
        tap(edit, 'ا');
        // The popup's content is walked as a grid of groups: the first view in the first group
        // adds 😀, and the last view in the last group deletes.
        ViewGroup grid = (ViewGroup) popup.getContentView();
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        reportSelection(edit);
        assertEquals("ا😀", edit.getText().toString());
        ViewGroup last = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
        last.getChildAt(last.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete removes the whole emoji, both of its UTF-16 units, leaving the letter typed
        // before it.
        assertEquals("ا", edit.getText().toString());
    }

    @Test
    public void k8VoiceResultCommittedIntoNextField() throws Exception {
        // -5555 types nothing and starts VoiceTypingActivity.
        tap(edit, -5555);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceTypingActivity.class.getName(), started.getComponent().getClassName());
        VoiceTypingActivity voice = Robolectric.buildActivity(VoiceTypingActivity.class, started).setup().get();
        ShadowActivity shadow = shadowOf(voice);
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        // Of the two results, the first is the one committed.
        shadow.receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("آپ کیسے ہیں", "آپ کیسی ہیں"))));
        assertTrue(voice.isFinishing());
        EditText next = field(InputType.TYPE_CLASS_TEXT, 0);
        // The recognized text shows up in the next field bound to the service.
        ImeHost.bind(ime, next);
        assertEquals("آپ کیسے ہیں", next.getText().toString());

        // With activity checks on, starting an intent that no activity resolves throws, as on a
        // device with no speech recognizer; the activity then finishes and shows the no_recognizer
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VoiceTypingActivity none = Robolectric.buildActivity(VoiceTypingActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.no_recognizer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void k9ToolbarOpensThemesAndSettings() throws Exception {
        assertTrue(toolbar(R.id.theme_change).isShown());
        ImeHost.bind(ime, field(InputType.TYPE_CLASS_TEXT, 0));
        // The theme button stays shown after the service moves to another field.
        assertTrue(toolbar(R.id.theme_change).isShown());
        toolbar(R.id.theme_change).performClick();
        assertEquals(ThemesActivity.class.getName(), nextStarted());
        toolbar(R.id.add_custom_view).performClick();
        assertEquals(PreferenceActivity.class.getName(), nextStarted());
    }

    @Test
    public void k10DefaultOrSavedBackground() throws Exception {
        // With no saved theme, the keyboard's background is the default bitmap, 64 px wide.
        assertEquals(64, ((BitmapDrawable) ImeHost.keyboardView(ime).getBackground()).getBitmap().getWidth());
        File photo = new File(activity.getFilesDir(), "theme.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putBoolean("theme_saved", true)
                .putString("custom_theme", photo.getPath()).commit();
        ImeHost.bind(ime, field(InputType.TYPE_CLASS_TEXT, 0));
        // Binding a new field rereads the saved theme, so the 30 px wide photo is now the
        // background.
        assertEquals(30, ((BitmapDrawable) ImeHost.keyboardView(ime).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void k11FieldTypesEnterDeleteAndHardwareKeys() throws Exception {
        ImeHost.bind(ime, field(InputType.TYPE_CLASS_NUMBER, 0));
        assertShown("enSymbolsKeyboard");
        EditText password = field(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        ImeHost.bind(ime, password);
        tap(password, 'ا', 'ب');
        assertEquals("اب", password.getText().toString());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(password.getText()));

        EditText search = field(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        int[] action = {0};
        // The listener counts each editor action and reports it as handled.
        search.setOnEditorActionListener((v, id, event) -> ++action[0] > 0);
        ImeHost.bind(ime, search);
        // The Enter key, code 10, takes its label from the field's search action.
        assertEquals("Search", key(10).label.toString());
        // -5 is Keyboard.KEYCODE_DELETE and removes the last letter, leaving کی.
        tap(search, 'ک', 'ی', 'ا', -5);
        ime.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        reportSelection(search);
        ime.swipeLeft();
        tap(search, 10);
        // Neither the hardware A key, the left swipe nor Enter changes the text; Enter only runs
        // the search action.
        assertEquals("کی", search.getText().toString());
        assertTrue(action[0] > 0);

        // A stored language code 2 keeps the current keyboard; the first field starts on Urdu.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("INPUT_LANGUAGE", 2).commit();
        ime = ImeHost.start(field(InputType.TYPE_CLASS_TEXT, 0));
        assertShown("mUrduKeyboard");
    }

    @Test
    public void k12PreferencesTakeEffect() {
        Vibrator vibrator = (Vibrator) ime.getSystemService(Activity.VIBRATOR_SERVICE);
        ime.onPress('ا');
        // With default preferences a press turns the key preview on.
        assertTrue(ImeHost.keyboardView(ime).isPreviewEnabled());
        ImeHost.press(ime, 'ا');
        assertTrue(shadowOf(vibrator).isVibrating());
        // A second of looper time lets the vibration run out, so the later check sees only a new
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putBoolean("prefVibrate", false)
                .putBoolean("prefKeyPreview", false).commit();
        ime.onPress('ب');
        // Preferences changed while the service runs take effect on the next press, with no
        // restart.
        assertFalse(ImeHost.keyboardView(ime).isPreviewEnabled());
        ImeHost.press(ime, 'ب');
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
