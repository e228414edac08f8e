/*
 * Binds ItemGoHomeRouteBean entries to rows of item_lv_gohome, each with an avatar, a name and a
 * nested MylistView of the entry's path. On every bind, getView builds a fresh
 * ItemRouteChildAdapter over bean.getPath() and passes on the same route listener. As a result, a
 * click on any step in any row reaches the listener given to this adapter.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemGoHomeRouteBean;
import com.android.allin.diywidget.MylistView;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class ItemRouteMainAdapter extends BaseAdapter{

	private List<ItemGoHomeRouteBean> itemGoHomeRouteBean;
	private Activity context;
	private View.OnClickListener listenerForRoute;
	
	public ItemRouteMainAdapter(Activity context ,View.OnClickListener listenerForRoute,List<ItemGoHomeRouteBean> itemGoHomeRouteBean){
		
		this.context = context;
		this.listenerForRoute = listenerForRoute;
		this.itemGoHomeRouteBean = itemGoHomeRouteBean;
	}
	@Override
	public int getCount() {
		
		return itemGoHomeRouteBean.size();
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
		
		final ItemGoHomeRouteBean bean = itemGoHomeRouteBean.get(position);
		final ViewHolder holder;
		// A row is inflated anew when there is nothing to recycle or the avatar URL is blank. This
		// way, a recycled row's loaded avatar never shows on an entry without one.
		if(null == convertView || StringUtils.isBlank(bean.getHead_pic())){
			convertView = View.inflate(context, R.layout.item_lv_gohome, null);
			holder = new ViewHolder();
			holder.iv_headpic = (TextCircleView) convertView.findViewById(R.id.iv_headpic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.lv_mylistview = (MylistView) convertView.findViewById(R.id.lv_mylistview);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String head_pic = bean.getHead_pic();
		// When the avatar URL is blank, nothing is loaded; the row was freshly inflated above, so it
		// shows the default avatar.
		if(!StringUtils.isBlank(head_pic)){
			// The URL and the holder's TextCircleView go to AppClient, which is given the view to
			// put the bitmap on.
			AppClient.getNetBitmapForTextCircleView(head_pic, context, holder.iv_headpic);
		}
		holder.tv_name.setText(bean.getName());
		// A new child adapter is made on each bind, since a recycled holder's list view may still
		// hold another entry's path.
		ItemRouteChildAdapter adapter = new ItemRouteChildAdapter(context ,listenerForRoute ,bean.getPath());
		holder.lv_mylistview.setAdapter(adapter);
		return convertView;
	}

	class ViewHolder{
		public TextCircleView iv_headpic;
		public TextView tv_name;
		public MylistView lv_mylistview;
	}

}
