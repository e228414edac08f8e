/*
 * Backs a RecyclerView of data rows. Each row shows a name, a numeric value, an avatar with a text
 * fallback and a toggle icon, all drawn from BackgroundDataBean.Results items held in one private
 * list. Callers change that list only through setData, addMoreItem, onRefreshData and onClearData,
 * and each of these then tells the view to redraw; onBindViewHolder reads the list by position.
 * Tapping the toggle icon hands the row's bean to BGDataListener.changeData, while row taps go to
 * one shared View.OnClickListener given at construction.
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
import com.android.allin.chatsingle.bean.BackgroundDataBean;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;

import java.util.ArrayList;
import java.util.List;

public class BGDataAdapter extends
		RecyclerView.Adapter<BGDataAdapter.ViewHolder> {
	/**
	 * The adapter owns this list and never replaces it; callers' elements are copied in with
	 * addAll, so later changes to the caller's own list are not seen.
	 */
	private List<BackgroundDataBean.Results> listDatas = new ArrayList<>();
	private Activity activity;
	private BGDataListener bgDataListener;
	private View.OnClickListener onItemClick;

	public BGDataAdapter(Activity activity, BGDataListener bgDataListener,
			View.OnClickListener onItemClick) {
		this.activity = activity;
		this.bgDataListener = bgDataListener;
		this.onItemClick = onItemClick;
	}

	/**
	 * Appends rather than replaces, exactly like addMoreItem; call onRefreshData to start from an
	 * empty list.
	 */
	public void setData(List<BackgroundDataBean.Results> list) {
		listDatas.addAll(list);
		notifyDataSetChanged();
	}

	public void addMoreItem(List<BackgroundDataBean.Results> list) {
		listDatas.addAll(list);
		notifyDataSetChanged();
	}

	public void onRefreshData(List<BackgroundDataBean.Results> list) {
		listDatas.clear();
		listDatas.addAll(list);
		notifyDataSetChanged();
	}

	public void onClearData() {
		listDatas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Redraws only the row at position, for a bean changed in place; the list itself is left as it
	 * is.
	 */
	public void upDateSendData(int position) {
		notifyItemChanged(position);
	}

	public void upDateSendData() {
		notifyDataSetChanged();
	}

	@Override
	public BGDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.adapter_bgdata, parent, false);
		BGDataAdapter.ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(BGDataAdapter.ViewHolder holder,
			final int position) {
		// A null name leaves the text view's current text untouched.
		if (listDatas.get(position).getItem_name() != null) {
			holder.tv_data_name.setText(listDatas.get(position).getItem_name());
		}
		// The bean is kept as the name view's tag so click code can reach the item from the view.
		holder.tv_data_name.setTag(listDatas.get(position));
		// -1 marks a missing value and is shown as "--"; any other number is printed as it is,
		// e.g. 42 becomes "42".
		if (listDatas.get(position).getItem_value() == -1) {
			holder.tv_data_num.setText("--");
		} else {
			holder.tv_data_num.setText(listDatas.get(position).getItem_value()
					+ "");
		}
		if (listDatas.get(position).getHead_pic() != null) {
			AppClient.getNetBitmapForTextCircleView(listDatas.get(position)
					.getHead_pic(), activity, holder.iv_head_pic);
			holder.iv_head_pic.setText(null);
		} else {
			// With no picture, the loader gets an empty address and the name is drawn inside the
			// circle instead.
			AppClient.getNetBitmapForTextCircleView("", activity,
					holder.iv_head_pic);
			holder.iv_head_pic.setText(listDatas.get(position).getItem_name(), 2);
		}
		// A null change type or "0" shows the unchanged icon; any other string, such as "1", shows
		// the changed icon.
		if (listDatas.get(position).getChangeType() == null
				|| listDatas.get(position).getChangeType().equals("0")) {
			holder.iv_change.setImageResource(R.drawable.icon_unchange_data);
		} else {
			holder.iv_change.setImageResource(R.drawable.icon_change_data);
		}
		holder.iv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up at click time, using the position captured when the row
				// was bound.
				bgDataListener.changeData(listDatas.get(position));
			}
		});

		// Every row shares one listener, which receives only the clicked rl_data view.
		holder.rl_data.setOnClickListener(onItemClick);
	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_change;
		TextCircleView iv_head_pic;
		TextView tv_data_name;
		TextView tv_data_num;
		RelativeLayout rl_data;

		public ViewHolder(View view) {
			super(view);
			iv_change = (ImageView) view.findViewById(R.id.iv_change);
			iv_head_pic = (TextCircleView) view.findViewById(R.id.iv_head_pic);
			tv_data_name = (TextView) view.findViewById(R.id.tv_data_name);
			tv_data_num = (TextView) view.findViewById(R.id.tv_data_num);
			rl_data = (RelativeLayout) view.findViewById(R.id.rl_data);
		}
	}

	public interface BGDataListener {
		public void changeData(BackgroundDataBean.Results data);
	}
}
