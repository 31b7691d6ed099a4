/*
 * Lists the coming days, each with its weekday, AQI text and air level, straight from the day's
 * data.
 */
package com.elvitro.zqtq.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.manager.WeatherFormatUtils;

/**
 * The air of the coming days: weekday, AQI and level.
 */
public class LRAir5DayAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public LRAir5DayAdapter(Context context) {
        super(R.layout.item_hour);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(WeatherFormatUtils.getAirIcon(item.getAir()));
        // mContext is the context that BaseQuickAdapter holds; the constructor's parameter is not
        // used for it.
        helper.setText(R.id.tv_title, WeatherFormatUtils.formatWeek(mContext, item.getWeek()))
                .setText(R.id.tv_value, item.getAir()).setText(R.id.tv_desc, item.getAir_level());
    }
}
