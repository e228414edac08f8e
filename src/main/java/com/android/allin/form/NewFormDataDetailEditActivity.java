/*
 * Loads a form's layout and one saved record, lets the user edit each item in a list, and submits
 * the edited values. onCreate runs initView and then initData; initData asks the server for the
 * layout, then takes the record's values from an intent extra or a second request, and
 * initDataStructure merges both into listParentData, the flat list the adapter shows, plus
 * mapChildData for extra copies of the default group. Item clicks open pickers or child
 * activities, and onActivityResult writes the returned value into the matching row and may start a
 * vlookup request. The submit button checks required items, builds the data and data2 JSON
 * strings, and then either queues them in the local database or posts them.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppManager;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.NewAddFormDataAdapter;
import com.android.allin.bean.FormDetailsData;
import com.android.allin.bean.FormItemDetailsData;
import com.android.allin.bean.FormLayout;
import com.android.allin.bean.ItemAssist;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SendFormOffLine;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.widget.CustomDatePicker;
import com.android.allin.widget.ShadowContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 表单数据明细编辑
 */

public class NewFormDataDetailEditActivity extends ProgressActivity {
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. This class's
     * own click listener starts only ICON_DATA_TYPE, _SELECT, _MAP and _IMG. Results carrying the
     * four COPYGROUP codes are matched against mapChildData rows by their markingcopygroup instead
     * of by itemid.
     */
    public static Integer ICON_DATA_TYPE = 19881;
    public static Integer ICON_DATA_TYPE_SELECT = 19660;
    public static Integer ICON_DATA_TYPE_MAP = 366;
    public static Integer ICON_DATA_TYPE_IMG = 10;
    public static Integer ICON_DATA_TYPE_COPYGROUP = 163;
    public static Integer ICON_DATA_TYPE_SELECT_COPYGROUP = 435;
    public static Integer ICON_DATA_TYPE_MAP_COPYGROUP = 148;
    public static Integer ICON_DATA_TYPE_IMG_COPYGROUP = 149;

    /**
     * Read from the launching intent in initData. form_data_id is the id used to fetch the saved
     * values, and when it is non-null the submit adds it to the data map as form_data_id.
     */
    private String form_id;
    private String form_data_id;
    private String form_name;
    private ShadowContainer iv_sure_add_store_list;
    private TextView tv_add_store_list;
    private TextView tv_title;
    private RecyclerView mRvRecycleview;
    private NewAddFormDataAdapter newAddFormDataAdapter;
    /**
     * Both pickers are created on first use and then reused; later clicks only swap the result
     * handler so that the picked value lands in the row that was just clicked.
     */
    private CustomDatePicker datePicker;           //日期选择器
    private CustomDatePicker timePicker;           //时间选择器
    /**
     * Keyed by the random itemid of each placeholder row appended to the default layout. Each
     * value is a list of independent copies of the default group's rows, filled from one extra
     * saved record. On submit each list becomes one map in data2.
     */
    private Map<String, List<ItemAssist>> mapChildData = new HashMap<>();//数据源
    /**
     * Cumulative index in listParentData of the last row of each layout. For layouts of 3 and 2
     * rows it holds [2, 4]. It is rebuilt together with groupDataIsCopy whenever listParentData is
     * rebuilt.
     */
    private List<Integer> bottomLinePosition = new ArrayList<>();
    private List<Boolean> groupDataIsCopy = new ArrayList<>();//判断组内数据是否可以复制
    /**
     * The same list instance is handed to the adapter in initView, so it is only cleared and
     * refilled in place; notifyDataSetChanged then redraws it.
     */
    private List<ItemAssist> listParentData = new ArrayList<>();//表单主体数据
    /**
     * data holds itemid to value for non-default, manually entered rows and, when editing,
     * form_data_id. data2 holds one such map per instance of a default group. Both are serialized
     * with fastjson on submit.
     */
    private Map<String, String> data = new HashMap<>();
    private List<Map<String, String>> data2 = new ArrayList<>();
    /**
     * Result of the submit check. Each accepted non-blank value sets it true, and a blank required
     * row sets it false and stops the scan. The upload or offline save only happens when it ends
     * true.
     */
    private Boolean isSend = false;
    /**
     * Filled only once, by the first layouts list that reaches the end of initDataStructure or
     * setAdapterData; later calls leave it as it is.
     */
    private List<FormLayout> listLayouts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate. initView and initData must come after
        // both, because they look up views in this layout and initData writes to
        // tv_add_store_list.
        setContentView(R.layout.activity_newadd_store_list_detail_edit);
        super.onCreate(savedInstanceState);//父类的方法也与子类Activity 的内容显示有关
        initView();
        initData();
    }

    /**
     * Binds the views, attaches the adapter to listParentData with mItemClickListener, and
     * installs the submit handler. It must run before initData, which uses tv_add_store_list.
     */
    public void initView() {
        ImageView main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
        main_bt_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewFormDataDetailEditActivity.this.finish();
            }
        });

        mRvRecycleview = (RecyclerView) findViewById(R.id.rv_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvRecycleview.setLayoutManager(layoutManager);

        newAddFormDataAdapter = new NewAddFormDataAdapter(this, listParentData, mItemClickListener);
        mRvRecycleview.setAdapter(newAddFormDataAdapter);
        tv_add_store_list = (TextView) findViewById(R.id.tv_add_store_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setSelected(true);
        iv_sure_add_store_list = (ShadowContainer) findViewById(R.id.iv_sure_add_store_list);
        iv_sure_add_store_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks a second tap while a submit is in progress. It is
                // enabled again below when the check fails, or in sendDataToService when the
                // server rejects the data; every other path finishes the activity.
                iv_sure_add_store_list.setEnabled(false);
                // These are fields reused on every tap, so both are emptied before the rows are
                // scanned again.
                data.clear();
                data2.clear();
                // Tracks the run of default-group rows. Whenever the group id changes, the
                // previous group's map is pushed to data2 and a new one is started. For default
                // rows in groups A, A, B, A's map is pushed when B is reached, and B's map is
                // still pending after the loop.
                String groupId = null;
                Map<String, String> stringData2 = null;
                for (int k = 0; k < listParentData.size(); k++) {

                    ItemAssist assist = listParentData.get(k);
                    Integer dataType = assist.getData_type();
                    // Rows whose data_source is not 0 match neither branch and are not submitted.
                    // Default-group rows go into stringData2, and non-default rows go into the
                    // flat data map.
                    if (assist.getIs_default() && assist.getData_source() == 0) {//不能重复的组,为默认且人工录入的组
                        if (StringUtils.isBlank(groupId)) {
                            groupId = assist.getGroupId();
                            stringData2 = new HashMap<>();
                        } else if (!groupId.equals(assist.getGroupId())) {
                            groupId = assist.getGroupId();
                            data2.add(stringData2);
                            stringData2 = new HashMap<>();
                        }
                        // The placeholder rows appended in initDataStructure carry no value of
                        // their own. Their content lives in mapChildData and is read in the second
                        // pass below.
                        if (assist.getIscopygroupitem() == null || !assist.getIscopygroupitem()) {//不是复制数据组
                            // For type 6 rows the shown text only decides whether the row is
                            // filled; the value submitted is the stored keyid.
                            if (6 == dataType) {
                                if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                    stringData2.put(assist.getItemid(), assist.getKeyid());
                                    isSend = true;
                                } else {
                                    // A null required flag counts as required. The first blank
                                    // required row shows a toast and breaks out of the for loop,
                                    // which leaves isSend false.
                                    if (assist.getRequired() == null || assist.getRequired()) {
                                        Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                        isSend = false;
                                        break;
                                    }
                                }
                            } else if (8 == dataType) {// 获取地图值
                                if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                    // The map value is the position followed by the address. For
                                    // position "116.3,39.9" and address "Main St" it sends
                                    // "116.3,39.9,Main St", which is the form that
                                    // initDataStructure splits apart again.
                                    stringData2.put(assist.getItemid(), assist.getAddresspostion() + "," + assist.getItemNameValue());
                                    isSend = true;
                                } else {
                                    if (assist.getRequired() == null || assist.getRequired()) {
                                        Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                        isSend = false;
                                        break;
                                    }
                                }
                            } else {
                                if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                    stringData2.put(assist.getItemid(), assist.getItemNameValue());
                                    isSend = true;
                                } else {
                                    if (assist.getRequired() == null || assist.getRequired()) {
                                        Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                        isSend = false;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (!assist.getIs_default() && assist.getData_source() == 0) {//不能重复的组，为非默认且人工录入的组
                        if (6 == dataType) {
                            if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                data.put(assist.getItemid(), assist.getKeyid());
                                isSend = true;
                            } else {
                                if (assist.getRequired() == null || assist.getRequired()) {
                                    Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                    isSend = false;
                                    break;
                                }
                            }
                        } else if (8 == dataType) {// 获取地图值
                            if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                data.put(assist.getItemid(), assist.getAddresspostion() + "," + assist.getItemNameValue());
                                isSend = true;
                            } else {
                                if (assist.getRequired() == null || assist.getRequired()) {
                                    Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                    isSend = false;
                                    break;
                                }
                            }
                        } else {
                            if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                data.put(assist.getItemid(), assist.getItemNameValue());
                                isSend = true;
                            } else {
                                if (assist.getRequired() == null || assist.getRequired()) {
                                    Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                    isSend = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                //判断可以重复的组
                if (isSend) {
                    flag:
                    for (String key : mapChildData.keySet()) {
                        List<ItemAssist> listData = mapChildData.get(key);
                        Map<String, String> stringData1 = new HashMap<>();
                        for (int i = 0; i < listData.size(); i++) {
                            ItemAssist assist = listData.get(i);
                            Integer dataType = assist.getData_type();
                            // Only rows entered by hand are collected, as in the first pass.
                            if (assist.getData_source() == 0) {
                                if (6 == dataType) {
                                    if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                        stringData1.put(assist.getItemid(), assist.getKeyid());
                                        isSend = true;
                                    } else {
                                        if (assist.getRequired() == null || assist.getRequired()) {
                                            Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                            isSend = false;
                                            break flag;
                                        }
                                    }
                                } else if (8 == dataType) {// 获取地图值
                                    if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                        stringData1.put(assist.getItemid(), assist.getAddresspostion() + "," + assist.getItemNameValue());
                                        isSend = true;
                                    } else {
                                        if (assist.getRequired() == null || assist.getRequired()) {
                                            Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                            isSend = false;
                                            break flag;
                                        }
                                    }
                                } else {
                                    if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                                        stringData1.put(assist.getItemid(), assist.getItemNameValue());
                                        isSend = true;
                                    } else {
                                        if (assist.getRequired() == null || assist.getRequired()) {
                                            Myutils.toshow(NewFormDataDetailEditActivity.this, assist.getItemName() + "值不能为空");
                                            isSend = false;
                                            break flag;
                                        }
                                    }
                                }
                            }
                        }
                        // Added after the whole list has been scanned, including an empty map when
                        // none of the group's rows has a value.
                        data2.add(stringData1);
                    }
                }
                // Appends the default group's map if that same map is not already present. When no
                // default manually entered row exists, stringData2 is still null at this point.
                if (data2 == null || data2.size() == 0) {
                    data2.add(stringData2);
                } else {
                    // The check compares references, not contents, so a different map with equal
                    // entries is still appended.
                    boolean sameMapAdded = false;
                    for (Map<String, String> added : data2) {
                        if (added == stringData2) {
                            sameMapAdded = true;
                            break;
                        }
                    }
                    if (!sameMapAdded) {
                        data2.add(stringData2);
                    }
                }
                //代表编辑
                if (form_data_id != null) {
                    // Only an edit carries form_data_id, and it travels inside the data map. A new
                    // record sends data without it.
                    data.put("form_data_id", form_data_id);
                }
                String dataKey = JSON.toJSONString(data);
                String dara2Key = JSON.toJSONString(data2);
                // When data2 holds only a single null entry, fastjson writes "[null]". The string
                // is blanked so that sendDataToService leaves out the data2 parameter and the
                // offline record stores an empty string.
                if (dara2Key.equals("[null]")){
                    dara2Key = "";
                }
                if (isSend) {
                    // The outbox record is built before the network check, so the same object can
                    // be saved right away when offline or later when the upload fails. It starts
                    // with status 1 and is saved with status 0. Its uuid is also sent as the
                    // identification parameter.
                    SendFormOffLine sendFormOffLine = new SendFormOffLine();
                    String uuid = UUID.randomUUID().toString();
                    sendFormOffLine.setId(uuid);
                    sendFormOffLine.setLogin(appContext.getUser_id());
                    sendFormOffLine.setSwitchboard_identity_id(appContext.getSwitchboardIdentityId());
                    sendFormOffLine.setData(dataKey);
                    sendFormOffLine.setData2(dara2Key);
                    sendFormOffLine.setIsResend(false);
                    sendFormOffLine.setStatus(1);
                    sendFormOffLine.setFormId(form_id);
                    // The first eight rows give the record's summary key and value pairs. Row
                    // index 1 is replaced by the label 时间 and the current time instead of that
                    // row's content, and rows past index 7 are not summarized.
                    for (int i = 0; i < listParentData.size(); i++) {
                        ItemAssist assist = listParentData.get(i);
                        if (i == 0) {
                            sendFormOffLine.setFormFirstItemKey(assist.getItemName());
                            sendFormOffLine.setFormFirstItemValue(assist.getItemNameValue());
                        } else if (1 == i) {
                            String dateTime = DateUtils.currentStrTime();
                            sendFormOffLine.setFormSecondItemKey("时间");
                            sendFormOffLine.setFormSecondItemValue(dateTime);
                        } else if (2 == i) {
                            sendFormOffLine.setFormThirdItemKey(assist.getItemName());
                            sendFormOffLine.setFormThirdItemValue(assist.getItemNameValue());
                        } else if (3 == i) {
                            sendFormOffLine.setFormFourthItemKey(assist.getItemName());
                            sendFormOffLine.setFormFourthItemValue(assist.getItemNameValue());
                        } else if (4 == i) {
                            sendFormOffLine.setFormFifthItemKey(assist.getItemName());
                            sendFormOffLine.setFormFifthItemValue(assist.getItemNameValue());
                        } else if (5 == i) {
                            sendFormOffLine.setFormSixthItemKey(assist.getItemName());
                            sendFormOffLine.setFormSixthItemValue(assist.getItemNameValue());
                        } else if (6 == i) {
                            sendFormOffLine.setFormSeventhItemKey(assist.getItemName());
                            sendFormOffLine.setFormSeventhItemValue(assist.getItemNameValue());
                        } else if (7 == i) {
                            sendFormOffLine.setFormEighthItemKey(assist.getItemName());
                            sendFormOffLine.setFormEighthItemValue(assist.getItemNameValue());
                        }
                    }
                    // When getNetworkType() returns 0, no request is made. The record is stored
                    // locally with status 0 and the screen closes.
                    if (appContext.getNetworkType() == 0) {
                        listParentData.clear();
                        mapChildData.clear();
                        sendFormOffLine.setStatus(0);
                        DbDao.saveFormOffLine(NewFormDataDetailEditActivity.this, sendFormOffLine);
                        NewFormDataDetailEditActivity.this.finish();
                    } else sendDataToService(dataKey, dara2Key, uuid, sendFormOffLine);
                } else {
                    iv_sure_add_store_list.setEnabled(true);
                }
            }
        });
    }

    /**
     * Reads the form id, record id and name from the intent, shows the name, and starts the chain
     * getFormStructureData, then initDataStructure(layouts), then initDataStructure(layouts,
     * details).
     */
    public void initData() {
        form_id = getIntent().getStringExtra("form_id");
        form_data_id = getIntent().getStringExtra("form_data_id");
        form_name = getIntent().getStringExtra("form_name");
        tv_add_store_list.setText(form_name);
        getFormStructureData(1);
    }

    /**
     * Adapter监听事件
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        // The adapter passes this listener its row views. The row's ItemAssist is read from the
        // view's tag when the view is a RelativeLayout, or otherwise from its rl_itemview child; a
        // missing tag ends the click.
        @Override
        public void onClick(View view) {
            ItemAssist assist;
            if (view instanceof RelativeLayout) {
                assist = (ItemAssist) view.getTag();
            } else {
                assist = (ItemAssist) view.findViewById(R.id.rl_itemview).getTag();
            }
            if (assist == null) {
                return;
            }
            // Only rows entered by hand (data_source 0) can be edited. A null or other data_source
            // falls to the final "此条不能录入" toast.
            if (assist.getData_source()!=null && assist.getData_source() == 0) {
                if (12 == assist.getData_type()) {//附件PC端到添加
                    ToastUtils.showTopPicToast(NewFormDataDetailEditActivity.this, "附件只支持PC端添加", 0);
                    return;
                }
                if(13 == assist.getData_type()){//自动化算法
                    ToastUtils.showTopPicToast(NewFormDataDetailEditActivity.this, "系统自动分配", 0);
                    return;
                }
                // A vlookup row is blocked only when its edit_authority equals
                // VLOOKUP_NOT_EDIT_AUTHORITY; other vlookup rows stay editable.
                if(assist.isVlookup()){//Vlookup设置的不能人工编辑
                    if(ItemAssist.VLOOKUP_NOT_EDIT_AUTHORITY.equals(assist.getEdit_authority())){
                        ToastUtils.showTopPicToast(NewFormDataDetailEditActivity.this, "管理员设置vlookup不能人工编辑", 0);
                        return;
                    }
                }
                // Type 4 opens the date-only picker, starting at today in yyyy-MM-dd. The handler
                // captures the clicked assist, writes the picked string into it, and redraws the
                // whole list because the row's position is not tracked.
                if (4 == assist.getData_type()) {
                    SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String dateNow = dateSdf.format(new Date());
                    if (datePicker == null) {
                        datePicker = new CustomDatePicker(NewFormDataDetailEditActivity.this, new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                assist.setItemNameValue(time);
                                newAddFormDataAdapter.notifyDataSetChanged();
                            }
                        });
                        datePicker.showSpecificTime(false);
                        datePicker.setIsLoop(true);
                    } else {
                        datePicker.setHandler(new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                assist.setItemNameValue(time);
                                newAddFormDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    datePicker.show(dateNow);
                } else if (5 == assist.getData_type()) {
                    // Type 5 with time_authority 1 takes the time from the server (url_date_local)
                    // instead of a picker, and stores the returned object as the row's value. A
                    // failure or a null result only shows a toast.
                    if(assist.getTime_authority()!=null && assist.getTime_authority()==1){
                        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(NewFormDataDetailEditActivity.this, true, new ExcuteJSONObjectUpdate() {
                            @Override
                            public void excute(ResultPacket result) {
                                if (result != null) {
                                    if (result.getStatus()) {
                                        if (result.getObj() != null) {
                                            assist.setItemNameValue(result.getObj());
                                            // 重新设置数据
                                            newAddFormDataAdapter.notifyDataSetChanged();
                                        } else {
                                            Myutils.toshow(NewFormDataDetailEditActivity.this, "没有找到数据");
                                        }
                                    } else {
                                        Myutils.toshow(NewFormDataDetailEditActivity.this, "您网络不好");

                                    }
                                } else {
                                    Myutils.toshow(NewFormDataDetailEditActivity.this, "您网络不好");
                                }
                            }
                        }, null);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("method", UrlList.url_date_local);
                        map.put("user_id", appContext.getUser_id());
                        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                    }else {
                        // Any other type 5 row uses the device picker, which shows hours and
                        // minutes and starts at the current yyyy-MM-dd HH:mm.
                        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String dateNow = dateSdf.format(new Date());
                        if (timePicker == null) {
                            timePicker = new CustomDatePicker(NewFormDataDetailEditActivity.this, new CustomDatePicker.ResultHandler() {
                                @Override
                                public void handle(String time) {
                                    assist.setItemNameValue(time);
                                    newAddFormDataAdapter.notifyDataSetChanged();
                                }
                            });

                            timePicker.showSpecificTime(true); // 显示时和分
                            timePicker.setIsLoop(true);

                        } else {
                            timePicker.setHandler(new CustomDatePicker.ResultHandler() {
                                @Override
                                public void handle(String time) {
                                    assist.setItemNameValue(time);
                                    newAddFormDataAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        timePicker.show(dateNow);
                    }
                } else if (6 == assist.getData_type()) {

                    // For a type 6 row with a parent item, the parent is looked up among
                    // listParentData rows of the same group (null group ids count as equal). Its
                    // keyid is passed to FormItemDictionaryActivity as pdictionary_value; if no
                    // parent is found, the extra is left out.
                    String parentKeyId = null;
                    String group_id = assist.getGroupId();
                    boolean b;
                    if (assist.getParent_itemid() != null) {
                        for (int i = 0; i < listParentData.size(); i++) {
                            ItemAssist assist1 = listParentData.get(i);
                            b = (group_id == null ? assist1.getGroupId() == null : group_id.equals(assist1.getGroupId()));
                            if (b && 6 == assist.getData_type()) {
                                String itemid = assist.getParent_itemid();
                                if (assist1.getItemid() != null && itemid.equals(assist1.getItemid())) {
                                    parentKeyId = assist1.getKeyid();
                                    break;
                                }
                            }
                        }
                    }
                    Intent intent_select = new Intent(NewFormDataDetailEditActivity.this, FormItemDictionaryActivity.class);
                    intent_select.putExtra("itemid", assist.getItemid());
                    intent_select.putExtra("form_id", form_id);
                    if (parentKeyId != null)
                        intent_select.putExtra("pdictionary_value", parentKeyId);

                    startActivityForResult(intent_select, ICON_DATA_TYPE_SELECT);

                } else if (8 == assist.getData_type()) {
                    // Type 8 opens the map screen. The result carries the itemid back so that
                    // onActivityResult can find the row.
                    Intent intent = new Intent(NewFormDataDetailEditActivity.this, FormItemMapActivity.class);
                    intent.putExtra("itemid", assist.getItemid());
                    startActivityForResult(intent, ICON_DATA_TYPE_MAP);

                } else if (10 == assist.getData_type()) {
                    // Type 10 opens the image screen with the item's picture_authority. The result
                    // returns url and item_id.
                    Intent intent_choosePhoto = new Intent(NewFormDataDetailEditActivity.this, FormItemImgActivity.class);
                    intent_choosePhoto.putExtra("form_id", form_id);
                    intent_choosePhoto.putExtra("form_item_id", assist.getItemid());
                    intent_choosePhoto.putExtra("form_item_name", assist.getItemName());
                    intent_choosePhoto.putExtra("picture_authority", assist.getPicture_authority());
                    startActivityForResult(intent_choosePhoto, ICON_DATA_TYPE_IMG);
                } else {
                    // Every other type goes to the generic input screen, which receives the
                    // data_type. Its result value is written to the row with the matching itemid.
                    Intent intent_input = new Intent(NewFormDataDetailEditActivity.this, FormItemInputActivity.class);
                    intent_input.putExtra("data_type", assist.getData_type());
                    intent_input.putExtra("itemname", assist.getItemName());
                    intent_input.putExtra("itemid", assist.getItemid());
                    startActivityForResult(intent_input, ICON_DATA_TYPE);
                }
            } else {
                Myutils.toshow(NewFormDataDetailEditActivity.this, "此条不能录入");
            }
        }
    };

    /**
     * 从界面接收值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch tests its request code together with RESULT_OK (-1). The text, dictionary
        // and copy branches record indexed and form_associative_index_id for saveDataTodrafts at
        // the end. For a cancelled result, or for the map and image branches, indexed stays false,
        // so no vlookup request is made.
        super.onActivityResult(requestCode, resultCode, data);
        boolean indexed = false;
        String form_associative_index_id = null;
        // Writes the returned text into the mapChildData rows whose markingcopygroup matches. Each
        // copy row gets its own random marking in initDataStructure, so this normally hits one
        // row.
        if (requestCode == ICON_DATA_TYPE_COPYGROUP && resultCode == -1) {

            //选项组数据
            String value = data.getStringExtra("value");
            String markingcopygroup = data.getStringExtra("markingcopygroup");
            for (String key : mapChildData.keySet()) {
                List<ItemAssist> listData = mapChildData.get(key);
                for (int j = 0; j < listData.size(); j++) {
                    ItemAssist assist = listData.get(j);
                    if (markingcopygroup.equals(assist.getMarkingcopygroup())) {
                        assist.setItemNameValue(value);
                        indexed = assist.getIndexed() != null && assist.getIndexed();
                        form_associative_index_id = assist.getForm_associative_index_id();
                    }
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // The value is replaced only when a different keyid comes back. In that case the rows in
        // the same copy list that name this row as their parent lose their value and keyid.
        // Choosing the same key again leaves the children alone.
        if (requestCode == ICON_DATA_TYPE_SELECT_COPYGROUP && resultCode == -1) {

            //选项组数据
            String keyid = data.getStringExtra("keyid");
            String value = data.getStringExtra("value");
            String markingcopygroup = data.getStringExtra("markingcopygroup");
            for (String key : mapChildData.keySet()) {
                List<ItemAssist> listData = mapChildData.get(key);
                for (int j = 0; j < listData.size(); j++) {
                    ItemAssist assist = listData.get(j);
                    if (markingcopygroup.equals(assist.getMarkingcopygroup())) {
                        if (keyid != null && !keyid.equals(assist.getKeyid())) {
                            assist.setItemNameValue(value);
                            assist.setKeyid(keyid);
                            for (ItemAssist son : listData) {
                                // Copies keep their original itemids through the JSON round trip,
                                // so parent links resolve within one copy list.
                                if (6 == assist.getData_type() && son.getParent_itemid() != null && assist.getItemid().equals(son.getParent_itemid())) {
                                    son.setItemNameValue(null);
                                    son.setKeyid(null);
                                }
                            }
                        }
                        indexed = assist.getIndexed() != null && assist.getIndexed();
                        form_associative_index_id = assist.getForm_associative_index_id();
                    }
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        if (requestCode == ICON_DATA_TYPE_MAP_COPYGROUP && resultCode == -1) {
            //地图数据
            String strAddress = data.getStringExtra("address");
            Double longitude = data.getDoubleExtra("longitude", 0);
            Double latitude = data.getDoubleExtra("latitude", 0);
            String markingcopygroup = data.getStringExtra("markingcopygroup");
            // Missing extras default to 0, and a position of exactly 0,0 is treated as a failed
            // fix. The address is blanked, but the position string "0.0,0.0" is still stored.
            if (longitude == 0 && latitude == 0) {
                Myutils.toshow(NewFormDataDetailEditActivity.this, "定位失败");
                strAddress = "";
            }
            for (String key : mapChildData.keySet()) {
                List<ItemAssist> listData = mapChildData.get(key);
                for (int j = 0; j < listData.size(); j++) {
                    ItemAssist assist = listData.get(j);
                    if (markingcopygroup.equals(assist.getMarkingcopygroup())) {
                        assist.setItemNameValue(strAddress);
                        assist.setAddresspostion(longitude + "," + latitude);
                    }
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();

        }
        if (requestCode == ICON_DATA_TYPE_MAP && resultCode == -1) {
            //地图数据
            String strAddress = data.getStringExtra("address");
            Double longitude = data.getDoubleExtra("longitude", 0);
            Double latitude = data.getDoubleExtra("latitude", 0);
            String itemid = data.getStringExtra("itemid");
            if (longitude == 0 && latitude == 0) {
                Myutils.toshow(NewFormDataDetailEditActivity.this, "定位失败");
                strAddress = "";
            }
            for (int i = 0; i < listParentData.size(); i++) {
                ItemAssist assist = listParentData.get(i);
                if (itemid.equals(assist.getItemid())) {
                    assist.setItemNameValue(strAddress);
                    assist.setAddresspostion(longitude + "," + latitude);
                }

            }
            newAddFormDataAdapter.notifyDataSetChanged();

        }
        // The returned url becomes the value of each main-list row whose itemid equals item_id.
        if (requestCode == ICON_DATA_TYPE_IMG && resultCode == -1) {
            //图片数据
            String url = data.getStringExtra("url");
            String item_id = data.getStringExtra("item_id");
            for (int j = 0; j < listParentData.size(); j++) {
                ItemAssist assist = listParentData.get(j);
                if (item_id.equals(assist.getItemid())) {
                    assist.setItemNameValue(url);
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();

        }
        if (requestCode == ICON_DATA_TYPE_IMG_COPYGROUP && resultCode == -1) {
            //图片选项组
            String url = data.getStringExtra("url");
            String item_id = data.getStringExtra("item_id");
            String markingcopygroup = data.getStringExtra("markingcopygroup");
            // Without a markingcopygroup there is no copy row to update, and the list is only
            // redrawn.
            if (markingcopygroup != null) {
                for (String key : mapChildData.keySet()) {
                    List<ItemAssist> listData = mapChildData.get(key);
                    for (int j = 0; j < listData.size(); j++) {
                        ItemAssist assist = listData.get(j);
                        if (markingcopygroup.equals(assist.getMarkingcopygroup())) {
                            assist.setItemNameValue(url);
                        }
                    }
                }
            }

            newAddFormDataAdapter.notifyDataSetChanged();
        }
        if (requestCode == ICON_DATA_TYPE && resultCode == -1) {
            String value = data.getStringExtra("value");
            String itemid = data.getStringExtra("itemid");
            for (int i = 0; i < listParentData.size(); i++) {
                ItemAssist assist = listParentData.get(i);
                if (itemid.equals(assist.getItemid())) {
                    assist.setItemNameValue(value);
                    indexed = assist.getIndexed() != null && assist.getIndexed();
                    form_associative_index_id = assist.getForm_associative_index_id();
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // Choosing a new key stores the text and the key and clears the dependent dictionary rows
        // through clearSonDictionary. Choosing the same key changes nothing.
        if (requestCode == ICON_DATA_TYPE_SELECT && resultCode == -1) {
            //选择字典的数据
            String keyid = data.getStringExtra("keyid");
            String value = data.getStringExtra("value");
            String itemid = data.getStringExtra("itemid");
            for (int i = 0; i < listParentData.size(); i++) {
                ItemAssist assist = listParentData.get(i);
                if (itemid.equals(assist.getItemid())) {
                    if (keyid != null && !keyid.equals(assist.getKeyid())) {
                        assist.setItemNameValue(value);
                        assist.setKeyid(keyid);
                        clearSonDictionary(assist);
                    }
                    indexed = assist.getIndexed() != null && assist.getIndexed();
                    form_associative_index_id = assist.getForm_associative_index_id();
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // Runs after every result, including a cancelled one; only a matching indexed row can lead
        // to a lookup request.
        saveDataTodrafts(indexed, form_associative_index_id);
    }

    /**
     * Builds a vlookup query from the non-default, manually entered rows that are indexed and
     * share form_associative_index_id with the edited row. It joins itemid=value pairs with "&&",
     * using keyid for type 6. Example: a type 6 row a with key k1 and a text row b holding "x"
     * give "a=k1&&b=x". A blank row in that index returns early, so the lookup only fires once
     * every key is filled.
     */
    private void saveDataTodrafts(boolean indexed, String form_associative_index_id) {
        String dara = null;
        int vlookup = 0;
        for (int k = 0; k < listParentData.size(); k++) {

            ItemAssist assist = listParentData.get(k);
            Integer dataType = assist.getData_type();
            // Default-group rows are never part of a lookup, and rows not entered by hand match
            // neither branch.
            if (assist.getIs_default() && assist.getData_source() == 0) {//不能重复的组,为默认且人工录入的组
                continue;
            } else if (!assist.getIs_default() && assist.getData_source() == 0) {//不能重复的组，为非默认且人工录入的组
                if (6 == dataType) {
                    if (assist.getIndexed() != null && assist.getIndexed() && form_associative_index_id != null && form_associative_index_id.equals(assist.getForm_associative_index_id())) {
                        vlookup = 1;
                        if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                            if (dara == null) {
                                dara = assist.getItemid() + "=" + assist.getKeyid();
                            }else {
                                dara = dara + "&&" + assist.getItemid() + "=" + assist.getKeyid();
                            }
                        }else {
                            return;
                        }
                    }
                } else if (8 == dataType) {// 获取地图值
                    if (assist.getIndexed() != null && assist.getIndexed() && form_associative_index_id != null && form_associative_index_id.equals(assist.getForm_associative_index_id())) {
                        vlookup = 1;
                        if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                            if (dara == null) {
                                dara = assist.getItemid() + "=" + assist.getItemNameValue();
                            }else {
                                dara = dara + "&&" + assist.getItemid() + "=" + assist.getItemNameValue();
                            }
                        }else {
                            return;
                        }
                    }
                } else {
                    if (assist.getIndexed() != null && assist.getIndexed() && form_associative_index_id != null && form_associative_index_id.equals(assist.getForm_associative_index_id())) {
                        vlookup = 1;
                        if (StringUtils.isNotBlank(assist.getItemNameValue())) {
                            if (dara == null) {
                                dara = assist.getItemid() + "=" + assist.getItemNameValue();
                            } else {
                                dara = dara + "&&" + assist.getItemid() + "=" + assist.getItemNameValue();
                            }
                        }else {
                            return;
                        }
                    }
                }
            }
        }
        // Requires that the edited row itself was indexed and that at least one pair was built.
        if (indexed && vlookup!=0 && dara!=null) {
            vlookupData(dara);
        }
    }

    /**
     * Posts the pairs to FORM_VLOOKUP. The reply object is parsed as a JSON array of objects with
     * item_id, value and show. Each non-blank item_id updates the first main-list row with that
     * itemid: type 6 rows take show as text and value as keyid and clear their dependent rows,
     * while other rows take value. Copy rows in mapChildData are not updated.
     */
    private void vlookupData(String dara) {
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                if (result != null) {
                    if (result.getStatus()) {
                        if (result.getObj() != null) {
                            JSONArray jsonArray = JSONArray.parseArray(result.getObj().toString());
                            for (Object element : jsonArray) {
                                JSONObject object = (JSONObject) element;
                                String item_id = object.getString("item_id");
                                if(StringUtils.isBlank(item_id)){
                                    continue;
                                }
                                String value = object.getString("value");
                                for (ItemAssist assist : listParentData) {
                                    if (item_id.equals(assist.getItemid())) {
                                        if (6 == assist.getData_type()){
                                            String show = object.getString("show");
                                            assist.setItemNameValue(show);
                                            assist.setKeyid(value);
                                            clearSonDictionary(assist);
                                        }else {
                                            assist.setItemNameValue(value);
                                        }
                                        // Only the first row with the matching itemid is updated.
                                        break;
                                    }
                                }
                            }
                            newAddFormDataAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed status shows the server's message. A null result is reported as
                        // a network problem.
                        Myutils.toshow(NewFormDataDetailEditActivity.this, result.getMsg());
                    }
                } else {
                    Myutils.toshow(NewFormDataDetailEditActivity.this, "您网络不好");
                }
            }
        }, null);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", UrlList.FORM_VLOOKUP);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("form_id", form_id);
        map.put("data", dara);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
    }

    /**
     * Clears the value and keyid of each main-list row in the same group whose parent_itemid is
     * this row's itemid, and only when this row is type 6. Only direct children are cleared; their
     * own children keep their values.
     */
    private void clearSonDictionary(ItemAssist assist) {
        String group_id = assist.getGroupId();
        boolean b;
        for (int i = 0; i < listParentData.size(); i++) {
            ItemAssist assist1 = listParentData.get(i);
            b = (group_id == null ? assist1.getGroupId() == null : group_id.equals(assist1.getGroupId()));
            if (b && 6 == assist.getData_type()) {
                String itemid = assist.getItemid();
                if (assist1.getParent_itemid() != null && itemid.equals(assist1.getParent_itemid())) {
                    assist1.setItemNameValue(null);
                    assist1.setKeyid(null);
                }
            }
        }

    }

    /**
     * A non-blank code from the layout reply is shown as the title; otherwise the title view is
     * hidden.
     */
    private void setTitleVisibility(String code) {
        if (StringUtils.isNotBlank(code)) {
            tv_title.setText(code);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the form layout for form_id. On success it shows the result code through
     * setTitleVisibility and parses the object into FormLayout entries for initDataStructure. A
     * null object or a failure shows a toast, and the list stays empty.
     */
    @SuppressLint("NewApi")
    private void getFormStructureData(int limit) {
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                if (result != null) {
                    if (result.getStatus()) {
                        setTitleVisibility(result.getCode());
                        if (result.getObj() != null) {
                            List<FormLayout> list = JSON.parseArray(result.getObj().toString(), FormLayout.class);
                            initDataStructure(list);
                        } else {
                            Myutils.toshow(NewFormDataDetailEditActivity.this, "没有找到数据");
                        }
                    } else {
                        Myutils.toshow(NewFormDataDetailEditActivity.this, "您网络不好");
                    }
                } else {
                    Myutils.toshow(NewFormDataDetailEditActivity.this, "您网络不好");
                }
            }
        }, null);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", UrlList.url_add_store_list);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("form_id", form_id);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
    }

    /**
     * 把数据分类 添加的数据和结构放在~listParentData，获取从添加边界传递的数据
     */
    private void initDataStructure(List<FormLayout> layouts) {
        // When the caller already passed the record's details as JSON, they are parsed directly.
        // Otherwise they are fetched by form_data_id. Both paths end in the two-argument
        // initDataStructure.
        String add_store_list_info_details = getIntent().getStringExtra("add_store_list_info_details");
        if(StringUtils.isBlank(add_store_list_info_details)) {
            JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, false, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket result) {
                    if (result != null && result.getStatus()) {
                        List<FormDetailsData> formDetailsData = JSON.parseArray(result.getObj(), FormDetailsData.class);
                        initDataStructure(layouts, formDetailsData);
                    } else {
                        // With a null result there is no server message, so a fixed text is shown.
                        ToastUtils.showToast(NewFormDataDetailEditActivity.this, result != null ? result.getMsg() : "报错了");
                    }
                }
            }, null);
            HashMap<String, String> map = new HashMap<>();
            map.put("method", UrlList.url_get_form_details_data);
            map.put("user_id", appContext.getUser_id());
            map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
            map.put("id", form_data_id);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
        }else {
            List<FormDetailsData> formDetailsData = JSON.parseArray(add_store_list_info_details, FormDetailsData.class);
            initDataStructure(layouts, formDetailsData);
        }
    }

    /**
     * Rebuilds listParentData by appending each layout's rows in order, tagging each row with
     * is_default, its group id and its group size, and filling values from the first details
     * record whose id equals the layout id. If further records share the default layout's id, each
     * one becomes a copy: a placeholder row is appended to the default layout, and a set of copied
     * rows goes into mapChildData.
     */
    private void initDataStructure(List<FormLayout> layouts, List<FormDetailsData> detailsDataList) {
        listParentData.clear();
        //动态刷新加标记
        bottomLinePosition.clear();
        groupDataIsCopy.clear();
        FormLayout formLayout = null;
        for (int i = 0; i < layouts.size(); i++) {
            FormLayout formLayout1 = layouts.get(i);
            String id = formLayout1.getId();
            FormDetailsData formDetailsData = null;
            for (FormDetailsData formDetailsData1 : detailsDataList) {
                // Only the first record with this id fills the main rows; later records with the
                // default layout's id are handled in the copy section below.
                if (id.equals(formDetailsData1.getId())) {
                    formDetailsData = formDetailsData1;
                    break;
                }
            }
            boolean is_default = formLayout1.getIs_default();
            // If several layouts are default, the last one in the list is the one used for copies.
            if (is_default) {
                formLayout = formLayout1;
            }
            List<ItemAssist> dataList = formLayout1.getDataList();
            for (int j = 0; j < dataList.size(); j++) {
                ItemAssist assist = dataList.get(j);
                assist.setIs_default(is_default);
                assist.setGroupId(id);
                assist.setGroupCounts(dataList.size());
                if (formDetailsData != null) {
                    List<FormItemDetailsData> dataList1 = formDetailsData.getDataList();
                    if (dataList1 != null) {
                        for (FormItemDetailsData data : dataList1) {
                            if (assist.getItemid().equals(data.getItemid())) {
                                assist.setItemNameValue(data.getData_value1());
                                if (assist.getData_type() == 6) {//可以互相转换值和值转换的意思都是修改界面显示的值
                                    // Type 6 rows show data_value1 and keep data_value as the key
                                    // submitted later.
                                    assist.setKeyid(data.getData_value());
                                } else if (assist.getData_type() == 8) {//这里只是为了显示地址名称
                                    // Example: "116.3,39.9,Main St, Room 2" splits into at least 3
                                    // parts, and the substring starts at 5+4+2 = 11, giving "Main
                                    // St, Room 2" and the position "116.3,39.9". Commas inside the
                                    // address survive because a substring is taken rather than the
                                    // parts being joined. With fewer than 3 parts, the whole
                                    // string becomes the position and the value keeps the raw
                                    // string.
                                    if (data.getData_value1() != null) {
                                        String[] split = data.getData_value1().split(",");
                                        if (split.length >= 3) {
                                            String string = data.getData_value1().substring(split[0].length() + split[1].length() + 2);
                                            assist.setItemNameValue(string);
                                            assist.setAddresspostion(split[0] + "," + split[1]);
                                        } else {
                                            assist.setAddresspostion(data.getData_value1());
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            //动态刷新加标记
            if (i == 0) {
                int size = formLayout1.getDataList().size() - 1;
                bottomLinePosition.add(size);
                groupDataIsCopy.add(is_default);
            } else {
                // Adds this layout's size to the previous end index. Layouts of 3, 2 and 4 rows
                // give 2, 4 and 8.
                int size = bottomLinePosition.get(i - 1) + formLayout1.getDataList().size();
                bottomLinePosition.add(size);
                groupDataIsCopy.add(is_default);
            }
            // The list holds the layout's own row objects. Edits made through the adapter
            // therefore also change the layouts, and setAdapterData relies on this when it
            // rebuilds the list.
            listParentData.addAll(formLayout1.getDataList());
        }
        //判断是否有复制项
        if (formLayout != null) {
            List<FormDetailsData> list = new ArrayList<>();
            for (FormDetailsData formDetailsData : detailsDataList) {
                if (formLayout.getId().equals(formDetailsData.getId())) {
                    list.add(formDetailsData);
                }
            }
            // The first matching record already filled the main rows, so only the remaining ones
            // become copies.
            if (list.size() > 0) {
                //默认的为true不需要
                list.remove(0);
            }
            if (list.size() > 0) {
                String layoutId = formLayout.getId();
                List<ItemAssist> dataList = formLayout.getDataList();
                // The snapshot is taken before any placeholder is appended in this loop. Rows
                // already marked as copy placeholders are also skipped below.
                List<ItemAssist> dataListClones = new ArrayList<>(dataList);
                for (int k = 0; k < list.size(); k++) {
                    // Placeholder numbering follows the last row of the default layout. The first
                    // time, a real row with a null count gives 1, "复制当前选项组1"; the next time, the
                    // last row is that placeholder, which gives 2.
                    int lastPosition = dataList.size() - 1;
                    ItemAssist assist = dataList.get(lastPosition);
                    ItemAssist assistClone = new ItemAssist();
                    if (assist.getCopygroupcounts() == null) {
                        assistClone.setCopygroupcounts(1);
                    } else {
                        assistClone.setCopygroupcounts(assist.getCopygroupcounts() + 1);
                    }
                    assistClone.setItemName("复制当前选项组" + assistClone.getCopygroupcounts());
                    assistClone.setData_source(assist.getData_source());
                    //数据截取的key值
                    String itemId = UUID.randomUUID().toString();
                    // The same random itemid keys this copy's rows in mapChildData, which is how
                    // the submit and the copy results find them.
                    assistClone.setItemid(itemId);
                    //添加复制数据的标记
                    assistClone.setIscopygroupitem(true);
                    dataList.add(assistClone);
                    List<ItemAssist> copyList = new ArrayList<>();
                    for (int k2 = 0; k2 < dataListClones.size(); k2++) {
                        ItemAssist assist1 = dataListClones.get(k2);
                        // The fastjson round trip builds new row objects, so values written into a
                        // copy do not reach the main rows or other copies.
                        String json2 = JSON.toJSONString(assist1);
                        ItemAssist assistClone2 = JSON.parseObject(json2, ItemAssist.class);
                        if (assistClone2.getIscopygroupitem() != null && assistClone2.getIscopygroupitem()) {
                            continue;
                        }
                        List<FormItemDetailsData> dataList1 = list.get(k).getDataList();
                        if (dataList1 != null) {
                            for (FormItemDetailsData data : dataList1) {
                                if (assistClone2.getItemid().equals(data.getItemid())) {
                                    assistClone2.setItemNameValue(data.getData_value1());
                                    if (assistClone2.getData_type() == 6) {//可以互相转换值和值转换的意思都是修改界面显示的值
                                        assistClone2.setKeyid(data.getData_value());
                                    } else if (assistClone2.getData_type() == 8) {//这里只是为了显示地址名称
                                        // As in the main rows, the stored value is cut into the
                                        // position and the address.
                                        if (data.getData_value1() != null) {
                                            String[] split = data.getData_value1().split(",");
                                            if (split.length >= 3) {
                                                assistClone2.setItemNameValue(data.getData_value1().substring(split[0].length() + split[1].length() + 2));
                                                assistClone2.setAddresspostion(split[0] + "," + split[1]);
                                            } else {
                                                assistClone2.setAddresspostion(data.getData_value1());
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        //markingcopygroup 为复制的组的标记
                        //定义标记复制选项组
                        String markingcopygroup = UUID.randomUUID().toString();
                        assistClone2.setMarkingcopygroup(markingcopygroup);
                        //把复制对象添加到列表数据Key值是自定义的
                        copyList.add(assistClone2);
                    }
                    mapChildData.put(itemId, copyList);

                    // Rebuilds the flat list on each pass, so the newly appended placeholder
                    // appears at the end of the default layout's rows.
                    setAdapterData(layouts);
                }
            } else {
                // 重新设置数据
                newAddFormDataAdapter.notifyDataSetChanged();
                // With no copies, the rows filled above only need a redraw.
                if (listLayouts.size() == 0) {
                    listLayouts.addAll(layouts);
                }
            }
        } else {
            // 重新设置数据
            newAddFormDataAdapter.notifyDataSetChanged();
            if (listLayouts.size() == 0) {
                listLayouts.addAll(layouts);
            }

        }

    }

    /**
     * Rebuilds listParentData and both position lists from the layouts without touching values,
     * since the rows are the same objects filled earlier. Appended placeholders are now included
     * and counted in their group's size.
     */
    private void setAdapterData(List<FormLayout> layouts) {
        listParentData.clear();
        //动态刷新加标记
        bottomLinePosition.clear();
        groupDataIsCopy.clear();
        for (int i = 0; i < layouts.size(); i++) {
            FormLayout formLayout = layouts.get(i);
            boolean is_default = formLayout.getIs_default();
            String id = formLayout.getId();
            List<ItemAssist> dataList = formLayout.getDataList();
            for (int j = 0; j < dataList.size(); j++) {
                ItemAssist assist = dataList.get(j);
                assist.setIs_default(is_default);
                assist.setGroupId(id);
                assist.setGroupCounts(dataList.size());
            }
            //动态刷新加标记
            if (i == 0) {
                int size = formLayout.getDataList().size() - 1;
                bottomLinePosition.add(size);
                groupDataIsCopy.add(is_default);
            } else {
                int size = bottomLinePosition.get(i - 1) + formLayout.getDataList().size();
                bottomLinePosition.add(size);
                groupDataIsCopy.add(is_default);
            }
            listParentData.addAll(formLayout.getDataList());
            // 重新设置数据
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        if (listLayouts.size() == 0) {
            listLayouts.addAll(layouts);
        }
    }

    //发送数据到服务器
    @SuppressLint("NewApi")
    private void sendDataToService(String dataKey, String dara2Key, String uuid, SendFormOffLine sendFormOffLine) {
        //提交数据到服务器
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, false, new ExcuteJSONObjectUpdate() {
            // On success both lists are emptied, this screen is finished through AppManager only
            // if it is the current activity, and then, if AppManager reports FormDataListActivity
            // as current, its unUpLoadFormData is called.
            @Override
            public void excute(ResultPacket result) {
                if (result != null) {
                    if (result.getStatus()) {
                        listParentData.clear();
                        mapChildData.clear();
                        AppManager appManager1 = AppManager.getAppManager();
                        if (appManager1.currentActivity() instanceof NewFormDataDetailEditActivity) {
                            appManager1.finishActivity(NewFormDataDetailEditActivity.class);
                        }
                        if (appManager1.currentActivity() instanceof FormDataListActivity){
                            ((FormDataListActivity)appManager1.currentActivity()).unUpLoadFormData();
                        }
                    } else {
                        // A "local_error" code or a null result is handled like a lost connection:
                        // the record is saved with status 0 and the screen closes. Any other
                        // failure enables the button again and shows the server's message, so the
                        // user can correct the input and retry.
                        if ("local_error".equals(result.getCode())){
                            sendFormOffLine.setStatus(0);
                            DbDao.saveFormOffLine(NewFormDataDetailEditActivity.this, sendFormOffLine);
                            Myutils.toshow(NewFormDataDetailEditActivity.this, "添加失败，请检查网络");
                            NewFormDataDetailEditActivity.this.finish();
                        }else{
                            iv_sure_add_store_list.setEnabled(true);
                            Myutils.toshow(NewFormDataDetailEditActivity.this, result.getMsg());
                        }
                    }
                } else {
                    sendFormOffLine.setStatus(0);
                    DbDao.saveFormOffLine(NewFormDataDetailEditActivity.this, sendFormOffLine);
                    Myutils.toshow(NewFormDataDetailEditActivity.this, "添加失败，请检查网络！！！");
                    NewFormDataDetailEditActivity.this.finish();
                }
            }
        });
        // identification carries the same uuid as the outbox record's id, resend is always "false"
        // here, and data2 is sent only when it is not blank.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", UrlList.url_add_form_data_to_service);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("form_id", form_id);
        map.put("data", dataKey);
        if (StringUtils.isNotBlank(dara2Key)) {
            map.put("data2", dara2Key);
        }
        map.put("identification", uuid);
        map.put("resend", "false");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
    }

    /**
     * Both overrides only call super; nothing from listParentData or mapChildData is written to
     * the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
