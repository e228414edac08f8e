/*
 * Lets the user pick one member of a group to chat with. It fetches the group's members from the
 * server into grouplist and shows them through SelectUserForChatAdapter. Tapping a row returns
 * that member's user id and name with RESULT_OK, while tapping the current user shows a notice
 * instead. Pull-to-refresh repeats the fetch, and load-more does nothing.
 */
package com.android.allin.chatsingle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.SelectUserForChatAdapter;
import com.android.allin.bean.GroupDataBeanForGrid;
import com.android.allin.bean.NewGroupDataBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.User;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectUserForchatActivity extends ProgressActivity {
	private RefreshSwipeMenuListView select_user;
	private SelectUserForChatAdapter adapter;
	private List<User> data = new ArrayList<User>();
	private View select_contants_lv_footer = null;
	private List<GroupDataBeanForGrid> grouplist = new ArrayList<GroupDataBeanForGrid>();
	private String groupid = "";
	private NewGroupDataBean dataBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_userforchat);
		super.onCreate(savedInstanceState);
		groupid = getIntent().getStringExtra("groupid");
		initView();
		initData();
	}

	public void initView() {
		((ImageView) findViewById(R.id.main_bt_goback))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		select_user = (RefreshSwipeMenuListView) findViewById(R.id.select_user);
		// The adapter shares grouplist, so the fetch callback refills that list in place rather
		// than replacing it.
		adapter = new SelectUserForChatAdapter(this, grouplist,
				R.layout.listitem_select_user);
		select_user.setAdapter(adapter);
		select_user.setBoolean(false);
		select_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 and the footer view are ignored, so only the other rows can be
				// picked.
				if (position == 0) {
					return;
				}
				if (view == select_contants_lv_footer) {
					return;
				}
				GroupDataBeanForGrid item;
				// The member comes from the tag on the row's name TextView; a row without a tag is
				// ignored.
				if (view instanceof TextView) {
					item = (GroupDataBeanForGrid) view.getTag();
				} else {
					item = (GroupDataBeanForGrid) ((TextView) view
							.findViewById(R.id.listitem_select_user_name)).getTag();
				}
				if (item == null) {
					return;
				}
				// Compares the app's user id with the row's user id, so the current user cannot
				// choose themselves.
				if (appContext.getUser_id().equals(item.getUserid())) {
					Myutils.toshow(SelectUserForchatActivity.this, "不能选择自己");
					return;
				}
				Intent data = new Intent();
				data.putExtra("user_id", item.getUserid());
				data.putExtra("user_name", item.getName());
				// The caller reads the choice from the "user_id" and "user_name" extras.
				setResult(RESULT_OK, data);
				finish();
			}
		});
		select_user.setOnRefreshListener(new RefreshSwipeMenuListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadLvAllUsersData();
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	public void initData() {
		// A fetch is started only while data is empty.
		if (data.isEmpty()) {
			loadLvAllUsersData();
		}
	}
	/**
	 * 获取群成员列表
	 */
	@SuppressLint("NewApi")
	public void loadLvAllUsersData() {
		JSONObjectAsyncTasker jsonObjectAsyncTasker= new JSONObjectAsyncTasker(this,true,new ExcuteJSONObjectUpdate() {
			
			@Override
			public void excute(ResultPacket result) {
				// A failed result shows the server's message; a null result changes nothing.
				if (result != null && result.getStatus()) {
					dataBean = JSON.parseObject(result.getObj(), NewGroupDataBean.class);
					grouplist.clear();
					grouplist.addAll(dataBean.getGusers());
					adapter.notifyDataSetChanged();
				}else if (result != null) {
					Myutils.toshow(SelectUserForchatActivity.this,result.getMsg() );
				}
			}
		},null);
		HashMap<String,Object>params=new HashMap<String, Object>();
		params.put("groupid", groupid);
        params.put("userid", appContext.getUser_id());
        params.put("method", UrlListV2.NewGridShareMember_list);
		jsonObjectAsyncTasker.execute(params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
