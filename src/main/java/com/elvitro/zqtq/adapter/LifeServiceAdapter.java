/*
 * Shows each life-service entry as a tile, setting the tile's image from the entry's drawable
 * resource id and its title text; it shares the tile layout used by the life-index list.
 */
package com.elvitro.zqtq.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.LifeServiceBean;

/**
 * The life-service tiles: icon and name.
 */
public class LifeServiceAdapter extends BaseQuickAdapter<LifeServiceBean, BaseViewHolder> {

    public LifeServiceAdapter() {
        super(R.layout.item_tile);
    }

    @Override
    protected void convert(BaseViewHolder helper, LifeServiceBean item) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(item.getIcon());
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
