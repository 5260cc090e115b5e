package com.dk.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.dk.urdukeyboard.dictionary.Dictionary;
import com.dk.urdukeyboard.dictionary.UserDictionary;
import com.dk.urdukeyboard.keyboardutils.CandidateView;
import com.dk.urdukeyboard.keyboardutils.LatinIME;
import com.dk.urdukeyboard.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    private EditText edit;

    private LatinIME start() throws Exception {
        edit = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        return ImeHost.start(edit);
    }

    private static List<String> shown(LatinIME ime) {
        return ((CandidateView) ReflectionHelpers.getField(ime, "mCandidateView")).getSuggestions();
    }

    /** K4: learned and main-dictionary completions in the typed case; a tap commits one and a space. */
    @Test
    public void suggestionsAndPick() throws Exception {
        LatinIME ime = start();
        UserDictionary user = new UserDictionary(ime);
        user.open();
        user.addWord("helium", 100);
        user.close();
        ImeHost.press(ime, 'H', 'e', 'l');
        assertEquals(Arrays.asList("helium", "Hello", "Help", "Helpful"), shown(ime));
        ime.pickSuggestionManually(2);
        assertEquals("Help ", edit.getText().toString());
        // Auto-complete on: a word erased to nothing commits no suggestion before a dash.
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putBoolean("prefAutoComplate", true).commit();
        ImeHost.press(ime, 'H', 'e', Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE, '-');
        assertEquals("Help -", edit.getText().toString());
    }

    /** K5: a new word ended with the Urdu space (19) is suggested next time; long press and Remove delete it. */
    @Test
    public void learnAndRemove() throws Exception {
        LatinIME ime = start();
        ImeHost.press(ime, "ستار".chars().toArray());
        ImeHost.press(ime, 19);
        assertEquals("ستار ", edit.getText().toString());
        // As the field reports after a commit: the cursor moved, no composing region.
        int end = edit.getSelectionEnd();
        ime.onUpdateSelection(end - 1, end - 1, end, end, -1, -1);
        ImeHost.press(ime, 'س', 'ت');
        assertEquals(Arrays.asList("ستار", "ستارے"), shown(ime));
        ime.removeWordFromDictionary("ستار");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id._remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImeHost.press(ime, 'ا');
        assertEquals(Arrays.asList("ستارے"), shown(ime));
    }

    /** K6: English layout, Roman Urdu toggle on: a Roman word shows its Urdu words. */
    @Test
    public void romanUrdu() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("INPUT_LANGUAGE", 1).commit();
        LatinIME ime = start();
        ((ToggleButton) ReflectionHelpers.getField(ime, "easyUrdu")).performClick();
        ImeHost.press(ime, "salam".chars().toArray());
        assertEquals(Arrays.asList("سلام", "السلام"), shown(ime));
    }

    /** Rules: prefix match, case kept, user words by frequency, deleting an unknown word. */
    @Test
    public void rules() throws Exception {
        Dictionary main = Dictionary.getInstance(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.dict_en_ur));
        assertEquals(Arrays.asList("than", "thank", "thanks"), main.complete("than"));
        assertEquals("Hello", StringUtils.normalizeWordCasePreserve("H", "hello"));
        assertEquals("HELLO", StringUtils.normalizeWordCasePreserve("HEL", "hello"));
        assertEquals("Lahore", StringUtils.normalizeWordCasePreserve("la", "Lahore"));
        UserDictionary user = new UserDictionary(RuntimeEnvironment.getApplication());
        user.open();
        user.addWord("zara", 100);
        user.addWord("zaban", 100);
        user.addWord("zaban", 100);
        assertEquals(Arrays.asList("zaban", "zara"), user.getSuggestions("Za"));
        assertFalse(user.deleteWord("nope"));
        user.close();
    }
}
