/*
 * Fills one tile for each pollutant: its title, content and state.
 */
package com.elvitro.zqtq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.AirBean;

/**
 * The six pollutants: name, reading and level.
 */
public class LRAirAdapter extends BaseQuickAdapter<AirBean, BaseViewHolder> {

    public LRAirAdapter() {
        super(R.layout.item_tile);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirBean item) {
        // title, content and state fill the title, value and desc views, in that order.
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_value, item.getContent())
                .setText(R.id.tv_desc, item.getState());
    }
}
