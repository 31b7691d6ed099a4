/*
 * Binds each air-quality level to a list row: the row shows the level's icon tinted with its
 * colour, its name and its value range.
 */
package com.elvitro.zqtq.activities.air;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;

public class AirHintAdapter extends BaseQuickAdapter<AirQualityItem, BaseViewHolder> {
    public AirHintAdapter() {
        super(R.layout.item_hint);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirQualityItem item) {
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView imageView = helper.getView(R.id.iv_icon);
        TextView tvUnit = helper.getView(R.id.tv_unit);
        // An ImageView's colour filter applies to whatever image it shows, so the order of these
        // two calls does not matter.
        imageView.setColorFilter(mContext.getResources().getColor(item.getColorRes()));
        imageView.setImageResource(item.getIconRes());
        tvName.setText(item.getName());
        tvUnit.setText(item.getValue());
    }
}
