/*
 * Wraps one inflated list-row view and caches its child views by id, so a row looks each child up
 * with findViewById only once. get() either inflates a new row, whose holder is stored as the
 * view's tag, or takes that holder back from a recycled view's tag and updates its position.
 * getView fills the cache lazily, and setText builds on it.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder
{
	private SparseArray<View> mViews;
	private View mConvertView;
	private int mPosition;
	
	public ViewHolder(Context context, ViewGroup parent,int layoutId,int position){
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}
	
	/***
	 *处理convertView 复用 
	 **/
	public static ViewHolder get(Context context,View convertView, 
			ViewGroup parent, int layoutId,int position){

		if(convertView==null){
			return new ViewHolder(context, parent, layoutId, position);
		}else{
			// The cast relies on the recycled view having been created here, where the constructor
			// stored the holder as its tag.
			ViewHolder holder=(ViewHolder)convertView.getTag();
			// On reuse only the position changes; cached children still belong to the same view,
			// so they stay valid.
			holder.mPosition=position; 
			return holder;
		}
	}
	
	// 通过控件的Id获取对于的控件，如果没有则加入views
	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView()
	{
		return mConvertView;
	}

	public ViewHolder setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public int getmPosition() {
		return mPosition;
	}
}
