/*
 * Searches by name through content that others have shared and lists the results. A search starts
 * from the keyboard's search action or from the search button, and it sends the trimmed text
 * together with the user and identity ids. Results replace the list in place, since the adapter
 * was built on that same list object. An empty-state view appears when a successful search finds
 * nothing. Tapping a result opens the item detail screen only for source type 1 with item data
 * present.
 */
package com.android.allin.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.XiaoJiShareAdapter;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.XiaoJiDataBean;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小计共享：在别人共享出来的指数与定制中搜索
 */
public class XiaoJiActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search_text;
    private View ll_empty;
    /**
     * This list is shared with the adapter, so it is cleared and refilled rather than reassigned;
     * otherwise the adapter would keep showing the old list.
     */
    private List<XiaoJiDataBean> listData = new ArrayList<XiaoJiDataBean>();
    private XiaoJiShareAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_ji);
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.s2_xiaoji);
        findViewById(R.id.main_bt_goback).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        ll_empty = findViewById(R.id.ll_empty);
        et_search_text = (EditText) findViewById(R.id.et_search_text);
        et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new XiaoJiShareAdapter(this, listData);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the click position indexes listData directly.
                XiaoJiDataBean bean = listData.get(position);
                // 指数打开详情；定制没有可打开的指数
                if (bean.getSource_type() == 1 && bean.getItemData() != null) {
                    Intent intent = new Intent(XiaoJiActivity.this, ItemDetailActivity.class);
                    intent.putExtra("item_id", bean.getItemData().getItem_id());
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                }
            }
        });
    }

    private void search() {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                // A failed search shows the server message and leaves the previous results and the
                // empty-state view as they were. A null result changes nothing.
                if (result != null && result.getStatus()) {
                    listData.clear();
                    List<XiaoJiDataBean> list = JSON.parseArray(result.getObj(), XiaoJiDataBean.class);
                    if (list != null) {
                        listData.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // This is the only place the empty view's state is decided, so before the
                    // first search it keeps whatever visibility the layout gives it.
                    ll_empty.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (result != null) {
                    Myutils.toshow(XiaoJiActivity.this, result.getMsg());
                }
            }
        }, null);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Leading and trailing spaces are dropped, so a box holding only spaces sends an empty
        // name.
        map.put("name", et_search_text.getText().toString().trim());
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("method", UrlListV2.XiaoJiShare_list);
        tasker.execute(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bt_goback:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }
}
