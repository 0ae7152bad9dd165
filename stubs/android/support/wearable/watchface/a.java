/*
 * Stand-in for Wear OS's canvas watch-face service (android.support.wearable.watchface), under
 * the name the app calls it by. Not the real library: its engine draws a frame on the
 * surface's canvas when the surface gives one.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public abstract class a extends c {

    public abstract a_2 a();

    public class a_2 extends c.a {

        /** Draws one frame within bounds. */
        public void a(Canvas canvas, Rect bounds) {
        }

        /** Invalidate: draws a frame on the surface now. */
        public void a() {
            // The stub draws at once, while the library's invalidate only schedules a draw.
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                return;
            try {
                a(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
