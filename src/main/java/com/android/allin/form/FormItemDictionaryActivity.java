/*
 * Shows a searchable list of dictionary entries for one form item, loads them from the server and
 * returns the tapped entry to the calling screen. onCreate runs initView, which wires the views
 * and builds the adapter over listSelects, and then initData, which reads the intent extras and
 * starts listDictionaryData. The network callback fills both listSelects and dataAll with the
 * parsed entries. Typing in the search box filters dataAll through getUsers and hands the result
 * to the adapter. Tapping a row puts keyid, value, itemid and markingcopygroup into the result
 * intent and finishes the activity.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.StoreListSelectTypeAdapter;
import com.android.allin.bean.DictionaryDataSelect;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 字典
 */
public class FormItemDictionaryActivity extends ProgressActivity {

	private ListView lv_select_item_type;
	// 得到key = keyid 得到 value = value
	private String keyid;
	private String value;
	private String itemid;
	private String form_id;
	/**
	 * Read from the intent and passed back unchanged in the result intent, so the caller can tell
	 * which group the selection belongs to.
	 */
	private String markingcopygroup;
	private TextView form_item_dictionary_title;
	private EditText tv_search_text;
	/**
	 * Optional extra; when it is non-null it is sent as an extra request parameter.
	 */
	private String pdictionary_value;
	// 输入搜索部分
	private ImageView iv_search;
	private TextView tv_cancel;
	private LinearLayout ll_title;
	private RelativeLayout rl_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_list_store_itemtype);
		AppUtils.setTitle(this);
		super.onCreate(savedInstanceState);
		
		// initView must run before initData, because initData writes to form_item_dictionary_title
		// and its network callback uses adapter, and initView assigns both.
		initView();
		initData();
	}

	public void initView() {
		findViewById(R.id.main_bt_goback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		form_item_dictionary_title = (TextView) findViewById(R.id.form_item_dictionary_title);

		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);

		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_title.setVisibility(View.VISIBLE);
				rl_title.setVisibility(View.GONE);
			}
		});

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_title.setVisibility(View.GONE);
				rl_title.setVisibility(View.VISIBLE);
				// Clearing the text fires afterTextChanged with an empty string, which getUsers
				// treats as blank, so the full list comes back.
				tv_search_text.setText("");
			}
		});

		tv_search_text = (EditText) findViewById(R.id.tv_search_text);
		tv_search_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String kw = s.toString();
				List<DictionaryDataSelect> users = getUsers(kw);
				// Each edit filters again from dataAll, not from the list shown now, so deleting
				// characters widens the results again.
				adapter.setListData(users,kw);
				adapter.notifyDataSetChanged();
			}

		});

		lv_select_item_type = (ListView) findViewById(R.id.lv_select_item_type);
		// The adapter is built over listSelects, the same list object the network callback clears
		// and refills, so notifyDataSetChanged alone shows the new entries.
		adapter = new StoreListSelectTypeAdapter(this, listSelects,
				R.layout.store_list_select_type_adapter);
		lv_select_item_type.setAdapter(adapter);

		LinearLayout ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		lv_select_item_type.setEmptyView(ll_empty);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		StringUtils.initTextClick(
				FormItemDictionaryActivity.this,
				tv_title,
				"还没有字典的内容，也就是字典项 快去"
						, "添加吧！", null);

		lv_select_item_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, // The AdapterView
															// where the click
															// happened
					View view, // The view within the AdapterView that was
								// clicked (this will be a view provided by the
								// adapter)
					int position, // The position of the view in the adapter
					long id // The row id of the item that was clicked
			) {
				// The entry is taken from the tag on the row's name view, not looked up by
				// position; if that tag is null the tap does nothing and no result is set.
				DictionaryDataSelect obj = (DictionaryDataSelect) ((TextView) view
						.findViewById(R.id.tv_select_name)).getTag();
				if (obj == null) {
					return;
				}
				keyid = obj.getId();
				value = obj.getValue();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("keyid",keyid);
				returnIntent.putExtra("value",value);
				returnIntent.putExtra("itemid",itemid);
				returnIntent.putExtra("markingcopygroup",markingcopygroup);
				setResult(RESULT_OK, returnIntent);

				// 关闭软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// HIDE_NOT_ALWAYS hides the keyboard left open by the search box before the
				// activity closes.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});
	}

	/**
	 * listSelects backs the adapter, while dataAll keeps the full unfiltered set that every search
	 * runs against.
	 */
	private List<DictionaryDataSelect> listSelects = new ArrayList<DictionaryDataSelect>();
	private List<DictionaryDataSelect> dataAll = new ArrayList<DictionaryDataSelect>();

	public void initData() {
		form_id = getIntent().getStringExtra("form_id");
		itemid = getIntent().getStringExtra("itemid");
		// 得到点击项目的 名称
		String form_item_name = getIntent().getStringExtra("form_item_name");
		form_item_dictionary_title.setText(form_item_name);
		
		markingcopygroup = getIntent().getStringExtra("markingcopygroup");
		pdictionary_value = getIntent().getStringExtra("pdictionary_value");

		listDictionaryData();

	}

	/**
	 * A blank keyword returns dataAll itself, not a copy. Otherwise the match is a case-sensitive
	 * substring test on each value, and entries with blank values are skipped. For example, kw "北"
	 * against the values "北京" and "上海" gives only "北京".
	 */
	private List<DictionaryDataSelect> getUsers(String kw) {  
		//判断空
		if(StringUtils.isBlank(kw)){
			return dataAll;
		}
		
        List<DictionaryDataSelect> users = new ArrayList<DictionaryDataSelect>();  
        int size = dataAll.size();
        for(int i=0;i<size;i++){
        	if(StringUtils.isNotBlank(dataAll.get(i).getValue())){
        		if (dataAll.get(i).getValue().contains(kw)) {  
                    users.add(dataAll.get(i));  
                }  
        	}
        }  
        return users;  
    }
	
	// 加载数据
	@SuppressLint("NewApi")
	private void listDictionaryData() {
		String key = itemid;
		if(pdictionary_value!=null){
			key+=pdictionary_value;
		}
		 
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, 
        	 new ExcuteJSONObjectUpdate() {
				@Override
				public void excute(ResultPacket packet) {
					if (packet != null) {
						if (packet.getStatus()) {// 成功

							// If the request fails, the server message is shown as a toast. A null
							// packet or null obj leaves both lists as they were.
							if (packet.getObj() != null) {
								List<DictionaryDataSelect> jxlist = JSON
										.parseArray(packet.getObj().toString(),
												DictionaryDataSelect.class);
								// Both lists are replaced with the same parsed entries, so a
								// search still in effect is dropped and the full list is shown.
								listSelects.clear();
								listSelects.addAll(jxlist);
								dataAll.clear();
								dataAll.addAll(jxlist);
								adapter.notifyDataSetChanged();

							}

						} else {
							Myutils.toshow(FormItemDictionaryActivity.this,
									packet.getMsg());
						}

					}

				}
			}, null);
		// 得到直接的选择器所有选项
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", UrlList.url_dictionary_data);
		params.put("item_id", itemid);
		params.put("form_id", form_id);
		// pdictionary_value is added only when present, so the request without it asks for the
		// item's entries without that extra parameter.
		if(pdictionary_value!=null){
			params.put("pdictionary_value", pdictionary_value);
		}

		params.put("user_id", appContext.getUser_id());
		params.put("switchboard_identity_id",
				appContext.getSwitchboardIdentityId());

		// THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
		// in the default serial queue.
		tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	private StoreListSelectTypeAdapter adapter;
}
