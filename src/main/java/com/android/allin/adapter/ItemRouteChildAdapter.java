/*
 * Binds one route's steps, a list of RouteBean, to rows of item_item_gohome, styling each row as
 * the first, a middle or the last step. Four dot images and a direction icon draw the connector
 * between rows. Each step's name text holds its bean as a tag and gets the shared route listener,
 * so the clicked view leads that listener to the bean.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.RouteBean;

import java.util.List;

public class ItemRouteChildAdapter extends BaseAdapter{

	/**
	 * The caller's list is held by reference; it is read by position on every getCount and
	 * getView.
	 */
	private List<RouteBean> list;
	private Activity context;
	private View.OnClickListener listenerForRoute;

	public ItemRouteChildAdapter(Activity context,View.OnClickListener listenerForRoute, List<RouteBean> path){
		this.list = path;
		this.context = context;
		this.listenerForRoute = listenerForRoute;
	}
	@Override
	public int getCount() {

		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		final RouteBean bean = list.get(position);
		final ViewHolder holder;
		if(null == convertView) {
			convertView = View.inflate(context, R.layout.item_item_gohome, null);
			holder = new ViewHolder();
			holder.dian1 = (ImageView) convertView.findViewById(R.id.dian1);
			holder.dian2 = (ImageView) convertView.findViewById(R.id.dian2);
			holder.dian3 = (ImageView) convertView.findViewById(R.id.dian3);
			holder.dian4 = (ImageView) convertView.findViewById(R.id.dian4);
			holder.iv_zouxiang = (ImageView) convertView.findViewById(R.id.iv_zouxiang);
			holder.tv_lujing = (TextView) convertView.findViewById(R.id.tv_lujing);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The first step hides the upper two dots and uses the huang drawables. INVISIBLE keeps
		// the dots' space, so the row's layout doesn't shift. With 3 steps, position 0 is first, 2
		// is last and 1 is middle. A single step takes only this branch, because 0 is checked
		// before size minus 1.
		if(0 == position){
			holder.dian1.setVisibility(View.INVISIBLE);
			holder.dian2.setVisibility(View.INVISIBLE);
			holder.dian3.setVisibility(View.VISIBLE);
			holder.dian4.setVisibility(View.VISIBLE);
			holder.iv_zouxiang.setImageResource(R.drawable.zouxiang_huang);
			holder.tv_lujing.setBackgroundResource(R.drawable.lujing_huang);
		}else if((list.size() -1) == position){
			// The last step hides the lower two dots and uses the hui drawables.
			holder.dian1.setVisibility(View.VISIBLE);
			holder.dian2.setVisibility(View.VISIBLE);
			holder.dian3.setVisibility(View.INVISIBLE);
			holder.dian4.setVisibility(View.INVISIBLE);
			holder.iv_zouxiang.setImageResource(R.drawable.zouxiang_hui);
			holder.tv_lujing.setBackgroundResource(R.drawable.lujing_hui);
		}else{

			// Middle steps show all four dots with the lv drawables; every branch sets all six
			// views so that recycled rows are fully restyled.
			holder.dian1.setVisibility(View.VISIBLE);
			holder.dian2.setVisibility(View.VISIBLE);
			holder.dian3.setVisibility(View.VISIBLE);
			holder.dian4.setVisibility(View.VISIBLE);
			holder.tv_lujing.setBackgroundResource(R.drawable.lujing_lv);
			holder.iv_zouxiang.setImageResource(R.drawable.zouxiang_lv);
		}
		holder.tv_lujing.setText(bean.getName());
		// The tag is replaced on each bind, so a reused row always reports its current bean to the
		// listener.
		holder.tv_lujing.setTag(bean);
		holder.tv_lujing.setOnClickListener(listenerForRoute);
		return convertView;
	}

	class ViewHolder{
		public ImageView dian1;
		public ImageView dian2;
		public ImageView dian3;
		public ImageView dian4;
		public ImageView iv_zouxiang;
		public TextView tv_lujing;
	}
}
