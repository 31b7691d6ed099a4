/*
 * Lists the coming hours, each showing its hour next to the single AQI set through setAirValue.
 * The value, the icon and the level text all come from that one number.
 */
package com.elvitro.zqtq.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.Weather24HoursBean;
import com.elvitro.zqtq.manager.WeatherFormatUtils;

/**
 * The air strip of the coming hours: hour, and the current AQI with its level icon.
 */
public class LRAir24HoursAdapter extends BaseQuickAdapter<Weather24HoursBean, BaseViewHolder> {

    private int airValue;

    public LRAir24HoursAdapter(Context context) {
        super(R.layout.item_hour);
    }

    public void setAirValue(int airValue) {
        this.airValue = airValue;
        // Every row shows the same value, so a change redraws them all.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Weather24HoursBean item) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(WeatherFormatUtils.getAirIcon(String.valueOf(airValue)));
        helper.setText(R.id.tv_title, item.getHours()).setText(R.id.tv_value, String.valueOf(airValue))
                .setText(R.id.tv_desc, WeatherFormatUtils.getAirLevel(airValue));
    }
}
