/*
 * Loads a form's layout from the server and shows its items as an expandable list, filled in with
 * any values passed to the screen. Each item is filled through a picker screen chosen by its data
 * type, and the user then submits the result. The layouts are flattened into listParentData for
 * the group rows. Each added copy of a repeatable layout gets a marker row, and that row's item id
 * keys a child list in mapChildData. Picker screens report back through onActivityResult, which
 * writes the value into the matching item and then runs a lookup that can fill more items from the
 * indexed ones. On submit the values are validated, saved as a local record, and then either sent
 * to the server or left pending when there is no network.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppManager;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.AddStoreListExpandableAdapter;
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
import com.android.allin.utils.UrlList;
import com.android.allin.widget.ShadowContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FormDataDetailEditActivity extends ProgressActivity {
	private ExpandableListView expandableListView = null;
	/**
	 * Child rows of each copy group, keyed by the item id of that group's marker row. Each list
	 * holds separate copies of the repeatable layout's items, so editing a copy never changes the
	 * layout's own items.
	 */
	private Map<String,List<ItemAssist>> mapChildData = new HashMap<String, List<ItemAssist>>();
	/**
	 * For each layout in order, the index in listParentData of that layout's last item, built as a
	 * running sum. For example, layouts of 3, 2 and 4 items give 2, 4 and 8.
	 */
	private List<Integer> bottomLinePosition = new ArrayList<Integer>();
	/**
	 * The is_default flag of each layout, in the same order and with the same length as
	 * bottomLinePosition.
	 */
	private List<Boolean> groupDataIsCopy = new ArrayList<Boolean>();
	/**
	 * Flattened items of every layout, one group row per item. It is cleared and refilled in place
	 * rather than replaced, so the same list object handed to the adapter stays in use.
	 */
	private List<ItemAssist> listParentData = new ArrayList<ItemAssist>();
	private TextView tv_add_store_list;
	private ShadowContainer iv_sure_add_store_list;
	private AddStoreListExpandableAdapter expandableAdapter;
	/**
	 * Submit payload for items of non-default layouts, mapping item id to value. It is cleared on
	 * every submit click.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	/**
	 * Submit payload holding one map per default-layout group and one map per copy group.
	 */
	private List<Map<String, String>> data2 = new ArrayList<Map<String,String>>();
	private String form_id;
	private String form_data_id;
	private String form_name;
	/**
	 * Set to true whenever a submit pass records a value and to false when a required value is
	 * missing. Only a true value lets the record be saved and sent.
	 */
	private Boolean isSend = false;
	/**
	 * The layouts as first received. The copy and delete handlers edit these layouts' item lists
	 * and then rebuild the flattened rows from them.
	 */
	private List<FormLayout> listLayouts = new ArrayList<FormLayout>();
	// 返回数据的类型  静态类型 一般类型
	public static Integer ICON_DATA_TYPE = 19881;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The
	 * COPYGROUP codes are used from child rows, whose results are matched by markingcopygroup
	 * instead of by item id.
	 */
	public static Integer ICON_DATA_TYPE_SELECT = 19660;
	public static Integer ICON_DATA_TYPE_MAP = 366;
	public static Integer ICON_DATA_TYPE_IMG = 10;
	public static Integer ICON_DATA_TYPE_COPYGROUP = 163;
	public static Integer ICON_DATA_TYPE_SELECT_COPYGROUP = 435;
	public static Integer ICON_DATA_TYPE_MAP_COPYGROUP = 148;
	public static Integer ICON_DATA_TYPE_IMG_COPYGROUP = 149;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_store_list_detail_edit);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	/**
	 * Wires the back button, the submit button, the copy and delete handlers of the adapter, and
	 * the group and child click listeners. The adapter is built over the field lists, so later
	 * changes reach it through notifyDataSetChanged.
	 */
	public void initView(){
		 //返回
        ImageView main_iv_goback = (ImageView)findViewById(R.id.main_bt_goback);
        main_iv_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        tv_add_store_list = (TextView)findViewById(R.id.tv_add_store_list);
        
        expandableListView = (ExpandableListView)findViewById(R.id.add_store_list_info);
        
		iv_sure_add_store_list = (ShadowContainer)findViewById(R.id.iv_sure_add_store_list);
		iv_sure_add_store_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mapCopyGroup collects the values of the current default-layout group, and
				// group_id records which group that is. When the group id changes, the finished
				// map is pushed into data2 and a new one is started.
				Map<String, String> mapCopyGroup = null;
				String group_id = null;
				data.clear();
				data2.clear();
				
				for(int i = 0; i < listParentData.size(); i++){
					ItemAssist item = listParentData.get(i);
					Integer data_type = item.getData_type();
					
					// Only items whose data source is 0 are submitted. Items of default layouts go
					// into the per-group maps, and all other items go into data.
					if(item.getIs_default() && item.getData_source() == 0){
						if(StringUtils.isBlank(group_id)){
							group_id = item.getGroupId();
							mapCopyGroup = new HashMap<String, String>();
						}else if(!group_id.equals(item.getGroupId())){
							group_id = item.getGroupId();
							data2.add(mapCopyGroup);
							mapCopyGroup = new HashMap<String, String>();
						}
						// Marker rows of copy groups carry no value of their own, so they are
						// skipped here; their children are handled in the copy-group pass below.
						if(item.getIscopygroupitem() == null || !item.getIscopygroupitem()){
							// The stored value depends on the type. Type 6 sends keyid rather than
							// the shown text, type 8 sends the "longitude,latitude" position, and
							// every other type sends the shown value.
							if(6 == data_type){
								if(StringUtils.isNotBlank(item.getItemNameValue())){
									mapCopyGroup.put(item.getItemid(), item.getKeyid());
									isSend = true;
								}else{
									// A null required flag counts as required. A blank optional
									// item is simply left out. A blank required item shows a
									// message, sets isSend to false and ends the whole pass
									// through break.
									if(item.getRequired() == null?true:item.getRequired()){
										Myutils.toshow(FormDataDetailEditActivity.this, item.getItemName()+"值不能为空");
										isSend = false;
										break;
									}
								}
							}else if(8 == data_type){
								if(StringUtils.isNotBlank(item.getItemNameValue())){
									mapCopyGroup.put(item.getItemid(), item.getAddresspostion());// 地址经度,纬度
									isSend = true;
								}else{
									if(item.getRequired() == null?true:item.getRequired()){
										Myutils.toshow(FormDataDetailEditActivity.this, item.getItemName()+"值不能为空");
										isSend = false;
										break;
									}
								}
							}else{
								if(StringUtils.isNotBlank(item.getItemNameValue())){
									mapCopyGroup.put(item.getItemid(), item.getItemNameValue());
									isSend = true;
								}else{
									if(item.getRequired() == null?true:item.getRequired()){
										Myutils.toshow(FormDataDetailEditActivity.this,  item.getItemName()+"值不能为空");
										isSend = false;
										break;
									}
								}
							}
						}
					}else if(!item.getIs_default() && item.getData_source() == 0){
						if(6 == data_type){
							if(StringUtils.isNotBlank(item.getItemNameValue())){
								data.put(item.getItemid(), item.getKeyid());
								isSend = true;
							}else{
								if(item.getRequired() == null?true:item.getRequired()){
									Myutils.toshow(FormDataDetailEditActivity.this, item.getItemName()+"值不能为空");
									isSend = false;
									break;
								}
							}
						}else if(8 == data_type){
							if(StringUtils.isNotBlank(item.getItemNameValue())){
								data.put(item.getItemid(), item.getAddresspostion());
								isSend = true;
							}else{
								if(item.getRequired() == null?true:item.getRequired()){
									Myutils.toshow(FormDataDetailEditActivity.this, item.getItemName()+"值不能为空");
									isSend = false;
									break;
								}
							}
						}else{
							if(StringUtils.isNotBlank(item.getItemNameValue())){
								data.put(item.getItemid(), item.getItemNameValue());
								isSend = true;
							}else{
								if(item.getRequired() == null?true:item.getRequired()){
									Myutils.toshow(FormDataDetailEditActivity.this,  item.getItemName()+"值不能为空");
									isSend = false;
									break;
								}
							}
						}	
					}
				}
				// Copy groups are checked only after the top-level items passed. Each child list
				// becomes its own map in data2, and break copyGroups leaves the remaining groups
				// unchecked so the incomplete map is never added.
				if(isSend){
					copyGroups:
					for(String key:mapChildData.keySet()){
						List<ItemAssist> list_item_assits = mapChildData.get(key);
						Map<String, String> data_2 = new HashMap<String, String>();
						for(int j = 0; j < list_item_assits.size(); j++){
							ItemAssist itemassist = list_item_assits.get(j);
							Integer data_type = itemassist.getData_type();
							if(itemassist.getData_source() == 0){
								if(6 == data_type){
									if(StringUtils.isNotBlank(itemassist.getItemNameValue())){
										data_2.put(itemassist.getItemid(), itemassist.getKeyid());
										isSend = true;
									}else{
										if(itemassist.getRequired() == null?true:itemassist.getRequired()){
											Myutils.toshow(FormDataDetailEditActivity.this, itemassist.getItemName()+"值不能为空");
											isSend = false;
											break copyGroups;
										}
									}
								}else if(8 == data_type){
									if(StringUtils.isNotBlank(itemassist.getItemNameValue())){
										data_2.put(itemassist.getItemid(), itemassist.getAddresspostion());
										isSend = true;
									}else{
										if(itemassist.getRequired() == null?true:itemassist.getRequired()){
											Myutils.toshow(FormDataDetailEditActivity.this, itemassist.getItemName()+"值不能为空");
											isSend = false;
											break copyGroups;
										}
									}
								}else{
									if(StringUtils.isNotBlank(itemassist.getItemNameValue())){
										data_2.put(itemassist.getItemid(), itemassist.getItemNameValue());
										isSend = true;
									}else{
										if(itemassist.getRequired() == null?true:itemassist.getRequired()){
											Myutils.toshow(FormDataDetailEditActivity.this,  itemassist.getItemName()+"值不能为空");
											isSend = false;
											break copyGroups;
										}
									}
								}	
							}
						}
						data2.add(data_2);
					}
				}
				// The last default group's map is appended after the copy-group maps, so data2
				// ends up ordered as earlier groups, then copies, then the last group. With no
				// default items mapCopyGroup is null, and data2 becomes a list holding null.
				if(data2 == null || data2.size() == 0){
					data2.add(mapCopyGroup);
				}else{
					// containsSameMap compares by reference, so the map is skipped only when this
					// very object was already pushed while switching groups.
					if(!containsSameMap(data2, mapCopyGroup)){
						data2.add(mapCopyGroup);
					}
				}
				if(form_data_id != null){
					data.put("form_data_id", form_data_id);
				}
				// fastjson writes a list holding only null as "[null]", which is replaced with an
				// empty string so the server call below leaves out data2.
				String json_data = JSON.toJSONString(data);
				String json_data2 = JSON.toJSONString(data2);
				if(json_data2.equals("[null]")){
					json_data2 = "";
				}
				if(isSend){
					// The record is saved locally before any network attempt, under a fresh UUID.
					// The same identification is sent to the server, so a successful reply can
					// delete exactly this record.
					SendFormOffLine offline = new SendFormOffLine();
					String identification = UUID.randomUUID().toString();
					offline.setId(identification);
					offline.setLogin(appContext.getUser_id());
					offline.setSwitchboard_identity_id(appContext.getSwitchboardIdentityId());
					offline.setData(json_data);
					offline.setData2(json_data2);
					offline.setIsResend(false);//首次发送
					offline.setStatus(1);
					offline.setFormId(form_id);
					// Fills the summary slots of the record. Item 0 goes to the first slot. The
					// second slot always gets the label "时间" with the current time, whatever item
					// 1 holds. Items 2 to 7 go to the third to eighth slots, and later items are
					// not summarized.
					for(int i = 0; i < listParentData.size(); i++){
						ItemAssist itemAssist = listParentData.get(i);
						if(i == 0){
							offline.setFormFirstItemKey(itemAssist.getItemName());
							offline.setFormFirstItemValue(itemAssist.getItemNameValue());
						}else if(1 == i){
							String time = DateUtils.currentStrTime();
							offline.setFormSecondItemKey("时间");
							offline.setFormSecondItemValue(time);
						}else if(2 == i){
							offline.setFormThirdItemKey(itemAssist.getItemName());
							offline.setFormThirdItemValue(itemAssist.getItemNameValue());
						}else if(3 == i){
							offline.setFormFourthItemKey(itemAssist.getItemName());
							offline.setFormFourthItemValue(itemAssist.getItemNameValue());
						}else if(4 == i){
							offline.setFormFifthItemKey(itemAssist.getItemName());
							offline.setFormFifthItemValue(itemAssist.getItemNameValue());
						}else if(5 == i){
							offline.setFormSixthItemKey(itemAssist.getItemName());
							offline.setFormSixthItemValue(itemAssist.getItemNameValue());
						}else if(6 == i){
							offline.setFormSeventhItemKey(itemAssist.getItemName());
							offline.setFormSeventhItemValue(itemAssist.getItemNameValue());
						}else if(7 == i){
							offline.setFormEighthItemKey(itemAssist.getItemName());
							offline.setFormEighthItemValue(itemAssist.getItemNameValue());
						}
					}
					DbDao.saveFormOffLine(FormDataDetailEditActivity.this, offline);
					// With network type 0 the record is marked "0" and the screen closes without
					// sending. Otherwise the send starts and the screen closes at once, without
					// waiting for the reply.
					if(appContext.getNetworkType() == 0){//实际的网络状态断开
						listParentData.clear();
						mapChildData.clear();
						DbDao.updateFormOffLine(FormDataDetailEditActivity.this, identification, "0");
						finish();
					}else{
						sendDataToService(json_data, json_data2, identification);	
						finish();
					}
				}
			}
		});
		expandableAdapter = new AddStoreListExpandableAdapter(this, listParentData, mapChildData, bottomLinePosition,groupDataIsCopy);
		expandableAdapter.setOnCopyGroupClickListener(new AddStoreListExpandableAdapter.OnCopyGroupClickListener() {
			@Override
			public void OnCopyGroupClick(int childPosition, String itemid) {
				// Searches every default layout for the marker row that was clicked and appends a
				// new marker row after it, with its own empty child list.
				int group_count = listLayouts.size();
				for(int i = 0; i < group_count; i++ ){
					if(listLayouts.get(i).getIs_default()){
						List<ItemAssist> list_item_assists = listLayouts.get(i).getDataList();
						for(int j = 0; j < list_item_assists.size(); j++){
							ItemAssist item_assist = list_item_assists.get(j);
							if(itemid.equals(item_assist.getItemid())){// 将要复制的元素
								ItemAssist newItemAssist = new ItemAssist();
								// The new count is the clicked marker's count plus one, or 1 when
								// the clicked marker has none. Clicking "复制当前选项组1" therefore
								// creates marker 2, whose name ends in 2.
								if(item_assist.getCopygroupcounts() == null){//初次添加复制组
									newItemAssist.setCopygroupcounts(1);//默认
								}else{
									newItemAssist.setCopygroupcounts(item_assist.getCopygroupcounts()+1);
								}
								newItemAssist.setItemName("复制当前选项组"+newItemAssist.getCopygroupcounts());
								newItemAssist.setData_source(item_assist.getData_source());
								newItemAssist.setItemid(UUID.randomUUID().toString());
								newItemAssist.setIscopygroupitem(true);
								// Adding to the list while iterating is tolerated here because the
								// new marker has a fresh UUID item id, so the loop reaches it
								// without matching it again.
								list_item_assists.add(newItemAssist);
								
								List<ItemAssist> list_assists = new ArrayList<ItemAssist>();
								
								for(int k = 0; k < list_item_assists.size(); k++){// 从新全空
									ItemAssist ItemAssist_copy = new ItemAssist();
									// The JSON round trip makes a separate object, so clearing its
									// value below leaves the template item untouched. Marker rows
									// are excluded from the children.
									ItemAssist_copy = JSON.parseObject(JSON.toJSONString(list_item_assists.get(k)), ItemAssist.class);
									if(ItemAssist_copy.getIscopygroupitem() == null || !ItemAssist_copy.getIscopygroupitem() ){//排除键
										ItemAssist_copy.setItemNameValue("");// 只改变值
										ItemAssist_copy.setKeyid(null);
										// Each child gets its own markingcopygroup, which
										// onActivityResult uses to find the child a picker result
										// belongs to.
										ItemAssist_copy.setMarkingcopygroup(UUID.randomUUID().toString());
										list_assists.add(ItemAssist_copy);
									}
								}
								mapChildData.put(newItemAssist.getItemid(), list_assists);
							}
						}
					}
				}
				// Rebuilds the flattened rows from listLayouts so the new marker row appears as a
				// group row.
				setAdapterData(listLayouts);
				expandableAdapter.notifyDataSetChanged();
			}
			
		});
		expandableAdapter.setOnDeleteGroupClickListemer(new AddStoreListExpandableAdapter.OnDeleteGroupClickListener() {
			@Override
			public void OnDeleteGroupClick(int childPosition,String itemid) {
				for(int i = 0; i < listLayouts.size(); i++){
					if(listLayouts.get(i).getIs_default()){
						List<ItemAssist> data_list = listLayouts.get(i).getDataList();
						for(int j = 0; j < data_list.size(); j ++){
							ItemAssist temp = data_list.get(j);
							if(itemid.equals(temp.getItemid())){
								data_list.remove(j);
								mapChildData.remove(itemid);
							}
						}
					}
				}
				setAdapterData(listLayouts);
				expandableAdapter.notifyDataSetChanged();
			}
		});
		expandableListView.setAdapter(expandableAdapter);
		/**
		 * 一级条目点击事件
		 */
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition,long id) {
				boolean one = true;
				TextView tv = (TextView)view.findViewById(R.id.tv_add_store_list_name);
				ItemAssist itemassist = (ItemAssist)tv.getTag();
				// Marker rows return false, which lets ExpandableListView expand or collapse the
				// row to show that copy's children.
				if(itemassist.getIscopygroupitem() != null && itemassist.getIscopygroupitem()){//复制组的条目
					return false;
				}
				expandableListView.collapseGroup(groupPosition);// 取消父条目展开
				// Only items with data source 0 can be entered; any other source, or a missing
				// one, only shows a message.
				if(itemassist.getData_source() == null || itemassist.getData_source() != 0 ){
					Myutils.toshow(FormDataDetailEditActivity.this, "此条不能录入");
				}else{
					if(6 == itemassist.getData_type()){// 字典
						String dictionary_value = null;
						String group_id = itemassist.getGroupId();// 必须有值，已经赋值
						// For a dictionary item that depends on a parent dictionary, the parent's
						// selected keyid is looked up among the items of the same group. It is
						// passed along as pdictionary_value so the picker can narrow its choices.
						// Null group ids count as the same group.
						if(itemassist.getPdictionary_id() != null){
							for(int i = 0; i < listParentData.size(); i++){
								ItemAssist itemtemp = listParentData.get(i);
								if(group_id == null?itemtemp.getGroupId() == null:group_id.equals(itemtemp.getGroupId())){
									if(6 == itemassist.getData_type() && itemtemp.getDictionary_id() != null && itemassist.getPdictionary_id().equals(itemtemp.getDictionary_id())){
										dictionary_value = itemtemp.getKeyid();
										break;
									}
								}
							}
						}// 读取同级所有数据,包含自身
						Intent intentLower = new Intent(FormDataDetailEditActivity.this, FormItemDictionaryActivity.class);
						intentLower.putExtra("itemid", itemassist.getItemid());
						intentLower.putExtra("form_id", form_id);
						if(dictionary_value != null){
							intentLower.putExtra("pdictionary_value", dictionary_value);
						}
						startActivityForResult(intentLower, ICON_DATA_TYPE_SELECT);
					}else if(8 == itemassist.getData_type()){// 地址
						Intent intentLower = new Intent(FormDataDetailEditActivity.this, FormItemMapActivity.class);
						intentLower.putExtra("itemid", itemassist.getItemid());
						startActivityForResult(intentLower, ICON_DATA_TYPE_MAP);
					}else if(10 == itemassist.getData_type()){// 上传图片
						Intent intentLower = new Intent(FormDataDetailEditActivity.this, FormItemImgActivity.class);
						intentLower.putExtra("form_id", form_id);
						intentLower.putExtra("form_item_id", itemassist.getItemid());
						intentLower.putExtra("picture_authority", itemassist.getPicture_authority());
						startActivityForResult(intentLower, ICON_DATA_TYPE_IMG);
					}else{// 文本
						Intent intentLower = new Intent(FormDataDetailEditActivity.this, FormItemInputActivity.class);
						intentLower.putExtra("data_type", itemassist.getData_type());
						intentLower.putExtra("itemname", itemassist.getItemName());
						intentLower.putExtra("itemid", itemassist.getItemid());
						startActivityForResult(intentLower, ICON_DATA_TYPE);
					}
				}
				// Returning true consumes the click, so ordinary rows never expand.
				return one;
			}
		});
		/***
		 *  二级条目点击事件
		 */
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
					long id) {
				boolean one = true;
				TextView tv = (TextView)view.findViewById(R.id.tv_name_child);
				ItemAssist itemassist = (ItemAssist)tv.getTag();
				// A row without an ItemAssist tag is not handled and the list gets the click.
				if(itemassist == null){
					return false;
				}
				if(6 == itemassist.getData_type()){// 字典
					// A fresh marker is set just before launching, so the returned
					// markingcopygroup matches only this child among all copy groups.
					itemassist.setMarkingcopygroup(UUID.randomUUID().toString());
					Intent intentLower = new Intent(FormDataDetailEditActivity.this, FormItemDictionaryActivity.class);
					intentLower.putExtra("itemid", itemassist.getItemid());
					intentLower.putExtra("form_id", form_id);
					intentLower.putExtra("markingcopygroup", itemassist.getMarkingcopygroup());
					startActivityForResult(intentLower, ICON_DATA_TYPE_SELECT_COPYGROUP);
				}else if(8 == itemassist.getData_type()){
					Intent intentLower = new Intent(FormDataDetailEditActivity.this, FormItemMapActivity.class);
					intentLower.putExtra("itemid", itemassist.getItemid());
					intentLower.putExtra("markingcopygroup", itemassist.getMarkingcopygroup());
					startActivityForResult(intentLower, ICON_DATA_TYPE_MAP_COPYGROUP);
				}else if(10 == itemassist.getData_type()){// 上传图片
					itemassist.setMarkingcopygroup(UUID.randomUUID().toString());
					Intent intentLower = new Intent(FormDataDetailEditActivity.this, FormItemImgActivity.class);
					intentLower.putExtra("formid", id);
					intentLower.putExtra("itemid", itemassist.getItemid());
					intentLower.putExtra("markingcopygroup", itemassist.getMarkingcopygroup());
					intentLower.putExtra("picture_authority", itemassist.getPicture_authority());
					startActivityForResult(intentLower, ICON_DATA_TYPE_IMG_COPYGROUP);
				}else{
					// Types 6, 8 and 10 open their pickers without this data-source check; only
					// the text branch refuses items that are not entered by hand.
					if(itemassist.getData_source() == null ||itemassist.getData_source() != 0){// 不是手动输入
						Myutils.toshow(FormDataDetailEditActivity.this, "此条不能录入");
						return false;
					}else{
						itemassist.setMarkingcopygroup(UUID.randomUUID().toString());
						Intent intentLower = new Intent(FormDataDetailEditActivity.this, FormItemInputActivity.class);
						intentLower.putExtra("data_type", itemassist.getData_type());
						intentLower.putExtra("itemname", itemassist.getItemName());
						intentLower.putExtra("itemid", itemassist.getItemid());
						intentLower.putExtra("markingcopygroup", itemassist.getMarkingcopygroup());
						startActivityForResult(intentLower, ICON_DATA_TYPE_COPYGROUP);
					}
				}
				return one;
			}
		});
	}
	
	/**
	 * 初始化获取数据
	 */
	public void initData() {
		// form_id must be read here before getFormStructureData runs, because the request sends
		// it.
		Intent intent = getIntent();
		form_id = intent.getStringExtra("form_id");
		form_data_id = intent.getStringExtra("form_data_id");
		form_name = intent.getStringExtra("form_name");
		tv_add_store_list.setText(form_name);
		getFormStructureData(1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// -1 is Activity.RESULT_OK. A cancelled picker leaves the items unchanged.
		if(requestCode == ICON_DATA_TYPE_COPYGROUP && resultCode == -1){
			String value = data.getStringExtra("value");
			String markingcopygroup = data.getStringExtra("markingcopygroup");
			// Looks for the marker through every copy group, because the result carries only the
			// marker and not the group it belongs to.
			for(String key:mapChildData.keySet()){
				List<ItemAssist> list_item_assits = mapChildData.get(key);
				for(int j = 0; j < list_item_assits.size(); j++){
					ItemAssist itemassist = list_item_assits.get(j);
					if(markingcopygroup.equals(itemassist.getMarkingcopygroup())){
						itemassist.setItemNameValue(value);
					}
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}
		
		if(requestCode == ICON_DATA_TYPE_SELECT_COPYGROUP && resultCode == -1){
			String value = data.getStringExtra("value");
			String key_id = data.getStringExtra("keyid");
			String markingcopygroup = data.getStringExtra("markingcopygroup");
			for(String key:mapChildData.keySet()){
				List<ItemAssist> list_item_assits = mapChildData.get(key);
				for(int j = 0; j < list_item_assits.size(); j++){
					ItemAssist itemassist = list_item_assits.get(j);
					if(markingcopygroup.equals(itemassist.getMarkingcopygroup())){
						// A null key, or the same key as already selected, changes nothing. A new
						// key also clears the siblings in the same copy group whose parent
						// dictionary is this item's dictionary.
						if(key_id != null){
							if(!key_id.equals(itemassist.getKeyid())){
								itemassist.setItemNameValue(value);
								itemassist.setKeyid(key_id);
								for(ItemAssist son:list_item_assits){	// 处理和自己同一级的更改选择
									if(son.getPdictionary_id() != null && itemassist.getDictionary_id().equals(son.getPdictionary_id())){
										son.setItemNameValue(null);
										son.setKeyid(null);
									}
								}
							}
						}
					}
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}
		if(requestCode == ICON_DATA_TYPE_MAP_COPYGROUP && resultCode == -1){
			String address_str = data.getStringExtra("address");
			Double longitude =  data.getDoubleExtra("longitude", 0.0);
			Double latitude =  data.getDoubleExtra("latitude", 0.0);
			String markingcopygroup = data.getStringExtra("markingcopygroup");
			
			// 0.0 is the default when the extras are missing, so both coordinates at 0.0 are
			// treated as a failed fix. The address is then blanked, but the position is still
			// stored as "0.0,0.0".
			if(longitude == 0.0 && latitude == 0.0){
				Myutils.toshow(FormDataDetailEditActivity.this, "定位失败");
				address_str = "";
			}
			
			for(String key:mapChildData.keySet()){
				List<ItemAssist> list_item_assits = mapChildData.get(key);
				for(int j = 0; j < list_item_assits.size(); j++){
					ItemAssist itemassist = list_item_assits.get(j);
					if(markingcopygroup.equals(itemassist.getMarkingcopygroup())){
						itemassist.setItemNameValue(address_str);
						// Stored as longitude then latitude joined by a comma; for example 12.5
						// and 3.0 give "12.5,3.0".
						itemassist.setAddresspostion(longitude+","+latitude);
					}
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}
		if(requestCode == ICON_DATA_TYPE_MAP && resultCode == -1){// 地址
			// 读取带入的参数
			String address_str = data.getStringExtra("address");
			Double longitude =  data.getDoubleExtra("longitude", 0);
			Double latitude =  data.getDoubleExtra("latitude", 0);
			String itemid = data.getStringExtra("itemid");
			
			if(longitude == 0.0 && latitude == 0.0){
				Myutils.toshow(FormDataDetailEditActivity.this, "定位失败");
				address_str = "";
			}
			
			int group_count = listParentData.size();
			for(int i = 0; i < group_count; i++){
				ItemAssist itemassist = listParentData.get(i);
				if(itemid.equals(itemassist.getItemid())){
					itemassist.setItemNameValue(address_str);
					itemassist.setAddresspostion(longitude+","+latitude);
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}
		if(requestCode == ICON_DATA_TYPE_IMG && resultCode == -1){// 图片上传
			String url = data.getStringExtra("url");
			String itemid = data.getStringExtra("item_id");
			
			int group_count = listParentData.size();
			for(int i = 0; i < group_count; i++){
				ItemAssist itemassist = listParentData.get(i);
				if(itemid.equals(itemassist.getItemid())){
					itemassist.setItemNameValue(url);
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}
		
		if(requestCode == ICON_DATA_TYPE_IMG_COPYGROUP && resultCode == -1){// 图片上传--复制组
			String url = data.getStringExtra("url");
			String markingcopygroup = data.getStringExtra("markingcopygroup");
			
			if(markingcopygroup != null){
				for(String key:mapChildData.keySet()){
					List<ItemAssist> list_item_assits = mapChildData.get(key);
					for(int j = 0; j < list_item_assits.size(); j++){
						ItemAssist itemassist = list_item_assits.get(j);
						if(markingcopygroup.equals(itemassist.getMarkingcopygroup())){
							itemassist.setItemNameValue(url);
						}
					}
				}
			}
			
			expandableAdapter.notifyDataSetChanged();
		}
		
		if(requestCode == ICON_DATA_TYPE && resultCode == -1){
			String value = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			int group_count = listParentData.size();
			for(int i = 0; i < group_count; i++){
				ItemAssist itemassist = listParentData.get(i);
				if(itemid.equals(itemassist.getItemid())){
					itemassist.setItemNameValue(value);
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}
		
		if(requestCode == ICON_DATA_TYPE_SELECT && resultCode == -1){// 字典（一级条目）
			String key_id = data.getStringExtra("keyid");
			String value = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			
			int group_count = listParentData.size();
			for(int i = 0; i < group_count; i++){// 已经选择后，必须清除掉之前选择项下面的数据
				ItemAssist itemassist = listParentData.get(i);
				if(itemid.equals(itemassist.getItemid())){
					// Picking the same key again keeps the dependent dictionaries. A different key
					// stores the new value and clears them, because their old choices were tied to
					// the previous parent.
					if(key_id != null){
						if(!key_id.equals(itemassist.getKeyid())){
							itemassist.setItemNameValue(value);
							itemassist.setKeyid(key_id);
							clearSonDictionary(itemassist);	// 处理和自己同一级的更改选择
						}
					}
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}
		// Runs after every result, including cancelled or unrelated ones, so a lookup can start
		// each time a picker returns.
		saveDataTodrafts();
	}
	
	/**
	 * 如果至少录入的了匹配项 草稿箱暂存 条件两个：
	 * 匹配项必须要有内容
	 * 必须至少输入一个匹配项内容
	 */
	private void saveDataTodrafts(){
		// Builds a lookup query from the indexed, hand-entered items of non-default layouts and
		// sends it only when every such indexed item has a value.
		int item_counts = listParentData.size();
		String item_value = null;
		Boolean flag = false;
		for(int i = 0; i < item_counts; i++){
			ItemAssist itemassist = listParentData.get(i);
			Integer data_type = itemassist.getData_type();// 标记
			if(!itemassist.getIs_default() && itemassist.getData_source() == 0){
				if(6 == data_type){
					if(itemassist.getIndexed() != null && itemassist.getIndexed() && StringUtils.isNotBlank(itemassist.getItemNameValue())){// 添加数据
						// Pairs are joined with "&&", and dictionary items contribute their keyid.
						// For example, item a with key k1 and item b with text x give "a=k1&&b=x".
						item_value = (item_value == null)?(itemassist.getItemid() + "="+ itemassist.getKeyid()):(item_value+"&&"+itemassist.getItemid()+"="+ itemassist.getKeyid());
					}else if(itemassist.getIndexed() != null && itemassist.getIndexed()){
						// A single blank indexed item stops the lookup entirely.
						return;
					}else{
						continue;
					}
				}else{
					if(itemassist.getIndexed() != null && itemassist.getIndexed() && StringUtils.isNotBlank(itemassist.getItemNameValue())){// 添加数据
						item_value = (item_value == null)?(itemassist.getItemid()+"=" + itemassist.getItemNameValue()):(item_value+"&&"+itemassist.getItemid()+"=" + itemassist.getItemNameValue());
					}else if(itemassist.getIndexed() != null && itemassist.getIndexed()){
						return;
					}else{
						continue;
					}
				}
			// Reached only after a pair was appended, because non-indexed items continue and blank
			// indexed ones return first.
			flag = true;
			}
		}
		if(!flag || item_value == null){// 没有数据或者查找不到数据
			return; 
		}else{
			vlookupData(item_value);
		}
	}
	
	/**
	 * 按已录入的匹配项查询，并回填返回的条目值
	 * @param item_value
	 */
	private void vlookupData(String item_value){
		// The server replies with an array of objects carrying item_id, value and show, and each
		// object updates the first top-level item with that id.
		ExcuteJSONObjectUpdate updater = new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket packet) {
				if(packet != null){
					if(packet.getStatus()){
						if(packet.getObj() != null){
							JSONArray result_array = JSONArray.parseArray(packet.getObj().toString());
							for(JSONObject ob:(Iterable<JSONObject>)(Iterable)result_array){
								String item_id = ob.getString("item_id");
								if(StringUtils.isBlank(item_id)){
									continue;
								}
								String value = ob.getString("value");
								for(ItemAssist item : listParentData){
									if(item_id.equals(item.getItemid())){
										// A dictionary item shows the returned show text, keeps
										// value as its key, and clears its dependent dictionaries.
										// Every other type takes value directly.
										if(6 == item.getData_type()){
											item.setItemNameValue(ob.getString("show"));
											item.setKeyid(value);
											clearSonDictionary(item);
										}else{
											item.setItemNameValue(value);
										}
										break;
									}
								}
							}
							expandableAdapter.notifyDataSetChanged();
						}
					}else{
						Myutils.toshow(FormDataDetailEditActivity.this, packet.getMsg());
					}
				}else{
					Myutils.toshow(FormDataDetailEditActivity.this, "您网络不好");
				}
			}
		};
		// Query parameters are passed as a single map to the async task, which calls updater with
		// the parsed reply.
		JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, updater, null);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", UrlList.FORM_VLOOKUP);
		params.put("user_id", appContext.getUser_id());
		params.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		params.put("form_id", form_id);
		params.put("data", item_value);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[]{params});
	}
	/**
	 * 处理字典自身同级数据数据的清除
	 * @param itemassist
	 */
	private void clearSonDictionary(ItemAssist itemassist){
		// Clears every item in the same group whose pdictionary_id equals this item's
		// dictionary_id. It does this only when the item itself is of dictionary type 6, and null
		// group ids count as the same group.
		String pgroup_id = itemassist.getGroupId();
		for(int i = 0; i < listParentData.size(); i++){
			ItemAssist itemtemp = listParentData.get(i);
			if(pgroup_id == null?itemtemp.getGroupId() == null:pgroup_id.equals(itemtemp.getGroupId())){
				if(6 == itemassist.getData_type() && itemtemp.getPdictionary_id() != null && itemassist.getDictionary_id().equals(itemtemp.getPdictionary_id())){
					itemtemp.setItemNameValue(null);
					itemtemp.setKeyid(null);
				}
			}
		}
	}
	
	/**
	 * Compares by identity rather than by content. Two separate maps with equal entries return
	 * false.
	 */
	private boolean containsSameMap(List<Map<String, String>> list, Map<String, String> map){
		for(Map<String, String> m:list){
			if(m == map){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 从服务器获取表单的封装数据
	 * @param data_type
	 */
	@SuppressLint("NewApi")
	private void getFormStructureData(int data_type) {
		// Parses the reply into layouts and builds the rows from them. A missing object or a
		// failed status only shows a message and leaves the list empty.
		ExcuteJSONObjectUpdate updater = new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket packet) {
				if(packet != null){
					if(packet.getStatus()){
						if(packet.getObj() != null){
							List<FormLayout> form_layouts = JSON.parseArray(packet.getObj().toString(), FormLayout.class);
							initDataStructure(form_layouts);
						}else{
							Myutils.toshow(FormDataDetailEditActivity.this, "没有找到数据");
						}
					}else{
						Myutils.toshow(FormDataDetailEditActivity.this, "您网络不好");
					}
				}else{
					Myutils.toshow(FormDataDetailEditActivity.this, "您网络不好");
				}
			}
		};
		JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, updater, null);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", UrlList.url_add_store_list);
		params.put("user_id", appContext.getUser_id());
		params.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		params.put("form_id", form_id);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[]{params});
	}

	/**
	 * 表单数据的 初始化 条目  数据固定
	 * @param form_layouts 从服务端获取的所有的数据
	 * 1:初始化数据--需要默认属性
	 */
	private void initDataStructure(List<FormLayout> form_layouts) {
		// Values already stored for this form arrive as JSON in the intent. Each entry's id names
		// a layout, and its list pairs item ids with a display value (data_value1) and a raw value
		// (data_value).
		String djson = getIntent().getStringExtra("add_store_list_info_details");
		List<FormDetailsData> details = JSON.parseArray(djson, FormDetailsData.class);
		// 获取当前的选中值，与服务器上面的对照
		listParentData.clear();
		bottomLinePosition.clear();
		groupDataIsCopy.clear();
		FormLayout copyFormLayout = null;
		for(int i = 0; i < form_layouts.size(); i++){
			FormLayout formLayout = form_layouts.get(i);
			String layout_id = formLayout.getId();
			FormDetailsData fd = null;
			// Only the first entry with the layout's id fills the base items. Further entries for
			// the same layout are restored as copies below.
			for(FormDetailsData formDetailsData:details){
				if(layout_id.equals(formDetailsData.getId())){
					fd = formDetailsData ;
					break;
				}
			}
			
			Boolean is_default =  formLayout.getIs_default();
			// When several layouts are default, the last one becomes the layout whose copies are
			// restored.
			if(is_default){// 避免只存在一个复制组信息，缺少基本信息
				copyFormLayout = formLayout;
			}
			
			List<ItemAssist> dataList = formLayout.getDataList();
			for(int j = 0; j < dataList.size(); j++){
				ItemAssist itemAssist =dataList.get(j);
				itemAssist.setIs_default(is_default);
				itemAssist.setGroupId(layout_id);
				itemAssist.setGroupCounts(formLayout.getDataList().size());
				
				if(fd != null){
					List<FormItemDetailsData> dds = fd.getDataList();// 获取item中控件Id，显示的item值和实际的item值
					if(dds != null){
						for(FormItemDetailsData dd:dds){
							if(itemAssist.getItemid().equals(dd.getItemid())){// 这里获取数据
								itemAssist.setItemNameValue(dd.getData_value1());
								// Type 6 also keeps the raw value as its selected key, and type 8
								// keeps it as the stored position.
								if(itemAssist.getData_type() == 6){// 知道关键值
									itemAssist.setKeyid(dd.getData_value());
								}else if(itemAssist.getData_type() == 8){
									itemAssist.setAddresspostion(dd.getData_value());
								}
								break;
							}
						}
					}
				}
			}
			// Builds the running end index of each layout. For example, a first layout of 4 items
			// ends at 3, and a second of 2 items ends at 5.
			if(i == 0){
				int linePosition = formLayout.getDataList().size() - 1;
				bottomLinePosition.add(linePosition);
				groupDataIsCopy.add(is_default);
			}else{
				int linePosition = bottomLinePosition.get(i-1) + formLayout.getDataList().size();
				bottomLinePosition.add(linePosition);
				groupDataIsCopy.add(is_default);
			}
			listParentData.addAll(formLayout.getDataList());
		}
		// 初始化复制组数据
		if(copyFormLayout != null){
			List<FormDetailsData> new_details = new ArrayList<FormDetailsData>();
			for(FormDetailsData formDetailsData:details){
				if(copyFormLayout.getId().equals(formDetailsData.getId())){
					new_details.add(formDetailsData);
				}
			}
			if(new_details.size()>0){
				// The first entry already filled the base items, so only the remaining entries
				// become copy groups. For example, three entries give two copies.
				new_details.remove(0);// 去除首位，剩下纯是复制组
			}
			if(new_details.size() > 0){
				List<ItemAssist> dataList = copyFormLayout.getDataList();
				// A snapshot taken before any marker is appended, so later copies never contain
				// earlier markers.
				List<ItemAssist> copy_itemassists = new ArrayList<ItemAssist>(dataList);
				for(int m = 0; m < new_details.size(); m++){
					// The count comes from the layout's last item, which after the first pass is
					// the previous marker. Counts therefore run 1, 2, 3 when the last item starts
					// with none.
					ItemAssist istemassist = dataList.get(dataList.size()-1);
					
					ItemAssist newItemAssist = new ItemAssist();
					if(istemassist.getCopygroupcounts() == null){//初次添加复制组
						newItemAssist.setCopygroupcounts(1);//默认
					}else{
						newItemAssist.setCopygroupcounts(istemassist.getCopygroupcounts()+1);
					}
					newItemAssist.setItemName("复制当前选项组"+newItemAssist.getCopygroupcounts());
					newItemAssist.setData_source(istemassist.getData_source());
					newItemAssist.setItemid(UUID.randomUUID().toString());
					newItemAssist.setIscopygroupitem(true);
					dataList.add(newItemAssist);
					
					List<ItemAssist> list_item_assits = new ArrayList<ItemAssist>();
					for(int k = 0; k < copy_itemassists.size(); k++){// copy_itemassists没有添加过上一次的数据
						ItemAssist ItemAssist_copy = new ItemAssist();
						ItemAssist_copy = JSON.parseObject(JSON.toJSONString(copy_itemassists.get(k)), ItemAssist.class);
						if(ItemAssist_copy.getIscopygroupitem() == null || !ItemAssist_copy.getIscopygroupitem() ){//排除键
							List<FormItemDetailsData> dds = new_details.get(m).getDataList();// 获取item中控件Id，显示的item值和实际的item值
							if(dds != null){
								for(FormItemDetailsData dd:dds){
									if(ItemAssist_copy.getItemid().equals(dd.getItemid())){// 这里获取数据
										ItemAssist_copy.setItemNameValue(dd.getData_value1());
										if(ItemAssist_copy.getData_type() == 6){// 知道关键值
											ItemAssist_copy.setKeyid(dd.getData_value());
										}else if(ItemAssist_copy.getData_type() == 8){
											ItemAssist_copy.setAddresspostion(dd.getData_value());
										}
										break;
									}
								}
							}
							ItemAssist_copy.setMarkingcopygroup(UUID.randomUUID().toString());
							list_item_assits.add(ItemAssist_copy);
						}
					}
					// Rebuilding after each copy refreshes the rows and stores the layouts in
					// listLayouts on the first call.
					mapChildData.put(newItemAssist.getItemid(), list_item_assits);
					setAdapterData(form_layouts);
				}
			}else{
				// No copies to restore: the rows were already built in the loop above, so only a
				// refresh and the saving of the layouts are needed.
				expandableAdapter.notifyDataSetChanged();
				if(listLayouts.size() == 0){
					listLayouts.addAll(form_layouts);
				}
			}
		}else{
			expandableAdapter.notifyDataSetChanged();
			if(listLayouts.size() == 0){
				listLayouts.addAll(form_layouts);
			}
		}
	}

	/**
	 * 设置数据操作--循环操作
	 * @param form_layouts
	 */
	private void setAdapterData(List<FormLayout> form_layouts) {
		// Clears and refills the shared lists from the layouts, stamping each item with its
		// layout's default flag, id and item count so the adapter and submit logic can group rows.
		listParentData.clear();
		bottomLinePosition.clear();
		groupDataIsCopy.clear();
		for(int i = 0; i < form_layouts.size(); i++){
			FormLayout formLayout = form_layouts.get(i);
			Boolean is_default =  formLayout.getIs_default(); // 此条（同一组的数据查看默认属性）
			String layout_id = formLayout.getId();
			List<ItemAssist> dataList = formLayout.getDataList();
			for(int j = 0; j < dataList.size(); j++){
				ItemAssist itemAssist =dataList.get(j);
				itemAssist.setIs_default(is_default);
				itemAssist.setGroupId(layout_id);
				itemAssist.setGroupCounts(formLayout.getDataList().size());
			}
			if(i == 0){
				int linePosition = formLayout.getDataList().size() - 1;
				bottomLinePosition.add(linePosition);
				groupDataIsCopy.add(is_default);
			}else{
				int linePosition = bottomLinePosition.get(i-1) + formLayout.getDataList().size();
				bottomLinePosition.add(linePosition);
				groupDataIsCopy.add(is_default);
			}
			listParentData.addAll(formLayout.getDataList());
			expandableAdapter.notifyDataSetChanged();
		}
		
		// listLayouts is filled only once. Later calls pass listLayouts itself, so the same layout
		// objects keep being edited.
		if(listLayouts.size() == 0){
			listLayouts.addAll(form_layouts);
		}
	}
	
	/**
	 * 发送数据到服务器
	 * @param data
	 * @param data2
	 * @param identification
	 */
	@SuppressLint("NewApi")
	private void sendDataToService(String data,String data2,String identification){
		// On success the local record is deleted and the rows cleared. If this screen is still on
		// top it is closed, and if the list screen is on top it is asked to refresh its pending
		// forms. On failure the record is marked "0" and kept.
		ExcuteJSONObjectUpdate updater  = new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket packet) {
				if(packet != null && packet.getStatus()){
					DbDao.deleteFormOffLineById(FormDataDetailEditActivity.this, identification);//添加了就删除
					listParentData.clear();
					mapChildData.clear();
					AppManager appManager = AppManager.getAppManager();
					if(appManager.currentActivity() instanceof FormDataDetailEditActivity){
						appManager.finishActivity(FormDataDetailEditActivity.class);
					}
					 if(appManager.currentActivity() instanceof FormDataListActivity){
						 FormDataListActivity formDataListActivity = (FormDataListActivity)appManager.currentActivity();
						 formDataListActivity.unUpLoadFormData();
					 }
				}else{
					Myutils.toshow(FormDataDetailEditActivity.this, "添加失败，请检查网络");
					DbDao.updateFormOffLine(FormDataDetailEditActivity.this, identification, "0");
				}
			}
		};
		JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this,false, updater);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", UrlList.url_add_form_data_to_service);
		params.put("user_id", appContext.getUser_id());
		params.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		params.put("form_id", form_id);
		params.put("data", data);
		// data2 is sent only when non-blank, matching the empty string used above for a submit
		// without default groups.
		if(StringUtils.isNotBlank(data2)){
			params.put("data2", data2);
		}
		// The identification sent here is the id of the local record, with resend set to false
		// because this is the first send.
		params.put("identification", identification);
		params.put("resend", "false");
		
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[]{params});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
