/*
 * Lets the user pick from their accepted friends and share one item with them. onCreate reads the
 * item id, a tag and the share type from the Intent, and initdata then loads the friend list from
 * the server. An empty reply offers to open MyPhoneListActivity; otherwise the accepted entries
 * become sorted rows shown through the choosing adapter. The search box rebuilds listDataForAdpter
 * from listData. The save button sends the adapter's chosen entries in a share request, and a
 * success popup then leads to HomeActivity.
 */
package com.android.allin.mainfragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.SortCaiYouChooseAdapter;
import com.android.allin.bean.CaiYouBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.SearchEditText;
import com.android.allin.diywidget.SideBar;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.searchutils.PinyinComparator;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.ShowPopuWindow;
import com.android.allin.utils.UrlListV2;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

//外置共享
public class OutGroupToChooseActivity extends BaseActivity implements View.OnClickListener{
	private ImageView main_bt_goback;
	private SwipeMenuListView listview;
	private SideBar sideBar;
	private TextView dialogTxt;
	private  SearchEditText mSearchEditText;
	private SortCaiYouChooseAdapter mysortadapter;

	/**
	 * All rows from the last reply, sorted; the search filter always starts from this list.
	 */
	private List<MyPhoneCaiFriendBean> listData = new ArrayList<MyPhoneCaiFriendBean>();

	/**
	 * Rows on screen and the list handed to the adapter; it is refilled in place before each
	 * notifyDataSetChanged.
	 */
	private List<MyPhoneCaiFriendBean> listDataForAdpter = new ArrayList<MyPhoneCaiFriendBean>();
	/**
	 * Only the accepted entries of the reply; cleared at every successful reply.
	 */
	private List<CaiYouBean> caiyoulist=new ArrayList<>();
	public PinyinComparator comparator = new PinyinComparator();
	/**
	 * From the "tag" extra; the success popup is the same whether or not it equals 2.
	 */
	private int tag;
	/**
	 * Id of the item being shared, sent as source_id.
	 */
	private String id="";
	/**
	 * From the "sharetype" extra; 0, which is also the default when the extra is missing, makes
	 * toOneKeyShare refuse to send.
	 */
	private int shareType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ingroupchoose);
		id =getIntent().getStringExtra("id");
		tag=getIntent().getIntExtra("tag", 0);
		shareType=getIntent().getIntExtra("sharetype", 0);
		// initview must run first because the request callback calls notifyDataSetChanged on the
		// adapter it creates.
		initview();
		initdata();
	}

	private void initdata() {
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true,
				new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket packet) {
						if (packet == null)
							return;
						if (packet.getStatus()) {
							List<CaiYouBean> cyuouMyPhone=new ArrayList<>();
							caiyoulist.clear();
							cyuouMyPhone.addAll(JSON.parseArray(packet.getObj(),
									CaiYouBean.class));
							// The empty check uses the raw reply, before accepted entries are
							// picked out, so a reply holding only unaccepted entries shows no
							// popup and leaves the list empty.
							if (null==cyuouMyPhone || cyuouMyPhone.size()==0) {
								//未获取到
								ShowPopuWindow window = new ShowPopuWindow(OutGroupToChooseActivity.this,"您还没有猜友",Html
										.fromHtml("是否去<font color=green>通讯录</font>添加"),1);
								window.ShowPopuWin();
								window.setonClick(new ShowPopuWindow.ICoallBack() {
									
									@Override
									public void onOkClick(PopupWindow window) {
										// OK opens the phone contact screen and closes this one;
										// cancel only dismisses the popup.
										Intent intent = new Intent(OutGroupToChooseActivity.this,MyPhoneListActivity.class) ;
										startActivity(intent);
										window.dismiss();
										OutGroupToChooseActivity.this.finish();
									}
									
									@Override
									public void onCancleClick(PopupWindow window) {
										window.dismiss();
									}
								});					
							}else{
								// Only accepted entries become rows.
								for (int i = 0; i < cyuouMyPhone.size(); i++) {
								if(cyuouMyPhone.get(i).isAccepted()==true){
									caiyoulist.add(cyuouMyPhone.get(i));								
								}
								}
								try {
									filledData(caiyoulist, listData);
								} catch (BadHanyuPinyinOutputFormatCombination e) {
									e.printStackTrace();
								}

								// listData is sorted here, so the filter below can show an empty
								// query without sorting again.
								Collections.sort(listData, comparator);
								listDataForAdpter.clear();
								listDataForAdpter.addAll(listData);
								mysortadapter.notifyDataSetChanged();						
							}

						}
					}

				}, null);

		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "V2.ContactsAction.list");
		tasker.execute(map);

	}
	private void initview() {
		main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(this);
		((TextView)findViewById(R.id.tv_save)).setOnClickListener(this);
		sideBar = (SideBar) findViewById(R.id.sild_bar);
		dialogTxt = (TextView) findViewById(R.id.txt_dialog);
		sideBar.setmTextDialog(dialogTxt);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (mysortadapter != null) {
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
		mysortadapter = new SortCaiYouChooseAdapter(this, listDataForAdpter);
		listview.setAdapter(mysortadapter);

	
		mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence str, int start, int before, int count) {
				try {
					filerData(str.toString());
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

	private void filerData(String filename)
			throws BadHanyuPinyinOutputFormatCombination {
		// Empty text restores every row unsorted-again, since listData is already in order.
		// Otherwise a row stays when its name contains the text, or its name's pinyin starts with
		// the text as typed or upper-cased; only this branch sorts before notifying.
		if (TextUtils.isEmpty(filename)) {
			listDataForAdpter.clear();
			listDataForAdpter.addAll(listData);
			mysortadapter.notifyDataSetChanged();
		} else {
			listDataForAdpter.clear();
			for (MyPhoneCaiFriendBean current : listData) {
				String name = current.getName();
					if (name.indexOf(filename.toString()) != -1
							|| PinYinKit.getPingYin(name).startsWith(
									filename.toString())
							|| PinYinKit
									.getPingYin(name)
									.startsWith(
											filename.toUpperCase().toString())) {
						listDataForAdpter.add(current);
					}
				}
			Collections.sort(listDataForAdpter, comparator);
			mysortadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies each accepted bean into a display row named by its server name; unlike the phone list
	 * screen, no entry is skipped here.
	 */
	private void filledData(List<CaiYouBean> sourceDateList,
			List<MyPhoneCaiFriendBean> resultList)
			throws BadHanyuPinyinOutputFormatCombination {
		resultList.clear();
		for (int i = 0; i < sourceDateList.size(); i++) {
			MyPhoneCaiFriendBean sortModel = new MyPhoneCaiFriendBean();
			sortModel.setName(sourceDateList.get(i).getName());
			sortModel.setHead_pic(sourceDateList.get(i).getHead_pic());
			sortModel.setPhonenum(sourceDateList.get(i).getMobile());
			sortModel.setUser_id(sourceDateList.get(i).getUser_id());
			sortModel.setAccepted(sourceDateList.get(i).isAccepted());
			sortModel.setFriend_user_id(sourceDateList.get(i).getFriend_user_id());
			// The sort letter comes from the server name. Names whose pinyin does not start with A
			// to Z, or is empty, go under "#".
			String pinyin = PinYinKit.getPingYin(sourceDateList.get(i)
					.getName());
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			resultList.add(sortModel);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.main_bt_goback:
			finish();
			break;
			
		case R.id.tv_save://完成
			// getChooseList returns the strings the adapter marked as chosen; they are sent as the
			// emails parameter.
			List<String>list =mysortadapter.getChooseList();
			toOneKeyShare(list);
			break;
		default:
			break;
		}
		
	}
	private void toOneKeyShare(List<String> emailList) {
		// A missing share type is checked first, then an empty or null selection; either stops
		// with a toast and no request.
		if(0 == shareType){
			Myutils.toshow(this, "共享类型出错，请返回重试");
			return;
		}else if(null==emailList || emailList.size()==0){
			//email为空
			Myutils.toshow(this, "请选择至少一名共享");
			return;
		}else{
			String emails = "";
			// The condition holds for every index, so each name gets a comma before it, and the
			// leading comma is removed afterwards; names a and b become "a,b".
			for(int i = 0; i < emailList.size(); i ++){
				String name = emailList.get(i);
				if(i > 0 || i <emailList.size() ){
					emails += ",";
				}
				emails += name;
			}
			emails = emails.replaceAll("^,", "");
			JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
				
				@Override
				public void excute(ResultPacket packet) {
					// On success both tag branches show the same popup, whose OK button opens
					// HomeActivity and closes this screen; a failed reply shows its message, and a
					// null packet shows nothing.
					if(null!=packet&&packet.getStatus()){
						if(2==tag){
						ShowPopuWindow window = new ShowPopuWindow(OutGroupToChooseActivity.this,"共享成功",Html
								.fromHtml("可以去<font color=green>数据中心</font>找到群组聊天了~"));
						window.ShowPopuWin();
						window.setonClick(new ShowPopuWindow.ICoallBack() {
							
							@Override
							public void onOkClick(PopupWindow window) {
								Intent intent = new Intent(OutGroupToChooseActivity.this,HomeActivity.class) ;
								startActivity(intent);
								window.dismiss();
								OutGroupToChooseActivity.this.finish();
							}
							
							@Override
							public void onCancleClick(PopupWindow window) {
								window.dismiss();
							}
						});
						}else{
							ShowPopuWindow window = new ShowPopuWindow(OutGroupToChooseActivity.this,"共享成功",Html
									.fromHtml("可以去<font color=green>数据中心</font>找到群组聊天了~"));
							window.ShowPopuWin();
							window.setonClick(new ShowPopuWindow.ICoallBack() {
								
								@Override
								public void onOkClick(PopupWindow window) {
									Intent intent = new Intent(OutGroupToChooseActivity.this,HomeActivity.class) ;
									startActivity(intent);
									window.dismiss();
									OutGroupToChooseActivity.this.finish();
								}
								
								@Override
								public void onCancleClick(PopupWindow window) {
									window.dismiss();
								}
							});
						}
					}else if(null!=packet){
						Myutils.toshow(OutGroupToChooseActivity.this, packet.getMsg());
					}
					
					
				}
			});
			// Request parameters: the item id, a fixed scope constant, the share type and the
			// comma-joined names.
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("source_id", id);
			paramsMap.put("scope", UrlListV2.SHARE_SCOPE_ZHIDING_FANGDO);
			paramsMap.put("source_type", shareType);
			paramsMap.put("emails", emails);
			paramsMap.put("method", UrlListV2.OneKeyShare_list);
			task.execute(paramsMap);	
		}

	}

}
