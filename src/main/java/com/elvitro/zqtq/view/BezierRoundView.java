/*
 * Draws a row of faint dots, one per page, and a white drop that stretches from the current dot
 * toward the next and then pulls its tail after it as the attached ViewPager2 scrolls. The caller
 * must set the width, horizontal offset and dot count before drawing. The page callback stores
 * position as page plus scroll fraction and redraws.
 */
package com.elvitro.zqtq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The page dots: one dot a page, and a drop that flows from dot to dot along bezier curves as the
 * pager moves.
 */
public class BezierRoundView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private int offsetX;
    private int roundCount;
    /**
     * The fractional page position, for example 1.25 when a quarter of the way from page 1 to page
     * 2.
     */
    private float position;

    public BezierRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.argb(120, 255, 255, 255));
        dropPaint.setColor(Color.WHITE);
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    public void attachViewPager(ViewPager2 pager) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
                position = page + offset;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundCount <= 0) return;
        // Each dot owns an equal slot of viewWidth and sits at the centre of its slot.
        float step = (float) viewWidth / roundCount;
        // The radius is a fifth of a slot but never more than a third of the height, so dots
        // neither touch nor get clipped.
        float radius = Math.min(step / 5, getHeight() / 3f);
        float cy = getHeight() / 2f;
        for (int i = 0; i < roundCount; i++) {
            canvas.drawCircle(offsetX + step * (i + 0.5f), cy, radius, dotPaint);
        }
        int from = (int) position;
        float fraction = position - from;
        float x1 = offsetX + step * (from + 0.5f);
        // In the first half of a move the head runs a whole slot while the tail stays; in the
        // second half the tail catches up. At fraction 0.25 the head is half a slot ahead; at 0.75
        // the head has arrived and the tail is halfway.
        float head = x1 + step * Math.min(1f, fraction * 2);
        float tail = x1 + step * Math.max(0f, fraction * 2 - 1);
        // The waist is half the radius at the start and end of a move and reaches the full radius
        // at fraction 0.5.
        float neck = radius * (1 - Math.abs(fraction - 0.5f));
        Path drop = new Path();
        drop.moveTo(tail, cy - radius);
        drop.quadTo((tail + head) / 2, cy - neck / 2, head, cy - radius);
        drop.lineTo(head, cy + radius);
        drop.quadTo((tail + head) / 2, cy + neck / 2, tail, cy + radius);
        drop.close();
        canvas.drawPath(drop, dropPaint);
        // Circles at both ends round off the band that the path draws.
        canvas.drawCircle(tail, cy, radius, dropPaint);
        canvas.drawCircle(head, cy, radius, dropPaint);
    }
}
