/*
 * Loads the searchable fields of one form from the server and lets the user set a criterion on
 * each before opening the result list. listFormItem's callback appends the fields to listData and
 * switches the screen between a free-text box (no fields) and the field list. Tapping a field
 * opens an editor chosen by its data_type, started with a request code. onActivityResult writes
 * the returned value into the ItemAssist with the same itemid and refreshes the adapter. The
 * confirm button sends either the typed text or each filled field's value keyed by itemid, plus
 * the list of those ids.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.NewFormDataSearchAdapter;
import com.android.allin.bean.ItemAssist;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.widget.ShadowContainer;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询
 */
public class NewFormDataSearchActivity extends ProgressActivity {

	/**
	 * Request code for the dictionary picker, kept apart from the codes 0, 3, 4 and 5 that the
	 * other editors use, so onActivityResult can tell the results apart.
	 */
	public static Integer ICON_DATA_TYPE_SELECT = 19660; // 选择字典
	private EditText et_search;
	private RefreshSwipeMenuListView listview;
	private String form_id; // 表单id
	/**
	 * Backing list handed to the adapter; the code that changes it calls notifyDataSetChanged
	 * afterwards so the rows redraw.
	 */
	private List<ItemAssist> listData = new ArrayList<ItemAssist>(); // 列表
	private NewFormDataSearchAdapter newFormDataSearchAdapter;
	private TextView tv_add_store_list;
	/**
	 * Form name from the launching intent, forwarded unchanged to the result list.
	 */
	private String name;
	private static final String TAG = NewFormDataSearchActivity.class
			.getSimpleName();
	private ShadowContainer iv_sure_add_store_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_form_data_search);
		AppUtils.setTitle(this);
		super.onCreate(savedInstanceState);
		// initView has to run first: the listFormItem callback started by initData uses et_search,
		// listview and the adapter.
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		((ImageView)findViewById(R.id.main_bt_goback)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tv_add_store_list = (TextView) findViewById(R.id.tv_add_store_list);
		et_search = (EditText) findViewById(R.id.et_search);
		listview = (RefreshSwipeMenuListView) findViewById(R.id.listview);
		newFormDataSearchAdapter = new NewFormDataSearchAdapter(this, listData,
				maintainClick);
		listview.setAdapter(newFormDataSearchAdapter);
		
		listview.setBoolean(false);
		listview.setOnRefreshListener(new RefreshSwipeMenuListView.OnRefreshListener() {
			@Override
			public void onRefresh() { 
				// Pull-to-refresh only ends the spinner; it does not fetch the fields again.
				listview.complete();
			}

			@Override
			public void onLoadMore() {
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ItemAssist tag sits on the row itself when the row is a TextView, otherwise
				// on its tv_title child; a row without a tag is ignored.
				ItemAssist itemAssist = null;
				if(view instanceof TextView) {
					itemAssist = (ItemAssist) view.getTag();
				} else {
					itemAssist = (ItemAssist) view.findViewById(R.id.tv_title).getTag();
				}
				if (itemAssist == null) {
					return;
				}
				// Types 12, 13, 10, 8 and 1 only show a toast naming the unsupported kind and open
				// no editor.
				if (12 == itemAssist.getData_type()) {
					ToastUtils.showTopPicToast(NewFormDataSearchActivity.this,
							"附件类型不支持查询", Toast.LENGTH_SHORT);
					return;
				} else if (13 == itemAssist.getData_type()) {
					ToastUtils.showTopPicToast(NewFormDataSearchActivity.this,
							"流水号类型不支持查询", Toast.LENGTH_SHORT);
					return;
				} else if (10 == itemAssist.getData_type()) {
					ToastUtils.showTopPicToast(NewFormDataSearchActivity.this,
							"图片类型不支持查询", Toast.LENGTH_SHORT);
					return;
				} else if (8 == itemAssist.getData_type()) {
					ToastUtils.showTopPicToast(NewFormDataSearchActivity.this,
							"地图类型不支持查询", Toast.LENGTH_SHORT);
					return;
				} else if (1 == itemAssist.getData_type()) {
					ToastUtils.showTopPicToast(NewFormDataSearchActivity.this,
							"boolean类型不支持查询", Toast.LENGTH_SHORT);
					return;
				} else if (4 == itemAssist.getData_type()) {
					
					// Types 4 and 5 both open FormDataSearchDateActivity, each using its own type
					// as request code so a matching branch in onActivityResult handles it; the
					// type is also passed as data_type.
					Intent intent = new Intent(NewFormDataSearchActivity.this,
							FormDataSearchDateActivity.class);
					intent.putExtra("itemid", itemAssist.getItemid()); // 表单字段id
					intent.putExtra("form_id", form_id); // 表单id
					intent.putExtra("value", itemAssist.getItemNameValue()); // 字段值
					intent.putExtra("form_item_name",
							itemAssist.getItemName()); // 自定义字段名称
					intent.putExtra("data_type", itemAssist.getData_type()); 
					startActivityForResult(intent, 4);
					
				} else if(5 == itemAssist.getData_type()) {
					Intent intent = new Intent(NewFormDataSearchActivity.this,
							FormDataSearchDateActivity.class);
					intent.putExtra("itemid", itemAssist.getItemid()); // 表单字段id
					intent.putExtra("form_id", form_id); // 表单id
					intent.putExtra("value", itemAssist.getItemNameValue()); // 字段值
					intent.putExtra("form_item_name",
							itemAssist.getItemName()); // 自定义字段名称
					intent.putExtra("data_type", itemAssist.getData_type()); 
					startActivityForResult(intent, 5);
					
				} else if (6 == itemAssist.getData_type()) { // 字典类型
					// When the field has a parent_itemid, scans listData for the field with that
					// itemid and takes its keyid. If none matches, or the parent has no selection,
					// this stays null and no pdictionary_value extra is sent.
					String pdictionary_value = null;
					if (itemAssist.getParent_itemid() != null) {
						for (ItemAssist s : listData) {
							if (6 == itemAssist.getData_type()) { // 字典
								if (s.getItemid() != null) {
									if (itemAssist.getParent_itemid().equals(
											s.getItemid())) {
										pdictionary_value = s.getKeyid();
										break;
									}
								}
							}
						}
					}
					Intent intent = new Intent(NewFormDataSearchActivity.this,
							FormItemDictionaryActivity.class);

					intent.putExtra("itemid", itemAssist.getItemid()); // 表单字段id
					intent.putExtra("form_id", form_id); // 表单id
					intent.putExtra("form_item_name",
							itemAssist.getItemName()); // 自定义字段名称
					if (pdictionary_value != null) {
						intent.putExtra("pdictionary_value", pdictionary_value); // 父选中的字典
					}
					startActivityForResult(intent,
							ICON_DATA_TYPE_SELECT);

				} else if (6 == itemAssist.getData_type()) { // 字典类型
					String pdictionary_value = null;
					if (itemAssist.getParent_itemid() != null) {
						for (ItemAssist s : listData) {
							if (6 == itemAssist.getData_type()) { // 字典
								if (s.getItemid() != null) {
									if (itemAssist.getParent_itemid().equals(
											s.getItemid())) {
										pdictionary_value = s.getKeyid();
										break;
									}
								}
							}
						}
					}
					Intent intent = new Intent(NewFormDataSearchActivity.this,
							FormItemDictionaryActivity.class);

					intent.putExtra("itemid", itemAssist.getItemid()); // 表单字段id
					intent.putExtra("form_id", form_id); // 表单id
					intent.putExtra("form_item_name",
							itemAssist.getItemName()); // 自定义字段名称
					if (pdictionary_value != null) {
						intent.putExtra("pdictionary_value", pdictionary_value); // 父选中的字典
					}
					startActivityForResult(intent,
							ICON_DATA_TYPE_SELECT);

				} else if (itemAssist.getData_type() == 0) { // 文字类型
					Intent intent = new Intent(NewFormDataSearchActivity.this,
							FormDataSearchTextActivity.class);
					intent.putExtra("itemid", itemAssist.getItemid()); // 表单字段id
					intent.putExtra("form_id", form_id); // 表单id
					intent.putExtra("value", itemAssist.getItemNameValue()); // 字段值
					intent.putExtra("form_item_name",
							itemAssist.getItemName()); // 自定义字段名称
					startActivityForResult(intent, 0);
					
				} else if (3 == itemAssist.getData_type()
						|| 2 == itemAssist.getData_type()) { // 整数or小数
					Intent intent = new Intent(NewFormDataSearchActivity.this,
							FormDataSearchDoubleActivity.class);
					intent.putExtra("itemid", itemAssist.getItemid()); // 表单字段id
					intent.putExtra("form_id", form_id); // 表单id
					intent.putExtra("value", itemAssist.getItemNameValue()); // 字段值
					intent.putExtra("form_item_name",
							itemAssist.getItemName()); // 自定义字段名称
					startActivityForResult(intent, 3);
				}

			}
		});

		iv_sure_add_store_list = (ShadowContainer) findViewById(R.id.iv_sure_add_store_list);
		iv_sure_add_store_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewFormDataSearchActivity.this,
						FormDataSearchListActivity.class);
				intent.putExtra("id", form_id);
				intent.putExtra("name", name);
				// et_search is visible only when the form returned no fields, so the typed text is
				// then the only criterion.
				if(et_search.getVisibility() == View.VISIBLE) {
					intent.putExtra("search",et_search.getText().toString());
				} else {
					// Only fields with both an itemid and a value become criteria. Each becomes an
					// extra keyed by its itemid; dictionary fields send their keyid instead of the
					// display text. Example: field "a1" showing "Red" with keyid "k7" gives extra
					// a1=k7 and searchItemIdArray ["a1"].
					List<String> searchItemIdArray = new ArrayList<String>(); // 自定义字段id，目前查询用
					for (ItemAssist itemAssist : listData) {
						if (itemAssist.getItemid() != null
								&& itemAssist.getItemNameValue() != null) {
							searchItemIdArray.add(itemAssist.getItemid());
							if(6 == itemAssist.getData_type()) { // 字典
								intent.putExtra(itemAssist.getItemid(), itemAssist.getKeyid());
							} else {
								intent.putExtra(itemAssist.getItemid(), itemAssist.getItemNameValue());
							}
						}
					}
					// The cast holds because searchItemIdArray was created as an ArrayList.
					intent.putStringArrayListExtra("searchItemIdArray",
							(ArrayList<String>) searchItemIdArray); // 查询所使用的内容
				}
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// form_id must be set before listFormItem runs, because the request sends it as form_id.
		form_id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		listFormItem(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dictionary picker returns keyid, the display value and the itemid of the field it
		// was opened for.
		if(requestCode == ICON_DATA_TYPE_SELECT && resultCode == RESULT_OK) {
			String keyid = data.getStringExtra("keyid");
			String value = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			// Only the first field whose itemid matches is updated; the loop stops there.
			for (ItemAssist itemAssist : listData) {
				if (itemid.equals(itemAssist.getItemid())) {
					itemAssist.setKeyid(keyid);
					itemAssist.setItemNameValue(value);
					
					// keyid was just stored on the item, so this holds whenever the picker
					// returned a non-null keyid. Child fields are then cleared, since their picks
					// were made with the parent's earlier keyid as pdictionary_value.
					if(keyid != null && keyid.equals(itemAssist.getKeyid())) {
						clearSonDictionary(itemAssist);
					}
					break;
				}
			}
			newFormDataSearchAdapter.notifyDataSetChanged();
		} else if(requestCode == 0 && resultCode == RESULT_OK) {
			String value = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			for (ItemAssist itemAssist : listData) {
				if (itemid.equals(itemAssist.getItemid())) {
					itemAssist.setItemNameValue(value);
					break;
				}
			}
			newFormDataSearchAdapter.notifyDataSetChanged();
		} else if(requestCode == 3 && resultCode == RESULT_OK) {
			String value = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			for (ItemAssist itemAssist : listData) {
				if (itemid.equals(itemAssist.getItemid())) {
					itemAssist.setItemNameValue(value);
					break;
				}
			}
			newFormDataSearchAdapter.notifyDataSetChanged();
		} else if(requestCode == 4 && resultCode == RESULT_OK) {
			String value = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			for (ItemAssist itemAssist : listData) {
				if (itemid.equals(itemAssist.getItemid())) {
					itemAssist.setItemNameValue(value);
					break;
				}
			}
			newFormDataSearchAdapter.notifyDataSetChanged();
		} else if(requestCode == 5 && resultCode == RESULT_OK) {
			String value = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			for (ItemAssist itemAssist : listData) {
				if (itemid.equals(itemAssist.getItemid())) {
					itemAssist.setItemNameValue(value);
					break;
				}
			}
			newFormDataSearchAdapter.notifyDataSetChanged();
		}
		
		
	}

	/**
	 * 清除子字典列表
	 * @param itemAssist
	 */
    private void clearSonDictionary(ItemAssist itemAssist) {
	    // Resets the value and keyid of each field whose parent_itemid equals the given field's
	    // itemid. Nothing happens if the given field is not type 6 or has no itemid. Only direct
	    // children are cleared; their own children keep their values.
	    for(ItemAssist s : listData) {
	    	if(6 == itemAssist.getData_type()){ //字典
	    		if(s.getParent_itemid() != null) {
	    			if(itemAssist.getItemid() != null) {
	    				if(itemAssist.getItemid().equals(s.getParent_itemid())){
	    					s.setItemNameValue(null);
	    	    			s.setKeyid(null);
	    				}
	    			}
	    		}
	    	}
	    }
    }
	
	@SuppressLint("NewApi")
	private void listFormItem(int page) {
		JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(
				NewFormDataSearchActivity.this, true,
				new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket result) {
						// A null result or a false status shows the network message. A successful
						// result with no obj shows the no-data message, and the list is left as it
						// was.
						if (result != null && result.getStatus()) {
							if (result.getObj() != null) {
								List<ItemAssist> newdata = JSON.parseArray(
										result.getObj().toString(),
										ItemAssist.class);
								if (newdata != null) {
									// addAll appends rather than replaces, which works here
									// because initData requests the fields once per onCreate.
									listData.addAll(newdata);
									// With no fields the screen switches to free-text mode. The
									// button label changes to match, and the confirm handler
									// branches on the same visibility.
									if (listData.isEmpty()) {
										et_search.setVisibility(View.VISIBLE);
										listview.setVisibility(View.GONE);
										tv_add_store_list.setText("模糊查询");
									} else {
										et_search.setVisibility(View.GONE);
										newFormDataSearchAdapter.notifyDataSetChanged();
										listview.setVisibility(View.VISIBLE);
										tv_add_store_list.setText("选择搜索条件");
									}
								}
							} else {
								Myutils.toshow(NewFormDataSearchActivity.this,
										"没有找到数据");
							}
						} else {
							Myutils.toshow(NewFormDataSearchActivity.this,
									"您网络不好");
						}
					}
				}, null);
		// Request parameters: method picks the server endpoint, and the user and identity come
		// from appContext.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", UrlList.url_form_search_index);
		map.put("user_id", appContext.getUser_id());
		map.put("switchboard_identity_id",
				appContext.getSwitchboardIdentityId());
		map.put("form_id", form_id); // 表单ID

		// THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
		// AsyncTasks on the serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
	}

	/**
	 * Clear handler given to the adapter. Its tag sits on the view itself when the view is a
	 * CardView, otherwise on the rl2 child. A null value drops the field from the criteria built
	 * by the confirm button.
	 */
	private View.OnClickListener maintainClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ItemAssist itemAssist = null;
			if(view instanceof CardView) {
				itemAssist = (ItemAssist) view.getTag();
			} else {
				itemAssist = (ItemAssist) view.findViewById(R.id.rl2).getTag();
			}
			if (itemAssist == null) {
				return;
			}
			itemAssist.setItemNameValue(null);
			itemAssist.setKeyid(null);
			newFormDataSearchAdapter.notifyDataSetChanged();

		}
	};


	/**
	 * Adds nothing to the saved state beyond what the superclass stores.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}
}
