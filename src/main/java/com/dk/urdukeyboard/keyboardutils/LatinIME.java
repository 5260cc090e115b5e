/*
 * Runs an Android input method service that switches among Urdu, English, symbol and special-word
 * keyboard layouts and sends their keys to the focused editor. Letters and digits build up a
 * composing word in mComposing. Each change to that word is shown in the editor and looked up for
 * suggestions. The lookup uses either a Roman Urdu database or a main dictionary plus a user
 * dictionary, and the results appear in a candidate strip. That strip swaps between the suggestion
 * list and a toolbar of emoji, theme, settings and toggle buttons, according to the shared
 * `candidates` flag. The language choice (lngCode) and feature flags are kept in default shared
 * preferences and reread on change. onInitializeInterface must build the keyboards before
 * onCreateInputView, onStartInput and the key handlers use them.
 */
package com.dk.urdukeyboard.keyboardutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dk.urdukeyboard.R;
import com.dk.urdukeyboard.activities.ContactUsActivity;
import com.dk.urdukeyboard.activities.PreferenceActivity;
import com.dk.urdukeyboard.activities.ThemesActivity;
import com.dk.urdukeyboard.activities.VoiceTypingActivity;
import com.dk.urdukeyboard.dictionary.DatabaseAccess;
import com.dk.urdukeyboard.dictionary.Dictionary;
import com.dk.urdukeyboard.dictionary.UserDictionary;
import com.dk.urdukeyboard.utils.StringUtils;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LatinIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Together with mPredictionOn, this gates whether onKeyDown turns physical-keyboard key
     * presses into characters through translateKeyDown.
     */
    static final boolean PROCESS_HARD_KEYS = true;
    /**
     * Static, and it only grows: every user-dictionary suggestion shown is added, once.
     * removeWordFromDictionary() offers removal only for words in this set.
     */
    private static final Set<String> shownUserDictionaryWords = new HashSet<String>();
    ImageView customViewButton;
    EmojiconsPopup popup;
    ToggleButton easyUrdu;
    TextView settings_text, theme_text, toggleText;
    ImageView kbTheme, settings;
    LinearLayout candidateBack;
    Context mContext;
    /**
     * `suggestions` holds the most recent main-dictionary or database result. mSuggestions is the
     * merged list last shown. It starts empty, and searchList checks it before a word is saved to
     * the user dictionary.
     */
    List<String> suggestions, mSuggestions;
    /**
     * True while the popup opened by addCustomView is showing. onStartInputView sets it back to
     * false for each new field.
     */
    Boolean customViewShown;
    PopupWindow popupWindow;
    Drawable mDrawableTheme;
    private TextView language_text;
    private SharedPreferences mSharedPreferences;
    private LatinKeyboardView mInputView;
    private CandidateView mCandidateView;
    private LinearLayout mCandidateViewContainer, toggleLayout, mCustomViewContainer;
    private CompletionInfo[] mCompletions;
    /**
     * Every keyboard is built once per display width in onInitializeInterface. The switching
     * methods compare the current keyboard against these fields by identity, so they only
     * recognise these exact instances.
     */
    private UrduKeyboard mUrduKeyboard, mEngKeyboardShift, mUrduKeyboardC;
    private UrduKeyboard mEngKeyboard, mEngKeyboardC, urSymbolsKeyboard, urSymbolsCKeyboard, mCurKeyboard, Mguftar, Mguftar1;
    private UrduKeyboard enSymbolsKeyboard, enSymbolsCKeyboard;
    /**
     * Holds the word typed but not yet committed. updatePredictions shows it in the editor as
     * composing text. It is emptied on each new input, on a commit, and when the selection moves
     * away from it.
     */
    private final StringBuilder mComposing = new StringBuilder();
    /**
     * mPredictionOn is decided per field in onStartInput. mPredictionOnPref is the user's setting.
     * urShift is true while handleChange shows mUrduKeyboardC, so the next typed character returns
     * to mUrduKeyboard.
     */
    private boolean mPredictionOn, mPredictionOnPref, urShift = false;
    private boolean mCompletionOn;
    private boolean mAutoCompletionOn;
    /**
     * Either "" or "ADD_SPACE". pickSuggestionManually sets it, and commitTyped clears it after
     * appending one space to the chosen suggestion.
     */
    private String mAutoSpace;
    /**
     * The width the keyboards were last built for. It lets onInitializeInterface skip rebuilding
     * when the width has not changed.
     */
    private int mLastDisplayWidth;
    /**
     * Set by handleEngShift and cleared by handleEngBack and handleShift. While it is set, typing
     * an uppercase letter keeps the shifted English layout.
     */
    private boolean mCapsLock;
    private boolean mCapsLocked;
    /**
     * Both strings are loaded from resources in onCreate. A code found in both is passed to
     * handleCharacter rather than committed as a separator.
     */
    private String mWordSeparators;
    private String mSpecialSeparators;
    /**
     * Tracks meta keys (shift, alt) across physical key presses via MetaKeyKeyListener. It is
     * reset only when a new input starts without restarting.
     */
    private long mMetaState;
    /**
     * True means the candidate strip shows suggestions; false means it shows the toolbar.
     * changeCandidateLayout applies whichever value this holds.
     */
    private Boolean candidates;
    /**
     * 0 selects Urdu, 1 English and 2 the Arabic label. It is stored under "INPUT_LANGUAGE" and
     * reread whenever the no-argument setSuggestions runs.
     */
    private int lngCode;
    /**
     * Indexes both themes and themesCandidate. Each array has one entry, so 0 is the only index in
     * range.
     */
    public int count = 0;
    private boolean mVibrate, mSound, mPreview;
    private Vibrator vibrator;
    private SharedPreferences.Editor editor;
    public int[] themes = {R.drawable.default_background};
    public int[] themesCandidate = {R.color.candidate_background};
    private String[][] mWordChoices;
    private Dictionary mDictionary;
    private UserDictionary dict;
    private List<String> mPredictions;
    private Boolean inputview, mEasyUrdu;
    String voiceText;
    /**
     * A separate preferences file. It holds dictated text under "myvoice" and a marker under
     * "yess" that onStartInput checks.
     */
    SharedPreferences voicePreferences;
    SharedPreferences.Editor voicePreferencesEditor;
    /**
     * Set in onCreateInputView. onKey uses it to list the installed input methods and switch to
     * one of them.
     */
    InputMethodManager imm;

    /**
     * The boxed Boolean fields get values here, so unboxing them (for example in
     * changeCandidateLayout) never meets null.
     */
    public LatinIME() {
        mAutoSpace = "";
        mSuggestions = new ArrayList<String>();
        customViewShown = false;
        mEasyUrdu = false;
        candidates = false;
        inputview = false;
    }

    /**
     * Main initialization of the input method component.  Be sure to call to super class.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        popupWindow = new PopupWindow();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registering here means any settings change, including this service's own writes, calls
        // onSharedPreferenceChanged to reload the feature flags.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        voicePreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        voicePreferencesEditor = voicePreferences.edit();
        // The editor holds no changes at this point, so apply and commit only save the file as it
        // already stands.
        voicePreferencesEditor.apply();
        voicePreferencesEditor.commit();
        voiceText = voicePreferences.getString("myvoice", "abc");
        // Read once here. setKeyboardLanguage and onCreateCandidatesView rely on this value until
        // the no-argument setSuggestions rereads it.
        lngCode = mSharedPreferences.getInt("INPUT_LANGUAGE", 0);
        mEasyUrdu = mSharedPreferences.getBoolean("easy_urdu", false);
        mWordSeparators = getResources().getString(R.string.word_separators);
        mSpecialSeparators = getResources().getString(R.string.special_separators);
        // The main suggestion dictionary is loaded from a raw resource. updatePredictions calls
        // complete() on it with the lowercased composing word.
        mDictionary = Dictionary.getInstance(getResources().openRawResource(R.raw.dict_en_ur));
        getResources().getStringArray(R.array.en_words);
        mContext = this;
        getResources().getStringArray(R.array.ur_words);
        // The user dictionary must be opened before and closed after each query, as
        // updatePredictions does around getSuggestions.
        dict = new UserDictionary(mContext);
    }

    /**
     * This is the point where you can do all of your UI initialization.  It
     * is called after creation and any configuration change.
     */
    @Override
    public void onInitializeInterface() {
        // On the first call the keyboards are null and are always built. Later calls rebuild only
        // if the width changed. For example, rotating from 720 to 1280 pixels rebuilds them; a
        // second call at 1280 returns early and keeps the existing keyboards and mCurKeyboard.
        if (mUrduKeyboard != null) {
            // Configuration changes can happen after the keyboard gets recreated,
            // so we need to be able to re-build the keyboards if the available
            // space has changed.
            int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth) return;
            mLastDisplayWidth = displayWidth;
        }
        mUrduKeyboard = new UrduKeyboard(this, R.xml.qwerty_ur);
        // The first field, like every later one (see onFinishInput), starts from the Urdu keyboard,
        // which lngCode 2 then keeps.
        mCurKeyboard = mUrduKeyboard;
        mUrduKeyboardC = new UrduKeyboard(this, R.xml.qwerty_ur_c);
        urSymbolsKeyboard = new UrduKeyboard(this, R.xml.symbols_ur);
        urSymbolsCKeyboard = new UrduKeyboard(this, R.xml.symbols_ur2);
        enSymbolsKeyboard = new UrduKeyboard(this, R.xml.symbols_eng);
        enSymbolsCKeyboard = new UrduKeyboard(this, R.xml.symbols_eng2);
        mEngKeyboard = new UrduKeyboard(this, R.xml.qwerty_eng);
        mEngKeyboardC = new UrduKeyboard(this, R.xml.qwerty_eng_c);
        mEngKeyboardShift = new UrduKeyboard(this, R.xml.qwerty_eng_shift);
        UrduKeyboard mCustomKeyboard = new UrduKeyboard(this, R.xml.custom);
        // These two special-word keyboards are reached through codes -700, -701 and -199 and the
        // mike button. enableEnglish and enableUrdu treat them as leavable layouts.
        Mguftar = new UrduKeyboard(this, R.xml.specialwords);
        Mguftar1 = new UrduKeyboard(this, R.xml.specialwords1);
    }

    /**
     * Called by the framework when your view for creating input needs to
     * be generated.  This will be called the first time your input method
     * is displayed, and every time it needs to be re-created such as due to
     * a configuration change.
     */
    @Override
    public View onCreateInputView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputview = true;
        // The view is inflated afresh on each call. The emoji popup and the settings popup are
        // tied to this new instance further down.
        mInputView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        mInputView.setOnKeyboardActionListener(this);
        // Read preferences
        loadPreferences(mSharedPreferences);
        loadPreviewPreferences(mSharedPreferences);
        loadAutocompletionPreferences(mSharedPreferences);
        loadPredictionPreferences(mSharedPreferences);
        // Uses lngCode as read in onCreate or by the last setSuggestions. Code 2 leaves the view
        // without a keyboard set here; onStartInputView sets mCurKeyboard later.
        setKeyboardLanguage();
        setKbThemes(count);
        // Previews start off. onPress turns them on for each character key when the preference
        // allows, and onRelease turns them off again.
        mInputView.setPreviewEnabled(false);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The emoji popup is anchored to the new input view and sized to the soft keyboard.
        // setSize(-1, -1) passes the MATCH_PARENT value for both width and height.
        popup = new EmojiconsPopup(mInputView, this);
        popup.setSizeForSoftKeyboard();
        popup.setSize(-1, -1);
        return mInputView;
    }

    /**
     * Initialization of the candidate view with its toolbar buttons and language label.
     */
    @Override
    public View onCreateCandidatesView() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.candidates, null);
        ImageView emojiBtn, kbThemeBtn;
        emojiBtn = v.findViewById(R.id.emoji);
        kbThemeBtn = v.findViewById(R.id.theme_change);
        candidateBack = v.findViewById(R.id.candidates);
        TextView mike = v.findViewById(R.id.mike);
        language_text = v.findViewById(R.id.input_language_text);
        toggleLayout = v.findViewById(R.id.toggle_layout);
        // The language label follows lngCode. Any other value leaves the label as the layout
        // defines it.
        if (lngCode == 0) {
            language_text.setText(R.string.label_urdu);
        } else if (lngCode == 1) {
            language_text.setText(R.string.eng_ime);
        } else if (lngCode == 2) {
            toggleLayout.setVisibility(View.INVISIBLE);
            language_text.setText(R.string.arabic);
        }
        customViewButton = v.findViewById(R.id.add_custom_view);
        easyUrdu = v.findViewById(R.id.easy_urdu);
        toggleText = v.findViewById(R.id.toggle_text);
        // The saved toggle state is restored before the listener is attached below. This way,
        // restoring it does not fire onCheckedChanged and rewrite the same preferences.
        easyUrdu.setChecked(switchCompatPreferences());
        emojiBtn.setOnClickListener(this);
        kbThemeBtn.setOnClickListener(this);
        mike.setOnClickListener(this);
        customViewButton.setOnClickListener(this);
        easyUrdu.setOnCheckedChangeListener(this);
        mCandidateViewContainer = v.findViewById(R.id.candidates_scroll);
        mCustomViewContainer = v.findViewById(R.id.custome_view);
        // `candidates` is false unless a character was typed earlier, so a newly created strip
        // normally starts on the toolbar.
        changeCandidateLayout();
        // The Roman Urdu toggle is shown only for English (lngCode 1), the only language whose
        // suggestions it changes in updatePredictions.
        if (lngCode == 0 || lngCode == 2) {
            toggleLayout.setVisibility(View.INVISIBLE);
        } else {
            toggleLayout.setVisibility(View.VISIBLE);
        }
        // INSTANTIATING CANDIDATE VIEW.
        mCandidateView = new CandidateView(this);
        mCandidateView.setService(this);
        setCandidatesViewShown(true);
        mCandidateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCandidateViewContainer.addView(mCandidateView);
        // Colours the strip from the same theme index that setKbThemes uses for the keyboard
        // background.
        candidateBack.setBackgroundColor(getApplicationContext().getColor(themesCandidate[count]));
        return v;
    }

    /**
     * Reads "switch_compat" (default off), sets the toggle's label text to match, and returns the
     * value to use as the toggle state. The text colour is white either way.
     */
    private boolean switchCompatPreferences() {
        boolean lan_value = mSharedPreferences.getBoolean("switch_compat", false);
        if (lan_value) {
            toggleText.setText("رومن اُردو");
            toggleText.setTextColor(getResources().getColor(R.color.White));
        } else {
            toggleText.setTextColor(getResources().getColor(R.color.White));
            toggleText.setText("انگلش");
        }
        return lan_value;
    }

    /**
     * Assumes onCreateCandidatesView has already set both containers. Exactly one of the two is
     * visible after the call, chosen by `candidates`.
     */
    public void changeCandidateLayout() {
        if (candidates) {
            mCustomViewContainer.setVisibility(View.GONE);
            mCandidateViewContainer.setVisibility(View.VISIBLE);
        } else {
            mCandidateViewContainer.setVisibility(View.GONE);
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If "theme_saved" is true, the background is decoded from the image file saved under
     * "custom_theme". Otherwise the built-in drawable at the given index is used. Catching
     * OutOfMemoryError keeps a large image from stopping the service; the previous background then
     * stays.
     */
    private void setKbThemes(int count) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isSaved = sharedPreferences.getBoolean("theme_saved", false);
        String path = sharedPreferences.getString("custom_theme", "");
        try {
            if (isSaved) {
                mDrawableTheme = Drawable.createFromPath(path);
            } else {
                mDrawableTheme = getResources().getDrawable(themes[count]);
            }
            if (mInputView != null)
                mInputView.setBackground(mDrawableTheme);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
    }


    /*Set the language of keyboard*/
    private void setKeyboardLanguage() {
        // Any code other than 0 and 2 falls back to the capital English layout, the same as 1.
        if (lngCode == 0) {
            mInputView.setKeyboard(mUrduKeyboard);
        } else if (lngCode == 2) {
            // Arabic has no keyboard of its own; the current one stays.
        } else if (lngCode == 1) {
            mInputView.setKeyboard(mEngKeyboardC);
        } else {
            mInputView.setKeyboard(mEngKeyboardC);
        }
    }


    /**
     * This is the main point where we do our initialization of the input method
     * to begin operating on an application.  At this point we have been
     * bound to the client, and are now receiving all of the detailed information
     * about the target of our edits.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Reset our state.  We want to do this even if restarting, because
        // the underlying state of the text editor could have changed in any way.
        mComposing.setLength(0);
        if (!restarting) {
            // Clear shift states.
            mMetaState = 0;
        }
        mPredictionOn = false;
        mCompletionOn = false;
        mCompletions = null;
        voiceText = voicePreferences.getString("myvoice", "");
        // The marker "123" means dictated text is waiting. The text is committed once, and the
        // marker is changed to "456" so the next field does not commit it again.
        if (voicePreferences.getString("yess", "").equals("123")) {
            InputConnection ic = getCurrentInputConnection();
            ic.commitText(voiceText, 1);
            voicePreferencesEditor.putString("yess", "456");
            voicePreferencesEditor.apply();
            voicePreferencesEditor.commit();
        }
        // We are now going to initialize our state based on the type of
        // text being edited.
        int inputType = (attribute.inputType & InputType.TYPE_MASK_CLASS);
        switch (inputType) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                // Numbers and dates default to the symbols keyboard, with
                // no extra features.
                mCurKeyboard = enSymbolsKeyboard;
                mPredictionOn = false;
                break;
            case InputType.TYPE_CLASS_PHONE:
                // Phones will also default to the symbols keyboard, though
                // often you will want to have a dedicated phone keyboard.
                mCurKeyboard = enSymbolsKeyboard;
                mPredictionOn = false;
                break;
            case InputType.TYPE_CLASS_TEXT:
                // This is general text editing.  We will default to the
                // normal alphabetic keyboard, and assume that we should
                // be doing predictions, auto-capitalisation, deciding on auto-caps.
                if (lngCode == 0) {
                    mCurKeyboard = mUrduKeyboard;
                } else if (lngCode == 1) {
                    mCurKeyboard = mEngKeyboardC;
                } else if (lngCode != 2) {
                    mCurKeyboard = mEngKeyboardC;
                }
                loadPredictionPreferences(mSharedPreferences);
                // We now look for a few special variations of text that will
                // modify our behavior.
                mPredictionOn = true;
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a password
                    mPredictionOn = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || variation == InputType.TYPE_TEXT_VARIATION_URI || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    // Predictions stay on for e-mail addresses, URIs and filters.
                    mPredictionOn = true;
                }
                // mCompletionOn turns on only for auto-complete fields in fullscreen mode. That is
                // the only case where onDisplayCompletions and the completion branch of
                // pickSuggestionManually take effect.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = true;
                    // If the application provided its own completions, they are
                    // shown by onDisplayCompletions() when in fullscreen mode.
                    mCompletionOn = isFullscreenMode();
                }
                // We also want to look at the current state of the editor
                // to decide whether our alphabetic keyboard should start out
                // shifted.
                updateShiftKeyState(attribute);
                break;
            default:
                // For all unknown input types, default to the alphabetic
                // keyboard with no special features.
                if (lngCode == 0) {
                    mCurKeyboard = mUrduKeyboard;
                } else if (lngCode == 2) {
                    // Arabic has no keyboard of its own; the current one stays.
                } else if (lngCode == 1) {
                    mCurKeyboard = mEngKeyboardC;
                } else {
                    mCurKeyboard = mEngKeyboardC;
                }
                updateShiftKeyState(attribute);
        }
        // Applies the field's IME options to whichever keyboard this switch chose, before
        // onStartInputView sets that keyboard on the view.
        mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
    }

    /**
     * This is called when the user is done editing a field.  We can use
     * this to reset our state.
     */
    @Override
    public void onFinishInput() {
        try {
            // Committing an empty string replaces any composing region in the editor with nothing.
            // The uncommitted word is therefore dropped from the field before mComposing is
            // cleared.
            getCurrentInputConnection().commitText("", 1);
            voicePreferencesEditor.apply();
            voicePreferencesEditor.commit();
            // Clear current composing text and candidates.
            mComposing.setLength(0);
            updateCandidates();
            // We only hide the candidates window when finishing input on
            // a particular editor, to avoid popping the underlying application
            // up and down if the user is entering text into the bottom of
            // its window.
            setCandidatesViewShown(false);
            // Every later field starts from the Urdu keyboard, unless onStartInput picks another
            // for its input type or language.
            mCurKeyboard = mUrduKeyboard;
            if (mInputView != null) {
                mInputView.closing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This stays outside the try so the framework's own cleanup runs even when there is no
        // input connection and the steps above throw.
        super.onFinishInput();
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Outside fullscreen, the application's content area is set to end where the visible part
        // of the input window begins, including the candidate strip.
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        inputview = true;
        setKbThemes(count);
        // This rereads lngCode and resets the strip to the toolbar.
        setSuggestions();
        // onFinishInput() hid the strip, and the framework set the visibility of the strip's area
        // once, before the strip existed; setExtractViewShown() makes it set it again.
        setCandidatesViewShown(true);
        setExtractViewShown(false);
        setExtractViewShown(true);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The keyboard onStartInput chose for this field (symbols for numbers and phones).
        mInputView.setKeyboard(mCurKeyboard);
        // Puts the settings icon back and marks the settings popup as closed, matching the dismiss
        // just above.
        customViewButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings_black_24dp));
        customViewShown = false;
        mInputView.closing();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // If the current selection in the text view changes, we should
        // clear whatever candidate text we have.
        if (mComposing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Completions are shown only when onStartInput enabled them. Null entries are skipped
        // while the texts are copied into the string list.
        if (mCompletionOn) {
            mCompletions = completions;
            if (completions == null) {
                setSuggestions(null, null, false, false);
                return;
            }
            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < completions.length; i++) {
                CompletionInfo ci = completions[i];
                if (ci != null) stringList.add(ci.getText().toString());
            }
            setSuggestions(stringList, null, true, true);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Removes "myvoice" so dictated text from this session is not offered again after the
            // service restarts. An exception, for example with no input connection, is ignored so
            // super.onDestroy still runs.
            getCurrentInputConnection().commitText("", 1);
            voicePreferencesEditor.remove("myvoice");
            voicePreferencesEditor.commit();
            voicePreferencesEditor.apply();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        InputConnection ic = getCurrentInputConnection();
        // The composing word is committed before the configuration change rebuilds the views, so
        // it stays in the editor.
        if (mComposing.length() > 0) {
            if (ic != null) ic.commitText(mComposing, 1);
        }
        super.onConfigurationChanged(newConfig);
        int orient = newConfig.orientation;
        // The theme is reapplied only when the new orientation is portrait.
        if (orient == Configuration.ORIENTATION_PORTRAIT) {
            setKbThemes(count);
        }
    }

    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        // The meta state is advanced by this key, used to get the printed character, and then
        // relaxed after the press. This matches how MetaKeyKeyListener handles one-shot shift and
        // alt.
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState, keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
        InputConnection ic = getCurrentInputConnection();
        // A value of 0 means the key prints nothing, such as a bare modifier. The event is then
        // left to the framework.
        if (c == 0 || ic == null) {
            return false;
        }
        // A dead-accent key yields its accent character with a flag bit set. Masking removes the
        // flag and keeps the accent itself.
        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }
        // If the last composed character is an accent that combines with this one, the pair is
        // replaced by the combined character. For example, an acute accent followed by 'e' becomes
        // 'é'.
        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);
            if (composed != 0) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }
        }
        onKey(c, null);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The view gets first chance at Back, for the first press only, for example to
                // close a key popup. If it does not handle Back, the framework processes it.
                if (event.getRepeatCount() == 0 && mInputView != null) {
                    if (mInputView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                // Special handling of the delete key: if we currently are
                // composing text for the user, we want to modify that instead
                // of let the application to the delete itself.
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            // Returning false leaves Enter from a physical keyboard unhandled by the service, so
            // it reaches the application.
            case KeyEvent.KEYCODE_ENTER:
                return false;
            default:
                try {
                    if ((keyCode == KeyEvent.KEYCODE_SPACE) && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                        // Alt+Space on a physical keyboard types the word "android".
                        InputConnection ic = getCurrentInputConnection();
                        if (ic != null) {
                            ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                            keyDownUp(KeyEvent.KEYCODE_A);
                            keyDownUp(KeyEvent.KEYCODE_N);
                            keyDownUp(KeyEvent.KEYCODE_D);
                            keyDownUp(KeyEvent.KEYCODE_R);
                            keyDownUp(KeyEvent.KEYCODE_O);
                            keyDownUp(KeyEvent.KEYCODE_I);
                            keyDownUp(KeyEvent.KEYCODE_D);
                            return true;
                        }
                    }
                    // Physical keys are turned into characters only in fields where predictions
                    // are on. Elsewhere they fall through to the framework.
                    if (mPredictionOn) {
                        if (PROCESS_HARD_KEYS) {
                            if (translateKeyDown(keyCode, event)) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Meta key releases are tracked only where onKeyDown translates keys, keeping both halves
        // of the key-press pair in step.
        if (mPredictionOn) {
            mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Commits the first suggestion in place of the composing word when there is one.
     */
    private void commitTyped(InputConnection inputConnection) {
        commitTyped(inputConnection, 0);
    }

    /**
     * Commits the suggestion at selIndex when the candidate list has that many entries, otherwise
     * the raw composing text. Either way the composing text and candidate strip are reset
     * afterwards. With no word being composed nothing is committed.
     */
    private void commitTyped(InputConnection inputConnection, int selIndex) {
        try {
            if (mComposing.length() > 0) {
                List<String> suggestions;
                // The visible candidate list is preferred, so the committed word is the one the
                // user sees at that index. For example, with "hel" composed and ["hello", "help"]
                // listed, index 1 commits "help", and index 2 commits the raw "hel".
                if (mCandidateView != null) suggestions = mCandidateView.getSuggestions();
                else suggestions = mPredictions;
                if (suggestions != null && suggestions.size() > selIndex) {
                    String selection = suggestions.get(selIndex);
                    if (mAutoSpace == "ADD_SPACE") {
                        inputConnection.commitText(selection + " ", 1);
                        mAutoSpace = "";
                    } else {
                        inputConnection.commitText(selection, 1);
                    }
                } else {
                    inputConnection.commitText(mComposing, 1);
                }
                mComposing.setLength(0);
                // After a commit no word is being composed, so the strip goes back to the toolbar.
                candidates = false;
                changeCandidateLayout();
                updateCandidates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies automatic capitals only while the Urdu keyboard is displayed. Shift is set when the
     * editor's caps mode at the cursor is nonzero or mCapsLocked is set. A missing input
     * connection throws and is caught here.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        try {
            if (attr != null && mInputView != null && mUrduKeyboard == mInputView.getKeyboard()) {
                int caps = 0;
                EditorInfo ei = getCurrentInputEditorInfo();
                if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                    caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
                }
                mCapsLock = mCapsLocked || (caps != 0);
                mInputView.setShifted(mCapsLock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Character.isLetter covers letters of every script, so Urdu letters and digits join the
     * composing word. All other characters are committed directly by handleCharacter.
     */
    private boolean isAlphabet(int code) {
        if (Character.isLetter(code) || Character.isDigit(code)) {
            return true;
        } else {
            return false;
        }
    }

    /* Helper to send a key down / key up pair to the current editor. */
    private void keyDownUp(int keyEventCode) {
        // Each call fetches the input connection again. A down event and an up event together make
        // one full key press for the editor.
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Code 10 is the newline character and becomes an Enter key press. Digits become their key
     * codes; for example '7' (55) gives 55 − 48 + KEYCODE_0 = KEYCODE_7. Anything else is
     * committed as one character.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case 10:
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Implementation of KeyboardViewListener
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // A separator that is also special is typed like a character. Any other separator commits
        // the composing text first and is then sent as a key.
        if (isWordSeparator(primaryCode)) {
            if (isSpecialSeparator(primaryCode)) {
                handleCharacter(primaryCode, keyCodes);
                mInputView.getKeyboard();
            } else {
                getCurrentInputConnection().commitText(mComposing, 1);
                sendKey(primaryCode);
                updateShiftKeyState(getCurrentInputEditorInfo());
            }
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            candidates = false;
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            handleClose();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            // The mode key moves between the Urdu letters and the Urdu symbols, so the label is
            // set to Urdu either way.
            handleModeChange();
            language_text.setText(R.string.label_urdu);
        } else if (primaryCode == -11) {
            handleEngShift();
        } else if (primaryCode == -12) {
            handleEngBack();
        } else if (primaryCode == -15) {
            enableEnglish();
            language_text.setText(R.string.eng_ime);
        } else if (primaryCode == -14) {
            enableUrdu();
            language_text.setText(R.string.label_urdu);
        } else if (primaryCode == -786) {
            return;
        } else if (primaryCode == -700) {
            mInputView.setKeyboard(Mguftar1);
        } else if (primaryCode == -701) {
            mInputView.setKeyboard(Mguftar);
        } else if (primaryCode == -704) {
            enableEnglish();
            language_text.setText(R.string.eng_ime);
        } else if (primaryCode == -705) {
            enableEnglish();
            language_text.setText(R.string.eng_ime);
        } else if (primaryCode == -99998) {
            String id = voiceExists(imm);
            if (id != null) {
                IBinder token = getWindow().getWindow().getAttributes().token;
                imm.setInputMethod(token, id);
            }
        } else if (primaryCode == -5555) {
            startVoiceTyping();
        } else if (primaryCode == -702) {
            enableUrdu();
            language_text.setText(R.string.label_urdu);
        } else if (primaryCode == -100) {
            handleChange();
        } else if (primaryCode == -200) {
            handleEngSymbols();
        } else if (primaryCode == -199) {
            mInputView.setKeyboard(Mguftar);
        } else if (primaryCode == -259) {
            mInputView.setKeyboard(mUrduKeyboard);
            language_text.setText(R.string.label_urdu);
        } else {
            // Every code not matched above is a character to type. Setting `candidates` first
            // makes the strip show suggestions once updatePredictions runs.
            candidates = true;
            // Codes 65–90 are 'A'–'Z'. Unless mCapsLock is set, typing one returns to the
            // lowercase English layout, so the shift lasts one letter. After handleEngShift (code
            // -11), mCapsLock is true and the shifted layout stays.
            if (primaryCode >= 65 && primaryCode <= 90) {
                if (!mCapsLock)
                    handleEngBack(); // if caps lock is not on then change keyboard to
                // small letters.
            }
            // The alternate Urdu layout from handleChange also lasts one character before the base
            // layout returns.
            if (urShift) {
                handleUrBack();
            }
            handleCharacter(primaryCode, keyCodes);
        }
    }

    /**
     * Returns the id of the first listed input method whose id contains the tested package string,
     * or null when none matches.
     */
    private String voiceExists(InputMethodManager imm) {
        for (InputMethodInfo method : imm.getInputMethodList()) {
            String id = method.getId();
            if (id.contains("com.google.android.voicesearch")) {
                return id;
            }
        }
        return null;
    }

    private void setting() {
        Intent i = new Intent(this, PreferenceActivity.class);
        // The activity is started from a service context, which requires FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Returns to lowercase English and clears mCapsLock, so the next uppercase letter again counts
     * as a one-off.
     */
    private void handleEngBack() {
        mInputView.setKeyboard(mEngKeyboard);
        mCapsLock = false;
    }

    private void handleUrBack() {
        mInputView.setKeyboard(mUrduKeyboard);
        urShift = false;
    }

    @Override
    public void onText(CharSequence text) {
        // The batch edit makes the composing commit and the new text reach the editor as one
        // change. commitTyped may replace the composing word with its first suggestion before the
        // text follows.
        try {
            InputConnection ic = getCurrentInputConnection();
            if (ic == null) return;
            ic.beginBatchEdit();
            commitTyped(ic);
            ic.commitText(text, 1);
            ic.endBatchEdit();
            updateShiftKeyState(getCurrentInputEditorInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCandidates() {
        // This does nothing while application completions are shown. With no composing word, the
        // strip receives an empty list.
        if (!mCompletionOn) {
            if (mComposing.length() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                if (mPredictions != null && mPredictions.size() > 0)
                    for (int i = 0; i < mPredictions.size(); i++) {
                        list.add(mPredictions.get(i));
                    }
                else list.add(mComposing.toString());
            } else {
                setSuggestions(null, null, true, true);
            }
        }
    }

    /**
     * Returns true only when this call switched predictions off, and false if they were already
     * off.
     */
    public boolean turnOffPredictionsIfNeeded() {
        if (mPredictionOn) {
            mPredictionOn = false;
            return true;
        }
        return false;
    }

    public void enablePredictions(boolean value) {
        mPredictionOn = value;
    }

    private void updatePredictions() {
        try {
            InputConnection ic = getCurrentInputConnection();
            // The editor shows the composing word before any lookup, so it appears even when
            // neither suggestion branch below runs.
            ic.setComposingText(mComposing, 1);
            String comp = mComposing.toString().toLowerCase();
            // Roman Urdu lookups apply only when the toggle is on, the language is English and the
            // field allows predictions. Otherwise the dictionaries are used, if the user's
            // prediction preference is on.
            if ((mEasyUrdu) && (lngCode == 1) && (mPredictionOn)) {
                changeCandidateLayout();
                showRomanUrduSuggestions(comp);
            } else if (mPredictionOnPref) {
                changeCandidateLayout();
                suggestions = mDictionary.complete(comp); // main dictionary words
                dict.open();
                mSuggestions = dict.getSuggestions(comp); // user dictionary words
                // Every user-dictionary word shown is recorded, which is what allows
                // removeWordFromDictionary to offer its removal later.
                shownUserDictionaryWords.addAll(mSuggestions);
                dict.close();
                int i = 0;
                // Lookups use the lowercased word. Each main-dictionary result is then passed
                // through normalizeWordCasePreserve together with the word as typed.
                while (i < suggestions.size()) {
                    suggestions.set(i, StringUtils.normalizeWordCasePreserve(mComposing.toString(), suggestions.get(i)));
                    i++;
                }
                // User-dictionary words come first in the merged list. For example, user ["help"]
                // plus main ["hello"] gives ["help", "hello"], so index 0 picks the user's word.
                mSuggestions.addAll(suggestions);
                if (mSuggestions.isEmpty()) {
                    candidates = false;
                    changeCandidateLayout();
                    setSuggestions(null, null, true, true);
                } else {
                    setSuggestions(mSuggestions, null, true, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each database value is a comma-separated string split into one suggestion list.
     * setSuggestions runs once per value, so the list from the last value is the one left showing.
     * For example, values ["a,b", "c"] end with ["c"] shown.
     */
    private void showRomanUrduSuggestions(String comp) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        databaseAccess.setString(comp);
        suggestions = databaseAccess.getValues(comp);
        databaseAccess.close();
        for (int i = 0; i < suggestions.size(); i++) {
            setSuggestions(Arrays.asList(suggestions.get(i).split(",")), null, true, true);
        }
        for (int i = 0; i < suggestions.size(); i++) {
            Log.e("dbvalues", "dbvalues" + suggestions.get(i));
        }
    }


    /**
     * Shows the given suggestions in the candidate view.
     */
    public void setSuggestions(List<String> suggestions, String[][] mWordChoices, boolean typedWordValid, boolean haveMinimalSuggestion) {
        // A non-empty list always shows the strip. An empty list shows it only while the extract
        // view is shown, after first updating the layout.
        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            changeCandidateLayout();
            setCandidatesViewShown(true);
        }
        if (mCandidateView != null) {
            // Passes the composing word as the typed word, so the view can show what is being
            // typed alongside the suggestions.
            mCandidateView.setSuggestions(suggestions, mWordChoices, mComposing.toString(), typedWordValid, haveMinimalSuggestion);
        }
    }

    private void handleBackspace() {
        try {
            final int length = mComposing.length();
            // With "abc" composed, this leaves "ab" and refreshes suggestions. With "a", it clears
            // the word and commits an empty string, which removes the composing region. With
            // nothing composed, a Delete key press is sent to the editor.
            if (length > 1) {
                mComposing.delete(length - 1, length);
                updatePredictions();
            } else if (length > 0) {
                mComposing.setLength(0);
                getCurrentInputConnection().commitText("", 0);
                // The word is gone, so the strip returns to the toolbar.
                candidates = false;
                changeCandidateLayout();
            } else {
                keyDownUp(KeyEvent.KEYCODE_DEL);
            }
            updateShiftKeyState(getCurrentInputEditorInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleShift() {
        if (mInputView == null) {
            return;
        }
        // Only the English letter and English symbol layouts respond. Shift on mEngKeyboard goes
        // to mEngKeyboardC, and the two English symbol pages swap; other keyboards are unchanged.
        UrduKeyboard currentKeyboard = (UrduKeyboard) mInputView.getKeyboard();
        if (currentKeyboard == mEngKeyboard) {
            mInputView.setKeyboard(mEngKeyboardC);
            mCapsLock = false;
        } else {
            if (currentKeyboard == enSymbolsKeyboard) {
                mInputView.setKeyboard(enSymbolsCKeyboard);
            } else if (currentKeyboard == enSymbolsCKeyboard) {
                mInputView.setKeyboard(enSymbolsKeyboard);
            }
        }
    }

    /**
     * Shows the shifted English layout and sets mCapsLock, which keeps uppercase letters from
     * returning to lowercase in onKey.
     */
    private void handleEngShift() {
        mInputView.setKeyboard(mEngKeyboardShift);
        mCapsLock = true;
    }

    private void handleChange() {
        if (mInputView == null) {
            return;
        }
        // Toggles between the two Urdu letter layouts, updating urShift to match, and between the
        // two Urdu symbol pages. Other keyboards are unchanged.
        UrduKeyboard currentKeyboard = (UrduKeyboard) mInputView.getKeyboard();
        if (currentKeyboard == mUrduKeyboard) {
            mInputView.setKeyboard(mUrduKeyboardC);
            urShift = true;
        } else if (currentKeyboard == mUrduKeyboardC) {
            mInputView.setKeyboard(mUrduKeyboard);
            urShift = false;
        } else {
            if (currentKeyboard == urSymbolsKeyboard) {
                mInputView.setKeyboard(urSymbolsCKeyboard);
            } else if (currentKeyboard == urSymbolsCKeyboard) {
                mInputView.setKeyboard(urSymbolsKeyboard);
            }
        }
    }

    private void handleCharacter(int pcode, int keyCodes[]) {
        // The feedback runs before any other handling, so every typed character vibrates or clicks
        // according to the preferences.
        if (mVibrate) {
            vibrateOnChars((char) pcode);
        }
        if (mSound) {
            soundOnChars((char) pcode);
        }
        if (isInputViewShown()) {
            // The character is uppercased when the view is shifted. For characters with no
            // uppercase form, such as Urdu letters, toUpperCase returns them unchanged.
            if (mInputView.isShifted()) {
                pcode = Character.toUpperCase(pcode);
            }
        }
        // With predictions on, letters and digits extend the word. Any other character first ends
        // the word and is then committed. The auto-complete and Roman Urdu cases use commitTyped,
        // which can commit the first suggestion instead of the raw word.
        if (mPredictionOn) {
            if (isAlphabet(pcode)) {
                mComposing.append((char) pcode);
                updatePredictions();
            } else if (mAutoCompletionOn) {
                commitTyped(getCurrentInputConnection());
                commitTextAsIs(pcode);
            } else if ((mEasyUrdu) && (lngCode == 1)) {
                commitTyped(getCurrentInputConnection());
                commitTextAsIs(pcode);
            } else {
                getCurrentInputConnection().commitText(mComposing, 1);
                commitTextAsIs(pcode);
            }
        } else {
            commitTextAsIs(pcode);
        }
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * A space switches Urdu-family and symbol layouts to English, resets the strip and saves the
     * composing word if it has at least two characters; the space itself is then committed. Code
     * 19 switches to Urdu, saves the same way, and commits a space in its place.
     */
    private void commitTextAsIs(int pcode) {
        if (pcode == ' ') {
            enableEnglish();
            candidates = false;
            changeCandidateLayout();
            String word = mComposing.toString();
            if (word.length() > 1) {
                addWordToDictionary(word);
            }
        } else if (pcode == 19) {
            enableUrdu();
            candidates = false;
            changeCandidateLayout();
            String word = mComposing.toString();
            if (word.length() > 1) {
                addWordToDictionary(word);
            }
            getCurrentInputConnection().commitText(" ", 1);
            return;
        }
        getCurrentInputConnection().commitText(String.valueOf((char) pcode), 1);
    }

    /**
     * Words already in the current suggestion list are not stored. New words are stored with the
     * value 100. A new UserDictionary replaces `dict` on each call. Afterwards the strip gets an
     * empty list.
     */
    private void addWordToDictionary(String word) {
        boolean flag = searchList(word);
        dict = new UserDictionary(mContext);
        dict.open();
        if (word.length() != 0) {
            if (!flag) dict.addWord(word, 100);
        }
        dict.close();
        setSuggestions(null, null, true, true);
    }

    private boolean searchList(String word) {
        return mSuggestions.contains(word);
    }

    private void soundOnChars(char pcode) {
        AudioManager mAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Plays the standard key click at half volume.
        mAudio.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }

    private void vibrateOnChars(char pcode) {
        // A 15 ms vibration for each typed character.
        vibrator.vibrate(15);
    }

    private void handleClose() {
        // Asks the framework to hide the keyboard, then lets the view close any key popups.
        requestHideSelf(0);
        mInputView.closing();
    }

    private void startVoiceTyping() {
        Intent i = new Intent(this, VoiceTypingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void enableEnglish() {
        if (mInputView == null) {
            return;
        }
        // Switches only from Urdu, special-word or symbol layouts, and then stores lngCode 1 and
        // shows the Roman Urdu toggle. From an English layout only the strip is reset.
        UrduKeyboard currentKeyboard = (UrduKeyboard) mInputView.getKeyboard();
        if (currentKeyboard == mUrduKeyboard || currentKeyboard == Mguftar || currentKeyboard == Mguftar1 || currentKeyboard == mUrduKeyboardC || currentKeyboard == urSymbolsKeyboard || currentKeyboard == urSymbolsCKeyboard || currentKeyboard == enSymbolsKeyboard || currentKeyboard == enSymbolsCKeyboard) {
            mInputView.setKeyboard(mEngKeyboardC);
            setLanguageCode(1);
            toggleLayout.setVisibility(View.VISIBLE);
        }
        setSuggestions();
    }

    private void enableUrdu() {
        if (mInputView == null) {
            return;
        }
        // Switches only from English, special-word or English symbol layouts, and then stores
        // lngCode 0 and hides the toggle. The Urdu symbol pages are left as they are.
        UrduKeyboard currentKeyboard = (UrduKeyboard) mInputView.getKeyboard();
        if (currentKeyboard == mEngKeyboard || currentKeyboard == Mguftar || currentKeyboard == Mguftar1 || currentKeyboard == mEngKeyboardC || currentKeyboard == mEngKeyboardShift || currentKeyboard == enSymbolsKeyboard || currentKeyboard == enSymbolsCKeyboard) {
            mInputView.setKeyboard(mUrduKeyboard);
            setLanguageCode(0);
            toggleLayout.setVisibility(View.INVISIBLE);
        }
        setSuggestions();
    }

    private void setSuggestions() {
        // lngCode is reread from preferences rather than kept only in memory, so a value committed
        // by setLanguageCode() or changed in settings takes effect here.
        lngCode = mSharedPreferences.getInt("INPUT_LANGUAGE", 0);
        candidates = false;
        changeCandidateLayout();
        setSuggestions(null, null, true, true);
    }

    private void handleModeChange() {
        if (mInputView == null) {
            return;
        }
        UrduKeyboard currentKeyboard = (UrduKeyboard) mInputView.getKeyboard();
        // From either Urdu symbol page this returns to Urdu letters. From any other keyboard it
        // opens the first Urdu symbol page, unshifted.
        UrduKeyboard nextKeyboard = (currentKeyboard == urSymbolsKeyboard || currentKeyboard == urSymbolsCKeyboard) ? mUrduKeyboard : urSymbolsKeyboard;
        if (nextKeyboard == urSymbolsKeyboard) {
            nextKeyboard.setShifted(false);
        }
        mInputView.setKeyboard(nextKeyboard);
    }

    /**
     * Here it changes the English keyboard to English symbols
     */
    private void handleEngSymbols() {
        if (mInputView == null) {
            return;
        }
        UrduKeyboard currentKeyboard = (UrduKeyboard) mInputView.getKeyboard();
        // Only the three English letter layouts lead to the English symbols. Other keyboards stay
        // as they are.
        if (currentKeyboard == mEngKeyboard || currentKeyboard == mEngKeyboardC || currentKeyboard == mEngKeyboardShift) {
            mInputView.setKeyboard(enSymbolsKeyboard);
        }
    }

    public void setLanguageCode(int lanCode) {
        editor = mSharedPreferences.edit();
        editor.putInt("INPUT_LANGUAGE", lanCode);
        // commit() writes at once, so a setSuggestions call that follows reads the new code. The
        // write also calls onSharedPreferenceChanged through the listener registered in onCreate.
        editor.commit();
    }

    public boolean isWordSeparator(int code) {
        // The code is cast to a char and searched for in the separator string from resources.
        return mWordSeparators.contains(String.valueOf((char) code));
    }

    public boolean isSpecialSeparator(int code) {
        return mSpecialSeparators.contains(String.valueOf((char) code));
    }

    public void pickDefaultCandidate() {
        pickSuggestionManually(0);
    }

    /**
     * Commits the completion or suggestion at the given index.
     */
    public void pickSuggestionManually(int index) {
        try {
            // App completions are used only in completion mode and with an index inside the array.
            // Otherwise the branch below runs; its length test always holds, so every other pick
            // goes to commitTyped with the space flag set.
            if (mCompletionOn && mCompletions != null && index >= 0 && index < mCompletions.length) {
                CompletionInfo ci = mCompletions[index];
                getCurrentInputConnection().commitCompletion(ci);
                if (mCandidateView != null) {
                    mCandidateView.clear();
                }
                updateShiftKeyState(getCurrentInputEditorInfo());
            } else if (mComposing.length() >= 0) {
                // A picked suggestion is followed by a space; commitTyped()
                // resets the flag afterwards.
                mAutoSpace = "ADD_SPACE";
                commitTyped(getCurrentInputConnection(), index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the editor's composing region is replaced. mComposing keeps its own value.
     */
    public void updateComposingTextFromUserCorrections(String text) {
        if (text != null) {
            try {
                InputConnection ic = getCurrentInputConnection();
                ic.setComposingText(text, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void swipeRight() {
        // A right swipe picks the first entry only while application completions are on.
        if (mCompletionOn) {
            pickDefaultCandidate();
        }
    }

    @Override
    public void swipeLeft() {
        handleBackspace();
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void onPress(int primaryCode) {
        // Function keys and the newline (10), space (32) and 19 codes never show a preview. Other
        // keys show one only when the preview preference is on.
        if (primaryCode == Keyboard.KEYCODE_SHIFT
                || primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                || primaryCode == -11
                || primaryCode == -12
                || primaryCode == -14
                || primaryCode == -17
                || primaryCode == -15
                || primaryCode == 10
                || primaryCode == 32
                || primaryCode == -100
                || primaryCode == -200
                || primaryCode == -16
                || primaryCode == -700
                || primaryCode == -701
                || primaryCode == -702
                || primaryCode == -704
                || primaryCode == -705
                || primaryCode == 19) {
            mInputView.setPreviewEnabled(false);
        } else {
            try {
                if (mPreview) {
                    mInputView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        // Turning previews off on every release makes onPress decide again for each key.
        mInputView.setPreviewEnabled(false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // reloading preferences on change
        loadPreferences(sharedPreferences);
        loadPreviewPreferences(sharedPreferences);
        loadAutocompletionPreferences(sharedPreferences);
        loadPredictionPreferences(sharedPreferences);
    }

    private void loadPredictionPreferences(SharedPreferences sharedPreferences) {
        // Default on. The value is read from mSharedPreferences whatever object is passed in.
        mPredictionOnPref = mSharedPreferences.getBoolean("prefPrediction", true);
    }

    private void loadAutocompletionPreferences(SharedPreferences sharedPreferences) {
        // Default off. When on, a non-letter typed after a word commits its first suggestion
        // through handleCharacter.
        mAutoCompletionOn = mSharedPreferences.getBoolean("prefAutoComplate", false);
    }

    private void loadPreviewPreferences(SharedPreferences sharedPreferences) {
        // Default on. onPress reads it for each key.
        mPreview = mSharedPreferences.getBoolean("prefKeyPreview", true);
    }

    private void loadPreferences(SharedPreferences sharedPreferences) {
        // Both default on, so a new install gives vibration and a key click for each typed
        // character.
        mVibrate = sharedPreferences.getBoolean("prefVibrate", true);
        mSound = mSharedPreferences.getBoolean("prefSound", true);
    }

    /**
     * The dialog is offered only for words that came from the user dictionary. The result is true
     * either way.
     */
    public boolean removeWordFromDictionary(String word) {
        String message = "'" + word + "'\n will be removed from user dictionary words.";
        if (shownUserDictionaryWords.contains(word)) {
            removeWordDialog(message, word);
        }
        return true;
    }

    /**
     * A service has no activity window, so the dialog is given the keyboard view's window token
     * and the attached-dialog type. FLAG_ALT_FOCUSABLE_IM keeps this focusable dialog from
     * interacting with the input method. mInputView must already exist.
     */
    private void removeWordDialog(final String message, final String word) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.remove_word_dialog, null);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        view.findViewById(R.id._cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        view.findViewById(R.id._remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWordFromDictionary(word);
                alert.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.remove_word)).setText(message);
        Window alertWindow = alert.getWindow();
        WindowManager.LayoutParams lp = alertWindow.getAttributes();
        lp.token = mInputView.getWindowToken(); // get main bar window token.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertWindow.setAttributes(lp);
        alertWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alert.show();
    }

    protected void deleteWordFromDictionary(String word) {
        // Opens a fresh user dictionary. On success the strip is reset and a toast confirms the
        // removal. An exception is dropped, and close still runs afterwards.
        dict = new UserDictionary(mContext);
        dict.open();
        try {
            boolean flag = dict.deleteWord(word);
            if (flag) {
                setSuggestions();
                Toast.makeText(mContext, "Removed", Toast.LENGTH_LONG).show();
            } else {
                Log.e(word, "Not deleted..");
            }
        } catch (Exception e) {
        }
        dict.close();
    }

    @Override
    public void onClick(View v) {
        // Several ids lead to settings or themes. Those buttons live in the toolbar or in the
        // popup built by addCustomView, and all of them share this one handler.
        switch (v.getId()) {
            case R.id.emoji:
                emojiKeyboardPopUp();
                break;
            case R.id.mike:
                // The mike button shows the special-word keyboard Mguftar.
                mInputView.setKeyboard(Mguftar);
                break;
            case R.id.theme_change:
                changeTheme();
                break;
            case R.id.themes:
                Intent i = new Intent(this, ThemesActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            case R.id.settings:
                setting();
                break;
            case R.id.settings_text:
                setting();
                break;
            case R.id.add_custom_view:
                setting();
                break;
            case R.id.theme_text:
                Intent intent = new Intent(this, ThemesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void changeTheme() {
        Intent i = new Intent(this, ThemesActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void contactUs() {
        Intent i = new Intent(this, ContactUsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void addCustomView() {
        // Each call toggles the popup. The first opens it under the settings button with the theme
        // background and wires its buttons. The next closes it and restores the icon.
        if (!customViewShown) {
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.custom_layout, null);
            try {
                mDrawableTheme = getResources().getDrawable(themes[count]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    customView.setBackground(mDrawableTheme);
                } else {
                    customView.setBackgroundDrawable(mDrawableTheme);
                }
            } catch (OutOfMemoryError ome) {
            }
            popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setClippingEnabled(true);
            kbTheme = customView.findViewById(R.id.themes);
            settings = customView.findViewById(R.id.settings);
            settings_text = customView.findViewById(R.id.settings_text);
            theme_text = customView.findViewById(R.id.theme_text);
            kbTheme.setOnClickListener(this);
            settings.setOnClickListener(this);
            theme_text.setOnClickListener(this);
            settings_text.setOnClickListener(this);
            popupWindow.showAsDropDown(customViewButton, 0, 0);
            customViewButton.setImageDrawable(getResources().getDrawable(R.drawable.key1));
            customViewShown = true;
        } else if (customViewShown) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            customViewButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings_black_24dp));
            customViewShown = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Both preference keys and mEasyUrdu are changed together. The next updatePredictions
        // therefore uses Roman Urdu suggestions while the language is English.
        editor = mSharedPreferences.edit();
        switch (compoundButton.getId()) {
            case R.id.easy_urdu:
                if (isCheck) {
                    toggleText.setText("رومن اُردو");
                    toggleText.setTextColor(getResources().getColor(R.color.White));
                    editor.putBoolean("switch_compat", true);
                    editor.putBoolean("easy_urdu", true);
                    mEasyUrdu = true;
                } else {
                    toggleText.setText("انگلش");
                    toggleText.setTextColor(getResources().getColor(R.color.White));
                    editor.putBoolean("switch_compat", false);
                    editor.putBoolean("easy_urdu", false);
                    mEasyUrdu = false;
                }
                editor.commit();
                break;
            default:
        }
    }

    private void emojiKeyboardPopUp() {
        // The listeners are set again on each call, replacing the earlier ones on the same popup.
        popup.showAtBottom();
        popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (emojicon != null) {
                    // Commits the composing text followed by the emoji.
                    getCurrentInputConnection().commitText(mComposing + emojicon.getEmoji(), 1);
                }
            }
        });
        popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // Sends only a Delete key-down event to the editor, with the soft-keyboard and
                // keep-touch-mode flags.
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                getCurrentInputConnection().sendKeyEvent(event);
            }
        });
        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
            }

            @Override
            public void onKeyboardClose() {
                // The emoji popup closes when the soft keyboard closes.
                if (popup.isShowing()) popup.dismiss();
            }
        });
    }
}
