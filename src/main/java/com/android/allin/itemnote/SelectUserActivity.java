/*
 * Lets the user pick another member to @-mention for an item. onCreate reads the item_id extra and
 * builds the list, then initData starts loadLvAllUsersData; its async callback drops the current
 * user from the server's list and passes the rest to UiHelper.showListData, which fills the shared
 * data list behind the adapter. Tapping a row returns that user's id and name to the caller with
 * RESULT_OK and closes the screen. Pull-to-refresh reloads the list with type 2.
 */
package com.android.allin.itemnote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.ListViewSelectUserAdapter;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.User;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UiHelper;
import com.android.allin.utils.UrlListV2;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectUserActivity extends ProgressActivity{

	/**
	 * Pull-to-refresh list. The load-more callback below is empty, so only a refresh starts
	 * another request.
	 */
	private RefreshSwipeMenuListView select_user;
	private ListViewSelectUserAdapter adapter;
	private View select_contants_lv_footer = null;
	/**
	 * Backing list shared by the adapter and by UiHelper.showListData. The load callback never
	 * adds to it directly.
	 */
	private List<User> data = new ArrayList<User>();
	/**
	 * Taken from the launching intent and sent with every user-list request.
	 */
	private String item_id = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_user);
		super.onCreate(savedInstanceState);
		AppUtils.setTitle(this);
		item_id = getIntent().getStringExtra("item_id");
		initView();
		initData();
		
	}

	public void initView() {

		ImageView backBtn = (ImageView) this.findViewById(R.id.main_bt_goback);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectUserActivity.this.finish();
			}
		});

		select_user = (RefreshSwipeMenuListView) this.findViewById(R.id.select_user);

		adapter = new ListViewSelectUserAdapter(SelectUserActivity.this, data, R.layout.listitem_select_user);
		select_user.setAdapter(adapter);
		select_user.setBoolean(false);
		select_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on position 0 or on the footer view are ignored before any user lookup.
				if (position == 0 || view == select_contants_lv_footer)
					return;
				User user = null;
				// The User comes from a view tag: the row itself when it is a TextView, otherwise
				// its name TextView. The adapter must tag one of these with the User, or the tap
				// does nothing.
				if (view instanceof TextView) {
					user = (User) view.getTag();
				} else {
					TextView text_view = (TextView) view.findViewById(R.id.listitem_select_user_name);
					user = (User) text_view.getTag();
				}
				if(user==null){
					return;
				}
				// Picking yourself is refused with a toast. The load callback already filters the
				// current user out, so this check only matters if such a row still appears.
				if (appContext.getUser_id().equals(user.getId())) {
					Myutils.toshow(SelectUserActivity.this, "不能选择自己");
					return;
				}
				// This local Intent shadows the data field. It carries user_id and user_name back
				// to the caller.
				Intent data= new Intent();
				data.putExtra("user_id", user.getId());
				data.putExtra("user_name", user.getName());
				setResult(RESULT_OK,data);
				finish();
			}
		});
		select_user.setOnRefreshListener(new RefreshSwipeMenuListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadLvAllUsersData(2);
			}
			@Override
			public void onLoadMore() {

			}
		});


	}

	/**
	 * Loads only while the list is empty. The first load uses type 1, and later reloads come from
	 * pull-to-refresh with type 2.
	 */
	public void initData() {
		if (data.isEmpty()) {
			loadLvAllUsersData(1);
		}
	}

	@SuppressLint("NewApi")
	public void loadLvAllUsersData(final int type) {
		JSONObjectAsyncTasker runner = new JSONObjectAsyncTasker(this, false, new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket result) {
					System.out.println("result===="+result);
					Message message = Message.obtain();
					message.arg1 = type;
					try {
						// With no payload, the method shows a toast, stops the refresh indicator
						// and returns without calling showListData, so the current rows stay.
						if(result.getObj()==null){
							Myutils.toshow(SelectUserActivity.this, "请求数据失败，没有可以@的人");
							select_user.complete();
							return;
						}
						List<User> list = JSON.parseArray(result.getObj(), User.class);
						List<User> newList = new ArrayList<User>();
						if (list != null) {
							for (User user : list) {
								// The current user is filtered out. A user with a null id throws
								// here and falls into the catch, so the whole load counts as
								// failed.
								if(user.getId().equals(appContext.getUser_id())){
									continue;
								}
								newList.add(user);
							}
						}
						message.obj = newList;
						// what carries the row count. For example, 5 users including yourself
						// gives 4. A value of -1 signals failure.
						message.what = newList.size();
					} catch (Exception e) {
						e.printStackTrace();
						message.what = -1; //通知listview请求失败
						message.obj = "请求数据失败,没有可以@的人";
					}
					UiHelper.showListData(message, select_user, adapter, data, SelectUserActivity.this);
				}
		}, null);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", UrlListV2.AtUser_list);
		map.put("item_id", item_id);
		map.put("user_id", appContext.getUser_id());
		map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		// Runs on the thread-pool executor, so it does not wait behind other AsyncTasks on the
		// default serial executor.
		runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
