/*
 * Fills the view fields of an AirHintActivity from a root view, looking each one up by id and
 * casting it to the field's type.
 */
package com.elvitro.zqtq.activities.air;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.view.AlignTextView;
import com.elvitro.zqtq.view.RangeSeekBar.RangeSeekBar;

public class AirHintActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup requires the view to exist and to have that type. Otherwise an exception is
     * thrown, and the quoted field description names the field in its message.
     */
    @UiThread
    public AirHintActivity_ViewBinding(AirHintActivity target, View source) {
        target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageView.class);
        target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.sbSingle = Utils.findRequiredViewAsType(source, R.id.sb_single, "field 'sbSingle'", RangeSeekBar.class);
        target.tvLaiyuan = Utils.findRequiredViewAsType(source, R.id.tv_laiyuan, "field 'tvLaiyuan'", AlignTextView.class);
        target.tvJiankang = Utils.findRequiredViewAsType(source, R.id.tv_jiankang, "field 'tvJiankang'", AlignTextView.class);
        target.rvAir = Utils.findRequiredViewAsType(source, R.id.rv_air, "field 'rvAir'", RecyclerView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
