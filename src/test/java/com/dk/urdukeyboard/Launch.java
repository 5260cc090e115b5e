/*
 * Renders the app's main screen and then the keyboard window to PNG files under
 * target/screenshots, so the launch can be checked by eye.
 */
package com.dk.urdukeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dk.urdukeyboard.activities.MainActivity;
import com.dk.urdukeyboard.keyboardutils.LatinIME;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command (not a *Test): `mvn -B -q test -Dtest=Launch` starts the app and writes target/screenshots/launch-*.png */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void run() throws Exception {
        // visible() attaches the window so the decor view gets laid out, and idle() then runs
        // posted work before the capture.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        png(main.getWindow().getDecorView(), "launch-main");

        LatinIME ime = ImeHost.start(new EditText(main));
        // The service's window is a dialog, so its decor view is reached through getWindow()
        // twice.
        png(ime.getWindow().getWindow().getDecorView(), "launch-keyboard");
    }

    static void png(View v, String name) throws Exception {
        // A view never laid out has width 0; it is measured at exactly 1080 px wide with free
        // height and laid out at that size.
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        // The height is kept at least 1, since createBitmap rejects a zero dimension.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + f.getAbsolutePath());
    }
}
