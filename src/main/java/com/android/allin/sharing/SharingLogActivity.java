/*
 * Shows a paged history of log entries for one sharing group, identified by the sharing_id intent
 * extra. onCreate wires a pull-to-refresh list with a footer, then loadData fetches pages from the
 * V2.SharingLogAction.indexSharing method. Pulling down asks for page 1 again, and scrolling the
 * footer into view asks for the next page. Every response goes, with an action code, to
 * UiHelper.showListData, which receives listData, the adapter and the footer views. The list's tag
 * holds the paging state the scroll listener checks: 1 lets another page load, and 2 blocks repeat
 * loads while one is in flight.
 */
package com.android.allin.sharing;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.SharingLogAdapter;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SharingLog;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.pulltorefresh.PullToRefreshListView;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公家聊日志
 */
 public class SharingLogActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listview;
	private View lvtemplate_footer;
	private TextView lvtemplate_foot_more;
	private ProgressBar lvtemplate_foot_progress;
	/**
	 * Backs the adapter, and its size at ten rows per page picks the next page to request.
	 */
	private List<SharingLog> listData=new ArrayList<SharingLog>();
	private SharingLogAdapter sharingNotificationAdapter;
	/**
	 * Group id from the launching intent; null when the extra is absent, and sent as-is with every
	 * request.
	 */
	private String sharing_id;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sharing_log);
		super.onCreate(savedInstanceState);
		sharing_id=getIntent().getStringExtra("sharing_id");
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		lvtemplate_footer = getLayoutInflater().inflate(R.layout.listview_footer,null);
		lvtemplate_foot_more = (TextView) lvtemplate_footer.findViewById(R.id.listview_foot_more);
		lvtemplate_foot_progress = (ProgressBar) lvtemplate_footer.findViewById(R.id.listview_foot_progress);
		sharingNotificationAdapter = new SharingLogAdapter(this,listData);
		listview.setAdapter(sharingNotificationAdapter);
		listview.addFooterView(lvtemplate_footer);// 添加底部视图
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {// 滚动到最下面自动加载
					@Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
						listview.onScrollStateChanged(view, scrollState);
						boolean loadMore = false;
						// 判断是否滚动到底部
						try {
							// Any exception here leaves loadMore false, so a page loads only when
							// the footer is the last visible row.
							loadMore = view.getPositionForView(lvtemplate_footer) == view.getLastVisiblePosition();
						} catch (Exception e) {
						}

						int lvDataState = Integer.parseInt(listview.getTag().toString());

						// 1: 还有更多数据, 2: 正在加载
						if (loadMore && lvDataState == 1) {
							listview.setTag(2);
							lvtemplate_foot_more.setText(R.string.load_ing);
							lvtemplate_foot_progress.setVisibility(View.VISIBLE);
							// Action 3 marks a load-more; the page is one past the full pages
							// held, e.g. 20 rows gives 20/10+1 = 3, and 25 rows also gives page 3.
							loadData(3, (listData.size()/10)+1);
						}
						sharingNotificationAdapter.notifyDataSetChanged();
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						listview.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}
				});
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Action 2 marks a pull-down refresh, which always asks for page 1.
						loadData(2, 1);
					}
				});
		// Action 1 is the first load when the screen opens.
		loadData(1, 1);
} 
    
    @SuppressLint("NewApi")
	private void loadData(final int action,int page){
    	// The callback packs the response into a Message: arg1 carries the action, what carries
    	// the row count (0 for none), and obj carries the parsed SharingLog list.
    	JSONObjectAsyncTasker tasker=new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket result) {
				Message msg=Message.obtain();
				msg.arg1=action;
				if (result!=null&&result.getStatus()) {
					if (result.getObj()!=null) {
						JSONObject jsonObject=JSON.parseObject(result.getObj());
						// The rows sit in the results field of the response object as a JSON array
						// string.
						List<SharingLog> list=JSON.parseArray(jsonObject.getString("results"), SharingLog.class);
						if (list!=null&&list.size()>0) {
							msg.what = list.size();
							msg.obj = list;
						}else {
							msg.what=0;
						}
					}else {
						msg.what=0;
					}
					UiHelper.showListData(msg, listview,sharingNotificationAdapter, lvtemplate_foot_progress, lvtemplate_foot_more, listData,SharingLogActivity.this);
				}else {
					// On a failed or missing response, showListData is not called, so the footer
					// spinner and the refresh indicator are stopped here directly.
					lvtemplate_foot_progress.setVisibility(View.GONE);
					listview.onRefreshComplete();
					Myutils.toshow(SharingLogActivity.this, "请检查网络");
				}
			}
		}, null);    	
    	HashMap<String,Object> map=new HashMap<String, Object>();
    	map.put("method", "V2.SharingLogAction.indexSharing");
		map.put("user_id", appContext.getUser_id());
		map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
    	map.put("sharing_id", sharing_id);
    	map.put("page", page);
    	// Uses the thread pool executor, so this request can run alongside other AsyncTasks
    	// instead of queuing on AsyncTask's default serial executor.
    	tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		default:
			break;
		}	
	}

}
