/*
 * Drives the home screen's Enable and Select buttons, settings screen, options menu, exit dialog,
 * layout buttons and input-method broadcast, plus ContactUsActivity's send button, asserting on
 * the intents each starts. Each test builds a fresh resumed MainActivity after AdsTest.unpaid
 * clears the paid flag and ad singleton, so actions behind an interstitial only happen once idle
 * runs its posted close. next pops started intents one at a time, so each expected start is read
 * once and in order.
 */
package com.dk.urdukeyboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.android.internal.view.IInputMethodManager;
import com.dk.urdukeyboard.ImeHost;
import com.dk.urdukeyboard.R;
import com.dk.urdukeyboard.keyboardutils.LatinIME;
import com.dk.urdukeyboard.photo.CropViewActivity;
import com.dk.urdukeyboard.utils.MySharedPreferences;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs H1-H6, H10 and C1, run from MainActivity as the host starts it (its launch interstitial has closed). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The share text ends with this page, and the layout rate button and exit dialog open it.
     */
    static final String DETAILS = "https://play.google.com/store/apps/details?id=com.dk.urdukeyboard";
    ActivityController<MainActivity> home;
    MainActivity a;

    @Before
    public void setUp() {
        AdsTest.unpaid();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        a = home.get();
    }

    @After
    public void tearDown() {
        AdsTest.unpaid();
    }

    /**
     * Runs every task posted to the main looper, such as an interstitial's close, a fragment
     * commit or a broadcast delivery.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes and returns the oldest intent the activity started, or null when none is left.
     */
    Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void enableOpensInputMethodSettingsOnceTheInterstitialCloses() {
        a.findViewById(R.id.configure_imes_setup_btn).performClick();
        // Nothing has started because the click showed the interstitial and its close is still
        // queued; idle runs it, and only then does the settings screen start.
        assertNull(next());
        idle();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next().getAction());
        assertTrue(MySharedPreferences.getIsFromPickIntent(a));
    }

    @Test
    public void selectShowsThePickerOnceTheInterstitialCloses() throws Exception {
        List<String> calls = new ArrayList<>();
        Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        // Swaps the cached input-method service in the platform's invoker for a dynamic proxy that
        // records each method name and returns null, so the picker request is seen without a
        // system service.
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IInputMethodManager.class}, (p, m, args) -> {
                    calls.add(m.getName());
                    return null;
                }));
        a.findViewById(R.id.setup_input_lang).performClick();
        assertTrue(calls.isEmpty());
        idle();
        // Clearing the cache makes later calls fetch the service again; exactly one call, the
        // picker, is expected after the interstitial closed.
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", null);
        assertEquals(List.of("showInputMethodPickerFromClient"), calls);
        assertTrue(MySharedPreferences.getIsFromPickIntent(a));
    }

    @Test
    public void settingsScreenFeedsTheKeyboardAndReachesContactAndPhoto() throws Exception {
        // A keyboard is started first so a setting change can be watched reaching its private
        // mVibrate field.
        LatinIME ime = ImeHost.start(new EditText(a));
        a.findViewById(R.id.generl_setup).performClick();
        // The preference screen is built from the intent the settings button started; defaults are
        // four flags on and prefAutoComplate off.
        PreferenceActivity p = Robolectric.buildActivity(PreferenceActivity.class, next()).setup().get();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(p);
        for (String key : new String[] {"prefVibrate", "prefSound", "prefKeyPreview", "prefPrediction"}) {
            assertTrue(key, sp.getBoolean(key, false));
        }
        assertFalse(sp.getBoolean("prefAutoComplate", true));
        ListView list = p.findViewById(android.R.id.list);
        assertEquals(true, ReflectionHelpers.getField(ime, "mVibrate"));
        // Turning vibrate off reaches the running keyboard at once, with no restart.
        click(list, "prefVibrate");
        assertEquals(false, ReflectionHelpers.getField(ime, "mVibrate"));
        click(list, "photo_background");
        assertEquals(CropViewActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        click(list, "contact_us");
        assertEquals(ContactUsActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks every row whose Preference has the key, passing the position as both position and id;
     * a key with no row clicks nothing, so the next assertion fails instead.
     */
    static void click(ListView list, String key) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) list.performItemClick(null, i, i);
        }
    }

    @Test
    public void menuRateMoreAppsPrivacyShareExit() {
        Menu menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        // Go by the ids: new_game opens the store through a market URI and help opens the
        // developer page.
        a.onOptionsItemSelected(menu.findItem(R.id.new_game));
        assertEquals("market://details?id=com.dk.urdukeyboard", next().getDataString());
        a.onOptionsItemSelected(menu.findItem(R.id.help));
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", next().getDataString());
        a.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a send intent in a chooser whose inner text is exactly the details page.
        assertEquals(DETAILS, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        a.onOptionsItemSelected(menu.findItem(R.id.privacy));
        // The privacy fragment is added by a transaction that runs only once the looper idles; it
        // is then found by tag and must show a dialog whose WebView loaded the page.
        idle();
        PrivacyPolicyActivity privacy = (PrivacyPolicyActivity) a.getSupportFragmentManager().findFragmentByTag("frg_pp");
        assertTrue(privacy.getDialog().isShowing());
        assertEquals("http://www.google.com/", shadowOf((WebView) privacy.getView()).getLastLoadedUrl());
        a.onOptionsItemSelected(menu.findItem(R.id.exit));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backShowsExitDialogWithRateCancelExitAndAnAd() {
        // Each back press builds a new dialog, so the latest one is looked up after every press;
        // its native ad slot holds one view.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(1, ((FrameLayout) d.findViewById(R.id.ad_native)).getChildCount());
        d.findViewById(R.id.btn_rate1).performClick();
        assertEquals(DETAILS, next().getDataString());
        // Rate dismisses the dialog without finishing, cancel only dismisses, and only exit
        // finishes the activity.
        assertFalse(d.isShowing());
        a.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing() || a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void layoutOnClickShareRateMoreAppsThemes() {
        a.findViewById(R.id.share_btn).performClick();
        // The layout share text has words before the page, hence endsWith; the layout rate button
        // opens the page itself, not the market URI the menu uses.
        assertTrue(next().getStringExtra(Intent.EXTRA_TEXT).endsWith(DETAILS));
        a.findViewById(R.id.rate_btn).performClick();
        assertEquals(DETAILS, next().getDataString());
        a.findViewById(R.id.more_btn).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", next().getDataString());
        a.findViewById(R.id.themes_btn).performClick();
        assertEquals(ThemesActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void setupButtonsShowTheStateAfterAnInputMethodChange() {
        View enable = a.findViewById(R.id.configure_imes_setup_btn), select = a.findViewById(R.id.setup_input_lang);
        assertFalse(enable.isSelected() || select.isSelected());
        // the input-method listener is registered while the screen is resumed, once
        home.pause();
        assertEquals(0, shadowOf(a.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED)).size());
        home.resume();
        assertEquals(1, shadowOf(a.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED)).size());
        // Two keyboards are enabled, ours and another; Enable is selected while ours is enabled,
        // Select only while ours is also the default.
        shadowOf(a.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(
                new InputMethodInfo("com.dk.urdukeyboard", LatinIME.class.getName(), "Urdu", null),
                new InputMethodInfo("com.other.ime", "com.other.ime.Ime", "Other", null)));
        inputMethodChanged("com.dk.urdukeyboard/.keyboardutils.LatinIME");
        assertTrue(enable.isSelected() && select.isSelected());
        inputMethodChanged("com.other.ime/.Ime");
        assertTrue(enable.isSelected());
        assertFalse(select.isSelected());
    }

    /**
     * Writes the default as a package/class component string, then broadcasts and idles so the
     * receiver runs before the assertions.
     */
    void inputMethodChanged(String defaultIme) {
        Settings.Secure.putString(a.getContentResolver(), "default_input_method", defaultIme);
        a.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        idle();
    }

    @Test
    public void contactSendsAnEmailChooserOrAsksForAMessage() {
        ContactUsActivity c = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        View send = c.findViewById(R.id.buttonSend);
        // A real touch sequence is sent instead of performClick; an empty message shows a toast
        // and starts nothing.
        tap(send);
        assertEquals("Please Write Something in Massage", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
        ((EditText) c.findViewById(R.id.editTextMessage)).setText("Hello");
        tap(send);
        // With text, the chooser wraps an email intent carrying recipient, subject, the typed
        // message and the message/rfc822 type.
        Intent chooser = shadowOf(c).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on the keyboard", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("message/rfc822", email.getType());
    }

    /**
     * A press and release at (1,1), both with zero times and meta state.
     */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
