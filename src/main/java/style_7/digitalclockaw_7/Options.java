/*
 * Settings screen for the watch face, with three checkboxes, a secondary colour picker and an
 * upgrade link. It edits MyWatchFace.settings in place, so each change sets MyWatchFace.lastMinute
 * to -1, making the running face rebuild its cached bitmap on the next draw. The colour choice
 * goes through ColorSelector, with the clicked view's id as the request code. onPause writes all
 * four values under the keys that Settings.load reads.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import style_7.watchaw_7.BuildConfig;
import style_7.watchaw_7.R;

public class Options extends Activity {
    /**
     * The same object the engine uses, not a copy.
     */
    static final Settings settings = MyWatchFace.settings;

    void refreshColorPreview() {
        View preview = findViewById(R.id.tv_color_secondary);
        preview.setBackgroundColor(settings.secondaryColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the colour unchanged.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int c = bundle.getInt("color") | 0xFF_000000;// make it opaque
            // requestCode is the id of the view passed to onClickColor, so only the
            // color_secondary button updates secondaryColor.
            if (R.id.color_secondary == requestCode) settings.secondaryColor = c;
            refreshColorPreview();
            MyWatchFace.lastMinute = -1;
        }
    }

    /**
     * Rereads all three checkboxes on any click, so one handler serves them all.
     */
    public void onClick(View v) {
        CheckBox checkBox;


        checkBox = findViewById(R.id.show_battery);
        settings.showBattery = checkBox.isChecked();
        checkBox = findViewById(R.id.show_date);
        settings.showDate = checkBox.isChecked();
        checkBox = findViewById(R.id.show_digital_clock);
        settings.showDigitalClock = checkBox.isChecked();
        MyWatchFace.lastMinute = -1;
    }

    public void onClickColor(View v) {
        Intent intent = new Intent(this, ColorSelector.class);
        startActivityForResult(intent, v.getId());
    }

    public void onClickPro(View v) {
        // Opens the store page for this package name with _pro appended.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName() + "_pro")));
    }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.options);

            CheckBox checkBox;
            checkBox = findViewById(R.id.show_battery);
            checkBox.setChecked(settings.showBattery);
            checkBox = findViewById(R.id.show_date);
            checkBox.setChecked(settings.showDate);
            checkBox = findViewById(R.id.show_digital_clock);
            checkBox.setChecked(settings.showDigitalClock);
            // Hidden in builds whose id contains pro.
            findViewById(R.id.upgrade_to_pro).setVisibility(BuildConfig.APPLICATION_ID.contains("pro") ? View.GONE : View.VISIBLE);
            refreshColorPreview();

            // Sets the picker to the full palette whenever this screen is created, replacing the
            // build-based choice made in ColorSelector.
            ColorSelector.palette=ColorSelector.fullPalette;
        }


        @Override
        protected void onPause() {
            super.onPause();
            // apply() saves asynchronously, and the keys match those in Settings.load, so the
            // values survive a restart.
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putBoolean("show_battery", settings.showBattery);
            editor.putBoolean("show_date", settings.showDate);
            editor.putBoolean("show_digital_clock", settings.showDigitalClock);
            editor.putInt("color_secondary", settings.secondaryColor);
            editor.apply();
        }

    @Override
    public void onWindowFocusChanged( boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The same round-screen padding as in ColorSelector, which also relies on faceBitmap
        // already existing.
        if(MyWatchFace.isRound){
            ScrollView scrollView = findViewById(R.id.root);
            int p=MyWatchFace.faceBitmap.getWidth()/6;
            scrollView.setPadding(p,p,p,p);
        }
    }
}
