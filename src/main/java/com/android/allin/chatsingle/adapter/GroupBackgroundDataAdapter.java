/*
 * Lists BackgroundDataTypeBean items in a RecyclerView using the item_bg_data layout. Each row
 * shows a name, a value, an avatar and a coloured tag for the kind of data source. The private
 * list is filled through setData (append), onRefreshData (replace) or onClearData (empty); each of
 * these redraws the whole list, while upDateSendData redraws a single row. Row taps go to the
 * View.OnClickListener given at construction, which receives the clicked row view, and the bean is
 * attached to the name view's tag.
 */
package com.android.allin.chatsingle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.chatsingle.bean.BackgroundDataTypeBean;
import com.android.allin.net.AppClient;

import java.util.ArrayList;
import java.util.List;

public class GroupBackgroundDataAdapter extends
		RecyclerView.Adapter<GroupBackgroundDataAdapter.ViewHolder> {
	private List<BackgroundDataTypeBean> listDatas = new ArrayList<>();
	private Activity activity;
	private GroupBackgroundDataListener bgDataListener;
	/**
	 * One instance is shared by every row and set on each rl_data when the row is bound.
	 */
	private View.OnClickListener onItemClick;

	public GroupBackgroundDataAdapter(Activity activity,
			GroupBackgroundDataListener bgDataListener,
			View.OnClickListener onItemClick) {
		this.activity = activity;
		this.bgDataListener = bgDataListener;
		this.onItemClick = onItemClick;
	}

	/**
	 * Appends to the current contents; use onRefreshData to replace them.
	 */
	public void setData(List<BackgroundDataTypeBean> list) {
		listDatas.addAll(list);
		notifyDataSetChanged();
	}

	public void onRefreshData(List<BackgroundDataTypeBean> list) {
		listDatas.clear();
		listDatas.addAll(list);
		notifyDataSetChanged();
	}

	public void onClearData() {
		listDatas.clear();
		notifyDataSetChanged();
	}

	public void upDateSendData(int position) {
		notifyItemChanged(position);
	}

	@Override
	public GroupBackgroundDataAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_bg_data, parent, false);
		GroupBackgroundDataAdapter.ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(GroupBackgroundDataAdapter.ViewHolder holder,
			final int position) {
		holder.tv_data_name.setText(listDatas.get(position).getItemName());
		// The row's bean is stored as the name view's tag so click code can get the item from the
		// view.
		holder.tv_data_name.setTag(listDatas.get(position));
		// A null value and the literal text "null" both count as missing and show "--".
		if (listDatas.get(position).getItemValue() == null
				|| "null".equals(listDatas.get(position).getItemValue())) {
			holder.tv_data_num.setText("--");
		} else {
			holder.tv_data_num.setText(listDatas.get(position).getItemValue()
					+ "");
		}
		// With no picture address nothing is loaded, so the image view keeps whatever it showed
		// from an earlier binding.
		if (listDatas.get(position).getHead_pic() != null) {
			AppClient.getNetBitmapForChat(listDatas.get(position).getHead_pic(),
					holder.iv_head_pic);
		}
		// Source codes 0 to 4 each set a label string and a background, and only code 1 uses the
		// orange background. Any other code leaves both the label and the background as they were.
		switch (listDatas.get(position).getData_source()) {
		case 0:// 手工指标
			holder.tv_data_type.setText(activity.getResources().getString(R.string.handwork_index));
			holder.tv_data_type.setBackgroundResource(R.drawable.rectangle_green_two_border_radius);
			break;
		case 1:// 共享指标 有橙色标志
			holder.tv_data_type.setText(activity.getResources().getString(R.string.share_index));
			holder.tv_data_type.setBackgroundResource(R.drawable.rectangle_orange_two_border_radius);
			break;
		case 2:// 公式计算
			holder.tv_data_type.setText(activity.getResources().getString(R.string.formula_index));
			holder.tv_data_type.setBackgroundResource(R.drawable.rectangle_green_two_border_radius);
			break;
		case 3:// 汇率指标
			holder.tv_data_type.setText(activity.getResources().getString(R.string.exchange_rate_index));
			holder.tv_data_type.setBackgroundResource(R.drawable.rectangle_green_two_border_radius);
			break;
		case 4:// 垦荒指标
			holder.tv_data_type.setText(activity.getResources().getString(R.string.collect_index));
			holder.tv_data_type.setBackgroundResource(R.drawable.rectangle_green_two_border_radius);
			break;
		default:
			break;
		}

		// Every row passes only its clicked view to the same listener.
		holder.rl_data.setOnClickListener(onItemClick);
	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_data_type;
		ImageView iv_head_pic;
		TextView tv_data_name;
		TextView tv_data_num;
		RelativeLayout rl_data;

		public ViewHolder(View view) {
			super(view);
			tv_data_type = (TextView) view.findViewById(R.id.tv_data_type);
			iv_head_pic = (ImageView) view.findViewById(R.id.iv_head_pic);
			tv_data_name = (TextView) view.findViewById(R.id.tv_data_name);
			tv_data_num = (TextView) view.findViewById(R.id.tv_data_num);
			rl_data = (RelativeLayout) view.findViewById(R.id.rl_data);
		}
	}

	public interface GroupBackgroundDataListener {
		public void onClickData(int pos);
	}
}
