package com.android.allin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.FormBeanAdapter;
import com.android.allin.bean.FormBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.form.FormDataListActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFormFragment extends BaseFragment implements View.OnClickListener,
        View.OnTouchListener, 
		RefreshSwipeMenuListView.OnRefreshListener{
	private static final String TAG = "MainFormFragment";
	private View view;
	private HomeActivity activity;
	private RelativeLayout mRlTitlebar;
	private ImageView mIvMainMenu;
	private LinearLayout ll_role;
	private RefreshSwipeMenuListView lv_form;
	private LinearLayout ll_empty;
	private TextView tv_account;
	private FormBeanAdapter formBeanAdapter;
	private List<FormBean> listFormBean = new ArrayList<FormBean>();
	private AppContext appContext = AppContext.getInstance();

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		initdata();
		lv_form.complete();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.main_fragment_form, null);
			initView();
			initdata();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@SuppressLint("NewApi")
	private void initView() {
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
		ll_role = (LinearLayout) view.findViewById(R.id.ll_role);
		if ("2".equals(appContext.getSwitchboardIdentityType())) {
			ll_role.setVisibility(View.GONE);
		} else {
			tv_account = (TextView) view.findViewById(R.id.tv_account);
			String account = appContext.getProperty(null, KeyValue.user_role_name);
			tv_account.setText(account);
		}

		lv_form = (RefreshSwipeMenuListView) view.findViewById(R.id.lv_form);
		ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
		ll_empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initdata();
			}
		});

		TextView tv_empty_title1 = (TextView) view
				.findViewById(R.id.tv_empty_title1);
		TextView tv_empty_title2 = (TextView) view
				.findViewById(R.id.tv_empty_title2);
		if (activity.switch_type.equals("CHANGEOTHER")) {
			StringUtils.initTextClick(getActivity(), tv_empty_title1, "1.登录",
					",自己创建表单", null);
			tv_empty_title2.setText("2.等待公司管理员的分配，帮他维护表单 ");
		} else if (activity.switch_type.equals("CHANGECOMPANY")) {
			StringUtils.initTextClick(getActivity(), tv_empty_title1, "1.登录",
					",自己创建表单", null);
			tv_empty_title2.setText("");
		}
		lv_form.setBoolean(false);
		lv_form.setOnRefreshListener(this);
		formBeanAdapter = new FormBeanAdapter(activity, listFormBean, maintainClick);
		lv_form.setAdapter(formBeanAdapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/** 表单卡片点击，进入表单数据列表 */
	private View.OnClickListener maintainClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FormBean form = null;
			if (v instanceof CardView) {
				form = (FormBean) v.getTag();
			} else {
				form = (FormBean) v.findViewById(R.id.cv_detail).getTag();
			}
			if (form == null) {
				return;
			}
			Intent intent = new Intent(activity, FormDataListActivity.class);
			intent.putExtra("id", form.getId());
			intent.putExtra("name", form.getName());
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initdata() {
		JSONObjectAsyncTasker taskerAsynsc = new JSONObjectAsyncTasker(activity,
				true, new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket result) {
						if (result != null && result.getStatus()) {
							List<FormBean> mlistFormBean = JSON.parseArray(
									result.getObj(), FormBean.class);
							listFormBean.clear();
							listFormBean.addAll(mlistFormBean);
							formBeanAdapter.notifyDataSetChanged();
						} else if (result != null) {
							Myutils.toshow(activity, result.getMsg());
						}
						lv_form.setEmptyView(ll_empty);
					}
				}, null);

		HashMap value = new HashMap();
		value.put("user_id", appContext.getUser_id());
		value.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		value.put("method", UrlList.url_store_list);
		taskerAsynsc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value);
	}

}
