/*
 * Binds each life index to a tile, putting its title and level into the tile's two text views.
 * setIndexList replaces the whole list through BaseQuickAdapter.setNewData, and getIndexList
 * returns the list currently shown.
 */
package com.elvitro.zqtq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.bean.WeatherLifeIndex;

import java.util.List;

/**
 * The life indexes of a day: title and level.
 */
public class LifeIndexAdapter extends BaseQuickAdapter<WeatherLifeIndex, BaseViewHolder> {

    public LifeIndexAdapter() {
        super(R.layout.item_tile);
    }

    public void setIndexList(List<WeatherLifeIndex> list) {
        setNewData(list);
    }

    public List getIndexList() {
        return getData();
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherLifeIndex item) {
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_value, item.getLevel());
    }
}
