/*
 * Shows one item's detail screen: a header filled from the "V3.ItemAction.show" request, an
 * expandable list of notes with their comments paged from the note-list request, and an input bar
 * for posting comments with @mentions or one camera or gallery image. initView must run before
 * either load, because both callbacks write into the header views and the adapter it creates. The
 * loaded item, its permission flags and sharing_id feed the click handlers and popups.
 * listItemNotesList is owned jointly with the adapter. The reply target fields written by
 * showKeyBoard decide which note and user each sent comment goes to. onActivityResult maps each
 * request code back to a header reload, a note reload, a mention or a photo upload.
 */
package com.android.allin.item;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.ImageItem;
import com.android.allin.bean.Item;
import com.android.allin.bean.ItemData;
import com.android.allin.bean.ItemNoteComment;
import com.android.allin.bean.ItemNotesList;
import com.android.allin.bean.ItemShowBean;
import com.android.allin.bean.Note;
import com.android.allin.bean.PageBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.ValueDate;
import com.android.allin.db.DbDao;
import com.android.allin.db.ItemRemindLogDao;
import com.android.allin.diywidget.PromptDialog;
import com.android.allin.entity.ItemRemindLog;
import com.android.allin.formula.FormulaInfoActivity;
import com.android.allin.itemdetails.ForecastActivitys;
import com.android.allin.itemnote.NewNoteActivity;
import com.android.allin.itemnote.SelectUserActivity;
import com.android.allin.itemnote.SendNote;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.sharing.SharingLogActivity;
import com.android.allin.sharing.SharingMemberSearchActivity;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.FileUtils;
import com.android.allin.utils.ImageUtils;
import com.android.allin.utils.MsgShowPopuWindow;
import com.android.allin.utils.MyShareShowPopuwindowUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.PermissionUtil;
import com.android.allin.utils.PopupWindowsForRepaly;
import com.android.allin.utils.ShowDialog;
import com.android.allin.utils.ShowPopuWindow;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * Activity for a single item, chosen by the "item_id" extra. It is also the click listener for the
 * back button, the sharing menu icon and the header rows registered in initView.
 */
public class ItemDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request code for NewNoteActivity. A result reloads the notes from page 1 unless the result
	 * carries isBack=true.
	 */
	protected static final int REQUEST_CODE_CALLBACK_RESULT  = 101;
	/**
	 * Request code for SharingMemberSearchActivity. Its result replaces sharing_id, which
	 * shareShowHide reads to show or hide the sharing section.
	 */
	public static final int REQUEST_CODE_ITEM_SUM_INPUT  = 103;
	/**
	 * Shared by both data-input screens. Only a RESULT_OK result reloads the header data.
	 */
	protected static final int REQUEST_CODE_SHARING_ADD  = 105;
	/**
	 * A result with this code always reloads notes from page 1 without a progress indicator,
	 * whatever the result code.
	 */
	protected static final int ACCUM_DATA = 102;
	public static final int LIST_SELECT_USER_COMMENT = 25;
	/**
	 * Null when the "item_id" extra is missing. onCreate then skips both loads, and the mention
	 * picker refuses to open.
	 */
	protected String item_id = "";
	/**
	 * Read from the "tag" extra with default 0. The value 1 makes back navigation simply finish
	 * instead of checking for HomeActivity.
	 */
	protected int tag;
	private String name = "";
	private String sharing_id;
	/**
	 * Boxed so it stays null until the first header load. The write-note handler compares with
	 * Boolean.TRUE, so null counts as no permission.
	 */
	private Boolean canNote;
	/**
	 * Both set from the item on each successful loadItemData. Before that they are false, which
	 * blocks data input and skips the arrears prompt.
	 */
	private boolean canInsert;
	private boolean hasUnpay;

	private View headView;
	private PopupWindow menuPopupWindow;
	private View menuView;
	private LinearLayout ll_item_base_info;
	private LinearLayout ll_item_note_head;
	private RelativeLayout rl_write_note_parent, rl_write_note
			, rl_write_data_parent, rl_write_data, rl_sum_history_parent,rl_sum_history
			,rl_formula_info_parent,rl_formula_info,rl_titile;
	private TextView item_base_info_sign,item_base_info_name,
			item_base_info_product,item_base_info_data_source,item_base_info_manage,
			item_base_info_maintenance,item_base_info_create_time,item_base_info_data_type,
			item_base_info_auto_copy,item_base_info_compute_method, tv_item_detail_title,tv_sum_history;
	private LinearLayout ll_hide_layout,ll_item_base_info_close,ll_has_sharing;
	private PopupWindow baseInfoPopupWindow;
	private View baseInfoView;
	private ShowDialog showDialog;

	private CusListView expandableList;
	private ItemNotesAdapter expandAdapter;
	private ImageView iv_sharing_menu,chat_btn_create_card;
	/**
	 * Null until the first successful loadItemData. Several click handlers and the base-info popup
	 * read it.
	 */
	private ItemShowBean item;

	private TextView tv_product_name,tv_data,tv_last_insert;
	private RelativeLayout ll_data;

	private RelativeLayout frame_msg_ll;
	private EditText chat_et_create_context;
	/**
	 * Reply target for the next comment, set by showKeyBoard. The note id picks the note the
	 * comment is attached to. reply_id is sent to the server, and reply_name is copied into the
	 * locally added comment.
	 */
	private String item_note_id = "";
	private String reply_id = "";
	private String reply_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_item_detail);
		super.onCreate(savedInstanceState);
		AppUtils.setTitle(this);
		// getStringExtra returns null when the extra is absent, replacing the "" default.
		item_id = getIntent().getStringExtra("item_id");
		tag = getIntent().getIntExtra("tag", 0);
		initView();
		if (item_id != null) {
			// The header and the first note page load independently and may finish in either
			// order.
			loadItemData();
			loadItemNotePage(itemnotepage, true);
		}
	}

	private void initView() {
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		rl_titile = (RelativeLayout) findViewById(R.id.rl_titile);
		tv_item_detail_title = (TextView) findViewById(R.id.tv_item_detail_title);
		iv_sharing_menu = (ImageView) findViewById(R.id.iv_sharing_menu);
		iv_sharing_menu.setOnClickListener(this);
		headView = View.inflate(this,R.layout.activity_item_detail_head, null);
		// Remind logs come from the local database before the adapter exists. They are kept for
		// checkShouldBreath, which marks matching notes and comments after each of the first page
		// loads.
		listItemRemindLog = ItemRemindLogDao.listItemRemindLog(appContext.getUser_id(),appContext.getSwitchboardIdentityId(),item_id, this);
		if (item_id != null) {
			// Opening the item clears its unread marker in the local database.
			DbDao.clearItemUnread(this, item_id);
		}
		ll_item_base_info =  (LinearLayout) headView.findViewById(R.id.ll_item_base_info);
		ll_item_base_info.setOnClickListener(this);
		tv_product_name = (TextView) headView.findViewById(R.id.tv_product_name);
		rl_write_note_parent = (RelativeLayout) headView.findViewById(R.id.rl_write_note_parent);
		rl_write_note = (RelativeLayout) headView.findViewById(R.id.rl_write_note);
		rl_write_data_parent = (RelativeLayout) headView.findViewById(R.id.rl_write_data_parent);
		rl_write_data = (RelativeLayout) headView.findViewById(R.id.rl_write_data);
		tv_last_insert = (TextView) headView.findViewById(R.id.tv_last_insert);
		rl_formula_info_parent = (RelativeLayout) headView.findViewById(R.id.rl_formula_info_parent);
		rl_formula_info = (RelativeLayout) headView.findViewById(R.id.rl_formula_info);
		rl_write_note_parent.setOnClickListener(this);
		rl_write_data_parent.setOnClickListener(this);
		rl_formula_info_parent.setOnClickListener(this);
		rl_sum_history_parent = (RelativeLayout) headView.findViewById(R.id.rl_sum_history_parent);
		rl_sum_history_parent.setOnClickListener(this);
		rl_sum_history = (RelativeLayout) headView.findViewById(R.id.rl_sum_history);
		tv_sum_history = (TextView) headView.findViewById(R.id.tv_sum_history);
		ll_data = (RelativeLayout) headView.findViewById(R.id.ll_data);
		ll_data.setOnClickListener(this);
		// A long press on today's data opens the forecast with the item's stored forecasts (guessDatas); its result reloads the header.
		ll_data.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The request result is parsed only on success. Each stored forecast becomes a
				// ValueDate with a formatted date and value, and the list goes to
				// ForecastActivitys together with an Item carrying only the id.
				JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(ItemDetailActivity.this, true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket packet) {
						if (packet == null || !packet.getStatus()) {
							return;
						}
						ArrayList<ValueDate> datalist = new ArrayList<ValueDate>();
						for (ItemData guess : JSONArray.parseArray(JSON.parseObject(packet.getObj()).getString("guessDatas"), ItemData.class)) {
							ValueDate day = new ValueDate();
							day.setDate(DateUtils.formatDate(guess.getItem_date()));
							day.setValue(guess.getItem_value());
							datalist.add(day);
						}
						Item forecastItem = new Item();
						forecastItem.setItemid(item_id);
						// The forecast screen's result triggers loadItemData in onActivityResult,
						// whatever its result code.
						startActivityForResult(new Intent(ItemDetailActivity.this, ForecastActivitys.class).putExtra("item", forecastItem).putExtra("datalist", datalist), ForecastActivitys.MAIN_FORECAST_FORRESULT);
					}
				});
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("item_id", item_id);
				data.put("method", "V2.DataCenterAction.item");
				task.execute(data);
				return true;
			}
		});
		tv_data = (TextView) headView.findViewById(R.id.tv_data);
		tv_data.setSelected(true);
		ll_item_note_head= (LinearLayout) headView.findViewById(R.id.ll_item_note_head);

		showDialog =  new ShowDialog(this);
		// FILE_SAVEPATH is static, so every instance shares it. It points into external storage
		// when the save location exists and under the system root directory otherwise. Camera and
		// crop output files are created there.
		if (FileUtils.checkSaveLocationExists()) {
			FILE_SAVEPATH = Environment.getExternalStorageDirectory()+ File.separator + UrlList.project + File.separator + "Portrait"+ File.separator;
		} else {
			FILE_SAVEPATH = Environment.getRootDirectory() + File.separator + UrlList.project + File.separator + "Portrait"+ File.separator;
		}
		frame_msg_ll = (RelativeLayout) findViewById(R.id.frame_msg_ll);
		chat_btn_create_card = (ImageView) findViewById(R.id.chat_btn_create_card);
		chat_btn_create_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank text only shows a toast. Otherwise the field is cleared before the request
				// starts, so the text is not resent on a second tap.
				String content = chat_et_create_context.getText().toString();
				if (StringUtils.isBlank(content)) {
					Toast.makeText(ItemDetailActivity.this, "请输入内容~~~~~", Toast.LENGTH_SHORT).show();
				} else {
					chat_et_create_context.setText("");
					// Mentions go out as a JSON array of user ids, e.g. listUserId ["u1","u2"]
					// gives at = ["u1","u2"]. With no mentions at stays "".
					String at = "";
					if (listUserId.size() > 0) {
						List<String> listAt = new ArrayList<String>();
						for (int i = 0; i < listUserId.size(); i++) {
							listAt.add(listUserId.get(i));
						}
						at = JSONArray.toJSONString(listAt);
					}
					// Both mention collections are emptied on every send, so mentions never carry
					// over to the next comment.
					listUserId.clear();
					hashMap.clear();
					// Text comments send an empty image list, so sendCommentNote's temporary-file
					// cleanup loop does nothing.
					sendCommentNote(new ArrayList<ImageItem>(), item_note_id, content, reply_id, at);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Showing and then hiding the soft keyboard leaves it hidden after a send.
					imm.showSoftInput(frame_msg_ll, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(frame_msg_ll.getWindowToken(), 0);
				}
			}
		});
		chat_et_create_context = (EditText) findViewById(R.id.chat_et_create_context);
		chat_et_create_context.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s,int start, int before, int count) {
				if (s.toString().endsWith("@")) {

				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The text is checked before and after trimming, so a field of only spaces never
				// opens the picker.
				String str = s.toString();
				if (StringUtils.isBlank(str)) {
					return;
				}
				str = str.trim();
				if (StringUtils.isBlank(str)) {
					return;
				}
				// Typing "@" opens the user picker to mention someone
				if (str.endsWith("@")) {
					Intent intent = new Intent(ItemDetailActivity.this,SelectUserActivity.class);
					// The intent is built before the null check, but nothing is started when
					// item_id is null.
					if (item_id == null) {
						return;
					}
					intent.putExtra("item_id", item_id);
					startActivityForResult(intent, LIST_SELECT_USER_COMMENT);
				}
			}
		});
		ImageView ib_choiceimage = (ImageView) findViewById(R.id.ib_choiceimage);
		ib_choiceimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(chat_et_create_context.getWindowToken(),
						0);
				// The PopupWindows constructor shows itself at the bottom of the input field. The
				// keyboard is hidden first so the popup is not covered.
				new PopupWindows(ItemDetailActivity.this,
						chat_et_create_context);
			}
		});
		expandableList = (CusListView) findViewById(R.id.cusListView1);
		expandableList.setDivider(null);
		expandableList.setGroupIndicator(null);
		if (headView != null) {
			// The header is added before setAdapter, as older ListView versions require.
			expandableList.addHeaderView(headView);
		}
		// The adapter receives the same list instance this activity mutates. Every change to
		// listItemNotesList must be followed by notifyDataSetChanged.
		expandAdapter = new ItemNotesAdapter(ItemDetailActivity.this,listItemNotesList,unSendNotetListener,replyToCommentListener);
		expandableList.setAdapter(expandAdapter);
		expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL. A finger drag drops the
				// current focus. Any scroll-state change hides the comment input bar.
				if (1 == scrollState) {
					View focuView = getCurrentFocus();
					if (focuView != null) {
						focuView.clearFocus();
					}
				}
				frame_msg_ll.setVisibility(View.GONE);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The scroll position is passed on to the list itself.
				expandableList.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
			}
		});
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				ItemNotesList assist;
				// The note is stored as a view tag, either on a TextView row itself or on its
				// tv_content child.
				if(v instanceof TextView){
					assist = (ItemNotesList) v.getTag();
				}else{
					assist = (ItemNotesList) v.findViewById(R.id.tv_content).getTag();
				}
				// Only notes with a url open the detail screen. When img holds a non-empty JSON
				// array, its first entry is passed as "pic".
				if (assist != null && StringUtils.isNotBlank(assist.getUrl())) {
					Intent compeintent = new Intent(
                            ItemDetailActivity.this,
							ComeFromPcDetailsActivity.class);
					if (StringUtils.isNotBlank(assist.getImg()) && !"[]".equals(assist.getImg())) {
						JSONArray jsonArray = JSONArray.parseArray(assist.getImg());
						compeintent.putExtra("pic", jsonArray.get(0).toString());
					}
					compeintent.putExtra("title", assist.getTitle());
					compeintent.putExtra("content", assist.getSummary());
					compeintent.putExtra("url", assist.getUrl());
					startActivity(compeintent);
				}
				// Returning true consumes the click, so groups never collapse. They stay expanded
				// as loadItemNotePage leaves them.
				return true;
			}
		});
		expandableList.setOnChildClickListener(new expandableListListener());
		expandableList.setonRefreshListener(new CusListView.OnRefreshListener() {
			public void onRefresh() {
				// Refresh resets paging to page 1 and reloads header and notes. onRefreshComplete
				// runs at once, before either asynchronous result arrives.
				itemnotepage = 1;
				loadItemData();
				loadItemNotePage(itemnotepage, true);

				expandableList.onRefreshComplete();
			}
		});

		expandableList.setonLoadMoreListener(new CusListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page counter is advanced before the check and stays advanced when nothing
				// loads. With itemnotetotalPage 3 and page 3 shown, the next pull makes it 4 and
				// shows the "no more" toast. itemnotetotalPage is 0 until the first response, so
				// early pulls always toast.
				itemnotepage += 1;
				if(itemnotepage<=itemnotetotalPage){
					loadItemNotePage(itemnotepage, true);
				}else{
					Myutils.toshow(ItemDetailActivity.this, "没有更多了");
				}
				expandableList.onLoadMoreComplete();
			}
		});
	}

	public void showMsgPopuwind(String days) {
		// The text is a fixed notice with the day count inserted after the 15-character prefix.
		// Both popup buttons only dismiss it.
		SpannableString msg = new SpannableString("请注意!该条指数的数据已经超过" + days + "天没有维护，请注意查看数据的准确性。");
		// Highlight the number of days, which starts right after the 15-character prefix
		msg.setSpan(new ForegroundColorSpan(Color.parseColor("#F5BD46")), 15, days.length() + 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		new MsgShowPopuWindow(this, msg).showCurrPopuWin(new MsgShowPopuWindow.ICoallBack() {
			@Override
			public void onLeftClick(PopupWindow pw) {
				pw.dismiss();
			}

			@Override
			public void onRightClick(PopupWindow pw) {
				pw.dismiss();
			}
		});
	}

	private View.OnClickListener unSendNotetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ItemNotesList itemassist;
			// The note is found either on a tapped ImageView's tag or on the tv_uploading child's
			// tag.
			if (v instanceof ImageView) {
				itemassist = (ItemNotesList) v.getTag();
			} else {
				itemassist = (ItemNotesList) v.findViewById(R.id.tv_uploading).getTag();
			}
			// Only placeholders with status "1" prompt for a resend, and unUpLoadNote builds those
			// from local notes. Confirming sets the stored note's status to "0" and does not
			// reload the list.
			if ("1".equals(itemassist.getStatus())) {
				PromptDialog.Builder builder = new PromptDialog.Builder(ItemDetailActivity.this);
				builder.setMessage("这条心得是否需要重发");
				final ItemNotesList assist = itemassist;
				builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						DbDao.updataNoteByStatus(assist.getNoteId(), "0",ItemDetailActivity.this);
					}
				});
				builder.setNegativeButton(R.string.cancle,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	};
	private View.OnClickListener replyToCommentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ItemNotesList assist;
			// The note comes either from a tapped ImageView's tag or from the pinglun child's tag.
			if(v instanceof ImageView){
				assist = (ItemNotesList) v.getTag();
			}else{
				assist = (ItemNotesList) v.findViewById(R.id.pinglun).getTag();
			}
			// A reply to a note passes null reply id and name, so the comment goes to the note
			// with no user reply target.
			showKeyBoard(assist.getId(),null,null);
		}
	};

	/**
	 * Adapter data. On page 1 it holds local unsent placeholders first, then server notes page
	 * after page in arrival order.
	 */
	private List<ItemNotesList> listItemNotesList = new ArrayList<ItemNotesList>();
	private int itemnotepage = 1;
	/**
	 * Set from each page response and used by load-more to stop paging.
	 */
	private int itemnotetotalPage = 0;
	/**
	 * Ids of local notes already prepended during one page-1 load. It is cleared after every page
	 * load, so it only prevents duplicates within one unUpLoadNote pass.
	 */
	private List<String> listString = new ArrayList<String>();
	protected List<ItemRemindLog> listItemRemindLog = new ArrayList<ItemRemindLog>();
	/**
	 * Fetches one page of notes and comments. Page 1 replaces the list and prepends unsent local
	 * notes. Later pages append. The note header row is shown only while the list is non-empty.
	 * After each update every group is expanded so comments are visible. A null packet shows a
	 * generic failure toast; a failed one shows the server message.
	 */
	private void loadItemNotePage(final int page, boolean isShowProgress) {
		JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(ItemDetailActivity.this, isShowProgress, new ExcuteJSONObjectUpdate() {

			@Override
			public void excute(ResultPacket packet) {
				if (packet != null && packet.getStatus()) {
					String obj = packet.getObj();
					TypeReference<PageBean<ItemNotesList>> type = new TypeReference<PageBean<ItemNotesList>>() {};
					PageBean<ItemNotesList> bean = JSON.parseObject(obj, type);
					itemnotetotalPage = bean.getTotalPages();
					if (page == 1) {
						listItemNotesList.clear();
						// Local placeholders are inserted at index 0 after the clear and before
						// the server results are appended. The server's notes therefore follow
						// them.
						unUpLoadNote();
					}
					listItemNotesList.addAll(bean.getResults());
					if(listItemNotesList.size()>0){
						ll_item_note_head.setVisibility(View.VISIBLE);
					}else{
						ll_item_note_head.setVisibility(View.GONE);
					}
					// For pages 1 to 4 the whole accumulated list is checked against the remind
					// logs. From page 5 on, newly appended notes are not marked.
					if (page < 5) {
						checkShouldBreath(listItemNotesList, listItemRemindLog);
					}
					listString.clear();
					expandAdapter.notifyDataSetChanged();
					if (expandAdapter != null && expandAdapter.getGroupCount() > 0) {
						for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
							expandableList.expandGroup(i);
						}
					}
				} else {
					Myutils.toshow(ItemDetailActivity.this, packet == null ? "请求失败" : packet.getMsg());
				}
			}
		}, null);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("page", page);
		data.put("item_id", item_id);
		data.put("user_id", appContext.getUser_id());
		data.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		data.put("method", UrlListV2.ItemNote_list);
		task.execute(data);
	}
	// Flags notes (type "1") and comments (type "3") that have a local remind log
	private void checkShouldBreath(List<ItemNotesList> listTemp,
								   List<ItemRemindLog> listIRL) {
		if (listIRL == null || listIRL.size() == 0) {
			return;
		}
		if (listTemp == null || listTemp.size() == 0) {
			return;
		}
		// Note ids and comment ids are collected into separate sets so that each note and comment
		// needs one lookup. Log types other than "1" and "3" are ignored.
		Set<String> noteintes = new HashSet<String>();
		Set<String> note_comment = new HashSet<String>();
		for (ItemRemindLog irl : listIRL) {
			if ("1".equals(irl.getType())) {
				noteintes.add(irl.getValue_id());
			} else if ("3".equals(irl.getType())) {
				note_comment.add(irl.getValue_id());
			}
		}
		for (ItemNotesList inl : listTemp) {
			if (noteintes.contains(inl.getId())) {
				// Flags are only ever set to true here, never cleared.
				inl.setIsshouldbreath(true);
			}
			if (inl.getListNoteComment() != null) {
				for (ItemNoteComment inc : inl.getListNoteComment()) {
					if (note_comment.contains(inc.getId())) {
						inc.setIsshouldbreath(true);
					}
				}
			}
		}
	}
	/**
	 * Mentioned users for the comment being typed, filled from the picker's results. hashMap maps
	 * user id to name for duplicate checks. listUserId keeps selection order for the at list. Both
	 * are cleared on send.
	 */
	private HashMap<String, String> hashMap = new HashMap<String, String>();
	private List<String> listUserId = new ArrayList<String>();

	/**
	 * Opens the input bar, focuses the field, requests the keyboard and records the reply target.
	 * Both the send button and uploadNewPhoto read that target later.
	 */
	public void showKeyBoard(String item_note_id,String reply_id,String reply_name) {
		frame_msg_ll.setVisibility(View.VISIBLE);
		chat_et_create_context.setFocusable(true);
		chat_et_create_context.setFocusableInTouchMode(true);
		chat_et_create_context.requestFocus();
		InputMethodManager manager = (InputMethodManager) chat_et_create_context.getContext().getSystemService(INPUT_METHOD_SERVICE);
		manager.showSoftInput(chat_et_create_context, 0);
		this.item_note_id =item_note_id;
		this.reply_id = reply_id;
		this.reply_name = reply_name;
	}

	/**
	 * Posts a comment through SendNote under a progress dialog. On success it deletes the
	 * temporary upload copies of the sent images and adds the returned comment to the matching
	 * note in memory, without reloading. On failure or error the dialog is dismissed and the image
	 * list cleared.
	 */
	private void sendCommentNote(final List<ImageItem> img,
								 final String item_note_id, final String content, String replyId, String at) {
		showDialog.showProgressDialog("正在评论", "请稍后。。。", true);
		SendNote.sendComment(img,
				content, appContext.getUser_id(), item_note_id,  at,  replyId, false,new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						ResultPacket resultPacket = JSONObject.parseObject(result, ResultPacket.class);
						if (resultPacket.getStatus()) {
							// Remove the temporary copies of the uploaded images
							for (int i = 0; i < img.size(); i++) {
								String sourcePath = img.get(i).sourcePath;
								// The name keeps its leading slash: "/x/a.jpg" gives "/a.jpg",
								// then ".../upload_photos//a.jpg". java.io.File collapses the
								// doubled separator.
								String name = sourcePath.substring(sourcePath.lastIndexOf("/"));
								String pathTemp =  Environment.getExternalStorageDirectory() + File.separator + UrlList.project + File.separator + "upload_photos" + File.separator + name;
								File file =  new File(pathTemp);
								if (file.exists()) {
									file.delete();
								}
							}
							img.clear();
							frame_msg_ll.setVisibility(View.GONE);
							// The server's comment lacks display fields, so the current user's
							// head picture and name are filled in. reply_name is read from the
							// field as it is when the response arrives.
							ItemNoteComment itemNoteComment = JSON.parseObject(JSON.parseObject(result).getString("obj"),ItemNoteComment.class);
							itemNoteComment.setHead_url(appContext.getHeadPic());
							itemNoteComment.setReply_name(reply_name);
							itemNoteComment.setUser_name(appContext.getUser_name());
							frame_msg_ll.setVisibility(View.GONE);
							// Every note whose id equals item_note_id gets the comment. A note
							// needs a non-null comment list, which unUpLoadNote gives to local
							// placeholders.
							for (ItemNotesList inl : listItemNotesList) {
								if (inl.getId() != null && inl.getId().equals(item_note_id)) {
									inl.getListNoteComment().add(itemNoteComment);
								}
							}
							showDialog.dismissProgressDialog();
							expandAdapter.notifyDataSetChanged();
							Myutils.toshow(ItemDetailActivity.this,resultPacket.getMsg());
						} else {
							showDialog.dismissProgressDialog();
							img.clear();
						}
					}

					@Override
					public void onCancelled(Callback.CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						showDialog.dismissProgressDialog();
						img.clear();
					}

					@Override
					public void onFinished() {
					}
				});
	}
	/**
	 * Output file of the latest camera or crop request. uploadNewPhoto sends protraitPath. cropUri
	 * is the Uri handed to the camera or crop screen.
	 */
	private File protraitFile;
	private String protraitPath;
	private static String FILE_SAVEPATH;
	private Uri cropUri;
	private static final int CROP = 360;
	/**
	 * Result code 1 is handled in onActivityResult. When storage is not mounted, EXTRA_OUTPUT is
	 * null.
	 */
	private void startActionCamera() {
		Intent openCameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(openCameraIntent, 1);
	}

	/**
	 * Builds "allin_camera_" plus a yyyyMMddHHmmss time and ".jpg" under FILE_SAVEPATH, creating
	 * the folder if needed. It returns null without touching the fields when external storage is
	 * not mounted.
	 */
	private Uri getCameraTempFile() {
		if (Environment.getExternalStorageState().equals(	Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String filename = "allin_camera_" + timeStamp + ".jpg";
		protraitPath = FILE_SAVEPATH + filename;
		protraitFile = new File(FILE_SAVEPATH, filename);
		cropUri = Uri.fromFile(protraitFile);
		// Remember the file name in case the activity is recreated while the camera is open
		getSharedPreferences("photo_path", Activity.MODE_PRIVATE).edit().putString("cropFileName", filename).commit();
		// The Uri is also kept in AppContext. After the camera returns, onActivityResult tries
		// AppContext first and then the saved file name.
		AppContext.getInstance().setPhotoUri(cropUri);
		return cropUri;
	}
	private void startImagePick() {
		// Without read permission only an explanatory popup appears, and both its buttons just
		// dismiss it. Otherwise a chooser opens the gallery with request code 2.
		if(!PermissionUtil.selfPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
			ShowPopuWindow pw = new ShowPopuWindow(this, "您还没有开启读取内存权限！", Html.fromHtml("如需开启到手机<font color=green>安全中心</font>-<font color=green>权限管理</font>开启"), 1);
			pw.ShowPopuWinNoButton();
			pw.setonClick(new ShowPopuWindow.ICoallBack() {
				@Override
				public void onOkClick(PopupWindow pw) {
					pw.dismiss();
				}

				@Override
				public void onCancleClick(PopupWindow pw) {
					pw.dismiss();
				}
			});
		}else{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(
					Intent.createChooser(intent, "选择图片"),
					2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is tested in turn. The switch for 0, 1 and 2 runs only when no named
		// code matched.
		if (requestCode == REQUEST_CODE_SHARING_ADD) {
			if (data != null) {
				sharing_id = data.getStringExtra("sharing_id");
			}
		}
		else if(requestCode == REQUEST_CODE_CALLBACK_RESULT) {
			// A note screen that returns isBack=true causes no reload. Any other result, including
			// a null intent, reloads page 1 after emptying the list.
			if (data != null &&  data.getBooleanExtra("isBack", false)) {
				return;
			} else {
				itemnotepage = 1;
				listItemNotesList.clear();
				expandAdapter.notifyDataSetChanged();
				loadItemNotePage(itemnotepage, true);
			}
		}else if(requestCode==REQUEST_CODE_ITEM_SUM_INPUT){
			if(resultCode != RESULT_OK){
				return;
			}else{
				loadItemData();
			}
		}
		else if (requestCode == ACCUM_DATA) {
			itemnotepage = 1;
			listItemNotesList.clear();
			expandAdapter.notifyDataSetChanged();
			loadItemNotePage(itemnotepage, false);
		}
		else if (LIST_SELECT_USER_COMMENT == requestCode) {
			if (resultCode != RESULT_OK) {
				return;
			}
			// Picking a user appends the name after the typed "@". Example: "hi @" plus "Ann"
			// gives "hi @Ann " with the cursor at the end. hashMap becomes {id: Ann} and
			// listUserId [id]. The trailing space stops afterTextChanged from reopening the
			// picker.
			String user_id = (String) data.getSerializableExtra("user_id");
			String user_name = (String) data.getSerializableExtra("user_name");
			String str = chat_et_create_context.getText().toString();
			// A user whose "@name" was deleted from the text is forgotten first, so the same user
			// can be mentioned again. A user still in the text gets a "you already @" toast
			// instead.
			if (!str.contains("@"+user_name)) {
				hashMap.remove(user_id);
				listUserId.remove(user_id);
			}
			if (StringUtils.isNotBlank(hashMap.get(user_id))) {
				Myutils.toshow(this, "你已经@" + user_name);
				return;
			}
			hashMap.put(user_id, user_name);
			listUserId.add(user_id);
			chat_et_create_context.setText(chat_et_create_context.getText() + user_name + " ");
			chat_et_create_context.setSelection(chat_et_create_context.getText().length());
		}else if(ForecastActivitys.MAIN_FORECAST_FORRESULT==requestCode){
			loadItemData();
		}
		else {
			// 0: crop finished, 1: camera finished, 2: image picked from gallery
			switch (requestCode) {
				// Crop result. protraitPath was set by getUploadTempFile before the crop started.
				case 0:
					if (data == null) {
						return;
					} else {
						uploadNewPhoto();
						break;
					}
				case 1:
					if (resultCode != RESULT_OK) {
						return;
					}
					// cropUri is null when the fields were lost while the camera was open. The
					// path is rebuilt from AppContext's Uri or from the file name saved in
					// preferences.
					if (cropUri == null) {
						if (AppContext.getInstance().getPhotoUri() != null) {
							cropUri = AppContext.getInstance().getPhotoUri();
							protraitPath = cropUri.getPath();
							uploadNewPhoto();
							break;
						}
						String photoFileName = getSharedPreferences("photo_path",	Activity.MODE_PRIVATE).getString("cropFileName", "");
						protraitFile = new File(FILE_SAVEPATH, photoFileName);
						protraitPath = protraitFile.getPath();
						cropUri = Uri.fromFile(protraitFile);
						uploadNewPhoto();
						break;
					}
					uploadNewPhoto();
					break;

				case 2:
					if (data != null) {
						// A gallery pick is cropped first, and its result comes back as request
						// code 0.
						startActionCrop(data.getData());
					}
					break;
			}
		}
	}
	/**
	 * Starts the system crop action on the picked image with request code 0. The output goes to a
	 * new file from getUploadTempFile.
	 */
	private void startActionCrop(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}
	/**
	 * Names the crop output "osc_crop_" plus a yyyyMMddHHmmss time, keeping the picked file's
	 * extension. A picked "photo.png" gives ".png". With no extension found it uses "jpg". It
	 * returns null when external storage is not mounted. The image path is resolved by ImageUtils,
	 * first by the non-standard-Uri lookup and then through the content resolver.
	 */
	private Uri getUploadTempFile(Uri uri) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String outputFilePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
		String fileName = null;

		if (StringUtils.isBlank(outputFilePath)) {
			outputFilePath = ImageUtils.getAbsoluteImagePath(ItemDetailActivity.this, uri);
		}

		String fileFormat = FileUtils.getFileFormat(outputFilePath);
		if (StringUtils.isBlank(fileFormat)) {
			fileFormat = "jpg";
		}

		fileName = "osc_crop_" + timeStamp + "." + fileFormat;
		protraitPath = FILE_SAVEPATH + fileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}
	/**
	 * Full-screen chooser for attaching a photo. It shows itself from the constructor, so creating
	 * it is enough. The "Photo" entry opens the gallery, "camera" opens the camera, and cancel or
	 * a tap on the backdrop only dismisses.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// Setting a background drawable lets focus and outside-touch dismissal work on
			// PopupWindow.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			update();

			TextView bt1 = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
			TextView bt2 = (TextView) view
					.findViewById(R.id.item_popupwindows_camera);
			TextView bt3 = (TextView) view
					.findViewById(R.id.item_popupwindows_cancel);
			RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
			parentLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startActionCamera();
					dismiss();
				}
			});
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startImagePick();
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					dismiss();
				}
			});

		}
	}

	class expandableListListener implements OnChildClickListener {
		/**
		 * Group and child positions are used directly as indexes into listItemNotesList and that
		 * note's comment list.
		 */
		public boolean onChildClick(ExpandableListView parent, final View v,
									int groupPosition, int childPosition, long id) {
			final ItemNoteComment itemNoteComment = listItemNotesList.get(groupPosition).getListNoteComment().get(childPosition);
			if (itemNoteComment != null) {
				PopupWindowsForRepaly menu = new PopupWindowsForRepaly(ItemDetailActivity.this, v,itemNoteComment);
				menu.setonClick(new PopupWindowsForRepaly.ICoallBack() {
					@Override
					public void onClickButton() {
						// Replying to a comment targets the comment's note and its author. When
						// the comment lacks a user id or name, the current user's id or name is
						// used.
						showKeyBoard(itemNoteComment.getItem_note_id(),itemNoteComment.getUser_id()==null?appContext.getUser_id():itemNoteComment.getUser_id()
								, itemNoteComment.getUser_name()==null? appContext.getUser_name():itemNoteComment.getUser_name());
					}
				});
			}
			// Returning false leaves the click unconsumed after the reply menu is shown.
			return false;
		}
	}
	// Shows notes saved locally but not yet uploaded at the top of the list
	@SuppressWarnings("unchecked")
	public void unUpLoadNote() {
		List<Note> list = DbDao.findNoteByStatus(ItemDetailActivity.this,
				"0", "1", item_id,
				appContext.getSwitchboardIdentityId());
		if (list.size() > 0) {
			for (Note note : list) {
				String image = note.getImg();
				String noteidString = note.getId();
				// The stored image field is a JSON array of ImageItem, shown through the
				// local-images path instead of server urls.
				List<ImageItem> images = JSONArray.parseArray(image,ImageItem.class);
				String username = AppContext.getInstance().getUser_name();
				ItemNotesList itemNotesList = new ItemNotesList();
				itemNotesList.setUser_name(username);
				itemNotesList.setHead_pic(note.getHead_pic());
				itemNotesList.setContent(note.getContent());
				itemNotesList.setIsloadlocalimages(true);
				itemNotesList.setLocalimages(images);
				itemNotesList.setStatus("1");
				itemNotesList.setNoteId(noteidString);
				itemNotesList.setListNotePraise(new ArrayList<>());
				itemNotesList.setListNoteComment(new ArrayList<ItemNoteComment>());
				if (!listString.contains(noteidString)) {
					listString.add(noteidString);
					listItemNotesList.add(0, itemNotesList);
				}
			}
		}
	}

	/**
	 * Sends the single image at protraitPath as a comment on the current reply target. The input
	 * field's text goes with it as content and is not cleared. The mention list is not sent.
	 */
	private void uploadNewPhoto() {
		List<ImageItem> listItem = new ArrayList<ImageItem>();
		ImageItem item = new ImageItem();
		item.sourcePath = protraitPath;
		listItem.add(item);
		String content = chat_et_create_context.getText().toString();
		sendCommentNote(listItem, item_note_id, content, reply_id, "");
	}
	/**
	 * runOnUiThread lets this toast and header reload be started from any thread.
	 */
	public void unUploadData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Myutils.toshow(ItemDetailActivity.this,"上传离线数据成功！");
				loadItemData();
			}
		});
	}
	/**
	 * Reloads note page 1 only for a note of this item that has an identification. Notes for other
	 * items or without one are ignored.
	 */
	public void unUpLoadNote(Note note) {
		if (item_id == null) {
			return;
		}
		if (!item_id.equals(note.getItem_id())) {
			return;
		}
		if (note.getIdentification() == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				itemnotepage = 1;
				loadItemNotePage(itemnotepage, true);
			}
		});
	}

	/**
	 * Loads the item and rebuilds the header: staleness notice, title, permission flags,
	 * sharing_id, the colour-marked data line and which action rows show. The data and formula
	 * rows are made visible on every load and then hidden per item type. The item type also picks
	 * the row colours. A null packet shows a generic failure toast.
	 */
	protected void loadItemData() {
		JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(
				ItemDetailActivity.this, false,
				new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket packet) {
						if (packet == null) {
							Myutils.toshow(ItemDetailActivity.this, "请求失败");
							return;
						}
						if (packet.getStatus()) {
							
							item = JSON.parseObject(packet.getObj().toString(),ItemShowBean.class);
							Integer frequency = item.getFrequency();
							if(frequency!=null){
								// Frequency 1 or 2 shows a 7-day or 30-day no-maintenance notice.
								// Other values leave the row as it was.
								if(1==frequency){
									tv_last_insert.setVisibility(View.VISIBLE);
									tv_last_insert.setText("*超过7天未维护");
								}else if(2==frequency){
									tv_last_insert.setVisibility(View.VISIBLE);
									tv_last_insert.setText("*超过30天未维护");
								}
							}
							tv_item_detail_title.setText(item.getItem_name());
							name = item.getItem_name();
							canNote = item.getCanNote();
							canInsert = item.getCanInsert();
							hasUnpay = item.getHasUnpay();
							sharing_id = item.getSharing_id();
							SpannableString ss = new SpannableString(item.getProduct_name() + " v");
							tv_product_name.setText(ss);
							tv_product_name.setSelected(true);
							tv_data = (TextView) headView.findViewById(R.id.tv_data);
							// Example: value 12, unit "kg", no date. "今日数据：12kg" makes start1 9.
							// The 8-character separator makes start2 17, and "10kg" makes end1 21.
							SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append("今日数据：");
							if(item.getItem_value()==null){
								stringBuffer.append("--");
							}else{
								stringBuffer.append(item.getItem_value());
							}
							if(item.getUnit() != null){
								stringBuffer.append(item.getUnit());
							}
							int start1 = stringBuffer.length();
							stringBuffer.append("；上月环比数据：");
							int start2 = stringBuffer.length();
							if(item.getMom_value()==null){
								stringBuffer.append("--");
							}else{
								stringBuffer.append(item.getMom_value());
							}
							if(item.getUnit() != null){
								stringBuffer.append(item.getUnit());
							}
							if (item.getMom_date() != null) {
								stringBuffer.append("(" + dateFm.format(item.getMom_date()) + ")");
							}
							int end1 = stringBuffer.length();
							stringBuffer.append("；");

							// Highlight today's value and the month-on-month value
							SpannableStringBuilder style=new SpannableStringBuilder(stringBuffer);
							// The prefix is 5 characters, so the first span covers today's value
							// and unit. The second covers the comparison value, its unit and any
							// date.
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5E12")),5, start1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5E12")),start2, end1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_data.setText(style);
							rl_write_data_parent.setVisibility(View.VISIBLE);
							rl_formula_info_parent.setVisibility(View.VISIBLE);
							if ("1".equals(item.getType())) { 
								rl_write_note.setBackgroundColor(Color.parseColor("#ECAAFF"));
								rl_sum_history.setBackgroundColor(Color.parseColor("#ECAAFF"));
								rl_write_data_parent.setVisibility(View.GONE);
								rl_formula_info_parent.setVisibility(View.GONE);
							}
							else if ("2".equals(item.getType())) {
								rl_write_note.setBackgroundColor(Color.parseColor("#6DD1BF"));
								rl_sum_history.setBackgroundColor(Color.parseColor("#6DD1BF"));
								rl_write_data_parent.setVisibility(View.GONE);
								rl_formula_info_parent.setVisibility(View.GONE);
							}
							else if ("3".equals(item.getType())) {
								rl_write_note.setBackgroundColor(Color.parseColor("#FFD527"));
								rl_write_data_parent.setVisibility(View.GONE);
								rl_formula_info_parent.setVisibility(View.GONE);
								ll_data.setVisibility(View.GONE);
							}
							else if ("4".equals(item.getType())) {
								rl_write_note.setBackgroundColor(Color.parseColor("#4297FF"));
								rl_write_data_parent.setVisibility(View.GONE);
								rl_formula_info_parent.setVisibility(View.GONE);
								ll_data.setVisibility(View.GONE);
							}
							else if ("5".equals(item.getType())) {
								rl_write_note.setBackgroundColor(Color.parseColor("#91D0FD"));
								rl_sum_history.setBackgroundColor(Color.parseColor("#91D0FD"));
								rl_write_data_parent.setVisibility(View.GONE);
							}
							else if ("6".equals(item.getType())) {
								rl_write_note.setBackgroundColor(Color.parseColor("#91D0FD"));
								rl_sum_history.setBackgroundColor(Color.parseColor("#91D0FD"));
								rl_write_data_parent.setVisibility(View.GONE);
							}
							else if ("7".equals(item.getType())) {

								rl_formula_info_parent.setVisibility(View.GONE);

								// For types "7", "8" and "9" the formula row is always hidden and
								// the data-input row only without insert permission.
								if(!canInsert){
                                    rl_write_data_parent.setVisibility(View.GONE);
								}
								
							}
							else if ("8".equals(item.getType())) {
								rl_formula_info_parent.setVisibility(View.GONE);
								if(!canInsert){
									rl_write_data_parent.setVisibility(View.GONE);

								}

							}
							else if ("9".equals(item.getType())) {
								rl_formula_info_parent.setVisibility(View.GONE);
								if(!canInsert){
									rl_write_data_parent.setVisibility(View.GONE);
								}
							}
							else if ("10".equals(item.getType())) {
								rl_write_note.setBackgroundColor(Color.parseColor("#FFCBAE"));
								rl_write_data.setBackgroundColor(Color.parseColor("#FFCBAE"));
								rl_sum_history.setBackgroundColor(Color.parseColor("#FFCBAE"));
								rl_formula_info_parent.setVisibility(View.GONE);
								if (!canInsert) {
									rl_write_data_parent.setVisibility(View.GONE);
								}
								ll_data.setVisibility(View.GONE);
							}

							// Types "3" and "4" leave the sum-history row as it was. Every other
							// type shows it with the sum, or "--", followed by the unit.
							if ("3".equals(item.getType())||"4".equals(item.getType())) {
							}else{
								rl_sum_history_parent.setVisibility(View.VISIBLE);
									tv_sum_history.setText((item.getSum_value() != null
											? item.getSum_value() : "--")
										+ item.getUnit());
							}
						} else {
							Myutils.toshow(ItemDetailActivity.this, packet.getMsg());
						}
					}
				}, null);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("item_id", item_id);
		data.put("user_id", appContext.getUser_id());
		data.put("switchboard_identity_id",
				appContext.getSwitchboardIdentityId());
		data.put("method", "V3.ItemAction.show");
		task.execute(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_bt_goback:
				// Tag 1 finishes directly. Otherwise HomeActivity is started first when AppManager
				// does not hold one, so closing this screen does not leave the app without a home.
				if (1== tag) {
					finish();
					return;
				}

				if(AppManager.getAppManager().getActivity(HomeActivity.class)!= null){
					finish();
				}else{
					startActivity(new Intent(this, HomeActivity.class));
					finish();
				}
				break;

			case R.id.rl_write_note_parent:
				// Only a loaded item with canNote TRUE may write notes. The arrears notice comes
				// before the note editor.
				if(Boolean.TRUE.equals(canNote)){
					if(hasUnpay){
						showArrears("原创人欠费，不能写心得");
						return;
					}
					Intent intent = new Intent(this, NewNoteActivity.class);
					intent.putExtra("item_id", item_id);
					intent.putExtra("user_id", appContext.getUser_id());
					intent.putExtra("titleName", name);
					startActivityForResult(intent, REQUEST_CODE_CALLBACK_RESULT);
				} else {
					Myutils.toshow(ItemDetailActivity.this,"您没有写心得权限");
				}
				break;
			case R.id.rl_sum_history_parent:
				Intent intent1 = new Intent(this, ItemDataUserLogActivity.class);
				intent1.putExtra("item_id", item_id);
				intent1.putExtra("item_name", name);
				intent1.putExtra("product_name",item != null ? item.getProduct_name() : "--");
				// item.getType() is read without a null check, so this row relies on the header
				// having loaded.
				intent1.putExtra("type", item.getType());
				startActivity(intent1);
				break;
			case R.id.rl_write_data_parent:
				// The arrears check runs before the permission check, so an item in arrears shows
				// the arrears popup even without insert rights.
				if (hasUnpay) {
					showArrears("原创人欠费，不能录入数据");
					return;
				}
				if(!canInsert){
					Myutils.toshow(ItemDetailActivity.this,"您没有录入数据权限");
					return;
				}
				// Switch cases share one scope, so intent is the variable declared in the
				// write-note case and is reassigned here. Type "10" opens the sum-input screen.
				// Both screens return REQUEST_CODE_ITEM_SUM_INPUT.
				if("10".equals(item.getType())){
					intent = new Intent(this, ItemInputSumDataActivity.class);
					intent.putExtra("item_id", item_id);
					intent.putExtra("titleName", name);
					startActivityForResult(intent, REQUEST_CODE_ITEM_SUM_INPUT);
				}
				else{
					intent = new Intent(this, ItemInputDataActivity.class);
					intent.putExtra("item_id", item_id);
					intent.putExtra("titleName", name);
					startActivityForResult(intent, REQUEST_CODE_ITEM_SUM_INPUT);
				}
				
				break;
			case R.id.ll_data:
				if (item != null) {
					Intent intent2 = new Intent(this, ItemDataUserLogActivity.class);
					intent2.putExtra("item_id", item_id);
					intent2.putExtra("item_name", name);
					intent2.putExtra("product_name", item != null ? item.getProduct_name() : "--");
					intent2.putExtra("type", item.getType());
					startActivity(intent2);
				}
				break;
			case R.id.rl_formula_info_parent:
				intent = new Intent(this, FormulaInfoActivity.class);
				intent.putExtra("item_id", item_id);
				startActivity(intent);
				break;
			case R.id.iv_sharing_menu:
				shareShowHide(v);
				break;
			case R.id.ll_item_base_info:
				if (item != null) {
					showItemBaseInfo();
				}
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back applies the same navigation as the on-screen back button, then still passes the key
		// to super.
		if (keyCode == event.KEYCODE_BACK) {
			if(1== tag) {
				finish();
			}else if(AppManager.getAppManager().getActivity(HomeActivity.class)!= null){
				finish();
			}else{
				startActivity(new Intent(this, HomeActivity.class));
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Shows the arrears notice in a full-screen transparent popup over the title bar. The content
	 * fades in over 300 ms while growing from 30% over 500 ms, pivoting on its left edge at mid
	 * height. Only the close icon dismisses it explicitly.
	 */
	private void showArrears(String hitnote){
		View contentView = View.inflate(this, R.layout.popu_arrears, null);
		TextView hit = (TextView) contentView.findViewById(R.id.arrears_hit);
		ImageView iv_arrears_close = (ImageView) contentView.findViewById(R.id.arrears_close);
		hit.setText(hitnote);
		final PopupWindow pw = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.showAtLocation(rl_titile, Gravity.NO_GRAVITY, 0, 0);

		AlphaAnimation am = new AlphaAnimation(0, 1);
		am.setDuration(300);
		ScaleAnimation sa = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(500);

		AnimationSet as = new AnimationSet(true);
		as.addAnimation(am);
		as.addAnimation(sa);

		contentView.startAnimation(as);
		iv_arrears_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View contentView) {
				pw.dismiss();
			}
		});
	}
	/**
	 * The first call inflates and shows the sharing menu 10 px below the icon and wires its
	 * entries. Later calls toggle it. On every call the sharing section is shown only when
	 * sharing_id is non-blank, so it reflects the latest header load or sharing result.
	 */
	public void shareShowHide(View v){
		if(menuView == null){
			menuView=View.inflate(this,R.layout.popuwindow_sharing_member,null);
			menuPopupWindow=new PopupWindow(menuView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			menuPopupWindow.setOutsideTouchable(true);
			menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			int xail=10;
			menuPopupWindow.showAsDropDown(v, 0, xail);
			LinearLayout ll_sharing = (LinearLayout)menuView.findViewById(R.id.ll_sharing);
			ll_sharing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyShareShowPopuwindowUtils.ShowPopuWin(ItemDetailActivity.this,item_id,UrlListV2.SHARE_TYPE_TIEM,name,0);
					menuPopupWindow.dismiss();
				}
			});
			ll_has_sharing = (LinearLayout)menuView.findViewById(R.id.ll_has_sharing);

				LinearLayout ll_member = (LinearLayout)menuView.findViewById(R.id.ll_member);
				ll_member.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// sharing_id is read when clicked, so a value changed by a later load or
						// result is used.
						Intent intent = new Intent(ItemDetailActivity.this,SharingMemberSearchActivity.class);
						intent.putExtra("sharing_id", sharing_id);
						intent.putExtra("id", item_id);
						intent.putExtra("sharetype", UrlListV2.SHARE_TYPE_TIEM);
						startActivityForResult(intent, REQUEST_CODE_SHARING_ADD);
						menuPopupWindow.dismiss();
					}
				});

				LinearLayout ll_bell = (LinearLayout)menuView.findViewById(R.id.ll_bell);
				ll_bell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ItemDetailActivity.this,SharingLogActivity.class);
						intent.putExtra("sharing_id", sharing_id);
						startActivity(intent);
						menuPopupWindow.dismiss();
					}
				});
		}else{

			if(menuPopupWindow.isShowing()){
				menuPopupWindow.dismiss();
			}else{
				int xail=10;
				menuPopupWindow.showAsDropDown(v, 0, xail);
			}
		}
		if(StringUtils.isBlank(sharing_id)){
			ll_has_sharing.setVisibility(View.GONE);
		}else{
			ll_has_sharing.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The first call builds the base-info panel from the item as it is then. Later calls only
	 * toggle it, so reloads after the first open do not change its values. Callers check that item
	 * is non-null.
	 */
	private void showItemBaseInfo(){
		if (baseInfoView == null) {
			baseInfoView = View.inflate(this, R.layout.activity_item_detail_base_info, null);
			ll_hide_layout =  (LinearLayout) baseInfoView.findViewById(R.id.ll_hide_layout);
			if(item != null){
					// The extra section is shown for every type except "3" and "4".
					if(!"3".equals(item.getType())
							&&!"4".equals(item.getType())) {
						ll_hide_layout.setVisibility(View.VISIBLE);
					}
			}else{
				ll_hide_layout.setVisibility(View.VISIBLE);
			}
			ll_item_base_info_close = (LinearLayout)baseInfoView.findViewById(R.id.ll_item_base_info_close);
			ll_item_base_info_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					baseInfoPopupWindow.dismiss();
				}
			});

			item_base_info_sign = (TextView) baseInfoView.findViewById(R.id.item_base_info_sign);
			if(item.getItem_sign() != null){
				item_base_info_sign.setText(item.getItem_sign());
			}else{
				item_base_info_sign .setText("--");
			}

			item_base_info_name = (TextView) baseInfoView.findViewById(R.id.item_base_info_name);
			if(item.getItem_name() != null){
				item_base_info_name.setText(item.getItem_name());
			}else{
				item_base_info_name.setText("--");
			}


			item_base_info_product = (TextView) baseInfoView.findViewById(R.id.item_base_info_product);
			if(item.getProduct_name() != null){
				item_base_info_product.setText(item.getProduct_name());
			}else{
				item_base_info_product.setText("--");
			}

			item_base_info_data_source = (TextView) baseInfoView.findViewById(R.id.item_base_info_data_source);
			if(item.getType_name() != null){
				item_base_info_data_source.setText(item.getType_name());
			}else{
				item_base_info_data_source.setText("--");
			}


			item_base_info_manage = (TextView) baseInfoView.findViewById(R.id.item_base_info_manage);
			if(item.getCreator_name() != null){
				item_base_info_manage.setText(item.getCreator_name());
			}else{
				item_base_info_manage.setText("--");
			}

			item_base_info_maintenance = (TextView) baseInfoView.findViewById(R.id.item_base_info_maintenance);

			// Shows at most three maintainers; the full list opens on click
			final List<String> listMaintainer =  item.getMaintainer();
            if(listMaintainer != null&&listMaintainer.size()>0){
            	// Example: [A,B,C,D] gives "A、B、C等 > ". maintainerStr "A、B、C等" has length 6, so
            	// the grey span covers " >" at 6 to 8. A tap opens the full list.
            	if(listMaintainer.size()>3){
					String maintainer = null;
					for(int i=0;i<3;i++){
						if(i==0){
							maintainer = listMaintainer.get(i);
						}else{
							maintainer = maintainer+"、"+listMaintainer.get(i);
						}
					}
					String maintainerStr = maintainer + "等";
					SpannableStringBuilder builder = new SpannableStringBuilder(maintainerStr + " > ");
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
					builder.setSpan(redSpan, maintainerStr.length() , maintainerStr.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					item_base_info_maintenance.setText(builder);
					item_base_info_maintenance.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent  = new Intent(ItemDetailActivity.this,ItemDetailMaintainerActivity.class);
							intent.putStringArrayListExtra("maintainer", (ArrayList<String>)listMaintainer);
							startActivity(intent);
						}
					});
				}else{
					// Three or fewer names are joined with "、", e.g. [A,B] gives "A、B", and there
					// is no click handler.
					String maintainer = null;
					for(int i=0;i<listMaintainer.size();i++){
						if(i==0){
							maintainer = listMaintainer.get(i);
						}else{
							maintainer = maintainer+"、"+listMaintainer.get(i);
						}
					}
					item_base_info_maintenance.setText(maintainer);
				}
			}else{
				item_base_info_maintenance.setText("--");
			}

			item_base_info_create_time = (TextView) baseInfoView.findViewById(R.id.item_base_info_create_time);
			if(item.getUpdated_at() != null){
				item_base_info_create_time.setText(item.getUpdated_at());
			}else{
				item_base_info_create_time.setText("--");
			}

			item_base_info_data_type = (TextView) baseInfoView.findViewById(R.id.item_base_info_data_type);
			if(item.getScope() != null){
				item_base_info_data_type.setText(item.getScope());
			}else{
				item_base_info_data_type.setText("--");
			}

			item_base_info_auto_copy = (TextView) baseInfoView.findViewById(R.id.item_base_info_auto_copy);
			if(item.getAuto_copy() != null ){
				// Shown as yes or no.
				String auto_copy = item.getAuto_copy()? "是" : "否";
				item_base_info_auto_copy.setText(auto_copy);
			}else{
				item_base_info_auto_copy.setText("--");
			}

			item_base_info_compute_method = (TextView) baseInfoView.findViewById(R.id.item_base_info_compute_method);
			if(item.getCompute_method() != null){
				// Method 1 shows as accumulate. Any other non-null value shows as average.
				String compute_method = item.getCompute_method() == 1 ? "累加" : "平均";
				item_base_info_compute_method.setText(compute_method);
			}else{
				item_base_info_compute_method.setText("--");
			}
			// Full-screen popup. Its close row dismisses it.
			baseInfoPopupWindow = new PopupWindow(baseInfoView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			baseInfoPopupWindow.setOutsideTouchable(true);

			// Every show is anchored to the title bar.
			baseInfoPopupWindow.showAsDropDown(rl_titile, 0, 0);
		}else{
			if(baseInfoPopupWindow.isShowing()){
				baseInfoPopupWindow.dismiss();
			}else{
				baseInfoPopupWindow.showAsDropDown(rl_titile, 0, 0);
			}
		}
	}
	
}
