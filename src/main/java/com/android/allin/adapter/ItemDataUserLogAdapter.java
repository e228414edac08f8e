/*
 * Binds a list of ItemDataUserLog entries to rows inflated from R.layout.accum_head. Each entry
 * shows as either a month header or a day entry, decided by getIsMonth, and the other half of the
 * row is hidden. Rows are recycled through a ViewHolder kept as the view's tag. Because of that,
 * each bind resets colors, strike-through and visibility rather than relying on the inflated
 * defaults. setFontSize shrinks the value text as its string gets longer, and the star listener
 * given to the constructor is attached to every day row's star icon.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemDataUserLog;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.MathUtil;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class ItemDataUserLogAdapter extends BaseAdapter{

	/**
	 * The caller's list itself is kept, not copied, so getCount and getView read its current size
	 * and items.
	 */
	private List<ItemDataUserLog> listData;
	private Activity context;
	/**
	 * Shared by all rows and set again on each day-row bind.
	 */
	private View.OnClickListener starClickListener;

	public ItemDataUserLogAdapter(Activity context, List<ItemDataUserLog> listData, View.OnClickListener starClickListener){
		this.context = context;
		this.listData = listData;
		this.starClickListener = starClickListener;
	}

	/**
	 * Maps the value string's length to a text size in scaled pixels: under 3 chars gives 22, 3 to
	 * 5 gives 15, 6 to 9 gives 12, 10 to 14 gives 10, and 15 or more gives 8. For example,
	 * "1234.5" has length 6, so it gets 12.
	 */
	public void setFontSize(TextView tv_ricount, String value){

		if(3 > value.length()){
			tv_ricount.setTextSize(22);
		}else if(value.length() < 6){
			tv_ricount.setTextSize(15);
		}else if(value.length() < 10){
			tv_ricount.setTextSize(12);
		}else if(value.length() < 15){
			tv_ricount.setTextSize(10);
		}else{
			tv_ricount.setTextSize(8);
		}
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

	/**
	 * Reuses the passed view when there is one, otherwise inflates accum_head and caches its
	 * children. It then fills either the day half (rl_riqi) or the month half (rl_mooth).
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemDataUserLog itemDataUserLog = listData.get(position);
		final ViewHolder holder;
		if(view == null){

			holder = new ViewHolder();
			view = View.inflate(context, R.layout.accum_head, null);
			holder.iv_merge_right = (ImageView) view.findViewById(R.id.iv_merge_right);
			holder.iv_star = (ImageView) view.findViewById(R.id.iv_star);
			holder.tv_mooth = (TextView) view.findViewById(R.id.tv_mooth);
			holder.tv_totalcount = (TextView) view.findViewById(R.id.tv_totalcount);
			holder.tv_riqi = (TextView) view.findViewById(R.id.tv_riqi);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_ricount = (TextView) view.findViewById(R.id.tv_ricount);
			holder.tv_msg = (TextView) view.findViewById(R.id.tv_msg);
			holder.back_line = view.findViewById(R.id.back_line);
			holder.rl_mooth = (LinearLayout) view.findViewById(R.id.rl_mooth);
			holder.rl_riqi = (LinearLayout) view.findViewById(R.id.rl_riqi);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		//若不是月份显示item
		if(!itemDataUserLog.getIsMonth()){
			holder.rl_mooth.setVisibility(View.GONE);
			holder.rl_riqi.setVisibility(View.VISIBLE);
			// The bound log is set as tv_msg's tag on every bind, so a recycled row never carries
			// an earlier entry.
			holder.tv_msg.setTag(itemDataUserLog);
			// For deleted entries, all four day texts get the delete color and strike-through.
			// setFlags replaces the paint's whole flag set, and invalidate redraws the view with
			// it.
			if(itemDataUserLog.getDelete() != null && itemDataUserLog.getDelete()){
				holder.tv_msg.setTextColor(context.getResources().getColor(R.color.cumulate_delete));
				holder.tv_msg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_msg.invalidate();

				holder.tv_ricount.setTextColor(context.getResources().getColor(R.color.cumulate_delete));
				holder.tv_ricount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_ricount.invalidate();

				holder.tv_riqi.setTextColor(context.getResources().getColor(R.color.cumulate_delete));
				holder.tv_riqi.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_riqi.invalidate();

				holder.tv_time.setTextColor(context.getResources().getColor(R.color.cumulate_delete));
				holder.tv_time.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_time.invalidate();

			}else {
				// Non-deleted entries must clear strike-through, since a recycled row may have
				// shown a deleted one. The value color follows MathUtil.valueType: a result of 1
				// gives the up color, and any other result gives the down color.
				holder.tv_msg.setTextColor(context.getResources().getColor(R.color.cumulate_remark));
				holder.tv_msg.getPaint().setFlags(0);
				holder.tv_msg.invalidate();

				holder.tv_ricount.getPaint().setFlags(0);
				holder.tv_ricount.invalidate();
				if(1 == MathUtil.valueType(itemDataUserLog.getValue())) {
					holder.tv_ricount.setTextColor(context.getResources().getColor(R.color.cumulate_up));
				}else {
					holder.tv_ricount.setTextColor(context.getResources().getColor(R.color.cumulate_down));
				}

				holder.tv_riqi.setTextColor(context.getResources().getColor(R.color.cumulate_remark));
				holder.tv_riqi.getPaint().setFlags(0);
				holder.tv_riqi.invalidate();

				holder.tv_time.setTextColor(context.getResources().getColor(R.color.cumulate_remark));
				holder.tv_time.getPaint().setFlags(0);
				holder.tv_time.invalidate();
			}

			holder.tv_riqi.setText(itemDataUserLog.getDate());
			holder.tv_time.setText(itemDataUserLog.getTime());
			// Blank remarks are written as an empty string so that a recycled row's earlier remark
			// doesn't linger.
			if(StringUtils.isNotBlank(itemDataUserLog.getRemark())){
				holder.tv_msg.setText(itemDataUserLog.getRemark());
			}else{
				holder.tv_msg.setText("");
			}
			// A null merge flag counts as not merged, like getStar and getDelete. Merge takes
			// priority over star, so at most one icon shows.
			if(itemDataUserLog.getMerge() != null && itemDataUserLog.getMerge()){
				holder.iv_merge_right.setVisibility(View.VISIBLE);
				holder.iv_star.setVisibility(View.GONE);
			}else if(itemDataUserLog.getStar() != null && itemDataUserLog.getStar()){
				holder.iv_star.setVisibility(View.VISIBLE);
				holder.iv_merge_right.setVisibility(View.GONE);
			}else{
				holder.iv_merge_right.setVisibility(View.GONE);
				holder.iv_star.setVisibility(View.GONE);
			}
			holder.iv_star.setOnClickListener(starClickListener);
			// The size is chosen from the same string that is shown next, so a 12-character value
			// is drawn at size 10.
			setFontSize(holder.tv_ricount,itemDataUserLog.getValue());
			holder.tv_ricount.setText(itemDataUserLog.getValue());
		}else{
			holder.rl_mooth.setVisibility(View.VISIBLE);
			holder.rl_riqi.setVisibility(View.GONE);

			// Only the current month gets the login_text month color and an up or down total
			// color; other months draw both texts in cumulate_mooth.
			if(DateUtils.isCurrMooth(itemDataUserLog.getMonth())){
				holder.tv_mooth.setTextColor(context.getResources().getColor(R.color.login_text));
				if(1 == MathUtil.valueType(itemDataUserLog.getValue())) {
					holder.tv_totalcount.setTextColor(context.getResources().getColor(R.color.cumulate_up));
				}else {
					holder.tv_totalcount.setTextColor(context.getResources().getColor(R.color.cumulate_down));
				}
			}else{
				holder.tv_mooth.setTextColor(context.getResources().getColor(R.color.cumulate_mooth));
				holder.tv_totalcount.setTextColor(context.getResources().getColor(R.color.cumulate_mooth));
			}


			holder.tv_mooth.setText(itemDataUserLog.getMonth());

			holder.tv_totalcount.setText(itemDataUserLog.getValue());
		}
		// For a 5-entry list, only position 4 shows back_line; the other rows hide it so that
		// recycled views don't keep it.
		if(position == listData.size() - 1){
			holder.back_line.setVisibility(View.VISIBLE);
		}else{
			holder.back_line.setVisibility(View.GONE);
		}
		return view;
	}


	class ViewHolder{
		ImageView iv_merge_right;
		ImageView iv_star;
		TextView tv_mooth;
		TextView tv_totalcount;
		TextView tv_riqi;
		TextView tv_time;
		TextView tv_ricount;
		TextView tv_msg;
		View back_line;
		LinearLayout rl_mooth;
		LinearLayout rl_riqi;
	}

}
