/*
 * Robolectric tests of the face service: binding its engine, drawing 320 by 320 frames, ambient
 * and visibility changes, time-zone changes and the battery percentage. Each test pins the default
 * zone to UTC and resets the face's statics, then calls bind() before drawing with frame().
 * Ticking is observed through the main looper: pendingTick() runs the tasks that are due and then
 * reports when the next one is queued.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.a;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceTest {
    static final int RED = 0xFFFF0000;
    final Context context = RuntimeEnvironment.getApplication();
    final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
    TimeZone savedZone;
    MyWatchFace service;
    a.a_2 engine;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        // UTC keeps hand positions independent of the host's zone. tearDown restores the old zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        MyWatchFace.faceBitmap = null;
        MyWatchFace.lastMinute = -1;
        MyWatchFace.isRound = false;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /** Binds the face and makes it visible, as the watch does. */
    void bind() {
        service = Robolectric.setupService(MyWatchFace.class);
        engine = (a.a_2) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
    }

    Bitmap frame() {
        Bitmap screen = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.a(new Canvas(screen), new Rect(0, 0, 320, 320));
        return screen;
    }

    /**
     * Counts only exact ARGB matches, so anti-aliased edges in another shade are left out.
     */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    /** Time until the next task on the main looper, or null when none is pending. */
    Duration pendingTick() {
        mainLooper.idle();
        Duration next = mainLooper.getNextScheduledTaskTime();
        // The shadow looper reports a zero duration when nothing is queued, and that is mapped to
        // null here.
        return next.isZero() ? null : next;
    }

    @Test
    public void firstFrameLoadsSavedSettingsAndDrawsSecondsHandInTheirColour() {
        // The colour is stored without alpha, as 0xFF0000. The test still expects the centre pixel
        // to read opaque 0xFFFF0000.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("color_secondary", 0xFF0000).putBoolean("show_date", false).commit();
        bind();
        Bitmap screen = frame();
        assertFalse(MyWatchFace.settings.showDate);
        assertEquals(RED, screen.getPixel(160, 160));
    }

    @Test
    public void settingsDefaultToAllShownAndOpaqueBlueInTheFreeBuild() {
        Settings settings = new Settings();
        settings.load(PreferenceManager.getDefaultSharedPreferences(context));
        assertTrue(settings.showDate && settings.showBattery && settings.showDigitalClock);
        assertEquals(0xFF0080FF, settings.secondaryColor);
    }

    @Test
    public void ambientModeDrawsNoSecondsHandAndStopsTicking() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color_secondary", 0xFF0000).commit();
        bind();
        engine.a(true);
        // In ambient mode no red pixel is drawn and no tick is queued. Back in interactive mode
        // both return.
        assertEquals(0, count(frame(), RED));
        assertEquals(null, pendingTick());

        engine.a(false);
        assertTrue(count(frame(), RED) > 0);
        assertTrue(pendingTick() != null);
    }

    @Test
    public void ticksEverySecondWhileVisibleAndNotWhenHidden() {
        bind();
        Duration first = pendingTick();
        assertTrue(first != null);
        mainLooper.idleFor(Duration.ofSeconds(1));
        // After one second the next task lies later than the first, so the tick queued itself
        // again.
        assertTrue(mainLooper.getNextScheduledTaskTime().compareTo(first) > 0);

        engine.onVisibilityChanged(false);
        assertEquals(null, pendingTick());
    }

    @Test
    public void timeZoneChangeRedrawsTheFaceInTheNewZone() {
        bind();
        frame();
        // Kolkata is UTC+5:30, and its half-hour offset puts the hands where no whole-hour shift
        // would.
        TimeZone zone = TimeZone.getTimeZone("Asia/Kolkata");
        TimeZone.setDefault(zone);
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        mainLooper.idle();
        Bitmap screen = frame();

        Calendar calendar = Calendar.getInstance(zone);
        // The expected frame shows the service's own instant in the new zone. ClockDrawer draws
        // the full face, then the seconds hand, and sameAs demands identical pixels.
        calendar.setTimeInMillis(service.calendar.getTimeInMillis());
        Bitmap expected = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        ClockDrawer.drawFullFace(expected, calendar, context, MyWatchFace.settings);
        ClockDrawer.drawSecondsHand(new Canvas(expected), calendar, MyWatchFace.settings);
        assertTrue(expected.sameAs(screen));
    }

    @Test
    public void batteryPercentFromStickyBroadcastOrZeroWithout() {
        // With no sticky ACTION_BATTERY_CHANGED broadcast yet, the percentage is 0.
        assertEquals(0, ClockDrawer.batteryPercent(context));
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 90));
        // A level of 45 on a scale of 90 is half, asserted as 50 percent.
        assertEquals(50, ClockDrawer.batteryPercent(context));
    }
}
