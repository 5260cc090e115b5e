/*
 * Tests the theme list and its downloads against a local ThemeServer that serves files from a
 * directory. open() points the static Config.BASE_URL at the server before building
 * ThemesActivity, and await() alternates main-looper time with real sleeps so network threads can
 * finish. Each test that opens the list leaves a running server, which the @After method stops.
 * The last two tests check SkinAdapter and ViewPagerAdapter on a plain activity, without the
 * server.
 */
package com.dk.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dk.urdukeyboard.activities.ThemesActivity;
import com.dk.urdukeyboard.adapters.SkinAdapter;
import com.dk.urdukeyboard.adapters.ViewPagerAdapter;
import com.dk.urdukeyboard.keyboardutils.LatinIME;
import com.dk.urdukeyboard.utils.Config;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {
    ThemeServer server;

    @After
    public void stop() {
        // server stays null until open() runs, so tests that never open the list skip the stop.
        if (server != null) server.stop();
    }

    /** ThemesActivity as the host starts it, its list read from the stub server. */
    ThemesActivity open() throws Exception {
        return open(new File("stubs/themeserver/files"));
    }

    ThemesActivity open(File files) throws Exception {
        server = new ThemeServer(files, 0);
        // The URL is read back from the server and stored before the activity is built, so the
        // list request goes to this server.
        Config.BASE_URL = server.url();
        ThemesActivity a = Robolectric.buildActivity(ThemesActivity.class).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.themes_list);
        // Returns only once position 2 has a view holder, that is, once the list has laid out at
        // least three rows.
        await(() -> list.findViewHolderForAdapterPosition(2) != null);
        return a;
    }

    static void await(BooleanSupplier done) throws Exception {
        // Up to 200 rounds of 20 ms of looper time plus 20 ms of real sleep, about 4 s at most,
        // before the final check fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.themes_list)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Gives the top-left pixel, or 0 while the drawable is not yet a bitmap, so await keeps
     * polling until the thumbnail has loaded.
     */
    static int pixel(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void listShowsServerThemesWithThumbnails() throws Exception {
        ThemesActivity a = open();
        // Four rows: row 2 carries a visible ad view, row 3 the theme named Sunset Orange, and row
        // 0's thumbnail is checked by its first pixel.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.themes_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.ad_view).getVisibility());
        await(() -> row(a, 3) != null);
        assertEquals("Sunset Orange", ((TextView) row(a, 3).findViewById(R.id.theme_name)).getText().toString());
        await(() -> pixel(row(a, 0).findViewById(R.id.theme_thumb_img)) == 0xFF1565C0);
    }

    @Test
    public void downloadShowsProgressUnzipsAndTurnsToApply() throws Exception {
        ThemesActivity a = open();
        Button btn = row(a, 0).findViewById(R.id.downloadBtn);
        btn.performClick();
        // The row's button opens a bottom sheet, and the sheet's own download button starts the
        // download behind a progress dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        sheet.findViewById(R.id.download_btn).performClick();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        File folder = new File(a.getFilesDir(), "themes_bapp/ocean");
        // The dialog closes when download and unzip end; the files land under themes_bapp/ocean,
        // the progress reads 100 % and the zip is deleted.
        await(() -> !progress.isShowing());
        assertTrue(new File(folder, "back.png").isFile());
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.progTV)).getText().toString());
        assertFalse(new File(a.getFilesDir(), "ocean.zip").exists());
        // The row's button then turns to Apply.
        await(() -> "Apply".contentEquals(((Button) row(a, 0).findViewById(R.id.downloadBtn)).getText()));

        // no network: the sheet's download does nothing
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((Button) row(a, 1).findViewById(R.id.downloadBtn)).performClick();
        Dialog sheet2 = ShadowDialog.getLatestDialog();
        sheet2.findViewById(R.id.download_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no active network the sheet stays the latest dialog: no progress dialog opens and
        // no forest folder is made.
        assertSame(sheet2, ShadowDialog.getLatestDialog());
        assertFalse(new File(a.getFilesDir(), "themes_bapp/forest").exists());
    }

    @Test
    public void failedDownloadOrUnzipIsNotReportedAsDownloaded() throws Exception {
        // ocean.zip cut off inside its entry; forest.zip missing (404)
        File files = Files.createTempDirectory("themes").toFile();
        // Copies only the list and thumbnail files; ocean.zip is then written as the first 80
        // bytes of the full archive.
        for (String name : new String[] {"themes.json", "ocean_thumb.png", "forest_thumb.png", "sunset_thumb.png"}) {
            Files.copy(new File("stubs/themeserver/files", name).toPath(), new File(files, name).toPath());
        }
        Files.write(new File(files, "ocean.zip").toPath(), Arrays.copyOf(Files.readAllBytes(new File("stubs/themeserver/files/ocean.zip").toPath()), 80));
        ThemesActivity a = open(files);
        // Rows 0 and 1 are ocean and forest; each failure closes the progress dialog and shows the
        // same toast.
        for (int i = 0; i < 2; i++) {
            row(a, i).findViewById(R.id.downloadBtn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.download_btn).performClick();
            AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing());
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        }
        // Neither a partial theme folder nor the cut zip is left behind.
        assertFalse(new File(a.getFilesDir(), "themes_bapp/ocean").exists());
        assertFalse(new File(a.getFilesDir(), "ocean.zip").exists());
    }

    @Test
    public void applySetsCustomThemeThatKeyboardShows() throws Exception {
        Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        // Creating the theme folder with a back.png before opening the list makes row 1 read
        // Apply, as if forest had been downloaded.
        File folder = new File(ctx.getFilesDir(), "themes_bapp/forest");
        folder.mkdirs();
        Bitmap back = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        back.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "back.png"))) {
            back.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemesActivity a = open();
        Button btn = row(a, 1).findViewById(R.id.downloadBtn);
        assertEquals("Apply", btn.getText().toString());
        btn.performClick();
        assertEquals("Applied", btn.getText().toString());
        assertEquals("forest", Config.getThemeApplied(a));
        // The saved custom_theme path is back.png at the files root, not inside the theme folder.
        assertEquals(new File(a.getFilesDir(), "back.png").getPath(),
                PreferenceManager.getDefaultSharedPreferences(a).getString("custom_theme", ""));

        LatinIME ime = ImeHost.start(new android.widget.EditText(a));
        Bitmap shown = ((BitmapDrawable) ImeHost.keyboardView(ime).getBackground()).getBitmap();
        // A keyboard started afterwards shows the 30 by 20 image: 600 pixels, against the
        // default's 2560.
        assertEquals(30 * 20, shown.getWidth() * shown.getHeight()); // default_background is 64x40
    }

    @Test
    public void skinTapStoresThemeAndShowsOverlay() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().visible().get();
        GridView grid = new GridView(a);
        a.setContentView(grid);
        // Two skins, each a drawable with a name; the grid makes one child per skin.
        grid.setAdapter(new SkinAdapter(a, new int[] {R.drawable.help1, R.drawable.help2}, new String[] {"a", "b"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.view_theme)).getDrawable()); // the saved skin
        // Tapping skin 1 stores theme 1 and moves the overlay image from child 0 to child 1.
        grid.getChildAt(1).findViewById(R.id.view_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt("theme", 0));
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.view_theme)).getDrawable());
        assertTrue(((ImageView) grid.getChildAt(1).findViewById(R.id.view_theme)).getDrawable() != null);
    }

    @Test
    public void helpPagesShowHelpImages() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ViewPager pager = new ViewPager(a);
        a.setContentView(pager);
        pager.setAdapter(new ViewPagerAdapter(a));
        // Moving to page 2 before idling makes the pager build the pages around it.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getAdapter().getCount());
        int[] colours = new int[pager.getChildCount()];
        for (int i = 0; i < colours.length; i++) colours[i] = pixel(pager.getChildAt(i).findViewById(R.id.imageView));
        // Some child's image must start with the expected colour; the pixel array is the failure
        // message.
        assertTrue(java.util.Arrays.toString(colours), java.util.Arrays.stream(colours).anyMatch(c -> c == 0xFFE65100));
    }
}
