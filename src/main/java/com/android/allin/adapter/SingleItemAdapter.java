/*
 * Binds comments into rows of author name, head picture, date and either a picture thumbnail or
 * text, where replies are prefixed with the reply target's name. The name view can breathe through
 * NewBreathColorText: a bean's isshouldbreath flag starts it and is cleared during that bind, and
 * with isCommentBreath set the last row breathes on every bind. Tapping the thumbnail opens
 * SeeHighDefinitionPictureActivity, and tapping the head picture opens PersonDataActivity for the
 * comment's user.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemNoteComment;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.diywidget.NewBreathColorText;
import com.android.allin.net.AppClient;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.SeeHighDefinitionPictureActivity;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class SingleItemAdapter extends BaseAdapter {
	private List<ItemNoteComment> listData;
	private Activity context;
	private boolean isCommentBreath;

	public SingleItemAdapter(Activity context, List<ItemNoteComment> listData,
			boolean isCommentBreath) {
		super();
		this.context = context;
		this.listData = listData;
		this.isCommentBreath = isCommentBreath;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		if (listData != null) {
			return listData.size();
		} else {
			return 0;
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final ItemNoteComment noteComment = listData.get(position);
		final String img = noteComment.getImg();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_single_item, null);
			viewHolder.tv_content_com = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.iv_commentpic = (ImageView) convertView.findViewById(R.id.iv_commentpic);
			viewHolder.iv_headpic_com = (CircleImageView) convertView.findViewById(R.id.iv_headpic_com);
			viewHolder.tv_name_com = (NewBreathColorText) convertView.findViewById(R.id.tv_name_com);
			viewHolder.tv_date_com = (TextView) convertView.findViewById(R.id.tv_date_com);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 评论的图片缩略图
		if (img != null && !"".equals(img)) {
			AppClient.getNetBitmap(img, viewHolder.iv_commentpic);
			viewHolder.iv_commentpic.setVisibility(View.VISIBLE);
			viewHolder.tv_content_com.setVisibility(View.GONE);
			viewHolder.iv_commentpic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewer gets the URL with every occurrence of the first name replaced by
					// the second; a URL without it is passed unchanged.
					String highDefinitionUrl = img.replace(
							"itemnote_picture_skeletonize",
							"itemnote_picture");
					Intent intent = new Intent(context,
							SeeHighDefinitionPictureActivity.class);
					intent.putExtra("highDefinitionUrl", highDefinitionUrl);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});

		} else {
			// Restored to visible because a recycled row may have hidden it in the image branch or
			// in the blank-content case.
			viewHolder.iv_commentpic.setVisibility(View.GONE);
			viewHolder.tv_content_com.setVisibility(View.VISIBLE);

			if (StringUtils.isBlank(noteComment.getReply_name())) {
				if (StringUtils.isBlank(noteComment.getContent())) {
					// 隐藏文字内容
					viewHolder.tv_content_com.setVisibility(View.GONE);
				} else {
					viewHolder.tv_content_com.setText(noteComment.getContent());
				}
			} else {
				// Both the name and the content are HTML-escaped before Html.fromHtml, so markup
				// typed by users shows as text instead of changing the styling; blank content
				// leaves only the colored prefix and colon.
				String content = "";
				if (StringUtils.isNotBlank(noteComment.getContent())) {
					content = noteComment.getContent();
				}
				String reply_name = noteComment.getReply_name();
				// 区分回复
				viewHolder.tv_content_com
						.setText(Html.fromHtml("<font color=\"#000000\">回复</font>"
								+ "<font color=\"#32b1fd\">@" + TextUtils.htmlEncode(reply_name)
								+ "</font>:" + TextUtils.htmlEncode(content)));
			}

		}
		// A null user name shows empty text rather than the word "null".
		viewHolder.tv_name_com.setText(noteComment.getUser_name() == null ? "":noteComment.getUser_name());
		viewHolder.tv_name_com.setTag(noteComment);
		// Example: with isCommentBreath and three comments, row 2 breathes whenever it is bound,
		// while rows 0 and 1 breathe only on the first bind after their flag is set and then fall
		// back to the login_text color.
		if (isCommentBreath) {
			// 如果是最后一条评论则让它亮
			if (position == listData.size() - 1
					|| noteComment.isIsshouldbreath()) {
				// 开始呼吸
				viewHolder.tv_name_com.setIsBreathColor(true);
				noteComment.setIsshouldbreath(false);
			} else {
				// 停止呼吸
				viewHolder.tv_name_com.setIsBreathColor(false);
				viewHolder.tv_name_com.setTextColor(context.getResources()
						.getColor(R.color.login_text));
			}
		} else {
			if (noteComment.isIsshouldbreath()) {
				// 开始呼吸
				viewHolder.tv_name_com.setIsBreathColor(true);
				noteComment.setIsshouldbreath(false);
			} else {
				// 停止呼吸
				viewHolder.tv_name_com.setIsBreathColor(false);
				viewHolder.tv_name_com.setTextColor(context.getResources()
						.getColor(R.color.login_text));
			}
		}
		AppClient.getNetBitmap(noteComment.getHead_url(),
				viewHolder.iv_headpic_com);
		viewHolder.iv_headpic_com.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonDataActivity.class);
				intent.putExtra("user_id", noteComment.getUser_id());
				context.startActivity(intent);
			}
		});
		// 时间
		String time;
		// A zero creation time shows a dash placeholder instead of going through TimeToDate.
		if (0 == noteComment.getCreater_at()) {
			time = "- -";
		} else {
			time = Myutils.TimeToDate(noteComment.getCreater_at());

		}

		viewHolder.tv_date_com.setText(time);
		viewHolder.tv_name_com.setTag(noteComment);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_content_com, tv_date_com;
		public NewBreathColorText tv_name_com;
		public ImageView iv_commentpic;
		public TextView note_content;
		public CircleImageView iv_headpic_com;
	}
}
