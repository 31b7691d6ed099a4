/*
 * Shows the levels of one air-quality measure, chosen by the "title" extra, as a list. It marks
 * the "air" extra's value on a seek bar coloured by the level the value falls in, and shows that
 * measure's health and source texts, unit and title.
 */
package com.elvitro.zqtq.activities.air;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.base.LRBaseActivity;
import app.util.StatusBarUtils;
import com.elvitro.zqtq.view.AlignTextView;
import com.elvitro.zqtq.view.RangeSeekBar.RangeSeekBar;

public class AirHintActivity extends LRBaseActivity {
    @BindView(R.id.action_back)
    ImageView actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.sb_single)
    RangeSeekBar sbSingle;
    @BindView(R.id.tv_laiyuan)
    AlignTextView tvLaiyuan;
    @BindView(R.id.tv_jiankang)
    AlignTextView tvJiankang;
    @BindView(R.id.rv_air)
    RecyclerView rvAir;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    AirQualityItem airLevels;
    AirHintAdapter hintAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);
        ButterKnife.bind(this);
        StatusBarUtils.setLightMode(this,false);
        airLevels = AirQualityItem.fromTitle(getIntent().getStringExtra("title"));
        hintAdapter = new AirHintAdapter();
        rvAir.setLayoutManager(new LinearLayoutManager(this));
        rvAir.setAdapter(hintAdapter);
        hintAdapter.setNewData(airLevels.getItems());
        // Each level value is a "low-high" range, and the upper bound of the sixth level sets the
        // bar's maximum, so the list needs at least six levels. For example, a value of "301-500"
        // gives a range of 0 to 500.
        String[] split = airLevels.getItems().get(5).getValue().split("-");
        sbSingle.setRange(0, Integer.valueOf(split[1]), 1f);
        // An empty or "-" reading leaves the bar at its default. Any other text must parse as an
        // integer, or Integer.valueOf throws NumberFormatException.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("air")) && !"-".equals(getIntent().getStringExtra("air"))) {
            int airValue = Integer.valueOf(getIntent().getStringExtra("air"));
            // The loop does not stop at a match, so when two inclusive ranges share a boundary the
            // later level's colour wins. For example, 100 falls in both 51-100 and 100-150 and
            // takes the second colour. A value in no range keeps the default colours.
            for (int i = 0; i < airLevels.getItems().size(); i++) {
                String[] levelRange = airLevels.getItems().get(i).getValue().split("-");
                if (Integer.valueOf(levelRange[0]) <= airValue && Integer.valueOf(levelRange[1]) >= airValue) {
                    sbSingle.setIndicatorBackgroundColor(getResources().getColor(airLevels.getItems().get(i).getColorRes()));
                    sbSingle.setProgressColor(getResources().getColor(airLevels.getItems().get(i).getColorRes()));
                }
            }
            sbSingle.setProgress(airValue);
        }

        tvJiankang.setText(airLevels.getHealthText());
        tvLaiyuan.setText(airLevels.getSourceText());
        tvUnit.setText(airLevels.getValue());
        actionTitle.setText(airLevels.getTitle());

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AirHintActivity.this.finish();
            }
        });
    }


}
