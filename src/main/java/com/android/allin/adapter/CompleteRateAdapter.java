/*
 * Binds CompleteRatesBean entries as rows of a ranked table inflated from complete_rate_adapter.
 * The header block is visible only on position 0, and its three column captions come from each
 * bean's column names, with the unit appended in parentheses when it is not blank. Every row shows
 * its 1-based rank, its area and the three column values. Unlike the other adapters, getItem
 * returns the bean and getItemId returns the position.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.CompleteRatesBean;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class CompleteRateAdapter extends BaseAdapter {

	private Context mContext;
	private List<CompleteRatesBean> mListData;

	public CompleteRateAdapter(Context context, List<CompleteRatesBean> listData) {
		this.mContext = context;
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself; this throws for a position outside the list.
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHower hower = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.complete_rate_adapter,
					null);
			hower = new ViewHower();
			hower.com_rate_title = (LinearLayout) convertView.findViewById(R.id.com_rate_title);
			hower.ranking_name = (TextView) convertView.findViewById(R.id.ranking_name);
			hower.rate_country = (TextView) convertView.findViewById(R.id.rate_country);
			hower.month_plan = (TextView) convertView.findViewById(R.id.month_plan);
			hower.rate_sales = (TextView) convertView.findViewById(R.id.rate_sales);
			hower.tv_complete_rate = (TextView) convertView.findViewById(R.id.tv_complete_rate);
			hower.ranking_name_data = (TextView) convertView.findViewById(R.id.ranking_name_data);
			hower.rate_country_data = (TextView) convertView.findViewById(R.id.rate_country_data);
			hower.month_plan_data = (TextView) convertView.findViewById(R.id.month_plan_data);
			hower.rate_sales_data = (TextView) convertView.findViewById(R.id.rate_sales_data);
			hower.tv_complete_rate_data = (TextView) convertView
					.findViewById(R.id.tv_complete_rate_data);
			convertView.setTag(hower);
		} else {
			hower = (ViewHower) convertView.getTag();
		}
		// A null entry skips all binding, so a recycled row keeps the previous bean's text and
		// header visibility.
		CompleteRatesBean crb = mListData.get(position);
		if (crb != null) {
			// Any animation on the header is cleared before its visibility changes. The header is
			// shown on the first row only, so the column captions appear once, at the top.
			if (position == 0) {
				hower.com_rate_title.clearAnimation();
				hower.com_rate_title.setVisibility(View.VISIBLE);
			} else {
				hower.com_rate_title.clearAnimation();
				hower.com_rate_title.setVisibility(View.GONE);
			}
			// A caption is built as name plus unit in parentheses, for example "Sales" with
			// "units" gives "Sales(units)", and a blank unit leaves just the name. Captions are
			// set on every row, but they are visible only on position 0.
			if (StringUtils.isNotBlank(crb.getFirstColumnUnit())) {
				hower.month_plan
						.setText(crb.getFirstColumnName() + "(" + crb.getFirstColumnUnit() + ")");
			} else {
				hower.month_plan.setText(crb.getFirstColumnName());
			}
			if (StringUtils.isNotBlank(crb.getSecondColumnUnit())) {
				hower.rate_sales
						.setText(crb.getSecondColumnName() + "(" + crb.getSecondColumnUnit() + ")");
			} else {
				hower.rate_sales.setText(crb.getSecondColumnName());
			}
			if (StringUtils.isNotBlank(crb.getThreeColumnUnit())) {
				hower.tv_complete_rate
						.setText(crb.getThreeColumnName() + "(" + crb.getThreeColumnUnit() + ")");
			} else {
				hower.tv_complete_rate.setText(crb.getThreeColumnName());
			}
			// The rank comes from list order, not from any bean field: position 0 shows "1" and
			// position 4 shows "5".
			hower.ranking_name_data.setText((position + 1) + "");
			hower.rate_country_data.setText(crb.getArea());
			hower.month_plan_data.setText(crb.getFirstColumnValue());
			hower.rate_sales_data.setText(crb.getSecondColumnValue());
			hower.tv_complete_rate_data.setText(crb.getThreeColumnValue());
		}
		return convertView;
	}

	/**
	 * Caches the header captions and the data cells of a row.
	 */
	class ViewHower {
		LinearLayout com_rate_title;
		TextView ranking_name;
		TextView rate_country;
		TextView month_plan;
		TextView rate_sales;
		TextView tv_complete_rate;
		TextView ranking_name_data;
		TextView rate_country_data;
		TextView month_plan_data;
		TextView rate_sales_data;
		TextView tv_complete_rate_data;
	}

}
