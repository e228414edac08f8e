/*
 * Renders MyDiyDataBean nodes through CommonAdapter with the module_node layout, setting each
 * node's name and then one of two indicators chosen by its type. Type 0 shows the child count in
 * the number text and hides the icon. Types 1, 3, 5, 6, 8 and 9 hide the number and show a type
 * icon. Any other type leaves both views as they were, and the bean is stored as the name view's
 * tag.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.MyDiyDataBean;

import java.util.List;

public class ModuleNodeAdapter extends CommonAdapter<MyDiyDataBean> {

	public ModuleNodeAdapter(List<MyDiyDataBean> listTopTree, Context context) {
		super(listTopTree, context, R.layout.module_node);
	}

	@Override
	public void convert(ViewHolder helper, MyDiyDataBean diyDataBean) {
		TextView tv = (TextView) helper.getView(R.id.name_textView1);
		TextView textView_num = (TextView) helper.getView(R.id.num_textView2);
		ImageView type_iv = (ImageView) helper.getView(R.id.type_iv);
		tv.setText(diyDataBean.getName());
		
		switch(diyDataBean.getType()){
		case 0:
			textView_num.setVisibility(View.VISIBLE);
			type_iv.setVisibility(View.GONE);
			// The count is turned into a string before setText, so a child count of 4 shows as
			// "4".
			textView_num.setText(diyDataBean.getSonSize()+"");
			break;
		case 1:
			textView_num.setVisibility(View.GONE);
			type_iv.setVisibility(View.VISIBLE);
			type_iv.setImageResource(R.drawable.putongdingz_icon);
			break;
		case 3:
			textView_num.setVisibility(View.GONE);
			type_iv.setVisibility(View.VISIBLE);
			type_iv.setImageResource(R.drawable.pint_icon);
			break;
		// Cases 5, 6 and 8 have no break and run on into case 9, so all four end with the same
		// icon shown and the number hidden.
		case 5:
			textView_num.setVisibility(View.GONE);
			type_iv.setVisibility(View.VISIBLE);
			type_iv.setImageResource(R.drawable.shoubiao_icon);
		case 6:
			textView_num.setVisibility(View.GONE);
			type_iv.setVisibility(View.VISIBLE);
			type_iv.setImageResource(R.drawable.shoubiao_icon);
		case 8:
			textView_num.setVisibility(View.GONE);
			type_iv.setVisibility(View.VISIBLE);
			type_iv.setImageResource(R.drawable.shoubiao_icon);
		case 9:
			textView_num.setVisibility(View.GONE);
			type_iv.setVisibility(View.VISIBLE);
			type_iv.setImageResource(R.drawable.shoubiao_icon);
			break;
		}
		
		tv.setTag(diyDataBean);
	}

}
