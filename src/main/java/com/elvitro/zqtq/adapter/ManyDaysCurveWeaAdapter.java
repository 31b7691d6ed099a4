/*
 * Draws a multi-day forecast as one custom view sized to its days, not as a row per day: the
 * adapter's single item carries the day list in getData, and convert hands that list to CurveView.
 * CurveView measures one fixed-width column per day, scales every high and low between a shared
 * minimum and maximum, and joins neighbouring columns with line segments. A tap is turned back
 * into a day index from its x position and reported through the listener held on the adapter.
 */
package com.elvitro.zqtq.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.manager.WeatherFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast as curves: its one item is the whole forecast, drawn as a column a day with the
 * highs and lows joined. Tapping a column reports that day.
 */
public class ManyDaysCurveWeaAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public interface OnWeatherItemClickListener {
        void onItemClick(View v, int index, ManyWeatherDataBean bean);
    }

    private OnWeatherItemClickListener listener;

    public ManyDaysCurveWeaAdapter() {
        super(R.layout.item_curve);
    }

    public void setOnWeatherItemClickListener(OnWeatherItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        CurveView curve = helper.getView(R.id.curve_view);
        // A reply without a day list gets an empty one, so the view measures zero width and draws
        // nothing.
        curve.setDays(item.getData() == null ? new ArrayList<>() : item.getData());
        // The view reads the listener through this reference at tap time, so a listener set after
        // binding still takes effect.
        curve.adapter = this;
    }

    public static class CurveView extends View {

        /**
         * Width of one day's column in dp; at density 2 each column is 128 px, so seven days
         * measure 896 px.
         */
        private static final int COLUMN_DP = 64;
        private List<ManyWeatherDataBean> days = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ManyDaysCurveWeaAdapter adapter;

        public CurveView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        /**
         * Width depends on the day count, so a new list needs a layout pass as well as a redraw.
         */
        void setDays(List<ManyWeatherDataBean> days) {
            this.days = days;
            requestLayout();
            invalidate();
        }

        private float column() {
            return COLUMN_DP * getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension((int) (column() * days.size()), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Truncating the tap x divided by the column width picks the day: with 128 px
                // columns, x = 300 gives index 2.
                int index = (int) (event.getX() / column());
                if (index >= 0 && index < days.size() && adapter != null && adapter.listener != null) {
                    adapter.listener.onItemClick(this, index, days.get(index));
                }
            }
            // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
            // ACTION_UP.
            return true;
        }

        /**
         * A missing or non-numeric temperature counts as 0, so it still plots instead of stopping
         * the drawing.
         */
        private static int parse(String temperature) {
            try {
                return Integer.parseInt(temperature);
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (days.isEmpty()) return;
            float density = getResources().getDisplayMetrics().density;
            // The scale spans the highest high (tem1) and the lowest low (tem2) across all days.
            int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
            for (ManyWeatherDataBean day : days) {
                max = Math.max(max, parse(day.getTem1()));
                min = Math.min(min, parse(day.getTem2()));
            }
            float top = 40 * density, bottom = getHeight() - 30 * density;
            // At least 1, so equal temperatures do not divide by zero; they then all plot at the
            // bottom.
            float range = Math.max(1, max - min);
            paint.setTextSize(12 * density);
            paint.setStrokeWidth(2 * density);
            for (int i = 0; i < days.size(); i++) {
                ManyWeatherDataBean day = days.get(i);
                float x = column() * (i + 0.5f);
                // Maps a temperature into the band between top and bottom: with min 10, max 30 and
                // a 200 px band, 20 lands 100 px above bottom.
                float high = bottom - (parse(day.getTem1()) - min) / range * (bottom - top);
                float low = bottom - (parse(day.getTem2()) - min) / range * (bottom - top);
                paint.setColor(Color.WHITE);
                canvas.drawText(WeatherFormatUtils.formatWeek(getContext(), day.getWeek()), x, 14 * density, paint);
                canvas.drawText(String.valueOf(day.getWea()), x, 30 * density, paint);
                canvas.drawText(day.getTem1() + WeatherDataBean.getTemSymbol(), x, high - 6 * density, paint);
                canvas.drawText(day.getTem2() + WeatherDataBean.getTemSymbol(), x, low + 16 * density, paint);
                // Each segment runs from the previous column's centre to this one, recomputing the
                // previous day's points with the same formula.
                if (i > 0) {
                    ManyWeatherDataBean before = days.get(i - 1);
                    float px = column() * (i - 0.5f);
                    paint.setColor(0xFFFFB74D);
                    canvas.drawLine(px, bottom - (parse(before.getTem1()) - min) / range * (bottom - top), x, high, paint);
                    paint.setColor(0xFF81D4FA);
                    canvas.drawLine(px, bottom - (parse(before.getTem2()) - min) / range * (bottom - top), x, low, paint);
                }
                paint.setColor(0xFFFFB74D);
                canvas.drawCircle(x, high, 3 * density, paint);
                paint.setColor(0xFF81D4FA);
                canvas.drawCircle(x, low, 3 * density, paint);
            }
        }
    }
}
