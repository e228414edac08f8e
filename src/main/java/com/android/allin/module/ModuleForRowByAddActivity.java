/*
 * Lets the user pick one accepted friend as the maintainer of a table row and submits the choice
 * to the server. On creation it fetches the contact list, keeps only accepted contacts, and shows
 * their names in a single-choice list. The confirm button reads the checked position and sends
 * that friend's user id together with the module and row ids. On success it returns RESULT_OK and
 * closes. The title text and the onFriendsLoaded hook are overridable, so a subclass can relabel
 * the screen and act once the list is filled.
 */
package com.android.allin.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.CaiYouBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置表格整行数据的维护人：从已接受的好友中选一人，提交后该行转为按行模块
 */
public class ModuleForRowByAddActivity extends BaseActivity implements View.OnClickListener {

    protected String module_id;
    protected String row_id;
    protected ListView listview;
    /** 已接受的好友，与列表一一对应 */
    protected List<CaiYouBean> friendList = new ArrayList<CaiYouBean>();
    /**
     * This list runs parallel to friendList: index i here holds the name of friendList entry i,
     * which is what lets a checked list position select the friend directly.
     */
    private List<String> nameList = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_for_row_maintainer);
        module_id = getIntent().getStringExtra("module_id");
        row_id = getIntent().getStringExtra("row_id");
        ((TextView) findViewById(R.id.tv_text)).setText(getTitleText());
        findViewById(R.id.main_bt_goback).setOnClickListener(this);
        TextView tv_function = (TextView) findViewById(R.id.tv_function);
        tv_function.setText(R.string.s2_confirm);
        tv_function.setVisibility(View.VISIBLE);
        tv_function.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, nameList);
        listview.setAdapter(adapter);
        loadFriends();
    }

    protected String getTitleText() {
        return getString(R.string.s2_row_maintainer_add);
    }

    private void loadFriends() {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                if (result != null && result.getStatus()) {
                    // Both lists are cleared together before refilling, so they keep the same
                    // length and order. Contacts that are not accepted go into neither list.
                    friendList.clear();
                    nameList.clear();
                    List<CaiYouBean> list = JSON.parseArray(result.getObj(), CaiYouBean.class);
                    if (list != null) {
                        for (CaiYouBean bean : list) {
                            if (bean.isAccepted()) {
                                friendList.add(bean);
                                nameList.add(bean.getName());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // This runs only after a successful load, once both lists and the adapter are
                    // up to date. A failed load shows the server message and never calls it.
                    onFriendsLoaded();
                } else if (result != null) {
                    Myutils.toshow(ModuleForRowByAddActivity.this, result.getMsg());
                }
            }
        }, null);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "V2.ContactsAction.list");
        tasker.execute(map);
    }

    /** 好友列表加载完之后调用 */
    protected void onFriendsLoaded() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bt_goback:
                finish();
                break;
            case R.id.tv_function:
                int position = listview.getCheckedItemPosition();
                // INVALID_POSITION means nothing is checked. The size check also rejects a checked
                // position left over from a longer list before a reload.
                if (position == ListView.INVALID_POSITION || position >= friendList.size()) {
                    Myutils.toshow(this, getString(R.string.s2_choose_maintainer));
                    return;
                }
                submit(friendList.get(position).getFriend_user_id());
                break;
        }
    }

    private void submit(String maintainer_id) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                // The server message is shown whether or not the change succeeded. Only success
                // sets the result and closes, so a failure leaves the user on the screen to try
                // again.
                if (result != null) {
                    Myutils.toshow(ModuleForRowByAddActivity.this, result.getMsg());
                    if (result.getStatus()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        }, null);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("module_id", module_id);
        map.put("row_id", row_id);
        map.put("maintainer_id", maintainer_id);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("method", "V2.DataCenterAction.setRowMaintainer");
        tasker.execute(map);
    }
}
