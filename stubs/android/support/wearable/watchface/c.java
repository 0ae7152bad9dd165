/*
 * Stand-in for Wear OS's watch-face service (android.support.wearable.watchface), under the
 * name the app calls it by. Not the real library: it keeps what the watch tells the engine
 * and hands on to Android's WallpaperService.
 */
package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.WindowInsets;

public abstract class c extends WallpaperService {

    public abstract a b();

    public class a extends WallpaperService.Engine {
        private WatchFaceStyle style;
        private boolean ambient;
        private boolean visible;

        /** Sets the face's style. */
        public void a(WatchFaceStyle watchFaceStyle) {
            style = watchFaceStyle;
        }

        /** The watch's properties changed. */
        public void a(Bundle properties) {
        }

        /** Ambient mode changed. */
        public void a(boolean inAmbientMode) {
            // An override must call super to keep this, while the library records it itself.
            ambient = inAmbientMode;
        }

        /** Whether the engine is in ambient mode. */
        public boolean c() {
            return ambient;
        }

        /** Time tick, once a minute. */
        public void b() {
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            super.onVisibilityChanged(isVisible);
            visible = isVisible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }
}
