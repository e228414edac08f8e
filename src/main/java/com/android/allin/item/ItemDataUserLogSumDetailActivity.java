/*
 * Shows the rows of one summed log entry using a separate adapter. It calls the same server action
 * with the same parameters as the plain detail screen, but always treats the response's obj as a
 * JSON array of rows and never shows a message panel. A failed or null response leaves the list
 * unchanged with no feedback.
 */
package com.android.allin.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.ItemDataUserLogSumDetailAdapter;
import com.android.allin.bean.ItemDataUserLog;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目数据累积数据明细页面
 * 
 */
public class ItemDataUserLogSumDetailActivity extends BaseActivity implements View.OnClickListener, RefreshSwipeMenuListView.OnRefreshListener {

	private RefreshSwipeMenuListView listview;
	//普通类型数据详情适配器
	private ItemDataUserLogSumDetailAdapter adapter;

	protected String log_id = "";
	private List<ItemDataUserLog> listData = new ArrayList<ItemDataUserLog>();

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
		adapter = new ItemDataUserLogSumDetailAdapter(this, listData);
		listview.setAdapter(adapter);
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		JSONObjectAsyncTasker jf = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {

			@Override
			public void excute(ResultPacket resultPacket) {
				// Only a successful packet changes the list; a failed one is ignored.
				if (resultPacket != null && resultPacket.getStatus() ) {
					// A null parse result leaves the list empty after the clear.
					List<ItemDataUserLog> bytes = JSON.parseArray(resultPacket.getObj(), ItemDataUserLog.class);
					listData.clear();
					if (bytes != null) {
						listData.addAll(bytes);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}, null);

		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("id", log_id);
		datas.put("user_id", appContext.getUser_id());
		datas.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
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
			// Back sets result code 100 before finishing, as the summary screen does.
			setResult(100, new Intent(this, ItemDetailActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// Refresh empties the list first, so it stays blank until the new response arrives; an
		// error response then leaves it empty.
		listData.clear();
		adapter.notifyDataSetChanged();
		initdata();
		listview.complete();
	}

	@Override
	public void onLoadMore() {
		// Load-more reloads the full list without clearing it first.
		initdata();
		listview.complete();
	}
}
