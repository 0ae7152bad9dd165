/*
 * Robolectric tests for the settings screen and the colour picker, driven through the static
 * Settings object held by MyWatchFace. setUp reloads those settings from the default preferences
 * and resets the face's static bitmap, minute marker and round flag, because the service, both
 * screens and every test read the same statics. Taps on checkboxes and swatches are followed into
 * Settings, into MyWatchFace.lastMinute, which a change sets to -1, and on pause into the saved
 * preferences.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowInsets;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import style_7.watchaw_7.R;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * The same object the face draws from, so writes here reach Options and ColorSelector. Values
     * one test sets stay until setUp reloads them from preferences.
     */
    final Settings settings = MyWatchFace.settings;

    @Before
    public void setUp() {
        settings.load(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        // Statics outlive a single test. A null face bitmap and a false round flag give square
        // screens no padding. lastMinute 0 lets a test tell an untouched value from the -1 that a
        // settings change leaves.
        MyWatchFace.faceBitmap = null;
        MyWatchFace.lastMinute = 0;
        MyWatchFace.isRound = false;
    }

    @Test
    public void roundScreensPadTheSettingsScreensByASixthOfTheFace() {
        Activity square = Robolectric.buildActivity(Options.class).setup().windowFocusChanged(true).get();
        // On a square screen the padding stays 0.
        assertEquals(0, square.findViewById(R.id.root).getPaddingLeft());
        // The face bitmap's width sets the padding: with width 320, a sixth is 320 / 6 = 53 in
        // integer arithmetic.
        MyWatchFace.faceBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        MyWatchFace service = Robolectric.setupService(MyWatchFace.class);
        ((MyWatchFace.a_2) service.onCreateEngine()).onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        // Both settings screens must apply the same padding, checked here on the top edge after
        // the left edge above.
        for (Class<? extends Activity> screen : new Class[]{Options.class, ColorSelector.class}) {
            Activity round = Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
            assertEquals(320 / 6, round.findViewById(R.id.root).getPaddingTop());
        }
    }

    @Test
    public void checkboxesShowTheSettingsATapCopiesThemAndPauseSavesTheKeys() {
        // Only showDate is turned off beforehand, so the mixed checked states show the screen
        // reads Settings rather than defaults.
        settings.showDate = false;
        ActivityController<Options> controller = Robolectric.buildActivity(Options.class).setup();
        Options options = controller.get();
        assertFalse(((CheckBox) options.findViewById(R.id.show_date)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.show_battery)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.show_digital_clock)).isChecked());

        // A tap flips showBattery in Settings at once, before any save, and moves lastMinute from
        // setUp's 0 to -1.
        options.findViewById(R.id.show_battery).performClick();
        assertFalse(settings.showBattery);
        assertEquals(-1, MyWatchFace.lastMinute);

        // Set directly, not through the picker, to show that pause writes every setting, not only
        // those the screen changed.
        settings.secondaryColor = 0xFF00FF00;
        controller.pause();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(options);
        // Exactly four entries: the three flags and the seconds-hand colour read back below.
        assertEquals(4, preferences.getAll().size());
        Settings saved = new Settings();
        saved.load(preferences);
        assertFalse(saved.showBattery || saved.showDate);
        assertTrue(saved.showDigitalClock);
        assertEquals(0xFF00FF00, saved.secondaryColor);
    }

    @Test
    public void pickedSwatchBecomesTheOpaqueSecondsHandColourAndCancelKeepsIt() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        ShadowActivity shadow = shadowOf(options);
        int before = settings.secondaryColor;
        options.findViewById(R.id.color_secondary).performClick();
        // A cancel with no result intent leaves the colour unchanged and lastMinute still at 0.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(before, settings.secondaryColor);
        assertEquals(0, MyWatchFace.lastMinute);

        options.findViewById(R.id.color_secondary).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(ColorSelector.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(R.id.color_secondary, started.requestCode);

        ColorSelector selector = Robolectric.buildActivity(ColorSelector.class, started.intent).setup().get();
        LinearLayout swatches = selector.findViewById(R.id.ll);
        // Each palette colour yields swatchCount - midIndex swatches, so the layout holds
        // fullPalette.length times that many children.
        int perColour = ColorSelector.swatchCount - ColorSelector.midIndex;
        assertEquals(ColorSelector.fullPalette.length * perColour, swatches.getChildCount());
        // The first swatch's low byte is under 100, so the first colour's scale does not start at
        // white.
        View swatch = swatches.getChildAt(0);
        int colour = colourOf(swatch);
        // colour to white; only the grey one ends on pure white
        assertTrue((colour & 0xFF) < 100);
        assertTrue(colourOf(swatches.getChildAt(perColour - 1)) != 0xFFFFFFFF);
        assertEquals(0xFFFFFFFF, colourOf(swatches.getChildAt(swatches.getChildCount() - 1)));
        // A swatch tap finishes the picker with RESULT_OK and its full ARGB value under the
        // "color" extra.
        swatch.performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals(colour, result.getIntExtra("color", 0));

        // The result is fed back with its alpha stripped, for example 0x0080FF. The assertion
        // below expects Options to make it opaque again: 0x0080FF | 0xFF000000 = 0xFF0080FF.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("color", colour & 0xFFFFFF));
        assertEquals(colour | 0xFF000000, settings.secondaryColor);
        // The preview box is repainted with the new colour, and lastMinute shows the change as -1.
        assertEquals(settings.secondaryColor, colourOf(options.findViewById(R.id.tv_color_secondary)));
        assertEquals(-1, MyWatchFace.lastMinute);
    }

    /**
     * Throws ClassCastException, failing the test, when the background is not a plain
     * ColorDrawable.
     */
    static int colourOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void freeBuildOffersTheUpgradeInTheMarket() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        View upgrade = options.findViewById(R.id.upgrade_to_pro);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        // The upgrade view is visible in this build. Its tap opens a market details page for the
        // pro package id.
        upgrade.performClick();
        Intent market = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=style_7.watchaw_7_pro", market.getDataString());
    }
}
