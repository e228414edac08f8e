/*
 * Fills the rows of a ListView from a list of FormList records. Each row shows up to eight
 * labelled fields and an upload-status line. getView inflates the caller's row layout only when no
 * recycled view is passed in, and caches the child views in a ViewHower kept in the view's tag. It
 * then sets the status line, the background colour and the eight field texts from the record.
 * Fields from index 2 on are cut to 30 characters and coloured by handleItemData.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.FormData;
import com.android.allin.bean.FormList;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class CompleteStoreListAdapter extends BaseAdapter{
	/**
	 * The adapter keeps the caller's list reference and does not copy it, so getCount and getView
	 * always read the current contents of that list.
	 */
	private List<FormList> listData;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	/**
	 * Layout resource inflated for each new row. It must contain every view id looked up in
	 * getView, or findViewById returns null for that field.
	 */
	private int itemViewResource;// 自定义项视图源
	private Context context;
	
	public CompleteStoreListAdapter(Context context,List<FormList> listData, int resource) {
		super();
		this.context=context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource=resource;
		this.listData=listData;
	}

	@Override
	public int getCount() {
		return  listData.size();
	}

	@Override
	public Object getItem(int position) {
		return  listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is used as the id, so an id follows its position rather than its
		// record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// 自定义视图
		ViewHower holderView = null;
		// A null view means there is no recycled row to reuse, so a new one is inflated and its
		// children are cached once. Otherwise the ViewHower stored in the tag is reused, which
		// avoids repeating the findViewById lookups.
		if(view==null){
			view = listContainer.inflate(itemViewResource, null); // 获取list_item布局文件的视图
			holderView=new ViewHower();
			
			holderView.rl_form_data_list=(RelativeLayout)view.findViewById(R.id.rl_form_data_list);
			holderView.tv_form_store_name=(TextView)view.findViewById(R.id.tv_form_store_name);	
			holderView.tv_form_store_time=(TextView)view.findViewById(R.id.tv_form_store_time);
			holderView.tv_form_store_area=(TextView)view.findViewById(R.id.tv_form_store_area);
			holderView.tv_form_store_number=(TextView)view.findViewById(R.id.tv_form_store_number);
			holderView.tv_form_store_type=(TextView)view.findViewById(R.id.tv_form_store_type);
			holderView.tv_form_store_address=(TextView)view.findViewById(R.id.tv_form_store_address);
			holderView.tv_contact_one=(TextView)view.findViewById(R.id.tv_contact_one);
			holderView.tv_contact_two=(TextView)view.findViewById(R.id.tv_contact_two);
		
			holderView.data_uploading=(ImageView)view.findViewById(R.id.data_uploading);
			holderView.tv_data_uploading=(TextView)view.findViewById(R.id.tv_data_uploading);
			view.setTag(holderView);// 设置一些数据在view中
		}else{
			holderView = (ViewHower)view.getTag();// 获取一些数据在view中
		}
		FormList formList= listData.get(position);
		if (formList!=null) {
			// Status is boxed, so it is checked for null before it is compared. Status 0 or 1
			// counts as waiting to upload. The status line then shows the record's error text if
			// there is a non-empty one, or otherwise the waiting message, and the row is always
			// white.
			if (formList.getStatus()!=null&&(1==formList.getStatus()||0==formList.getStatus())) {
	    			holderView.tv_data_uploading.clearAnimation();
	    			holderView.tv_data_uploading.setVisibility(view.VISIBLE);
	    			holderView.rl_form_data_list.setBackgroundColor(Color.WHITE);
		    		if (formList.getError()!=null&&formList.getError().length()>0) {
		    			holderView.tv_data_uploading.setText(formList.getError());
					}else {
						holderView.tv_data_uploading.setText("等待上传中....");
					}
			}else {
				holderView.tv_data_uploading.clearAnimation();
				holderView.tv_data_uploading.setVisibility(view.GONE);
				// The missing-data colour is set only in this branch. Queued rows are reset to
				// white above.
				if (formList.isMissing()) { //餐厅档数据有漏填，单独区分颜色
					// A record whose isMissing flag is set gets its own tint so it stands out from
					// complete rows.
					holderView.rl_form_data_list.setBackgroundColor(Color.parseColor("#fcf8e3"));
				}else {
					holderView.rl_form_data_list.setBackgroundColor(Color.WHITE);
				}
			}
			
			// Field positions are fixed. Index 0 is the name, 1 the time, 2 the area, 3 the
			// number, 4 the type, 5 the address, and 6 and 7 are contacts. Entries past index 7
			// are ignored, and a field the record does not have is hidden like a null entry.
			List<FormData> listItem= formList.getData();
			// All eight slots are visited even when the record has fewer entries. Slots without
			// data are therefore hidden instead of keeping text from a recycled row.
			for (int i = 0; i < 8; i++) {
				// Example: with three entries, slots 3 to 7 get null and their views are hidden.
				FormData formData= i < listItem.size() ? listItem.get(i) : null;
				if (i==0) {
					if(formData!=null){
						holderView.tv_form_store_name.clearAnimation();
						holderView.tv_form_store_name.setVisibility(View.VISIBLE);
						// Name and time are plain strings with no colour spans. A null item name
						// or value is joined in as the text null.
						holderView.tv_form_store_name.setText(formData.getItemName()+ ": "+formData.getData_value1());
					}else {
						holderView.tv_form_store_name.clearAnimation();
						holderView.tv_form_store_name.setVisibility(view.GONE);					
					}
				}else if (1==i) {
					if(formData!=null){
						holderView.tv_form_store_time.clearAnimation();
						holderView.tv_form_store_time.setVisibility(View.VISIBLE);
						holderView.tv_form_store_time.setText(formData.getItemName()+ ": "+formData.getData_value1());
					}else {
						holderView.tv_form_store_time.clearAnimation();
						holderView.tv_form_store_time.setVisibility(view.GONE);
					}
				}else if (2==i) {
					if(formData!=null){
						holderView.tv_form_store_area.clearAnimation();
						holderView.tv_form_store_area.setVisibility(View.VISIBLE);
						// A value over 30 characters is cut to its first 30. For example, a
						// 45-character area shows characters 0 to 29. A null value is passed to
						// handleItemData unchanged.
						if (formData.getData_value1()!=null&&formData.getData_value1().length()>30) {
							holderView.tv_form_store_area.setText(handleItemData(formData.getItemName(),formData.getData_value1().substring(0, 30)));
						}else {
							holderView.tv_form_store_area.setText(handleItemData(formData.getItemName(), formData.getData_value1()));
						}
					}else {
						holderView.tv_form_store_area.clearAnimation();
						holderView.tv_form_store_area.setVisibility(view.GONE);
					}
				}else if (3==i) {
					// From index 3 on, an entry whose item name is null is hidden as well. Indices
					// 0 to 2 only require the entry itself to be non-null.
					if(formData!=null&&formData.getItemName()!=null){
						holderView.tv_form_store_number.clearAnimation();
						holderView.tv_form_store_number.setVisibility(View.VISIBLE);
						if (formData.getData_value1()!=null&&formData.getData_value1().length()>30) {
							holderView.tv_form_store_number.setText(handleItemData(formData.getItemName(),formData.getData_value1().substring(0, 30)));
						}else {
							holderView.tv_form_store_number.setText(handleItemData(formData.getItemName(), formData.getData_value1()));
						}			
							
					}else {
						holderView.tv_form_store_number.clearAnimation();
						holderView.tv_form_store_number.setVisibility(view.GONE);
					}
				}else if (4==i) {
					if(formData!=null&&formData.getItemName()!=null){
						holderView.tv_form_store_type.clearAnimation();
						holderView.tv_form_store_type.setVisibility(View.VISIBLE);
						if (formData.getData_value1()!=null&&formData.getData_value1().length()>30) {
							holderView.tv_form_store_type.setText(handleItemData(formData.getItemName(),formData.getData_value1().substring(0, 30)));
						}else {
							holderView.tv_form_store_type.setText(handleItemData(formData.getItemName(), formData.getData_value1()));
						}
							
					}else {
						holderView.tv_form_store_type.clearAnimation();
						holderView.tv_form_store_type.setVisibility(view.GONE);
					}		
				}else if (5==i) {
					if(formData!=null&&formData.getItemName()!=null){
						holderView.tv_form_store_address.clearAnimation();
						holderView.tv_form_store_address.setVisibility(View.VISIBLE);
						if (formData.getData_value1()!=null&&formData.getData_value1().length()>30) {
							holderView.tv_form_store_address.setText(handleItemData(formData.getItemName(),formData.getData_value1().substring(0, 30)));
						}else {
							holderView.tv_form_store_address.setText(handleItemData(formData.getItemName(), formData.getData_value1()));
						}
					}else {
						holderView.tv_form_store_address.clearAnimation();
						holderView.tv_form_store_address.setVisibility(view.GONE);
					}	
				}else if (6==i) {
					if(formData!=null&&formData.getItemName()!=null){
						holderView.tv_contact_one.clearAnimation();
						holderView.tv_contact_one.setVisibility(View.VISIBLE);	
						if (formData.getData_value1()!=null&&formData.getData_value1().length()>30) {
							holderView.tv_contact_one.setText(handleItemData(formData.getItemName(),formData.getData_value1().substring(0, 30)));
						}else {
							holderView.tv_contact_one.setText(handleItemData(formData.getItemName(), formData.getData_value1()));
						}
					}else {
						holderView.tv_contact_one.clearAnimation();
						holderView.tv_contact_one.setVisibility(view.GONE);
					}
				}else if (7==i) {
					if(formData!=null&&formData.getItemName()!=null){
						holderView.tv_contact_two.clearAnimation();
						holderView.tv_contact_two.setVisibility(View.VISIBLE);	
						if (formData.getData_value1()!=null&&formData.getData_value1().length()>30) {
							holderView.tv_contact_two.setText(handleItemData(formData.getItemName(),formData.getData_value1().substring(0, 30)));
						}else {
							holderView.tv_contact_two.setText(handleItemData(formData.getItemName(), formData.getData_value1()));
						}
					}else {
						holderView.tv_contact_two.clearAnimation();
						holderView.tv_contact_two.setVisibility(view.GONE);
					}
				}
				// Attaches the row's FormList as the tag of the second contact view, replacing any
				// record left there by a recycled row.
				holderView.tv_contact_two.setTag(formList);
				
			}
		}
		return view;
	}
	/**
	 * Builds one string of itemName, a colon and itemData. The name and colon get the main-info
	 * colour and the data gets the secondary colour; fristLenght is the width of the colon.
	 * Example: name Area and data North give Area:North, with the first span over 0 to 5 and the
	 * second over 5 to 10. No span is added when StringUtils.isNotBlank rejects the name, and the
	 * data span also needs a non-blank value.
	 */
	public SpannableStringBuilder  handleItemData(String itemName,String itemData){
		SpannableStringBuilder builder=new SpannableStringBuilder(itemName+":"+itemData);
		int fristLenght=1;
		if (StringUtils.isNotBlank(itemName)) {
			//主信息色
			 ForegroundColorSpan cli = new ForegroundColorSpan(Color.parseColor("#999999"));
            builder.setSpan(cli, 0, itemName.length()+fristLenght,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
		}
		
		if (StringUtils.isNotBlank(itemData)&&StringUtils.isNotBlank(itemName)) {
			//副信息色
			ForegroundColorSpan oli = new ForegroundColorSpan(Color.parseColor("#FFB600"));
			builder.setSpan(oli, itemName.length()+fristLenght, (itemName.length()+itemData.length()+fristLenght),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		}
	
		return builder;
	}
	/**
	 * Holds the child views of one row so a recycled row can be refilled without looking them up
	 * again. One instance lives in each row view's tag.
	 */
	class ViewHower{
		//正常
		TextView tv_form_store_name;
		TextView tv_form_store_time;
		TextView tv_form_store_area;
		TextView tv_form_store_number;
		TextView tv_form_store_type;
		TextView tv_form_store_address;
		TextView tv_contact_one;
		TextView tv_contact_two;
		
		//数据上传
		ImageView data_uploading;
		TextView  tv_data_uploading;
		RelativeLayout rl_form_data_list;
	    
	}

	

	

}
