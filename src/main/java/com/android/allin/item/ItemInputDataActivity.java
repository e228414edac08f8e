/*
 * Collects a value and an optional remark for one item and posts them with the current user and
 * switchboard identity. addData sends the request. Its callback either returns RESULT_OK to the
 * caller, or, on any failure including a null response, writes an InsertData row through DbDao and
 * closes without setting a result. The fields are protected so that a subclass can reuse the
 * layout, the item id and the value field.
 */
package com.android.allin.item;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.InsertData;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;

import java.util.HashMap;
import java.util.UUID;

/**
 * 录入指数的数据和备注；提交失败时存为离线数据，由长连接服务稍后补传
 */
public class ItemInputDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the launching intent and used both in the request and in any offline record.
     */
    protected String item_id;
    protected EditText et_value;
    private EditText et_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_input_data);
        item_id = getIntent().getStringExtra("item_id");
        String titleName = getIntent().getStringExtra("titleName");
        ((TextView) findViewById(R.id.tv_text)).setText(StringUtils.isBlank(titleName)
                ? getString(R.string.s2_input_data) : titleName);
        findViewById(R.id.main_bt_goback).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        et_value = (EditText) findViewById(R.id.et_value);
        et_remark = (EditText) findViewById(R.id.et_remark);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bt_goback:
                finish();
                break;
            case R.id.tv_save:
                // The value is trimmed and must not be empty. The remark is sent as typed and may
                // be empty.
                String value = et_value.getText().toString().trim();
                if (StringUtils.isBlank(value)) {
                    Myutils.toshow(this, "请输入数据");
                    return;
                }
                addData(value, et_remark.getText().toString());
                break;
        }
    }

    private void addData(final String value, final String remark) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    Myutils.toshow(ItemInputDataActivity.this, packet.getMsg());
                    // Only this path sets RESULT_OK. The offline path finishes with the default
                    // RESULT_CANCELED, so a caller that refreshes on RESULT_OK skips it.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    //提交失败时保存为离线数据
                    InsertData insertData = new InsertData();
                    // Each offline record gets a fresh random UUID. It stores the request's method
                    // name in its url field and has status 1.
                    insertData.setId(UUID.randomUUID().toString());
                    insertData.setItem_id(item_id);
                    insertData.setUrl(UrlListV2.AddDataItem_list);
                    insertData.setItem_value(value);
                    insertData.setRemarks(remark);
                    insertData.setStatus(1);
                    insertData.setUserId(appContext.getUser_id());
                    insertData.setSwitchboard_identity_id(appContext.getSwitchboardIdentityId());
                    DbDao.saveInsertData(ItemInputDataActivity.this, insertData);
                    Myutils.toshow(ItemInputDataActivity.this, "数据已离线~~");
                    finish();
                }
            }
        }, null);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", appContext.getUser_id());
        map.put("item_id", item_id);
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("item_value", value);
        // The date is taken from the client clock at the moment the request is built.
        map.put("item_date", Myutils.getStringDate());
        map.put("remark", remark);
        map.put("method", UrlListV2.AddDataItem_list);
        tasker.execute(map);
    }
}
