/*
 * Row-module preview: it loads and lays out rows the same way as its parent, but it hides the
 * share menu and adds the row id from the intent to the request.
 */
package com.android.allin.module;

import android.view.View;

import com.android.allin.R;

import java.util.HashMap;

/**
 * 表格中一行转为模块后的九宫格预览，只看不共享
 */
public class ModuleForRowPreviewActivity extends ModuleForRowActivity {

    @Override
    protected void initShare() {
        findViewById(R.id.iv_sharing_menu).setVisibility(View.GONE);
    }

    @Override
    protected HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> map = super.getRequestParams();
        map.put("row_id", getIntent().getStringExtra("row_id"));
        return map;
    }
}
