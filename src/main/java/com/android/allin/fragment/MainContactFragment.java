/*
 * Loads the user's contacts from the server each time the fragment resumes and splits them into
 * accepted friends and pending new friends. Each group is kept twice: a master list rebuilt by
 * filledData, and an adapter list that the adapters created in initView hold by reference. Adapter
 * lists are therefore refilled in place (clear then addAll) and never reassigned. Search, side-bar
 * jumps, long-press delete and rename all act on the accepted-friend adapter list, and filerData
 * rebuilds that list from the master list.
 */
package com.android.allin.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.NewSortCaiYouAdapter;
import com.android.allin.adapter.NewSortNewCaiYouAdapter;
import com.android.allin.bean.CaiYouBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.contacts.AddFriendSearchPhoneActivity;
import com.android.allin.contacts.NewPhoneAndRequestActivity;
import com.android.allin.contacts.ReminderReadContactActivity;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.MylistView;
import com.android.allin.diywidget.SideBar;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.qrcode.QrCodePersonalActivity;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.searchutils.PinyinComparator;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.widget.ShadowContainer;
import com.baoyz.swipemenulistview.SwipeMenuListViewForNoTouch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 
 *主界面联系人
 *
 */
public class MainContactFragment extends BaseFragment implements OnClickListener{
	private View view;
	private RelativeLayout mRlScanning;
	private ImageView iv_search;
	private RelativeLayout mRlSearchfriend;
	/**
	 * Raw server beans from the last successful list call, replaced wholesale on each success.
	 */
	private List<CaiYouBean> caiyoulist = new ArrayList<CaiYouBean>();
	private SwipeMenuListViewForNoTouch listview;

	/**
	 * Full, sorted set of accepted friends; filtering never changes it, so clearing the search can
	 * restore every row from here.
	 */
	private List<MyPhoneCaiFriendBean> listDataWithBelow = new ArrayList<MyPhoneCaiFriendBean>();
	/**
	 * Rows the accepted-friend adapter renders; it must be mutated in place because the adapter
	 * keeps this exact reference.
	 */
	private List<MyPhoneCaiFriendBean> listDataForAdpterWithBelow = new ArrayList<MyPhoneCaiFriendBean>();
	/**
	 * Pending, not-yet-accepted entries, copied into the adapter list below after each load.
	 */
	private List<MyPhoneCaiFriendBean> listDataWithAbove = new ArrayList<MyPhoneCaiFriendBean>();
	private List<MyPhoneCaiFriendBean> listDataForAdpterWithAbove = new ArrayList<MyPhoneCaiFriendBean>();
	private NewSortCaiYouAdapter mygroupadapterWithBelow;
	private NewSortNewCaiYouAdapter mygroupadapterWithAbove;
	
	
	private LinearLayout mLlTitlebar;
	private ImageView mIvMainMenu;
	
	private RelativeLayout rl_change_title;
	private LinearLayout rl_edit_search_layout;
	private EditText et_search_text;
	private TextView tv_cancel;
	private LinearLayout ll_layout;
	private TextView dialogTxt;
	private SideBar sideBar;
	private RelativeLayout rl_myphonelist;
	private MylistView lv_newfriend;
	/**
	 * Shared by the post-load sort and the post-filter sort, so both produce the same section
	 * order.
	 */
	public PinyinComparator comparator = new PinyinComparator();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is cached in a field, so initView and its listener wiring run only
		// once per fragment instance; a reused view is detached from its old parent first because
		// Android throws if a view with a parent is added again.
		if(view == null){
			view = inflater.inflate(R.layout.main_fragment_maillist, null);
			initView(view);
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent!=null){
					parent.removeView(view);
			}
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		flushPoint();
	}
	
	public void flushPoint(){
		initdata();
	}
	
	
	/**
	 * Posts the list method; on a null packet or a false status nothing is touched, so the
	 * previous rows stay on screen.
	 */
	private void initdata() {
		JSONObjectAsyncTasker mJSONObjectAsyncTasker = new JSONObjectAsyncTasker(getActivity(), true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket resultPacket) {
						if(resultPacket!=null){
							if(resultPacket.getStatus()){
								caiyoulist.clear();
								caiyoulist.addAll(JSON.parseArray(resultPacket.getObj(), CaiYouBean.class));
								try {
									// If pinyin conversion throws, the trace is printed and the
									// steps below still run on whatever filledData added before
									// the throw, since it clears both lists first.
									filledData(caiyoulist,listDataWithBelow,listDataWithAbove);
								} catch (BadHanyuPinyinOutputFormatCombination e) {
									e.printStackTrace();
								}
								Collections.sort(listDataWithBelow, comparator);
								// LinkedHashSet keeps the sorted order and drops repeats, so the
								// side bar gets each section once; sort letters A, A, B become A,
								// B.
								Set<String> lists = new LinkedHashSet<String>();
								for (MyPhoneCaiFriendBean mPhoneCaiFriendBean : listDataWithBelow) {
									lists.add(mPhoneCaiFriendBean.getSortLetters());
								}
								sideBar.setSideBarb(lists);
								
								// Copies the full sorted list into the adapter list, which shows
								// every accepted friend whatever text the search box holds.
								listDataForAdpterWithBelow.clear();
								listDataForAdpterWithBelow.addAll(listDataWithBelow);
								// Adapters are created in initView; these checks only matter if a
								// response arrives before that has run.
								if(mygroupadapterWithBelow!=null){
									mygroupadapterWithBelow.notifyDataSetChanged();
								}
									
								listDataForAdpterWithAbove.clear();
								listDataForAdpterWithAbove.addAll(listDataWithAbove);
								if(mygroupadapterWithAbove!=null){
									mygroupadapterWithAbove.notifyDataSetChanged();
								}
								
							}
						}
					}
			
		} , null);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "V2.ContactsAction.list");
		mJSONObjectAsyncTasker.execute(params);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @throws BadHanyuPinyinOutputFormatCombination
	 */
	private void filledData(List<CaiYouBean> mcaiyoulist ,List<MyPhoneCaiFriendBean> lsdatawithbelow ,List<MyPhoneCaiFriendBean> lsdatawithabove) throws BadHanyuPinyinOutputFormatCombination {
		// Both output lists are rebuilt from scratch, so entries that vanished from the server
		// response disappear here too.
		lsdatawithbelow.clear();
		lsdatawithabove.clear();
		for (CaiYouBean caiYouBean : mcaiyoulist) {
			MyPhoneCaiFriendBean sortModel = new MyPhoneCaiFriendBean();
			// An alias is put in front of the real name, e.g. alias "Tom" and name "Li" give
			// "Tom-Li", so sorting, the section letter and search all use the alias first.
			if (StringUtils.isBlank(caiYouBean.getAlias())) {
				sortModel.setName(caiYouBean.getName());
			} else {
				sortModel.setName(caiYouBean.getAlias() + "-" + caiYouBean.getName());
			}
			sortModel.setHead_pic(caiYouBean.getHead_pic());
			sortModel.setPhonenum(caiYouBean.getMobile());
			sortModel.setUser_id(caiYouBean.getUser_id());
			sortModel.setAccepted(caiYouBean.isAccepted());
			sortModel.setFriend_user_id(caiYouBean.getFriend_user_id());
			
			// The section letter is the first character of whatever PinYinKit returns, uppercased;
			// an empty result stays empty.
			String firstChar = PinYinKit.getPingYin(sortModel.getName());
			if (firstChar.length() > 0) {
				firstChar = firstChar.substring(0, 1).toUpperCase();
			}
			//如果已经接受了
			if(caiYouBean.isAccepted()){
				// Anything that is not a single A–Z letter goes to "#", including an empty string
				// or a result starting with a digit.
				if (firstChar.matches("[A-Z]")) {
					sortModel.setSortLetters(firstChar.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				lsdatawithbelow.add(sortModel);
			}else{
				// Pending entries get a fixed section label instead of a letter and never reach
				// the side bar, which is built only from the accepted list.
				sortModel.setSortLetters("新的好友");
				lsdatawithabove.add(sortModel);
			}
		}
	}



	private void initView(View view) {
		AppUtils.setStatusBarHeightByView(view.findViewById(R.id.view_titlebar), getActivity());
		
		 mLlTitlebar = (LinearLayout) view.findViewById(R.id.ll_titlebar);
		 mIvMainMenu = (ImageView) view.findViewById(R.id.iv_main_menu);
		 
		 // The menu button acts only when the host is HomeActivity; otherwise the click does
		 // nothing.
		 mIvMainMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(getActivity() instanceof HomeActivity){
					((HomeActivity) getActivity()).clickMenuBtn();
				}
			}
		});  
		 
		
		
		
		
		mRlScanning = (RelativeLayout) view.findViewById(R.id.rl_scanning);
		mRlScanning.setOnClickListener(this);
		mRlSearchfriend = (RelativeLayout) view.findViewById(R.id.rl_searchfriend);
		mRlSearchfriend.setOnClickListener(this);
		
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		
		rl_change_title = (RelativeLayout) view.findViewById(R.id.rl_change_title);
		rl_edit_search_layout = (LinearLayout) view.findViewById(R.id.rl_edit_search_layout);
		et_search_text = (EditText) view.findViewById(R.id.et_search_text);
		et_search_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Filters on every edit, reading the field's current text, which is the same content
			// as s.
			@Override
			public void afterTextChanged(Editable s) {
				String filerStr = et_search_text.getText().toString();
				try {
					filerData(filerStr);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
		});
		
		et_search_text.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 当按了搜索之后关闭软键盘
					hideKeyBoard();
					String filerStr = et_search_text.getText().toString();
					try {
						filerData(filerStr);
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				}
				// Returns false so the editor's default action handling still runs after the
				// filter.
				return false;
			}
		});
		
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		sideBar = (SideBar) view.findViewById(R.id.sild_bar);
		dialogTxt = (TextView) view.findViewById(R.id.txt_dialog);
		// 手指滑动事件的监听
		sideBar.setmTextDialog(dialogTxt);
		// The touched letter's first character is looked up as a section in the accepted-friend
		// adapter; -1 means no row has that section and the list does not scroll.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if(mygroupadapterWithBelow!=null){
							int position = mygroupadapterWithBelow.getPositionForSection(s.charAt(0));
							if (position != -1) {
								listview.setSelection(position);
							}
						}
					}
		});
		
		rl_myphonelist = (RelativeLayout) view.findViewById(R.id.rl_myphonelist);
		rl_myphonelist.setOnClickListener(this);
		lv_newfriend = (MylistView) view.findViewById(R.id.lv_newfriend);
		// The cast requires the fragment to be hosted by HomeActivity, or it fails with
		// ClassCastException.
		mygroupadapterWithAbove = new NewSortNewCaiYouAdapter((HomeActivity)getActivity(), listDataForAdpterWithAbove);
		lv_newfriend.setAdapter(mygroupadapterWithAbove);
		
		listview = (SwipeMenuListViewForNoTouch) view.findViewById(R.id.listview);
		listview.setFocusable(true);
		listview.setFocusableInTouchMode(true);
		listview.requestFocus();
		// editIconClick and deleteClick are field initializers, so they are already set when the
		// constructor finishes, before initView runs.
		mygroupadapterWithBelow = new NewSortCaiYouAdapter(getActivity(),listDataForAdpterWithBelow, editIconClick, deleteClick);
		listview.setAdapter(mygroupadapterWithBelow);
		
		// Clears every row's delete flag and then sets it on the pressed row, so at most one row
		// shows its delete state; returning true consumes the press so the item click does not
		// fire.
		listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,final View view, final int position, long id) {
				for (MyPhoneCaiFriendBean caiYouBean : listDataForAdpterWithBelow) {
					caiYouBean.setDeleteing(false);
				}
				if(listDataForAdpterWithBelow.get(position)!=null){
					listDataForAdpterWithBelow.get(position).setDeleteing(true);
				}
				mygroupadapterWithBelow.notifyDataSetChanged();
				return true;
			}
		});
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Any open delete state is cleared before opening the profile screen.
				for (MyPhoneCaiFriendBean caiYouBean : listDataForAdpterWithBelow) {
					caiYouBean.setDeleteing(false);
				}
				mygroupadapterWithBelow.notifyDataSetChanged();

				MyPhoneCaiFriendBean tag = null;
				// The bean is read from the tag on the row's name view and supplies the friend id
				// the profile screen is opened with.
				if (view instanceof TextView) {
					tag = (MyPhoneCaiFriendBean) view.getTag();
				} else {
					tag = (MyPhoneCaiFriendBean) view.findViewById(R.id.tv_name).getTag();
				}
				Intent mIntent = new Intent(getActivity(), PersonDataActivity.class);
				mIntent.putExtra("user_id", tag.getFriend_user_id());
				startActivity(mIntent);
			}
		});
	}

	private void setMenu() {
	}

	/**
	 * Converts dp to pixels with the screen density and truncates; 3dp at density 1.5 gives 4.5,
	 * returned as 4.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 删除按钮的监听事件
	 */
	private OnClickListener deleteClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MyPhoneCaiFriendBean tag = null;
			// The tag comes from the clicked container itself, or from its cv_delete child for any
			// other view; a missing tag ends the click with no request.
			if (v instanceof ShadowContainer) {
				tag = (MyPhoneCaiFriendBean) v.getTag();
			} else {
				tag = (MyPhoneCaiFriendBean) v.findViewById(R.id.cv_delete).getTag();
			}
			if (tag == null) {
				return;
			}
			deletefriend(tag);
		}
	};

	/**
	 * 编辑按钮游监听
	 */
	private OnClickListener editIconClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MyPhoneCaiFriendBean tag = null;
			// Same lookup as deleteClick: the icon's own tag, or the tag of the
			// sharing_member_list_item_edit child.
			if (v instanceof ImageView) {
				tag = (MyPhoneCaiFriendBean) v.getTag();
			} else {
				tag = (MyPhoneCaiFriendBean) v.findViewById(R.id.sharing_member_list_item_edit).getTag();
			}
			showEditPopuwin(tag);
		}
	};
	
	/**
	 * On success, shows the server message, updates the local friend_table entry for this id, and
	 * removes the bean from both accepted lists so a later filter cannot bring it back. The
	 * pending list and the side bar stay as they are until the next reload.
	 */
	private void deletefriend(final MyPhoneCaiFriendBean mContent) {
		JSONObjectAsyncTasker mJSONObjectAsyncTasker = new JSONObjectAsyncTasker(getActivity(), true,

		new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket resultPacket) {
						if (resultPacket != null && resultPacket.getStatus()) {
							Myutils.toshow(getActivity(), resultPacket.getMsg());
							DbDao.updateIsreadsByid(getActivity(),mContent.getFriend_user_id(), "friend_table");
							listDataForAdpterWithBelow.remove(mContent);
							listDataWithBelow.remove(mContent);
							mygroupadapterWithBelow.notifyDataSetChanged();
						}
					}
				});
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("friend_user_id", mContent.getFriend_user_id());
		params.put("method", "V2.ContactsAction.deleteFriend");
		mJSONObjectAsyncTasker.execute(params);
	}
	
	/**
	 * 显示编辑好友名字的Popuwin*/
	private void showEditPopuwin(final MyPhoneCaiFriendBean friendBean){
		View popupcontentView = View.inflate(getActivity(), R.layout.popuwindow_editname, null);
		final PopupWindow pop=new PopupWindow(popupcontentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);
		// A background drawable is set so outside touches and back can dismiss the popup together
		// with setOutsideTouchable.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// The soft-input mode holds one value, so this later call replaces the STATE_UNCHANGED
		// setting above.
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation(popupcontentView, Gravity.BOTTOM, 0, 0);
		String name = friendBean.getName();
		final EditText et_beizhu;
		TextView tv_quxiao,tv_queding;
		et_beizhu = (EditText) popupcontentView.findViewById(R.id.et_beizhu);
		et_beizhu.setText(name);
		tv_quxiao = (TextView) popupcontentView.findViewById(R.id.tv_quxiao);
		tv_queding = (TextView) popupcontentView.findViewById(R.id.tv_queding);
		tv_queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = et_beizhu.getEditableText().toString();
				if(name==null){
					 Myutils.toshow(getActivity(), "请您输入昵称");
					 return;
				}
				// Only a fully empty name is rejected; whitespace-only input is sent as is.
				if("".equals(name)){
					 Myutils.toshow(getActivity(), "请您输入昵称");
					 return;
				}
				JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(getActivity(), true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket resultPacket) {
						// On success the same bean object, shared by the master and adapter lists,
						// is renamed in place. Its section letter is not recomputed and the list
						// is not re-sorted until the next reload.
						if(resultPacket!=null && resultPacket.getStatus()){
							pop.dismiss();
							friendBean.setName(name);
							mygroupadapterWithBelow.notifyDataSetChanged();
						}else{
							// On failure the popup stays open so the user can retry or cancel.
							Myutils.toshow(getActivity(), resultPacket.getMsg());
						}
					}
				});
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("friend_user_id",friendBean.getFriend_user_id());
				params.put("name", name);
				params.put("user_id", AppContext.getInstance().getUser_id());
				params.put("method", "V2.ContactsAction.updateName");
				tasker.execute(params);
			}
		});
		tv_quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	
	/**
	 * 根据 输入框中的值来过滤数据并更新ListView
	 * 
	 * @throws BadHanyuPinyinOutputFormatCombination
	 */
	private void filerData(String filterStr) throws BadHanyuPinyinOutputFormatCombination {
		// Empty input restores the full list. Otherwise a row is kept if its name contains the
		// text, or if its pinyin starts with the text as typed or uppercased: "ab" matches pinyin
		// starting "ab" or "AB" but not "Ab". Rows with blank names are skipped, and the result is
		// re-sorted.
		if (TextUtils.isEmpty(filterStr)) {
			listDataForAdpterWithBelow.clear();
			listDataForAdpterWithBelow.addAll(listDataWithBelow);
			mygroupadapterWithBelow.notifyDataSetChanged();
		} else {
			listDataForAdpterWithBelow.clear();
			for (MyPhoneCaiFriendBean sortModel : listDataWithBelow) {
				String name = sortModel.getName();
				if (StringUtils.isBlank(name))
					continue;
				if (name.indexOf(filterStr.toString()) != -1) {
					listDataForAdpterWithBelow.add(sortModel);
				} else {
					String pingYin = PinYinKit.getPingYin(name);
					if (pingYin.startsWith(filterStr) || pingYin.startsWith(filterStr.toUpperCase())) {
						listDataForAdpterWithBelow.add(sortModel);
					}
				}
			}
			Collections.sort(listDataForAdpterWithBelow, comparator);
			mygroupadapterWithBelow.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Every case starts another activity except cancel and search, which only change this
		// screen's state.
		case R.id.rl_scanning://扫描二维码
			intent = new Intent(getActivity(),QrCodePersonalActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_searchfriend://添加好友
			intent = new Intent(getActivity(),AddFriendSearchPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_cancel://搜索取消
			// Clearing the text already fires afterTextChanged, which filters with an empty
			// string; the explicit filerData call below repeats that restore.
			et_search_text.setText("");
			updataSearchUi(false);
			hideKeyBoard();
			try {
				filerData("");
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_search://点击搜索按钮
			updataSearchUi(true);
			break;
		case R.id.rl_myphonelist://添加手机通讯录好友
			// The phone-contacts screen opens directly only once the reminder flag is set;
			// otherwise the reminder screen is shown first.
			if(AppContext.getInstance().getReminderReadContact()){
				intent = new Intent(getActivity(), NewPhoneAndRequestActivity.class);
			}else{
				intent = new Intent(getActivity(), ReminderReadContactActivity.class);
			}
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Uses the search field's window token, so it hides the keyboard whichever view has focus in
	 * that window.
	 */
	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search_text.getWindowToken(), 0); // 隐藏键盘
	}
	
	/**
	 * 显示软盘*
	 * @param mEditText
	 */
	public static void showSoftInputFromWindow(Activity activity, EditText mEditText) {
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
	}
	/**
	 * 更新搜索的UI*
	 * @param isSearch 搜索是否显示
	 */
	private void updataSearchUi(boolean isSearch) {
		if (isSearch) {
			rl_change_title.setVisibility(View.GONE);
			rl_edit_search_layout.setVisibility(View.VISIBLE);
			mIvMainMenu.setVisibility(View.GONE);
			ll_layout.setVisibility(View.GONE);
			iv_search.setVisibility(View.GONE);
			showSoftInputFromWindow(getActivity(), et_search_text);
		} else {
			rl_change_title.setVisibility(View.VISIBLE);
			rl_edit_search_layout.setVisibility(View.GONE);
			mIvMainMenu.setVisibility(View.VISIBLE);
			ll_layout.setVisibility(View.VISIBLE);
			iv_search.setVisibility(View.VISIBLE);
		}
	}

	
}
