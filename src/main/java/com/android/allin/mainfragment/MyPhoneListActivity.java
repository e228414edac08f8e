/*
 * Sends the device's mobile numbers to the server and shows the entries it returns as an A–Z list
 * with a side letter bar and a search box. initdata reads the phone rows from the device contacts
 * and keeps the numbers that look like mobile numbers. It sends them in one request, and the
 * callback tags each returned entry with the local contact name, turns the entries into sortable
 * rows and sorts them. Two lists are kept: list holds every row, and listforadapter holds the rows
 * on screen, which the search filter rebuilds from list. Tapping a row opens that user's profile.
 */
package com.android.allin.mainfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.SortMyPhoneAdapter;
import com.android.allin.bean.Contact;
import com.android.allin.bean.MyphoneFriendBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.SearchEditText;
import com.android.allin.diywidget.SideBar;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.searchutils.PinyinComparator;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.ShowPopuWindow;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class MyPhoneListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView main_bt_goback;
	private ListView listview;
	private SideBar sideBar;
	private TextView dialogTxt;
	private  SearchEditText mSearchEditText;
	private SortMyPhoneAdapter mysortadapter;

	/**
	 * Every row built from the last server reply, sorted by sort letter; the search filter always
	 * starts from this list.
	 */
	private List<MyPhoneCaiFriendBean> list = new ArrayList<MyPhoneCaiFriendBean>();

	/**
	 * The rows on screen and the list given to the adapter; it is cleared and refilled in place
	 * rather than replaced, then notifyDataSetChanged is called.
	 */
	private List<MyPhoneCaiFriendBean> listforadapter = new ArrayList<MyPhoneCaiFriendBean>();
	/**
	 * Contacts whose numbers passed the mobile check, holding the cleaned number; getToshowPhone
	 * sends these and handleData matches against them.
	 */
	private List<Contact> contact = new ArrayList<Contact>();
	/**
	 * Raw phone rows as read from the contacts provider, one entry per number.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();
	public PinyinComparator comparator = new PinyinComparator();
	private SwipeMenuItem deleteItem;
	/**
	 * Server results; the callback appends to it with addAll and nothing here clears it.
	 */
	private List<MyphoneFriendBean> myphonefriend = new ArrayList<MyphoneFriendBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myphonelist);
		AppUtils.setTitle(this);
		// initview must run before initdata because the request callback calls
		// notifyDataSetChanged on the adapter that initview creates.
		initview();
		initdata();
	}

	private void initdata() {
		getContacts(contacts);
		// Each number loses its dashes and spaces. A number matching isMobileNO is kept as is. One
		// starting with '+' is kept only when it is 14 characters long, and its first three
		// characters are dropped, so '+' plus two characters plus 11 digits leaves the 11 digits.
		// Any other number is discarded.
		for (int i = 0; i < contacts.size(); i++) {
			String str = contacts.get(i).getPhone().replace("-", "");
			String s = str.replace(" ", "");
			String s1 = s.trim();
			if (isMobileNO(s1) == true) {
				Contact c = new Contact();
				c.setId(contacts.get(i).getId());
				c.setName(contacts.get(i).getName());
				c.setPhone(s1);
				contact.add(c);

			} else if (s1.startsWith("+")) {
				if (s1.length() == 14) {
					Contact c = new Contact();
					c.setId(contacts.get(i).getId());
					c.setName(contacts.get(i).getName());
					c.setPhone(s1.substring(3));
					contact.add(c);

				}
			}
		}
		getToshowPhone(contact);
	}

	private void getToshowPhone(final List<Contact> contactList) {
		// Every number is followed by a comma, so numbers A and B are sent as "A,B,"; an empty
		// contact list sends an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < contactList.size(); i++) {
			sb.append(contactList.get(i).getPhone() + ",");
		}

		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true,
				new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket packet) {
						if (packet == null)
							return;
						// On success the reply is parsed as a JSON array of friend beans, local
						// names are attached and the rows are rebuilt and sorted. The shown list
						// is then reset to the full list, so any search text already typed stops
						// filtering until it changes.
						if (packet.getStatus()) {
							myphonefriend.addAll(JSON.parseArray(packet.getObj(),
									MyphoneFriendBean.class));
							
							handleData(myphonefriend);
							try {
								filledData(myphonefriend, list);
							} catch (BadHanyuPinyinOutputFormatCombination e) {
								e.printStackTrace();
							}

							Collections.sort(list, comparator);
							listforadapter.clear();
							listforadapter.addAll(list);
							mysortadapter.notifyDataSetChanged();

						}
					}

				

					// Gives each returned entry the name of the device contact whose cleaned
					// number equals its mobile; when several contacts share a number, the last one
					// in contactList wins.
					private void handleData(List<MyphoneFriendBean> currentMobile) {
						for (int i = 0; i < contactList.size(); i++) {
							String mobile = contactList.get(i).getPhone();
							for (int j = 0; j < currentMobile.size(); j++) {
								if (mobile.equals(currentMobile.get(j).getMobile())) {
									currentMobile.get(j).setLocalname(contactList.get(i).getName());
								}

							}
						}
					}
				}, null);

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobiles", sb.toString());
		map.put("method", "V2.ContactsAction.myContacts");
		tasker.execute(map);

	}

	/*
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			// Whole-string match: an optional leading 0, then 13, 14, 15, 17 or 18, then nine more
			// digits. So an 11-digit number starting with 13 passes, the same number with a
			// leading 0 (12 digits) passes too, and anything holding other characters fails.
			Pattern p = Pattern.compile("0?(13|14|15|18|17)[0-9]{9}");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		}
		return flag;
	}

	private void initview() {
		main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(this);
		sideBar = (SideBar) findViewById(R.id.sild_bar);
		dialogTxt = (TextView) findViewById(R.id.txt_dialog);
		sideBar.setmTextDialog(dialogTxt);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (mysortadapter != null) {
							// Jumps to the first row whose section is the touched letter; -1 means
							// no row has that letter, and the list does not move.
							int position = mysortadapter.getPositionForSection(s
									.charAt(0));
							if (position != -1) {
								listview.setSelection(position);
							}
						}
					}
				});

		listview = (ListView) findViewById(R.id.listview);
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mysortadapter = new SortMyPhoneAdapter(this, listforadapter);
		listview.setAdapter(mysortadapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyPhoneCaiFriendBean c = null;
				// The row's bean is read from the tag of its iv_isagreen ImageView, so the adapter
				// must store the bean there; a clicked view that is itself an ImageView carries
				// the tag directly.
				if(view instanceof ImageView){
					c = (MyPhoneCaiFriendBean) view.getTag();
				}else{
					ImageView iv = (ImageView) view.findViewById(R.id.iv_isagreen);
					c = (MyPhoneCaiFriendBean) iv.getTag();
				}
				String name = c.getName();
				Toast.makeText(getApplicationContext(), name, Toast.LENGTH_SHORT)
						.show();
				String user_id = c.getUser_id();
				Intent intent = new Intent(MyPhoneListActivity.this, PersonDataActivity.class);
				// PersonDataActivity receives the server user_id of the tapped row.
				intent.putExtra("user_id", user_id);
				startActivity(intent);
				
			}
		});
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
		// Empty text restores every row. Otherwise a row stays when its name contains the text, or
		// when the pinyin of its name starts with the text as typed or in upper case; typing "z"
		// keeps names whose pinyin starts with "z" or "Z". Rows without a name never match.
		if (TextUtils.isEmpty(filename)) {
			listforadapter.clear();
			listforadapter.addAll(list);
			mysortadapter.notifyDataSetChanged();
		} else {
			listforadapter.clear();
			for (MyPhoneCaiFriendBean current : list) {
				String name = current.getName();
				if (name != null) {
					if (name.indexOf(filename.toString()) != -1
							|| PinYinKit.getPingYin(name).startsWith(
									filename.toString())
							|| PinYinKit
									.getPingYin(name)
									.startsWith(
											filename.toUpperCase().toString())) {
						listforadapter.add(current);
					}
				}
			}
		}
		// Both branches end sorted and notified, so the filtered rows keep the letter order the
		// side bar jumps by.
		Collections.sort(listforadapter, comparator);
		mysortadapter.notifyDataSetChanged();
	}


	/**
	 * Rebuilds resultList from the server beans: the display name is the local contact name and
	 * info holds the server name. An entry with neither a local name nor a mobile is skipped.
	 * Otherwise the pinyin of the local name, or of the mobile when there is no local name, gives
	 * the sort letter.
	 */
	private void filledData(List<MyphoneFriendBean> sourceDateList,
			List<MyPhoneCaiFriendBean> resultList)
			throws BadHanyuPinyinOutputFormatCombination {
		resultList.clear();
		for (int i = 0; i < sourceDateList.size(); i++) {
			MyPhoneCaiFriendBean sortModel = new MyPhoneCaiFriendBean();
			sortModel.setName(sourceDateList.get(i).getLocalname());
			sortModel.setInfo(sourceDateList.get(i).getName());
			sortModel.setHead_pic(sourceDateList.get(i).getHead_pic());
			sortModel.setPhonenum(sourceDateList.get(i).getMobile());
			sortModel.setAccepted(sourceDateList.get(i).isAccepted());
			sortModel.setUser_id(sourceDateList.get(i).getUser_id());
			sortModel.setStatus(sourceDateList.get(i).getStatus());
			sortModel.setFriend_user_id(sourceDateList.get(i).getFriend_user_id());
			System.out.println("Localname()"+sourceDateList.get(i).getLocalname());
			String pinyin;
			if(sourceDateList.get(i).getLocalname()!=null){
				pinyin = PinYinKit.getPingYin(sourceDateList.get(i).getLocalname());
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			}else{
				if(sourceDateList.get(i).getMobile()==null){
					continue;
				}
				pinyin = PinYinKit.getPingYin(sourceDateList.get(i).getMobile());
			}
			
			// An empty pinyin string and a number starting with a digit get "#", so number-only
			// rows sort under "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			resultList.add(sortModel);
		}
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the screen.
		int id = v.getId();
		switch (id) {
		case R.id.main_bt_goback:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Appends one Contact per phone row of the contacts provider, so a person with two numbers
	 * appears twice. Any Throwable from the query or the loop is caught, including the
	 * SecurityException raised without read-contacts permission. A popup then asks the user to
	 * grant that permission, and both of its buttons only dismiss it; rows added before the
	 * failure stay in list.
	 */
	@SuppressLint("NewApi")
		public void getContacts(List<Contact> list){
			try {
			// 获取手机联系人
			// 联系人的Uri
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			 // 根据Uri查询相应的ContentProvider，cursor为获取到的数据集
			 Cursor cursor = getContentResolver().query(uri, null, null, null,
			null);

			while (cursor.moveToNext()) {
			Contact cb = new Contact();
			// 获取联系人的ID
			cb.setId(cursor.getString(cursor
			.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
			// 获取联系人的姓名
			cb.setName(cursor
			.getString(cursor
			.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
			// 获取联系人的手机号码
			cb.setPhone(cursor
			.getString(cursor
			.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
			list.add(cb);
			}

			cursor.close();
			}catch(Throwable e){
				ShowPopuWindow window=new ShowPopuWindow(this, "需要读取联系人的权限，不开启将无法正常工作！", Html.fromHtml("如需开启到手机<font color=green>安全中心</font>-<font color=green>权限管理</font>开启"), 1);
				window.ShowPopuWin();
				window.setonClick(new ShowPopuWindow.ICoallBack(){

					@Override
					public void onOkClick(PopupWindow window) {
						window.dismiss();
						
					}

					@Override
					public void onCancleClick(PopupWindow window) {
						window.dismiss();
						
					}
					
				});
			}
		}

}
