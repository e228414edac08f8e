/*
 * Displays the field values of one form data record. initData reads the form and record ids from
 * the intent and starts getFormDetailsData. That method posts the request on the thread pool, and
 * its callback parses the response into FormDetailsData rows that UiHelper.showListData puts into
 * listData, the list the adapter displays. Pull-to-refresh repeats the same request. Tapping a row
 * opens a viewer chosen by that field's data type. The edit icon appears only when the server
 * answers "edit", and it hands the current rows to the editor as JSON before finishing.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.FormDetailsAdapter;
import com.android.allin.bean.FormDetailsData;
import com.android.allin.bean.FormItemDetailsData;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.pulltorefresh.PullToRefreshListView;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.SeeHighDefinitionPictureActivity;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UiHelper;
import com.android.allin.utils.UrlList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormDataDetailsActivity extends ProgressActivity {
	private PullToRefreshListView add_store_list_info_details;
	/**
	 * This one list instance is shared by the adapter, by UiHelper.showListData and by the edit
	 * handler, which serializes it.
	 */
	private List<FormDetailsData> listData=new ArrayList<FormDetailsData>();;
	private FormDetailsAdapter adapter;
	private TextView lvtemplate_foot_more;
	private ProgressBar lvtemplate_foot_progress;
	private View lvtemplate_footer;
	private String form_data_id;
	private String form_id;
	/**
	 * Only the details callback makes this visible, when the response message is "edit"; nothing
	 * here hides it again.
	 */
	ImageView tv_from_data_edit=null;
	private TextView tv_title;
	private String form_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_store_list_details);
		super.onCreate(savedInstanceState);
		AppUtils.setTitle(this);
		initView();
		initData();
	}

	public void initView() {
		((ImageView) findViewById(R.id.main_bt_goback)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FormDataDetailsActivity.this.finish();
			}
		});
		tv_from_data_edit=(ImageView) findViewById(R.id.tv_from_data_edit);
		tv_from_data_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换到编辑界面
				Intent intent=new Intent(FormDataDetailsActivity.this, NewFormDataDetailEditActivity.class);
				intent.putExtra("form_id", form_id);
				intent.putExtra("form_data_id", form_data_id);
				intent.putExtra("form_name", form_name);
				//将集合转换成JSON字符串传递
				String jsonObject=JSON.toJSONString(listData);
				intent.putExtra("add_store_list_info_details", jsonObject);
			    startActivity(intent);
			    FormDataDetailsActivity.this.finish();
			}
		});
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setSelected(true);
		add_store_list_info_details = (PullToRefreshListView)this.findViewById(R.id.add_store_list_info_details);
		lvtemplate_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvtemplate_foot_more = (TextView) lvtemplate_footer
				.findViewById(R.id.listview_foot_more);
		lvtemplate_foot_progress = (ProgressBar) lvtemplate_footer
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, which older platform versions require for list
		// footers.
		add_store_list_info_details.addFooterView(lvtemplate_footer);
		adapter=new FormDetailsAdapter(this,listData,R.layout.add_store_list_adapter_details);
		add_store_list_info_details.setAdapter(adapter);
		add_store_list_info_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// The footer has no value tag, so taps on it are ignored.
				if(view==lvtemplate_footer){
					return;
				}
				TextView tv_add_store_list_item_value=(TextView) view.findViewById(R.id.tv_add_store_list_item_value);
				// The adapter stores the row's FormItemDetailsData as the tag of the value view.
				// Rows without a tag do nothing.
				FormItemDetailsData tag =(FormItemDetailsData) tv_add_store_list_item_value.getTag();
				if(tag==null){
					return;
				}
				// Type 8 holds a comma-separated pair: the first part goes to the map screen as
				// longitude and the second as latitude. For example, "116.4,39.9" gives 116.4 and
				// 39.9.
				if(8==tag.getData_type()){
					String value=tag.getData_value1();
					if(value!=null&&value.contains(",")){
						String[] split = value.split(",");
						String longitude=split[0];
						String latitude=split[1];
						Double lon = Double.parseDouble(longitude);
						Double lat = Double.parseDouble(latitude);
						Intent intent=new Intent(FormDataDetailsActivity.this, FormItemMapDetailActivity.class);
						intent.putExtra("longitude", lon);
						intent.putExtra("latitude", lat);
						startActivity(intent);
					}
				}else if(tag.getData_type()==0||7==tag.getData_type()){
					//打开文本详情
					Intent intent=new Intent(FormDataDetailsActivity.this, FormItemInputDetailActivity.class);
					intent.putExtra("form_item_input_detail", tag.getData_value1());
					startActivity(intent);
				}else if(10==tag.getData_type()){
					if(tag.getData_value1()!=null){
						Intent intent=new Intent(FormDataDetailsActivity.this, SeeHighDefinitionPictureActivity.class);
						intent.putExtra("highDefinitionUrl", tag.getData_value1());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			}
		});
		// A refresh uses action 2, the same action as the first load, so both go through the same
		// handling in showListData.
		add_store_list_info_details.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				getFormDetailsData(2);
			}
		});
		add_store_list_info_details.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Both scroll callbacks are passed straight back to the list's own handlers.
				add_store_list_info_details.onScrollStateChanged(view, scrollState);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				add_store_list_info_details.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
	/**
	 * A blank name hides the title instead of showing an empty one.
	 */
	private void setTitleVisibility(String form_name){
		if (StringUtils.isNotBlank(form_name)) {
	        tv_title.setText(form_name);
	        tv_title.setVisibility(View.VISIBLE);
	    } else {
	        tv_title.setVisibility(View.GONE);
	    }
    }
	public void initData() {
		form_id=getIntent().getStringExtra("form_id");
		form_data_id=getIntent().getStringExtra("form_data_id");
		form_name=getIntent().getStringExtra("form_name");
		// The extras must be read first, because form_data_id becomes the request's "id" parameter
		// and all three extras are forwarded to the editor.
		getFormDetailsData(2);
	}
	
	/**
	 * 通用模板的数据详情
	 * @param action
	 */
	@SuppressLint("NewApi")
	private void getFormDetailsData(final int action){
		ExcuteJSONObjectUpdate eju = new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket ob) {
				Message what=Message.obtain();
				// arg1 carries the action and what carries the number of rows loaded, which is 0
				// when obj is null or parses to nothing. showListData receives both.
				what.arg1=action;
				if(ob!=null&&ob.getStatus()){
					// 返回edit时显示编辑按钮
					if("edit".equals(ob.getMsg())){
						tv_from_data_edit.setVisibility(View.VISIBLE);
					}
					// The title comes from the response code, not the form_name extra; that extra
					// is only forwarded to the editor.
					setTitleVisibility(ob.getCode());
					if(ob.getObj()!=null){
						List<FormDetailsData> datas=JSON.parseArray(ob.getObj().toString(),FormDetailsData.class);
						if(datas!=null&&datas.size()>0){
							what.what=datas.size();//表示加载的数据条数
							what.obj=datas;
						}else{
							what.what=0;
						}
					}else{
						what.what=0;
					}
					UiHelper.showListData(what, add_store_list_info_details, adapter, lvtemplate_foot_progress, lvtemplate_foot_more, listData,FormDataDetailsActivity.this);
				}else{
					// On failure the refresh indicator is stopped, and a toast shows the server
					// message only when a packet came back.
					add_store_list_info_details.onRefreshComplete();
					if(ob!=null){
						Myutils.toshow(FormDataDetailsActivity.this, ob.getMsg());
					}
				}
			}
		};
		
		JSONObjectAsyncTasker good = new JSONObjectAsyncTasker(this,false,eju
				,null);
		// The method name comes from UrlList, the user and switchboard identity come from
		// appContext, and "id" is the record being shown.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("method", UrlList.url_get_form_details_data);
		param.put("user_id", appContext.getUser_id());
		param.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		param.put("id", form_data_id);
		// The thread-pool executor runs this in parallel with other AsyncTasks instead of in the
		// default serial queue.
		good.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,param);
	}
}
