/*
 * Lists MyDiyDataBean entries as rows from item_mydiy, reusing rows through a ViewHolder tag. Each
 * row shows the current user's avatar, the entry name and a type label picked by a switch on
 * getType. The avatar depends only on AppContext, so it is set when a row is inflated and recycled
 * rows keep it. Every labelled type uses the back_myorig background, and only the label text
 * differs.
 */
package com.android.allin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.MyDiyDataBean;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.personui.MyDataActivity;

import java.util.List;

public class MydiyViewpagerAdapter extends BaseAdapter {

	/**
	 * Typed as MyDataActivity, though this code only uses it for inflating views and loading the
	 * avatar.
	 */
	private MyDataActivity context;
	private List<MyDiyDataBean> listAll;

	public MydiyViewpagerAdapter(MyDataActivity myDataActivity,
			List<MyDiyDataBean> listAll) {
		this.context = myDataActivity;
		this.listAll = listAll;
	}

	@Override
	public int getCount() {

		return listAll.size();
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
		MyDiyDataBean bean = listAll.get(position);
		ViewHolder holder = null;
		// The lookups and avatar binding run only for a new row. A recycled row reads its holder
		// from the tag instead.
		if (contentView == null) {
			contentView = View.inflate(context, R.layout.item_mydiy,
					null);
			holder = new ViewHolder();
			holder.iv_headpic = (TextCircleView) contentView
					.findViewById(R.id.iv_headpic);
			holder.iv_morenews = (ImageView) contentView
					.findViewById(R.id.iv_morenews);
			holder.tv_content = (TextView) contentView
					.findViewById(R.id.tv_content);
			holder.tv_icon_sign = (TextView) contentView
					.findViewById(R.id.tv_icon_sign);
			contentView.setTag(holder);
			
			// A non-null head picture URL is loaded and the circle's text cleared. Otherwise the
			// user name is drawn and the image cleared, so only one of the two ever shows.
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
		holder.tv_content.setText(bean.getName());

		// The bean is stored as the tag so code holding the content view can reach the entry it
		// shows.
		holder.tv_content.setTag(bean);

		// Types 5 to 9 all share one label. Types 1, 2 and unknown values clear the label and
		// background, so a recycled row does not keep the previous row's.
		switch (bean.getType()) {
		// Types 0, 3, 4 and 10 each have their own label. For example, type 4 sets its label over
		// back_myorig.
		case 0:
			holder.tv_icon_sign.setText("递归定制");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		case 3:
			holder.tv_icon_sign.setText("拼图定制");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		case 4:
			holder.tv_icon_sign.setText("指数定制");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		case 5:
			holder.tv_icon_sign.setText("手表定制");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		case 6:
			holder.tv_icon_sign.setText("手表定制");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		case 7:
			holder.tv_icon_sign.setText("手表定制");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		case 8:
			holder.tv_icon_sign.setText("手表定制");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		case 9:
			holder.tv_icon_sign.setText("手表定制");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		case 10:
			holder.tv_icon_sign.setText("单个指数");
			holder.tv_icon_sign.setBackgroundResource(R.drawable.back_myorig);
			break;
		// Setting both text and background here matters because a recycled row still has the
		// previous row's label.
		default:
			holder.tv_icon_sign.setText(null);
			holder.tv_icon_sign.setBackgroundResource(0);
			break;
		}
		return contentView;
	}

	class ViewHolder {

		public TextCircleView iv_headpic;
		public TextView tv_icon_sign;
		public TextView tv_content;
		public ImageView iv_morenews;

	}

}
