/*
 * Base for simple list adapters over a List<T> with one item layout. Count, item lookup and
 * position ids come straight from mDatas. getView obtains a holder from ViewHolder.get and passes
 * it to the subclass's convert together with the item at that position.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

	protected List<T> mDatas;
	protected Context mContext;
	protected LayoutInflater mInflater;
	private int layoutId;

	public CommonAdapter(List<T> list, Context context, int layoutId) {
		this.mContext = context;
		this.mDatas = list;
		this.mInflater = LayoutInflater.from(mContext);
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Set from the parent of the first getView call and kept after that, so subclasses can reach
	 * the list view from convert.
	 */
	protected View mParent;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mParent == null) {
			  mParent = parent;
		}
		ViewHolder holder = ViewHolder
				.get(mContext, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Subclasses fill the holder's views from one item. It runs on every getView call, for new and
	 * recycled rows alike.
	 */
	public abstract void convert(ViewHolder holder, T t);
}
