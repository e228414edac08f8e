/*
 * Binds each CommonModuleItemBean in the list to a row inflated from common_module_item, reusing
 * rows through a ViewHolder kept in the row's tag. getView picks one of two layouts. A text item
 * shows its description, or its description image when the text is blank. A numeric item shows its
 * value formatted to two decimals, coloured by comparing it with a second value, with zero, one or
 * two question marks chosen by frequency and wired to the caller's listener. Every row also loads
 * a head picture, opens PersonDataActivity when a creator is present, and labels the item as
 * shared or original.
 */
package com.android.allin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.CommonModuleItemBean;
import com.android.allin.net.AppClient;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 指标数值以及自定义数值 适配器
 * 
 */
public class CommonMdouleItemAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, to resolve colour resources and to start the person detail activity.
	 */
	private Context context;
	/**
	 * Read by position in getView; getCount returns its size, so it must not be null.
	 */
	private List<CommonModuleItemBean> listData; // 数据
	/**
	 * Supplied by the caller and attached to the question-mark container, whose tag holds the
	 * frequency (1 or 2) so the listener can tell the two variants apart.
	 */
	private OnClickListener questionMarkClick;

	public CommonMdouleItemAdapter(Context context, List<CommonModuleItemBean> listData,
								   OnClickListener questionMarkClick) {
		this.context = context;
		this.listData = listData;
		this.questionMarkClick = questionMarkClick;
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CommonModuleItemBean bean = listData.get(position);
		// Child views are looked up only when a new row is inflated; a recycled row reuses the
		// holder from its tag. Such a row keeps whatever visibility, text and listeners an earlier
		// bean left on it unless a branch below sets them again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.common_module_item, null);
			holder = new ViewHolder();
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.textView2 = (TextView) convertView.findViewById(R.id.textView2); // 日期
			holder.yuanchuangzhishu_tv = (TextView) convertView.findViewById(R.id.yuanchuangzhishu_tv);// 是否原创或共享
			holder.textView4 = (TextView) convertView.findViewById(R.id.textView4); // 数值
			holder.textView5 = (TextView) convertView.findViewById(R.id.textView5); // 单位
			holder.textView6 = (TextView) convertView.findViewById(R.id.textView6);
			holder.ll_untextitem = (RelativeLayout) convertView.findViewById(R.id.ll_untextitem);
			holder.ll_text_item = (LinearLayout) convertView.findViewById(R.id.ll_text_item);
			holder.iv_textitem_image = (ImageView) convertView
					.findViewById(R.id.iv_textitem_image);
			holder.question_mark1 = (ImageView) convertView.findViewById(R.id.question_mark1);// 问号
			holder.question_mark2 = (ImageView) convertView.findViewById(R.id.question_mark2);// 问号
			holder.ll_question_mark = (LinearLayout) convertView.findViewById(R.id.ll_question_mark);// 问号的显示与隐藏
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(bean.getItem_name());// 名称
		// The bean is stored on the name view's tag, so code holding that view can recover the
		// item.
		holder.textView1.setTag(bean);

		// 日期
		if (bean.getCreated_at() == null) {
			holder.textView2.setText("");
		} else {
			holder.textView2.setText(bean.getCreated_at());
		}

		// 判断是否自定义或者普通
		if (bean.isTextItem()) {
			holder.ll_untextitem.setVisibility(View.GONE);
			if (StringUtils.isNotBlank(bean.getItem_describe())) {
				holder.ll_text_item.setVisibility(View.VISIBLE);
				holder.iv_textitem_image.setVisibility(View.GONE);
				holder.textView6.setText(bean.getItem_describe());
			} else {
				holder.ll_text_item.setVisibility(View.GONE);
				if (StringUtils.isNotBlank(bean.getItem_describe_img())) {
					AppClient.getNetBitmapForCenter(bean.getItem_describe_img(),
							holder.iv_textitem_image);
					holder.iv_textitem_image.setVisibility(View.VISIBLE);
				} else {
					holder.iv_textitem_image.setVisibility(View.GONE);
				}
			}
		} else {
			holder.ll_untextitem.setVisibility(View.VISIBLE);
			holder.iv_textitem_image.setVisibility(View.GONE);
			holder.ll_text_item.setVisibility(View.GONE);
			// Two-decimal pattern: 5 formats as "5.00" and 12.3456 as "12.35".
			DecimalFormat df = new DecimalFormat("0.00");
			// Three colours are resolved on each numeric bind: red, the login_text colour used as
			// "green", and black.
			ColorStateList red = context.getResources().getColorStateList(R.color.red);
			ColorStateList green = context.getResources().getColorStateList(R.color.login_text);
			ColorStateList black = context.getResources().getColorStateList(R.color.black);
			// A null value is shown as " - - " in red, with the unit also in red, and both
			// question marks hidden.
			if (bean.getItem_value() == null) {
				holder.textView4.setTextColor(red);
				holder.textView4.setText(" - - ");
				holder.textView5.setTextColor(red);
				holder.textView5.setText(bean.getUnit() != null ? bean.getUnit() : "");

				// 设置两个问号的显示与隐藏
				holder.question_mark1.setVisibility(View.GONE);
				holder.question_mark2.setVisibility(View.GONE);
			} else {
				// Both values must be non-blank and parse as doubles; a non-numeric string throws
				// NumberFormatException from parseDouble. If either is blank, the value is shown
				// as is in black and the question marks are hidden.
				if (StringUtils.isNotBlank(bean.getItem_value())
						&& StringUtils.isNotBlank(bean.getItem_value1())) {
					double item_value = Double.parseDouble(bean.getItem_value());
					double item_value1 = Double.parseDouble(bean.getItem_value1());
					// The value and its unit take the same colour. For example, 120 against 100
					// shows a red "120.00", 80 against 100 shows a green "80.00", and 100 against
					// 100 shows a black "100.00".
					if (item_value > item_value1) {
						holder.textView4.setTextColor(red);
						holder.textView4.setText("" + df.format(item_value));
						holder.textView5.setTextColor(red);
						holder.textView5.setText(bean.getUnit() != null ? bean.getUnit() : "");
					} else if (item_value < item_value1) {
						holder.textView4.setTextColor(green);
						holder.textView4.setText("" + df.format(item_value));
						holder.textView5.setTextColor(green);
						holder.textView5.setText(bean.getUnit() != null ? bean.getUnit() : "");
					} else {
						holder.textView4.setTextColor(black);
						holder.textView4.setText("" + df.format(item_value));
						holder.textView5.setTextColor(black);
						holder.textView5.setText(bean.getUnit() != null ? bean.getUnit() : "");
					}

					// 设置两个问号的显示与隐藏
					if (bean.getFrequency() == null) {
						holder.ll_question_mark.setVisibility(View.GONE);
						holder.question_mark1.setVisibility(View.GONE);
						holder.question_mark2.setVisibility(View.GONE);
					} else {
						if (bean.getFrequency() == 1) { // 频率为1是隐藏一个问好频率为2时两个问号都显示
							holder.ll_question_mark.setVisibility(View.VISIBLE);
							holder.question_mark1.setVisibility(View.VISIBLE);
							holder.ll_question_mark.setOnClickListener(questionMarkClick);
							holder.ll_question_mark.setTag(bean.getFrequency());
							holder.question_mark2.setVisibility(View.GONE);
						} else if (bean.getFrequency() == 2) {
							holder.ll_question_mark.setVisibility(View.VISIBLE);
							holder.question_mark1.setVisibility(View.VISIBLE);
							holder.question_mark2.setVisibility(View.VISIBLE);
							holder.ll_question_mark.setOnClickListener(questionMarkClick);
							holder.ll_question_mark.setTag(bean.getFrequency());

						} else {

							holder.ll_question_mark.setVisibility(View.GONE);
							holder.question_mark1.setVisibility(View.GONE);
							holder.question_mark2.setVisibility(View.GONE);
						}
					}

				} else {
					// When either string is blank, nothing is parsed: the raw value is shown
					// unformatted and the question-mark container is hidden.
					holder.textView4.setTextColor(black);
					holder.textView4.setText(bean.getItem_value());
					holder.textView5.setTextColor(black);
					holder.textView5.setText(bean.getUnit() != null ? bean.getUnit() : "");
					holder.ll_question_mark.setVisibility(View.GONE);
					holder.question_mark1.setVisibility(View.GONE);
					holder.question_mark2.setVisibility(View.GONE);
				}

			}
		}

		// 头像
		if (bean.getHead_pic() != null) {
			AppClient.getNetBitmap(bean.getHead_pic(), holder.imageView1);
		} else {
			holder.imageView1.setImageResource(R.drawable.ic_launcher);
		}
		// 判断是否可以进入个人详细信息
		if (StringUtils.isNotBlank(bean.getCreator())) {
			holder.imageView1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PersonDataActivity.class);
					intent.putExtra("user_id", bean.getCreator());
					context.startActivity(intent);
				}
			});
		}

		// 是否是共享和原创
		if (bean.getShared()) {
			holder.yuanchuangzhishu_tv.setText("共享");
			holder.yuanchuangzhishu_tv.setBackgroundResource(R.drawable.module_yellow_shape);
		} else {
			holder.yuanchuangzhishu_tv.setText("原创");
			holder.yuanchuangzhishu_tv.setBackgroundResource(R.drawable.module_green_shape);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row skips repeated findViewById lookups.
	 */
	class ViewHolder {
		public ImageView imageView1;
		public TextView textView1;
		public TextView textView2;
		public TextView textView4;
		public TextView textView5;
		public RelativeLayout ll_untextitem;
		public LinearLayout ll_text_item;
		public ImageView question_mark1;
		public ImageView question_mark2;
		public ImageView iv_textitem_image;
		public TextView textView6;
		public TextView yuanchuangzhishu_tv;
		public LinearLayout ll_question_mark;
	}
}
