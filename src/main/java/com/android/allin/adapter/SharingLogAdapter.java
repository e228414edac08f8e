/*
 * Shows sharing notification entries as rows with a message, highlighted names and a formatted
 * time. StringUtils.highlightName returns the display text and fills an index list that is read as
 * pairs of start and inclusive end offsets. Those pairs become green spans. Only the first row
 * shows the line_back view.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.SharingLog;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SharingLogAdapter extends BaseAdapter {
	private Activity context;
	private List<SharingLog> list = null;
	public SharingLogAdapter(Activity context,
			List<SharingLog> list) {
		this.list = list;
		this.context = context;
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sharing_notification_list, null);			
			viewHolder.line_back = convertView
					.findViewById(R.id.line_back);
			viewHolder.tv_message=(TextView) convertView
					.findViewById(R.id.tv_message);
			viewHolder.tv_time=(TextView) convertView
					.findViewById(R.id.tv_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The view is hidden explicitly on other rows because recycled views may come from row 0.
		if (position == 0) {
			viewHolder.line_back.setVisibility(View.VISIBLE);
		} else {
			viewHolder.line_back.setVisibility(View.GONE);
		}
		SharingLog mContent = list.get(position);
		// A fresh list for each bind, so offsets from one message never carry over to another.
		List<Integer>index=new ArrayList<Integer>();
		String content=StringUtils.highlightName(mContent.getContent(),index );
		if(content==null)
		{
			viewHolder.tv_message.setText("");
		}
		else if(index.size()>0&&index.size()%2==0)
		{
			SpannableStringBuilder builder=new SpannableStringBuilder(content);
			for(int i=0;i<index.size();i+=2)
			{
				// The end offset is inclusive, while setSpan's end is exclusive, hence the +1.
				// Example: pair [3, 5] spans 3..6, tinting characters 3, 4 and 5.
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1ED1A1")), index.get(i), index.get(i+1)+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			viewHolder.tv_message.setText(builder);
		}
		else 
		{
			viewHolder.tv_message.setText(content);
		}		
		// The raw create_at value is turned into display text by Myutils.TimeToDate.
		viewHolder.tv_time.setText(Myutils.TimeToDate(mContent.getCreate_at()));
		return convertView;
	}

	class ViewHolder {
		View line_back;
		TextView tv_message;
		TextView tv_time;
	}
}
