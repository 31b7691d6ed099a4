/*
 * Renders the cells of one 40-day grid page. Each bind compares the holder's adapter position with
 * the single selected position, so setSelected redraws every cell to move the highlight. Colours
 * then follow whether a cell is selected, later than today, or earlier.
 */
package com.elvitro.zqtq.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.utils.WeatherImageMapper;

/**
 * A page of the 40-day grid: day number, lunar day and weather icon a cell. Days before today are
 * dimmed, today is marked, and one cell can be selected (-1: none).
 */
public class WeatherDayAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    private int selectedPosition = -1;

    public WeatherDayAdapter() {
        super(R.layout.item_calendar_day);
    }

    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        boolean selected = helper.getAdapterPosition() == selectedPosition;
        TextView day = helper.getView(R.id.tv_day);
        // Today shows a one-character mark; other days parse the day string, so a padded 05 shows
        // as 5.
        day.setText(item.isCurDate() ? "今" : item.getDay() == null ? "" : String.valueOf(Integer.parseInt(item.getDay())));
        helper.setText(R.id.tv_lunar, item.getLunar() == null ? "" : item.getLunar());
        // Selection takes precedence over the day's place in time; unselected earlier days get the
        // dimmed grey.
        int textColor = selected ? Color.WHITE : item.isAfter() ? 0xFF333333 : 0xFFBBBBBB;
        day.setTextColor(textColor);
        ((TextView) helper.getView(R.id.tv_lunar)).setTextColor(textColor);
        helper.itemView.setBackgroundColor(selected ? 0xFF2196F3 : Color.TRANSPARENT);
        ImageView icon = helper.getView(R.id.iv_icon);
        // INVISIBLE rather than GONE keeps the icon's space, so cells without weather line up with
        // the rest.
        icon.setVisibility(item.getWea_img() == null ? View.INVISIBLE : View.VISIBLE);
        if (item.getWea_img() != null) {
            icon.setImageResource(WeatherImageMapper.getWeatherIcon(item.getWea_img()));
        }
    }
}
