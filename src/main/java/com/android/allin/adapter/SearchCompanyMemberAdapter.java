/*
 * Shows company-directory search results in one of two row layouts chosen by currType. Type 0
 * shows the top block with a name, the keyword highlighted and an icon by type; any other value
 * shows the lower block with a person's picture and user name. Both blocks are indented by the
 * px_120 dimension times the bean's hierarchy level. notifyData swaps the list contents and
 * keyword in place and redraws; setCurrType does not redraw.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.Department;
import com.android.allin.bean.DepartmentSearchBean;
import com.android.allin.net.AppClient;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class SearchCompanyMemberAdapter extends BaseAdapter {
	private Activity context;
	private List<DepartmentSearchBean> listData;
	/**
	 * These constants hold the two currType values, though getView tests the literal 0.
	 */
	public  static int LAYOUT_TYPE_DEPARMENT=0;
	public  static int LAYOUT_TYPE_PERSONAL=1;
	/**
	 * Defaults to 0, so rows use the top layout until setCurrType changes it.
	 */
	private int currType;
	private String curKeyWord;

	public SearchCompanyMemberAdapter(Activity context,String curKeyWord,
			List<DepartmentSearchBean> listData) {
		this.context = context;
		this.listData = listData;
		this.curKeyWord=curKeyWord;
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
	
	public void notifyData(List<DepartmentSearchBean> departmentSearchBeans,String curKeyWord)
	{
		// The list passed to the constructor is emptied and refilled in place, so the caller's
		// list object changes too.
		listData.clear();
		listData.addAll(departmentSearchBeans);
		this.curKeyWord=curKeyWord;
		notifyDataSetChanged();
	}
	
	public void setCurrType(int currType)
	{
		this.currType=currType;
	}
	
	public int getCurrType()
	{
		return currType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_searchingroupviewpager, null);
			holder = new ViewHolder();
			holder.mIvHeadpic = (ImageView) convertView
					.findViewById(R.id.iv_headpic);
			holder.mTvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.mIvSign = (ImageView) convertView
					.findViewById(R.id.iv_sign);
			holder.mRlTopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_top_layout);
			holder.mView = (View) convertView.findViewById(R.id.view_line);			
			holder.mIvPerHeadpic = (ImageView) convertView
					.findViewById(R.id.iv_per_headpic);
			holder.mTvPerName = (TextView) convertView
					.findViewById(R.id.tv_per_name);		
			holder.mRlBelowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_below_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		
		DepartmentSearchBean departmentSearchBean = listData.get(position);
		if(currType==0)
		{
			holder.mRlTopLayout.setVisibility(View.VISIBLE);
			holder.mRlBelowLayout.setVisibility(View.GONE);	
			// Highlighting runs only for a non-blank keyword, using the yellow_up colour.
			if(StringUtils.isNotBlank(curKeyWord))
			{
				holder.mTvContent.setText(StringUtils.matcherSearchText(context.getResources().getColor(R.color.yellow_up), departmentSearchBean.getName(), curKeyWord));
			}
			else
			{
				holder.mTvContent.setText(departmentSearchBean.getName());
			}	
			// A type matching neither constant leaves the image view as it was, which on a
			// recycled row is the previous result's icon.
			if(Department.TYPE_DEPARTMENT.equals(departmentSearchBean.getType()))
			{
				holder.mIvHeadpic.setImageResource(R.mipmap.icon_group_mp);
			}
			else if(Department.TYPE_SWITCHBOARDIDENTITY.equals(departmentSearchBean.getType()))
			{
				holder.mIvHeadpic.setImageResource(R.mipmap.icon_per_mp);
			}
			// The cast requires rl_top_layout's parent to be a LinearLayout. Example: hierarchy 2
			// with px_120 at 120 px gives a 240 px left margin.
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.mRlTopLayout.getLayoutParams(); 
			linearParams.setMargins(((int)context.getResources().getDimension(R.dimen.px_120)) * (departmentSearchBean.getHierarchy()), 0, 0, 0);
			holder.mRlTopLayout.setLayoutParams(linearParams);
		}
		else 
		{
			holder.mRlTopLayout.setVisibility(View.GONE);
			holder.mRlBelowLayout.setVisibility(View.VISIBLE);
			// A null picture shows the launcher icon, and a null user name shows empty text.
			if(departmentSearchBean.getHead_pic()!=null){
				AppClient.getNetBitmap(departmentSearchBean.getHead_pic(), holder.mIvPerHeadpic);
			}
			else
			{
				holder.mIvPerHeadpic.setImageResource(R.drawable.ic_launcher);
			}
			if(departmentSearchBean.getUser_name()==null)
			{
				holder.mTvPerName.setText("");
			}
			else if(StringUtils.isNotBlank(curKeyWord))
			{
					holder.mTvPerName.setText(StringUtils.matcherSearchText(context.getResources().getColor(R.color.yellow_up), departmentSearchBean.getUser_name(), curKeyWord));
			}
			else {
				holder.mTvPerName.setText(departmentSearchBean.getUser_name());
			}
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.mRlBelowLayout.getLayoutParams(); 
			linearParams.setMargins(((int)context.getResources().getDimension(R.dimen.px_120)) * (departmentSearchBean.getHierarchy()), 0, 0, 0);
			holder.mRlBelowLayout.setLayoutParams(linearParams);
		}
		// Tagged on the lower block in both modes, so the bean is reachable from that view
		// whatever currType is.
		holder.mRlBelowLayout.setTag(departmentSearchBean);
		return convertView;
	}

	class ViewHolder {
		public TextView mTvContent;
		public TextView mTvPerName;
		public ImageView mIvSign,mIvHeadpic,mIvPerHeadpic;
		public View mView;
		public RelativeLayout mRlTopLayout,mRlBelowLayout;
	}
}
