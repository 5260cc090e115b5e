/*
 * Runs CropViewActivity's pick, crop, filter and done steps by answering each for-result request
 * with a small solid-colour PNG, then checks both previews, the saved files and the background a
 * started keyboard loads. Images are told apart by one pixel: red for the portrait crop, green for
 * the landscape. Filters finish off the main thread, so click polls the previews and idles the
 * looper until they pass.
 */
package com.dk.urdukeyboard.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dk.urdukeyboard.ImeHost;
import com.dk.urdukeyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly set up activity.
     */
    private CropViewActivity a = Robolectric.buildActivity(CropViewActivity.class).setup().get();

    @Test
    public void pickAndCropShowsBothPreviews() throws Exception {
        pick();
        assertEquals(Color.RED, pixel(R.id.croppedImageView));
        assertEquals(Color.GREEN, pixel(R.id.landscape_view));
        // Previews keep the crop sizes: portrait 4 wide, landscape 4 high.
        assertEquals(4, shown(R.id.croppedImageView).getWidth());
        assertEquals(4, shown(R.id.landscape_view).getHeight());
    }

    @Test
    public void filtersChangeBothPreviews() throws Exception {
        pick();
        // Each predicate fails on the pixels the step before left (pure red or green is neither
        // grey nor tinted), so click returns only after the new filter applies.
        click(R.id.grayscale_filter, PhotoTest::grey);
        click(R.id.vintage_filter, PhotoTest::tinted);
        click(R.id.normal, p -> p == Color.RED || p == Color.GREEN);
        assertEquals(Color.RED, pixel(R.id.croppedImageView));
        assertEquals(Color.GREEN, pixel(R.id.landscape_view));
    }

    @Test
    public void doneSavesPhotosForTheKeyboard() throws Exception {
        // Done before any pick only shows a toast.
        done();
        assertEquals("You don't have select an image, first choose an image", ShadowToast.getTextOfLatestToast());
        pick();
        click(R.id.vintage_filter, PhotoTest::tinted);
        done();
        // sameAs compares size and pixels, so the saved files must match the filtered previews.
        assertEquals(2, shadowOf(a).getResultCode());
        Bitmap portrait = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("PATH_PORTRAIT"));
        Bitmap land = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("PATH_LANDSCAPE"));
        assertTrue(portrait.sameAs(shown(R.id.croppedImageView)));
        assertTrue(land.sameAs(shown(R.id.landscape_view)));

        Drawable bg = ImeHost.keyboardView(ImeHost.start(new EditText(a))).getBackground();
        // Legacy graphics decode no pixels through createFromPath: the saved portrait's size tells it apart.
        Bitmap kb = ((BitmapDrawable) bg).getBitmap();
        assertEquals(4, kb.getWidth());
        assertEquals(8, kb.getHeight());
    }

    /** Answers the gallery with an 8x8 red picture; the crops write 4x8 red (portrait) and 8x4 green (landscape). */
    private void pick() throws Exception {
        answer(CropViewActivity.REQUEST_CODE_GALLERY, 8, 8, Color.RED);
        answer(CropViewActivity.REQUEST_CODE_CROP_IMAGE, 4, 8, Color.RED);
        answer(CropViewActivity.REQUEST_CODE_CROP_IMAGE_LANDSCAPE, 8, 4, Color.GREEN);
    }

    /**
     * Writes a w by h PNG to the EXTRA_OUTPUT path, or a cache file when none is given, and
     * answers RESULT_OK with its URI; each answer makes the activity issue the next request, so
     * pick's order must match.
     */
    private void answer(int requestCode, int w, int h, int color) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = out == null ? new File(a.getCacheDir(), "gallery.png") : new File(out.getPath());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream s = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Clicks a filter and waits (the filters run off the main thread) until both previews pass. */
    private void click(int id, Predicate<Integer> both) throws Exception {
        a.findViewById(id).performClick();
        // Gives up after 500 rounds of 20 ms, about 10 seconds.
        for (int i = 0; !(both.test(pixel(R.id.croppedImageView)) && both.test(pixel(R.id.landscape_view))); i++) {
            assertTrue(i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void done() {
        // Only ACTION_DOWN is sent; no up or click follows.
        a.findViewById(R.id.done).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private int pixel(int id) {
        // (1,1) lies inside every image here, whose smallest side is 4.
        return shown(id).getPixel(1, 1);
    }

    private static boolean grey(int p) {
        // Black is excluded so an emptied image does not pass as grey.
        return Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p) && p != Color.BLACK;
    }

    private static boolean tinted(int p) {
        // Pure red fails since green equals blue.
        return Color.red(p) > Color.green(p) && Color.green(p) > Color.blue(p);
    }
}
