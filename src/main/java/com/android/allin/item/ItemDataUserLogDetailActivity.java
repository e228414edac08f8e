/*
 * Shows the detail rows of one merged log entry, identified by the log_id extra. initdata asks the
 * server for that log; on success the response either holds a message, which is shown in a
 * separate panel instead of the list, or a JSON array that replaces the list contents. A failed
 * status shows the server's message as a toast.
 */
package com.android.allin.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.ItemDataUserLogDetailAdapter;
import com.android.allin.bean.ItemDataUserLog;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目数据累积数据明细页面
 * 
 */
public class ItemDataUserLogDetailActivity extends BaseActivity implements
		View.OnClickListener, RefreshSwipeMenuListView.OnRefreshListener {

	private RefreshSwipeMenuListView listview;
	private ItemDataUserLogDetailAdapter adapter;
	/**
	 * Comes from the intent and is sent as the id parameter in each request.
	 */
	protected String log_id = "";
	private List<ItemDataUserLog> listData = new ArrayList<ItemDataUserLog>();

	private LinearLayout ll_detail_dailao;
	private TextView tv_dailao_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_user_log_detail);
		Intent intent = getIntent();
		log_id = intent.getStringExtra("log_id");

		initview();
		initdata();
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		listview = (RefreshSwipeMenuListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(this);

		adapter = new ItemDataUserLogDetailAdapter(this, listData);
		listview.setAdapter(adapter);
		findViewById(R.id.main_bt_goback).setOnClickListener(this);

		ll_detail_dailao = (LinearLayout) findViewById(R.id.ll_detail_dailao);
		tv_dailao_data = (TextView) findViewById(R.id.tv_dailao_data);
	}

	/**
	 * Only makes the panel visible and sets its text; the list is left untouched.
	 */
	public void showDaiLaoLayout(String mgs) {
		ll_detail_dailao.setVisibility(View.VISIBLE);
		tv_dailao_data.setText(mgs);
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		JSONObjectAsyncTasker jf = new JSONObjectAsyncTasker(this, true,
				new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket resultPacket) {
						if (resultPacket != null) {
							if (resultPacket.getStatus()) {
								// A non-blank message takes priority: the list is not updated at
								// all and the message is shown in the panel.
								if (StringUtils.isNotBlank(resultPacket.getMsg())) {
									showDaiLaoLayout(resultPacket.getMsg());
								} else {
									// An empty JSON array clears the list. A null parse result
									// also clears it.
									List<ItemDataUserLog> bytes = JSON.parseArray(
											resultPacket.getObj(),
											ItemDataUserLog.class);
									listData.clear();
									if (bytes != null) {
										listData.addAll(bytes);
									}
									adapter.notifyDataSetChanged();
								}
							} else {
								// A false status shows the server's message; a null packet does
								// nothing.
								Myutils.toshow(
										ItemDataUserLogDetailActivity.this,
										resultPacket.getMsg());
							}
						}
					}
				}, null);

		// The log is requested by its id together with the current user's ids.
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("id", log_id);
		datas.put("user_id", appContext.getUser_id());
		datas.put("switchboard_identity_id",
				appContext.getSwitchboardIdentityId());
		datas.put("method", "V4.ItemDataUserLogAction.show");

		jf.execute(datas);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		initdata();
		listview.complete();
	}

	@Override
	public void onLoadMore() {
		initdata();
		listview.complete();
	}
}
