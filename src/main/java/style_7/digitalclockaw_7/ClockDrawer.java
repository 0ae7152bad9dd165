/*
 * Renders an analog watch face with Android Canvas. The parts are a cached bitmap holding the
 * dial, ticks, text and hour and minute hands, and a seconds hand drawn straight onto the frame
 * canvas. drawFullFace and drawSimpleFace both erase the bitmap to black and redraw it from a
 * Calendar, and drawSecondsHand is painted over that bitmap on each frame. Every position comes
 * from handX and handY, which turn an angle measured clockwise from twelve o'clock, plus a length,
 * into screen coordinates around the centre. All sizes scale from clockSize, which is 1.2 times
 * the shorter side, so the outermost ring extends past the bitmap edges.
 */
package style_7.digitalclockaw_7;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockDrawer {

    /**
     * Angle zero points straight up and grows clockwise because x uses sine: for length 100 around
     * (200,200), 90 degrees gives x 300.
     */
    public static float handX(float angleRad, float length, float cX, float cY) { //Angle in Radians
        return (float) Math.sin(angleRad) * length + cX;
    }
    /**
     * Subtracts the cosine because screen y grows downward: angle 0 with length 100 around
     * (200,200) gives y 100, the top of the dial.
     */
    public static float handY(float angleRad, float length, float cX, float cY) {
        return cY - (float) Math.cos(angleRad) * length;
    }

    /**
     * Copied from MyWatchFace.onApplyWindowInsets whenever window insets are applied.
     */
    static boolean isRound;
    /**
     * Registers a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast, which returns the
     * last intent without listening. Level 45 of scale 100 gives 45, and level 150 of scale 200
     * gives 75. Returns 0 when either extra is missing or zero, or when anything throws, including
     * a null intent. Callers treat 0 as no reading.
     */
    public static int batteryPercent(Context context) {
        int level=0;
        int scale=0;
        try {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        }catch(Exception e){
            return 0;
        }
        return (level == 0 || scale ==0) ? 0: level * 100 / scale;
    }

    /**
     * Minimal face: grey, non-antialiased hour and minute hands and a centre dot on black, with no
     * dial, ticks, text or seconds. Hand lengths and angles match drawFullFace, so the hands sit
     * in the same places on both faces.
     */
    static void drawSimpleFace(Bitmap face, Calendar calendar, Context context) {

        face.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(face);

        Paint mainHandPaint=new Paint();

        mainHandPaint.setAntiAlias(false);
        mainHandPaint.setColor(Color.GRAY);

        mainHandPaint.setStrokeCap(Paint.Cap.ROUND);

        // For a 400 by 400 bitmap, clockSize is 480 and outerSize is 240, so the minute hand is
        // 175.2 pixels long.
        float clockSize=1.2f* Math.min(face.getWidth(),face.getHeight());
        float outerSize=clockSize/2;
        // Integer division happens before widening, so a width of 401 gives cX 200.
        float cX=face.getWidth()/2;
        float cY=face.getHeight()/2;

        float hourHandLength=0.53f* outerSize;
        float minuteHandLength=0.73f* outerSize;
        float centerDotRadius=0.05f* outerSize;
        // HOUR_OF_DAY runs from 0 to 23; the extra twelve hours add a full turn, which sine and
        // cosine absorb.
        float hour = calendar.get(Calendar.HOUR_OF_DAY);
        float minutes = calendar.get(Calendar.MINUTE);
        { //HOUR Hand
            // Adding the minute fraction makes the hour hand creep between hours. At 15:30 this
            // gives 15.5 times 30, which is 465 degrees, the same point as 105 degrees, just past
            // three.
            float angleDeg = ((hour + minutes / 60) * 360f / 12);
            float angleRad=0.017453292f*angleDeg; // degrees to radians
            float hourX = handX(angleRad, hourHandLength, cX, cY);
            float hourY = handY(angleRad, hourHandLength, cX, cY);
            mainHandPaint.setStrokeCap(Paint.Cap.ROUND);
            mainHandPaint.setStrokeWidth(0.025f*clockSize);
            canvas.drawLine(hourX,hourY,cX,cY,mainHandPaint);
        }
        { //MINUTE Hand
            // Six degrees per minute, so 20 minutes gives 120 degrees, the four o'clock position.
            // Seconds are ignored, so the hand jumps once per minute.
            float angleRad=6.0f*minutes*0.017453292f;
            float minX = handX(angleRad, minuteHandLength, cX, cY);
            float minY = handY(angleRad, minuteHandLength, cX, cY);
            mainHandPaint.setStrokeWidth(0.02f*clockSize);
            canvas.drawLine(minX,minY,cX,cY,mainHandPaint);
        }
        // Drawn after the hands so the dot covers their round ends at the centre.
        canvas.drawCircle(cX,cY,centerDotRadius,mainHandPaint);

    }
    /**
     * Paints the full dial into face from back to front: gradient rings, sixty ticks, faint text,
     * the optional digital time, the date and battery row, then shadowed hands and the centre
     * dots. The seconds hand is left out because drawSecondsHand adds it on each frame. One Paint
     * is reused throughout, so each block sets the shader, colour, alpha, alignment and stroke
     * width it relies on.
     */
    static void drawFullFace(Bitmap face, Calendar calendar, Context context, Settings settings) {
        // On a 400 pixel face this is 480, giving borderRadius 222 and tickOuterRadius 199.2. The
        // ticks therefore just fit inside the bitmap, while the outermost ring, at 228, is
        // clipped.
        int clockSize=(int) (Math.min(face.getWidth(),face.getHeight())*1.2f);

        face.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(face);

        Paint paint=new Paint();
        paint.setAntiAlias(true);
        float cX=face.getWidth()/2;
        float cY=face.getHeight()/2;

        float borderRadius=clockSize*0.925f/2;
        float baseRadius=clockSize*0.875f/2;
        float satBaseRadius=clockSize*0.85f/2;
        float faceRadius=clockSize*0.83f/2;
        float tickInnerRadius=clockSize*0.8f/2;
        float tickOuterRadius=clockSize*0.83f/2;
        float tickHourInnerRadius=clockSize*0.73f/2;

        float tickSize=clockSize*0.003f;
        float tickHourSize=clockSize*0.007f;
        //OUTER CIRCLE
        paint.setShader(new LinearGradient(0, 0, clockSize, clockSize, 0xFF808080, Color.BLACK, Shader.TileMode.CLAMP));
        // The ring is built from stacked filled circles: a grey-to-black diagonal gradient, a
        // black gap, a reversed gradient, then black again. Each smaller circle hides the middle
        // of the one before it. The gradient spans (0,0) to (clockSize,clockSize), so on a 400
        // pixel face it runs past the bottom-right corner.
        canvas.drawCircle(cX,cY,clockSize*0.95f/2, paint);
        // The shader has to be cleared, because while it is set it overrides setColor and the
        // black circle would also be gradient-filled.
        paint.setShader(null);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(cX,cY,borderRadius, paint);
        paint.setShader(new LinearGradient(0, 0, clockSize, clockSize, Color.BLACK, 0xFF808080, Shader.TileMode.CLAMP));
        canvas.drawCircle(cX,cY,baseRadius, paint);
        paint.setShader(null);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(cX,cY,satBaseRadius, paint);
        // TICKs
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Sixty ticks, six degrees apart. Every fifth one (i equal to 0, 5 and so on up to 55) is
        // an hour mark that reaches further inward, to 0.73 instead of 0.8, and is drawn more than
        // twice as thick.
        for (int i=0;i<60;i++){
            float angleRad = i*6*0.017453292f;
            if (i%5!=0){
                float startX=handX(angleRad,tickOuterRadius,cX,cY);
                float startY=handY(angleRad,tickOuterRadius,cX,cY);
                float endX=handX(angleRad,tickInnerRadius,cX,cY);
                float endY=handY(angleRad,tickInnerRadius,cX,cY);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(tickSize);
                canvas.drawLine(startX,startY,endX,endY,paint);
            }
            else
            {
                float startX=handX(angleRad,tickOuterRadius,cX,cY);
                float startY=handY(angleRad,tickOuterRadius,cX,cY);
                float endX=handX(angleRad,tickHourInnerRadius,cX,cY);
                float endY=handY(angleRad,tickHourInnerRadius,cX,cY);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(tickHourSize);
                canvas.drawLine(startX,startY,endX,endY,paint);
            }
        }
        float outerSize=clockSize/2;

        //LOGO

        paint.setTextAlign(Paint.Align.CENTER);
        // Setting a colour with zero alpha and then calling setAlpha(128) gives half-transparent
        // white; the same pair recurs for all the text below.
        paint.setColor(0x00FFFFFF);
        paint.setAlpha(128);
        paint.setTextSize(0.25f*outerSize/3.5f);
        // Centred at 0.315 outerSize above the middle, which is about 76 pixels up when outerSize
        // is 240.
        canvas.drawText("WATCHFACES.example",cX,cY-0.45f*outerSize*0.7f,paint);
        //END LOGO

        paint.setAntiAlias(true);

        float hourHandLength=outerSize*0.53f;
        float minuteHandLength=outerSize*0.73f;
        float centerDotRadius=outerSize*0.05f;
        float mainHandThickness=clockSize*0.025f;
        float minHandThickness=clockSize*0.02f;
        // clockSize is an int, so these divide as integers: 480 gives 3 and 2.
        float shadowOffset=clockSize/150;
        float shadowRadius=clockSize/200;
        // Horizontal offset for the text row, 144 pixels when clockSize is 480.
        float dateSpace=0.3f*clockSize;
        float timeTextSize=outerSize*0.25f;
        float numTextSize=outerSize*0.15f;
        float textExtraSpace=outerSize*0.45f;
        { //

            // The time string follows the system 12 or 24 hour setting. In 12-hour mode, an AM/PM
            // marker cut to two characters is added.
            if (settings.showDigitalClock) {
                boolean is24HourFormat = DateFormat.is24HourFormat(context);
                SimpleDateFormat format = is24HourFormat?new SimpleDateFormat("HH:mm"):new SimpleDateFormat("hh:mm");
                String time=format.format(calendar.getTime());
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(0x00FFFFFF);
                paint.setTextSize(timeTextSize);
                paint.setAlpha(128);
                canvas.drawText(time, cX, cY + textExtraSpace, paint);
                if (!is24HourFormat)
                {
                    String amPm = new SimpleDateFormat("a").format(calendar.getTime());
                    if (amPm.length()>2)
                        amPm=amPm.substring(0,2);
                    // AM/PM marker goes right after the time text
                    float timeWidth=paint.measureText(time);
                    // The width was measured before the text shrinks, so it belongs to the large
                    // time string. Half of it puts the marker at that string's right edge, raised
                    // by half the time text size.
                    paint.setTextSize(timeTextSize/3);
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(amPm, cX + timeWidth / 2, cY + textExtraSpace - timeTextSize / 2, paint);
                    paint.setTextAlign(Paint.Align.CENTER);
                }
            }
        }
        { //
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0x00FFFFFF);
            paint.setAlpha(128);
            paint.setTextSize(numTextSize);
            Rect bounds = new Rect();
            // Height of the digit 0 at the number size. Adding half of it to cY centres each item
            // of the row on the horizontal centre line.
            numPaintBounds(paint, "0", bounds);
            // The day of month sits furthest right, at cX plus dateSpace. The month sits at half
            // that offset, the battery just left of centre, and the weekday furthest left.
            if(settings.showDate) canvas.drawText(new SimpleDateFormat("dd").format(calendar.getTime()),cX+dateSpace,cY+bounds.height()/2,paint);
            if(settings.showDate) {
                // Weekday abbreviation in upper case, with dots removed and cut to three letters.
                // Three-letter names are pulled in to 0.9 dateSpace, while shorter ones stay at
                // the full offset.
                String t = new SimpleDateFormat("EEE").format(calendar.getTime()).toUpperCase().replace(".","");
                if (t.length() > 3) t = t.substring(0, 3);
                if (t.length()<=2){
                    canvas.drawText(t,cX-dateSpace,cY+bounds.height()/2,paint);
                }else {
                    canvas.drawText(t,cX-0.9f*dateSpace,cY+bounds.height()/2,paint);
                }
            }
            if(settings.showDate) {
                String t = new SimpleDateFormat("MMM").format(calendar.getTime()).toUpperCase().replace(".","");
                if (t.length() > 3) t = t.substring(0, 3);
                canvas.drawText(t,cX+dateSpace/2,cY+bounds.height()/2,paint);
            }
            if(settings.showBattery){
                // A reading of 0, which includes a failed read, draws nothing.
                int b=batteryPercent(context);
                String t= b+"%";
                if (b>0)
                    canvas.drawText(t,cX-dateSpace*0.33f,cY+bounds.height()/2,paint);
            }
        }
        {

            // The hands get a half-transparent black shadow offset down and to the right, and are
            // drawn at alpha 192. Both settings are undone before the centre dots.
            paint.setShadowLayer(shadowRadius,shadowOffset,shadowOffset,Color.argb(128,0,0,0));
            paint.setColor(Color.WHITE);
            paint.setAlpha(192);

            float hour = calendar.get(Calendar.HOUR_OF_DAY);
            float minutes = calendar.get(Calendar.MINUTE);
            { //HOUR Hand
                float angleDeg = ((hour + minutes / 60) * 360f / 12);
                float angleRad=angleDeg*0.017453292f; // degrees to radians
                float hourX = handX(angleRad, hourHandLength, cX, cY);
                float hourY = handY(angleRad, hourHandLength, cX, cY);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(mainHandThickness);
                canvas.drawLine(hourX,hourY,cX,cY,paint);
            }
            { //MINUTE Hand
                float angleRad =6.0f*minutes*0.017453292f;
                float minX = handX(angleRad, minuteHandLength, cX, cY);
                float minY = handY(angleRad, minuteHandLength, cX, cY);
                paint.setStrokeWidth(minHandThickness);
                canvas.drawLine(minX,minY,cX,cY,paint);
            }
            paint.setAlpha(255);
            paint.clearShadowLayer();

            // An opaque white dot is drawn first and a smaller grey one on top, leaving a white
            // ring around a grey centre.
            canvas.drawCircle(cX,cY,centerDotRadius,paint);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(cX,cY,0.035f*outerSize,paint);

        }
    }

    /**
     * Fills bounds with the tight box of text, measured with the paint's current size and
     * typeface.
     */
    private static void numPaintBounds(Paint paint, String text, Rect bounds) {
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    /**
     * Draws directly on the frame canvas with its own Paint, so it is repainted on every frame
     * over the cached face. clockSize is a float here, so the shadow offset is 3.2 when clockSize
     * is 480. The colour comes from settings.secondaryColor.
     */
    public static void drawSecondsHand(Canvas canvas, Calendar calendar, Settings settings) {
        float clockSize=1.2f* Math.min(canvas.getWidth(),canvas.getHeight());
        float cX=canvas.getWidth()/2;
        float cY=canvas.getHeight()/2;

        Paint satHandPaint=new Paint();
        satHandPaint.setAntiAlias(true);

        float satHandThickness=clockSize/100;
        float satOppoSize=clockSize/50;
        float shadowOffset=clockSize/150;
        float outerSize=clockSize/2;
        float satHandLength=0.73f*outerSize;
        float satOppoLength=0.30f*outerSize;
        float centerRadius=0.035f*outerSize;

        satHandPaint.setStrokeCap(Paint.Cap.ROUND);
        satHandPaint.setShadowLayer(clockSize/200, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
        satHandPaint.setColor(settings.secondaryColor);
        satHandPaint.setAlpha(192);
        // A shadowed, translucent hub is drawn first so that its shadow lies under the hand; the
        // final drawCircle repaints it opaque on top.
        canvas.drawCircle(cX, cY, centerRadius,satHandPaint);


        // Six degrees per second, taken from the Calendar's SECOND field only: 15 seconds gives 90
        // degrees, pointing at three o'clock.
        float angleRad =calendar.get(Calendar.SECOND)*6*0.017453292f;
        float secX = handX(angleRad, satHandLength, cX, cY);
        float secY = handY(angleRad, satHandLength, cX, cY);
        satHandPaint.setStrokeWidth(satHandThickness);
        canvas.drawLine(secX, secY, cX, cY, satHandPaint);
        // short counterweight on the opposite side
        float angleOppoRad=(float) Math.PI + angleRad;
        // Adding pi points the counterweight the opposite way, so at 15 seconds it points to nine
        // o'clock. It is 0.30 outerSize long and twice as thick as the hand.
        secX = handX(angleOppoRad, satOppoLength, cX, cY);
        secY = handY(angleOppoRad, satOppoLength, cX, cY);
        satHandPaint.setStrokeWidth(satOppoSize);
        canvas.drawLine(secX, secY, cX, cY, satHandPaint);
        // The shadow is removed and alpha restored so that the top hub covers the ends of both
        // lines.
        satHandPaint.clearShadowLayer();
        satHandPaint.setAlpha(255);
        canvas.drawCircle(cX, cY, centerRadius,satHandPaint);
    }
}
