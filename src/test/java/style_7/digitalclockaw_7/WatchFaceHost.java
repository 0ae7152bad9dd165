/*
 * Renders the face in interactive and ambient mode at 320 by 320, and the settings screen at its
 * laid-out size, into PNG files under target for a person to look at. It asserts nothing, so it
 * fails only on an exception.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.wearable.watchface.a;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;

/** Does the watch's part: binds the face, draws it interactive and ambient, opens its settings. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceHost {

    @Test
    public void run() throws IOException {
        MyWatchFace service = Robolectric.setupService(MyWatchFace.class);
        a.a_2 engine = (a.a_2) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);

        Bitmap screen = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.a(new Canvas(screen), new Rect(0, 0, 320, 320));
        write(screen, "target/watchface.png");

        // Switches the engine to ambient mode, so the same screen bitmap is redrawn in that mode.
        engine.a(true);
        engine.a(new Canvas(screen), new Rect(0, 0, 320, 320));
        write(screen, "target/watchface-ambient.png");

        Activity options = Robolectric.buildActivity(Options.class).setup().get();
        View decor = options.getWindow().getDecorView();
        // The decor view's size comes from the layout done by setup. A zero width or height would
        // make createBitmap throw.
        Bitmap page = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(page));
        write(page, "target/options.png");
    }

    private static void write(Bitmap bitmap, String file) throws IOException {
        // The relative path needs an existing target directory under the working directory, or
        // opening throws. The stream is closed even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
