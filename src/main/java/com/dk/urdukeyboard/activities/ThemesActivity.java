/*
 * Lists downloadable themes: onCreate attaches an empty ThemeAdapter and starts LoadThemes, which
 * fetches and parses the JSON on a worker thread and passes it back to onPostExecute on the main
 * thread. There the themes are mixed with native ads in one list of Object rows, so the adapter
 * receives both ThemeItem and UnifiedNativeAd items. The activity is also the adapter's callback
 * and answers each theme event with a toast of its name.
 */
package com.dk.urdukeyboard.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dk.urdukeyboard.R;
import com.dk.urdukeyboard.ThemeItem;
import com.dk.urdukeyboard.adapters.ThemeAdapter;
import com.dk.urdukeyboard.utils.AdsHandling;
import com.dk.urdukeyboard.utils.Config;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the server's keyboard themes (Config.BASE_URL + themes.json) with ThemeAdapter. Unless ads
 * are purchased, a native ad goes after every second theme.
 */
public class ThemesActivity extends BaseActivity implements ThemeAdapter.OnThemeDownloaded {
    private static final String THEMES_LIST = "themes.json";
    /**
     * Themes per ad; the insertion index steps by AD_EVERY + 1 because each ad inserted pushes the
     * later themes one place along.
     */
    private static final int AD_EVERY = 2;
    ThemeAdapter themeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs before Config.BASE_URL is read to build the load address below.
        Config.init(this);

        RecyclerView themesList = findViewById(R.id.themes_list);
        themesList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty, so the list stays blank while loading and also if loading fails; rows
        // arrive only through setData.
        themeAdapter = new ThemeAdapter(new ArrayList<>());
        themeAdapter.setOnThemeDownloaded(this);
        themesList.setAdapter(themeAdapter);

        new LoadThemes().execute(Config.BASE_URL + THEMES_LIST);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.themes_activity;
    }

    // called when a theme is downloaded and when it is applied
    @Override
    public void onThemeDownloadComplete(ThemeItem themeItem) {
        Toast.makeText(this, themeItem.getThemeName(), Toast.LENGTH_SHORT).show();
    }

    //read the theme list off the main thread
    class LoadThemes extends AsyncTask<String, Void, ArrayList<ThemeItem>> {
        @Override
        protected ArrayList<ThemeItem> doInBackground(String... urls) {
            // try-with-resources closes the stream whether parsing succeeds or throws.
            try (Reader reader = new InputStreamReader(new URL(urls[0]).openStream(), "UTF-8")) {
                return new Gson().fromJson(reader, new TypeToken<ArrayList<ThemeItem>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or parse failure becomes null, which onPostExecute turns into a
                // toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ThemeItem> themes) {
            if (themes == null) {
                Toast.makeText(ThemesActivity.this, R.string.themes_not_loaded, Toast.LENGTH_SHORT).show();
                return;
            }
            // A copy typed Object, so ads can sit between themes without touching the parsed list.
            ArrayList<Object> rows = new ArrayList<>(themes);
            if (!adspurchase) {
                // getNativeAd gives the next loaded native ad, or null when there is none
                for (int i = AD_EVERY; i <= rows.size(); i += AD_EVERY + 1) {
                    UnifiedNativeAd ad = AdsHandling.getInstance().getNativeAd(ThemesActivity.this);
                    if (ad == null) {
                        // Stops at the first missing ad: the remaining themes get none, and ads
                        // already inserted stay.
                        break;
                    }
                    // With 5 themes: ad at 2 (size 6), then at 5 (size 7), then 8 > 7 ends, giving
                    // T T A T T A T; the bound is re-read as rows grows.
                    rows.add(i, ad);
                }
            }
            themeAdapter.setData(rows);
        }
    }
}
