package com.android.allin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.HomeActivity;
import com.android.allin.QiFeng.ChristmasQiFengActivity;
import com.android.allin.QiFeng.ComleteRateActivity;
import com.android.allin.QiFeng.TiHeActivity;
import com.android.allin.R;
import com.android.allin.adapter.DataCenterModuleItemdapter;
import com.android.allin.bean.ModuleItemBean;
import com.android.allin.bean.MyDiyDataBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.ItemRemindDao;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.module.CommonModuleActivity;
import com.android.allin.module.ExcelDetailActivity;
import com.android.allin.module.ModuleForRowActivity;
import com.android.allin.module.PuzzleChartActivity;
import com.android.allin.module.RecursionModuleNewActivity;
import com.android.allin.module.SearchActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.searchutils.DataTimeComparator;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.BadgeUtil;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.StringUtils;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MainDataCenterFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener, RefreshSwipeMenuListView.OnRefreshListener {
	private View view;
	private HomeActivity activity;
	private AppContext appContext = AppContext.getInstance();
	private RelativeLayout mRlTitlebar;
	private ImageView mIvMainMenu, iv_search;
	private TextView tv_title, tv_count1, tv_count_totle;
	private RelativeLayout rl_count;
	private RefreshSwipeMenuListView listview;
	private LinearLayout ll_empty;
	private List<ModuleItemBean> dataCenterList = new ArrayList<ModuleItemBean>();
	private DataCenterModuleItemdapter datacenteradapter;
	private float startY, endY;
	public static final int REFRESH_POINT = 1;
	public static final int REFRESH_LIST_VIEW = 2;
	private ImageView iv_icon_overhead;
	public DataTimeComparator comparator = new DataTimeComparator();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				BadgeUtil.setBadgeCount();
			}
			switch (msg.what) {
			case REFRESH_POINT:
				if (dataCenterList != null && dataCenterList.size() > 0) {
					// 查询未读数量
					ItemRemindDao.loadModuleItemUnreadCount(getActivity(), dataCenterList);

					// 列表排序
					Collections.sort(dataCenterList,comparator);
					if (datacenteradapter != null)
						datacenteradapter.notifyDataSetChanged();
					// 主界面小红点刷新
					int count = 0;
					for (ModuleItemBean module : dataCenterList) {
						count += (module.getItemNoteUnreadCount() == null ? 0 : module.getItemNoteUnreadCount());
					}
					Activity main = AppManager.getAppManager().currentActivity();
					if(main instanceof HomeActivity){
						((HomeActivity) main).flushUnreadItemNoteCount(count);
					}
				}
				break;
			case REFRESH_LIST_VIEW:
				initdata(true);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		initdata(true);
		listview.complete();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.main_fragment_datacenter, null);
			initview();
			initdata(true);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	public void initdata(boolean isShowPB) {
		JSONObjectAsyncTasker taskerAsynsc = new JSONObjectAsyncTasker(
				getActivity(), isShowPB, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket result) {
						if (result != null && result.getStatus()) {
							dataCenterList.clear();
							dataCenterList.addAll(JSON.parseArray(result.getObj(), ModuleItemBean.class));

							ItemRemindDao.loadModuleItemUnreadCount(getActivity(), dataCenterList);
							// 刷新列表
							Collections.sort(dataCenterList, comparator);
							if (datacenteradapter == null) {
								return;
							}
							datacenteradapter.notifyDataSetChanged();
							// 主界面小红点刷新
							int count = 0;
							for (ModuleItemBean module : dataCenterList) {
								count += (module.getItemNoteUnreadCount() == null ?
										0 : module.getItemNoteUnreadCount());
							}
							Activity main = AppManager.getAppManager().currentActivity();
							if(main instanceof HomeActivity){
								((HomeActivity) main).flushUnreadItemNoteCount(count);
							}
						}
						listview.setEmptyView(ll_empty);
					}
				}, null);

		HashMap value = new HashMap();
		value.put("method", "V2.DataCenterAction.search");
		value.put("user_id", appContext.getUser_id());
		value.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		taskerAsynsc.execute(value);
	}

	public void refreshPoint(int what) {
		handler.sendEmptyMessageDelayed(what, 1500);
	}

	@SuppressLint("NewApi")
	private void initview() {
		activity = (HomeActivity) getActivity();
		AppUtils.setStatusBarHeightByView(
				view.findViewById(R.id.view_titlebar), getActivity());
		mRlTitlebar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		mIvMainMenu = (ImageView) view.findViewById(R.id.iv_main_menu);
		mIvMainMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() instanceof HomeActivity){
					((HomeActivity)getActivity()).clickMenuBtn();
				}
			}
		});
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		String accountName = appContext.getUser_name();
		if ("1".equals(appContext.getSwitchboardIdentityType())) {
			tv_title.setText(accountName);
		} else if ("2".equals(appContext.getSwitchboardIdentityType())) {
			String companyName = appContext.getProperty(null, KeyValue.user_switchboard_name);
			if (StringUtils.isNotBlank(companyName)) {
				tv_title.setText(companyName);
			} else {
				tv_title.setText(accountName);
			}
		} else {
			tv_title.setText(accountName);
		}
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		listview = (RefreshSwipeMenuListView) view.findViewById(R.id.listview);
		ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
		ll_empty.setOnClickListener(this);
		TextView tv_empty_title1 = (TextView) view
				.findViewById(R.id.tv_empty_title1);
		TextView tv_empty_title2 = (TextView) view
				.findViewById(R.id.tv_empty_title2);
		if (activity.switch_type.equals("CHANGEOTHER")) {
			StringUtils.initTextClick(getActivity(), tv_empty_title1, "1.登录",
					"，成为定制发起者；", null);
			tv_empty_title2.setText("2.等待公司分配，维护数据");
		} else if (activity.switch_type.equals("CHANGECOMPANY")) {
			StringUtils.initTextClick(getActivity(), tv_empty_title1, "登录",
					"，成为定制发起者；", null);
			tv_empty_title2.setText("");
		}else {
			StringUtils.initTextClick(getActivity(), tv_empty_title1, "1.登录",
					"，成为定制发起者；", null);
			tv_empty_title2.setText("2.等待猜友的召唤，维护数据");
		}

		datacenteradapter = new DataCenterModuleItemdapter(activity, dataCenterList);
		listview.setAdapter(datacenteradapter);
		listview.setOnTouchListener(this);
		listview.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);
		listview.setBoolean(false);
		listview.setOnRefreshListener(this);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				ModuleItemBean module = null;
				if (view instanceof TextView) {
					module = (ModuleItemBean) view.getTag();
				} else {
					module = (ModuleItemBean) ((TextView) view.findViewById(R.id.item_datacenter_common_name)).getTag();
				}
				if (module == null) {
					return;
				}
				if (ModuleItemBean.MODULE_TYPE_ITEM == module.getType()) {
					//跳转至项目详情
					Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
					intent.putExtra("item_id", module.getSource_id());
					startActivity(intent);
				} else {
					if (module.getType() == 0) {
						Intent intent = new Intent(getActivity(),
								RecursionModuleNewActivity.class);
						intent.putExtra("module", new MyDiyDataBean(module
								.getSource_id(), module.getName(), module
								.getType()));
						intent.putExtra("moduleid", module.getSource_id());
						intent.putExtra("name", module.getName());
						intent.putExtra("value", module.getContent());
						startActivity(intent);
					} else if (1 == module.getType()) {
						Intent intent = new Intent(getActivity(),
								CommonModuleActivity.class);
						intent.putExtra("name", module.getName());
						intent.putExtra("value", module.getContent());
						intent.putExtra("moduleid", module.getSource_id());
						startActivity(intent);
					} else if (3 == module.getType()) {
						Intent intent = new Intent(getActivity(),
								PuzzleChartActivity.class);
						intent.putExtra("name", module.getName());
						intent.putExtra("value", module.getContent());
						intent.putExtra("moduleid", module.getSource_id());
						startActivity(intent);
					} else if (21 == module.getType()) {
						Intent intent = new Intent(getActivity(),
								ModuleForRowActivity.class);
						intent.putExtra("name", module.getName());
						intent.putExtra("moduleid", module.getSource_id());
						startActivity(intent);
					} else if (5 == module.getType()
							|| 6 == module.getType()
							|| 8 == module.getType()
							|| 9 == module.getType()
							|| 20 == module.getType()) {
						if (module.getSkin() != null && module.getSkin() == 1) {
							Intent intent = new Intent(getActivity(), TiHeActivity.class);
							intent.putExtra("moduleid", module.getSource_id());
							startActivity(intent);
						} else if (module.getSkin() != null && 2 == module
								.getSkin()) {
							Intent intent = new Intent(getActivity(),
									ChristmasQiFengActivity.class);
							intent.putExtra("moduleid", module.getSource_id());
							startActivity(intent);
						} else if (module.getSkin() != null && 3 == module
								.getSkin()) {
							Intent intent = new Intent(getActivity(),
									ComleteRateActivity.class);
							intent.putExtra("moduleid", module.getSource_id());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),ExcelDetailActivity.class);
							intent.putExtra("moduleid", module.getSource_id());
							intent.putExtra("title", module.getName());
							startActivity(intent);
						}
					}
				}
			}
		});
		rl_count = (RelativeLayout) view.findViewById(R.id.rl_count);
		tv_count1 = (TextView) view.findViewById(R.id.tv_count1);
		tv_count_totle = (TextView) view.findViewById(R.id.tv_count_totle);
		iv_icon_overhead = (ImageView) view.findViewById(R.id.iv_icon_overhead);
		iv_icon_overhead.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("dataCenterList", (Serializable) dataCenterList);
			startActivity(intent);
			break;
		case R.id.iv_icon_overhead:
			String count = dataCenterList.size() + "";
			if (Integer.valueOf(count) > 0) {
				listview.setSelection(0);
			}
			break;
		case R.id.ll_empty:
			initdata(true);
			break;

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			String count = dataCenterList.size() + "";
			if (Integer.valueOf(count) > 0) {
				rl_count.setVisibility(View.VISIBLE);
				tv_count1.setText(listview.getFirstVisiblePosition() + 1 + "");
				tv_count_totle.setText(count);
				iv_icon_overhead.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
			iv_icon_overhead.setVisibility(View.VISIBLE);
			rl_count.setVisibility(View.GONE);
			endY = event.getY();
			if (startY - endY > 10) {
				hideView();
			} else if ((startY - endY) < 8) {
				showView();
			}
			startY = endY;
			break;
		}
		return false;
	}

	public void hideView() {
		if (iv_icon_overhead.getVisibility() == View.GONE) {
			iv_icon_overhead.setVisibility(View.VISIBLE);
		}
		rl_count.setVisibility(View.GONE);
	}

	public void showView() {
		if (iv_icon_overhead.getVisibility() == View.VISIBLE) {
			iv_icon_overhead.setVisibility(View.GONE);
		}
		rl_count.setVisibility(View.GONE);
	}
}
