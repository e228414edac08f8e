/*
 * Lists the entries the user has recorded, fetched page by page through MyItem_list, and opens
 * ItemDetailActivity for a tapped row. page and totalPages track paging. Each successful reply
 * stores the server's total, a reply for page 1 replaces listAll, and replies for later pages
 * append to it. initView must run before a reply arrives, because the callback notifies the
 * adapter it creates. initData loads only while the list is empty.
 */
package com.android.allin.viewpager;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.adapter.MyItemViewpagerAdapter;
import com.android.allin.bean.MyItemDataBean;
import com.android.allin.bean.MyItemViewPagerBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.MyDataActivity;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyItemViewPager extends BasePager implements RefreshSwipeMenuListView.OnRefreshListener {


	private RefreshSwipeMenuListView listView;
	private View localView = null;
	private MyItemViewpagerAdapter myItemAdapter;
	/**
	 * Pages count from 1. A refresh resets this field to 1.
	 */
	private int page = 1;
	private int totalPages = 0;
	private MyDataActivity context;
	private List<MyItemViewPagerBean> listAll = new ArrayList<MyItemViewPagerBean>();
	private MyItemDataBean pagedata = new MyItemDataBean();

	public MyItemViewPager(MyDataActivity activity) {
		super(activity);
		context = activity;
	}

	@Override
	public void initData() {
		if (listAll.size() > 0) {
			return;
		}
		initPagerData(page);
	}

	/**
	 * This parameter shadows the field, so the callback tests the page this request asked for, not
	 * whatever the field holds when the reply arrives.
	 */
	private void initPagerData(final int page) {
		JSONObjectAsyncTasker async = new JSONObjectAsyncTasker(context, true, new ExcuteJSONObjectUpdate() {

			@Override
			public void excute(ResultPacket result) {
				if (result != null) {
					if (result.getStatus()) {
						pagedata = JSON.parseObject(result.getObj(), MyItemDataBean.class);
						// Replaced by every successful reply. Until the first reply it is 0, so an
						// early load-more finds no more pages.
						totalPages = pagedata.getTotalPages();
						if (page == 1) {
							listAll.clear();
						}
						listAll.addAll(pagedata.getResults());
						myItemAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(context, result.getMsg(), 1).show();
					}
				}
			}
		}, null);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		params.put("switchboard_identity_id",
				context.getAppContext().getSwitchboardIdentityId());
		params.put("user_id", context.getAppContext().getUser_id());
		params.put("method", UrlListV2.MyItem_list);
		async.execute(new HashMap[]{params});
	}

	@Override
	public View initView() {
		if (localView != null) {
			return localView;
		}
		localView = View.inflate(context, R.layout.myitem_viewpager, null);
		listView = (RefreshSwipeMenuListView) localView.findViewById(R.id.listview);
		TextView emptyView = (TextView) localView.findViewById(R.id.tv_empty);
		listView.setEmptyView(emptyView);
		myItemAdapter = new MyItemViewpagerAdapter(context, listAll);
		listView.setAdapter(myItemAdapter);
		listView.setOnRefreshListener(this);
		Log.e("MyItemViewPager",listView.hashCode()+"");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyItemViewPagerBean bean;
				// A row is either a bare TextView carrying the bean in its tag, or a layout whose
				// tv_content child carries it.
				if (view instanceof TextView) {
					bean = (MyItemViewPagerBean) view.getTag();
				} else {
					if(view.findViewById(R.id.tv_content)==null){
						return;
					}
					bean = (MyItemViewPagerBean) view.findViewById(R.id.tv_content)
							.getTag();
				}
				Intent intent = new Intent(context, ItemDetailActivity.class);
				intent.putExtra("item_id", bean.getId());
				context.startActivity(intent);
			}
		});
		return localView;
	}

	@Override
	public void onRefresh() {
		// Empties the list at once, before the reload. The page-1 reply would clear it again
		// anyway.
		listAll.clear();
		myItemAdapter.notifyDataSetChanged();
		page = 1;
		initPagerData(page);
		listView.complete();
	}

	@Override
	public void onLoadMore() {
		// page is raised before the check. With totalPages 3 and page 3, the field becomes 4: no
		// request is sent and the "no more" message shows. The field stays past the total until a
		// refresh resets it to 1.
		page++;
		if (page <= totalPages) {
			initPagerData(page);
		} else {
			Myutils.toshow(context, "没有更多了");
		}
		listView.complete();
	}
}
