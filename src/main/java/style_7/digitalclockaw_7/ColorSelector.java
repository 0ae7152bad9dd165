/*
 * Lets the user pick a colour from a scrolling list of swatches and returns it to the caller.
 * onCreate turns each palette entry into three swatch TextViews sampled from a
 * black-to-colour-to-white gradient, and each view stores its ARGB value as its text. A tap parses
 * that text back into an int, returns it under the extra "color" with RESULT_OK, and closes the
 * activity.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import style_7.watchaw_7.BuildConfig;
import style_7.watchaw_7.R;

public class ColorSelector extends Activity implements View.OnClickListener{
    @Override
    public void onClick(View view) {
        // The cast holds because the listener is attached only to the swatch TextViews created in
        // onCreate.
        TextView selected_tv=(TextView)view;
        Intent intent = new Intent();
        // The text is the ARGB int in decimal, negative when the alpha is set, and parseInt
        // handles the sign.
        intent.putExtra("color",Integer.parseInt(selected_tv.getText().toString()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * These entries carry zero alpha. Full alpha is OR'ed in where the gradient is built and again
     * by the receiver.
     */
    static final int[] fullPalette= new int[] {
    0x00_FF_00_00,0x00_FF_80_00,0x00_FF_FF_00,0x00_80_FF_00,0x00_00_FF_00,0x00_00_FF_80,0x00_00_FF_FF,0x00_00_80_FF,0x00_00_00_FF,0x00_80_00_FF,0x00_FF_00_FF,0x00_FF_00_80,0x00_80_80_80
    };
    static final int[] freePalette= new int[] {
        0x00_80_80_80,0x00_00_FF_00
    };
    static final  int[] altPalette= new int[] {
        0x00_00_80_FF,0x00_80_80_80
    };
    /**
     * A build id containing pro selects the full palette, otherwise the two-colour one.
     * Options.onCreate reassigns this field.
     */
    static int[] palette= BuildConfig.APPLICATION_ID.contains("pro")?fullPalette:freePalette;
    /**
     * Width in pixels of the sampling bitmap. Only pixels from midIndex onward become swatches,
     * which is three with these values.
     */
    static int swatchCount=5;
    static int midIndex= swatchCount /2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_selector);
        LinearLayout ll=findViewById(R.id.ll);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(7, 7, 7, 7);

        LinearLayout.LayoutParams layoutParamsEnd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsEnd.setMargins(7, 7, 7, 14);
        int w =swatchCount,h=1;
        Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int j=0;j<palette.length;j++) {
            // black -> color -> white gradient, sampled one pixel per swatch
            paint.setShader(new LinearGradient(-1, 0, dst.getWidth(), 0,
                new int[]{Color.BLACK,palette[j] |0xFF_000000, Color.WHITE}, null, Shader.TileMode.CLAMP));
            // drawPaint fills the whole 5 by 1 bitmap with the gradient. The stops are spread
            // evenly from x -1 to 5, so the colour peaks near x 2, and pixels 2, 3 and 4 give the
            // colour and two lighter tints.
            canvas.drawPaint(paint);
            for (int i = midIndex; i < w; i++) {
                int c = dst.getPixel(i, 0);
                // For grey entries, where red, green and blue are equal, the last swatch is forced
                // to pure white.
                if (Color.blue(palette[j]) ==  Color.red(palette[j])  && Color.blue(palette[j]) ==  Color.green(palette[j])) {
                    if (i == 0) c = Color.BLACK;
                    else if (i == w - 1) c = Color.WHITE;
                }
                TextView tv = new TextView(this);
                tv.setBackgroundColor(c);
                tv.setTextColor(c);
                // The text colour equals the background, so the stored number is invisible.
                tv.setText(c+"");
                tv.setOnClickListener(this);
                // The last swatch of each colour gets a larger bottom margin, which separates the
                // groups.
                if (i <w - 1) ll.addView(tv, layoutParams);
                else ll.addView(tv, layoutParamsEnd);
            }
        }
    }
@Override
public void onWindowFocusChanged( boolean hasFocus)
{
    super.onWindowFocusChanged(hasFocus);
    // On round screens the list is padded by a sixth of the face width. This expects
    // MyWatchFace.faceBitmap to have been created by a draw.
    if(MyWatchFace.isRound){
        ScrollView scrollView = findViewById(R.id.root);
        int p=MyWatchFace.faceBitmap.getWidth()/6;
        scrollView.setPadding(p,p,p,p);
    }
}
}
