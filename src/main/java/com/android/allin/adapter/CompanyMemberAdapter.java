/*
 * Binds Department entries to rows from item_ingroupviewpager and shows one of two blocks for the
 * whole list, chosen by the currType the caller sets. In department mode (0), only the top block
 * appears, showing the name and an icon picked by entry type. In any other mode, the lower
 * personal block shows head picture, name, user name, alias and mobile, and the row whose id
 * matches the current switchboard identity gets a distinct background. The edit and phone views
 * carry the Department as their tag and receive the caller's listeners, so those handlers know
 * which member was tapped.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.Department;
import com.android.allin.net.AppClient;

import java.util.List;

/**
 * 公司成员列表
 * 
 */
public class CompanyMemberAdapter extends BaseAdapter {
	/**
	 * Used both for inflating rows and for resolving the background colours.
	 */
	private Activity context;
	private List<Department> listData;
	private OnClickListener editRemarkClick;
	private OnClickListener phoneClick;

	/**
	 * Public mutable statics naming the two modes. getView tests currType against the literal 0,
	 * which equals LAYOUT_TYPE_DEPARMENT; any other value selects the personal block.
	 */
	public static int LAYOUT_TYPE_DEPARMENT = 0; // 部门
	public static int LAYOUT_TYPE_PERSONAL = 1; // 个人
	/**
	 * Starts at 0, so a new adapter shows department rows until setCurrType is called.
	 */
	private int currType;

	public CompanyMemberAdapter(Activity context, List<Department> listData,
			OnClickListener editRemarkClick, OnClickListener phoneClick) {
		this.context = context;
		this.listData = listData;
		this.editRemarkClick = editRemarkClick;
		this.phoneClick = phoneClick;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	/**
	 * Only rows bound after the change use the new mode; rows already on screen keep their block
	 * until they are bound again.
	 */
	public void setCurrType(int currType) {
		this.currType = currType;
	}

	public int getCurrType() {
		return currType;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_ingroupviewpager, null);
			holder = new ViewHolder();
			holder.mIvHeadpic = (ImageView) convertView.findViewById(R.id.iv_headpic); // 头像
			holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);// 名字描述
			holder.mIvSign = (ImageView) convertView.findViewById(R.id.iv_sign);// 标示
			holder.mRlTopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_top_layout);// 顶布局
			holder.mLlTop = (LinearLayout) convertView.findViewById(R.id.ll_top);
			holder.mView = (View) convertView.findViewById(R.id.view);
			holder.mLlHeadLayout = (LinearLayout) convertView.findViewById(R.id.ll_head_layout);
			holder.mIvPerHeadpic = (ImageView) convertView.findViewById(R.id.iv_per_headpic);
			holder.mTvPerNo = (TextView) convertView.findViewById(R.id.tv_per_no); // 工号
			holder.mTvPerName = (TextView) convertView.findViewById(R.id.tv_per_name);// 姓名
			holder.mTvPerRemark = (TextView) convertView.findViewById(R.id.tv_per_remark);// 备注
			holder.mIvEditName = (ImageView) convertView.findViewById(R.id.iv_edit_name);// 编辑
			holder.mTvPerPhone = (TextView) convertView.findViewById(R.id.tv_per_phone);// 电话
			holder.mRlBelow = (RelativeLayout) convertView.findViewById(R.id.rl_below);// 底布局
			holder.mRlBelowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_below_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Department department = listData.get(position);
		if (currType == 0) {// 如果是部门
			holder.mRlTopLayout.setVisibility(View.VISIBLE);
			holder.mRlBelowLayout.setVisibility(View.GONE);
			holder.mTvContent.setText(department.getName());
			// Department-type entries get the group icon and switchboard-identity entries get the
			// person icon; any other type leaves the icon unchanged.
			if (department.TYPE_DEPARTMENT.equals(department.getType())) {
				holder.mIvHeadpic.setImageResource(R.mipmap.icon_group_mp);
			} else if (department.TYPE_SWITCHBOARDIDENTITY.equals(department.getType())) {
				holder.mIvHeadpic.setImageResource(R.mipmap.icon_per_mp);// 人
			}

		} else {
			// The member's id must not be null here. A match with the identity held in AppContext
			// marks the signed-in user's own row with the company_self colour.
			if (department.getId().equals(AppContext.getInstance().getSwitchboardIdentityId()))
				holder.mRlBelow.setBackgroundColor(context.getResources().getColor(
						R.color.company_self));// 自己呈现不同背景
			else {
				holder.mRlBelow.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			}
			holder.mRlTopLayout.setVisibility(View.GONE);
			holder.mRlBelowLayout.setVisibility(View.VISIBLE);
			// The column header block appears only above the first row, so it scrolls with the
			// list.
			if (position == 0) {
				holder.mLlHeadLayout.setVisibility(View.VISIBLE);
			} else {
				holder.mLlHeadLayout.setVisibility(View.GONE);
			}
			// 头像
			if (department.getHead_pic() != null) {
				AppClient.getNetBitmap(department.getHead_pic(), holder.mIvPerHeadpic);
			} else {
				holder.mIvPerHeadpic.setImageResource(R.drawable.ic_launcher);
			}

			// 工号
			if (department.getName() == null) {
				holder.mTvPerNo.setText("--");
			} else {
				holder.mTvPerNo.setText(department.getName());
			}

			// 姓名
			if (department.getUser_name() == null) {
				holder.mTvPerName.setText("");
			} else {
				holder.mTvPerName.setText(department.getUser_name());
			}
			// 备注
			if (department.getAlias() == null) {
				holder.mTvPerRemark.setText("");
			} else {
				holder.mTvPerRemark.setText(department.getAlias());
			}
			// 手机号
			if (department.getMobile() == null) {
				holder.mTvPerPhone.setText(department.getMobile());
			} else {
				holder.mTvPerPhone.setText(department.getMobile());
			}

			// Each view's tag is overwritten on every bind, so the shared listeners always receive
			// the Department of the row that was tapped. A listener is attached only when the
			// caller passed one.
			holder.mIvEditName.setTag(department);
			holder.mTvPerPhone.setTag(department);
			if (phoneClick != null) {
				holder.mTvPerPhone.setOnClickListener(phoneClick);
			}
			if (editRemarkClick != null) {
				holder.mIvEditName.setOnClickListener(editRemarkClick);
			}

		}

		return convertView;
	}

	/**
	 * Holds the views of both blocks, because every row inflates both and getView toggles which
	 * one is visible.
	 */
	class ViewHolder {
		public RelativeLayout mRlTopLayout; // topLayout
		public LinearLayout mLlTop; // 布局
		public ImageView mIvHeadpic; // 头像
		public TextView mTvContent; // 描述
		public ImageView mIvSign;
		public View mView;

		public RelativeLayout mRlBelowLayout; // belowLayout
		public LinearLayout mLlHeadLayout; // 头部布局
		public ImageView mIvPerHeadpic; // 头像
		public TextView mTvPerNo; // 工号
		public TextView mTvPerName; // 姓名
		public TextView mTvPerRemark; // 备注
		public ImageView mIvEditName; // 编辑
		public TextView mTvPerPhone; // 电话号码
		public RelativeLayout mRlBelow;
	}
}
