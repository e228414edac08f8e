/*
 * Loads a form's layout from the server, shows every item in one RecyclerView, and lets the user
 * fill each item through pickers or helper activities before submitting the values. The flow is
 * onCreate, initView, initData, then listFormItem, whose response goes to loadDataFromrafts to
 * build listParentData and restore a draft or a saved offline record. Item clicks start helper
 * activities; their results land in onActivityResult, which updates items, saves a draft through
 * saveDataTodrafts and may start a vlookup request. The submit button validates the items, builds
 * the data and data2 JSON and a SendFormOffLine record, then stores that record offline or sends
 * it through sendDataToService. listParentData is shared with the adapter, so each change to it is
 * followed by notifyDataSetChanged.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.NewAddFormDataAdapter;
import com.android.allin.bean.FormLayout;
import com.android.allin.bean.ItemAssist;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SendFormOffLine;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class NewFormDataAddActivity extends ProgressActivity {

    private static final String TAG = "NewFormDataAddActivity";

    /**
     * Property keys for the draft: the form id, the item-id-to-value JSON, and the
     * item-id-to-display-text JSON. saveDataTodrafts writes them, loadDataFromrafts reads them,
     * and a successful or offline submit passes them to removePropertyWithLoginId.
     */
    private static final String FORM_DATA_ADD_ID = "form_data_add_id";
    private static final String FORM_DATA_ADD_DATA = "form_data_add_data";
    private static final String FORM_DATA_ADD_DATA_NAME = "form_data_add_data_name";

    /**
     * Request codes that onActivityResult uses to route results: plain input, dictionary select,
     * map and image, each started by mItemClickListener.
     */
    public static Integer ICON_DATA_TYPE = 19881;
    public static Integer ICON_DATA_TYPE_SELECT = 19660;
    public static Integer ICON_DATA_TYPE_MAP = 366;
    public static Integer ICON_DATA_TYPE_IMG = 10;

    /**
     * Request codes for the copy-group variants; their results update items in mapChildData that
     * match the returned markingcopygroup value, not listParentData.
     */
    public static Integer ICON_DATA_TYPE_COPYGROUP = 163;
    public static Integer ICON_DATA_TYPE_SELECT_COPYGROUP = 435;
    public static Integer ICON_DATA_TYPE_MAP_COPYGROUP = 148;
    public static Integer ICON_DATA_TYPE_IMG_COPYGROUP = 149;

    /**
     * Form id and display name come from the launching intent extras "id" and "name", and are
     * handed back in the result intent when the activity finishes after a submit.
     */
    private String form_id;
    private String name;

    /**
     * Lists of items kept apart from listParentData; on submit each list becomes one extra map in
     * data2, and the copy-group results search these lists by markingcopygroup.
     */
    private Map<String, List<ItemAssist>> mapChildData = new HashMap<>();
    /**
     * Holds, for each group, the index in listParentData of that group's last item. Group sizes 3
     * and 2 give [2, 4].
     */
    private List<Integer> bottomLinePosition = new ArrayList<>();//底部线显示的位置
    /**
     * Holds one entry per loaded group, in group order, equal to that group's is_default flag.
     */
    private List<Boolean> groupDataIsCopy = new ArrayList<>();//各组是否可复制
    /**
     * Flattened items of all groups in layout order; the adapter is built on this same list, so it
     * must be changed in place and never replaced.
     */
    private List<ItemAssist> listParentData = new ArrayList<>();

    /**
     * Rebuilt on every submit: data maps item id to value for non-default items, data2 holds one
     * map per default group plus one per mapChildData list.
     */
    private Map<String, String> data = new HashMap<>();
    private List<Map<String, String>> data2 = new ArrayList<>();
    /**
     * Outcome of the last submit validation. It is set true when a value is accepted and false
     * when a required item is empty, and it decides whether a record is built.
     */
    private Boolean isSend = false;
    /**
     * Created on first use and reused afterwards; only the result handler is swapped per click.
     */
    private CustomDatePicker datePicker;
    private CustomDatePicker timePicker;
    /**
     * Filled once with the first layout list loaded, so later loads leave it as it is.
     */
    private List<FormLayout> listLayouts = new ArrayList<>();


    private LinearLayout mLlPicker;
    private RecyclerView mRvRecycleview;
    private NewAddFormDataAdapter newAddFormDataAdapter;

    private TextView tv_title;
    private TextView tv_add_store_list;
    private ShadowContainer iv_sure_add_store_list;

    /**
     * Handles every item row click: it picks the item bound to the row and chooses an editor by
     * data_type. Only items with data_source 0 can be edited.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // A click on the RelativeLayout row carries the item as its tag; for any other clicked
            // view the item is read from its rl_itemview child.
            final ItemAssist itemAssist;
            if (v instanceof RelativeLayout) {
                itemAssist = (ItemAssist) v.getTag();
            } else {
                itemAssist = (ItemAssist) v.findViewById(R.id.rl_itemview).getTag();
            }
            // A row with no bound item does nothing.
            if (itemAssist == null) {
                return;
            } else if (itemAssist.getData_source() != null && itemAssist.getData_source() == 0) {//填写
                // These cases are tested before the editor dispatch, so types 12 and 13, and
                // vlookup items whose edit authority matches VLOOKUP_NOT_EDIT_AUTHORITY, only show
                // a toast and open no editor.
                if (12 == itemAssist.getData_type()) {
                    ToastUtils.showTopPicToast(NewFormDataAddActivity.this, "附件只支持PC端添加", 0);
                } else if (13 == itemAssist.getData_type()) {
                    ToastUtils.showTopPicToast(NewFormDataAddActivity.this, "系统自动分配", 0);
                } else if (itemAssist.isVlookup() && ItemAssist.VLOOKUP_NOT_EDIT_AUTHORITY.equals(itemAssist.getEdit_authority())) {
                    ToastUtils.showTopPicToast(NewFormDataAddActivity.this, "管理员设置vlookup不能人工编辑", 0);
                } else if (4 == itemAssist.getData_type()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String now = sdf.format(new Date());
                    // The picker is built once; the item captured by this handler is the one
                    // clicked when it was built.
                    if (datePicker == null) {
                        datePicker = new CustomDatePicker(NewFormDataAddActivity.this, new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                itemAssist.setItemNameValue(time);
                                newAddFormDataAdapter.notifyDataSetChanged();
                            }
                        });
                        datePicker.showSpecificTime(false);
                        datePicker.setIsLoop(true);
                    } else {
                        // On later clicks the handler is replaced so the picked date goes to the
                        // item clicked now, not to the one that created the picker.
                        datePicker.setHandler(new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                itemAssist.setItemNameValue(time);
                                newAddFormDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    datePicker.show(now);
                } else if (5 == itemAssist.getData_type()) {
                    // Type 5 items with time_authority 1 take their value from the server instead
                    // of a picker: the returned string is written into the item, a null object
                    // gives a "no data" toast, and a failed or missing packet gives a network
                    // toast.
                    if (itemAssist.getTime_authority() != null && itemAssist.getTime_authority() == 1) {
                        JSONObjectAsyncTasker taskersubmit = new JSONObjectAsyncTasker(NewFormDataAddActivity.this, true, new ExcuteJSONObjectUpdate() {
                            @Override
                            public void excute(ResultPacket resultPacket) {
                                if (resultPacket != null && resultPacket.getStatus()) {
                                    Object res = resultPacket.getObj();
                                    if (res != null) {
                                        itemAssist.setItemNameValue((String) res);
                                        newAddFormDataAdapter.notifyDataSetChanged();
                                    } else {
                                        Myutils.toshow(NewFormDataAddActivity.this, "没有找到数据");
                                    }
                                } else {
                                    Myutils.toshow(NewFormDataAddActivity.this, "您网络不好");
                                }
                            }
                        }, null);

                        // Request parameters: the method name plus the user and switchboard
                        // identity from appContext.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("method", UrlList.url_date_local);
                        params.put("user_id", appContext.getUser_id());
                        params.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
                        taskersubmit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        // Any other time_authority opens the shared date-and-time picker, starting
                        // at the current minute in yyyy-MM-dd HH:mm form.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String now = sdf.format(new Date());
                        if (timePicker == null) {
                            timePicker = new CustomDatePicker(NewFormDataAddActivity.this, new CustomDatePicker.ResultHandler() {
                                @Override
                                public void handle(String time) {
                                    itemAssist.setItemNameValue(time);
                                    newAddFormDataAdapter.notifyDataSetChanged();
                                }
                            });
                            timePicker.showSpecificTime(true);
                            timePicker.setIsLoop(true);
                        } else {
                            timePicker.setHandler(new CustomDatePicker.ResultHandler() {
                                @Override
                                public void handle(String time) {
                                    itemAssist.setItemNameValue(time);
                                    newAddFormDataAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        timePicker.show(now);
                    }

                } else if (6 == itemAssist.getData_type()) {
                    // Type 6 is a dictionary select. For a cascading item, the parent item's
                    // chosen keyid is looked up so the picker can be limited to the parent's
                    // choice.
                    String parentKeyiD = null;
                    String groupId = itemAssist.getGroupId();
                    if (itemAssist.getParent_itemid() != null) {
                        for (int i = 0; i < listParentData.size(); i++) {
                            ItemAssist parentdata = listParentData.get(i);
                            // Parent and child must share a group id, where two null ids count as
                            // the same group, so copies of one layout in other groups are not
                            // matched.
                            boolean inTheSameGroup = (groupId == null) ? (parentdata.getGroupId() == null) : groupId.equals(parentdata.getGroupId());
                            if (!inTheSameGroup) {
                                continue;
                            }
                            if (6 == itemAssist.getData_type() && parentdata.getItemid() != null
                                    && itemAssist.getParent_itemid().equals(parentdata.getItemid())) {
                                parentKeyiD = parentdata.getKeyid();
                                break;
                            }
                        }
                    }

                    // When no parent is found, or its keyid is null, pdictionary_value is left out
                    // and the picker gets no filter.
                    Intent intent = new Intent(NewFormDataAddActivity.this, FormItemDictionaryActivity.class);
                    intent.putExtra("itemid", itemAssist.getItemid());
                    intent.putExtra("form_id", form_id);
                    intent.putExtra("form_item_name", itemAssist.getItemName());
                    if (parentKeyiD != null) {
                        intent.putExtra("pdictionary_value", parentKeyiD);
                    }
                    // The result comes back in onActivityResult with keyid, value and itemid.
                    startActivityForResult(intent, ICON_DATA_TYPE_SELECT);
                } else if (8 == itemAssist.getData_type()) {
                    // Type 8 opens the map picker; it returns address, longitude, latitude and
                    // itemid.
                    Intent intent = new Intent(NewFormDataAddActivity.this, FormItemMapActivity.class);
                    intent.putExtra("itemid", itemAssist.getItemid());
                    startActivityForResult(intent, ICON_DATA_TYPE_MAP);
                } else if (10 == itemAssist.getData_type()) {
                    // Type 10 opens the image activity with the item's picture_authority; it
                    // returns url and item_id.
                    Intent intent = new Intent(NewFormDataAddActivity.this, FormItemImgActivity.class);
                    intent.putExtra("form_id", form_id);
                    intent.putExtra("form_item_name", itemAssist.getItemName());
                    intent.putExtra("form_item_id", itemAssist.getItemid());
                    intent.putExtra("picture_authority", itemAssist.getPicture_authority());
                    startActivityForResult(intent, ICON_DATA_TYPE_IMG);
                } else {
                    // Every other editable type opens the generic input screen, seeded with the
                    // current value, which returns value and itemid.
                    Intent intent = new Intent(NewFormDataAddActivity.this, FormItemInputActivity.class);
                    intent.putExtra("data_type", itemAssist.getData_type());
                    intent.putExtra("itemname", itemAssist.getItemName());
                    intent.putExtra("itemid", itemAssist.getItemid());
                    intent.putExtra("value", itemAssist.getItemNameValue());
                    startActivityForResult(intent, ICON_DATA_TYPE);
                }
            } else {
                // Items whose data_source is null or not 0 cannot be edited.
                Myutils.toshow(NewFormDataAddActivity.this, "此条不能录入");
            }
        }
    };
    /**
     * Id of the offline record this screen was opened from, or null. A submit deletes that record
     * first, and a rejected send saves it again under a new id.
     */
    private String sendformofflineId = null;

    /**
     * setContentView runs before super.onCreate, and initView must run before initData, because
     * initData writes into tv_add_store_list, which initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newadd_store_list);
        AppUtils.setTitle(this);
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    /**
     * Looks up the views, binds the adapter to listParentData with the shared click listener, and
     * wires the back, picker-overlay and submit buttons.
     */
    public void initView() {
        ImageView returnBt = (ImageView) findViewById(R.id.main_bt_goback);
        returnBt.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View arg0) {
                        finish();
                    }
                });

        mRvRecycleview = (RecyclerView) findViewById(R.id.rv_recycleview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvRecycleview.setLayoutManager(layoutManager);
        // The adapter gets the same list object that loadDataFromrafts and onActivityResult
        // change, so notifyDataSetChanged is enough to refresh it.
        newAddFormDataAdapter = new NewAddFormDataAdapter(this, listParentData, mItemClickListener);
        mRvRecycleview.setAdapter(newAddFormDataAdapter);

        // Tapping the picker overlay only hides it again.
        mLlPicker = (LinearLayout) findViewById(R.id.ll_picker);
        mLlPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlPicker.setVisibility(View.GONE);
            }
        });

        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setSelected(true);//设置跑马灯效果
        tv_add_store_list = (TextView) this.findViewById(R.id.tv_add_store_list);
        iv_sure_add_store_list = (ShadowContainer) this.findViewById(R.id.iv_sure_add_store_list);
        // Submit: it validates all items, builds data, data2 and a SendFormOffLine record, then
        // saves it offline or sends it.
        iv_sure_add_store_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while the submit runs; it is enabled again only on a
                // validation failure or on a server rejection in sendDataToService.
                iv_sure_add_store_list.setEnabled(false);
                data.clear();
                data2.clear();
                // Tracks the group currently being collected. Consecutive default items that share
                // a group id go into one dataCopygroup map, and a change of id pushes the finished
                // map into data2.
                String groupdataId = null;
                Map<String, String> dataCopygroup = null;
                for (int i = 0; i < listParentData.size(); i++) {
                    ItemAssist itemAssist = listParentData.get(i);
                    Integer dataType = itemAssist.getData_type();

                    // Default (is_default) fillable items are grouped into data2; non-default
                    // fillable items go flat into data.
                    if (itemAssist.getIs_default() && itemAssist.getData_source() == 0) {
                        // With groups A(a1, a2) and B(b1): a1 starts a map, a2 joins it, and b1
                        // pushes {a1, a2} and starts a new map. The last map is added after the
                        // loop.
                        if (StringUtils.isBlank(groupdataId)) {
                            groupdataId = itemAssist.getGroupId();
                            dataCopygroup = new HashMap<String, String>();
                        } else if (!groupdataId.equals(itemAssist.getGroupId())) {
                            groupdataId = itemAssist.getGroupId();
                            data2.add(dataCopygroup);
                            dataCopygroup = new HashMap<String, String>();
                        }

                        // Items flagged as copy-group items still start or switch the group map,
                        // but their values are not collected here.
                        if (itemAssist.getIscopygroupitem() == null || !itemAssist.getIscopygroupitem()) {
                            if (6 == dataType) {
                                if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                    dataCopygroup.put(itemAssist.getItemid(), itemAssist.getKeyid());
                                    isSend = true;
                                } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                    Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                    isSend = false;
                                    // The first empty required item shows its name in a toast and
                                    // stops the loop; later items are not checked and isSend stays
                                    // false.
                                    break;
                                }
                            } else if (8 == dataType) {
                                if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                    // A map item is sent as its stored "longitude,latitude"
                                    // followed by a comma and the address, for example
                                    // "116.4,39.9,Some Road".
                                    dataCopygroup.put(itemAssist.getItemid(), itemAssist.getAddresspostion() + "," + itemAssist.getItemNameValue());
                                    isSend = true;
                                } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                    Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                    isSend = false;
                                    break;
                                }
                            } else {
                                if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                    dataCopygroup.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
                                    isSend = true;
                                } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                    Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                    isSend = false;
                                    break;
                                }
                            }
                        }
                    } else if (!itemAssist.getIs_default() && itemAssist.getData_source() == 0) {
                        if (6 == dataType) {
                            if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                data.put(itemAssist.getItemid(), itemAssist.getKeyid());
                                isSend = true;
                            } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                isSend = false;
                                break;
                            }
                        } else if (8 == dataType) {
                            if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                data.put(itemAssist.getItemid(), itemAssist.getAddresspostion() + "," + itemAssist.getItemNameValue());
                                isSend = true;
                            } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                isSend = false;
                                break;
                            }
                        } else {
                            if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                data.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
                                isSend = true;
                            } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                isSend = false;
                                break;
                            }
                        }
                    }
                }

                // Each mapChildData list is checked only when the main items passed, and each list
                // is turned into one map in data2.
                if (isSend) {
                    // The label lets an empty required child item leave both loops at once.
                    out:
                    for (String key : mapChildData.keySet()) {
                        List<ItemAssist> list = mapChildData.get(key);
                        Map<String, String> map = new HashMap<>();
                        for (int i = 0; i < list.size(); i++) {
                            ItemAssist itemAssist = list.get(i);
                            Integer dataType = itemAssist.getData_type();
                            if (itemAssist.getData_source() == 0) {
                                if (6 == dataType) {
                                    if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                        map.put(itemAssist.getItemid(), itemAssist.getKeyid());
                                        isSend = true;
                                    } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                        Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                        isSend = false;
                                        break out;
                                    }
                                } else if (8 == dataType) {
                                    if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                        map.put(itemAssist.getItemid(), itemAssist.getAddresspostion() + "," + itemAssist.getItemNameValue());
                                        isSend = true;
                                    } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                        Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                        isSend = false;
                                        break out;
                                    }
                                } else {
                                    if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                                        map.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
                                        isSend = true;
                                    } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                                        Myutils.toshow(NewFormDataAddActivity.this, itemAssist.getItemName() + "值不能为空");
                                        isSend = false;
                                        break out;
                                    }
                                }
                            }
                        }
                        // A list's map is added only after the whole list is scanned, so the list
                        // that hit an empty required item adds nothing.
                        data2.add(map);
                    }
                }

                // Appends the last open group map. If no default fillable item exists it is still
                // null, and data2 serializes as "[null]".
                if (data2 == null || data2.size() == 0) {
                    data2.add(dataCopygroup);
                } else {
                    if (!data2.contains(dataCopygroup)) {
                        data2.add(dataCopygroup);
                    }
                }

                String sendData = JSON.toJSONString(data);
                String sendData2 = JSON.toJSONString(data2);
                // "[null]" means no group data was collected; an empty string makes
                // sendDataToService leave out the data2 parameter.
                if (sendData2.equals("[null]")) {
                    sendData2 = "";
                }

                // The record is built even when online, so a failed send can be stored offline
                // without rebuilding it.
                if (isSend) {
                    SendFormOffLine model = new SendFormOffLine();
                    // A fresh random id per submit keeps each stored record separate from the one
                    // it replaces.
                    model.setId(UUID.randomUUID().toString());
                    model.setLogin(appContext.getUser_id());
                    model.setSwitchboard_identity_id(appContext.getSwitchboardIdentityId());
                    model.setData(sendData);
                    model.setData2(sendData2);
                    model.setIsResend(false);
                    // Status starts at 1 and is set to 0 before every offline save in this class.
                    model.setStatus(1);
                    model.setFormId(form_id);
                    // Copies the first seven items into the record's summary slots. Index 0 fills
                    // the first slot and also puts "时间" with the current time into the second
                    // slot; indexes 1 to 6 fill the third to eighth slots, and later items are not
                    // summarized.
                    for (int n = 0; n < listParentData.size(); n++) {
                        ItemAssist itemAssist = listParentData.get(n);
                        if (n == 0) {
                            model.setFormFirstItemKey(itemAssist.getItemName());
                            model.setFormFirstItemValue(itemAssist.getItemNameValue());
                            String time = DateUtils.currentStrTime();
                            model.setFormSecondItemKey("时间");
                            model.setFormSecondItemValue(time);
                        } else if (1 == n) {
                            model.setFormThirdItemKey(itemAssist.getItemName());
                            model.setFormThirdItemValue(itemAssist.getItemNameValue());
                        } else if (2 == n) {
                            model.setFormFourthItemKey(itemAssist.getItemName());
                            model.setFormFourthItemValue(itemAssist.getItemNameValue());
                        } else if (3 == n) {
                            model.setFormFifthItemKey(itemAssist.getItemName());
                            model.setFormFifthItemValue(itemAssist.getItemNameValue());
                        } else if (4 == n) {
                            model.setFormSixthItemKey(itemAssist.getItemName());
                            model.setFormSixthItemValue(itemAssist.getItemNameValue());
                        } else if (5 == n) {
                            model.setFormSeventhItemKey(itemAssist.getItemName());
                            model.setFormSeventhItemValue(itemAssist.getItemNameValue());
                        } else if (6 == n) {
                            model.setFormEighthItemKey(itemAssist.getItemName());
                            model.setFormEighthItemValue(itemAssist.getItemNameValue());
                        }
                    }

                    //如果是从草稿箱打开的记录,先删除原记录
                    if (sendformofflineId != null) {
                        // The record this screen was opened from is deleted before saving or
                        // sending, so at most one copy of it remains; sendDataToService saves it
                        // again if the server rejects it.
                        DbDao.deleteFormOffLineById(NewFormDataAddActivity.this, sendformofflineId);
                    }

                    // A network type of 0 skips the request: the record is stored locally with
                    // status 0 and the screen closes with RESULT_OK, as after a successful send.
                    int netWorkType = appContext.getNetworkType();
                    if (netWorkType == 0) {
                        //没有网络
                        listParentData.clear();
                        mapChildData.clear();
                        model.setStatus(0);
                        // The lists are cleared before saving, so nothing shown remains in memory
                        // once the screen closes.
                        DbDao.saveFormOffLine(NewFormDataAddActivity.this, model);
                        // The three draft keys are passed to removePropertyWithLoginId once the
                        // record is stored.
                        appContext.removePropertyWithLoginId(FORM_DATA_ADD_ID, FORM_DATA_ADD_DATA, FORM_DATA_ADD_DATA_NAME);

                        Intent intent = new Intent();
                        intent.putExtra("id", form_id);
                        intent.putExtra("name", name);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // With a network, the outcome, including any offline fallback, is handled
                        // by the response callback in sendDataToService.
                        sendDataToService(sendData, sendData2, model);
                    }
                } else {
                    // A failed validation enables the button again so the user can correct the
                    // item and retry.
                    iv_sure_add_store_list.setEnabled(true);
                }
            }
        });
    }

    /**
     * A blank title hides the title view instead of showing an empty bar.
     */
    private void setTitleVisibility(String title) {
        if (StringUtils.isNotBlank(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the form id and name from the intent and starts the layout request; everything after
     * that runs in the request callback.
     */
    public void initData() {
        form_id = this.getIntent().getStringExtra("id");
        name = this.getIntent().getStringExtra("name");
        tv_add_store_list.setText(name);

        // The argument is accepted but not used by listFormItem.
        listFormItem(1);
    }

    /**
     * Shows a top toast using the success icon.
     */
    public void showMsgToast(String mas) {
        ToastUtils.showTopPicToast(NewFormDataAddActivity.this, mas, R.mipmap.icon_succuss);
    }

    /**
     * Each result type is checked on its own, and saveDataTodrafts runs afterwards for every
     * request, including cancelled ones, so the draft always matches the current items.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set from the item that was just updated; map and image results leave it false, so only
        // input and select results can start a vlookup.
        boolean inex = false;
        String inexKeyid = null;
        // A copy-group text result writes the value into each mapChildData item that carries the
        // returned marker.
        if (requestCode == ICON_DATA_TYPE_COPYGROUP && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            String markingcopygroup = data.getStringExtra("markingcopygroup");
            for (String key : mapChildData.keySet()) {
                List<ItemAssist> list = mapChildData.get(key);
                for (int i = 0; i < list.size(); i++) {
                    ItemAssist itemAssist = list.get(i);
                    if (markingcopygroup.equals(itemAssist.getMarkingcopygroup())) {
                        itemAssist.setItemNameValue(value);
                        inex = Boolean.TRUE.equals(itemAssist.getIndexed());
                        inexKeyid = itemAssist.getForm_associative_index_id();
                    }
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // For a copy-group select, the first item in each list with the returned marker ends that
        // list's scan; it is updated and its dependents cleared only when the returned keyid
        // equals its current keyid.
        if (requestCode == ICON_DATA_TYPE_SELECT_COPYGROUP && resultCode == RESULT_OK) {
            String keyid = data.getStringExtra("keyid");
            String value = data.getStringExtra("value");
            String markingcopygroup = data.getStringExtra("markingcopygroup");

            for (String key : mapChildData.keySet()) {
                List<ItemAssist> list = mapChildData.get(key);
                for (int i = 0; i < list.size(); i++) {
                    ItemAssist itemAssist = list.get(i);
                    if (markingcopygroup.equals(itemAssist.getMarkingcopygroup())) {
                        if (keyid != null && keyid.equals(itemAssist.getKeyid())) {
                            itemAssist.setItemNameValue(value);
                            itemAssist.setKeyid(keyid);
                            clearSonDictionary(itemAssist);
                            inex = Boolean.TRUE.equals(itemAssist.getIndexed());
                            inexKeyid = itemAssist.getForm_associative_index_id();
                        }
                        break;
                    }
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // A copy-group map result writes the address and the "longitude,latitude" position into
        // each item that carries the marker.
        if (requestCode == ICON_DATA_TYPE_MAP_COPYGROUP && resultCode == RESULT_OK) {
            String address = data.getStringExtra("address");
            Double longitude = data.getDoubleExtra("longitude", 0);
            Double latitude = data.getDoubleExtra("latitude", 0);
            String markingcopygroup = data.getStringExtra("markingcopygroup");
            // Both coordinates equal to 0 means location failed: the address is emptied, but the
            // position is still stored as "0.0,0.0".
            if ((longitude == 0 && latitude == 0)) {
                Myutils.toshow(NewFormDataAddActivity.this, "定位失败");
                address = "";
            }

            for (String key : mapChildData.keySet()) {
                List<ItemAssist> list = mapChildData.get(key);
                for (int i = 0; i < list.size(); i++) {
                    ItemAssist itemAssist = list.get(i);
                    if (markingcopygroup.equals(itemAssist.getMarkingcopygroup())) {
                        itemAssist.setItemNameValue(address);
                        itemAssist.setAddresspostion(longitude + "," + latitude);
                    }
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // A null marker skips the search, but the list is still refreshed.
        if (requestCode == ICON_DATA_TYPE_IMG_COPYGROUP && resultCode == RESULT_OK) {
            String url = data.getStringExtra("url");
            String markingcopygroup = data.getStringExtra("markingcopygroup");

            if (markingcopygroup != null) {
                for (String key : mapChildData.keySet()) {
                    List<ItemAssist> list = mapChildData.get(key);
                    for (int i = 0; i < list.size(); i++) {
                        ItemAssist itemAssist = list.get(i);
                        if (markingcopygroup.equals(itemAssist.getMarkingcopygroup())) {
                            itemAssist.setItemNameValue(url);
                        }
                    }
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }

        // Matches the returned itemid against listParentData; a missing itemid extra would make
        // equals throw.
        if (requestCode == ICON_DATA_TYPE_MAP && resultCode == RESULT_OK) {
            String address = data.getStringExtra("address");
            Double longitude = data.getDoubleExtra("longitude", 0);
            Double latitude = data.getDoubleExtra("latitude", 0);
            String itemid = data.getStringExtra("itemid");
            if ((longitude == 0 && latitude == 0)) {
                Myutils.toshow(NewFormDataAddActivity.this, "定位失败");
                address = "";
            }

            for (int i = 0; i < listParentData.size(); i++) {
                ItemAssist itemAssist = listParentData.get(i);
                if (itemid.equals(itemAssist.getItemid())) {
                    itemAssist.setItemNameValue(address);
                    itemAssist.setAddresspostion(longitude + "," + latitude);
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // The image activity returns its id under "item_id", unlike the other editors, which use
        // "itemid".
        if (requestCode == ICON_DATA_TYPE_IMG && resultCode == RESULT_OK) {
            String url = data.getStringExtra("url");
            String itemid = data.getStringExtra("item_id");

            for (int i = 0; i < listParentData.size(); i++) {
                ItemAssist itemAssist = listParentData.get(i);
                if (itemid.equals(itemAssist.getItemid())) {
                    itemAssist.setItemNameValue(url);
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // A text result also records whether the item is indexed and its associative index id, so
        // saveDataTodrafts can decide whether to run a vlookup.
        if (requestCode == ICON_DATA_TYPE && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            String itemid = data.getStringExtra("itemid");
            for (int i = 0; i < listParentData.size(); i++) {
                ItemAssist itemAssist = listParentData.get(i);
                if (itemid.equals(itemAssist.getItemid())) {
                    itemAssist.setItemNameValue(value);
                    inex = Boolean.TRUE.equals(itemAssist.getIndexed());
                    inexKeyid = itemAssist.getForm_associative_index_id();
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // For a dictionary select, the index flags are taken from the matching item even when its
        // value is left unchanged.
        if (requestCode == ICON_DATA_TYPE_SELECT && resultCode == RESULT_OK) {
            String keyid = data.getStringExtra("keyid");
            String value = data.getStringExtra("value");
            String itemid = data.getStringExtra("itemid");
            for (int i = 0; i < listParentData.size(); i++) {
                ItemAssist itemAssist = listParentData.get(i);
                if (itemid.equals(itemAssist.getItemid())) {
                    // Value, key and dependents change only for a different keyid; picking the
                    // same entry again keeps the child selections.
                    if (keyid != null && !keyid.equals(itemAssist.getKeyid())) {
                        itemAssist.setItemNameValue(value);
                        itemAssist.setKeyid(keyid);
                        clearSonDictionary(itemAssist);

                    }
                    inex = Boolean.TRUE.equals(itemAssist.getIndexed());
                    inexKeyid = itemAssist.getForm_associative_index_id();
                }
            }
            newAddFormDataAdapter.notifyDataSetChanged();
        }

        // Saved after every result, so leaving the screen keeps the entered values for the next
        // open of the same form.
        saveDataTodrafts(inex, inexKeyid);//保存草稿箱

    }

    /**
     * Writes the non-default fillable items to the draft properties and, when the last edit
     * touched an indexed item, builds the vlookup query for its index group and starts
     * vlookupData.
     */
    private void saveDataTodrafts(boolean inex, String inexKeyid) {
        Map<String, String> mapData = new HashMap<>();
        Map<String, String> mapDataName = new HashMap<>();
        boolean complete = true;
        boolean selectoris = false;
        String url = null;
        for (int j = 0; j < listParentData.size(); j++) {
            ItemAssist itemAssist = listParentData.get(j);
            Integer dataType = itemAssist.getData_type();
            // Only non-default items with data_source 0 take part; default-group items are never
            // saved to the draft.
            if (!itemAssist.getIs_default() && itemAssist.getData_source() == 0) {
                if (6 == dataType) {
                    // The item belongs to the lookup when it is indexed and shares the associative
                    // index id of the item just edited; an empty member makes the query
                    // incomplete.
                    if (itemAssist.getIndexed() != null && itemAssist.getIndexed() && inexKeyid != null && inexKeyid.equals(itemAssist.getForm_associative_index_id())) {
                        selectoris = true;
                        if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                            if (url == null) {
                                // Pairs are joined with "&&": members a with key k1 and b with key
                                // k2 give "a=k1&&b=k2". For selects the keyid is sent, for other
                                // types the text value.
                                url = itemAssist.getItemid() + "=" + itemAssist.getKeyid();
                            } else {
                                url = url + "&&" + itemAssist.getItemid() + "=" + itemAssist.getKeyid();
                            }
                        } else {
                            complete = false;
                        }
                    }
                    // For selects the draft keeps the keyid as the value and the shown text as the
                    // name, so both can be restored.
                    if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                        mapData.put(itemAssist.getItemid(), itemAssist.getKeyid());
                        mapDataName.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
                    } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                        // The first empty required item ends the scan, so later items are neither
                        // saved nor added to the query.
                        break;
                    }
                } else if (8 == dataType) {
                    if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                        // The draft keeps only the "longitude,latitude" position for map items;
                        // the address is in the name map.
                        mapData.put(itemAssist.getItemid(), itemAssist.getAddresspostion());
                        mapDataName.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
                    } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                        break;
                    }
                } else {
                    if (itemAssist.getIndexed() != null && itemAssist.getIndexed() && inexKeyid != null && inexKeyid.equals(itemAssist.getForm_associative_index_id())) {
                        selectoris = true;
                        if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                            if (url == null) {
                                url = itemAssist.getItemid() + "=" + itemAssist.getItemNameValue();
                            } else {
                                url = url + "&&" + itemAssist.getItemid() + "=" + itemAssist.getItemNameValue();
                            }
                        } else {
                            complete = false;
                        }
                    }
                    if (StringUtils.isNotBlank(itemAssist.getItemNameValue())) {
                        mapData.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
                        mapDataName.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
                    } else if (itemAssist.getRequired() == null || itemAssist.getRequired()) {
                        break;
                    }
                }
            }
        }

        // Both maps are always written, even empty ones, which replaces any older draft of another
        // form.
        String sendData = JSON.toJSONString(mapData);
        String sendDataName = JSON.toJSONString(mapDataName);
        // The null first argument is passed to every draft property call, the reads in
        // loadDataFromrafts included.
        appContext.setProperty(null, FORM_DATA_ADD_ID, form_id);
        appContext.setProperty(null, FORM_DATA_ADD_DATA, sendData);
        appContext.setProperty(null, FORM_DATA_ADD_DATA_NAME, sendDataName);

        // The lookup runs only when the edited item is indexed, at least one member matched, every
        // member had a value, and a query was built.
        if (inex && selectoris && complete && url != null) {
            vlookupData(url);
        }

    }

    /**
     * Sends the query to the vlookup method and writes each returned item_id, value and show
     * triple back into listParentData.
     */
    private void vlookupData(String url) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            public void excute(ResultPacket packet) {
                if (packet != null) {
                    if (packet.getStatus()) {
                        Object res = packet.getObj();
                        if (res != null) {
                            // The result is a JSON array of objects; entries without an item_id
                            // are skipped.
                            JSONArray tempList = JSONArray.parseArray(packet.getObj().toString());
                            for (JSONObject jb : (List<JSONObject>) (List) tempList) {
                                String item_id = jb.getString("item_id");
                                if (StringUtils.isBlank(item_id)) {
                                    continue;
                                }
                                String value = jb.getString("value");
                                for (ItemAssist itemder : listParentData) {
                                    if (item_id.equals(itemder.getItemid())) {
                                        // For selects the shown text comes from "show" and the key
                                        // from "value", and the item's dependents are cleared
                                        // because the parent changed.
                                        if (6 == itemder.getData_type()) {
                                            itemder.setItemNameValue(jb.getString("show"));
                                            itemder.setKeyid(value);
                                            clearSonDictionary(itemder);
                                        } else if (8 == itemder.getData_type()) {
                                            // A map value comes back as "lng,lat,address"; it is
                                            // split as the map picker's result sets it.
                                            int comma = value.indexOf(",", value.indexOf(",") + 1);
                                            // For "116.4,39.9,Road" the second comma is at index
                                            // 10, giving the position "116.4,39.9" and the address
                                            // "Road".
                                            itemder.setAddresspostion(value.substring(0, comma));
                                            itemder.setItemNameValue(value.substring(comma + 1));
                                        } else {
                                            itemder.setItemNameValue(value);
                                        }
                                        // Only the first item with that id is updated.
                                        break;
                                    }
                                }
                            }
                            newAddFormDataAdapter.notifyDataSetChanged();
                            // Passing false for inex saves the looked-up values without starting
                            // another lookup from this save.
                            saveDataTodrafts(false, null);//更新完成后重新保存草稿
                        }
                    } else {
                        // A failed status shows the server's message; a null packet is treated as
                        // a network failure.
                        Myutils.toshow(NewFormDataAddActivity.this, packet.getMsg());
                    }
                } else {
                    Myutils.toshow(NewFormDataAddActivity.this, "您网络不好");
                }
            }
        }, null);

        // The query string goes in the "data" parameter together with the form id and the user
        // identity.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", UrlList.FORM_VLOOKUP);
        params.put("user_id", appContext.getUser_id());
        params.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        params.put("form_id", form_id);
        params.put("data", url);
        tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Fills values from an offline record, when the intent names one, or else from the draft of
     * the same form, then flattens the layout groups into listParentData and computes the
     * per-group bookkeeping.
     */
    private void loadDataFromrafts(List<FormLayout> listObj) {
        Map<String, String> mapData = new HashMap<>();
        Map<String, String> mapDataName = new HashMap<>();

        // Read here and kept for the submit, which deletes this record before saving or sending.
        sendformofflineId = getIntent().getStringExtra("sendformofflineId");
        if (StringUtils.isNotBlank(sendformofflineId)) {
            // Only the record's data string is read; both maps get the same stored strings because
            // the record keeps one value per item.
            SendFormOffLine item = DbDao.findFormOffLineById(this, sendformofflineId);
            if (item != null) {
                String data = item.getData();
                if (StringUtils.isNotBlank(data)) {
                    Map<String, String> map = JSON.parseObject(data, Map.class);
                    Iterator<String> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        mapData.put(key, map.get(key));
                        mapDataName.put(key, map.get(key));
                    }
                }
            }
        } else {
            // The draft is used only when it was saved for this same form id; otherwise both maps
            // stay empty.
            String table = appContext.getProperty(null, FORM_DATA_ADD_ID);
            if (table != null && form_id.equals(table)) {
                String data = appContext.getProperty(null, FORM_DATA_ADD_DATA);
                if (StringUtils.isNotBlank(data)) {
                    Map<String, String> map = JSON.parseObject(data, Map.class);
                    Iterator<String> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        mapData.put(key, map.get(key));
                    }
                }
                String dataName = appContext.getProperty(null, FORM_DATA_ADD_DATA_NAME);
                if (StringUtils.isNotBlank(dataName)) {
                    Map<String, String> map = JSON.parseObject(dataName, Map.class);
                    Iterator<String> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        mapDataName.put(key, map.get(key));
                    }
                }
            }
        }

        // Logs the restored maps at debug level.
        Log.d(TAG, "mapData>>>" + mapData);
        Log.d(TAG, "mapDataName>>>" + mapDataName);

        // Reset before rebuilding, so a second load does not duplicate rows or group entries.
        listParentData.clear();
        bottomLinePosition.clear();
        groupDataIsCopy.clear();
        int size = listObj.size();
        for (int i = 0; i < size; i++) {
            FormLayout formLayout = listObj.get(i);
            // The first group starts the running bottom-line index; later groups add their sizes
            // to it.
            if (i == 0) {
                List<ItemAssist> tempList = formLayout.getDataList();
                for (ItemAssist itemder : tempList) {
                    // Values are restored only when both maps are non-empty, and only for items
                    // whose stored value is not blank.
                    if (mapDataName.size() > 0 && mapData.size() > 0) {//加载到主界面上数据
                        String entryValue = mapData.get(itemder.getItemid());
                        if (StringUtils.isNotBlank(entryValue)) {
                            int netWorkType = itemder.getData_type();
                            // The local variable holds the item's data type despite its name; type
                            // 6 restores the key and the shown text, and type 8 restores the
                            // position and the address.
                            if (6 == netWorkType) {
                                itemder.setKeyid(entryValue);
                                itemder.setItemNameValue(mapDataName.get(itemder.getItemid()));
                            } else if (8 == netWorkType) {
                                itemder.setAddresspostion(entryValue);
                                itemder.setItemNameValue(mapDataName.get(itemder.getItemid()));
                            } else {
                                itemder.setItemNameValue(entryValue);
                            }
                        }
                    }
                    // Every item is tagged with its group's is_default flag, group id and size,
                    // which the grouping on submit and the parent lookups rely on.
                    itemder.setIs_default(formLayout.getIs_default());
                    itemder.setGroupId(formLayout.getId());
                    itemder.setGroupCounts(tempList.size());
                }
                // With a first group of 3 items, the entry is 2, the index of its last row.
                int bns = formLayout.getDataList().size() - 1;
                bottomLinePosition.add(bns);
                groupDataIsCopy.add(formLayout.getIs_default());
            } else if (i != size) {
                List<ItemAssist> tempList = formLayout.getDataList();
                for (ItemAssist itemder : tempList) {
                    if (mapDataName.size() > 0 && mapData.size() > 0) {
                        String entryValue = mapData.get(itemder.getItemid());
                        if (StringUtils.isNotBlank(entryValue)) {
                            int netWorkType = itemder.getData_type();
                            if (6 == netWorkType) {
                                itemder.setKeyid(entryValue);
                                itemder.setItemNameValue(mapDataName.get(itemder.getItemid()));
                            } else if (8 == netWorkType) {
                                itemder.setAddresspostion(entryValue);
                                itemder.setItemNameValue(mapDataName.get(itemder.getItemid()));
                            } else {
                                itemder.setItemNameValue(entryValue);
                            }
                        }
                    }
                    itemder.setIs_default(formLayout.getIs_default());
                    itemder.setGroupId(formLayout.getId());
                    itemder.setGroupCounts(tempList.size());
                }
                // Adds this group's size to the previous entry: after [2], a group of 2 items
                // gives 4.
                int bns = bottomLinePosition.get(i - 1) + formLayout.getDataList().size();
                bottomLinePosition.add(bns);
                groupDataIsCopy.add(formLayout.getIs_default());
            }

            // Appends the group's rows and refreshes the adapter once per group.
            listParentData.addAll(formLayout.getDataList());
            newAddFormDataAdapter.notifyDataSetChanged();
        }
        // Keeps only the first layout list ever loaded.
        if (listLayouts.size() == 0) {
            listLayouts.addAll(listObj);
        }
    }

    /**
     * Clears the value and key of each item in the same group whose parent_itemid is this select
     * item's itemid. Only direct children are cleared, and a non-select item clears nothing.
     */
    private void clearSonDictionary(ItemAssist itemAssist) {
        String groupId = itemAssist.getGroupId();
        for (int n = 0; n < listParentData.size(); n++) {
            ItemAssist itemder = listParentData.get(n);
            boolean inTheSameGroup = (groupId == null) ? (itemder.getGroupId() == null) : groupId.equals(itemder.getGroupId());
            if (!inTheSameGroup) {
                continue;
            }
            // Two null group ids count as the same group, so a select without a group still clears
            // children without a group.
            if (6 == itemAssist.getData_type() && itemder.getParent_itemid() != null && itemAssist.getItemid() != null
                    && itemAssist.getItemid().equals(itemder.getParent_itemid())) {
                itemder.setItemNameValue(null);
                itemder.setKeyid(null);
            }
        }
    }

    /**
     * Requests the form layout, drops hidden items, then hands the groups to loadDataFromrafts and
     * uses the response code as the title text.
     */
    @SuppressLint("NewApi")
    private void listFormItem(int curIndex) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    Object res = packet.getObj();
                    if (res != null) {
                        // Groups with a null item list are skipped by the filter and left as they
                        // are.
                        List<FormLayout> listObj = JSON.parseArray(packet.getObj().toString(), FormLayout.class);
                        if (listObj != null) {
                            for (FormLayout item : listObj) {
                                if (item.getDataList() == null) {
                                    continue;
                                }
                                List<ItemAssist> tempList = new ArrayList<>();
                                for (ItemAssist itemAssist : item.getDataList()) {
                                    // Only an explicit false isShow hides an item; a null flag
                                    // keeps it.
                                    if (itemAssist.getIsShow() != null && !itemAssist.getIsShow()) {
                                        tempList.add(itemAssist);
                                    }
                                }
                                item.getDataList().removeAll(tempList);
                            }
                        }
                        // Restores values and builds the list after filtering, so hidden items
                        // never get rows.
                        loadDataFromrafts(listObj);
                        // The packet's code field doubles as the title; a blank code hides the
                        // title view.
                        setTitleVisibility(packet.getCode());
                    } else {
                        Myutils.toshow(NewFormDataAddActivity.this, "没有找到数据");
                    }
                } else {
                    Myutils.toshow(NewFormDataAddActivity.this, "您网络不好");
                }
            }
        }, null);

        // The layout is requested by form id along with the user and switchboard identity.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", UrlList.url_add_store_list);
        params.put("user_id", appContext.getUser_id());
        params.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        params.put("form_id", form_id);

        tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Posts the submit and settles the record: success finishes, "local_error" or no response
     * stores it offline and finishes, and any other rejection keeps the screen open.
     */
    @SuppressLint("NewApi")
    private void sendDataToService(final String sendData, final String sendData2, final SendFormOffLine model) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, false, new ExcuteJSONObjectUpdate() {
            public void excute(ResultPacket packet) {
                // Every path that finishes the screen returns RESULT_OK with the form id and name,
                // even when the data was only stored offline.
                if (packet != null) {
                    if (packet.getStatus()) {
                        // On success nothing is stored locally; the lists are cleared and the
                        // draft keys are passed to removePropertyWithLoginId.
                        listParentData.clear();
                        mapChildData.clear();
                        appContext.removePropertyWithLoginId(FORM_DATA_ADD_ID, FORM_DATA_ADD_DATA, FORM_DATA_ADD_DATA_NAME);

                        Intent intent = new Intent();
                        intent.putExtra("id", form_id);
                        intent.putExtra("name", name);
                        setResult(RESULT_OK, intent);
                        finish();


                    } else {
                        // The code "local_error" is handled like no network: the record is stored
                        // with status 0 and the screen closes.
                        if ("local_error".equals(packet.getCode())) {
                            //存本地记录
                            model.setStatus(0);
                            DbDao.saveFormOffLine(NewFormDataAddActivity.this, model);
                            appContext.removePropertyWithLoginId(FORM_DATA_ADD_ID, FORM_DATA_ADD_DATA, FORM_DATA_ADD_DATA_NAME);

                            Myutils.toshow(NewFormDataAddActivity.this, "添加失败，请检查网络");

                            Intent intent = new Intent();
                            intent.putExtra("id", form_id);
                            intent.putExtra("name", name);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            //重新保存已删除的原记录
                            if (sendformofflineId != null) {
                                // The record opened from storage was already deleted on submit, so
                                // it is saved again with its new id; the id is updated so the next
                                // attempt deletes this copy instead.
                                model.setStatus(0);
                                DbDao.saveFormOffLine(NewFormDataAddActivity.this, model);
                                sendformofflineId = model.getId();
                            }
                            // The user stays on the screen with the server's message and can
                            // submit again.
                            iv_sure_add_store_list.setEnabled(true);
                            Myutils.toshow(NewFormDataAddActivity.this, packet.getMsg());
                        }
                    }
                } else {
                    //存本地记录
                    model.setStatus(0);
                    // A null packet means no response at all, so the record is kept locally just
                    // as for "local_error".
                    DbDao.saveFormOffLine(NewFormDataAddActivity.this, model);
                    appContext.removePropertyWithLoginId(FORM_DATA_ADD_ID, FORM_DATA_ADD_DATA, FORM_DATA_ADD_DATA_NAME);

                    Myutils.toshow(NewFormDataAddActivity.this, "添加失败，请检查网络！！！");

                    Intent intent = new Intent();
                    intent.putExtra("id", form_id);
                    intent.putExtra("name", name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", UrlList.url_add_form_data_to_service);//请求的方法
        params.put("user_id", appContext.getUser_id());
        params.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        params.put("form_id", form_id);
        params.put("data", sendData);
        // The data2 parameter is left out when no group data was collected.
        if (StringUtils.isNotBlank(sendData2)) {
            params.put("data2", sendData2);
        }

        // A time-based identification is sent with resend "false", which matches the record's
        // setIsResend(false).
        params.put("identification", DateUtils.currentTime());
        params.put("resend", "false");
        tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Nothing of the form is written to the bundle; after the activity is recreated, entered
     * values come back only through the draft that saveDataTodrafts writes.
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
