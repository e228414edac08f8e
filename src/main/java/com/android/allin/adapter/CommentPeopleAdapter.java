/*
 * Lists CommentPeople entries with avatar, name, formatted time and content. An entry with a reply
 * name shows a coloured reply-to prefix before its content. Only the first row shows the section
 * title. Each avatar carries its user id in its tag and shares one click listener that reads the
 * id back.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.CommentPeople;
import com.android.allin.net.AppClient;
import com.android.allin.utils.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentPeopleAdapter extends BaseAdapter {

	private Activity context;
	private List<CommentPeople> listCommentPeople;
	/**
	 * Holds the holder of the most recently bound row. getView reassigns it on every call before
	 * using it, so it carries nothing from one row to the next.
	 */
	private ListItemView listItemView = null;

	public CommentPeopleAdapter(Activity context,
			List<CommentPeople> listCommentPeople) {
		super();
		this.context = context;
		this.listCommentPeople = listCommentPeople;
	}

	@Override
	public int getCount() {
		return listCommentPeople.size();
	}

	@Override
	public Object getItem(int position) {
		return listCommentPeople.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_item_comment_people, null);
			listItemView = new ListItemView();
			listItemView.tv_comment_title = (TextView) convertView
					.findViewById(R.id.tv_comment_title);
			listItemView.iv_xinde_bg = (ImageView) convertView
					.findViewById(R.id.imageview_iv1_note);
			listItemView.note_title = (TextView) convertView
					.findViewById(R.id.tv_note_title);
			listItemView.note_time = (TextView) convertView
					.findViewById(R.id.tv_note_time);
			listItemView.note_content = (TextView) convertView
					.findViewById(R.id.tv_note_synopsis);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		CommentPeople noteComment = listCommentPeople.get(position);

		// Other rows use INVISIBLE rather than GONE, so the title view still takes up its space
		// there.
		if (position == 0) {
			listItemView.tv_comment_title.setVisibility(View.VISIBLE);
		} else {
			listItemView.tv_comment_title.setVisibility(View.INVISIBLE);
		}
		
		AppClient.getNetBitmap(noteComment.getHead_url(),listItemView.iv_xinde_bg);
		listItemView.iv_xinde_bg.setOnClickListener(head_picOnclick);
		// The user id travels on the tag so that the shared head_picOnclick can read it from the
		// clicked view.
		listItemView.iv_xinde_bg.setTag(noteComment.getUser_id());

		listItemView.note_title.setText(noteComment.getUser_name());

		Timestamp createTimestamp = noteComment.getCreater_at();
		String TimeString = "";
		if (createTimestamp != null) {
			// Formats as two-digit year, month and day, then hours and minutes on a 24-hour clock.
			// A null time shows "--" instead.
			SimpleDateFormat sdfFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
			TimeString = sdfFormat.format(new Date(createTimestamp.getTime()));
			listItemView.note_time.setText(TimeString);
		} else {
			TimeString = "--";
			listItemView.note_time.setText(TimeString);
		}

		if (StringUtils.isBlank(noteComment.getReply_name())) {

			listItemView.note_content.setText(noteComment.getContent());
		} else {
			String contentString = noteComment.getContent();
			String replyName = noteComment.getReply_name();

			// Same reply-to markup as CommentAdapter: a black label, @name in blue, a colon, then
			// the content.
			listItemView.note_content.setText(Html.fromHtml("<font color=\"#000000\">回复</font>"
					+ "<font color=\"#32b1fd\">@"
					+ replyName
					+ "</font>"
					+ ":" + contentString));

		}

		return convertView;
	}

	private View.OnClickListener head_picOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String user_id = (String) v.getTag();
			if (StringUtils.isNotBlank(user_id)) {
			}
		}
	};

	/**
	 * A static holder, so it keeps no reference to the adapter.
	 */
	static class ListItemView { // 自定义控件集合
		public ImageView iv_xinde_bg;

		public TextView note_title;

		public TextView note_time;

		public TextView note_content;

		public TextView tv_comment_title;
	}
}
