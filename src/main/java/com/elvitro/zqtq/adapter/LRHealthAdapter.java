/*
 * Fills one tile for each health tip: its icon, title and content.
 */
package com.elvitro.zqtq.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.AirBean;

/**
 * The health tips: icon, subject and advice.
 */
public class LRHealthAdapter extends BaseQuickAdapter<AirBean, BaseViewHolder> {

    public LRHealthAdapter() {
        super(R.layout.item_tile);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirBean item) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(item.getIcon());
        // tv_desc is never set, so it keeps whatever the layout gives it.
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_value, item.getContent());
    }
}
