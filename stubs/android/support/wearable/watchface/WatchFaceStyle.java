/*
 * Stand-in for Wear OS's WatchFaceStyle and its builder (android.support.wearable.watchface),
 * under the names the app calls them by. Not the real library: it only keeps the values set.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    final int a;
    final int b;
    final boolean c;

    WatchFaceStyle(int a, int b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public static class a {
        private int a;
        private int b;
        private boolean c;

        /**
         * The service is ignored here, while the library's builder keeps its component name.
         */
        public a(Service service) {
        }

        public a a(int value) {
            a = value;
            return this;
        }

        public a b(int value) {
            b = value;
            return this;
        }

        public a a(boolean value) {
            c = value;
            return this;
        }

        public WatchFaceStyle a() {
            return new WatchFaceStyle(a, b, c);
        }
    }
}
