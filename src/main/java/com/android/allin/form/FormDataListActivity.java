/*
 * Shows one form's data rows as a paged, pull-to-refresh list, mixing rows fetched from the server
 * with rows still waiting in the local offline table. getCompleteFormData fetches a page and hands
 * the rows to UiHelper.showListData in a Message; msg.arg1 carries the action (2 for the first
 * page or a refresh, 3 for load more) and msg.what carries the row count. The list view's tag
 * holds the paging state that the scroll listener reads before asking for the next page. Offline
 * rows, built by loadFormDataOffline, are put at the top on a first page or refresh and after
 * NewFormDataAddActivity returns successfully.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.CompleteStoreListAdapter;
import com.android.allin.bean.FormData;
import com.android.allin.bean.FormList;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SendFormOffLine;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.pulltorefresh.PullToRefreshListView;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UiHelper;
import com.android.allin.utils.UrlList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormDataListActivity extends ProgressActivity {
	private static final String TAG = "FormDataListActivity";

	/**
	 * Request code for both launches of NewFormDataAddActivity; onActivityResult only reloads
	 * offline rows when a result comes back with this code and RESULT_OK.
	 */
	public static final Integer SendFormOffLineResult = 45879;

	// 列表数据
	private List<FormList> listData = new ArrayList<FormList>();
	/**
	 * Built over listData, so any rows added to or removed from that list show up once the adapter
	 * is notified.
	 */
	private CompleteStoreListAdapter adapter;

	// 列表
	private PullToRefreshListView store_list_info;

	// 加载更多页脚
	private View lvtemplate_footer;
	// 加载更多文字
	private TextView lvtemplate_foot_more;
	// 加载更多进度
	private ProgressBar lvtemplate_foot_progress;

	/**
	 * Read from the launching intent in initData; it is sent with every request and passed on to
	 * the add, search and details screens.
	 */
	private String form_id;

	private String name;

	private TextView tv_complete_store_list_title;

	// 添加按钮
	private ImageView bt_add_store_info;
	// 搜索
	private ImageView bt_search;

	/**
	 * Shown while listData is empty after a successful load, hidden otherwise.
	 */
	LinearLayout ll_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and initView, because every findViewById call
		// made later depends on it.
		setContentView(R.layout.activity_complete_store_list);
		AppUtils.setTitle(this);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	public void initView() {
		// 返回按钮
		ImageView bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		bt_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_complete_store_list_title = (TextView) findViewById(R.id.tv_complete_store_list_title);
		// 列表
		store_list_info = (PullToRefreshListView) findViewById(R.id.store_list_info);
		// 初始化列表脚布局
		lvtemplate_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvtemplate_foot_more = (TextView) lvtemplate_footer
				.findViewById(R.id.listview_foot_more);
		lvtemplate_foot_progress = (ProgressBar) lvtemplate_footer
				.findViewById(R.id.listview_foot_progress);

		// The footer is added before setAdapter; ListView required that order on older platform
		// versions.
		store_list_info.addFooterView(lvtemplate_footer);
		adapter = new CompleteStoreListAdapter(this, listData,
				R.layout.complete_store_list_adapter);
		store_list_info.setAdapter(adapter);

		store_list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view == null)
					return;
				// Position 0 and the footer row are ignored; any other row opens only if its
				// tv_contact_two view holds a FormList tag.
				if (position != 0&&view != lvtemplate_footer) {
					TextView tv_contact_two = (TextView) view
							.findViewById(R.id.tv_contact_two);
					FormList formList = (FormList) tv_contact_two.getTag();
					if (formList == null)
						return;
					// Status 0 or 1 marks a row built from the offline table, whose id is the
					// offline record id rather than a server id.
					if (formList.getStatus() != null
							&& (formList.getStatus() == 0 || 1 == formList
									.getStatus())
							) {
						// 离线
						if (formList.getError()!=null&&formList.getError().length()>0) {
							// 跳转到表单数据添加页面
							Intent toNewFormDataAddActi = new Intent(
									FormDataListActivity.this,
									NewFormDataAddActivity.class);
							toNewFormDataAddActi.putExtra("id", form_id);
							toNewFormDataAddActi.putExtra("name", name);
							toNewFormDataAddActi.putExtra("sendformofflineId",
									formList.getId());
							startActivityForResult(toNewFormDataAddActi,
									SendFormOffLineResult);
						}else {
							Myutils.toshow(
									FormDataListActivity.this, "数据正在上传中，请稍后点击");
						}
						return;
					}

					if (formList.getEdit() != null) {
						boolean isCanUpdate = formList.getEdit();
					}

					// Server rows open the details screen by their server id.
					Intent toFormDataDetailsIntent = new Intent(
							FormDataListActivity.this,
							FormDataDetailsActivity.class);
					toFormDataDetailsIntent.putExtra("form_data_id",
							formList.getId());
					toFormDataDetailsIntent.putExtra("form_id", form_id);
					toFormDataDetailsIntent.putExtra("form_name", name);
					startActivity(toFormDataDetailsIntent);
				}
			}
		});

		store_list_info.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The pull-to-refresh view needs these scroll events forwarded to track its own
				// header state.
				store_list_info.onScrollStateChanged(view, scrollState);
				boolean scrollEnd = false;
				// getPositionForView can throw when the footer is not attached to the list, which
				// is treated as not at the end.
				try {
					if (view.getPositionForView(lvtemplate_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// The tag holds the paging state as a number; only state 1 with the footer in view
				// starts a load, and switching it to 2 first keeps repeated scroll events from
				// asking for the same page twice.
				int lvDataState = Integer.parseInt(store_list_info.getTag()
						.toString());
				// 1：已加载完当前页，2：正在加载更多
				if (scrollEnd && lvDataState == 1) {
					store_list_info.setTag(2);
					lvtemplate_foot_more.setText(R.string.load_ing);
					lvtemplate_foot_progress.setVisibility(View.VISIBLE);

					// 3：加载更多，每页10条
					getCompleteFormData(3, countServerRows() / 10 + 1);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				store_list_info.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});

		store_list_info
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh always reloads page 1 with action 2, so offline rows are put
						// back on top.
						getCompleteFormData(2, 1);
					}
				});

		// 添加
		bt_add_store_info = (ImageView) findViewById(R.id.bt_add_store_info);
		bt_add_store_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到表单数据添加页面
				Intent toNewFormDataAddActi = new Intent(
						FormDataListActivity.this, NewFormDataAddActivity.class);
				toNewFormDataAddActi.putExtra("id", form_id);
				toNewFormDataAddActi.putExtra("name", name);
				startActivityForResult(toNewFormDataAddActi,
						SendFormOffLineResult);
			}
		});

		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		// 搜索
		bt_search = (ImageView) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toNewFormDataSearchActi = new Intent(
						FormDataListActivity.this,
						NewFormDataSearchActivity.class);
				toNewFormDataSearchActi.putExtra("id", form_id);
				toNewFormDataSearchActi.putExtra("name", name);
				startActivity(toNewFormDataSearchActi);
			}
		});
	}

	public void initData() {
		// Both values can be null if the launching intent lacks them; onActivityResult fills them
		// in later when blank.
		form_id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		tv_complete_store_list_title.setText(name + "列表");
		// 获取表单数据
		getCompleteFormData(2, 1);
	}

	@SuppressLint("NewApi")
	private void getCompleteFormData(final int action, int page) {
		// The callback is built first and the request parameters after it; the action is captured
		// in the callback so the response is handled the way it was requested.
		JSONObjectAsyncTasker excuteJSONObjectUpdate = new JSONObjectAsyncTasker(this,
				true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket result) {
						// msg.arg1 tells UiHelper whether the rows replace the list or are
						// appended; msg.what is the row count, 0 when the server returned nothing.
						Message msg = Message.obtain();
						msg.arg1 = action;
						if (result != null && result.getStatus()) {
							// A non-empty code in a successful result is shown as the form's
							// notice.
							if (result.getCode() != null
									&& result.getCode().length() > 0) {
								// 显示公告
								showFormNote(result.getCode());
							}
							if (result.getObj() != null) {

								List<FormList> formDataList = JSON.parseArray(
										result.getObj().toString(),
										FormList.class);

								// Offline rows are inserted at index 0 only for actions 1 and 2; a
								// load more (action 3) appends server rows and would duplicate
								// them otherwise.
								if ((action == 1 || action == 2)
										&& formDataList != null) {
									List<FormList> formDataOfflineList = loadFormDataOffline();
									if (formDataOfflineList != null
											&& formDataOfflineList.size() > 0) {
										formDataList.addAll(0,
												formDataOfflineList);
									}
								}

								if (formDataList != null
										&& formDataList.size() > 0) {
									msg.what = formDataList.size();
									msg.obj = formDataList;
								} else {
									msg.what = 0;
								}
							} else {
								msg.what = 0;
							}
							UiHelper.showListData(msg, FormDataListActivity.this.store_list_info,
									adapter, lvtemplate_foot_progress,
									lvtemplate_foot_more, listData,
									FormDataListActivity.this);

							// Checked after showListData, which updates listData from the message.
							if (listData.isEmpty()) {
								ll_empty.setVisibility(View.VISIBLE);
							} else {
								ll_empty.setVisibility(View.GONE);
							}
						} else {
							// On failure the footer spinner and the refresh header are stopped;
							// for a load more, the tag and footer text are reset so the footer
							// leaves its loading state.
							lvtemplate_foot_progress.setVisibility(View.GONE);
							store_list_info.onRefreshComplete();
							if (action == 3) {
								store_list_info.setTag(UiHelper.LISTVIEW_DATA_MORE);
								lvtemplate_foot_more.setText("更多");
							}
							if (result != null) {
								Myutils.toshow(
										FormDataListActivity.this, result.getMsg());
							}
						}
					}
				}, null);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method", UrlList.url_get_form_data);
		params.put("user_id", appContext.getUser_id());
		params.put("switchboard_identity_id",
				appContext.getSwitchboardIdentityId());
		params.put("page", page);
		params.put("form_id", form_id);
		// The thread pool executor lets this request run alongside other AsyncTasks instead of
		// queueing behind them on the default serial executor.
		excuteJSONObjectUpdate.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	// 显示公告
	private void showFormNote(String note) {
		final RelativeLayout rl_form_note_show = (RelativeLayout) findViewById(R.id.rl_form_note_show);
		rl_form_note_show.setVisibility(View.VISIBLE);
		// A click listener makes the notice panel clickable, so taps on it are consumed and do not
		// reach the list behind it.
		rl_form_note_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		TextView tv_form_note_content = (TextView) findViewById(R.id.form_note_content);
		// The notice is rendered as HTML and scrolls inside its TextView when it is longer than
		// the view.
		tv_form_note_content.setText(Html.fromHtml(note));
		tv_form_note_content.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		final CheckBox cb_no_longer_prompt = (CheckBox) findViewById(R.id.no_longer_prompt);
		ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a checked box sends FormNoteRelation.create to the server; the panel is
				// hidden in every case, without waiting for that response.
				if (cb_no_longer_prompt.isChecked()) {

					JSONObjectAsyncTasker excuteJSONObjectUpdate = new JSONObjectAsyncTasker(
							FormDataListActivity.this, false,
							new ExcuteJSONObjectUpdate() {
								@Override
								public void excute(ResultPacket result) {
									// 不再提示
									if (result != null
											&& result.getStatus() == true) {

									}
								}
							});
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("form_id", form_id);
					params.put("user_id", appContext.getUser_id());
					params.put("switchboard_identity_id",
							appContext.getSwitchboardIdentityId());
					params.put("method", "FormNoteRelation.create");
					excuteJSONObjectUpdate.execute(
							params);
				}
				rl_form_note_show.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 在添加或编辑表单数据成功返回后调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled result, leaves the list as it is.
		if (requestCode == SendFormOffLineResult && resultCode == RESULT_OK) {
			// form_id and name are taken from the result only when blank, so values from the
			// launching intent win.
			if (StringUtils.isBlank(form_id)) {
				form_id = data.getStringExtra("id");
			}
			if (StringUtils.isBlank(name)) {
				name = data.getStringExtra("name");
			}
			unUpLoadFormData();
		}
	}

	/**
	 * 添加离线数据
	 */
	public void unUpLoadFormData() {
		// Offline rows are re-read from the database and merged by id into listData instead of
		// reloading the whole list.
		List<FormList> formDataOfflineList = loadFormDataOffline();
		// 添加
		if (formDataOfflineList != null && formDataOfflineList.size() > 0) {
			List<FormList> resultList = new ArrayList<FormList>();
			for (FormList formList : formDataOfflineList) {
				boolean isExist = false;
				// A row is skipped when listData already holds a row with the same id. If listData
				// already shows offline record A and the table now returns A and B, only B is
				// added.
				for (FormList tempFormList : listData) {
					if (tempFormList.getId() != null
							&& tempFormList.getId().equals(formList.getId())) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					resultList.add(formList);
				}
			}
			if (resultList.size() > 0) {
				// The message carries no obj because the new rows are put into listData directly;
				// arg1 3 and what 1 are what this call passes to UiHelper to show the list as it
				// now stands.
				Message msg = Message.obtain();
				msg.arg1 = 3;
				msg.what = 1;
				listData.addAll(0, resultList);
				UiHelper.showListData(msg, FormDataListActivity.this.store_list_info,
						adapter, lvtemplate_foot_progress, lvtemplate_foot_more,
						listData, this);
			}
		} else {
			// With no offline rows left, page 1 is fetched again so the server's copy of the new
			// data appears.
			getCompleteFormData(2, 1);
		}
	}

	// Counts rows in listData that came from the server, leaving out offline rows (status 0 or 1).
	private int countServerRows() {
		int count = 0;
		for (FormList formList : listData) {
			// A row with a null status counts as a server row.
			if (formList.getStatus() != null
					&& (formList.getStatus() == 0 || formList.getStatus() == 1)) {
				continue;
			}
			count++;
		}
		return count;
	}

	/**
	 * 从离线表获取数据
	 */
	private List<FormList> loadFormDataOffline() {

		// The query passes the offline statuses "0" and "1" together with the current form, user
		// and switchboard identity, so only this user's pending records for this form come back.
		List<SendFormOffLine> unUploadForm = DbDao.findFormOffLineByStatusThree(
				this, "0", "1", form_id, appContext.getUser_id(),
				appContext.getSwitchboardIdentityId());

		// An empty list is returned when no records match, which both callers treat as nothing to
		// add.
		List<FormList> formDataList = new ArrayList<FormList>();
		if (unUploadForm.size() > 0) {
			for (int i = 0; i < unUploadForm.size(); i++) {
				SendFormOffLine offLine = unUploadForm.get(i);
				FormList formList = new FormList();
				// The error is copied so the item click can tell a failed upload from one still in
				// progress.
				formList.setError(offLine.getError());
				List<FormData> storeData = new ArrayList<FormData>();
				String offline_id = offLine.getId();
				// 第一个
				FormData store_information_store_name = new FormData();
				// Each offline record keeps up to eight item key and value pairs; they are copied
				// in order into FormData entries, first pair first, to build the row's data.
				String itemName = offLine.getFormFirstItemKey();

				store_information_store_name.setData_value1(offLine
						.getFormFirstItemValue());
				store_information_store_name.setItemName(itemName);
				storeData.add(store_information_store_name);

				// 第二个
				FormData store_information_address = new FormData();
				itemName = offLine.getFormSecondItemKey();
				store_information_address.setData_value1(offLine
						.getFormSecondItemValue());
				store_information_address.setItemName(itemName);
				storeData.add(store_information_address);

				// 第三个
				FormData store_information_contacts = new FormData();
				itemName = offLine.getFormThirdItemKey();
				store_information_contacts.setData_value1(offLine
						.getFormThirdItemValue());
				store_information_contacts.setItemName(itemName);
				storeData.add(store_information_contacts);

				// 第四个
				FormData store_information_contacts_way = new FormData();
				itemName = offLine.getFormFourthItemKey();
				store_information_contacts_way.setData_value1(offLine
						.getFormFourthItemValue());
				store_information_contacts_way.setItemName(itemName);
				storeData.add(store_information_contacts_way);

				// 第五个
				FormData store_information_group = new FormData();
				itemName = offLine.getFormFifthItemKey();
				store_information_group.setData_value1(offLine
						.getFormFifthItemValue());
				store_information_group.setItemName(itemName);
				storeData.add(store_information_group);

				// 第六个
				FormData store_information_sales_volume = new FormData();
				itemName = offLine.getFormSixthItemKey();
				store_information_sales_volume.setData_value1(offLine
						.getFormSixthItemValue());
				store_information_sales_volume.setItemName(itemName);
				storeData.add(store_information_sales_volume);

				// 第七个
				FormData store_information_doing_type = new FormData();
				itemName = offLine.getFormSeventhItemKey();
				store_information_doing_type.setData_value1(offLine
						.getFormSeventhItemValue());
				store_information_doing_type.setItemName(itemName);
				storeData.add(store_information_doing_type);

				// 第八个
				FormData store_information_function_type = new FormData();
				itemName = offLine.getFormEighthItemKey();
				store_information_function_type.setData_value1(offLine
						.getFormEighthItemValue());
				store_information_function_type.setItemName(itemName);
				storeData.add(store_information_function_type);
				formList.setData(storeData);
				// The record's status is kept as is, which marks the row as offline for the item
				// click and for countServerRows.
				formList.setStatus(offLine.getStatus());
				// The row id is the offline record id, which the item click sends as
				// sendformofflineId and unUpLoadFormData compares against listData.
				formList.setId(offline_id);
				formDataList.add(formList);
			}
		}
		return formDataList;
	}
}
