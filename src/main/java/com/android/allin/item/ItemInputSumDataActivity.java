/*
 * Extends the data input screen with a display of the item's current running total. After the
 * parent onCreate has set the layout and the value field, it changes the hint and starts loading
 * the item in the background. A successful response fills in the total row and makes it visible. A
 * failed or null response leaves that row untouched, and input still works.
 */
package com.android.allin.item;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.bean.ItemShowBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;

import java.util.HashMap;

/**
 * 累计型指数（类型10）的录入：显示当前累计值，录入的是本次增加的量
 */
public class ItemInputSumDataActivity extends ItemInputDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it sets the layout and assigns et_value.
        super.onCreate(savedInstanceState);
        et_value.setHint(R.string.s2_input_sum_hint);
        loadSum();
    }

    private void loadSum() {
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, false, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet == null || !packet.getStatus()) {
                    return;
                }
                ItemShowBean item = JSON.parseObject(packet.getObj(), ItemShowBean.class);
                TextView tv_sum = (TextView) findViewById(R.id.tv_sum);
                // Missing parts fall back inside the format arguments. Sum 120 with unit kg gives
                // 120 and kg; a null sum gives "--", and a null unit gives an empty string.
                tv_sum.setText(getString(R.string.s2_current_sum,
                        item.getSum_value() != null ? item.getSum_value() : "--",
                        item.getUnit() != null ? item.getUnit() : ""));
                tv_sum.setVisibility(View.VISIBLE);
            }
        }, null);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("item_id", item_id);
        data.put("user_id", appContext.getUser_id());
        data.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        data.put("method", "V3.ItemAction.show");
        task.execute(data);
    }
}
