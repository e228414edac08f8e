/*
 * Binds a list of FormBean items to list rows and reuses row views through a holder stored as each
 * view's tag. Each row shows the item's name and creation time in a single-line or a two-line
 * layout, picked once the name has been laid out. A click on the detail card goes to the shared
 * listener, and a head picture is loaded from the network when the item has a head URL.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.FormBean;
import com.android.allin.net.AppClient;
import com.android.allin.utils.UrlList;
import com.android.allin.widget.ShadowContainer;

import java.util.List;

public class FormBeanAdapter extends BaseAdapter {
	private List<FormBean> listStoreLists;
	private Activity activity;
	private View.OnClickListener detaileClick;

	public FormBeanAdapter(Activity activity, List<FormBean> listStoreLists, View.OnClickListener detaileClick) {
		this.listStoreLists = listStoreLists;
		this.activity = activity;
		this.detaileClick = detaileClick;
	}

	@Override
	public int getCount() {
		return listStoreLists.size();
	}

	@Override
	public Object getItem(int i) {
		return listStoreLists.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position is used as the id, so ids change whenever items are inserted or removed.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		final ViewHower hower;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_newformlistdata, null);
			hower = new ViewHower();
			hower.rl_single = (RelativeLayout)convertView.findViewById(R.id.rl_single);
			hower.rl_double =  (RelativeLayout)convertView.findViewById(R.id.rl_double);

			hower.iv_headpic = (ImageView)convertView.findViewById(R.id.iv_headpic);
			hower.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			hower.tv_time = (TextView)convertView.findViewById(R.id.tv_time);

			hower.tv_name_double = (TextView)convertView.findViewById(R.id.tv_name_double);
			hower.tv_time_double = (TextView)convertView.findViewById(R.id.tv_time_double);


			hower.cv_detail = (ShadowContainer)convertView.findViewById(R.id.cv_detail);
			convertView.setTag(hower);
		} else {
			hower = (ViewHower) convertView.getTag();
		}
		final FormBean formBean = listStoreLists.get(i);
		// The single layout is shown first so tv_name takes part in layout; a GONE view reports a
		// line count of 0 and would always fall into the two-line branch.
		hower.rl_single.setVisibility(View.VISIBLE);
		hower.tv_name.setText(formBean.getName());
		// Posting defers the check until after layout, when getLineCount reflects the wrapped
		// text; a name that wraps to two lines gives lineCount 2 and switches to the double
		// layout.
		hower.rl_single.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = hower.tv_name.getLineCount();
				if (1 == lineCount){
					hower.rl_single.setVisibility(View.VISIBLE);
					hower.rl_double.setVisibility(View.GONE);
					hower.tv_name.setText(formBean.getName());
					hower.tv_time.setText(formBean.getCreated_at());
				}else {
					hower.rl_single.setVisibility(View.GONE);
					hower.rl_double.setVisibility(View.VISIBLE);
					hower.tv_name_double.setText(formBean.getName());
					hower.tv_time_double.setText(formBean.getCreated_at());
				}
			}
		});
		// The shared listener reads this tag to learn which item was clicked.
		hower.cv_detail.setTag(formBean);
		hower.cv_detail.setOnClickListener(detaileClick);
		if (null != formBean.getHead_url()) {
			AppClient.getNetBitmap(UrlList.openapiUrlHost + formBean.getHead_url(), hower.iv_headpic);
		} else {
			// Clears the picture so a recycled row does not keep the previous item's image.
			hower.iv_headpic.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHower {
		RelativeLayout rl_single,rl_double;
		ImageView iv_headpic;
		TextView tv_name;
		TextView tv_time;
		TextView tv_name_double;
		TextView tv_time_double;
		ShadowContainer cv_detail;
	}
}
