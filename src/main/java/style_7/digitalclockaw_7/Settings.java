/*
 * Holds the face's display options and loads them from SharedPreferences. Every flag defaults to
 * true, and the secondary colour defaults to a build-dependent value that is forced opaque by
 * OR-ing in full alpha.
 */
package style_7.digitalclockaw_7;

import android.content.SharedPreferences;

import style_7.watchaw_7.BuildConfig;

public class Settings{
    int secondaryColor;
    boolean showDate;
    boolean showDigitalClock;
    boolean showBattery;
    void load(SharedPreferences sharedPreferences){
        showDate= sharedPreferences.getBoolean("show_date", true);
        showBattery= sharedPreferences.getBoolean("show_battery", true);
        showDigitalClock= sharedPreferences.getBoolean("show_digital_clock", true);
        secondaryColor= sharedPreferences.getInt("color_secondary",BuildConfig.APPLICATION_ID.contains("pro")?0x00ff0000:0x000080ff) | 0xFF_000000;
    }
}
