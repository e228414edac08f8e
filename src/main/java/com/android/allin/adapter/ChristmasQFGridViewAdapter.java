/*
 * Binds a ranked list of TiHeUserInfo entries to grid cells inflated from the layout id given to
 * the constructor. Each cell shows the user's head picture, value, name and rank. The rank is
 * derived from list position, so the list must already be in ranking order, and the first three
 * positions also get a medal background. All head pictures load through the one MyImageLoad built
 * in the constructor.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ItemAssist;
import com.android.allin.bean.TiHeUserInfo;
import com.android.allin.utils.MyImageLoad;

import java.util.List;

/**
 * 
 * 圣诞大赛的 gridView 适配器
 *	
 */
public class ChristmasQFGridViewAdapter extends BaseAdapter {

	private List<TiHeUserInfo> dataList;

	private Context context;

	/** item布局文件 */
	private int resource;

	/** 装载数据的容器 */
	private LayoutInflater listContainer;

	private MyImageLoad myImageLoad;

	public ChristmasQFGridViewAdapter(Context context,
			List<TiHeUserInfo> dataList, int resource) {
		this.listContainer = LayoutInflater.from(context);
		this.context = context;
		this.resource = resource;
		this.dataList = dataList;
		// The loader receives the upload_head resource both as a decoded bitmap and as a drawable.
		// It is created once and shared by every cell.
		myImageLoad = new MyImageLoad(context, BitmapFactory.decodeResource(
				context.getResources(), R.drawable.upload_head), context
				.getResources().getDrawable(R.drawable.upload_head));
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {

		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TiHeUserInfo tiHeUserInfo = dataList.get(position);
		HolderView holderView = null;

		// 装载布局文件
		if (convertView == null) {
			convertView = listContainer.inflate(resource, null);

			holderView = new HolderView();
			holderView.iv_ti_he_headpic = (ImageView) convertView
					.findViewById(R.id.iv_ti_he_headpic);
			holderView.tv_tihe_data = (TextView) convertView
					.findViewById(R.id.tv_tihe_data);
			holderView.tv_area_name = (TextView) convertView
					.findViewById(R.id.tv_area_name);
			holderView.tv_ranking = (TextView) convertView
					.findViewById(R.id.tv_ranking);
			holderView.iv_ranking = (ImageView) convertView
					.findViewById(R.id.iv_ranking);
			holderView.rv_head_info = (RelativeLayout) convertView.findViewById(R.id.rv_head_info);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// The item is tagged before the null check, so a null entry leaves a null tag rather than
		// the entry from a recycled cell.
		holderView.tv_area_name.setTag(tiHeUserInfo);

		if (tiHeUserInfo != null) {
			// 获取头像
			myImageLoad.loadBitmap(tiHeUserInfo.getHead_pic(),
					holderView.iv_ti_he_headpic);
			// The value is shown followed by a fixed unit suffix.
			holderView.tv_tihe_data.setText(tiHeUserInfo.getValue() + "/盒");
			holderView.tv_area_name.setText(tiHeUserInfo.getName());
			// Ranks are one-based: position 0 shows 1 and position 4 shows 5.
			holderView.tv_ranking.setText(""+(position+1));
			// Positions 0, 1 and 2 get the first, second and third medal backgrounds. Every other
			// cell hides the badge explicitly, because a recycled cell may still be showing one.
			if (position == 0 || position == 1 || position == 2) {
				holderView.iv_ranking.clearAnimation();
				holderView.iv_ranking.setVisibility(View.VISIBLE);
				if (position == 0) {
					holderView.iv_ranking.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ranking_first_bg));
				}
				if (position == 1) {
					holderView.iv_ranking.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ranking_second_bg));
				}
				if (position == 2) {
					holderView.iv_ranking.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ranking_third_bg));
				}
			}else {
				holderView.iv_ranking.clearAnimation();
				holderView.iv_ranking.setVisibility(View.GONE);
				
			}
		}

		return convertView;
	}

	/**
	 * Holds a cell's subviews in the cell's tag, so recycled cells skip the lookups.
	 */
	class HolderView {

		public ImageView iv_ti_he_headpic;
		public TextView tv_tihe_data;
		public TextView tv_area_name ;
		public TextView tv_ranking;
		public ImageView iv_ranking;
		public RelativeLayout rv_head_info;

	}

	private AppContext appContext = AppContext.getInstance();

	private View.OnClickListener head_picOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String user_id = (String) v.getTag();
			ItemAssist itemAssist = new ItemAssist();
			itemAssist.setItemid(user_id);
		}
	};
}
