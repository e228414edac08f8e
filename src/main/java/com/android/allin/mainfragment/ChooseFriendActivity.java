/*
 * Lets the user pick accepted contacts from a letter-indexed, searchable list and submit their ids
 * for the id received in the launching intent. initdata requests the contact list, keeps the
 * accepted entries, turns them into sortable beans in listData and copies them into
 * listDataForAdpter, which is the list the adapter shows. Typing in the search box rebuilds
 * listDataForAdpter from listData, and touching a side-bar letter scrolls to the first row with
 * that letter. Confirm reads the adapter's checked ids, joins them with commas and posts them to
 * the add-user endpoint.
 */
package com.android.allin.mainfragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.SortChooseFriendAdapter;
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
import com.android.allin.utils.UrlListV2;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChooseFriendActivity extends BaseActivity implements View.OnClickListener {
	private SearchEditText mSearchEditText;
	private SideBar sideBar;
	private TextView dialogTxt;
	private SwipeMenuListView listview;
	private SortChooseFriendAdapter mysortadapter;
	private ImageView main_bt_goback;
	/**
	 * Target id from the launching intent, sent unchanged as the "id" parameter when the chosen
	 * friends are submitted.
	 */
	private String id = "";
	/**存储全部的数据*/ 
	private List<MyPhoneCaiFriendBean> listData = new ArrayList<MyPhoneCaiFriendBean>();
	/**用于listview的数据，取决于当前的查询条件*/  
	private List<MyPhoneCaiFriendBean> listDataForAdpter = new ArrayList<MyPhoneCaiFriendBean>();
	/**
	 * Used both for the initial sort and for every filtered result, so the list keeps one order
	 * whatever the query.
	 */
	public PinyinComparator comparator = new PinyinComparator();
	/**用以记录选中的对象的id*/    
	private List<String> chooseListId = new ArrayList<String>();
	/** 已接受的好友列表*/
	private List<CaiYouBean> caiyoulist = new ArrayList<CaiYouBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosecaiyoulist);
		id = getIntent().getStringExtra("id");
		// initview must run before initdata, because the response callback calls
		// mysortadapter.notifyDataSetChanged() and that adapter is created in initview.
		initview();
		initdata();
	}
	private void initdata() {
		JSONObjectAsyncTasker taskerlist = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {

			@Override
			public void excute(ResultPacket result) {
				// A null or failed result leaves both lists untouched, so the screen keeps
				// whatever it already showed.
				if (result != null && result.getStatus()) {
					List<CaiYouBean> listlocal = new ArrayList<CaiYouBean>();
					caiyoulist.clear();
					listlocal.addAll(JSON.parseArray(result.getObj(), CaiYouBean.class));
					// Only contacts with the accepted flag set are kept; for example, three
					// returned entries with one not accepted give two rows.
					for(int i=0;i<listlocal.size();i++){
						if(listlocal.get(i).isAccepted()){
							caiyoulist.add(listlocal.get(i));
						}
					}
					try {
						// A pinyin conversion error is only printed, and listData then holds just
						// the entries converted before the failure.
						filledData(caiyoulist, listData);
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
					// Sorting here means the unfiltered copy made next, and every later reset to
					// an empty query, is already in order.
					Collections.sort(listData, comparator);
					listDataForAdpter.clear();
					listDataForAdpter.addAll(listData);
					mysortadapter.notifyDataSetChanged();
				}
			}

		}, null);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 选择好友
		map.put("method", "V2.ContactsAction.list");
		taskerlist.execute(map);
	}
	private void initview() {
		main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(this);
		TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		
		sideBar = (SideBar) findViewById(R.id.sild_bar);
		dialogTxt = (TextView) findViewById(R.id.txt_dialog);
		sideBar.setmTextDialog(dialogTxt);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//滚动到哪里
				if (mysortadapter != null) {
					// The touched letter's first char is looked up; -1 means no row carries that
					// section, and the list then stays where it is.
					int position = mysortadapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listview.setSelection(position);
					}
				}
			}
		});

		listview = (SwipeMenuListView) findViewById(R.id.listview);
		// The selector colour has alpha 0, so tapped rows show no visible pressed highlight.
		listview.setSelector(new ColorDrawable(0x0000));
		mysortadapter = new SortChooseFriendAdapter(this,listDataForAdpter);
		listview.setAdapter(mysortadapter);
		mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Filtering runs on every text change against the full listData, so deleting
					// characters widens the result again.
					filerData(s.toString());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}

	
	private void filerData(String str) throws BadHanyuPinyinOutputFormatCombination {
		// An empty query restores every entry, and listData is already sorted, so no new sort is
		// needed here.
		if (TextUtils.isEmpty(str)) {
			listDataForAdpter.clear();
			listDataForAdpter.addAll(listData);
			mysortadapter.notifyDataSetChanged();
		} else {
			listDataForAdpter.clear();
			for (MyPhoneCaiFriendBean m : listData) {
				// 名字拼音
				String name = m.getName();
				// A row matches when the query appears anywhere in the raw name, or when the
				// name's pinyin starts with the query as typed or upper-cased; for example, query
				// "z" also matches a pinyin starting with "Z" through the upper-cased form.
				if (name.indexOf(str.toString()) != -1
						|| PinYinKit.getPingYin(name).startsWith(str.toString())
						|| PinYinKit.getPingYin(name).startsWith(str.toUpperCase().toString())) {
					listDataForAdpter.add(m);
				}
			}
			Collections.sort(listDataForAdpter, comparator);
			mysortadapter.notifyDataSetChanged();
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @throws BadHanyuPinyinOutputFormatCombination
	 */
	private void filledData(List<CaiYouBean> date, List<MyPhoneCaiFriendBean> listdata) throws BadHanyuPinyinOutputFormatCombination {
		// The target list is cleared first, so calling this again replaces its contents instead of
		// appending to them.
		listdata.clear();
		for (int i = 0; i < date.size(); i++) {
			MyPhoneCaiFriendBean sortModel = new MyPhoneCaiFriendBean();
			sortModel.setName(date.get(i).getName());
			sortModel.setHead_pic(date.get(i).getHead_pic());
			sortModel.setPhonenum(date.get(i).getMobile());
			sortModel.setUser_id(date.get(i).getUser_id());
			sortModel.setAccepted(date.get(i).isAccepted());
			sortModel.setFriend_user_id(date.get(i).getFriend_user_id());
			// 汉字转换成拼音
			String pinyin = PinYinKit.getPingYin(date.get(i).getName());
			// The first pinyin character decides the section; an empty name falls into "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// For example, a pinyin of "li" gives section "L", while a first character such as
				// a digit fails the [A-Z] test and goes to "#".
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			listdata.add(sortModel);
		}
	}

	
   /**
    * Converts dp to pixels using the screen density and truncates the result; for example, 10 dp
    * at density 1.5 gives 15 px.
    */
   private int dp2px(int dp) {
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
			getResources().getDisplayMetrics());}

   public void onClick(View v) {
	   switch (v.getId()) {
	case R.id.main_bt_goback:
		finish();
		break;
	case R.id.tv_confirm:
		sendToAddPerson();
		break;
	default:
		break;
	}
   }
   
   
   /**
    * 提交选中的好友
    */
private void sendToAddPerson() {
     chooseListId.clear();
     // Takes one copy of the adapter's selection at tap time, and both the empty check and the
     // join below work on that copy.
     chooseListId.addAll(mysortadapter.getChooseList());
     // When nothing is chosen, the user is prompted and no request is sent.
     if(chooseListId.size()==0){
    	Myutils.toshow(this, "请选择好友");
    	return;
     }
     String email = "";
    for (int i = 0; i < chooseListId.size(); i++) {
    	String str_id = chooseListId.get(i);
    	// This condition holds for every index inside the loop, so a comma goes before every id
    	// and the leading one is stripped afterwards; ids "a" and "b" become ",a,b" and then
    	// "a,b".
    	if(i > 0 || i < chooseListId.size()){
    		email = email + ",";
    	}
    	email = email + str_id;
    }
    email = email.replaceAll("^,", "");
	JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
		@Override
		public void excute(ResultPacket result) {
			// On success the server message is shown and the screen closes; on a failed result
			// only the message is shown, so the user can retry; a null result does nothing.
			if(result!=null&&result.getStatus()){
				Myutils.toshow(ChooseFriendActivity.this, result.getMsg());
				finish();
			}else if(result!=null){
				Myutils.toshow(ChooseFriendActivity.this, result.getMsg());
			}
		}
	});
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("id", id);
	map.put("emails", email);
	map.put("method", UrlListV2.AddUser_list);
	tasker.execute(map);
}
}
