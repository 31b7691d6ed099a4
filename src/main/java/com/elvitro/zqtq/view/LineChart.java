/*
 * Keeps a list of ChartEntry days and draws them in one of two modes. setType must be called
 * before setData, because setData computes only the figures for the current type. Type 1 draws a
 * bar for each rain day; any other type draws two polylines, highs and lows, scaled between the
 * minimum and maximum. After every setData the listener is told, so it can read the public fields.
 */
package com.elvitro.zqtq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The 40-day charts. The temperature chart (type 0) draws the highs and lows and works out the
 * average, highest and lowest temperature; the rain chart (type 1) marks the rain days, and its
 * selectedIndex is the first of them.
 */
public class LineChart extends View {

    public interface LineChartListener {
        void onDataChanged();
    }

    /**
     * In type 1, the index of the first rain day, or 0 when there is none.
     */
    public int selectedIndex;
    public int avgTemp;
    public int maxTemp;
    public int minTemp;
    public boolean animated = true;
    private int type;
    private ArrayList<ChartEntry> entries = new ArrayList<>();
    private LineChartListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnLineChartListener(LineChartListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    private static boolean isRain(ChartEntry entry) {
        return "yu".equals(entry.iconCode) || "lei".equals(entry.iconCode);
    }

    public void setData(ArrayList<ChartEntry> entries) {
        this.entries = entries;
        selectedIndex = 0;
        if (type == 1) {
            // Walking backwards and overwriting leaves the lowest rain index: rain on days 3 and 7
            // ends with 3.
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (isRain(entries.get(i))) selectedIndex = i;
            }
        } else if (!entries.isEmpty()) {
            // Only a non-empty list reaches this branch; an empty one leaves the previous
            // temperatures in place.
            int sum = 0;
            maxTemp = Integer.MIN_VALUE;
            minTemp = Integer.MAX_VALUE;
            for (ChartEntry entry : entries) {
                sum += entry.high + entry.low;
                maxTemp = Math.max(maxTemp, entry.high);
                minTemp = Math.min(minTemp, entry.low);
            }
            // Averages all highs and lows together: highs 10 and 12 with lows 2 and 4 give 28 / 4
            // = 7.
            avgTemp = Math.round(sum / (2f * entries.size()));
        }
        invalidate();
        if (listener != null) listener.onDataChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (entries.isEmpty()) return;
        // Each day gets an equal column of the width.
        float step = (float) getWidth() / entries.size();
        float height = getHeight();
        if (type == 1) {
            paint.setColor(0xFF42A5F5);
            for (int i = 0; i < entries.size(); i++) {
                if (isRain(entries.get(i))) {
                    // A bar covers the middle half of its column and the lower two thirds of the
                    // height.
                    canvas.drawRect(i * step + step / 4, height / 3, (i + 1) * step - step / 4, height, paint);
                }
            }
            return;
        }
        // At least 1, so a list whose highest and lowest values are equal does not divide by zero.
        float range = Math.max(1, maxTemp - minTemp);
        paint.setStyle(Paint.Style.STROKE);
        int[] colors = {0xFFFF7043, 0xFF42A5F5};
        for (int line = 0; line < 2; line++) {
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                int value = line == 0 ? entries.get(i).high : entries.get(i).low;
                float x = i * step + step / 2;
                // Values map into the middle 80% of the height, with minTemp 90% of the way down
                // and maxTemp 10% down. With min 0, max 20 and height 100, a value of 10 lands at
                // y = 100 − 40 − 10 = 50.
                float y = height - (value - minTemp) / range * height * 0.8f - height * 0.1f;
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setColor(colors[line]);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
    }
}
