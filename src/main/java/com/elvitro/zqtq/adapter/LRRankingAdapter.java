/*
 * Lists the ranking rows with their rank, city and province. Depending on type, the value shows
 * the AQI level followed by the raw AQI, or the temperature with its symbol.
 */
package com.elvitro.zqtq.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.RankingBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.manager.WeatherFormatUtils;
import com.elvitro.zqtq.network.CollectionUtils;

/**
 * The national ranking: rank, city, province and the value, the AQI with its level (type 0) or the
 * temperature (any other type).
 */
public class LRRankingAdapter extends BaseQuickAdapter<RankingBean, BaseViewHolder> {

    /**
     * Starts at 0, so a fresh adapter shows AQI rows.
     */
    private int type;

    public LRRankingAdapter() {
        super(R.layout.item_ranking);
    }

    /**
     * Does not redraw, so rows that are already bound keep their old form until they are bound
     * again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingBean item) {
        // The rank is the position plus 1, so the list must arrive already sorted.
        helper.setText(R.id.tv_rank, String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.tv_city, item.getCity())
                .setText(R.id.tv_province, item.getProvince());
        TextView value = helper.getView(R.id.tv_value);
        if (type == 0) {
            // showAirQuality writes the level for the parsed index first, and the raw AQI text is
            // then appended after a space.
            WeatherFormatUtils.showAirQuality(value, CollectionUtils.parseAirIndex(item.getAqi()));
            value.append(" " + item.getAqi());
        } else {
            value.setText(item.getTem() + WeatherDataBean.getTemSymbol());
        }
    }
}
