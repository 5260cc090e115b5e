/*
 * Home screen that leads the user through enabling and choosing this app's input method, with menu
 * actions for store links, sharing, a privacy dialog, ad removal and exit, plus an exit dialog on
 * back. On create it asks AdsHandling for an interstitial and loads ads into three containers. The
 * enable and select buttons first ask AdsHandling to show an interstitial; when it reports one
 * shown, the chosen step is parked in pendingAction and adListener runs it from onAdClosed once
 * the ad closes, otherwise the step runs at once. The buttons' selected state mirrors whether the
 * input method is enabled and whether it is the default, refreshed on each resume and whenever
 * InputMethodChangeReceiver reports a change while the activity is resumed.
 */
package com.dk.urdukeyboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.dk.urdukeyboard.R;
import com.dk.urdukeyboard.recievers.InputMethodChangeReceiver;
import com.dk.urdukeyboard.utils.AdsHandling;
import com.dk.urdukeyboard.utils.MySharedPreferences;
import com.dk.urdukeyboard.utils.UrlUtils;
import com.google.android.gms.ads.AdListener;

public class MainActivity extends BaseActivity {
    private static final String RATE_US = "https://play.google.com/store/apps/details?id=";
    private static final String MORE_APPS = "https://play.google.com/store/apps/developer?id=Example+Developer";
    Context mContext;

    /**
     * Deferred step to run after an interstitial closes: 0 none, 1 open input method settings, 2
     * show the input method picker. A second click before the ad closes overwrites the first.
     */
    private int pendingAction = 0;

    private boolean isKeyboardSet;

    private InputMethodChangeReceiver inputMethodChangeReceiver;

    ImageView btnSelect;
    ImageView btnSetBackground;
    ImageView btnEnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The boolean result is ignored here; no action waits on this ad.
        AdsHandling.getInstance().showSplashAds(this);
        AdsHandling.getInstance().loadAdaptiveBanner(this, findViewById(R.id.ad_container));
        AdsHandling.getInstance().loadNativeAds(this, findViewById(R.id.native_container));
        AdsHandling.getInstance().loadFbNativeBanner(this, findViewById(R.id.fb_native_banner));

        // Final copy of the activity for the anonymous click listener that opens
        // PreferenceActivity.
        final Activity that = this;
        mContext = this;

        btnSelect = findViewById(R.id.setup_input_lang);

        btnSetBackground = findViewById(R.id.generl_setup);

        btnEnable = findViewById(R.id.configure_imes_setup_btn);
        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an interstitial is shown, the action runs once it is closed
                if (AdsHandling.getInstance().showSplashAds(MainActivity.this)) {
                    pendingAction = 1;
                    AdsHandling.getInstance().setAdListener(adListener);
                } else {
                    enableKeyboard();
                }

            }
        });
        btnSelect.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Same deferral as the enable button, using pendingAction 2 for the input method
                // picker.
                if (AdsHandling.getInstance().showSplashAds(MainActivity.this)) {
                    pendingAction = 2;
                    AdsHandling.getInstance().setAdListener(adListener);
                } else {
                    setKeyboard();
                }
            }
        });

        btnSetBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result with request code 0; BaseActivity.onActivityResult offers
                // that result to the billing processor before the default handling.
                startActivityForResult(new Intent(that, PreferenceActivity.class), 0);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the store listing through a market: URI built from this package name;
            // startActivity throws ActivityNotFoundException when no app handles that scheme.
            case R.id.new_game:
                String MARKET_LINK = "market://details?id=";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_LINK + getPackageName())));
                return true;
            case R.id.help:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(MORE_APPS));
                startActivity(i);
                return true;
            case R.id.privacy:
                showPrivacyDialog();
                return true;
            case R.id.share:
                // Shares only the store web link for this package; ShareApp below adds the app
                // name and a short text.
                String DEF_LINK = "https://play.google.com/store/apps/details?id=";
                String link = DEF_LINK + getPackageName();
                UrlUtils.ShareText(this, link);
                return true;
            case R.id.remove_ads:
                perchaseNow();
                return true;
            case R.id.exit:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showPrivacyDialog() {
        FragmentManager fm = getSupportFragmentManager();
        PrivacyPolicyActivity privacyDialog = PrivacyPolicyActivity.newInstance("www.google.com");
        privacyDialog.show(fm, "frg_pp");
    }

    /**
     * Required by BaseActivity; returns the same layout onCreate passes to setContentView.
     */
    @Override
    protected int getLayoutResourceId()

    {
        return R.layout.activity_main;
    }

    /**
     * Scans all enabled input methods and returns true if any belongs to this package, so the
     * match is by package and not by a specific service class.
     */
    private boolean isKeyBoardEnable() {

        boolean isEnabled = false;
        String myPackage = this.getPackageName();


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo method : imm.getEnabledInputMethodList()) {
            if (method.getPackageName().equals(myPackage)) isEnabled = true;
        }
        return isEnabled;
    }


    public boolean isKeyBoardSelected(Context context) {
        // The secure setting holds the current default input method as a flattened component name,
        // for example "com.example.kb/.ImeService", whose package part is then compared with this
        // app's package.
        String imeId = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        return isThisKeyboardSetAsDefaultIME(imeId, context.getPackageName());
    }

    public boolean isThisKeyboardSetAsDefaultIME(String imeId, String packageName) {
        // A null or empty setting means no default input method is recorded, so the check fails
        // early.
        if (TextUtils.isEmpty(imeId))
            return false;
        ComponentName cn = ComponentName.unflattenFromString(imeId);

        return cn.getPackageName().equals(packageName);


    }

    /**
     * The enable button is selected when this input method is in the enabled list, the select
     * button when it is the current default; both are queried fresh on each call.
     */
    private void updateButtons() {
        boolean keyboardEnabled=isKeyBoardEnable();

        boolean isSet=isKeyBoardSelected(this);
        btnEnable.setSelected(keyboardEnabled);
        btnSelect.setSelected(isSet);

    }

    /**
     * Creates a fresh receiver for ACTION_INPUT_METHOD_CHANGED on every call and keeps only the
     * newest in the field, which onPause unregisters.
     */
    private void registerInputReceiver() {
        inputMethodChangeReceiver = new InputMethodChangeReceiver();
        inputMethodChangeReceiver.setKeyBoardSelectionListener(new InputMethodChangeReceiver.KeyBoardSelectionListener() {
            @Override
            public void onSettingChanged() {
                updateButtons();
            }
        });
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);

        MainActivity.this.registerReceiver(inputMethodChangeReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Builds a cancelable dialog that also loads a native ad into its frame. Rate opens the store
     * listing and closes the dialog, cancel only closes it, and exit closes it and finishes this
     * activity.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);

        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        Button btn_rate = dialog.findViewById(R.id.btn_rate1);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_exit = dialog.findViewById(R.id.btn_exit);

        FrameLayout adFrame = dialog.findViewById(R.id.ad_native);
        AdsHandling.getInstance().loadNativeAds(this, adFrame);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RateUs(MainActivity.this);

                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The result is not used; updateButtons repeats the check.
        isKeyBoardEnable();

        updateButtons();
        // Paired with the unregister in onPause, keeping one registration per resumed period.
        registerInputReceiver();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers the receiver again.
        unregisterReceiver(inputMethodChangeReceiver);
    }


    /**
     * These View overloads have the single-View signature that a layout's onClick attribute
     * requires; each delegates to the Context overload of the same name.
     */
    public void ShareApp(View v) {
        ShareApp(this);
    }

    public void RateUs(View v) {
        RateUs(this);
    }

    public void MoreApps(View v) {
        MoreApps(this);
    }

    public void ShareApp(Context mContext) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the app name from ime_name, a fixed promotional line and the store
        // URL for the given context's package.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ime_name) + " is Free App\n\nDownload This App for Free\n\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        sendIntent.setType("text/plain");
        mContext.startActivity(sendIntent);
    }

    /**
     * Opens the developer page in MORE_APPS; startActivity throws the declared
     * ActivityNotFoundException when no app can view the URL.
     */
    public void MoreApps(Context mContext) throws ActivityNotFoundException {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(MORE_APPS));
        mContext.startActivity(intent);
    }

    public void RateUs(Context mContext) throws ActivityNotFoundException {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(RATE_US + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    public void OnTheme(View v) {
        Intent intent = new Intent(this, ThemesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Installed only by the enable and select clicks that parked a step; it forwards the close to
     * the activity's own onAdClosed.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();

            MainActivity.this.onAdClosed();
        }
    };

    /**
     * Runs the deferred action and clears pendingAction. It then loads the next interstitial and
     * restores the default listener, so later closes do not come back here.
     */
    void onAdClosed() {
        if (pendingAction == 1) {
            enableKeyboard();
            pendingAction = 0;

        } else if (pendingAction == 2) {
            setKeyboard();
            pendingAction = 0;

        }
        AdsHandling.getInstance().loadInterstitial();
        AdsHandling.getInstance().setDefaultAdListener();
    }

    private void setKeyboard() {
        try {
            InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imeManager.showInputMethodPicker();
            // Written only after the picker call returns, so an ActivityNotFoundException skips
            // this flag too.
            MySharedPreferences.setIsFromPickIntent(MainActivity.this, true);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void enableKeyboard() {
        try {
            // Opens the system input method settings for a result with request code 0; the flag
            // below is written only if that start succeeds.
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
            MySharedPreferences.setIsFromPickIntent(MainActivity.this, true);
        } catch (ActivityNotFoundException e) {
        }
    }
}
