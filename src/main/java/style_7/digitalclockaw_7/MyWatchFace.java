/*
 * Hosts the watch face service and its engine, which draws a cached face bitmap and overlays the
 * seconds hand on each frame. State shared with ClockDrawer, Options and ColorSelector lives in
 * static fields: faceBitmap, lastMinute, isRound and settings. Any part forces the cached face to
 * be rebuilt on the next draw by setting lastMinute to -1, since a real minute is 0 to 59. While
 * the face is visible and c() is false, a Handler ticks once per second, aligned to whole seconds.
 * A time-zone receiver is registered only while the face is visible.
 */
package style_7.digitalclockaw_7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.support.wearable.watchface.c;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MyWatchFace extends android.support.wearable.watchface.a {
    static Bitmap faceBitmap;
    /**
     * -1 never matches a minute, so it marks the cached face as stale.
     */
    static int lastMinute=-1;
    static boolean isRound;
    static Settings settings;
    boolean receiverRegistered;
    Calendar calendar;

    /**
     * Like onCreateEngine, returns a new ClockEngine.
     */
    @Override
    public a_2 a() {
        return newEngine();
    }

    @Override
    public c.a b() {
        return newEngine();
    }

    public ClockEngine newEngine() {
        return new ClockEngine();
    }
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return newEngine();
    }
    static {
        // Created once per process, so Options can hold the same instance before any engine
        // exists. Values arrive from preferences on the first draw.
        settings = new Settings();
    }
    private static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private class ClockEngine extends a_2 {
        final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On a time-zone change, the calendar adopts the new default zone and the face is
                // marked stale before a() is called.
                calendar.setTimeZone(TimeZone.getDefault());
                lastMinute=-1;ClockEngine.this.a();
            }
        };

        /**
         * A self-rescheduling loop: each MSG_UPDATE_TIME calls a() and posts the next message for
         * the start of the following second.
         */
        final Handler tickHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME: {
                        ClockEngine.this.a();
                        long timeMs = System.currentTimeMillis();
                        // Aligns to the next whole second: at 12,345,678 ms the remainder is 678,
                        // so the delay is 322 ms.
                        long delayMs = SECOND_MILLIS- (timeMs % SECOND_MILLIS);
                        tickHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                    }
                    break;
                }
            }
        };

        private void registerTimeZoneReceiver() {
            // The flag keeps register and unregister paired; unregistering a receiver that is not
            // registered would throw.
            if (receiverRegistered)
                return;

            receiverRegistered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            MyWatchFace.this.registerReceiver(timeZoneReceiver, filter);
        }

        private void unregisterTimeZoneReceiver() {
            if (!receiverRegistered)
                return;

            receiverRegistered = false;
            MyWatchFace.this.unregisterReceiver(timeZoneReceiver);
        }

        private static final int MSG_UPDATE_TIME = 1;

        private void restartTicking() {
            // Removing pending messages first keeps a single tick chain; otherwise each restart
            // would add another one.
            tickHandler.removeMessages(MSG_UPDATE_TIME);

            if (shouldTick())
                tickHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }

        // tick every second only while visible and not in ambient mode
        private boolean shouldTick() {
            return  isVisible() && !c();
        }

        private ClockEngine() {
        }

        @Override
        public void a(Canvas canvas, Rect bounds) {
            // The bitmap is created on the first draw, sized to the bounds, and settings are
            // loaded from the default shared preferences at the same time. Both persist in static
            // fields for the life of the process.
            if (faceBitmap ==null){
                faceBitmap = Bitmap.createBitmap(bounds.right,bounds.bottom, Bitmap.Config.ARGB_8888);
                settings.load(PreferenceManager.getDefaultSharedPreferences(MyWatchFace.this.getApplicationContext()));
            }
            // Reuses the engine's single Calendar, which onCreate creates.
            calendar.setTimeInMillis(System.currentTimeMillis());
            // the cached face is redrawn once per minute
            if (lastMinute!= calendar.get(Calendar.MINUTE))
            {
                // c() chooses the simple face, and the seconds hand below is also skipped in that
                // case.
                if (c())
                    ClockDrawer.drawSimpleFace(faceBitmap, calendar, getApplicationContext());
                else
                    ClockDrawer.drawFullFace(faceBitmap, calendar, getApplicationContext(),settings);
                lastMinute= calendar.get(Calendar.MINUTE);
            }
            // The cached face is copied on every frame; only the seconds hand is drawn fresh.
            canvas.drawBitmap(faceBitmap,0,0,null);
            if (!c()) ClockDrawer.drawSecondsHand(canvas,calendar,settings);
        }

        @Override
        public void a(Bundle properties) {
            super.a(properties);
            // Marks the face stale, calls a() and re-evaluates ticking; the boolean override below
            // does the same.
            lastMinute=-1;
            a();
            restartTicking();
        }

        @Override
        public void a(boolean inAmbientMode) {
            super.a(inAmbientMode);
            lastMinute=-1;
            a();
            restartTicking();
        }

        @Override
        public void b() {
            super.b();
            a();
        }
        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // Stored in both MyWatchFace and ClockDrawer; the activities read MyWatchFace.isRound.
            isRound=insets.isRound();
            ClockDrawer.isRound =isRound;
        }
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // The Calendar has to exist before the first draw or time-zone callback, because both
            // use it without a null check.
            calendar=Calendar.getInstance();
            lastMinute=-1;
            a( new WatchFaceStyle.a( MyWatchFace.this)
                    .a(1)
                    .b(0)
                    .a(false)
                    .a());
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The zone is refreshed on becoming visible because the receiver was not listening
            // while hidden.
            if (visible) {
                registerTimeZoneReceiver();
                calendar.setTimeZone(TimeZone.getDefault());
                lastMinute=-1;
                a();
            } else {
                unregisterTimeZoneReceiver();
            }

            // Runs in both branches. When the face is hidden, shouldTick is false, so this only
            // cancels the pending tick.
            restartTicking();
        }
    }
}
