/*
 * Lets the user pick up to five data items from two paged sources, their own list (dataType 1) and
 * a shared search list (dataType 2), and send the chosen item ids to the chat described by the
 * SingleMsgEntity in the intent extras. Each source's pages are fetched through
 * JSONObjectAsyncTasker, cached in singleDemoBean or singleDemoBean2, and shown in one
 * LFRecyclerView through BGDataAdapter. Selection state lives in setItemId and counterSubmit,
 * which the tab, search, load-more and filter paths all share, and checkIsChoose re-marks newly
 * loaded rows from it. Submit joins the ids and posts them either to a one-to-one chat or to a
 * group, depending on the room id.
 */
package com.android.allin.chatsingle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.adapter.BGDataAdapter;
import com.android.allin.chatsingle.bean.BackgroundDataBean;
import com.android.allin.chatsingle.lfrecycleview.LFRecyclerView;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.SearchEditText;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 转发数据
 *
 */
public class ChangeBackgroundDataActivity extends BaseMsgActivity implements LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {

    /**
     * Set to this activity in setContentLayout and used as the Context when chatData saves the
     * returned message.
     */
    private Activity context;


    /**
     * Cache of every page loaded for source 1. The first successful response becomes the bean and
     * later pages are appended to its results list, so a tab switch can show it again without a
     * request.
     */
    private BackgroundDataBean singleDemoBean;//我的指数
    /**
     * Same kind of cache for source 2, filled only by getDataBaseIndex.
     */
    private BackgroundDataBean singleDemoBean2;//数据库指数
    /**
     * Holds filter matches taken from both caches while searchType is 1. filerData clears it
     * before each pass and hands it to the adapter.
     */
    private List<BackgroundDataBean.Results> searchDateList = new ArrayList<BackgroundDataBean.Results>();

    private RelativeLayout rl_search;
    private ImageView main_bt_goback;
    private RelativeLayout ll_include_base_title;

    private ImageView iv_my_data, iv_database, iv_submit;
    private ImageView iv_icon_function;
    private TextView tv_cancle;
    private LinearLayout ll_change_background_index_type;
    private TextView tv_change_background_index_type;
    private LFRecyclerView rv_bg_data;
    private BGDataAdapter bgDataAdapter;
    private SearchEditText mSearchEditText;
    private ImageView tv_no_data;

    /**
     * Updated on every keystroke by the TextWatcher, but read only when a request is built: the
     * initial load, a tab switch with an empty cache, load-more and Enter.
     */
    private String Keyword = "";
    private int dataType = 1;//数据来源类型：1 我的指数，2 数据库指数
    private int searchType = 0;//1 筛选
    /**
     * Number of currently selected items, kept in step with setItemId. The selection listener
     * refuses a new pick once it reaches 5.
     */
    private int counterSubmit;// 计数器
    private int chatType;

    /**
     * Each source pages on its own. Both start at 1, grow by one per load-more, and go back to 1
     * on Enter for the active source.
     */
    private int myIndexPage = 1, dataBaseIndexPage = 1;//我的指数，数据库指数 页数
    private boolean myIndexLodeType = true;//我的指数是否加载更多
    private boolean dataBaseIndexLodeType = true;//数据库指数是否加载更多

    private Bundle pBundle;

    /**
     * Read from the "singleMsgEntity" extra. Submit reads its room id and target id, so submitting
     * relies on that extra having been present.
     */
    private SingleMsgEntity startGroupChartBean;//传过来的数据
    /**
     * Item ids chosen across both sources and filter results. Because it is a set, each id is
     * stored once, and its iteration order decides the order of the ids sent.
     */
    private Set<String> setItemId = new HashSet<String>();
    /**
     * Rebuilt as a comma-separated string just before each submit request.
     */
    private String itemids;//所有选中的数据

    @Override
    public void setContentLayout() {
        // The findViewById lookups in initView depend on this layout being set first.
        setContentView(R.layout.activity_change_background_data);
        context = this;
    }

    @Override
    public void initView() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        //tv_cancle
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
        //tv_change_background_index_type
        tv_change_background_index_type = (TextView) findViewById(R.id.tv_change_background_index_type);
        //ll_change_background_index_type
        ll_change_background_index_type = (LinearLayout) findViewById(R.id.ll_change_background_index_type);
        //ll_include_base_title
        ll_include_base_title = (RelativeLayout) findViewById(R.id.rl_include_base_title);
        //rv_bg_data
        rv_bg_data = (LFRecyclerView) findViewById(R.id.rv_bg_data);
        // Load-more is on and pull refresh is off, which is why onRefresh is empty. Automatic
        // load-more is off as well.
        rv_bg_data.setLoadMore(true);
        rv_bg_data.setRefresh(false);
        rv_bg_data.setNoDateShow();
        rv_bg_data.setAutoLoadMore(false);
        rv_bg_data.setLFRecyclerViewListener(this);
        rv_bg_data.setScrollChangeListener(this);
        //iv_my_data
        iv_my_data = (ImageView) findViewById(R.id.iv_my_data);
        iv_my_data.setOnClickListener(this);
        //iv_database
        iv_database = (ImageView) findViewById(R.id.iv_database);
        iv_database.setOnClickListener(this);
        tv_no_data = (ImageView) findViewById(R.id.tv_no_data);
        // mBGDataListener and onItemClick are instance field initializers, so they already exist
        // when they are handed to the adapter here.
        bgDataAdapter = new BGDataAdapter(this, mBGDataListener, onItemClick);
        rv_bg_data.setAdapter(bgDataAdapter);
        setBackFunction();
        //iv_submit
        iv_submit = (ImageView) findViewById(R.id.iv_submit);
        iv_submit.setOnClickListener(this);
        //main_bt_goback
        main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
        main_bt_goback.setOnClickListener(this);
        //搜索
        mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // getExtras() is dereferenced directly, so the intent is expected to carry extras.
        pBundle = getIntent().getExtras();
        if (pBundle.getSerializable("singleMsgEntity") != null) {
            startGroupChartBean = (SingleMsgEntity) pBundle.getSerializable("singleMsgEntity");
            chatType = startGroupChartBean.getStyle();
        }

    }

    @Override
    public void dealLogicAfterInitView() {
        // Loads page 1 of source 1 in mode 18 with the empty starting keyword, which replaces the
        // adapter contents.
        getMyIndex(1, 18, Keyword);
        mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
        this.mSearchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            // Only stores the text. No request or filter runs here; a search starts when Enter is
            // handled in dispatchKeyEvent.
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                Keyword = cs.toString();
            }
        });
    }

    /**
     * Handles clicks from the back button, the cancel text, the two source tabs and submit. Back
     * and cancel both just finish the activity.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.main_bt_goback:
                finish();
                break;
            case R.id.tv_cancle:
                finish();
                break;
            // Switching to source 1 clears the list and reuses the cache if any page was loaded;
            // otherwise it fetches page 1 with the current keyword.
            case R.id.iv_my_data:
                dataType = 1;
                iv_my_data.setImageResource(R.drawable.icon_change_data_my_data_s);
                iv_database.setImageResource(R.drawable.icon_change_data_database);
                bgDataAdapter.onClearData();
                if (singleDemoBean != null) {
                    bgDataAdapter.onRefreshData(singleDemoBean.getResults());
                } else {
                    getMyIndex(1, 18, Keyword);
                }
                // setLoadMore is shared by both sources, so each tab switch re-applies the active
                // source's own exhausted flag.
                rv_bg_data.setLoadMore(myIndexLodeType);
                break;
            // Mirrors the source 1 branch for source 2, using singleDemoBean2, getDataBaseIndex
            // and dataBaseIndexLodeType.
            case R.id.iv_database:
                dataType = 2;
                iv_my_data.setImageResource(R.drawable.icon_change_data_my_data);
                iv_database.setImageResource(R.drawable.icon_change_data_database_s);
                bgDataAdapter.onClearData();
                if (singleDemoBean2 != null) {
                    bgDataAdapter.onRefreshData(singleDemoBean2.getResults());
                } else {
                    getDataBaseIndex(1, 18, Keyword);
                }
                rv_bg_data.setLoadMore(dataBaseIndexLodeType);
                break;
            case R.id.iv_submit:
                // A room id containing "@" routes to chatData with the target id; any other id is
                // treated as a group id for contributionIndex. Both send whatever is in setItemId,
                // which may be empty.
                if (startGroupChartBean.getRoomid().contains("@")) {//1单聊
                    chatData(startGroupChartBean.getToid());
                } else {
                    contributionIndex(startGroupChartBean.getRoomid());
                }
                break;
        }
    }

    /**
     * 获取我的指数
     *
     * @param satae
     */
    private void getMyIndex(final int page, final int satae, String keywords) {
        // satae selects how the reply is shown: 18 replaces the list, 19 also re-enables load-more
        // and ends a refresh before replacing, and 20 appends a load-more page. page and keywords
        // go to the server unchanged.
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(ChangeBackgroundDataActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                // A null packet is ignored and a failed status shows the server message as a long
                // toast. Only a successful packet is parsed, with fastjson, into a
                // BackgroundDataBean.
                if (packet != null) {
                    if (packet.getStatus()) {
                        BackgroundDataBean tradeDataBean = JSON.parseObject(packet.getObj(), BackgroundDataBean.class);
                        //设置是否点击过
                        checkIsChoose(tradeDataBean.getResults());
                        // The first successful response is kept as the cache and later ones append
                        // their results. For example, after pages 1 and 2 of 10 rows each, the
                        // cache holds 20 rows.
                        if (singleDemoBean == null) {
                            singleDemoBean = tradeDataBean;
                        } else {
                            singleDemoBean.getResults().addAll(tradeDataBean.getResults());
                        }
                        switch (satae) {
                            case 18:
                                // Shows only this response's rows, not the whole accumulated
                                // cache.
                                bgDataAdapter.onRefreshData(tradeDataBean.getResults());
                                break;
                            case 19:
                                rv_bg_data.setLoadMore(true);
                                rv_bg_data.stopRefresh(true);
                                bgDataAdapter.onRefreshData(tradeDataBean.getResults());
                                break;
                            case 20:
                                rv_bg_data.stopLoadMore();
                                // A non-empty page is appended to the adapter. An empty or missing
                                // results list means this source has no more pages.
                                if (tradeDataBean.getResults() != null && tradeDataBean.getResults().size() != 0) {
                                    bgDataAdapter.addMoreItem(tradeDataBean.getResults());
                                } else {
                                    rv_bg_data.setFootText(getString(R.string.isbottom));
                                    // Once a load-more page comes back empty this source is marked
                                    // exhausted, and the tab switch in onClickEvent restores
                                    // setLoadMore from this flag; a new search sets it back to true.
                                    myIndexLodeType = false;
                                    // The footer text is set at once, and load-more is switched
                                    // off 600 ms later through a Handler on the looper of the
                                    // thread running this callback.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rv_bg_data.setLoadMore(false);
                                        }
                                    }, 600);
                                }
                                break;
                        }
                    } else {
                        Toast.makeText(ChangeBackgroundDataActivity.this, packet.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, null);
        // The request carries the keyword as itemname, the user and switchboard identity from
        // appContext, the list method and the page number.
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("itemname", keywords);
        hashMap.put("user_id", appContext.getUser_id());
        hashMap.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        hashMap.put("method", UrlListV2.ItemAction_myList);
        hashMap.put("page", page);
        tasker.execute(hashMap);
    }

    /**
     * 获取数据库指数
     *
     * @param satae
     */
    private void getDataBaseIndex(final int page, final int satae, String keywords) {
        // Same flow as getMyIndex, but against the shared search method, caching into
        // singleDemoBean2 and using its own exhausted flag.
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(ChangeBackgroundDataActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null) {
                    if (packet.getStatus()) {
                        BackgroundDataBean tradeDataBean = JSON.parseObject(packet.getObj(), BackgroundDataBean.class);
                        //设置是否点击过
                        checkIsChoose(tradeDataBean.getResults());
                        if (singleDemoBean2 == null) {
                            singleDemoBean2 = tradeDataBean;
                        } else {
                            singleDemoBean2.getResults().addAll(tradeDataBean.getResults());
                        }
                        switch (satae) {
                            case 18:
                                // Unlike getMyIndex, modes 18 and 19 here show the whole
                                // accumulated cache rather than just this response.
                                bgDataAdapter.onRefreshData(singleDemoBean2.getResults());
                                break;
                            case 19:
                                rv_bg_data.setLoadMore(true);
                                rv_bg_data.stopRefresh(true);
                                bgDataAdapter.onRefreshData(singleDemoBean2.getResults());
                                break;
                            case 20:
                                rv_bg_data.stopLoadMore();
                                if (tradeDataBean.getResults() != null && tradeDataBean.getResults().size() != 0) {
                                    bgDataAdapter.addMoreItem(tradeDataBean.getResults());
                                } else {
                                    rv_bg_data.setFootText(getString(R.string.isbottom));
                                    dataBaseIndexLodeType = false;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rv_bg_data.setLoadMore(false);
                                        }
                                    }, 600);
                                }
                                break;
                        }
                    } else {
                        Toast.makeText(ChangeBackgroundDataActivity.this, packet.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, null);
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("user_id", appContext.getUser_id());
        hashMap.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        hashMap.put("itemname", keywords);
        hashMap.put("method", UrlListV2.SharingAction_searchItems);
        hashMap.put("page", page);
        tasker.execute(hashMap);
    }

    /**
     * 检查是否点过
     */
    private void checkIsChoose(List<BackgroundDataBean.Results> results) {
        // With nothing selected there is nothing to mark, so the loop is skipped.
        if (setItemId.size() == 0) {
            return;
        }
        // Rows whose id is already in setItemId are marked "1", so a reloaded page shows earlier
        // picks as selected. Rows not in the set keep the value parsed from the server.
        for (BackgroundDataBean.Results result : results) {
            if (setItemId.contains(result.getItemid())) {
                result.setChangeType("1");
            }
        }
    }

    /**
     * 转发背景
     */
    private void contributionIndex(final String groupid) {
        // Joins the selected ids with commas and no trailing comma: {a, b, c} becomes "a,b,c" in
        // set iteration order, and an empty set gives an empty string.
        itemids = "";
        for (String itemid : setItemId) {
            if (itemids.equals("")) {
                itemids = itemid;
            } else {
                itemids = itemids + "," + itemid;
            }
        }
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(ChangeBackgroundDataActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                // Only a non-null, successful packet is handled; anything else leaves the screen
                // as it is.
                if (packet != null && packet.getStatus()) {
                    if (packet.getStatus()) {
                        Toast.makeText(ChangeBackgroundDataActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                        // A blank payload just closes the screen. Otherwise the returned message
                        // is stored as read in the local single-message table and kept as the
                        // cached message for this group before closing.
                        if (StringUtils.isBlank(packet.getObj())) {
                            finish();
                        } else {
                            SingleMsgEntity singleMsgEntity = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                            if (singleMsgEntity != null) {
                                singleMsgEntity.setIsread(true);
                                DbDao.saveMsgToTableSingle(singleMsgEntity, ChangeBackgroundDataActivity.this);
                                List<SingleMsgEntity> singleMsgEntities = new ArrayList<SingleMsgEntity>();
                                singleMsgEntities.add(singleMsgEntity);

                                // Replaces the app-wide message list for groupid with a
                                // one-element list holding the new message.
                                appContext.setSingleMsgEntityMap(groupid, singleMsgEntities);
                            }
                            finish();
                        }
                    } else {
                        Toast.makeText(ChangeBackgroundDataActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        // Group submit sends the user id from AppContext, the group id and the joined item ids.
        hashMap.put("userid", AppContext.getInstance().getUser_id());
        hashMap.put("groupid", groupid);
        hashMap.put("itemids", itemids);
        hashMap.put("method", UrlListV2.GroupDataAction_add);
        tasker.execute(hashMap);
    }

    /**
     * 转发背景
     */
    private void chatData(final String friendId) {
        // Builds itemids the same way contributionIndex does.
        itemids = "";
        for (String itemid : setItemId) {
            if (itemids.equals("")) {
                itemids = itemid;
            } else {
                itemids = itemids + "," + itemid;
            }
        }
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(ChangeBackgroundDataActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    if (packet.getStatus()) {
                        Toast.makeText(ChangeBackgroundDataActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                        //成功后关闭三个activity
                        AppManager.getAppManager().finishActivityNew(PersonDataActivity.class);
                        AppManager.getAppManager().finishActivityNew(SingleChatActivity.class);
                        AppManager.getAppManager().finishActivityNew(SingleChatDetailsActivity.class);

                        // A blank payload returns after those closes, without opening the chat or
                        // finishing this screen.
                        if (StringUtils.isBlank(packet.getObj())) {
                            return;
                        }
                        // Otherwise the returned message is stored as read, SingleChatActivity is
                        // opened with the message's style as chatType and the entity itself, and
                        // then this screen finishes.
                        SingleMsgEntity singleMsgEntity = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                        if (singleMsgEntity != null) {
                            singleMsgEntity.setIsread(true);
                            DbDao.saveMsgToTableSingle(singleMsgEntity, context);
                            //跳转到聊天窗口
                            Bundle bundle = new Bundle();
                            bundle.putInt("chatType", singleMsgEntity.getStyle());
                            bundle.putSerializable("singleMsgEntity", singleMsgEntity);
                            openActivity(SingleChatActivity.class, bundle);
                            ChangeBackgroundDataActivity.this.finish();
                        }
                    } else {
                        Toast.makeText(ChangeBackgroundDataActivity.this, packet.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("userid", AppContext.getInstance().getUser_id());
        // Single-chat submit sends the target id taken from the room's toid instead of a group id.
        hashMap.put("friendid", friendId);
        hashMap.put("itemids", itemids);
        hashMap.put("method", UrlListV2.GroupInfoAction_addWithItem);
        tasker.execute(hashMap);
    }

    /**
     * Toggles one row's selection. A row counts as selected when its change type is set and not
     * "0"; toggling off decrements counterSubmit and removes the id, and toggling on is allowed
     * only while the count is below 5. For example, with 5 picks a sixth tap shows the limit
     * popup, while tapping a picked row drops the count to 4.
     */
    private BGDataAdapter.BGDataListener mBGDataListener = new BGDataAdapter.BGDataListener() {
        @Override
        public void changeData(BackgroundDataBean.Results result) {
            switch (searchType) {
                case 0://不是筛选的
                    // Both data types update the same set and counter, so picks from the two
                    // sources add up toward one shared limit of 5.
                    switch (dataType) {
                        case 1://我的指数
                            if (result.getChangeType() != null && !result.getChangeType().equals("0")) {//点击过后改为没点击
                                result.setChangeType("0");
                                setItemId.remove(result.getItemid());
                                counterSubmit--;
                                bgDataAdapter.upDateSendData();
                            } else {//没点击改为点击
                                if (counterSubmit < 5) {
                                    counterSubmit++;
                                    result.setChangeType("1");
                                    setItemId.add(result.getItemid());
                                    bgDataAdapter.upDateSendData();
                                } else {
                                    showPopu("一次最多只能提交5条数据");
                                }
                            }
                            break;
                        case 2://数据库指数
                            if (result.getChangeType() != null && !result.getChangeType().equals("0")) {//点击过后改为没点击
                                result.setChangeType("0");
                                setItemId.remove(result.getItemid());
                                counterSubmit--;
                                bgDataAdapter.upDateSendData();
                            } else {//没点击改为点击
                                if (counterSubmit < 5) {
                                    counterSubmit++;
                                    result.setChangeType("1");
                                    setItemId.add(result.getItemid());
                                    bgDataAdapter.upDateSendData();
                                } else {
                                    showPopu("一次最多只能提交5条数据");
                                }
                            }
                            break;
                    }
                    break;
                // Filtered rows are the same objects held in the caches, so toggling them here
                // also changes how they appear once the filter is cleared.
                case 1://筛选出来的
                    if (result != null && !result.getChangeType().equals("0")) {
                        result.setChangeType("0");
                        setItemId.remove(result.getItemid());
                        counterSubmit--;
                        bgDataAdapter.upDateSendData();
                    } else {
                        if (counterSubmit < 5) {
                            result.setChangeType("1");
                            setItemId.add(result.getItemid());
                            counterSubmit++;
                            bgDataAdapter.upDateSendData();
                        } else {
                            showPopu("一次最多只能提交5条数据");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 过滤条件
     *
     * @param s
     */
    private void filerData(String s) throws BadHanyuPinyinOutputFormatCombination {
        // An empty filter restores the active source's cached list and leaves filter mode. It
        // dereferences that cache, so the cache must already be loaded.
        if (TextUtils.isEmpty(s)) {
            searchDateList.clear();
            switch (dataType) {
                case 1:
                    bgDataAdapter.onRefreshData(singleDemoBean.getResults());
                    break;
                case 2:
                    bgDataAdapter.onRefreshData(singleDemoBean2.getResults());
                    break;
            }
            searchType = 0;
            tv_no_data.setVisibility(View.GONE);
            bgDataAdapter.notifyDataSetChanged();
        } else {
            // Any other text switches to filter mode and scans both caches, not just the active
            // one, so matches from both sources appear together.
            searchDateList.clear();
            searchType = 1;
            if (singleDemoBean != null) {
                for (BackgroundDataBean.Results search : singleDemoBean.getResults()) {
                    String str = search.getItem_name();
                    // A row matches when its name contains the text, or when the pinyin string
                    // PinYinKit builds from the name starts with the text as typed or upper-cased.
                    // For example, typing "ab" also tests the prefix "AB".
                    if ((str.indexOf(s.toString()) != -1) ||
                            (PinYinKit.getPingYin(str).startsWith(s.toString())) || (PinYinKit.getPingYin(str).startsWith(s.toUpperCase().toString()))) {
                        searchDateList.add(search);
                    }
                }
            }
            if (singleDemoBean2 != null) {
                for (BackgroundDataBean.Results search : singleDemoBean2.getResults()) {
                    String str = search.getItem_name();
                    if ((str.indexOf(s.toString()) != -1) ||
                            (PinYinKit.getPingYin(str).startsWith(s.toString())) || (PinYinKit.getPingYin(str).startsWith(s.toUpperCase().toString()))) {
                        searchDateList.add(search);
                    }
                }
            }
            // The no-data image is shown only when nothing matched.
            if (searchDateList.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
            bgDataAdapter.onRefreshData(searchDateList);
            bgDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the detail screen for a tapped row. The row object is read from the tag of the clicked
     * TextView, or from the tv_data_name child when another view was clicked; a missing tag ends
     * the click.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BackgroundDataBean.Results Cizhui = null;
            if (v instanceof TextView) {
                Cizhui = (BackgroundDataBean.Results) v.getTag();
            } else {
                View tvStuName_rid = v.findViewById(R.id.tv_data_name);
                Cizhui = (BackgroundDataBean.Results) tvStuName_rid.getTag();
            }
            if (Cizhui == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // Whichever branch applies, the bundle gets the tapped row's itemid, so
            // DataDetailsActivity receives that id.
            switch (searchType) {
                case 0://不是搜索
                    switch (dataType) {
                        case 1://我的指数
                            if (singleDemoBean.getResults() != null || singleDemoBean.getResults().size() != 0) {
                                bundle.putString("itemid", Cizhui.getItemid());
                            }
                            break;
                        case 2://数据库指数
                            if (singleDemoBean2.getResults() != null || singleDemoBean2.getResults().size() != 0) {
                                bundle.putString("itemid", Cizhui.getItemid());
                            }
                            break;
                    }

                    break;
                case 1://筛选过的
                    if (searchDateList != null || searchDateList.size() != 0) {
                        bundle.putString("itemid", Cizhui.getItemid());
                    }
                    break;
            }
            openActivity(DataDetailsActivity.class, bundle);
        }
    };

    /**
     * Empty because pull refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Only the active source's page counter advances; the other source keeps its position.
        switch (dataType) {
            case 1:
                myIndexPage++;
                // Load-more requests page+1 of the active source with the current Keyword;
                // myIndexPage and dataBaseIndexPage are reset to 1 when a new search starts on
                // Enter.
                getMyIndex(myIndexPage, 20, Keyword);
                break;
            case 2:
                dataBaseIndexPage++;
                getDataBaseIndex(dataBaseIndexPage, 20, Keyword);
                break;
        }
    }

    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts to Enter on any action other than key-up and returns true, so the event is
        // consumed instead of going to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != event.ACTION_UP) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the window token of the currently focused view.
            if (im.isActive()) {
                im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
            // Starts a new search for the active source only. The visible list and cached results
            // are cleared, paging and the exhausted flag are reset, and page 1 is fetched with the
            // current Keyword in mode 18. Selections in setItemId survive and are re-marked by
            // checkIsChoose.
            switch (dataType) {
                case 1:
                    bgDataAdapter.onClearData();
                    if (singleDemoBean != null) {
                        // Clearing instead of nulling keeps the cache object, so the reply's rows
                        // are appended to an empty list and a later tab switch shows only the new
                        // search results.
                        singleDemoBean.getResults().clear();
                    }
                    myIndexPage = 1;
                    myIndexLodeType = true;
                    getMyIndex(1, 18, Keyword);
                    // Load-more is set from the stored flag, which a new search resets.
                    rv_bg_data.setLoadMore(myIndexLodeType);
                    break;
                case 2:
                    bgDataAdapter.onClearData();
                    if (singleDemoBean2 != null) {
                        singleDemoBean2.getResults().clear();
                    }
                    dataBaseIndexPage = 1;
                    dataBaseIndexLodeType = true;
                    getDataBaseIndex(1, 18, Keyword);
                    rv_bg_data.setLoadMore(dataBaseIndexLodeType);
                    break;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
