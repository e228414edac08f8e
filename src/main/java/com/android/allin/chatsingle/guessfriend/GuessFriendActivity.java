/*
 * Shows the user's contacts in an alphabetically sectioned list, lets several be ticked, and turns
 * the ticked ones into a new group chat. A contact request in getData fills sourceDateList, which
 * is sorted by pinyin and then drives the sticky-header adapter and the letter side bar. The
 * search box refilters that list by name substring or pinyin prefix and never changes it. Ticking
 * a row flips that GuessFriend's changType and adds or removes the same object in listSelected,
 * which feeds the horizontal avatar strip and the count on the confirm button. Confirming joins
 * the ticked IDs and friendid into one comma string, posts a group-creation request, stores the
 * returned message and opens the chat screen.
 */
package com.android.allin.chatsingle.guessfriend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.R;
import com.android.allin.adapter.ContactHeadDataAdapter;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.BaseMsgActivity;
import com.android.allin.chatsingle.SingleChatDetailsActivity;
import com.android.allin.chatsingle.bean.GuessFriendBean;
import com.android.allin.chatsingle.guessfriend.countryutils.DividerDecoration;
import com.android.allin.chatsingle.guessfriend.countryutils.PinyinComparatorGuessFriend;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.SideBar;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.searchutils.PinyinComparator;
import com.android.allin.utils.CharacterParser;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;
import com.android.allin.widget.ShadowContainer;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class GuessFriendActivity extends BaseMsgActivity implements View.OnClickListener {
    private CharacterParser characterParser;
    /**
     * Full sorted contact list; it stays null until the first successful response, so code that
     * reads it before then checks for null.
     */
    private List<GuessFriend> sourceDateList;
    private PinyinComparatorGuessFriend pinyinComparator;
    RecyclerView hlv_headpic;//横向选中
    private SideBar sideBar;
    private TextView dialogTxt;
    private Activity context;
    RecyclerView recyclerView;//竖向所有好友列表
    private ShadowContainer tv_affirm;
    private LinearLayout ll_empty;
    private TextView tv_no_people;
    /**
     * Comma-separated ID string rebuilt from scratch on each startChart call and sent as the
     * "userids" parameter.
     */
    private String userids;
    /**
     * Comes from the launching intent; the empty default stays when there are no extras.
     */
    private String friendid = "";
    /**
     * Read from the intent extras and left at 0 without them; the value 2 adds friendid at the
     * front of the ID string and closes the open chat screens after success.
     */
    private int chatType;
    private ImageView mIvSearch;
    private LinearLayout mRlEditSearchLayout;
    private EditText mSearchEditText;
    private TextView mTvCancel;
    private ImageView mIvCover;
    /**
     * Reused buffer that filerData clears and refills on each keystroke, so the adapter never
     * holds sourceDateList itself.
     */
    private List<GuessFriend> searchDateList = new ArrayList<GuessFriend>();
    private CountryListWithHeadersAdapter adapter = new CountryListWithHeadersAdapter();

    public PinyinComparator comparator = new PinyinComparator();
    private TextView tv_title;
    /**
     * Holds the same GuessFriend objects as sourceDateList. The list is handed to headDataAdapter
     * at construction, and each change to it is followed by notifyDataSetChanged on that adapter.
     */
    protected List<GuessFriend> listSelected = new ArrayList<GuessFriend>();
    protected ContactHeadDataAdapter headDataAdapter = new ContactHeadDataAdapter(this, listSelected, new LinearLayoutHelper());
    private TextView mTvChoosemsg;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_guess_friend2);
        context = this;
    }

    @Override
    public void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparatorGuessFriend();
        hlv_headpic = (RecyclerView) this.findViewById(R.id.hlv_headpic);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        tv_affirm = (ShadowContainer) this.findViewById(R.id.tv_affirm);
        // Does nothing until contacts have loaded, because startChart walks sourceDateList without
        // a null check.
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sourceDateList != null && sourceDateList.size() != 0) {
                    startChart();
                }
            }
        });
        sideBar = (SideBar) findViewById(R.id.sild_bar);
        dialogTxt = (TextView) findViewById(R.id.txt_dialog);
        sideBar.setmTextDialog(dialogTxt);

        // The side bar passes the touched letter; its first char is matched against each row's
        // uppercase first letter, and the list scrolls only when a row starts with that letter.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String Letter) {
                // 该字母首次出现的位置
                if (adapter != null) {
                    char section = Letter.charAt(0);
                    int position = adapter.getPositionForSection(section);
                    if (position != -1) {
                        recyclerView.smoothScrollToPosition(position);
                    }
                }
            }
        });
        hlv_headpic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hlv_headpic.setAdapter(headDataAdapter);
        //竖直方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The sticky-header decoration asks the adapter for getHeaderId, so rows sharing a first
        // letter share one pinned header.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.addItemDecoration(new DividerDecoration(this));
        setBackFunction();
        ll_empty = (LinearLayout) this.findViewById(R.id.ll_empty);
        tv_no_people = (TextView) this.findViewById(R.id.tv_no_people);
        // The empty-result message depends on the switchboard identity type, with "1" choosing the
        // first wording.
        if ("1".equals(appContext.getSwitchboardIdentityType())) {
            tv_no_people.setText("没有搜索到猜友");
        } else {
            tv_no_people.setText("查无此人？重新试试吧");
        }
        mTvChoosemsg = (TextView) findViewById(R.id.tv_choosemsg);
        mTvChoosemsg.setText("确定");

        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mRlEditSearchLayout = (LinearLayout) findViewById(R.id.rl_edit_search_layout);

        mIvSearch.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mIvCover.setOnClickListener(this);
    }

    /**
     * Keeps the confirm button in step with the selection. With nothing ticked it shows plain "确定"
     * and the inactive background; with, say, 3 ticked it shows "确定(3)" and the active background.
     */
    public void changeHeadData() {
        if (listSelected.isEmpty()) {
            mTvChoosemsg.setText("确定");
            mTvChoosemsg.setBackgroundResource(R.drawable.bt_weihu_not_bg);
        } else {
            mTvChoosemsg.setText("确定(" + listSelected.size() + ")");
            mTvChoosemsg.setBackgroundResource(R.drawable.bt_weihu_bg);
        }
    }

    @Override
    public void dealLogicBeforeInitView() {
        // When there are no extras, chatType and friendid keep their field defaults of 0 and "".
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            chatType = getIntent().getExtras().getInt("chatType");
            friendid = getIntent().getExtras().getString("friendid");
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        setTitle(getResources().getString(R.string.guess_friend));
        // The request is started before the search box gets its watcher; the watcher only filters
        // whatever sourceDateList holds at the time it fires.
        getData();
        mSearchEditText = (EditText) findViewById(R.id.et_search_text);
        mSearchEditText.addTextChangedListener(new TextWatcher() {//EditText监听器
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each edit refilters right away. An empty string restores the full list.
                    filerData(s.toString());
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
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


    @Override
    public void onClickEvent(View v) {


        switch (v.getId()) {

            default:
                break;
        }

    }

    /**
     * Opening covers the page with the search bar and a dimming image, hides the back button and
     * raises the keyboard. Closing reverses the visibility only, so callers hide the keyboard
     * themselves.
     */
    private void updataSearchUi(boolean show) {
        if (show) {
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

    /**
     * EditText获取焦点并显示软键盘
     */
    public static void showSoftInputFromWindow(Activity activity,
                                               EditText editText) {
        // Both focusable flags are set before requestFocus, so the field can take focus even if
        // its layout left it unfocusable. SHOW_FORCED then opens the keyboard for it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Maps each server bean to a GuessFriend row with name, ID as a string, avatar and a
     * one-character section letter.
     */
    private List<GuessFriend> getCarBrandList(List<GuessFriendBean> carBrands) {
        List<GuessFriend> carBrandList = new ArrayList<GuessFriend>();
        for (int i = 0; i < carBrands.size(); i++) {
            GuessFriend carBrand = new GuessFriend();
            carBrand.setCarName(carBrands.get(i).getName());
            carBrand.setCarId("" + carBrands.get(i).getUser_id());
            carBrand.setHead_pic(carBrands.get(i).getHead_pic());
            // The letter is the first character of the name's pinyin, uppercased. A result in A–Z
            // is kept, for example "T"; an empty name or any other first character falls into the
            // "#" section.
            String header = TextUtils.isEmpty(carBrands.get(i).getName()) ? ""
                    : characterParser.getSelling(carBrands.get(i).getName()).substring(0, 1).toUpperCase();
            if (header.matches("[A-Z]")) {
                carBrand.setFirstLetter(header.toUpperCase());
            } else {
                carBrand.setFirstLetter("#");
            }
            carBrandList.add(carBrand);
        }
        return carBrandList;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_search:
                updataSearchUi(true);
                break;
            case R.id.iv_cover:
                // Tapping the cover only dismisses the dim layer and keyboard. The search bar and
                // the current filter stay as they are.
                mIvCover.setVisibility(View.GONE);
                hideKeyBoard();
                break;
            case R.id.tv_cancel:
                // Cancelling clears the text, closes the search UI and reloads the unfiltered
                // list, so the adapter again shows every contact.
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

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Loads the user's contacts with the ContactAction_list method. A failed or null result leaves
     * the current list as it is.
     */
    private void getData() {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(GuessFriendActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                if (result == null || !result.getStatus()) {
                    return;
                }
                // JSON.parseArray may return null for an empty or null payload, which is treated
                // as an empty list.
                List<GuessFriendBean> list = JSON.parseArray(result.getObj(), GuessFriendBean.class);
                // A null parse result becomes an empty list, so the code below always has a
                // non-null sourceDateList to sort.
                sourceDateList = getCarBrandList(list != null ? list : new ArrayList<GuessFriendBean>());
                //排序
                // 根据a-z进行排序源数据
                Collections.sort(sourceDateList, pinyinComparator);
                // LinkedHashSet keeps the letters in the order they first appear in the sorted
                // list while dropping repeats. Sorted rows A, A, C, # give the side bar A, C, #.
                Set<String> list3 = new LinkedHashSet<String>();
                for (GuessFriend locationCityModel : sourceDateList) {
                    list3.add(locationCityModel.getFirstLetter());
                }
                sideBar.setSideBarb(list3);
                adapter.clear();
                adapter.addAll(sourceDateList);
                adapter.notifyDataSetChanged();

                // A reload makes new GuessFriend objects, so the old selection is cleared to keep
                // the avatar strip from holding rows that are no longer listed.
                listSelected.clear();
                headDataAdapter.notifyDataSetChanged();
            }
        }, null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", AppContext.getInstance().getUser_id());
        params.put("method", UrlListV2.ContactAction_list);
        tasker.execute(params);
    }

    /**
     * Returns true as soon as any contact in sourceDateList has changType 1. The userids argument
     * is not read.
     */
    public boolean isChooseFriend(String userids) {
        for (int i = 0; i < sourceDateList.size(); i++) {
            if (sourceDateList.get(i).getChangType() == 1) {
                return true;
            }
        }
        return false;
    }

    private void startChart() {

        // Example with chatType 2, friendid "9" and ticked IDs "3" and "5": the string is
        // "9,3,5,9,", every ID followed by a comma.
        userids = "";
        if (2 == chatType && StringUtils.isNotBlank(friendid)) {
            userids = friendid + ",";
        }
        for (int i = 0; i < sourceDateList.size(); i++) {
            if (sourceDateList.get(i).getChangType() == 1) {
                userids = userids + sourceDateList.get(i).getCarId() + ",";
            }
        }
        userids = userids + friendid + ",";
        // Without a ticked contact the request is not sent and a "choose someone" toast appears,
        // even when friendid alone is set.
        if (!isChooseFriend(userids)) {
            Toast.makeText(this, "请选择聊天对象", Toast.LENGTH_SHORT).show();
        } else {
            JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(GuessFriendActivity.this, true, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket result) {
                    if (result != null && result.getStatus()) {
                        // The new conversation is marked read and saved locally before the chat
                        // screen opens, so that screen finds it in the database.
                        SingleMsgEntity singleMsgEntity = JSON.parseObject(result.getObj(), SingleMsgEntity.class);
                        singleMsgEntity.setIsread(true);
                        DbDao.saveMsgToTableSingle(singleMsgEntity, context);
                        Bundle bundle = new Bundle();
                        // The chat type sent to the next screen is the style the server returned,
                        // not this screen's chatType.
                        bundle.putInt("chatType", singleMsgEntity.getStyle());
                        bundle.putSerializable("singleMsgEntity", singleMsgEntity);
                        openActivity(SingleChatActivity.class, bundle);
                        // When started with chatType 2, finishActivityNew is called for the
                        // SingleChatActivity and SingleChatDetailsActivity classes; this screen
                        // then finishes in every success case.
                        if(chatType ==2){
                            AppManager.getAppManager().finishActivityNew(SingleChatActivity.class);
                            AppManager.getAppManager().finishActivityNew(SingleChatDetailsActivity.class);
                        }
                        finish();
                    }
                }
            });

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("userid", AppContext.getInstance().getUser_id());
            params.put("method", UrlListV2.GroupInfoAction_add);
            params.put("userids", userids);
            tasker.execute(params);
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filerData(String filterStr) throws BadHanyuPinyinOutputFormatCombination {
        // An empty query copies the whole sourceDateList back into the adapter and always hides
        // the empty view.
        if (TextUtils.isEmpty(filterStr)) {
            searchDateList.clear();
            if (sourceDateList != null) {
                searchDateList.addAll(sourceDateList);
            }
            adapter.clear();
            adapter.addAll(searchDateList);
            ll_empty.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            searchDateList.clear();
            if (sourceDateList != null) {
                // A contact matches if its name contains the query as typed, for example "李" in
                // "李雷". Otherwise its pinyin string must start with the query as typed or
                // uppercased, so "li" checks both "li" and "LI". Blank names never match.
                for (GuessFriend sortModel : sourceDateList) {
                    String name = sortModel.getCarName();
                    if (StringUtils.isBlank(name)) {
                        continue;
                    }
                    if (name.indexOf(filterStr.toString()) != -1) {
                        searchDateList.add(sortModel);
                        continue;
                    }
                    String upperStr = PinYinKit.getPingYin(name);
                    if (upperStr.startsWith(filterStr) || upperStr.startsWith(filterStr.toUpperCase())) {
                        searchDateList.add(sortModel);
                    }
                }
            }
            // The empty view is shown only when a non-empty query matched nobody.
            if (searchDateList.size() > 0) {
                ll_empty.setVisibility(View.GONE);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
            }

            // 根据a-z进行排序
            Collections.sort(searchDateList, pinyinComparator);
            adapter.clear();
            adapter.addAll(searchDateList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Feeds the vertical list. Each row shows an avatar, name and tick icon, and the
     * StickyRecyclerHeadersAdapter side groups rows by their first letter.
     */
    private class CountryListWithHeadersAdapter extends CarModeListAdapter<RecyclerView.ViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_guess_friend2, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made to hold
            // the inflated row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView country = (TextView) holder.itemView.findViewById(R.id.tv_data_name);
            ImageView iv_head_pic = (ImageView) holder.itemView.findViewById(R.id.iv_head_pic);
            final GuessFriend item = getItem(position);
            // With a null avatar URL the launcher icon is shown instead of a network image.
            if (item.getHead_pic() != null) {
                AppClient.getNetBitmap(item.getHead_pic(), iv_head_pic);
            } else {
                iv_head_pic.setImageResource(R.drawable.ic_launcher);
            }
            country.setText(item.getCarName());
            final ImageView changeImg = (ImageView) holder.itemView.findViewById(R.id.iv_change);
            // changType 0 means unticked and any other value shows the ticked icon; the row object
            // carries the state, so it survives filtering.
            if (item.getChangType() == 0) {
                changeImg.setImageResource(R.drawable.icon_unchange_data);
            } else {
                changeImg.setImageResource(R.drawable.icon_change_data);
            }
            // The row object is stored on the icon so the click handler toggles the item bound at
            // click time.
            changeImg.setTag(item);

            changeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuessFriend item = (GuessFriend) v.getTag();
                    // Toggling updates the item, listSelected, the avatar strip and the confirm
                    // label together, then redraws this row so its icon matches.
                    if (item.getChangType() == 0) {
                        item.setChangType(1);
                        listSelected.add(item);
                        headDataAdapter.notifyDataSetChanged();
                        changeHeadData();
                    } else {
                        item.setChangType(0);
                        listSelected.remove(item);
                        headDataAdapter.notifyDataSetChanged();
                        changeHeadData();
                    }
                    notifyItemChanged(position);
                }
            });


        }

        /**
         * Compares the section letter with each item's getFirstLetter, so a name that begins with a
         * Chinese character matches the first letter of its pinyin. The search is linear over the
         * adapter's current items, so after filtering the position is within the filtered list.
         */
        public int getPositionForSection(int section) {
            // Section letters are uppercased before the compare. "#" is compared as its own
            // character, so the "#" entry on the side bar also works.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = getItem(i).getFirstLetter();
                if (TextUtils.isEmpty(sortStr)) {
                    continue;
                }
                char firstChar = sortStr.toUpperCase().charAt(0);

                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }


        @Override
        public long getHeaderId(int position) {
            // The header ID is the char code of the section letter, for example 65 for "A" and 35
            // for "#". Neighbouring rows with equal IDs share a header.
            return getItem(position).getFirstLetter().charAt(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_guess_friend_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header layout's root view is used as the TextView directly, so that layout must
            // be a single TextView.
            TextView textView = (TextView) holder.itemView;
            textView.setText(String.valueOf(getItem(position).getFirstLetter()));
        }
    }


}
