/*
 * Draws a horizontal grey track, a coloured part from the left end to the progress, and a circle
 * at the progress; it does not handle touch. setProgress clamps into the current range, so set the
 * range first.
 */
package com.elvitro.zqtq.view.RangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A read-only slider: a track from min to max, filled up to the progress, with a round indicator at
 * the progress.
 */
public class RangeSeekBar extends View {

    private float min;
    private float max = 100;
    private float progress;
    private int progressColor = Color.LTGRAY;
    private int indicatorColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max, float step) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped against the range in force at this call: 120 with max 100 becomes 100.
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setIndicatorBackgroundColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 3f;
        float cy = getHeight() / 2f;
        // The track is inset by one radius at each end, so the circle stays inside the view at
        // both ends.
        float left = radius;
        float right = getWidth() - radius;
        // Position is linear: with min 0, max 500 and progress 125 the circle sits a quarter of
        // the way along the track. Math.max avoids dividing by zero when min equals max.
        float x = left + (right - left) * (progress - min) / Math.max(1f, max - min);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left, cy, x, cy, paint);
        paint.setColor(indicatorColor);
        canvas.drawCircle(x, cy, radius, paint);
    }
}
