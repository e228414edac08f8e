/*
 * Shows the member list of one sharing circle and lets the user search it, rename members, invite
 * people, and quit or remove members. The circle is chosen by the "sharing_id" intent extra.
 * loadData pages through all members and searchData queries by keyword. Both build a Message (arg1
 * = action, what = row count, obj = rows) and pass it with the shared listData to
 * UiHelper.showListData, which fills the pull-to-refresh list. The list's tag holds its load
 * state, which the scroll listener reads to decide on paging. The creater value from the latest
 * loadData response decides the quit icon and whether the quit row opens the kick-out screen or
 * the leave-circle confirmation.
 */
package com.android.allin.sharing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.SharingMemberSearchAdapter;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.pulltorefresh.PullToRefreshListView;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UiHelper;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharingMemberSearchActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Request code for the invite screen; onActivityResult reloads page 1 when it returns
	 * RESULT_OK.
	 */
	public static final int REQUEST_CODE_ADD_SHARING = 1;
	/**
	 * Request code for the kick-out screen, which only the circle's creator can open; it is
	 * handled the same way as an invite result.
	 */
	public static final int REQUEST_CODE_KICKEDOUT_SHARING = 2;
	private PullToRefreshListView listview;
	/**
	 * The single backing list shared by the adapter and UiHelper.showListData; its size also
	 * drives the next page number in the scroll listener.
	 */
	private List<MyPhoneCaiFriendBean> listData = new ArrayList<MyPhoneCaiFriendBean>();
	private TextView lvtemplate_foot_more;
	private ProgressBar lvtemplate_foot_progress;
	private View lvtemplate_footer;
	/**
	 * The last submitted search text; both request callbacks hand it to the adapter, and
	 * searchData sends it as "name".
	 */
	private String keyWord = null;
	private SharingMemberSearchAdapter mSharingMemberSearchAdapter;
	private EditText et_search_text;
	private TextView tv_cancel;
	private LinearLayout ll_icon;
	private RelativeLayout sharing_member_add;
	private RelativeLayout sharing_member_quit;
	private RelativeLayout rl_content;
	private RelativeLayout rl_change_title;
	private TextView tv_search_no_result;
	private LinearLayout rl_edit_search_layout;
	private ImageView iv_search;
	private TextView tv_title;
	private ImageView iv_member_quit;
	/**
	 * Circle identifier sent as "id" in every member, search and escape request.
	 */
	private String sharing_id;
	/**
	 * Creator identity from the last loadData response; it is compared with the switchboard
	 * identity id to pick the quit icon and the quit-row behaviour, and it stays null until the
	 * first response arrives.
	 */
	private String creater;
	/**
	 * Separate "id" extra, used for the invite screen, for the local DbDao cleanup and for the
	 * HomeActivity launch after leaving; it is not the circle id sent to the server.
	 */
	private String id;
	private Integer sharetype;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sharing_member_search);
		super.onCreate(savedInstanceState);
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		this.sharing_id = getIntent().getStringExtra("sharing_id");
		this.id = getIntent().getStringExtra("id");
		// When the extra is absent, the type defaults to SHARE_TYPE_TIEM, which selects the item
		// branch in the invite and quit paths.
		this.sharetype = getIntent().getIntExtra("sharetype",
				UrlListV2.SHARE_TYPE_TIEM);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 无搜索结果
		tv_search_no_result = (TextView) findViewById(R.id.tv_search_no_result);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_change_title = (RelativeLayout) findViewById(R.id.rl_change_title);
		rl_edit_search_layout = (LinearLayout) findViewById(R.id.rl_edit_search_layout);
		et_search_text = (EditText) findViewById(R.id.et_search_text);
		et_search_text.addTextChangedListener(new TextWatcher() {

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

			}
		});
		et_search_text
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is handled; returning false in every
						// case lets the editor's default handling continue.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							hideKeyBoard();
							keyWord = et_search_text.getText().toString();
							// An empty query hides the list and shows a prompt instead of calling
							// the server.
							if ("".equals(keyWord)) {
								rl_content.setVisibility(View.GONE);
								tv_search_no_result.setVisibility(View.VISIBLE);
								tv_search_no_result.setText("请输入关键词");
								return false;
							} else {
								// The page argument is not used by searchData, which never sends a
								// page parameter, so the search returns a single result set.
								searchData(1, 1);
								rl_content.setVisibility(View.VISIBLE);
								tv_search_no_result.setVisibility(View.GONE);

							}
						}
						return false;
					}
				});
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		ll_icon = (LinearLayout) findViewById(R.id.ll_icon);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		View headView = View
				.inflate(this, R.layout.activity_sharing_member_search_head,
						null);
		sharing_member_add = (RelativeLayout) headView
				.findViewById(R.id.sharing_member_add);
		sharing_member_add.setOnClickListener(this);
		sharing_member_quit = (RelativeLayout) headView
				.findViewById(R.id.sharing_member_quit);
		sharing_member_quit.setOnClickListener(this);
		iv_member_quit = (ImageView) headView.findViewById(R.id.iv_member_quit);
		// 底部显示更多
		lvtemplate_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvtemplate_foot_more = (TextView) lvtemplate_footer
				.findViewById(R.id.listview_foot_more);
		lvtemplate_foot_progress = (ProgressBar) lvtemplate_footer
				.findViewById(R.id.listview_foot_progress);
		mSharingMemberSearchAdapter = new SharingMemberSearchAdapter(this,
				listData, editIconClick);

		// The header is added before setAdapter because older ListView versions reject headers
		// added after an adapter is set.
		listview.addHeaderView(headView);
		listview.setAdapter(mSharingMemberSearchAdapter);
		listview.addFooterView(lvtemplate_footer);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view == null) {
					return;
				}
				// Position 0 is the inflated add/quit header; taps on it and on the footer do not
				// open a profile.
				if (position == 0 || view == lvtemplate_footer) {
					return;
				}
				MyPhoneCaiFriendBean _bean = null;
				// The tapped row's bean is read from the tag on its name view, or from the view
				// itself when the row is a bare TextView.
				if (view instanceof TextView) {
					_bean = (MyPhoneCaiFriendBean) view.getTag();
				} else {
					View viewUser = view
							.findViewById(R.id.sharing_member_list_item_name);
					if (viewUser == null) {
						return;
					}
					_bean = (MyPhoneCaiFriendBean) viewUser.getTag();
				}
				// 跳转到主页
				Intent mPersonDataActivity = new Intent();
				mPersonDataActivity.setClass(SharingMemberSearchActivity.this,
						PersonDataActivity.class);
				mPersonDataActivity.putExtra("user_id", _bean.getUser_id());
				startActivity(mPersonDataActivity);
			}
		});
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// The list's own scroll handlers get the event first, because this listener
				// replaces the one they would otherwise receive.
				listview.onScrollStateChanged(arg0, arg1);
				boolean scrollEnd = false;
				try {
					// The list counts as scrolled to the end when the footer row is the last
					// visible position; any exception from the lookup counts as not at the end.
					if (arg0.getPositionForView(lvtemplate_footer) == arg0
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				// With no tag yet, no load state exists, so paging is skipped.
				if (listview.getTag() == null) {
					return;
				}
				int state = Integer.parseInt(listview.getTag().toString());
				if (scrollEnd && state == 1) {
					// The tag is set to 2 before loading, so further scroll events cannot start a
					// second request, since paging requires state 1.
					listview.setTag(2);
					lvtemplate_foot_more.setText(R.string.load_ing);
					lvtemplate_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = listData.size() / 10 + 1;
					loadData(3, pageIndex);
				}

				mSharingMemberSearchAdapter.notifyDataSetChanged();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				int page_index = 1;
				// Pull-to-refresh always reloads from page 1, using action 2 so showListData can
				// tell it apart from the first load (action 1) and paging (action 3).
				loadData(2, page_index);
			}
		});
		loadData(1, 1);
	}

	@SuppressLint("NewApi")
	private void loadData(final int action, final int page_index) {
		ExcuteJSONObjectUpdate excuteJSONObjectUpdate = new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket mResultPacket) {
				Message msg = Message.obtain();
				msg.arg1 = action;
				// A null packet or a false status falls to the else branch, which stops the
				// spinner, ends the refresh and shows a network toast.
				if (mResultPacket != null && mResultPacket.getStatus()) {
					JSONObject objJson = null;
					if (mResultPacket.getObj() != null) {
						// The response object carries creater, totalRecords and a "data" array of
						// members.
						objJson = JSON.parseObject(mResultPacket.getObj());
						creater = objJson.getString("creater");
						// The creator sees the delete icon and everyone else sees the quit icon;
						// this matches the branch in onClick for the same row.
						if (creater != null
								&& creater.equals(appContext
										.getSwitchboardIdentityId())) {
							iv_member_quit
									.setImageResource(R.drawable.delete_black);
						} else {
							iv_member_quit
									.setImageResource(R.drawable.quit_black);
						}
						String totalRecords = objJson
								.getString("totalRecords");
						tv_title.setText("数据圈成员(" + totalRecords + ")");
						List<MyPhoneCaiFriendBean> list = JSON.parseArray(
								objJson.getString("data"),
								MyPhoneCaiFriendBean.class);
						if (list != null && list.size() > 0) {
							// Row count goes in msg.what and rows in msg.obj; 0 means no rows for
							// this page.
							msg.what = list.size();
							msg.obj = list;
						} else {
							msg.what = 0;
						}
					} else {
						msg.what = 0;
					}
					mSharingMemberSearchAdapter.setKeyWord(keyWord);
					UiHelper.showListData(msg, listview,
							mSharingMemberSearchAdapter,
							lvtemplate_foot_progress, lvtemplate_foot_more,
							listData, SharingMemberSearchActivity.this);
				} else {
					lvtemplate_foot_progress.setVisibility(View.GONE);
					listview.onRefreshComplete();
					Myutils.toshow(SharingMemberSearchActivity.this, "请检查网络");
				}
			}

		};
		final JSONObjectAsyncTasker mJSONObjectAsyncTasker = new JSONObjectAsyncTasker(
				this, true, excuteJSONObjectUpdate, null);
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method",
				UrlListV2.GridShareMember_list);
		params.put("user_id", appContext.getUser_id());
		params.put("switchboard_identity_id",
				appContext.getSwitchboardIdentityId());
		params.put("page", page_index);
		params.put("id", sharing_id);
		// Runs on the thread pool executor, so this request does not queue behind other AsyncTasks
		// on the default serial executor.
		mJSONObjectAsyncTasker.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	private void searchData(final int action, final int page_index) {
		ExcuteJSONObjectUpdate excuteJSONObjectUpdate = new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket mResultPacket) {
				Message msg = Message.obtain();
				msg.arg1 = action;
				if (mResultPacket != null && mResultPacket.getStatus()) {
					if (mResultPacket.getObj() != null) {
						// Unlike loadData, the search response object is parsed directly as the
						// member array, with no wrapper or total.
						List<MyPhoneCaiFriendBean> list = JSON.parseArray(
								mResultPacket.getObj(),
								MyPhoneCaiFriendBean.class);
						if (list != null && list.size() > 0) {
							msg.what = list.size();
							msg.obj = list;
						} else {
							msg.what = 0;
						}
					} else {
						msg.what = 0;
					}
					// An empty result hides the list and names the missing keyword; otherwise the
					// list is shown again.
					if (msg.what == 0) {
						rl_content.setVisibility(View.GONE);
						tv_search_no_result.setVisibility(View.VISIBLE);
						tv_search_no_result.setText("没有找到“" + keyWord + "”相关成员");
					} else {
						rl_content.setVisibility(View.VISIBLE);
						tv_search_no_result.setVisibility(View.GONE);
					}
					mSharingMemberSearchAdapter.setKeyWord(keyWord);
					UiHelper.showListData(msg, listview,
							mSharingMemberSearchAdapter,
							lvtemplate_foot_progress, lvtemplate_foot_more,
							listData, SharingMemberSearchActivity.this);
					// 刷新状态
					listview.setTag(UiHelper.LISTVIEW_DATA_FULL);
					// 显示“加载完成”
					lvtemplate_foot_more.setText(R.string.load_full);
				} else {
					lvtemplate_foot_progress.setVisibility(View.GONE);
					listview.onRefreshComplete();
					Myutils.toshow(SharingMemberSearchActivity.this, "请检查网络");
				}
			}
		};
		final JSONObjectAsyncTasker mJSONObjectAsyncTasker = new JSONObjectAsyncTasker(
				this, true, excuteJSONObjectUpdate, null);
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method",
				"V2.SharingAction.memberSearch");
		params.put("user_id", appContext.getUser_id());
		params.put("switchboard_identity_id",
				appContext.getSwitchboardIdentityId());
		params.put("name", keyWord);
		params.put("id", sharing_id);
		mJSONObjectAsyncTasker.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params);
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Opens a full-screen popup to edit a member's alias; on confirm it sends the new name and
	 * updates the row in place.
	 */
	private void showEditPopuwin(final MyPhoneCaiFriendBean friendBean) {
		View v = View.inflate(this, R.layout.popuwindow_editname, null);
		final PopupWindow pop = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it or pressing back.
		pop.setBackgroundDrawable(new BitmapDrawable());// 取消背景
		pop.setFocusable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(listview, Gravity.BOTTOM, 0, 0);

		String aliasStr = friendBean.getAlias();
		final EditText et_beizhu = (EditText) v.findViewById(R.id.et_beizhu);
		et_beizhu.setText(aliasStr);
		TextView tv_queding = (TextView) v.findViewById(R.id.tv_queding);
		tv_queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = et_beizhu.getEditableText().toString();
				if (name == null) {
					Myutils.toshow(SharingMemberSearchActivity.this, "请您输入昵称");
					return;
				}
				// Empty input is rejected with a toast; text is not trimmed, so a string of spaces
				// is sent as is.
				if ("".equals(name)) {
					Myutils.toshow(SharingMemberSearchActivity.this, "请您输入昵称");
					return;
				}
				JSONObjectAsyncTasker mJSONObjectAsyncTasker = new JSONObjectAsyncTasker(
						SharingMemberSearchActivity.this, true,
						new ExcuteJSONObjectUpdate() {
							@Override
							public void excute(ResultPacket mResultPacket) {
								// On success the popup closes and the bean's alias is changed
								// locally, so no list reload is needed; on failure the server
								// message is shown and the popup stays open.
								if (mResultPacket != null
										&& mResultPacket.getStatus()) {
									pop.dismiss();
									friendBean.setAlias(name);
									mSharingMemberSearchAdapter
											.notifyDataSetChanged();
								} else if (mResultPacket != null) {
									Myutils.toshow(
											SharingMemberSearchActivity.this,
											mResultPacket.getMsg());
								}
							}
						});
				final HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("friend_user_id", friendBean.getUser_id());
				params.put("name", name);
				params.put("user_id", AppContext.getInstance().getUser_id());
				params.put("method",
						"V2.ContactsAction.updateName");
				// Runs on the default serial executor, unlike the list requests.
				mJSONObjectAsyncTasker.execute(params);
			}
		});
		TextView tv_quxiao = (TextView) v.findViewById(R.id.tv_quxiao);
		tv_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Passed to the adapter; the clicked bean comes from the tag on the ImageView, or from the
	 * row's edit view when another view was clicked.
	 */
	private OnClickListener editIconClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MyPhoneCaiFriendBean _bean = null;
			if (v instanceof ImageView) {

				_bean = (MyPhoneCaiFriendBean) v.getTag();
			} else {
				View viewUser = v
						.findViewById(R.id.sharing_member_list_item_edit);
				_bean = (MyPhoneCaiFriendBean) viewUser.getTag();
			}
			showEditPopuwin(_bean);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Switches the title bar to the search box and shows the list again.
		case R.id.iv_search:
			updataSearchUi(true);
			rl_content.setVisibility(View.VISIBLE);
			tv_search_no_result.setVisibility(View.GONE);
			break;
		case R.id.main_bt_goback:
			hideKeyBoard();
			finish();
			break;
		case R.id.sharing_member_add:
			Intent intent = new Intent(this, SharingGuessFriendActivity.class);
			intent.putExtra("id", this.id);
			// Any type other than SHARE_TYPE_TIEM is forwarded as SHARE_TYPE_TEMPLATE.
			if (UrlListV2.SHARE_TYPE_TIEM == this.sharetype) {
				intent.putExtra("sharetype", UrlListV2.SHARE_TYPE_TIEM);
			} else {
				intent.putExtra("sharetype", UrlListV2.SHARE_TYPE_TEMPLATE);
			}
			startActivityForResult(intent, REQUEST_CODE_ADD_SHARING);
			break;
		case R.id.sharing_member_quit:
			// The same creator check as in loadData: the creator goes to the kick-out screen and
			// other members get the leave confirmation.
			if (creater != null
					&& creater.equals(appContext.getSwitchboardIdentityId())) {
				Intent intent2 = new Intent(this,
						SharingMemberKickedoutActivity.class);
				intent2.putExtra("sharing_id", sharing_id);
				intent2.putExtra("creater", creater);
				startActivityForResult(intent2, REQUEST_CODE_KICKEDOUT_SHARING);
			} else {
				tuiQuan();
			}
			break;
		case R.id.tv_cancel:
			// Cancelling search clears the box, restores the title bar and reloads the full member
			// list from page 1.
			et_search_text.setText("");
			updataSearchUi(false);
			hideKeyBoard();
			loadData(1, 1);
			rl_content.setVisibility(View.VISIBLE);
			tv_search_no_result.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyBoard() {

		// Uses the search box's window token, so it works only while that view is attached.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search_text.getWindowToken(), 0);
	}

	/**
	 * true shows the search bar and hides the title and icons, then opens the keyboard; false
	 * restores the title bar.
	 */
	private void updataSearchUi(boolean b) {
		if (b) {
			rl_change_title.setVisibility(View.GONE);
			rl_edit_search_layout.setVisibility(View.VISIBLE);
			ll_icon.setVisibility(View.GONE);
			showSoftInputFromWindow(this, et_search_text);
		} else {
			rl_change_title.setVisibility(View.VISIBLE);
			rl_edit_search_layout.setVisibility(View.GONE);
			ll_icon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 主动输入法弹出
	 * 
	 * @param activity
	 * @param editText
	 */
	public static void showSoftInputFromWindow(Activity activity,
			EditText editText) {
		// The field is made focusable and focused first, because the input method only shows for a
		// focused view.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideKeyBoard does.
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens trigger a reload from page 1 only when they return RESULT_OK.
		if ((requestCode == REQUEST_CODE_ADD_SHARING || requestCode == REQUEST_CODE_KICKEDOUT_SHARING)
				&& resultCode == Activity.RESULT_OK) {
			loadData(1, 1);
		}
	}

	/**
	 * Shows an animated confirmation popup and, on OK, asks the server to remove the current user
	 * from the circle.
	 */
	private void tuiQuan() {
		final View view = View.inflate(this, R.layout.popu_tuiquan, null);
		final TextView tv_ok = (TextView) view.findViewById(R.id.iv_char_ok);
		final TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		final TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
		// The message differs for the creator and for other members.
		if (creater != null
				&& creater.equals(appContext.getSwitchboardIdentityId())) {
			tv_title2.setText("您是这条数据的原创人退出圈子其他人将看不到这条数据同时也不再接受这条数据的心得提醒");
		} else {
			tv_title2.setText(Html
					.fromHtml("如果您退出了这个数据圈，<br> 此定制将从定制列表消失，<br> 并不再接收心得。"));
		}
		final PopupWindow popWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		// A fully transparent background lets the popup be dismissed by an outside touch while
		// keeping the dimming from the layout.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		popWindow.setBackgroundDrawable(dw);
		// 设置弹出窗体显示的位置（全屏，居中）
		popWindow.showAtLocation(sharing_member_quit, Gravity.CENTER, 0, 0);

		// 弹出窗体的动画
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		// Scales from 30% to full size over 500 ms, pivoting on the left edge (x = 0) and the
		// vertical centre (y = 0.5), while the fade runs over 300 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(scaleAnimation);
		view.startAnimation(animationSet);

		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(
						SharingMemberSearchActivity.this, true,
						new ExcuteJSONObjectUpdate() {
							@Override
							public void excute(ResultPacket mResultPacket) {
								if (mResultPacket != null
										&& mResultPacket.getStatus()) {
									// Local records are removed by id, using the item or module
									// table according to sharetype.
									if (UrlListV2.SHARE_TYPE_TIEM == sharetype) {
										DbDao.quitSharingItemId(id,
												SharingMemberSearchActivity.this);
									} else {
										DbDao.quitSharingModuleId(id,
												SharingMemberSearchActivity.this);
									}
									// Goes back to HomeActivity with flushDataCenter set, then
									// closes this screen.
									Intent intent = new Intent(
											SharingMemberSearchActivity.this,
											HomeActivity.class);
									intent.putExtra("flushDataCenter", true);
									intent.putExtra("id", id);
									startActivity(intent);
									popWindow.dismiss();
									finish();
								} else if (mResultPacket != null) {
									Myutils.toshow(
											SharingMemberSearchActivity.this,
											mResultPacket.getMsg());
								}

							}
						});
				final HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("id", sharing_id);
				params.put("user_id", appContext.getUser_id());
				params.put("switchboard_identity_id",
						appContext.getSwitchboardIdentityId());
				params.put("method", "V2.SharingAction.escape");
				tasker.execute(params);
				// The popup closes as soon as the request is sent, so a failure toast appears with
				// the popup already gone.
				popWindow.dismiss();
			}
		});

		tv_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

	}
}
