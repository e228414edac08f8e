/*
 * Fills a ListView with form field search results, one row per ItemAssist from the caller's list.
 * getView reuses a cached ViewHolder from the row's tag, then sets the title, the value block and
 * a type icon chosen from data_type. Only rows that have a value are clickable: the value block
 * gets the item as its tag and the detail listener given to the constructor.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemAssist;

import java.util.List;

public class NewFormDataSearchAdapter extends BaseAdapter {

	private List<ItemAssist> listData;

	private Activity context;

	private View.OnClickListener detaileClick;

	public NewFormDataSearchAdapter(Activity baseActivity, List<ItemAssist> list, View.OnClickListener detaileClick) {
		this.context = baseActivity;
		this.listData = list;
		this.detaileClick = detaileClick;
	}

	@Override
	public int getCount() {
		return listData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {// 此函数为一个重写函数，它的作用是在生成每一行的显示内容时同时设置了它们点击时的事件
		ViewHolder holder = null;
		ItemAssist itemAssist = listData.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_new_search_formdata, null);
			holder = new ViewHolder();
			holder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
			holder.tv_text_detail = (TextView) convertView.findViewById(R.id.tv_text_detail);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null name is shown as empty text, so a recycled row does not keep the previous title.
		if (itemAssist.getItemName() != null) {
			holder.tv_title.setText(itemAssist.getItemName());
		} else {
			holder.tv_title.setText("");
		}
		// With no value the block is hidden. Its earlier tag and listener stay on it, but a GONE
		// view receives no clicks.
		if (itemAssist.getItemNameValue() != null) {
			holder.tv_text_detail.setText(itemAssist.getItemNameValue());
			holder.rl2.setVisibility(View.VISIBLE);
			holder.rl2.setTag(itemAssist);
			holder.rl2.setOnClickListener(detaileClick);
		} else {
			holder.tv_text_detail.setText("");
			holder.rl2.setVisibility(View.GONE);
		}

		// Types 0, 1, 7 and 9 share the text icon, and each other type has its own. A type outside
		// 0 to 13 sets nothing, so the recycled icon stays.
		switch (itemAssist.getData_type()) {
			case 0:
				holder.iv_logo.setImageResource(R.mipmap.form_wenben);
				//文本
				break;
			case 1:
				holder.iv_logo.setImageResource(R.mipmap.form_wenben);
				//多行文本
				break;
			case 2:
				holder.iv_logo.setImageResource(R.mipmap.form_zhengshu);
				//整数
				break;
			case 3:
				holder.iv_logo.setImageResource(R.mipmap.form_shuzhi);
				//数值
				break;
			case 4:
				holder.iv_logo.setImageResource(R.mipmap.form_riqi);
				//日期
				break;
			case 5:
				holder.iv_logo.setImageResource(R.mipmap.form_shijianchuo);
				//时间戳
				break;
			case 6:
				holder.iv_logo.setImageResource(R.mipmap.form_zidian);
				//字典
				break;
			case 7:
				holder.iv_logo.setImageResource(R.mipmap.form_wenben);
				break;
			case 8:
				holder.iv_logo.setImageResource(R.mipmap.form_ditu);
				//地图
				break;
			case 9:
				holder.iv_logo.setImageResource(R.mipmap.form_wenben);
				break;
			case 10:
				holder.iv_logo.setImageResource(R.mipmap.form_tupian);
				//图片
				break;
			case 11:
				holder.iv_logo.setImageResource(R.mipmap.form_zu);
				break;
			case 12:
				holder.iv_logo.setImageResource(R.mipmap.form_attachment);
				//附件
				break;
			case 13:
				holder.iv_logo.setImageResource(R.mipmap.form_flow_number);
				//流水号
				break;
		}
		// The item is also kept on the title as a tag, for code that reads it from there.
		holder.tv_title.setTag(itemAssist);
		return convertView;

	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public RelativeLayout rl2;
		public TextView tv_title;
		public TextView tv_text_detail;
		public ImageView iv_logo;

	}

}
