/*
 * Shows each CompanyMemberTitleBean name from item_titleforlist: the last entry appears alone in
 * tv_aname, and every earlier entry appears in tv_bname followed by the symbol view. Rows are
 * reused through a ViewHolder kept in the tag.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.CompanyMemberTitleBean;

import java.util.List;

public class CompanyMemberTitleAdapter extends BaseAdapter {
	private Activity conetxt;
	private List<CompanyMemberTitleBean> listData;

	public CompanyMemberTitleAdapter(Activity conetxt, List<CompanyMemberTitleBean> listData) {
		this.conetxt = conetxt;
		this.listData = listData;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(conetxt, R.layout.item_titleforlist, null);
			holder = new ViewHolder();
			holder.tv_aname = (TextView) convertView.findViewById(R.id.tv_aname);
			holder.tv_bname = (TextView) convertView.findViewById(R.id.tv_bname);
			holder.tv_symbol = (TextView) convertView.findViewById(R.id.tv_symbol);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CompanyMemberTitleBean bean = listData.get(position);
		// With three beans, positions 0 and 1 show tv_bname plus the symbol and position 2 shows
		// only tv_aname. Each branch sets the visibility of all three views, so a recycled row
		// switches cleanly between the two forms.
		if (position == listData.size() - 1) {
			holder.tv_aname.setVisibility(View.VISIBLE);
			holder.tv_bname.setVisibility(View.GONE);
			holder.tv_symbol.setVisibility(View.GONE);
			holder.tv_aname.setText(bean.getName());

		} else {
			holder.tv_bname.setVisibility(View.VISIBLE);
			holder.tv_aname.setVisibility(View.GONE);
			holder.tv_symbol.setVisibility(View.VISIBLE);
			holder.tv_bname.setText(bean.getName());
		}
		return convertView;
	}

	/**
	 * Caches the two name views and the symbol view of a row.
	 */
	class ViewHolder {
		public TextView tv_aname;
		public TextView tv_bname;
		public TextView tv_symbol;

	}
}
