/*
 * Fetches the path of one item, named by the item_id extra, and lets the user jump to any step of
 * it. initdata posts the item id and the current user to the item-path action, parses the reply
 * into ItemGoHomeRouteBean rows and refreshes the adapter. A click on a step goes to
 * listenerForRoute, which opens a screen chosen by the step's type code and passes along the
 * step's id and sharing id.
 */
package com.android.allin.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.ItemRouteMainAdapter;
import com.android.allin.bean.ItemGoHomeRouteBean;
import com.android.allin.bean.MyDiyDataBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.RouteBean;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.module.CommonModuleActivity;
import com.android.allin.module.ExcelDetailActivity;
import com.android.allin.module.PuzzleChartActivity;
import com.android.allin.module.RecursionModuleNewActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemRouteActivity extends BaseActivity {
	/**
	 * initdata clears and refills this same instance, which is the one given to the adapter in
	 * initview.
	 */
	private List<ItemGoHomeRouteBean> itemGoHomeRouteBean = new ArrayList<ItemGoHomeRouteBean>();
	private ListView lv_listview;
	private ItemRouteMainAdapter adapter;
	private String itemid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinde_gohome);
		itemid = getIntent().getStringExtra("item_id");
		initview();
		// initview runs first because the response callback calls adapter.notifyDataSetChanged().
		initdata();
	}

	private void initview() {
		ImageView main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_listview = (ListView) findViewById(R.id.lv_listview);
		adapter = new ItemRouteMainAdapter(this, listenerForRoute,
				itemGoHomeRouteBean);
		lv_listview.setAdapter(adapter);

	}

	private void initdata() {
		JSONObjectAsyncTasker taskercheck = new JSONObjectAsyncTasker(this,
				true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket result) {
						// String.valueOf logs "null" for a missing result instead of throwing.
						Log.e("result", String.valueOf(result));
						if (result != null && result.getStatus()) {
							itemGoHomeRouteBean.clear();
							itemGoHomeRouteBean.addAll(JSON.parseArray(
									result.getObj(), ItemGoHomeRouteBean.class));
							adapter.notifyDataSetChanged();
						}
					}
		}, null);
		HashMap<String, Object> mapcheck = new HashMap<String, Object>();
		mapcheck.put("itemid", itemid);
		mapcheck.put("user_id", appContext.getUser_id());
		mapcheck.put("method", "V2.ItemAction.itemPath");
		taskercheck.execute(mapcheck);

	}

	/**
	 * 点击事件路径的监听
	 */
	private View.OnClickListener listenerForRoute = new View.OnClickListener() {
		public void onClick(View v) {
			RouteBean route;
			// The route comes straight from a tagged TextView, or else from the tv_lujing child of
			// a clicked row; an untagged view ends the click.
			if (v instanceof TextView) {
				route = (RouteBean) v.getTag();
			} else {
				route = (RouteBean) v.findViewById(R.id.tv_lujing).getTag();
			}
			if (route == null) {
				return;
			}
			int type = route.getType();
			// Type 10 is an item step and opens its details; each later branch returns after
			// starting its activity, and types not checked here do nothing.
			if (10 == type) {// 事项详情页
				Intent intent = new Intent(ItemRouteActivity.this,
						ItemDetailActivity.class);
				intent.putExtra("item_id", route.getId());
				startActivity(intent);
				return;
			}

			if (type == 0) {// 自定义模板
				// A template step is sent as a MyDiyDataBean carrying the template share type,
				// with the id, sharing id and name also passed as separate extras.
				MyDiyDataBean bean = new MyDiyDataBean(route.getId(),
						route.getName(), KeyValue.SHARE_TYPE_TEMPLATE.intValue());
				Intent intent = new Intent(ItemRouteActivity.this,
						RecursionModuleNewActivity.class);
				intent.putExtra("module", bean);
				intent.putExtra("moduleid", route.getId());
				intent.putExtra("Sharing_id", route.getSharingid());
				intent.putExtra("name", route.getName());
				startActivity(intent);
				return;
			}
			if (1 == type) {// 列表
				Intent intent_list = new Intent(ItemRouteActivity.this,
						CommonModuleActivity.class);
				intent_list.putExtra("name", route.getName());
				intent_list.putExtra("moduleid", route.getId());
				intent_list.putExtra("Sharing_id", route.getSharingid());
				startActivity(intent_list);
				return;
			}
			if (3 == type) {// 统计表
				Intent intent_list = new Intent(ItemRouteActivity.this,
						PuzzleChartActivity.class);
				intent_list.putExtra("name", route.getName());
				intent_list.putExtra("moduleid", route.getId());
				intent_list.putExtra("Sharing_id", route.getSharingid());
				startActivity(intent_list);
				return;
			}
			// Types 5 through 9 all open ExcelDetailActivity, which gets the module id and sharing
			// id but no name extra.
			if (5 == type
					|| 6 == type
					|| 7 == type
					|| 8 == type
					|| 9 == type) {// 表格类模块

				Intent intent = new Intent(ItemRouteActivity.this,
						ExcelDetailActivity.class);
				intent.putExtra("moduleid", route.getId());
				intent.putExtra("Sharing_id", route.getSharingid());
				startActivity(intent);
				return;
			}
		}
	};
}
