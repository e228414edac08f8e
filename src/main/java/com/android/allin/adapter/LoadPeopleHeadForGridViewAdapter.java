/*
 * Fills a grid with the head pictures of PraisePeople entries, one cell per entry. Each cell is
 * inflated from the peoplepraise layout and recycled through a ListItems holder kept as the view
 * tag. Each bind passes the entry's head_url and the cached ImageView to AppClient.getNetBitmap.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.allin.R;
import com.android.allin.bean.PraisePeople;
import com.android.allin.net.AppClient;

import java.util.List;

public class LoadPeopleHeadForGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<PraisePeople> listNotePraise;

	public LoadPeopleHeadForGridViewAdapter(Context context, List<PraisePeople> listNotePraise) {
		this.context = context;
		this.listNotePraise = listNotePraise;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly and the constructor
		// stores the reference as given.
		return listNotePraise.size();
	}

	static class ListItems {
		public ImageView imageView;
	}

	@Override
	public Object getItem(int position) {

		return listNotePraise.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItems holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.peoplepraise, null);
			holder = new ListItems();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_grid_image);

			convertView.setTag(holder);
		} else {
			holder = (ListItems) convertView.getTag();
		}

		AppClient.getNetBitmap(listNotePraise.get(position).getHead_url(),
				holder.imageView);
		return convertView;
	}
}
