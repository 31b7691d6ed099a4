/*
 * Binds the hourly forecast into item_hour rows: the hour label, the temperature with its symbol,
 * the wind direction with its formatted speed, and an icon. The icon's day or night variant comes
 * from comparing the hour with the sunrise and sunset of the day stored by setHoursData;
 * setWeatherData only chooses which day that is. Without that day, every hour uses the day
 * variant.
 */
package com.elvitro.zqtq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.Weather24HoursBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.manager.WeatherFormatUtils;
import com.elvitro.zqtq.utils.WeatherImageMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly strip: hour, icon (by the day's sunrise and sunset), temperature and wind.
 */
public class Weather24HoursAdapter extends RecyclerView.Adapter<Weather24HoursAdapter.Holder> {

    private final Context context;
    private List<Weather24HoursBean> hours = new ArrayList<>();
    private ManyWeatherDataBean today;

    public Weather24HoursAdapter(Context context) {
        this.context = context;
    }

    /** The hours of a day; today (when given) supplies the sunrise and sunset for the icons. */
    public void setHoursData(ManyWeatherDataBean today, ManyWeatherDataBean tomorrow, List<Weather24HoursBean> hours) {
        this.today = today;
        // A null list becomes empty, so getItemCount and binding never see null.
        this.hours = hours == null ? new ArrayList<>() : hours;
        notifyDataSetChanged();
    }

    public void setWeatherData(ManyWeatherDataBean day, ManyWeatherDataBean today, List<Weather24HoursBean> hours) {
        // Prefers today when given and falls back to day.
        setHoursData(today == null ? day : today, null, hours);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hour, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Weather24HoursBean hour = hours.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(hour.getHours());
        ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText(hour.getTem() + WeatherDataBean.getTemSymbol());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(hour.getWin() + " " + WeatherFormatUtils.formatWindSpeed(hour.getWin_speed()));
        // 0 is passed to the icon mapper as day and 1 as night.
        int dayNight = 0;
        if (today != null && hour.getHours() != null) {
            // Turns labels like 14时 into 14:00 so they compare with the sunrise and sunset text.
            String time = hour.getHours().replace("时", ":00");
            // Plain string comparison, correct only for zero-padded HH:mm values: with sunrise
            // 06:10 and sunset 19:20, 14:00 is day (0) and 20:00 is night (1).
            dayNight = time.compareTo(String.valueOf(today.getSunrise())) >= 0 && time.compareTo(String.valueOf(today.getSunset())) < 0 ? 0 : 1;
        }
        ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageResource(WeatherImageMapper.getWeatherIcon(hour.getWea_img(), dayNight));
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }
}
