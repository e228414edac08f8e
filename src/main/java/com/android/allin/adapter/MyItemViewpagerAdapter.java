/*
 * Shows MyItemViewPagerBean entries as rows from item_mynum, each with the current user's avatar,
 * the item name, its value and a source label. The avatar comes from AppContext and is the same
 * for every row. It is therefore set only when a row is first inflated, and recycled rows keep it.
 * The label text and background are picked by a switch on data_source.
 */
package com.android.allin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.MyItemViewPagerBean;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.personui.MyDataActivity;

import java.util.List;

public class MyItemViewpagerAdapter extends BaseAdapter {

	private List<MyItemViewPagerBean> list;
	private MyDataActivity context;

	public MyItemViewpagerAdapter(MyDataActivity context,
			List<MyItemViewPagerBean> list) {

		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {

		MyItemViewPagerBean bean = list.get(position);
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = View.inflate(context, R.layout.item_mynum, null);
			holder = new ViewHolder();
			holder.iv_headpic = (TextCircleView) contentView
					.findViewById(R.id.iv_headpic);
			holder.tv_content = (TextView) contentView
					.findViewById(R.id.tv_content);
			holder.tv_icon_num = (TextView) contentView
					.findViewById(R.id.tv_icon_num);
			holder.tv_icon_sign = (TextView) contentView
					.findViewById(R.id.tv_icon_sign);
			contentView.setTag(holder);
			// A non-null head picture URL is loaded into the circle and its text cleared.
			// Otherwise the circle shows the user name and its image is cleared.
			if (AppContext.getInstance().getHeadPic() != null) {

				AppClient.getNetBitmapForTextCircleView(AppContext
						.getInstance().getHeadPic(), context, holder.iv_headpic);
				holder.iv_headpic.setText(null);
			} else {
				holder.iv_headpic.setText(AppContext.getInstance()
						.getUser_name(), Integer.valueOf(2));
				holder.iv_headpic.setImageDrawable(null);
			}
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// A missing itemData sets an empty value, so a recycled row does not show the previous
		// row's number.
		if (bean.getItemData() != null) {
			holder.tv_icon_num.setText(bean.getItemData().getItem_value());
		} else {
			holder.tv_icon_num.setText("");
		}
		int data_source = bean.getData_source();
		int sign_backgroudResId = 0;
		String type_content = null;
		// Only source 2 gets the back_shareword background. Sources 0, 1, 3 and 4 use back_myorig.
		// For example, data_source 2 yields its own label over back_shareword.
		switch (data_source) {
		case 0:
			type_content = "手工指数";
			sign_backgroudResId = R.drawable.back_myorig;
			break;
		case 1:
			type_content = "共享池";
			sign_backgroudResId = R.drawable.back_myorig;
			break;
		case 2:
			type_content = "公式计算";
			sign_backgroudResId = R.drawable.back_shareword;
			break;
		case 3:
			type_content = "汇率";
			sign_backgroudResId = R.drawable.back_myorig;
			break;
		case 4:
			type_content = "采集";
			sign_backgroudResId = R.drawable.back_myorig;
			break;
		// Unknown sources leave the label null and the resource id 0. setText(null) then clears
		// the text, and setBackgroundResource(0) removes the background, so a recycled row keeps
		// neither.
		default:
			break;
		}
		holder.tv_icon_sign.setText(type_content);
		holder.tv_icon_sign.setBackgroundResource(sign_backgroudResId);
		holder.tv_content.setText(bean.getItem_name());
		// The bean is stored as the tag so code holding the row's text view can reach the
		// underlying item.
		holder.tv_content.setTag(bean);

		return contentView;
	}

	class ViewHolder {

		public TextCircleView iv_headpic;
		public TextView tv_icon_sign;
		public TextView tv_icon_num;
		public TextView tv_content;

	}
}
