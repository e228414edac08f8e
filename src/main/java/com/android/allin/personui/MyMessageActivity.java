/*
 * Shows the user's messages in a pull-to-refresh, load-more list whose rows swipe open a delete
 * action. list is the adapter's backing data: getMyMessage appends each fetched page and records
 * totalPages, onRefresh clears the list and fetches page 1 again, and onLoadMore advances page
 * while it stays within totalPages. A delete removes a row only after the server confirms it. Each
 * network call goes through a JSONObjectAsyncTasker callback, and each successful one notifies the
 * adapter.
 */
package com.android.allin.personui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.MyMessageAdapter;
import com.android.allin.bean.MyMessageDataBean;
import com.android.allin.bean.PageBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;
import com.hankkin.library.RefreshSwipeMenuListView;
import com.hankkin.library.SwipeMenu;
import com.hankkin.library.SwipeMenuCreator;
import com.hankkin.library.SwipeMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements RefreshSwipeMenuListView.OnRefreshListener {
	private ImageView main_bt_goback;
	private RefreshSwipeMenuListView listview;
	private MyMessageAdapter mymessageAdapter;
	/**
	 * Shared by reference with the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than reassigned.
	 */
	private List<MyMessageDataBean> list = new ArrayList<MyMessageDataBean>();
	/**
	 * 1-based page counter; totalPages stays 0 until the first successful fetch, so a load-more
	 * before then makes page 2, fails 2 <= 0 and shows the no-more toast.
	 */
	private int page = 1;
	private int totalPages = 0;

	private void initview() {
		main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (RefreshSwipeMenuListView) findViewById(R.id.listview);
		mymessageAdapter = new MyMessageAdapter(this, list);
		listview.setAdapter(mymessageAdapter);

		setMenu();

	}

	/**
	 * The creator replaces this for every row it builds, so the field holds only the most recent
	 * item.
	 */
	private SwipeMenuItem deleteItem;

	/**
	 * Converts density-independent pixels using the display metrics; for example, 90 dp becomes
	 * 270 px at a density of 3.0.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void setMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu, int position) {
				// create "delete" item

				deleteItem = new SwipeMenuItem(MyMessageActivity.this);

				deleteItem.setBackground(R.color.swipemenu_green);
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		listview.setLayoutMode(2);
		listview.setOnRefreshListener(this);
		// set MenuCreator
		listview.setMenuCreator(creator);

		// set on swipe item click listener
		listview.setOnMenuItemClickListener(new RefreshSwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				MyMessageDataBean messageData = list.get(position);
                  removeMymessage(messageData);
            
			}

			private void removeMymessage(final MyMessageDataBean messageData) {
				JSONObjectAsyncTasker jsonTasker = new JSONObjectAsyncTasker(MyMessageActivity.this, false,new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket resultpacket) {
						// The entry is removed by object rather than by position, so the row
						// dropped is the one that was swiped even if indexes shifted while the
						// request ran.
						if (resultpacket != null&&resultpacket.getStatus()) {
							Myutils.toshow(MyMessageActivity.this, resultpacket.getMsg());
							list.remove(messageData);
							mymessageAdapter.notifyDataSetChanged();
						}else if (resultpacket != null) {
							Myutils.toshow(MyMessageActivity.this, resultpacket.getMsg());
						}
					}
				});
				HashMap<String, Object> param = new HashMap<>();
				param.put("id", messageData.getId());
				param.put("method", UrlListV2.MyMessageDelete_list);
				jsonTasker.execute(param);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage_activity);
		initview();
		initdata();

	}

	private void initdata() {
		getMyMessage(page);
	}

	private void getMyMessage( int pageNum) {
		JSONObjectAsyncTasker jsonTasker = new JSONObjectAsyncTasker(MyMessageActivity.this, true,new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket resultpacket) {
				if (resultpacket != null && resultpacket.getStatus()) {
					// The reply's obj is parsed as a page of messages and its results are
					// appended, so pages accumulate until onRefresh clears the list.
					PageBean<MyMessageDataBean> parseObject = JSON.parseObject(resultpacket.getObj(), new TypeReference<PageBean<MyMessageDataBean>>() {});
					totalPages = parseObject.getTotalPages();
					list.addAll(parseObject.getResults());
					mymessageAdapter.notifyDataSetChanged();
				} else if (resultpacket != null) {
					Myutils.toshow(MyMessageActivity.this, resultpacket.getMsg());
				}
			}
		},null);
		HashMap<String, Object> param = new HashMap<>();
		param.put("page", pageNum);
		param.put("method", UrlListV2.MyMessageList_list);
		jsonTasker.execute(param);
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying first empties the screen before page 1 arrives.
		list.clear();
		mymessageAdapter.notifyDataSetChanged();
		page = 1;
		getMyMessage(page);
		listview.complete();
	}

	@Override
	public void onLoadMore() {
		// Example: with totalPages 3 and page 3, this makes page 4, which fails the check and
		// shows the no-more toast instead of fetching.
		page++;
		if (page <= totalPages) {
			getMyMessage(page);
		}else {
			Myutils.toshow(MyMessageActivity.this, "没有更多了");
		}
		listview.complete();
	}

}
