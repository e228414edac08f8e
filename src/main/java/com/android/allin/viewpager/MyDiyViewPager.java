/*
 * Shows the user's own templates in a pull-to-refresh list and opens the screen that matches a
 * tapped template's type and skin. A load sends MyDiy_list with the switchboard identity and user
 * id. It then clears listAll and refills it in place. The adapter reads that same list object, so
 * the in-place change is what it displays. initView must run before a reply arrives, because the
 * callback notifies the adapter that initView creates.
 */
package com.android.allin.viewpager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.QiFeng.ChristmasQiFengActivity;
import com.android.allin.QiFeng.ComleteRateActivity;
import com.android.allin.QiFeng.TiHeActivity;
import com.android.allin.R;
import com.android.allin.adapter.MydiyViewpagerAdapter;
import com.android.allin.bean.MyDiyDataBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.module.CommonModuleActivity;
import com.android.allin.module.ExcelDetailActivity;
import com.android.allin.module.PuzzleChartActivity;
import com.android.allin.module.RecursionModuleNewActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.MyDataActivity;
import com.android.allin.utils.UrlListV2;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDiyViewPager extends BasePager implements RefreshSwipeMenuListView.OnRefreshListener {

	private RefreshSwipeMenuListView listView;
	private View localView = null;
	private MydiyViewpagerAdapter mydiyAdapter;
	/**
	 * Shadows BasePager.context with the concrete MyDataActivity so that getAppContext() can be
	 * called. Both fields point to the same activity.
	 */
	private MyDataActivity context;
	/**
	 * Shared with the adapter, and only ever cleared and refilled, never reassigned.
	 */
	private List<MyDiyDataBean> listAll = new ArrayList<MyDiyDataBean>();

	public MyDiyViewPager(MyDataActivity activity) {
		super(activity);
		context = activity;
	}

	@Override
	public void initData() {
		// A non-empty list means the data has already loaded. An empty reply leaves the list
		// empty, so the next initData asks the server again.
		if (listAll.size() > 0) {
			return;
		}
		initPagerData();
	}

	private void initPagerData() {
		JSONObjectAsyncTasker async = new JSONObjectAsyncTasker(context, true, new ExcuteJSONObjectUpdate() {

			@Override
			public void excute(ResultPacket result) {
				// A null result changes nothing. A failed status shows the server's message, and
				// the duration 1 equals Toast.LENGTH_LONG.
				if (result != null) {
					if (result.getStatus()) {
						listAll.clear();
						// The whole reply body is one unpaged array of templates, which replaces
						// the previous contents.
						listAll.addAll(JSON.parseArray(result.getObj(), MyDiyDataBean.class));
						mydiyAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(context, result.getMsg(), 1).show();
					}
				}
			}
		}, null);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("switchboard_identity_id",
				context.getAppContext().getSwitchboardIdentityId());
		params.put("user_id", context.getAppContext().getUser_id());
		params.put("method", UrlListV2.MyDiy_list);

		// execute takes an array of parameter maps. Exactly one map is passed here.
		async.execute(new HashMap[]{params});
	}

	@Override
	public View initView() {
		// Later calls return the cached view. They neither recreate the adapter nor register the
		// listeners again.
		if (localView != null) {
			return localView;
		}
		localView = View.inflate(context, R.layout.mydiy_viewpager, null);
		listView = (RefreshSwipeMenuListView) localView
				.findViewById(R.id.listview);
		TextView emptyView = (TextView) localView.findViewById(R.id.tv_empty);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(this);
		mydiyAdapter = new MydiyViewpagerAdapter(context, listAll);
		listView.setAdapter(mydiyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyDiyDataBean bean;
				// A row is either a bare TextView carrying the bean in its tag, or a layout whose
				// tv_content child carries it. Rows with neither, or with a null tag, are ignored.
				if (view instanceof TextView) {
					bean = (MyDiyDataBean) view.getTag();
				} else {
					if(view.findViewById(R.id.tv_content)==null){
						return;
					}
					bean = (MyDiyDataBean) view.findViewById(R.id.tv_content)
							.getTag();
				}
				if (bean == null) {
					return;
				}
                // 0 递归型, 1 指数型, 3 拼图型, 5/6/8/9 表格型
                if(bean.getType()== 0){
					// Only this branch also passes a rebuilt MyDiyDataBean under "module". The
					// other branches send just moduleid.
					Intent intent = new Intent(context,RecursionModuleNewActivity.class);
					intent.putExtra("module", new MyDiyDataBean(bean.getId(),bean.getName(),bean.getType()));
					intent.putExtra("moduleid", bean.getId());
					context.startActivity(intent);
				}else if(1 == bean.getType()){
                	Intent intent = new Intent(context,CommonModuleActivity.class);
                	intent.putExtra("moduleid",bean.getId());
					context.startActivity(intent);
                }else if(3 == bean.getType()){
					Intent intent = new Intent(context,PuzzleChartActivity.class);
					intent.putExtra("moduleid",bean.getId());
					context.startActivity(intent);
                }else if(5== bean.getType()||6== bean.getType()||8== bean.getType() ||9 == bean.getType()){
					if(bean.getSkin()==1){
						Intent intent = new Intent(context,TiHeActivity.class);
						intent.putExtra("moduleid",bean.getId());
						context.startActivity(intent);}
					else if(2==bean.getSkin()){
						Intent intent = new Intent(context, ChristmasQiFengActivity.class);
						intent.putExtra("moduleid",bean.getId());
						context.startActivity(intent);
					}else if(3 == bean.getSkin()){
						Intent intent = new Intent(context, ComleteRateActivity.class);
						intent.putExtra("moduleid",bean.getId());
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context,ExcelDetailActivity.class);
						intent.putExtra("moduleid",bean.getId());
						context.startActivity(intent);
					}
                }

			}
		});
		return localView;
	}

	@Override
	public void onRefresh() {
		// complete() runs right after the request starts, so the refresh indicator stops before
		// the asynchronous reply arrives. listAll is replaced only when that reply comes in.
		initPagerData();
		listView.complete();
	}

	/**
	 * Load-more does nothing here, because the whole template list arrives in one request.
	 */
	@Override
	public void onLoadMore() {
	}
}
