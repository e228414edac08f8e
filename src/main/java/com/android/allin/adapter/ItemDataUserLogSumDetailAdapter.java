/*
 * Binds ItemDataUserLog entries to rows of item_item_data_user_log_sum_detail, where each row is a
 * month header with a total or a day entry with date, time, value and remark. getView reuses rows
 * through a ViewHolder tag and picks the half to show from getIsMonth. Every style it touches is
 * set on both sides of each branch, because a recycled row may come from an entry of the other
 * kind or a different deleted state.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemDataUserLog;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.MathUtil;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class ItemDataUserLogSumDetailAdapter extends BaseAdapter{

	private List<ItemDataUserLog> listData;
	private Activity context;

	public ItemDataUserLogSumDetailAdapter(Activity context, List<ItemDataUserLog> listData){
		this.context = context;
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
	public View getView(int position, View view, ViewGroup parent) {
		ItemDataUserLog itemDataUserLog = listData.get(position);
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_item_data_user_log_sum_detail, null);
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
		} else {
			holder = (ViewHolder) view.getTag();
		}
		//若不是月份显示item
		if(!itemDataUserLog.getIsMonth()){
			holder.rl_mooth.setVisibility(View.GONE);
			holder.rl_riqi.setVisibility(View.VISIBLE);
			// For deleted entries, all four day texts get the delete color and strike-through, and
			// invalidate makes each view redraw with the new paint flags.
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
				// Setting the flags to 0 undoes strike-through left from a deleted entry on a
				// reused row. The value's color comes from MathUtil.valueType, where 1 gives the
				// up color and any other result gives the down color.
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
			// Writing an empty string for a blank remark keeps a recycled row from showing the
			// previous entry's remark.
			if(StringUtils.isNotBlank(itemDataUserLog.getRemark())){
				holder.tv_msg.setText(itemDataUserLog.getRemark());
			}else{
				holder.tv_msg.setText("");
			}
			holder.tv_ricount.setText(itemDataUserLog.getValue());
		}else{
			holder.rl_mooth.setVisibility(View.VISIBLE);
			holder.rl_riqi.setVisibility(View.GONE);
			// Only the current month gets the login_text label and an up or down total color; any
			// other month draws label and total in cumulate_mooth, whatever the value.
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
		// back_line shows only under the last entry: with 4 entries, position 3 shows it and
		// positions 0 to 2 hide it.
		if(position == listData.size() - 1){
			holder.back_line.setVisibility(View.VISIBLE);
		}else{
			holder.back_line.setVisibility(View.GONE);
		}
		return view;
	}


	class ViewHolder{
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
