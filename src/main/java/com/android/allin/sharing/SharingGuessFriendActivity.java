/*
 * Lets the user pick contacts to share an item with. The item's id and type come from the starting
 * intent, and the screen returns a server-issued "sharing_id". getData loads the contact list,
 * converts and sorts it by pinyin, and fills the sticky-header list and the letter side bar. The
 * search box filters that full list on every edit. The confirm button gathers every contact whose
 * changType is 1 into a comma-separated id string and posts the share. The adapter,
 * headDataAdapter, pinyinComparator, listSelected and appContext are inherited from
 * BaseContactActvity.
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
import com.android.allin.chatsingle.bean.GuessFriendBean;
import com.android.allin.chatsingle.guessfriend.GuessFriend;
import com.android.allin.chatsingle.guessfriend.countryutils.DividerDecoration;
import com.android.allin.diywidget.SideBar;
import com.android.allin.module.BaseContactActvity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.utils.AppUtils;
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

public class SharingGuessFriendActivity extends BaseContactActvity implements View.OnClickListener {

    /**
     * Letter index beside the list; its letters are set from the loaded data in getData.
     */
    private SideBar sideBar;
    private TextView dialogTxt;
    private ImageView iv_search;
    private ShadowContainer tv_affirm;
    /**
     * Full sorted contact list from the server. Searches filter from it, and startShare reads the
     * selections from it.
     */
    private List<GuessFriend> sourceDateList = new ArrayList<GuessFriend>();
    private ImageView main_bt_goback;
    private ImageView mIvCover;
    private EditText mSearchEditText;
    private LinearLayout mRlEditSearchLayout;
    RecyclerView hlv_headpic;
    RecyclerView recyclerView;
    private LinearLayout ll_empty;
    private TextView tv_no_people;
    /**
     * Comma-joined ids of the selected contacts, rebuilt on each startShare.
     */
    private String userids;
    /**
     * Sent as source_type in both server calls. It defaults to 0 when the "sharetype" extra is
     * absent.
     */
    private int shareType;
    /**
     * Sent as source_id in both server calls.
     */
    private String id;
    private TextView tv_choosemsg;
    private TextView mTvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_friend2);

        AppUtils.setTitle(this);

        Intent intent = getIntent();
        shareType = intent.getIntExtra("sharetype", 0);
        id = intent.getStringExtra("id");
        // initView must run first, because dealLogicAfterInitView and the getData callback use the
        // views it binds.
        initView();
        dealLogicAfterInitView();
    }

    /**
     * Filtered subset shown by the adapter while a search is active.
     */
    private List<GuessFriend> searchDateList = new ArrayList<GuessFriend>();

    public void initView() {
        main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
        main_bt_goback.setOnClickListener(this);

        hlv_headpic = (RecyclerView) findViewById(R.id.hlv_headpic);
        recyclerView = findViewById(R.id.recyclerView);

        tv_affirm = findViewById(R.id.tv_affirm);
        // The confirm button starts the share request.
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startShare();
            }
        });

        tv_choosemsg = findViewById(R.id.tv_choosemsg);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        sideBar = (SideBar) findViewById(R.id.sild_bar);
        dialogTxt = (TextView) findViewById(R.id.txt_dialog);

        sideBar.setmTextDialog(dialogTxt);
        sideBar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        if (adapter != null) {
                            // A position of -1 means no contact starts with the touched letter, so
                            // the list does not scroll.
                            int position = adapter.getPositionForSection(s.charAt(0));
                            if (position != -1) {
                                recyclerView.smoothScrollToPosition(position);
                            }
                        }
                    }
                });

        // Horizontal row of selected heads, backed by the inherited headDataAdapter.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this
                , LinearLayoutManager.HORIZONTAL, false);
        hlv_headpic.setLayoutManager(layoutManager1);
        hlv_headpic.setAdapter(headDataAdapter);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Sticky section headers are drawn from the same adapter that holds the contacts.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.addItemDecoration(new DividerDecoration(this));

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_no_people = (TextView) findViewById(R.id.tv_no_people);
        // Identity type "1" selects alternate wording. The same check picks the title in
        // dealLogicAfterInitView.
        if ("1".equals(appContext.getSwitchboardIdentityType())) {
            tv_no_people.setText("没有搜索到猜友");
        } else {
            tv_no_people.setText("查无此人？重新试试吧");
        }

        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mIvCover.setOnClickListener(this);
        mRlEditSearchLayout = (LinearLayout) findViewById(R.id.rl_edit_search_layout);
    }

    public void dealLogicAfterInitView() {

        TextView textView = (TextView) findViewById(R.id.tv_text);
        if ("1".equals(appContext.getSwitchboardIdentityType())) {
            textView.setText("猜友");
        } else {
            textView.setText("选择联系人");
        }

        // The request runs asynchronously, so its callback fires after mSearchEditText below is
        // assigned.
        getData();

        mSearchEditText = (EditText) findViewById(R.id.et_search_text);

        // Every edit refilters the list immediately. A pinyin format error is only printed, and
        // the list is left as it was.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    filerData(s.toString());
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 隐藏输入框
     */
    private void hideKeyBoard() {
        // Needs mSearchEditText to be assigned, which happens in dealLogicAfterInitView.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }


    /**
     * 显示软键盘
     */
    public static void showSoftInputFromWindow(Activity mActivty, EditText et) {
        // The field is made focusable and given focus before the input method is asked to show the
        // keyboard for it.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        //请求获得焦点
        et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mActivty.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et, 2);
    }

    /**
     * Search mode shows the search bar and cover and hides the back button. Leaving it reverses
     * all three.
     */
    private void updataSearchUi(boolean isSearch) {
        if (isSearch) {
            mRlEditSearchLayout.setVisibility(View.VISIBLE);
            mIvCover.setVisibility(View.VISIBLE);
            main_bt_goback.setVisibility(View.GONE);
            showSoftInputFromWindow(this, mSearchEditText);
        } else {
            mRlEditSearchLayout.setVisibility(View.GONE);
            main_bt_goback.setVisibility(View.VISIBLE);
            mIvCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cover:
                // Tapping the cover hides only the cover and the keyboard; the search bar and the
                // current filter stay.
                mIvCover.setVisibility(View.GONE);
                hideKeyBoard();
                break;

            case R.id.main_bt_goback:
                finish();
                break;

            case R.id.iv_search:
                updataSearchUi(true);
                break;

            case R.id.tv_cancel:
                // Clearing the text fires the TextWatcher, which already restores the full list.
                // The explicit filerData("") below repeats that.
                mSearchEditText.setText("");
                updataSearchUi(false);
                hideKeyBoard();
                try {
                    filerData("");
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets RESULT_CANCELED and no sharing_id.
        finish();
    }

    private void getData() {


        JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {

                // A null result or a false status leaves the lists and side bar unchanged.
                if (result != null) {
                    if (result.getStatus()) {
                        String obj = result.getObj();
                        List<GuessFriendBean> guessFriends = JSON.parseArray(obj, GuessFriendBean.class);

                        // A null parse result becomes an empty list, so the screen shows no
                        // contacts rather than failing.
                        sourceDateList = getCarBrandList(guessFriends != null ? guessFriends : new ArrayList<GuessFriendBean>());

                        Collections.sort(sourceDateList, pinyinComparator);

                        /**
                         *记录数据，用于右侧导航的使用
                         */
                        Set<String> firstLetters = new LinkedHashSet<>();
                        // The LinkedHashSet keeps the first letters unique and in sorted order:
                        // contacts under A, A, B, D give the side bar A, B, D.
                        for (GuessFriend statusAbs : sourceDateList) {
                            firstLetters.add(statusAbs.getFirstLetter());
                        }
                        sideBar.setSideBarb(firstLetters);
                        // The adapter is refilled with the full list.
                        adapter.clear();
                        adapter.addAll(sourceDateList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });


        // Asks the server for contacts to share this source with, scoped to the current user and
        // switchboard identity.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("user_id", appContext.getUser_id());
        hashMap.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        hashMap.put("source_id", id);
        hashMap.put("source_type", shareType);
        hashMap.put("method", "chat.ContactAction.listForSharing");
        jsonObjectAsyncTasker.execute(hashMap);
    }


    /**
     * 根据输入框中的值来过滤数据并更新列表
     *
     * @throws BadHanyuPinyinOutputFormatCombination
     */
    private void filerData(String etChar) throws BadHanyuPinyinOutputFormatCombination {

        // An empty query restores the full list without re-sorting, since sourceDateList was
        // already sorted in getData.
        if (TextUtils.isEmpty(etChar)) {
            searchDateList.clear();
            searchDateList.addAll(sourceDateList);
            adapter.clear();
            adapter.addAll(searchDateList);
            ll_empty.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            searchDateList.clear();
            // A contact matches when its name or alias contains the query, or when its pinyin
            // starts with the query as typed or upper-cased.
            for (GuessFriend filterC : sourceDateList) {
                String carName = filterC.getCarName();
                String alias = filterC.getAlias();
                if (carName != null) {
                    // For example, "zh" matches a name whose pinyin begins with "zh" or "ZH", and
                    // a Chinese substring matches through indexOf.
                    if (carName.indexOf(etChar) != -1 || PinYinKit.getPingYin(carName).startsWith(etChar) || PinYinKit.getPingYin(carName).startsWith(etChar.toUpperCase())) {
                        searchDateList.add(filterC);
                        // Skips the alias check so a contact matching on both name and alias is
                        // added only once.
                        continue;
                    }
                }
                if (alias != null) {
                    if (alias.indexOf(etChar) != -1
                            || PinYinKit.getPingYin(alias).startsWith(etChar)
                            || PinYinKit.getPingYin(alias).startsWith(etChar.toUpperCase())) {
                        searchDateList.add(filterC);
                    }
                }
            }
            // The empty-state view shows only when nothing matched.
            if (searchDateList.size() > 0) {
                ll_empty.setVisibility(View.GONE);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
            }
            // 根据a-z进行排序
            Collections.sort(searchDateList, pinyinComparator);
            // Matches are sorted by pinyin before being shown, so the section order stays
            // consistent.
            adapter.clear();
            adapter.addAll(searchDateList);
            adapter.notifyDataSetChanged();
        }
    }

    private void startShare() {
        // Reset so that selections from an earlier attempt are not repeated.
        userids = "";
        // Scans the full list rather than the filtered one, so contacts picked before a search hid
        // them are still shared.
        for (int i = 0; i < sourceDateList.size(); i++) {
            if (sourceDateList.get(i).getChangType() == 1) {

                // Selected ids 12 and 34 give "12,34,", with the trailing comma kept.
                userids = userids + sourceDateList.get(i).getCarId() + ",";
            }
        }
        // With nothing selected the string stays empty, so the user is prompted and no request is
        // sent.
        if (StringUtils.isBlank(userids)) {
            Myutils.toshow(SharingGuessFriendActivity.this, "请选择用户");
        } else {
            JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket result) {
                    if (result != null) {

                        if (result.getStatus()) {
                            Myutils.toshow(SharingGuessFriendActivity.this, result.getMsg());
                            // A successful reply carries a JSON object whose "sharing_id" is
                            // handed back to the caller.
                            String sharing_id = JSON.parseObject(result.getObj()).getString("sharing_id");

                            Intent intent = new Intent();
                            intent.putExtra("sharing_id", sharing_id);
                            // Returns RESULT_OK with the sharing_id and closes the screen.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // On a failed status the server message is shown and the screen stays
                            // open so the user can retry.
                            Myutils.toshow(SharingGuessFriendActivity.this, result.getMsg());
                        }
                    }

                }
            });
            // Share request: the source, a fixed scope, the joined recipient ids and the current
            // user's identity.
            HashMap<String, Object> params = new HashMap<>();
            params.put("source_id", id);
            params.put("scope", UrlListV2.SHARE_SCOPE_ZHIDING_FANGDO);
            params.put("source_type", shareType);
            params.put("to_user", userids);
            params.put("user_id", appContext.getUser_id());
            params.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
            params.put("method", UrlListV2.OneKeyShare_list);
            task.execute(params);
        }
    }

    /**
     * 改变头布局数据
     */
    @Override
    public void changeHeadData() {
        super.changeHeadData();
        // Mirrors the selection count on the confirm label: three selected contacts give "确定(3)"
        // with the active background, and none gives plain "确定" with the inactive one.
        if (listSelected.isEmpty()) {
            tv_choosemsg.setText("确定");
            tv_choosemsg.setBackgroundResource(R.drawable.bt_weihu_not_bg);
        } else {
            tv_choosemsg.setText("确定" + "(" + listSelected.size() + ")");
            tv_choosemsg.setBackgroundResource(R.drawable.bt_weihu_bg);
        }
    }

}
