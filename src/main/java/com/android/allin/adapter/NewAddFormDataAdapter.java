/*
 * Shows form fields as RecyclerView rows, each with a type icon, the field name, its current value
 * or a ">" prompt, and a required marker. The adapter keeps the list passed to its constructor, so
 * setData, onRefreshData and onClearData also change the caller's list before notifying the whole
 * view. upDateSendData redraws one position after that row's object has been edited in place.
 * Clicks go to one shared listener, which finds its row through the ItemAssist set as the item
 * view's tag.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemAssist;
import com.android.allin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewAddFormDataAdapter extends RecyclerView.Adapter<NewAddFormDataAdapter.ViewHolder>{
	
	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private List<ItemAssist> listDatas = new ArrayList<ItemAssist>();
	private Activity activity;
	private View.OnClickListener mItemClickListener;


	public NewAddFormDataAdapter(Activity activity,List<ItemAssist> listDatas,View.OnClickListener itemClickListener){
		this.activity = activity;
		this.mItemClickListener = itemClickListener;
		this.listDatas = listDatas;
	}

	/**
	 * Appends after the existing rows without removing any, and does not filter out duplicates.
	 */
	public void setData(List<ItemAssist> listDatas2) {
		listDatas.addAll(listDatas2);
		notifyDataSetChanged();
	}
	
	public void onRefreshData(List<ItemAssist> listDatas2) {
		listDatas.clear();
		listDatas.addAll(listDatas2);
		notifyDataSetChanged();
	}
	
	public void onClearData() {
		listDatas.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Only the row at pos is rebound, so the caller must already have changed that item in the
	 * list.
	 */
	public void upDateSendData(int pos){
		notifyItemChanged(pos);
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_required;
		ImageView mIvLogo;
		TextView mTvTitle;
		RelativeLayout mRlItemView;
		TextView mTvTextDetail;
		View mView;
		View mViewWhite;


		public ViewHolder(View v) {
			super(v);
			iv_required = (ImageView) v.findViewById(R.id.iv_required);
			mIvLogo = (ImageView) v.findViewById(R.id.iv_logo);
			mTvTitle = (TextView) v.findViewById(R.id.tv_title);
			mRlItemView = (RelativeLayout) v.findViewById(R.id.rl_itemview);
			mTvTextDetail = (TextView) v.findViewById(R.id.tv_text_detail);
			mView = (View) v.findViewById(R.id.view);
			mViewWhite = (View) v.findViewById(R.id.view_white);
		}
	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	@Override
	public NewAddFormDataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_newaddformdata, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(inflate);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final NewAddFormDataAdapter.ViewHolder viewHodler1, final int position) {
		final ViewHolder viewHolder = viewHodler1;
		ItemAssist row = listDatas.get(position);
		// Only the final row shows the white spacer view.
		if(position==listDatas.size()-1){
			viewHolder.mViewWhite.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mViewWhite.setVisibility(View.GONE);
		}
		// Only an explicit false hides the row, and a null isShow counts as shown. The row still
		// counts in getItemCount; only its content layout is hidden.
		if(row.getIsShow()!=null&&!row.getIsShow()){
			viewHolder.mRlItemView.setVisibility(View.GONE);
		}else{
			viewHolder.mRlItemView.setVisibility(View.VISIBLE);
		}
		viewHolder.mTvTitle.setText(row.getItemName());
		// Data source 2 gets one fixed icon, and data source 0 picks by the vlookup flag and then
		// by data_type. Any other source, or a null one, falls back to the plain text icon.
		if(row.getData_source()!=null&&2==row.getData_source()){
			viewHolder.mIvLogo.setImageResource(R.mipmap.form_gongshi);
		}else if(row.getData_source()!=null&&0==row.getData_source()){
			if(row.isVlookup()){
				viewHolder.mIvLogo.setImageResource(R.mipmap.form_zu);
			}else if(row.getData_type()!=null){
				switch (row.getData_type()) {
					case 0:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_wenben);
						//文本
						break;
					case 1:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_wenben);
						//多行文本
						break;
					case 2:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_zhengshu);
						//整数
						break;
					case 3:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_shuzhi);
						//数值
						break;
					case 4:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_riqi);
						//日期
						break;
					case 5:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_shijianchuo);
						//时间戳
						break;
					case 6:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_zidian);
						//字典
						break;
					case 7:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_wenben);
						break;
					case 8:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_ditu);
						//地图
						break;
					case 9:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_wenben);
						break;
					case 10:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_tupian);
						//图片
						break;
					case 11:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_zu);
						break;
					case 12:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_attachment);
						//附件
						break;
					case 13:
						viewHolder.mIvLogo.setImageResource(R.mipmap.form_flow_number);
						//流水号
						break;
				}
			}
		}else{
			viewHolder.mIvLogo.setImageResource(R.mipmap.form_wenben);
		}
		// A blank value shows a bold grey ">" with a dark title. A filled value shows the value in
		// dark text with a lighter title. Both branches set all three styles, so recycled rows
		// keep no old styling.
		if(StringUtils.isBlank(row.getItemNameValue())){
			viewHolder.mTvTextDetail.setTextColor(Color.parseColor("#C7C7CC"));
			viewHolder.mTvTitle.setTextColor(Color.parseColor("#333333"));
			viewHolder.mTvTextDetail.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			viewHolder.mTvTextDetail.setText(">");
		}else{
			viewHolder.mTvTextDetail.setTextColor(Color.parseColor("#333333"));
			viewHolder.mTvTitle.setTextColor(Color.parseColor("#999999"));
			viewHolder.mTvTextDetail.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			viewHolder.mTvTextDetail.setText(row.getItemNameValue());
		}
		//根据条件决定是否设置非为空
		if(row.getRequired()!=null&&row.getRequired()){
			viewHolder.iv_required.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_required.setVisibility(View.INVISIBLE);
		}
		// The shared listener reads the row back from this tag, so the tag must be set on every
		// bind.
		viewHolder.mRlItemView.setTag(row);
		viewHolder.mRlItemView.setOnClickListener(mItemClickListener);
	}
	
}
