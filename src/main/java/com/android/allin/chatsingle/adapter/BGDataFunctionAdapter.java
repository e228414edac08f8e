/*
 * Draws the same row layout as BGDataAdapter, but for BackgroundDataTypeBean items, and reports
 * every tap by position to one BGDataFunctionListener: changeData for the toggle icon and
 * onClickData for the row. The adapter keeps its own list, filled through setData (append),
 * onRefreshData (replace) or onClearData (empty), and each of these redraws the whole list;
 * upDateSendData redraws a single row. No bean is attached to the views, so the receiver must map
 * the position back to its own data.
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
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;

import java.util.ArrayList;
import java.util.List;

public class BGDataFunctionAdapter extends
		RecyclerView.Adapter<BGDataFunctionAdapter.ViewHolder> {
	private List<BackgroundDataTypeBean> listDatas = new ArrayList<>();
	private Activity activity;
	private BGDataFunctionListener bgDataListener;

	public BGDataFunctionAdapter(Activity activity,
			BGDataFunctionListener bgDataListener) {
		this.activity = activity;
		this.bgDataListener = bgDataListener;
	}

	/**
	 * Appends to what is already shown; call onRefreshData instead to replace the contents.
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
	public BGDataFunctionAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.adapter_bgdata, parent, false);
		BGDataFunctionAdapter.ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(BGDataFunctionAdapter.ViewHolder holder,
			final int position) {
		// A null name leaves the text view's current text untouched.
		if (listDatas.get(position).getItemName() != null) {
			holder.tv_data_name.setText(listDatas.get(position).getItemName());
		}
		// A missing value here is null rather than -1; any other value is turned into text by
		// string concatenation.
		if (listDatas.get(position).getItemValue() == null) {
			holder.tv_data_num.setText("--");
		} else {
			holder.tv_data_num.setText(listDatas.get(position).getItemValue()
					+ "");
		}
		// A picture address loads the image and clears any text. Without one, the loader gets an
		// empty address and the name is drawn in the circle instead.
		if (listDatas.get(position).getHead_pic() != null) {
			AppClient.getNetBitmapForTextCircleView(listDatas.get(position)
					.getHead_pic(), activity, holder.iv_head_pic);
			holder.iv_head_pic.setText(null);
		} else {
			AppClient.getNetBitmapForTextCircleView("", activity,
					holder.iv_head_pic);
			holder.iv_head_pic.setText(listDatas.get(position).getItemName(), 2);
		}
		// A true status shows the changed icon and false shows the unchanged one, the reverse of
		// how BGDataAdapter reads its change type.
		if (listDatas.get(position).getStatus()) {
			holder.iv_change.setImageResource(R.drawable.icon_change_data);
		} else {
			holder.iv_change.setImageResource(R.drawable.icon_unchange_data);
		}
		// Both listeners pass the position captured at bind time, not the bean, so the receiver
		// resolves it against its own data.
		holder.iv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgDataListener.changeData(position);
			}
		});

		holder.rl_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgDataListener.onClickData(position);
			}
		});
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

	public interface BGDataFunctionListener {
		public void changeData(int position);

		public void onClickData(int position);
	}
}
