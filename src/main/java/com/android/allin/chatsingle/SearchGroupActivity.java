/*
 * Shows the members of one group, fetched from the server and sorted by the first letter of each
 * name's pinyin. A side bar jumps to a letter, and a search box filters the rows as the user
 * types. listData keeps the full sorted list, and listDataForAdpter holds the rows the adapter
 * shows; every filter pass rebuilds the second from the first. When opened with isGroupMain, a
 * swipe action on each row asks the server to remove that member and collects the returned message
 * entities. Leaving through the back button returns those entities as JSON under "jsonText" with
 * result code 104.
 */
package com.android.allin.chatsingle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.SortGroupDataAdapter;
import com.android.allin.bean.GroupDataBeanForGrid;
import com.android.allin.bean.NewGroupDataBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.diywidget.SearchEditText;
import com.android.allin.diywidget.SideBar;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.searchutils.PinyinComparator;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SearchGroupActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Replaced in onCreate by the intent's "groupid" extra, which is null if the extra is absent;
	 * it is sent with both the member list and the delete request.
	 */
	private String groupid = "";
	private List<GroupDataBeanForGrid> grouplist = new ArrayList<GroupDataBeanForGrid>();
	private SwipeMenuItem deleteItem;

	/**
	 * ListView
	 */
	private SwipeMenuListView listview;
	private SortGroupDataAdapter mysortadapter;
	/**
	 * 右侧边栏
	 */
	private SideBar sideBar;

	/**
	 * 筛选过滤自定义EditText
	 */
	private SearchEditText mSearchEditText;
	/**
	 * Full converted and sorted member list, the source that every filter pass copies from.
	 */
	private List<MyPhoneCaiFriendBean> listData = new ArrayList<MyPhoneCaiFriendBean>();
	/**
	 * The adapter holds this same list instance, so it is changed in place with clear and addAll
	 * and never reassigned.
	 */
	private List<MyPhoneCaiFriendBean> listDataForAdpter = new ArrayList<MyPhoneCaiFriendBean>();
	private TextView tv_personcount;
	public PinyinComparator comparator = new PinyinComparator();
	private NewGroupDataBean dataBean = new NewGroupDataBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchgroup);
		groupid = getIntent().getStringExtra("groupid");
		// Read before initview, because initview uses it to decide whether to install the swipe
		// delete menu.
		isGroupMain = getIntent().getBooleanExtra("isGroupMain", false);
		// initview creates the adapter and the count label that the initdata callback writes to,
		// so it must run first.
		initview();
		initdata();
	}

	/**
	 * When true, rows get the swipe delete menu.
	 */
	private boolean isGroupMain;

	private void initdata() {
		JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(
				this, true, new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket result) {
						// A null or failed result leaves the list and count unchanged.
						if (result != null && result.getStatus()) {
							dataBean = JSON.parseObject(result.getObj(),
									NewGroupDataBean.class);
							grouplist.clear();
							grouplist.addAll(dataBean.getGusers());
							tv_personcount.setText("(" + grouplist.size()
									+ " 人)");
							try {
								// filledData appends one converted entry per member to listData.
								filledData(grouplist, listData);
							} catch (BadHanyuPinyinOutputFormatCombination e) {
								e.printStackTrace();
							}
							// Sorted here once; filerData sorts its filtered copy again on each
							// pass.
							Collections.sort(listData, comparator);
							listDataForAdpter.clear();
							listDataForAdpter.addAll(listData);
							mysortadapter.notifyDataSetChanged();
						}
					}
				}, null);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("groupid", groupid);
		params.put("userid", appContext.getUser_id());
		params.put("count", -1);
		params.put("method", UrlListV2.NewGridShareMember_list);
		jsonObjectAsyncTasker.execute(params);
	}

	/**
	 * Builds a list bean for each member with its user id, name, head picture, group-user id and a
	 * one-character sort letter, appending it to listDatas.
	 */
	private void filledData(List<GroupDataBeanForGrid> grouplist,
			List<MyPhoneCaiFriendBean> listDatas)
			throws BadHanyuPinyinOutputFormatCombination {
		for (int i = 0; i < grouplist.size(); i++) {
			MyPhoneCaiFriendBean sortModel = new MyPhoneCaiFriendBean();
			sortModel.setId(grouplist.get(i).getUserid());
			sortModel.setName(grouplist.get(i).getName());
			sortModel.setHead_pic(grouplist.get(i).getHead_pic());
			sortModel.setGroupUserid(grouplist.get(i).getGroupUserid());
			String pinyin = PinYinKit.getPingYin(grouplist.get(i).getName());
			// Only the first pinyin character is used. For example, a pinyin of "zhang" gives "Z",
			// and a name starting with a digit or an empty pinyin gives "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			listDatas.add(sortModel);
		}
	}

	private void initview() {
		findViewById(R.id.main_bt_goback).setOnClickListener(this);

		sideBar = (SideBar) findViewById(R.id.sild_bar);
		TextView mTextDialog = (TextView) findViewById(R.id.txt_dialog);
		sideBar.setmTextDialog(mTextDialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (mysortadapter != null) {
					// A return of -1 means no row starts with that letter, so the list is not
					// scrolled.
					int position = mysortadapter.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						listview.setSelection(position);
					}
				}
			}
		});

		listview = (SwipeMenuListView) findViewById(R.id.listview);
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mysortadapter = new SortGroupDataAdapter(this, listDataForAdpter);
		listview.setAdapter(mysortadapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 MyPhoneCaiFriendBean item;

				// The member comes from the tag on the row's user_head image, not from the click
				// position; a row without a tag opens nothing.
				if (view instanceof CircleImageView) {
					 item = (MyPhoneCaiFriendBean) view.getTag();
				} else {
					 item = (MyPhoneCaiFriendBean) ((CircleImageView) view
							.findViewById(R.id.user_head)).getTag();
				}
				if (item == null) {
					return;
				}
				Intent intent = new Intent(SearchGroupActivity.this,
						PersonDataActivity.class);
				intent.putExtra("user_id", item.getId());
				startActivity(intent);
			}
		});
		tv_personcount = (TextView) findViewById(R.id.tv_personcount);
		// Only group owners get the delete menu.
		if (isGroupMain) {
			setMenu();
		}
		mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				try {
					// Runs on every change, so the list is refiltered after each keystroke.
					filerData(s.toString());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Always starts from listData, so a shorter query can bring back rows that a longer one hid.
	 * For example, typing "zh" keeps a member whose pinyin starts with "zh" or "ZH", and clearing
	 * the box restores every member.
	 */
	private void filerData(String filterStr)
			throws BadHanyuPinyinOutputFormatCombination {
		if (TextUtils.isEmpty(filterStr)) {
			listDataForAdpter.clear();
			listDataForAdpter.addAll(listData);
			mysortadapter.notifyDataSetChanged();
		} else {
			listDataForAdpter.clear();
			for (MyPhoneCaiFriendBean mContact : listData) {
				String name = mContact.getName();
				// 名称包含输入内容，或全拼以输入内容（原样或大写）开头时添加
				if (name.indexOf(filterStr.toString()) != -1
						|| PinYinKit.getPingYin(name).startsWith(
								filterStr.toString())
						|| PinYinKit.getPingYin(name).startsWith(
								filterStr.toUpperCase().toString())) {
					listDataForAdpter.add(mContact);
				}
			}
		}
		// Filtered rows keep the same pinyin order as the full list.
		Collections.sort(listDataForAdpter, comparator);
		mysortadapter.notifyDataSetChanged();
	}

	/**
	 * The creator adds one delete item to each row's menu, and the click listener sends a delete
	 * request for the swiped row.
	 */
	private void setMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void create(SwipeMenu menu) {
				deleteItem = new SwipeMenuItem(SearchGroupActivity.this);
				// set item background
				deleteItem.setBackground(R.color.swipemenu_green);
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listview.setMenuCreator(creator);
		// listener item click event
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The item index is not checked, since the menu holds only the delete item.
				deletefriend(position);
			}

			/**
			 * 删除群成员
			 * 
			 * @param position
			 */
			private void deletefriend(final int position) {
				// position indexes the rows the user sees, which may be a filtered subset of
				// listData.
				final MyPhoneCaiFriendBean friendBean = listDataForAdpter.get(position);
				JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(
						SearchGroupActivity.this, false,
						new ExcuteJSONObjectUpdate() {

							@Override
							public void excute(ResultPacket result) {
								if (result != null && result.getStatus()) {

									Myutils.toshow(SearchGroupActivity.this, result.getMsg());
									// The row was taken when the request was sent, so the same
									// member is removed even if the list changed meanwhile.
									listDataForAdpter.remove(friendBean);
									listData.remove(friendBean);
									SingleMsgEntity entity= (SingleMsgEntity) JSON.parseObject(result.getObj(),SingleMsgEntity.class);
									if (entity!=null) {
										entity.setIsread(true);
										// Kept for the caller and also saved locally, marked as
										// read.
										addDelDataList.add(entity);
										DbDao.saveMsgToTableSingle(entity, SearchGroupActivity.this);

									}
									// The list refreshes whether or not the reply carries a
									// message entity.
									mysortadapter.notifyDataSetChanged();
								}else if (result != null) {
									Myutils.toshow(SearchGroupActivity.this, result.getMsg());
								}
							}
						});
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("groupid", groupid);
				params.put("userid", appContext.getUser_id());
				// The server removes the member by its group-user id, not by its user id.
				params.put("groupUserids", friendBean.getGroupUserid());
				params.put("method", "chat.GroupUserAction.del");
				jsonObjectAsyncTasker.execute(params);
			}
		});


	}

	/**
	 * Message entities returned by successful deletions; they are serialized into the "jsonText"
	 * extra when the screen closes.
	 */
	private List<SingleMsgEntity> addDelDataList = new ArrayList<SingleMsgEntity>();
	/**
	 * dp to px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels; for example, 90 dp on a screen with
		// density 2.0 gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			// The result carries the collected deletion entities, even when the list is empty.
			Intent intent = new Intent(SearchGroupActivity.this, ChatGroupDataActivity.class);
			intent.putExtra("jsonText", JSON.toJSONString(addDelDataList));
			setResult(104, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The result is set and the screen finished only while dataBean is non-null; otherwise
			// the key falls through to the default back handling.
			if (dataBean != null) {
				Intent intent = new Intent(SearchGroupActivity.this, ChatGroupDataActivity.class);
				intent.putExtra("jsonText", JSON.toJSONString(addDelDataList));
				setResult(104, intent);
				finish();
			}

			break;
		default:
			break;
		}
		// The superclass still receives the key, even after finish() has been called.
		return super.onKeyDown(keyCode, event);
	}
}
