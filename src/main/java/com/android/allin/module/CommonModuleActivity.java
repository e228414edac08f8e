/*
 * Shows the items of one module in a pull-to-refresh list and opens an item's details on tap.
 * onCreate reads moduleid and a starting name from the intent, wires the list, then calls
 * loadData. loadData requests V2.DataCenterAction.itemGroup and, on success, replaces listData,
 * sets the title from the returned module and calls shareShowHide to set up the sharing menu.
 * Pulling to refresh repeats loadData. questionMarkClick is handed to the item adapter and shows a
 * warning popup naming how many days an item has gone without maintenance.
 */
package com.android.allin.module;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.adapter.CommonMdouleItemAdapter;
import com.android.allin.bean.CommonModuleItemBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.MsgShowPopuWindow;
import com.android.allin.utils.Myutils;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonModuleActivity extends BaseModuleActivity {
    private String name = "";
    private TextView textname;
    private RefreshSwipeMenuListView listView;
    private String moduleid = null;
    private CommonMdouleItemAdapter adapter = null;
    private List<CommonModuleItemBean> listData = new ArrayList<>();
    private View.OnClickListener questionMarkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer tag = null;
            // The listener may sit on the marker layout itself or on a view containing it; in the
            // second case the tag is read from its ll_question_mark child.
            if (v instanceof LinearLayout) {
                tag = (Integer) v.getTag();
            } else {
                v = v.findViewById(R.id.ll_question_mark);
                tag = (Integer) v.getTag();
            }
            if (tag == null) {
                return;
            }
            // 2: not maintained for 30 days, 1: not maintained for 7 days
            String dayStr = null;
            if (2 == tag) {
                dayStr = 30 + "";
            } else if (1 == tag) {
                dayStr = 7 + "";
            }

            // Any tag other than 1 or 2 shows nothing.
            if (dayStr == null) {
                return;
            }

            SpannableString showText = new SpannableString("请注意!该条指数的数据已经超过" + dayStr + "天没有维护，请注意查看数据的准确性。");
            // The highlight starts at index 15, the length of the Chinese prefix before the
            // number, and covers the digits. For 30 days it spans 15 to 17, the two characters
            // "30".
            showText.setSpan(new ForegroundColorSpan(Color.parseColor("#F5BD46")), 15, 15 + dayStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            MsgShowPopuWindow msgShowPopuWindow = new MsgShowPopuWindow(CommonModuleActivity.this, showText);
            msgShowPopuWindow.showCurrPopuWin(new MsgShowPopuWindow.ICoallBack() {
                @Override
                public void onLeftClick(PopupWindow popupWindow) {
                    popupWindow.dismiss();
                }

                @Override
                public void onRightClick(PopupWindow popupWindow) {
                    popupWindow.dismiss();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_module);
        ImageView goBackImg = (ImageView) findViewById(R.id.main_bt_goback);
        goBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only a starting value; once loadData succeeds, the module name from the server replaces
        // it.
        name = getIntent().getStringExtra("name");
        textname = (TextView) findViewById(R.id.tv_text);
        listView = (RefreshSwipeMenuListView) findViewById(R.id.listview);
        listView.setListViewMode(0);
        listView.setBoolean(false);
        listView.setOnRefreshListener(new RefreshSwipeMenuListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                listView.complete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new CommonMdouleItemAdapter(this, listData, questionMarkClick);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonModuleItemBean bean = null;
                // A tapped row may be a bare TextView or a container. Either way the bean comes
                // from the tag of the text view, and a row without a bean is ignored.
                if (view instanceof TextView) {
                    bean = (CommonModuleItemBean) view.getTag();
                } else {
                    view = ((TextView) view.findViewById(R.id.textView1));
                    bean = (CommonModuleItemBean) view.getTag();
                }
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(CommonModuleActivity.this, ItemDetailActivity.class);
                intent.putExtra("item_id", bean.getId());
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
        });
        // Read before loadData, because the request sends it as module_id.
        moduleid = getIntent().getStringExtra("moduleid");
        loadData();
    }

    private void loadData() {
        JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket rp) {
                // A successful reply clears listData before adding, so a refresh replaces rows
                // rather than appending. listData is the list given to the adapter, which is then
                // notified. A failed packet shows its message, and a null packet does nothing.
                if (rp != null && rp.getStatus()) {
                    listData.clear();
                    JSONObject jsonObject = JSON.parseObject(rp.getObj());
                    JSONObject rJObject = jsonObject.getJSONObject("module");
                    name = rJObject.getString("name");
                    textname.setText(name);
                    listData.addAll(JSON.parseArray(jsonObject.getString("itemList"), CommonModuleItemBean.class));
                    adapter.notifyDataSetChanged();
                    // Runs on every successful load, so each refresh also re-queries the sharing
                    // record and replaces the menu icon's listener.
                    shareShowHide(moduleid, name);
                } else if (rp != null) {
                    Myutils.toshow(CommonModuleActivity.this, rp.getMsg());
                }
            }
        }, null);
        HashMap map = new HashMap();
        map.put("module_id", moduleid);
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("user_id", appContext.getUser_id());
        map.put("method", "V2.DataCenterAction.itemGroup");
        jsonObjectAsyncTasker.execute(map);
    }
}
