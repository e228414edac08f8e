/*
 * Lets the user pick members of one sharing group and remove them. initView binds the views, then
 * loadData fetches all members with V2.SharingAction.member_all. It converts them to GuessFriend
 * rows with a first-letter section, sorts them and fills the inherited adapter and the side bar
 * index. Typing in the search box refilters sourceDateList into searchDateList and swaps the
 * adapter contents. The confirm button runs delUser, which collects every row whose changType is 1
 * and posts their ids; on success the activity closes with RESULT_OK and the sharing_id.
 */
package com.android.allin.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SharingMember;
import com.android.allin.chatsingle.guessfriend.GuessFriend;
import com.android.allin.chatsingle.guessfriend.countryutils.DividerDecoration;
import com.android.allin.diywidget.SideBar;
import com.android.allin.module.BaseContactActvity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;
import com.android.allin.widget.ShadowContainer;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SharingMemberKickedoutActivity extends BaseContactActvity implements View.OnClickListener {

    private static final String TAG = "SharingMemberKickedout";

    /**
     * hlv_headpic is a horizontal strip bound to headDataAdapter; recyclerView is the vertical
     * member list with sticky section headers, bound to adapter.
     */
    RecyclerView hlv_headpic,recyclerView;
    /**
     * Full member list from the last successful load; loadData replaces it wholesale, and
     * filerData and delUser read it.
     */
    private List<GuessFriend> sourceDateList = new ArrayList<GuessFriend>();
    /**
     * Current search result; it holds references to the same GuessFriend objects as
     * sourceDateList, not copies.
     */
    private List<GuessFriend> searchDateList = new ArrayList<GuessFriend>();
    private SideBar sideBar;
    private TextView dialogTxt;
    private LinearLayout ll_empty;
    private TextView tv_no_people;
    private ShadowContainer tv_affirm;
    /**
     * Comma-joined ids of the chosen members, rebuilt from scratch on each delUser call.
     */
    private String userids;
    private TextView tv_choosemsg;
    private String sharing_id,creater;
    private ImageView iv_search;
    private TextView mTvCancel;
    private ImageView mIvCover;
    private LinearLayout mRlEditSearchLayout;
    private EditText mSearchEditText;
    private ImageView main_bt_goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_friend2);
        sharing_id = getIntent().getStringExtra("sharing_id");
        creater = getIntent().getStringExtra("creater");//创建人
        initView();


    }

    public void initView(){
        main_bt_goback= (ImageView) this.findViewById(R.id.main_bt_goback);
        main_bt_goback.setOnClickListener(this);
        hlv_headpic = (RecyclerView) this.findViewById(R.id.hlv_headpic);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);

        tv_affirm = (ShadowContainer) this.findViewById(R.id.tv_affirm);
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delUser();
            }
        });
        tv_choosemsg=(TextView) findViewById(R.id.tv_choosemsg);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        sideBar = (SideBar) findViewById(R.id.sild_bar);
        dialogTxt = (TextView) findViewById(R.id.txt_dialog);
        sideBar.setmTextDialog(dialogTxt);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // Scrolls to the first row of the touched letter's section; -1 means no row
                    // has that letter, so the list stays where it is.
                    int sectionPosition = adapter.getPositionForSection(s.charAt(0));
                    if (sectionPosition != -1) {
                        recyclerView.smoothScrollToPosition(sectionPosition);
                    }
                }
            }
        });

        hlv_headpic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hlv_headpic.setAdapter(headDataAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        StickyRecyclerHeadersDecoration decor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decor);
        recyclerView.addItemDecoration(new DividerDecoration(this));
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_no_people = (TextView) findViewById(R.id.tv_no_people);
        // The empty-search message depends on the identity type; only type "1" gets the first
        // wording.
        if ("1".equals(appContext.getSwitchboardIdentityType())) {
            tv_no_people.setText("没有搜索到猜友");
        } else {
            tv_no_people.setText("查无此人？重新试试吧");
        }

        TextView tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText("群主删除成员");

        mTvCancel = (TextView)findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        mIvCover = (ImageView)findViewById(R.id.iv_cover);
        mIvCover.setOnClickListener(this);

        mRlEditSearchLayout = (LinearLayout) findViewById(R.id.rl_edit_search_layout);
        mSearchEditText = (EditText)findViewById(R.id.et_search_text);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A pinyin conversion failure is only printed; filerData throws before touching
                // the adapter, so the list keeps its previous rows.
                try {
                    filerData(s.toString());
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_bt_goback:
                finish();
                break;
            case R.id.iv_search:
                updataSearchUi(true);
                break;
            case R.id.tv_cancel:
                mSearchEditText.setText("");
                updataSearchUi(false);
                hideKeyBoard();
                try {
                    filerData("");
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
                break;
            case R.id.iv_cover:
                // Tapping the cover hides only the cover and the keyboard; the search bar and the
                // current filter stay.
                mIvCover.setVisibility(View.GONE);
                hideKeyBoard();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives the default RESULT_CANCELED.
        finish();

    }


    /**
     * 加载数据
     */
    private void loadData() {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                // A failed or null response skips this block and leaves the previous list and side
                // bar in place.
                if (result != null && result.getStatus()) {
                    // The response object is a JSON array of members directly, with no wrapper
                    // field.
                    List<SharingMember> listData= JSON.parseArray(result.getObj(),SharingMember.class);
                    sourceDateList = convertGuessFriend(listData);
                    Collections.sort(sourceDateList, pinyinComparator);
                    // Sorting comes before this pass, so the LinkedHashSet keeps letters in list
                    // order while dropping repeats, e.g. A, A, B becomes A, B.
                    Set<String> letterSet = new LinkedHashSet<>();
                    for (GuessFriend item : sourceDateList) {
                        letterSet.add(item.getFirstLetter());
                    }
                    sideBar.setSideBarb(letterSet);
                    adapter.clear();
                    adapter.addAll(sourceDateList);
                    adapter.notifyDataSetChanged();

                }
            }
        });

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", sharing_id);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("method", "V2.SharingAction.member_all");
        // Runs on AsyncTask's default executor rather than an explicit thread pool.
        tasker.execute(map);
    }

    // 返回成员
    private List<GuessFriend> convertGuessFriend(List<SharingMember> memList) {
        List<GuessFriend> listData = new ArrayList<GuessFriend>();
        for (SharingMember u : memList) {
            GuessFriend g = new GuessFriend();
            g.setCarName(u.getName());
            g.setCarId(u.getId());
            g.setHead_pic(u.getHead_pic());
            g.setAlias(u.getAlias());
            // 获取sortKey
            String sortKey = "";
            // Only the alias feeds the section letter, as the first character of its pinyin,
            // upper-cased. A missing or empty alias leaves sortKey empty, which fails the [A-Z]
            // test below and files the member under #, as does any first character outside A-Z.
            if (!TextUtils.isEmpty(g.getAlias())) {
                sortKey = characterParser.getSelling(g.getAlias()).substring(0, 1).toUpperCase();
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortKey.matches("[A-Z]")) {
                g.setFirstLetter(sortKey.toUpperCase());
            } else {
                g.setFirstLetter("#");
            }
            listData.add(g);// 为猜友赋值
        }
        return listData;
    }

    /**
     * 删除成员
     */
    private void delUser() {
        userids = "";
        // sourceDateList is empty until loadData has returned, so pressing confirm earlier selects
        // nobody here.
        for (int i = 0; i < sourceDateList.size(); i++) {
            // changType 1 marks a chosen row; e.g. chosen ids 7 and 9 yield "7,9," with a trailing
            // comma, which is sent as-is.
            if (sourceDateList.get(i).getChangType() == 1) {
                userids += sourceDateList.get(i).getCarId() + ",";
            }
        }
        // An empty id string means nothing was picked, so the request is skipped and a prompt is
        // shown.
        if (StringUtils.isBlank(userids)) {
            Myutils.toshow(SharingMemberKickedoutActivity.this, "请选择用户");
            return;
        }
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(SharingMemberKickedoutActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                // A null result is ignored silently; a refusal from the server shows its message
                // and keeps the screen open for another try.
                if (result != null) {
                    if (result.getStatus()) {
                        Myutils.toshow(SharingMemberKickedoutActivity.this, result.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("sharing_id", sharing_id);
                        // Passes sharing_id back with RESULT_OK before closing.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Myutils.toshow(SharingMemberKickedoutActivity.this, result.getMsg());
                    }
                }
            }
        });
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", sharing_id);
        map.put("to_user", userids);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("method", UrlListV2.DelUser_list);
        tasker.execute(map);

    }


    private void filerData(String filterStr) throws BadHanyuPinyinOutputFormatCombination {
        // An empty query restores every loaded member in sourceDateList's sorted order and hides
        // the no-result view.
        if (TextUtils.isEmpty(filterStr)) {
            searchDateList.clear();
            // 如果为空,添加全部
            searchDateList.addAll(sourceDateList);
            adapter.clear();
            adapter.addAll(searchDateList);
            ll_empty.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            searchDateList.clear();
            for (GuessFriend sortModel : sourceDateList) {
                String name = sortModel.getCarName();
                String alias = sortModel.getAlias();
                // A member matches if the query occurs in the name, or if the name's pinyin starts
                // with the query as typed or upper-cased. The alias gets the same three tests only
                // when the name fails or is null, so a member is added at most once.
                if (name != null && (name.indexOf(filterStr) != -1 || PinYinKit.getPingYin(name).startsWith(filterStr) || PinYinKit.getPingYin(name).startsWith(filterStr.toUpperCase()))) {
                    searchDateList.add(sortModel);
                } else if (alias != null && (alias.indexOf(filterStr) != -1 || PinYinKit.getPingYin(alias).startsWith(filterStr) || PinYinKit.getPingYin(alias).startsWith(filterStr.toUpperCase()))) {
                    searchDateList.add(sortModel);
                }
            }

            if (searchDateList.size() > 0) {
                ll_empty.setVisibility(View.GONE);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
            }
            // Filtered rows are re-sorted with the same comparator, so each section's rows stay
            // together under one header.
            Collections.sort(searchDateList, pinyinComparator);
            adapter.clear();
            adapter.addAll(searchDateList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Making the field focusable in touch mode and requesting focus first gives showSoftInput
        // a focused view to attach the keyboard to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 2 is InputMethodManager.SHOW_FORCED, which keeps the keyboard up until it is hidden
        // explicitly, as hideKeyBoard does.
        inputManager.showSoftInput(editText, 2);
    }

    /**
     * 更新搜索的UI
     */
    private void updataSearchUi(boolean isUpdata) {
        if (isUpdata) {
            mRlEditSearchLayout.setVisibility(View.VISIBLE);
            mIvCover.setVisibility(View.VISIBLE);
            // The back button is hidden while searching, so tv_cancel is the on-screen way to
            // close the search bar.
            main_bt_goback.setVisibility(View.GONE);
            SharingMemberKickedoutActivity.showSoftInputFromWindow(this, mSearchEditText);
        } else {
            mRlEditSearchLayout.setVisibility(View.GONE);
            main_bt_goback.setVisibility(View.VISIBLE);
            mIvCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeHeadData() {
        super.changeHeadData();

            // The count comes from listSelected in the base class, e.g. three picks show "确定(3)";
            // delUser reads the changType flags on sourceDateList instead of this list.
            if (listSelected.isEmpty()) {
            tv_choosemsg.setText("确定");
            tv_choosemsg.setBackgroundResource(R.drawable.bt_weihu_not_bg);
        } else {
            tv_choosemsg.setText("确定(" + listSelected.size() + ")");
            tv_choosemsg.setBackgroundResource(R.drawable.bt_weihu_bg);
        }
    }
}
