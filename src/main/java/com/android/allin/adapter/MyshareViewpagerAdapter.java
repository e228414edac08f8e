/*
 * Fills list rows with shared items from the list passed in, which the adapter keeps by reference.
 * getView inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and
 * takes them back from the tag when a row is reused. Each call then rewrites the fields it
 * controls, so a recycled row does not show the previous item's data. The item itself is set as
 * the content text view's tag, so click code elsewhere can read it back.
 */
package com.android.allin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.MyShareViewPagerBean;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.personui.MyDataActivity;

import java.util.List;

public class MyshareViewpagerAdapter extends BaseAdapter{

	private List<MyShareViewPagerBean> list;

	private MyDataActivity context;

	public MyshareViewpagerAdapter(MyDataActivity context, List<MyShareViewPagerBean> myShare) {
		this.context = context;
		this.list = myShare;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = View.inflate(context, R.layout.item_myfollow, null);
			holder = new ViewHolder();
			holder.iv_headpic = (TextCircleView) convertView.findViewById(R.id.iv_headpic);// 头像
			holder.iv_morenews = (ImageView) convertView.findViewById(R.id.iv_morenews);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_icon_num = (TextView) convertView.findViewById(R.id.tv_icon_num);// 指数数字
			holder.tv_icon_sign = (TextView) convertView.findViewById(R.id.tv_icon_sign);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyShareViewPagerBean folderBean = list.get(position);
		String typeString = "";
		int target = folderBean.getSource_type();// 分享类型 1为指数，3为定制

		// Type 1 shows the item's value and hides the more icon, and type 3 does the opposite. Any
		// other type sets an empty label but leaves both views as the recycled row last had them.
		if (target == 1) {
			typeString="指数";
			holder.tv_icon_num.setVisibility(View.VISIBLE);
			holder.iv_morenews.setVisibility(View.GONE);
			// A missing item data object shows empty text, so a reused row does not keep the
			// previous item's number.
			if(folderBean.getItemData()!=null){
				holder.tv_icon_num.setText(folderBean.getItemData().getItem_value());
			}else{
				holder.tv_icon_num.setText("");
			}
		} else if (target == 3) {// 定制
			typeString="定制";
			holder.tv_icon_num.setVisibility(View.GONE);
			holder.iv_morenews.setVisibility(View.VISIBLE);
		}
		holder.tv_icon_sign.setText(typeString);
		// Each branch clears the other avatar form, image or text, because a reused row may still
		// hold the one the previous item used.
		if (folderBean.getHead_pic() != null) {
			AppClient.getNetBitmapForTextCircleView(folderBean.getHead_pic(), context, holder.iv_headpic);
			holder.iv_headpic.setText(null);
		} else {
			holder.iv_headpic.setText(folderBean.getSharer(), 2);
			holder.iv_headpic.setImageDrawable(null);
		}

		holder.tv_content.setText(folderBean.getName());
		holder.tv_content.setTag(folderBean);
		return convertView;
	}

	class ViewHolder {
		public TextCircleView iv_headpic;
		public TextView tv_content;
		public TextView tv_icon_num;
		public TextView tv_icon_sign;
		public ImageView iv_morenews;
	}

}
