/*
 * Draws an air-quality dial: a faint 270-degree background arc, a coloured arc over it whose sweep
 * is the reading's share of 500, and three lines of centred text. Each setter stores its value and
 * calls invalidate, so onDraw always repaints from the three fields. The level text is worked out
 * from the same value by WeatherFormatUtils.getAirLevel.
 */
package com.elvitro.zqtq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvitro.zqtq.manager.WeatherFormatUtils;

/**
 * The AQI dial: an arc filled to the reading (out of 500) in the level's colour, the reading and
 * its level in the middle, and when it was updated.
 */
public class AirView extends View {

    private int value;
    private int color = Color.GREEN;
    private String updateTime = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCreditValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setPaintColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setUpdate_time(String updateTime) {
        // A null time becomes empty, so drawText in onDraw never receives null.
        this.updateTime = updateTime == null ? "" : updateTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 10 * density;
        // The square's side is the smaller dimension less one stroke width, so half a stroke on
        // each side stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        RectF arc = new RectF((getWidth() - size) / 2, stroke / 2, (getWidth() + size) / 2, stroke / 2 + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.argb(60, 255, 255, 255));
        // Starting at 135 degrees and sweeping 270 leaves the gap at the bottom, where the update
        // time is drawn.
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(color);
        // Readings above 500 are capped to a full arc; a reading of 150 sweeps 270 × 150 / 500 =
        // 81 degrees.
        canvas.drawArc(arc, 135, 270 * Math.min(value, 500) / 500f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40 * density);
        // The baseline sits on the arc centre, and the CENTER alignment set in the constructor
        // centres the text horizontally.
        canvas.drawText(String.valueOf(value), arc.centerX(), arc.centerY(), paint);
        paint.setTextSize(16 * density);
        canvas.drawText(WeatherFormatUtils.getAirLevel(value), arc.centerX(), arc.centerY() + 26 * density, paint);
        paint.setTextSize(12 * density);
        canvas.drawText(updateTime, arc.centerX(), arc.bottom, paint);
    }
}
