/*
 * Lists ItemNoteComment entries, each shown with the poster's avatar, name and date. An entry with
 * an image is shown as an image comment; otherwise it is a text comment with an optional reply-to
 * prefix. Every row taps into the replyToReplyListener passed in. The row's tag is its ViewHolder,
 * and that holder's name view carries the comment, which gives the listener a path back to the
 * data.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemNoteComment;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.net.AppClient;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Activity context;
	private List<ItemNoteComment> listData;
	private View.OnClickListener replyToReplyListener;

	public CommentAdapter(Activity context, List<ItemNoteComment> listData,
			int resource, View.OnClickListener replyToReplyListener) {
		super();
		this.context = context;
		this.listData = listData;
		this.replyToReplyListener = replyToReplyListener;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A non-null, non-empty img picks type 1, the image layout; anything else picks type 0.
		// getView inflates using the same test, so a recycled view always has the holder field its
		// row needs: iv_commentpic for images, tv_content for text.
		String note_image = listData.get(position).getImg();
		return note_image != null && !"".equals(note_image) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ItemNoteComment itemNoteComment = listData.get(position);
		View view;
		// The layout is chosen by view type when a view is first inflated; the content is bound
		// on every call.
		String note_image = itemNoteComment.getImg();
		if (convertView == null) {
			viewHolder = new ViewHolder();
				if (note_image != null && !"".equals(note_image)) {
					view = View.inflate(context, R.layout.item_comment_img,
							null);
					viewHolder.iv_commentpic = (ImageView) view
							.findViewById(R.id.iv_commentpic);
				} else {
					view = View.inflate(context, R.layout.item_comment,
							null);
					viewHolder.tv_content = (TextView) view
							.findViewById(R.id.tv_content);
				}
			viewHolder.iv_headpic = (CircleImageView) view
					.findViewById(R.id.iv_headpic);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
			
			if (note_image != null && !"".equals(note_image)) {
				AppClient.getNetBitmap(note_image, viewHolder.iv_commentpic);
			} else {
				// With no reply name, blank content hides the text view instead of showing an
				// empty line.
				if (StringUtils.isBlank(itemNoteComment.getReply_name())) {
					if (StringUtils.isBlank(itemNoteComment.getContent())) {
						viewHolder.tv_content.setVisibility(View.GONE);
					} else {
						viewHolder.tv_content.setVisibility(View.VISIBLE);
						viewHolder.tv_content.setText(itemNoteComment
								.getContent());
					}
				} else {
					String contentString = "";
					// Blank content becomes an empty string, so the reply line ends right after
					// the colon.
					if (StringUtils.isNotBlank(itemNoteComment.getContent())) {
						contentString = itemNoteComment.getContent();
					} else {
						contentString = "";
					}
					String replyName = itemNoteComment.getReply_name();
					

					viewHolder.tv_content.setVisibility(View.VISIBLE);
					// Renders a black reply label, then @name in blue, then a colon and the
					// content.
					viewHolder.tv_content.setText(Html.fromHtml("<font color=\"#000000\">回复</font>"
							+ "<font color=\"#32b1fd\">@"
							+ replyName
							+ "</font>"
							+ ":" + contentString));
				}
			}
		AppClient.getNetBitmap(itemNoteComment.getHead_url(),
				viewHolder.iv_headpic);
		viewHolder.tv_name.setText(itemNoteComment.getUser_name());
		long createTimestamp = itemNoteComment.getCreater_at();
		String TimeString = "";
		// A zero creation time shows a placeholder instead of a formatted date.
		if (createTimestamp == 0) {
			TimeString = "- -";
		} else {
			TimeString = Myutils.getDateToStringForComment(createTimestamp);
		}

		viewHolder.tv_date.setText(TimeString);
		viewHolder.tv_name.setTag(itemNoteComment);
		// The same listener is set on every row; it identifies the comment through the holder tags
		// set above.
		view.setOnClickListener(replyToReplyListener);
		return view;
	}

	class ViewHolder {
		public ImageView iv_commentpic;
		public CircleImageView iv_headpic;
		public TextView tv_name;
		public TextView tv_date;
		public TextView note_content;
		public TextView tv_content;
	}
}
