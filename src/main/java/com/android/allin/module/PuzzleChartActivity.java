/*
 * Shows a puzzle module's combined line chart. It reads the module id, the name and an optional
 * value text from the intent, and uses a default title when the name is blank. It then hands the
 * chart and the horizontal list to ShowPinTuUtils, which is given the module id to load and draw
 * the data.
 */
package com.android.allin.module;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.diywidget.HorizontialListView;
import com.android.allin.lincharts.ShowPinTuUtils;
import com.android.allin.mpandroidchart.MyLineChart;
import com.android.allin.utils.StringUtils;

/**
 * 拼图模块的详细图：几条指数的折线拼在一张图上，上方横向列表切换显示数值的那条线
 */
public class PuzzleChartActivity extends BaseModuleActivity {

    private String moduleid;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_chart);
        moduleid = getIntent().getStringExtra("moduleid");
        name = getIntent().getStringExtra("name");
        String value = getIntent().getStringExtra("value");

        TextView tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText(StringUtils.isBlank(name) ? getString(R.string.s2_puzzle_chart) : name);
        findViewById(R.id.main_bt_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // The value line is made visible only when the extra has text; otherwise it keeps the
        // visibility set in the layout.
        if (StringUtils.isNotBlank(value)) {
            tv_content.setText(value);
            tv_content.setVisibility(View.VISIBLE);
        }
        // Sharing is set up from the same module id and name that were read for the title.
        shareShowHide(moduleid, name);

        MyLineChart line_chart = (MyLineChart) findViewById(R.id.line_chart);
        HorizontialListView horizon_listview = (HorizontialListView) findViewById(R.id.horizon_listview);
        new ShowPinTuUtils(this, moduleid, line_chart, horizon_listview, true).getLineData(null, null);
    }
}
