/*
 * Fills one row per forecast day: the weekday text from WeatherFormatUtils followed by the date,
 * the weather with the air level appended only when it is present, the high and low joined by a
 * slash with the temperature symbol once at the end, and an icon picked from wea_img with
 * WeatherFormatUtils.getDayNight().
 */
package com.elvitro.zqtq.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.manager.WeatherFormatUtils;
import com.elvitro.zqtq.utils.WeatherImageMapper;

/**
 * The daily forecast as a list: weekday and date, weather, high and low, air.
 */
public class ManyDaysWeatherAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public ManyDaysWeatherAdapter() {
        super(R.layout.item_day_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        helper.setText(R.id.tv_week, WeatherFormatUtils.formatWeek(mContext, item.getWeek()) + " " + item.getDate())
                .setText(R.id.tv_weather, item.getWea() + (item.getAir_level() == null ? "" : " 空气" + item.getAir_level()))
                .setText(R.id.tv_temp, item.getTem1() + "/" + item.getTem2() + WeatherDataBean.getTemSymbol());
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(
                WeatherImageMapper.getWeatherIcon(item.getWea_img(), WeatherFormatUtils.getDayNight()));
    }
}
