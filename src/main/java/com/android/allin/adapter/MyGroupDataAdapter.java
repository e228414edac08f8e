/*
 * Fills a grid of group cells from GroupDataBeanForGrid beans, reusing cells through a ViewHolder
 * tag. A type of null or "3" gives a member cell with avatar and name. "1" and "2" give the add
 * and remove action cells, which have no name. The delete flag, set through setDelete, shows a
 * delete badge on member cells other than the current user's. Each cell's bean is stored as the
 * avatar's tag so click handling can tell member and action cells apart.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.GroupDataBeanForGrid;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.net.AppClient;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class MyGroupDataAdapter extends BaseAdapter {

	private List<GroupDataBeanForGrid> listData;
	private Context context;
	private boolean delete = false;

	public MyGroupDataAdapter(Context yourOwnerActivity,
			List<GroupDataBeanForGrid> listData) {
		this.context = yourOwnerActivity;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = View.inflate(context,
					R.layout.item_gridview_groupdata, null);
			holder = new ViewHolder();
			holder.iv_headpic = (CircleImageView) contentView
					.findViewById(R.id.iv_headpic);
			holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
			holder.iv_deleteper = (ImageView) contentView
					.findViewById(R.id.iv_deleteper);
			contentView.setTag(holder);
		} else {

			holder = (ViewHolder) contentView.getTag();

		}
		GroupDataBeanForGrid bean = listData.get(position);
		// Hidden first on every bind so a recycled cell never keeps a badge. Only the member
		// branch below can show it again.
		holder.iv_deleteper.setVisibility(View.GONE);
		if (bean.getType() == null || "3".equals(bean.getType())) {
			holder.iv_headpic.setTag(bean);
			String head_pic = bean.getHead_pic();
			// A blank picture URL falls back to a local drawable instead of a network load.
			if (StringUtils.isBlank(head_pic)) {
				// 默认头像
				holder.iv_headpic.setImageResource(R.drawable.icon_center_back);
			} else {
				AppClient.getNetBitmap(head_pic, holder.iv_headpic);
			}
			holder.tv_name.setText(bean.getName());
			// The badge needs both delete mode and a user id different from the current user's. In
			// delete mode, the current user's own cell therefore never shows a badge.
			if (delete && !AppContext.getInstance().getUser_id()
					.equals(bean.getUserid())) {
				holder.iv_deleteper.setVisibility(View.VISIBLE);
			}
		} else if ("1".equals(bean.getType())) {
			holder.iv_headpic.setImageResource(R.drawable.icon_addperson_up);
			holder.tv_name.setText("");
		} else if ("2".equals(bean.getType())) {
			holder.iv_headpic.setImageResource(R.drawable.icon_deleteperson_up);
			holder.tv_name.setText("");
		}
		// Set for every type, action cells included, so a handler reading the tag gets the bean
		// and can check its type.
		holder.iv_headpic.setTag(bean);
		return contentView;
	}

	class ViewHolder {
		public CircleImageView iv_headpic;
		public ImageView iv_deleteper;
		public TextView tv_name;
	}

	public boolean isDelete() {
		return delete;
	}

	/**
	 * Changes only the flag. Badges update when cells are bound again.
	 */
	public void setDelete(boolean delete) {
		this.delete = delete;
	}

}
