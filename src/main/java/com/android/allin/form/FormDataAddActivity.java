/*
 * Collects one entry for a server-defined form and submits it. listFormItem fetches the form's
 * groups and items. loadDataFromrafts or getAdapterData then flattens them into listParentData,
 * along with per-group boundary lists for the expandable adapter, and loadDataFromrafts can refill
 * main-table items from a draft kept in appContext properties. Tapping a row opens an editor
 * activity chosen by the item's data type; onActivityResult writes the returned value into the
 * item, refreshes the list and rewrites the draft, which may start a lookup request that fills
 * related items. Groups flagged is_default can be copied and removed at run time, with their
 * copied rows kept in mapChildData. The submit button checks required items, builds a main-table
 * map and a list of group maps, stores the entry through DbDao and then either sends it to the
 * server or leaves it stored.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The collections below are passed to the adapter in initView and are never reassigned, only
 * cleared and refilled, each change being followed by notifyDataSetChanged; listLayouts holds the
 * same ItemAssist objects as listParentData, which is how values entered in the flat list survive
 * a rebuild by getAdapterData.
 */
public class FormDataAddActivity extends ProgressActivity
{
	private static final String TAG = "FormDataAddActivity";
	/**
	 * Request codes for the editor activities. Each editor has one code for items in the flat
	 * list, matched by item id on return, and a *_COPYGROUP variant for rows of copied groups,
	 * matched by the markingcopygroup tag instead. They are compared with the int requestCode by
	 * unboxing, so each must stay distinct.
	 */
	public static Integer ICON_DATA_TYPE = 19881;
	public static Integer ICON_DATA_TYPE_SELECT = 19660;
	public static Integer ICON_DATA_TYPE_MAP = 366;// 地图
	public static Integer ICON_DATA_TYPE_IMG = 10;
	public static Integer ICON_DATA_TYPE_COPYGROUP = 163;// 单行输入框
	public static Integer ICON_DATA_TYPE_SELECT_COPYGROUP = 435;// 下拉列表
	public static Integer ICON_DATA_TYPE_MAP_COPYGROUP = 148;// 地图
	public static Integer ICON_DATA_TYPE_IMG_COPYGROUP = 149;// 拍照

	/**
	 * Property keys of the single draft slot: the form id the draft belongs to, the stored values
	 * as JSON and the display texts as JSON. The same three keys are written whatever the form,
	 * and loadDataFromrafts ignores the values unless the stored id equals form_id.
	 */
	private static final String FORM_DATA_ADD_ID = "form_data_add_id";
	private static final String FORM_DATA_ADD_DATA = "form_data_add_data";
	private static final String FORM_DATA_ADD_DATA_NAME = "form_data_add_data_name";
	private TextView tv_add_store_list;
	private ImageView iv_sure_add_store_list;
	private ExpandableListView expandableListView = null;
	private AddStoreListExpandableAdapter expandableAdapter;
	/**
	 * Rows of copied groups, keyed by the item id of the placeholder row added to the group's
	 * layout; each list holds copies of that group's items with blank values.
	 */
	private Map<String, List<ItemAssist>> mapChildData = new HashMap<String, List<ItemAssist>>();// 默认为空
	/**
	 * Index in listParentData of the last item of each group, in group order; for groups of 3, 2
	 * and 4 items it holds 2, 4 and 8.
	 */
	private List<Integer> bottomLinePosition = new ArrayList<Integer>();// 底部分割线位置
	/**
	 * The is_default flag of each group, in the same order as bottomLinePosition.
	 */
	private List<Boolean> groupDataIsCopy = new ArrayList<Boolean>();
	private String form_id;
	private String name;
	/**
	 * Items of all groups flattened in layout order; rebuilt from listLayouts when groups are
	 * copied or deleted.
	 */
	private List<ItemAssist> listParentData = new ArrayList<ItemAssist>();

	/**
	 * Main-table values built on submit, keyed by item id, from items whose group is not
	 * is_default.
	 */
	private Map<String, String> data = new HashMap<String, String>();// 封装数据
	/**
	 * One map per is_default group and one per copied group, built on submit.
	 */
	private List<Map<String, String>> data2 = new ArrayList<Map<String, String>>();// 封装子分组
	/**
	 * Outcome of the last submit check; the field keeps its value between presses of the submit
	 * button.
	 */
	private Boolean isSend = false;// 默认为没有数据
	/**
	 * Layouts as first received from the server; filled once and then edited in place by the copy
	 * and delete listeners.
	 */
	private List<FormLayout> listLayouts = new ArrayList<FormLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initView looks up the views and builds the adapter that the request started by initData
		// later refreshes, so the calls stay in this order after the content view is set.
		setContentView(R.layout.activity_add_store_list);
		super.onCreate(savedInstanceState);
		this.initView();
		this.initData();
	}

	public void initView()
	{
		ImageView mainBtGoBack = (ImageView) findViewById(R.id.main_bt_goback);
		mainBtGoBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		tv_add_store_list = (TextView) findViewById(R.id.tv_add_store_list);
		expandableListView = (ExpandableListView) findViewById(R.id.add_store_list_info);
		iv_sure_add_store_list = (ImageView) findViewById(R.id.iv_sure_add_store_list);

		iv_sure_add_store_list.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Submit starts by emptying both result maps, so nothing from an earlier press
				// carries into this one.
				data.clear();
				data2.clear();
				String tempPid = null;
				Map<String, String> temp = null;
				// Walks the flat list in group order. The first empty required item shows a toast,
				// sets isSend to false and breaks out, so nothing after it is collected and the
				// entry is not stored.
				for (int i = 0; i < listParentData.size(); i++)
				{
					ItemAssist item = listParentData.get(i);
					Integer type = item.getData_type();
					// Items of is_default groups with data_source 0 go into one map per group. A
					// new map starts when groupId changes and the finished one is pushed to data2.
					// With groups G1, G1, G2, the first two values share a map that is added when
					// G2 is reached, while the G2 map stays in temp until after the loop.
					if (item.getIs_default() && item.getData_source() == 0)
					{
						if (StringUtils.isBlank(tempPid))
						{
							tempPid = item.getGroupId();
							temp = new HashMap<String, String>();
						}
						else if (!tempPid.equals(item.getGroupId()))
						{
							tempPid = item.getGroupId();
							data2.add(temp);
							temp = new HashMap<String, String>();
						}
						// 判断是否是动态添加的复制分组
						if (item.getIscopygroupitem() == null || !item.getIscopygroupitem())
						{
							// Reached only for rows that are not copy placeholders; placeholder
							// values come from mapChildData below. The value sent depends on type:
							// 6 sends the selected keyid, 8 the longitude,latitude string and any
							// other type the entered text.
							if (6 == type)
							{
								if (StringUtils.isNotBlank(item.getItemNameValue()))
								{
									temp.put(item.getItemid(), item.getKeyid());
									isSend = true;
								}
								else
								{
									// A null required flag counts as required, so only an explicit
									// false lets an item stay empty.
									if (item.getRequired() == null || item.getRequired())
									{
										Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
										isSend = false;
										break;
									}
								}
							}
							else if (8 == type)
							{
								if (StringUtils.isNotBlank(item.getItemNameValue()))
								{
									temp.put(item.getItemid(), item.getAddresspostion());
									isSend = true;
								}
								else
								{
									if (item.getRequired() == null || item.getRequired())
									{
										Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
										isSend = false;
										break;
									}
								}
							}
							else
							{
								if (StringUtils.isNotBlank(item.getItemNameValue()))
								{
									temp.put(item.getItemid(), item.getItemNameValue());
									isSend = true;
								}
								else
								{
									if (item.getRequired() == null || item.getRequired())
									{
										Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
										isSend = false;
										break;
									}
								}
							}
						}
					}
					else if (!item.getIs_default() && item.getData_source() == 0)
					{
						// Items of groups that are not is_default form the main table and use the
						// same per-type value choice and required check as above.
						if (6 == type)
						{
							if (StringUtils.isNotBlank(item.getItemNameValue()))
							{
								data.put(item.getItemid(), item.getKeyid());
								isSend = true;
							}
							else
							{
								if (item.getRequired() == null || item.getRequired())
								{
									Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
									isSend = false;
									break;
								}
							}
						}
						else if (8 == type)
						{
							if (StringUtils.isNotBlank(item.getItemNameValue()))
							{
								data.put(item.getItemid(), item.getAddresspostion());
								isSend = true;
							}
							else
							{
								if (item.getRequired() == null || item.getRequired())
								{
									Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
									isSend = false;
									break;
								}
							}
						}
						else
						{
							if (StringUtils.isNotBlank(item.getItemNameValue()))
							{
								data.put(item.getItemid(), item.getItemNameValue());
								isSend = true;
							}
							else
							{
								if (item.getRequired() == null || item.getRequired())
								{
									Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
									isSend = false;
									break;
								}
							}
						}
					}
				}
				// Copied groups are read only when the main items passed. Each copy in
				// mapChildData becomes its own map in data2.
				if (isSend)
				{
					// The label lets an empty required row end both loops at once, leaving isSend
					// false.
					childLoop:
					for (String key : mapChildData.keySet())
					{
						List<ItemAssist> items = mapChildData.get(key);
						Map<String, String> tempChild = new HashMap<String, String>();
						for (int y = 0; y < items.size(); y++)
						{
							ItemAssist item = items.get(y);
							Integer type = item.getData_type();
							// Only rows with data_source 0 are collected; other rows are neither
							// read nor checked.
							if (item.getData_source() == 0)
							{
								if (6 == type)
								{
									if (StringUtils.isNotBlank(item.getItemNameValue()))
									{
										tempChild.put(item.getItemid(), item.getKeyid());
										isSend = true;
									}
									else
									{
										if (item.getRequired() == null || item.getRequired())
										{
											Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
											isSend = false;
											break childLoop;
										}
									}
								}
								else if (8 == type)
								{
									if (StringUtils.isNotBlank(item.getItemNameValue()))
									{
										tempChild.put(item.getItemid(), item.getAddresspostion());
										isSend = true;
									}
									else
									{
										if (item.getRequired() == null || item.getRequired())
										{
											Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
											isSend = false;
											break childLoop;
										}
									}
								}
								else
								{
									if (StringUtils.isNotBlank(item.getItemNameValue()))
									{
										tempChild.put(item.getItemid(), item.getItemNameValue());
										isSend = true;
									}
									else
									{
										if (item.getRequired() == null || item.getRequired())
										{
											Myutils.toshow(FormDataAddActivity.this, item.getItemName() + "值不能为空");
											isSend = false;
											break childLoop;
										}
									}
								}
							}
						}
						// Reached for each copy whose rows all passed, even if its map stayed
						// empty.
						data2.add(tempChild);
					}
				}
				// Adds the map of the last is_default group, which the first loop left in temp;
				// temp is null when no is_default item was reached.
				if (data2 == null || data2.size() == 0)
				{
					data2.add(temp);
				}
				else
				{
					// contains compares map contents, so temp is skipped when an equal map is
					// already present.
					if (!data2.contains(temp))
					{
						data2.add(temp);
					}
				}
				String data3 = JSON.toJSONString(data);
				String data4 = JSON.toJSONString(data2);
				// When data2 holds only a null temp it serializes to "[null]"; blanking it makes
				// sendDataToService leave out the data2 parameter.
				if (data4.equals("[null]"))
				{
					data4 = "";
				}

				// Only an entry that passed is stored. The record gets a fresh UUID and status 1
				// before any network call, and that id is how the offline path and the send
				// callback find it later.
				if (isSend)
				{
					// 离线保存数据，把本地数据保存到数据库，如果网络没有中断成功发送到服务器执行删除该数据，再去更新UI
					SendFormOffLine send = new SendFormOffLine();
					String id = java.util.UUID.randomUUID().toString();
					send.setId(id);
					send.setLogin(appContext.getUser_id());
					send.setSwitchboard_identity_id(appContext.getSwitchboardIdentityId());
					send.setData(data3);
					send.setData2(data4);
					send.setIsResend(false);
					send.setStatus(1);
					send.setFormId(form_id);

					// The first items of the flat list fill the record's numbered summary slots
					// with their name and current text; the first slot is also paired with the
					// current time under a fixed time label.
					for (int i = 0; i < listParentData.size(); i++)
					{
						ItemAssist itemAssist = listParentData.get(i);
						if (i == 0)
						{
							send.setFormFirstItemKey(itemAssist.getItemName());
							send.setFormFirstItemValue(itemAssist.getItemNameValue());
							// 获取当前系统时间
							String currentTime = DateUtils.currentStrTime();
							send.setFormSecondItemKey("时间");
							send.setFormSecondItemValue(currentTime);
						}
						else if (1 == i)
						{
							send.setFormThirdItemKey(itemAssist.getItemName());
							send.setFormThirdItemValue(itemAssist.getItemNameValue());
						}
						else if (2 == i)
						{
							send.setFormFourthItemKey(itemAssist.getItemName());
							send.setFormFourthItemValue(itemAssist.getItemNameValue());
						}
						else if (3 == i)
						{
							send.setFormFifthItemKey(itemAssist.getItemName());
							send.setFormFifthItemValue(itemAssist.getItemNameValue());
						}
						else if (4 == i)
						{
							send.setFormSixthItemKey(itemAssist.getItemName());
							send.setFormSixthItemValue(itemAssist.getItemNameValue());
						}
						else if (5 == i)
						{
							send.setFormSeventhItemKey(itemAssist.getItemName());
							send.setFormSeventhItemValue(itemAssist.getItemNameValue());
						}
						else if (7 == i)
						{
							send.setFormEighthItemKey(itemAssist.getItemName());
							send.setFormEighthItemValue(itemAssist.getItemNameValue());
						}
					}
					DbDao.saveFormOffLine(FormDataAddActivity.this, send);
					// The three draft keys are cleared once the entry is stored.
					appContext.removePropertyWithLoginId(FORM_DATA_ADD_ID, FORM_DATA_ADD_DATA, FORM_DATA_ADD_DATA_NAME);
					// When getNetworkType returns 0 nothing is sent: the record's status is set to
					// "0", the same value a failed send writes, and the form id and name are
					// returned to the caller.
					if (appContext.getNetworkType() == 0)
					{
						listParentData.clear();
						mapChildData.clear();
						DbDao.updateFormOffLine(FormDataAddActivity.this, id, "0");
						Intent intent = new Intent();
						intent.putExtra("id", form_id);
						intent.putExtra("name", name);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					else
					{
						// Otherwise the send runs in the background while the activity finishes at
						// once; the callback deletes the record on success or sets status "0" on
						// failure.
						sendDataToService(data3, data4, id);
						Intent intent = new Intent();
						intent.putExtra("id", form_id);
						intent.putExtra("name", name);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});

		// The adapter receives the flat items, the copied rows and both per-group lists, and
		// reports copy and delete presses with a group position and an item id.
		expandableAdapter = new AddStoreListExpandableAdapter(this, listParentData, mapChildData, bottomLinePosition, groupDataIsCopy);
		// 添加监听事件
		expandableAdapter.setOnCopyGroupClickListener(new AddStoreListExpandableAdapter.OnCopyGroupClickListener()
		{
			@Override
			public void OnCopyGroupClick(int groupPosition, String itemid)
			{
				// Copy: in each is_default layout, the item whose id matches gets a placeholder
				// row appended after the group's items. The placeholder has a fresh UUID id and
				// iscopygroupitem set, and its child rows are built from the layout's current
				// items.
				int count = listLayouts.size();
				for (int i = 0; i < count; i++)
				{
					FormLayout layout = listLayouts.get(i);
					if (layout.getIs_default())
					{
						// 针对自定义复制分组
						List<ItemAssist> dataList = listLayouts.get(i).getDataList();
						for (int x = 0; x < dataList.size(); x++)
						{
							ItemAssist item = dataList.get(x);
							if (itemid.equals(item.getItemid()))
							{
								// 说明选择了当前项
								ItemAssist dataAssister = new ItemAssist();// 辅助类
								// The number in the placeholder's label is the clicked item's
								// count plus one, or 1 when that count is null; the clicked item's
								// own count is not changed.
								if (item.getCopygroupcounts() == null)
								{
									dataAssister.setCopygroupcounts(1);
								}
								else
								{
									dataAssister.setCopygroupcounts(item.getCopygroupcounts() + 1);
								}
								dataAssister.setItemName("复制当前选项组" + dataAssister.getCopygroupcounts());
								dataAssister.setData_source(item.getData_source());
								dataAssister.setItemid(UUID.randomUUID().toString());
								dataAssister.setIscopygroupitem(true);
								// The enclosing loop reads dataList.size() on every pass, so it
								// also visits the new placeholder; its fresh id will not match
								// itemid, so no second copy is made.
								dataList.add(dataAssister);

								List<ItemAssist> items = new ArrayList<ItemAssist>();
								for (int y = 0; y < dataList.size(); y++)
								{
									ItemAssist itemT = new ItemAssist();
									item = dataList.get(y);
									// Each row is copied by a JSON round trip, so editing a copy
									// leaves the original item alone. Placeholders, including the
									// one just added, are left out, and each copy gets a blank
									// value, a null keyid and a fresh markingcopygroup tag.
									itemT = JSON.parseObject(JSON.toJSONString(item), ItemAssist.class);
									if (itemT.getIscopygroupitem() == null || !itemT.getIscopygroupitem())
									{
										itemT.setItemNameValue("");
										itemT.setKeyid(null);
										String markingcopyGrup = UUID.randomUUID().toString();
										// 设置标识
										itemT.setMarkingcopygroup(markingcopyGrup);
										items.add(itemT);
									}
								}
								// The copies are stored under the new placeholder's id, which ties
								// them to that row.
								mapChildData.put(dataAssister.getItemid(), items);
							}
						}
					}
				}

				// Rebuilds the flat list and group boundaries from listLayouts so the new
				// placeholder appears in its group.
				getAdapterData(listLayouts);// 处理复制事件
				expandableAdapter.notifyDataSetChanged();
			}
		});
		// 删除事件监听
		expandableAdapter.setOnDeleteGroupClickListemer(new AddStoreListExpandableAdapter.OnDeleteGroupClickListener()
		{
			@Override
			public void OnDeleteGroupClick(int groupPosition, String itemid)
			{
				// Delete: removing the placeholder from its is_default layout and its rows from
				// mapChildData drops the copy and everything entered in it.
				int count = listLayouts.size();
				for (int i = 0; i < count; i++)
				{
					FormLayout layout = listLayouts.get(i);
					if (layout.getIs_default())
					{
						// 针对默认抄送分组
						List<ItemAssist> dataList = listLayouts.get(i).getDataList();
						for (int x = 0; x < dataList.size(); x++)
						{
							ItemAssist item = dataList.get(x);
							if (itemid.equals(item.getItemid()))
							{
								// 说明选择了当前项
								dataList.remove(x);
								mapChildData.remove(itemid);
							}
						}
					}
				}
				// 传过去的数据已经改变
				getAdapterData(listLayouts);// 处理删除事件
				// The flat list was rebuilt from the edited layouts just before this refresh.
				expandableAdapter.notifyDataSetChanged();
			}
		});
		expandableListView.setAdapter(expandableAdapter);

		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{

			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
			{
				// The row's ItemAssist is read from the tag on its name view.
				TextView tv_add_store_list_name = (TextView) view.findViewById(R.id.tv_add_store_list_name);
				ItemAssist item = (ItemAssist) tv_add_store_list_name.getTag();
				boolean arg = item == null;
				// Placeholder rows return false (item is non-null there), leaving the press to the
				// list, which expands or collapses the copy's rows.
				if (item.getIscopygroupitem() != null && item.getIscopygroupitem())
				{
					return arg;
				}
				// Other group rows are collapsed, and the method ends by returning true, so their
				// press only opens an editor.
				expandableListView.collapseGroup(groupPosition);
				if (item.getData_source() != null && item.getData_source() == 0)
				{
					if (6 == item.getData_type())
					{
						// For a dependent dictionary item (non-null pdictionary_id), the keyid
						// chosen in the item of the same group whose dictionary_id equals that
						// pdictionary_id is passed as pdictionary_value; nothing is passed if no
						// such item is found or its keyid is null.
						String pdictionary_value = null;
						String groupGid = item.getGroupId();
						if (item.getPdictionary_id() != null)
						{
							for (int i = 0; i < listParentData.size(); i++)
							{
								ItemAssist itemAssister = listParentData.get(i);
								// arg is true when the scanned item lies in another group; two
								// null group ids count as the same group.
								arg = groupGid == null ? itemAssister.getGroupId() != null : !groupGid.equals(itemAssister.getGroupId()) ? true : false;
								if (!arg && 6 == item.getData_type())
								{
									if (itemAssister.getDictionary_id() == null) continue;
									if (item.getPdictionary_id().equals(itemAssister.getDictionary_id()))
									{
										pdictionary_value = itemAssister.getKeyid();
										break;
									}
								}
							}
						}

						Intent intent = new Intent(FormDataAddActivity.this, FormItemDictionaryActivity.class);
						intent.putExtra("itemid", item.getItemid());
						intent.putExtra("form_id", form_id);
						intent.putExtra("form_item_name", item.getItemName());
						if (pdictionary_value != null)
						{
							intent.putExtra("pdictionary_value", pdictionary_value);
						}
						startActivityForResult(intent, ICON_DATA_TYPE_SELECT);
					}
					else if (8 == item.getData_type())
					{
						// Map items send only their id; the result comes back under
						// ICON_DATA_TYPE_MAP with the coordinates.
						Intent intent = new Intent(FormDataAddActivity.this, FormItemMapActivity.class);
						intent.putExtra("itemid", item.getItemid());
						startActivityForResult(intent, ICON_DATA_TYPE_MAP);
					}
					else if (10 == item.getData_type())
					{
						Intent intent = new Intent(FormDataAddActivity.this, FormItemImgActivity.class);
						intent.putExtra("form_id", form_id);
						Log.d(TAG, "" + item.toString());
						intent.putExtra("form_item_name", item.getItemName());
						intent.putExtra("form_item_id", item.getItemid());
						intent.putExtra("picture_authority", item.getPicture_authority());
						startActivityForResult(intent, ICON_DATA_TYPE_IMG);
					}
					else
					{
						// Every data type other than 6, 8 and 10 uses the plain input editor,
						// which receives the type to show.
						Intent intent = new Intent(FormDataAddActivity.this, FormItemInputActivity.class);
						intent.putExtra("data_type", item.getData_type());
						intent.putExtra("itemname", item.getItemName());
						intent.putExtra("itemid", item.getItemid());
						startActivityForResult(intent, ICON_DATA_TYPE);
					}
				}
				else
				{
					// Rows whose data_source is not 0 cannot be edited here.
					Myutils.toshow(FormDataAddActivity.this, "此条不能录入");
				}
				// 点击事件不传递
				return true;
			}
		});

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{

			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
			{
				// Child rows belong to copied groups. Except for map items, each press stamps the
				// row with a new markingcopygroup UUID, which onActivityResult reads back from the
				// result to find this row among all copies.
				TextView tv_name_child = (TextView) view.findViewById(R.id.tv_name_child);
				ItemAssist item = (ItemAssist) tv_name_child.getTag();
				// A view without a tag returns false and leaves the press to the list.
				if (item == null) return false;
				if (6 == item.getData_type())
				{
					String markingCopyGroup = UUID.randomUUID().toString();
					// 设置标识
					item.setMarkingcopygroup(markingCopyGroup);
					Intent intent = new Intent(FormDataAddActivity.this, FormItemDictionaryActivity.class);
					intent.putExtra("itemid", item.getItemid());
					intent.putExtra("form_id", form_id);
					intent.putExtra("form_item_name", item.getItemName());
					intent.putExtra("markingcopygroup", item.getMarkingcopygroup());
					startActivityForResult(intent, ICON_DATA_TYPE_SELECT_COPYGROUP);
				}
				else if (8 == item.getData_type())
				{
					// Map rows keep the tag they got when the copy was made.
					Intent intent = new Intent(FormDataAddActivity.this, FormItemMapActivity.class);
					intent.putExtra("itemid", item.getItemid());
					intent.putExtra("markingcopygroup", item.getMarkingcopygroup());
					startActivityForResult(intent, ICON_DATA_TYPE_MAP_COPYGROUP);
				}
				else if (10 == item.getData_type())
				{
					String markingCopyGroup = UUID.randomUUID().toString();
					// 设置标识
					item.setMarkingcopygroup(markingCopyGroup);
					Intent intent = new Intent(FormDataAddActivity.this, FormItemImgActivity.class);
					intent.putExtra("form_id", form_id);
					intent.putExtra("form_item_id", item.getItemid());
					intent.putExtra("form_item_name", item.getItemName());
					intent.putExtra("markingcopygroup", item.getMarkingcopygroup());
					intent.putExtra("picture_authority", item.getPicture_authority());
					startActivityForResult(intent, ICON_DATA_TYPE_IMG_COPYGROUP);
				}
				else if (item.getData_source() != null && item.getData_source() == 0)
				{
					String markingCopyGroup = UUID.randomUUID().toString();
					// 设置标识
					item.setMarkingcopygroup(markingCopyGroup);
					Intent intent = new Intent(FormDataAddActivity.this, FormItemInputActivity.class);
					intent.putExtra("data_type", item.getData_type());
					intent.putExtra("itemname", item.getItemName());
					intent.putExtra("itemid", item.getItemid());
					intent.putExtra("markingcopygroup", item.getMarkingcopygroup());
					startActivityForResult(intent, ICON_DATA_TYPE_COPYGROUP);
				}
				else
				{
					// The type checks above ignore data_source; only rows of other types whose
					// data_source is not 0 are refused, and the press is then left to the list.
					Myutils.toshow(FormDataAddActivity.this, "此条不能录入");
					return false;
				}
				return true;
			}
		});
	}

	public void initData()
	{
		// The form id and title come from the launching intent; the request started below fills
		// the list once the server replies.
		form_id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		tv_add_store_list.setText(name);
		this.listFormItem(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each block handles one request code and acts only on RESULT_OK. Copy-group codes find
		// rows by markingcopygroup across every list in mapChildData; the other codes find items
		// in listParentData by item id.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ICON_DATA_TYPE_COPYGROUP && resultCode == Activity.RESULT_OK)
		{
			String iIndex = data.getStringExtra("value");// 获取值
			String markingCopyGroup = data.getStringExtra("markingcopygroup");
			for (String key : mapChildData.keySet())
			{
				List<ItemAssist> items = mapChildData.get(key);
				for (int i = 0; i < items.size(); i++)
				{
					ItemAssist item = items.get(i);
					// Every row carrying this tag gets the value.
					if (markingCopyGroup.equals(item.getMarkingcopygroup()))
					{
						item.setItemNameValue(iIndex);
					}
				}
			}
			// 传过去的数据已经改变
			expandableAdapter.notifyDataSetChanged();
		}

		if (requestCode == ICON_DATA_TYPE_SELECT_COPYGROUP && resultCode == Activity.RESULT_OK)
		{
			String keyid = data.getStringExtra("keyid");
			String iIndex = data.getStringExtra("value");// 获取值
			String markingCopyGroup = data.getStringExtra("markingcopygroup");
			for (String key : mapChildData.keySet())
			{
				List<ItemAssist> items = mapChildData.get(key);
				for (int i = 0; i < items.size(); i++)
				{
					ItemAssist item = items.get(i);
					if (markingCopyGroup.equals(item.getMarkingcopygroup()))
					{
						// The value is written only for a non-null keyid that differs from the
						// current one. Then the rows of the same copy whose pdictionary_id equals
						// this row's dictionary_id have their text and keyid cleared.
						if (keyid != null && !keyid.equals(item.getKeyid()))
						{
							item.setItemNameValue(iIndex);
							item.setKeyid(keyid);
							for (ItemAssist son : items)
							{
								if (son.getPdictionary_id() != null && son.getPdictionary_id().equals(item.getDictionary_id()))
								{
									son.setItemNameValue(null);
									son.setKeyid(null);
								}
							}
						}
						// Stops at the first row with this tag in each list, whether or not the
						// value changed.
						break;
					}
				}
			}
			// 传过去的数据已经改变
			expandableAdapter.notifyDataSetChanged();
		}
		// 获取是否定位成功
		if (requestCode == ICON_DATA_TYPE_MAP_COPYGROUP && resultCode == Activity.RESULT_OK)
		{
			String addPosion = data.getStringExtra("address");
			Double longitude = data.getDoubleExtra("longitude", 0);
			Double latitude = data.getDoubleExtra("latitude", 0);
			String markingCopyGroup = data.getStringExtra("markingcopygroup");
			// Coordinates of exactly 0 and 0 are treated as a failed fix: the address text is
			// blanked and a toast shown, while the position string is still written as "0.0,0.0".
			if (longitude == 0 && latitude == 0)
			{
				addPosion = "";
				Myutils.toshow(FormDataAddActivity.this, "定位失败");
			}

			for (String key : mapChildData.keySet())
			{
				List<ItemAssist> items = mapChildData.get(key);
				for (int i = 0; i < items.size(); i++)
				{
					ItemAssist item = items.get(i);
					if (markingCopyGroup.equals(item.getMarkingcopygroup()))
					{
						item.setItemNameValue(addPosion);
						// Stored as longitude,latitude; for 116.4 and 39.9 the string is
						// "116.4,39.9", which submit sends for type 8 rows.
						item.setAddresspostion(longitude + "," + latitude);
					}
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}

		// 图片信息回调
		if (requestCode == ICON_DATA_TYPE_IMG_COPYGROUP && resultCode == Activity.RESULT_OK)
		{
			String url = data.getStringExtra("url");
			String markingCopyGroup = data.getStringExtra("markingcopygroup");
			// A result without a tag changes nothing.
			if (markingCopyGroup != null)
			{
				for (String key : mapChildData.keySet())
				{
					List<ItemAssist> items = mapChildData.get(key);
					for (int i = 0; i < items.size(); i++)
					{
						ItemAssist item = items.get(i);
						if (markingCopyGroup.equals(item.getMarkingcopygroup()))
						{
							item.setItemNameValue(url);
						}
					}
				}
			}
			// 传过去的数据已经改变
			expandableAdapter.notifyDataSetChanged();
		}
		// 获取是否定位成功-保存位置信息数据
		if (requestCode == ICON_DATA_TYPE_MAP && resultCode == Activity.RESULT_OK)
		{
			// Same handling as the copy-group map result, but the item is found by the returned
			// itemid.
			String addPosion = data.getStringExtra("address");
			Double longitude = data.getDoubleExtra("longitude", 0);
			Double latitude = data.getDoubleExtra("latitude", 0);
			String itemid = data.getStringExtra("itemid");
			if (longitude == 0 && latitude == 0)
			{
				addPosion = "";
				Myutils.toshow(FormDataAddActivity.this, "定位失败");
			}
			for (int i = 0; i < listParentData.size(); i++)
			{
				ItemAssist ia = listParentData.get(i);
				if (itemid.equals(ia.getItemid()))
				{
					ia.setItemNameValue(addPosion);
					ia.setAddresspostion(longitude + "," + latitude);
				}
			}
			expandableAdapter.notifyDataSetChanged();
		}

		// 图片信息回调
		if (requestCode == ICON_DATA_TYPE_IMG && resultCode == Activity.RESULT_OK)
		{
			// The image editor returns the id as item_id, not itemid.
			String url = data.getStringExtra("url");
			String itemid = data.getStringExtra("item_id");
			for (int i = 0; i < listParentData.size(); i++)
			{
				ItemAssist ia = listParentData.get(i);
				if (itemid.equals(ia.getItemid()))
				{
					ia.setItemNameValue(url);
				}
			}
			// 传过去的数据已经改变
			expandableAdapter.notifyDataSetChanged();
		}
		// 获取输入值
		if (requestCode == ICON_DATA_TYPE && resultCode == Activity.RESULT_OK)
		{
			String vlaue = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			for (int i = 0; i < listParentData.size(); i++)
			{
				ItemAssist ia = listParentData.get(i);
				if (itemid.equals(ia.getItemid()))
				{
					ia.setItemNameValue(vlaue);
				}
			}
			// 传过去的数据已经改变
			expandableAdapter.notifyDataSetChanged();
		}
		// 获取下拉字典-保存下来回显数据
		if (requestCode == ICON_DATA_TYPE_SELECT && resultCode == Activity.RESULT_OK)
		{
			// The dictionary picker returns the chosen keyid, its display text and the item id it
			// was opened for.
			String keyid = data.getStringExtra("keyid");
			String iIndex = data.getStringExtra("value");
			String itemid = data.getStringExtra("itemid");
			for (int i = 0; i < listParentData.size(); i++)
			{
				ItemAssist item = listParentData.get(i);
				if (itemid.equals(item.getItemid()))
				{
					// A null or unchanged keyid leaves the item and its dependents untouched; a
					// new choice also clears dependents through clearSonDictionary.
					if (keyid == null || keyid.equals(item.getKeyid())) continue;
					item.setItemNameValue(iIndex);
					item.setKeyid(keyid);
					clearSonDictionary(item);
				}
			}
			// 传过去的数据已经改变
			expandableAdapter.notifyDataSetChanged();
		}
		// Runs after every return from an editor, cancels included, so the draft follows the
		// current values.
		saveDataTodrafts();
	}

	/**
	 * 保存数据
	 */
	private void saveDataTodrafts()
	{
		// Builds two maps from main-table items (not is_default, data_source 0). mapdata holds
		// what submit would send (keyid, position string or text) and mapnameData holds the text
		// shown, so loadDataFromrafts can restore both. The scan stops at the first empty required
		// item, leaving later items out of the draft.
		String jsonValue = null;
		String jsonName = null;
		Map<String, String> mapdata = new HashMap<String, String>();
		Map<String, String> mapnameData = new HashMap<String, String>();
		String vlookupParam = null;
		// isVlookup records that an indexed item was scanned; vlookupEmpty stays true only while
		// every scanned indexed item has a value.
		boolean isVlookup = false;
		boolean vlookupEmpty = true;

		for (int i = 0; i < listParentData.size(); i++)
		{
			ItemAssist itemAssist = listParentData.get(i);
			Integer type = itemAssist.getData_type();
			if (!itemAssist.getIs_default() && itemAssist.getData_source() == 0)
			{
				if (6 == type)
				{
					// Indexed items add itemid=value pairs joined by &&, using the keyid for
					// dictionary items and the text otherwise; a dictionary item A with keyid k1
					// followed by a text item B holding x gives A=k1&&B=x.
					if (itemAssist.getIndexed() != null && itemAssist.getIndexed())
					{
						isVlookup = true;
						if (StringUtils.isNotBlank(itemAssist.getItemNameValue()))
						{
							if (vlookupParam == null)
							{
								vlookupParam = itemAssist.getItemid() + "=" + itemAssist.getKeyid();
							}
							else
							{
								vlookupParam = vlookupParam + "&&" + itemAssist.getItemid() + "=" + itemAssist.getKeyid();
							}
						}
						else
						{
							vlookupEmpty = false;
						}
					}

					if (StringUtils.isNotBlank(itemAssist.getItemNameValue()))
					{
						mapdata.put(itemAssist.getItemid(), itemAssist.getKeyid());
						mapnameData.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
					}
					else
					{
						if (itemAssist.getRequired() == null || itemAssist.getRequired())
						{
							break;
						}
					}
				}
				else if (8 == type)
				{
					if (StringUtils.isNotBlank(itemAssist.getItemNameValue()))
					{
						// Map items never take part in the lookup; they store the position string
						// and the address text.
						mapdata.put(itemAssist.getItemid(), itemAssist.getAddresspostion());
						mapnameData.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
					}
					else
					{
						if (itemAssist.getRequired() == null || itemAssist.getRequired())
						{
							break;
						}
					}
				}
				else
				{
					// Same indexed handling as for dictionary items, using the entered text as the
					// value.
					if (itemAssist.getIndexed() != null && itemAssist.getIndexed())
					{
						isVlookup = true;
						if (StringUtils.isNotBlank(itemAssist.getItemNameValue()))
						{
							if (vlookupParam == null)
							{
								vlookupParam = itemAssist.getItemid() + "=" + itemAssist.getItemNameValue();
							}
							else
							{
								vlookupParam = vlookupParam + "&&" + itemAssist.getItemid() + "=" + itemAssist.getItemNameValue();
							}
						}
						else
						{
							vlookupEmpty = false;
						}
					}

					if (StringUtils.isNotBlank(itemAssist.getItemNameValue()))
					{
						mapdata.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
						mapnameData.put(itemAssist.getItemid(), itemAssist.getItemNameValue());
					}
					else
					{
						if (itemAssist.getRequired() == null || itemAssist.getRequired())
						{
							break;
						}
					}
				}
			}
		}

		jsonValue = JSON.toJSONString(mapdata);
		jsonName = JSON.toJSONString(mapnameData);
		// 缓存数据//第一次保存，第二次或者两次以上编辑修改保存
		appContext.setProperty(null, FORM_DATA_ADD_ID, form_id);
		appContext.setProperty(null, FORM_DATA_ADD_DATA, jsonValue);
		appContext.setProperty(null, FORM_DATA_ADD_DATA_NAME, jsonName);

		// The lookup runs only when at least one indexed item was scanned and every scanned one is
		// filled.
		if (isVlookup && vlookupEmpty && vlookupParam != null)
		{
			vlookupData(vlookupParam);
		}
	}

	/**
	 * 获取关联回显数据
	 * 
	 * @param dataParam
	 */
	private void vlookupData(String dataParam)
	{
		// Sends the indexed pairs to the lookup method. The reply is an array of objects with
		// item_id, value and show, and each object fills the main item with that id.
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(FormDataAddActivity.this, true, new ExcuteJSONObjectUpdate()
		{
			@Override
			public void excute(ResultPacket resultPacket)
			{
				if (resultPacket != null)
				{
					if (resultPacket.getStatus())
					{
						if (resultPacket.getObj() != null)
						{
							// 获取关联回显数据处理
							List<JSONObject> dataJsons = (List<JSONObject>) (List) JSONArray.parseArray(resultPacket.getObj().toString());
							for (JSONObject data : dataJsons)
							{
								String item_id = data.getString("item_id");
								// Entries without an item id are skipped.
								if (StringUtils.isBlank(item_id)) continue;
								String valueKeyid = data.getString("value");
								for (ItemAssist item : listParentData)
								{
									if (item_id.equals(item.getItemid()))
									{
										// Dictionary items take show as text and value as keyid,
										// and their dependents are cleared; other items take value
										// as text.
										if (6 == item.getData_type())
										{
											item.setItemNameValue(data.getString("show"));
											item.setKeyid(valueKeyid);
											clearSonDictionary(item);
										}
										else
										{
											item.setItemNameValue(valueKeyid);
										}
										break;
									}
								}
							}
							// Values filled here reach the draft only on the next saveDataTodrafts
							// call.
							expandableAdapter.notifyDataSetChanged();
						}

					}
					else
					{
						Myutils.toshow(FormDataAddActivity.this, resultPacket.getMsg());
					}
				}
				else
				{
					Myutils.toshow(FormDataAddActivity.this, "您网络不好");
				}
			}
		}, null);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", UrlList.FORM_VLOOKUP);
		map.put("user_id", appContext.getUser_id());
		map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		map.put("form_id", form_id);
		map.put("data", dataParam);
		tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
	}

	/**
	 * 加载草稿数据或者上一次编辑数据，更新到界面
	 */
	private void loadDataFromrafts(List<FormLayout> layouts)
	{
		// Restores draft values only when the stored draft id equals form_id, then flattens the
		// layouts.
		String formId = appContext.getProperty(null, FORM_DATA_ADD_ID);
		Log.d(TAG, "formId=" + formId);
		Map<String, String> mapnameData = new HashMap<String, String>();
		Map<String, String> mapdata = new HashMap<String, String>();

		if (formId != null && form_id.equals(formId))
		{
			String jsonData = appContext.getProperty(null, FORM_DATA_ADD_DATA);
			Log.d(TAG, "data>>" + jsonData);
			if (StringUtils.isNotBlank(jsonData))
			{
				// The stored JSON is parsed back into a map of item id to string.
				Map<String, String> data = JSON.parseObject(jsonData, Map.class);
				for (String key : data.keySet())
				{
					String value = data.get(key);
					mapdata.put(key, value);
				}
			}
			String jsonDataName = appContext.getProperty(null, FORM_DATA_ADD_DATA_NAME);
			Log.d(TAG, "dataName>>>" + jsonDataName);
			if (StringUtils.isNotBlank(jsonDataName))
			{
				Map<String, String> dataName = JSON.parseObject(jsonDataName, Map.class);
				for (String key : dataName.keySet())
				{
					String value = dataName.get(key);
					mapnameData.put(key, value);
				}
			}
		}
		Log.d(TAG, "mapData>>>" + mapdata);
		Log.d(TAG, "mapDataName>>>" + mapnameData);

		// 清空原数据
		listParentData.clear();
		bottomLinePosition.clear();
		groupDataIsCopy.clear();

		int count = layouts.size();
		for (int i = 0; i < count; i++)
		{
			FormLayout layout = layouts.get(i);
			if (i == 0)
			{
				List<ItemAssist> items = layout.getDataList();
				for (ItemAssist item : items)
				{
					// 按条件回显数据
					if (mapnameData.size() > 0 && mapdata.size() > 0)
					{
						// A value is restored only when both draft maps are non-empty and this
						// item has a non-blank stored entry. Dictionary items get the keyid plus
						// the text from the name map, map items get the position string plus that
						// text, and others get the stored text.
						String iIndex = mapdata.get(item.getItemid());
						if (StringUtils.isNotBlank(iIndex))
						{
							// 处理字典、关联、位置信息回显
							int type = item.getData_type();
							if (6 == type)
							{
								item.setKeyid(iIndex);
								item.setItemNameValue(mapnameData.get(item.getItemid()));
							}
							else if (8 == type)
							{
								item.setAddresspostion(iIndex);
								item.setItemNameValue(mapnameData.get(item.getItemid()));
							}
							else
							{
								item.setItemNameValue(iIndex);
							}
						}
					}
					// Each item records its group's is_default flag and id, which submit and
					// clearSonDictionary read, and the group's size.
					item.setIs_default(layout.getIs_default());
					item.setGroupId(layout.getId());
					item.setGroupCounts(items.size());
				}
				// The first group's last index is its size minus one.
				int temp = layouts.get(i).getDataList().size() - 1;
				bottomLinePosition.add(temp);
				groupDataIsCopy.add(layouts.get(i).getIs_default());
			}
			else if (i != count)
			{
				List<ItemAssist> items = layout.getDataList();
				for (ItemAssist item : items)
				{
					// 按条件回显数据
					if (mapnameData.size() > 0 && mapdata.size() > 0)
					{
						String iIndex = mapdata.get(item.getItemid());
						if (StringUtils.isNotBlank(iIndex))
						{
							// 处理字典、关联、位置信息回显
							int type = item.getData_type();
							if (6 == type)
							{
								item.setKeyid(iIndex);
								item.setItemNameValue(mapnameData.get(item.getItemid()));
							}
							else if (8 == type)
							{
								item.setAddresspostion(iIndex);
								item.setItemNameValue(mapnameData.get(item.getItemid()));
							}
							else
							{
								item.setItemNameValue(iIndex);
							}
						}
					}
					item.setIs_default(layout.getIs_default());
					item.setGroupId(layout.getId());
					item.setGroupCounts(items.size());
				}
				// 得到i-1组结束位置
				int temp1 = bottomLinePosition.get(i - 1);
				// Later groups add their size to the previous boundary; an empty group repeats it.
				int temp = temp1 + layout.getDataList().size();
				bottomLinePosition.add(temp);
				groupDataIsCopy.add(layout.getIs_default());
			}
			// The layout's own item objects are appended, so edits made through listParentData
			// also show in listLayouts.
			listParentData.addAll(layout.getDataList());
			expandableAdapter.notifyDataSetChanged();
		}
		// listLayouts is filled only on the first load; later calls leave it as it is.
		if (listLayouts.size() == 0)
		{
			listLayouts.addAll(layouts);
		}
	}

	/**
	 * 清空子字典
	 */
	private void clearSonDictionary(ItemAssist item)
	{
		// Clears the text and keyid of items in the same group whose pdictionary_id equals this
		// item's dictionary_id. The loop does not recurse, so items that depend on those cleared
		// items are left as they are.
		String groupGid = item.getGroupId();
		for (int i = 0; i < listParentData.size(); i++)
		{
			ItemAssist itemAssister = listParentData.get(i);
			boolean arg = groupGid == null ? itemAssister.getGroupId() != null : !groupGid.equals(itemAssister.getGroupId()) ? true : false;
			// The type check is on the changed item, so nothing is cleared unless that item is a
			// dictionary item.
			if (!arg && 6 == item.getData_type())
			{
				if (itemAssister.getPdictionary_id() == null) continue;
				if (item.getDictionary_id().equals(itemAssister.getPdictionary_id()))
				{
					itemAssister.setItemNameValue(null);
					itemAssister.setKeyid(null);
				}
			}
		}
	}

	/**
	 * 列出当前表单的所有分组和表单项
	 */
	@SuppressLint("NewApi") 
	private void listFormItem(int page){
		// Requests the form's groups and items; on success the array is parsed into FormLayout
		// objects and handed to loadDataFromrafts.
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(FormDataAddActivity.this, true, new ExcuteJSONObjectUpdate(){
			@Override
			public void excute(ResultPacket resultPacket)
			{
				if (resultPacket != null && resultPacket.getStatus()){
					if (resultPacket.getObj() != null)
					{
						List<FormLayout> layouts = JSON.parseArray(resultPacket.getObj().toString(), FormLayout.class);
						loadDataFromrafts(layouts);
					}
					else
					{
						Myutils.toshow(FormDataAddActivity.this, "没有找到数据");
					}
				}else{
					// A failed status and a missing reply both show the network toast.
					Myutils.toshow(FormDataAddActivity.this, "您网络不好");
				}
			}
		}, null);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", UrlList.url_add_store_list);
		map.put("user_id", appContext.getUser_id());
		map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		map.put("form_id", form_id);
		tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
	}

	/**
	 * 处理条用接口得到数据，动态复制、删除、预览、编辑状态下更新数据
	 * 
	 * @param layouts
	 */
	private void getAdapterData(List<FormLayout> layouts)
	{
		// 清空原数据
		listParentData.clear();
		// Same flattening as loadDataFromrafts without the draft restore; the copy and delete
		// listeners call it with listLayouts.
		bottomLinePosition.clear();
		groupDataIsCopy.clear();
		int count = layouts.size();
		for (int i = 0; i < count; i++)
		{
			if (i == 0)
			{
				boolean isDefault = layouts.get(i).getIs_default();
				String groupId = layouts.get(i).getId();
				List<ItemAssist> items = layouts.get(i).getDataList();
				for (int x = 0; x < items.size(); x++)
				{
					ItemAssist item = items.get(x);
					item.setIs_default(isDefault);
					item.setGroupId(groupId);
					item.setGroupCounts(items.size());
				}
				int temp = layouts.get(i).getDataList().size() - 1;
				bottomLinePosition.add(temp);
				groupDataIsCopy.add(layouts.get(i).getIs_default());
			}
			else if (i != count)
			{
				boolean isDefault = layouts.get(i).getIs_default();
				String groupId = layouts.get(i).getId();
				List<ItemAssist> items = layouts.get(i).getDataList();
				for (int x = 0; x < items.size(); x++)
				{
					ItemAssist item = items.get(x);
					item.setIs_default(isDefault);
					item.setGroupId(groupId);
					item.setGroupCounts(items.size());
				}
				// 得到i-1组结束位置
				int temp1 = bottomLinePosition.get(i - 1);
				int temp = temp1 + layouts.get(i).getDataList().size();
				bottomLinePosition.add(temp);
				groupDataIsCopy.add(layouts.get(i).getIs_default());
			}
			listParentData.addAll(layouts.get(i).getDataList());
			expandableAdapter.notifyDataSetChanged();
		}
		// When the argument is listLayouts itself, that list is already filled and nothing is
		// added.
		if (listLayouts.size() == 0)
		{
			listLayouts.addAll(layouts);
		}
	}

	/**
	 * 发送数据到服务器
	 * 
	 * @param array
	 *            主表数据
	 * @param data2
	 *            子表数据
	 * @param formId
	 *            离线记录的id
	 */
	@SuppressLint("NewApi") 
	private void sendDataToService(String array, String data2, final String formId)
	{
		// Posts the entry; formId is the offline record's id, not the form's. On success the
		// record is deleted, the lists are cleared, AppManager is asked to finish
		// FormDataAddActivity if it is the current activity, and a current FormDataListActivity
		// has unUpLoadFormData called.
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(FormDataAddActivity.this, false, new ExcuteJSONObjectUpdate()
		{
			@Override
			public void excute(ResultPacket resultPacket)
			{
				if (resultPacket != null && resultPacket.getStatus())
				{
					DbDao.deleteFormOffLineById(FormDataAddActivity.this, formId);
					listParentData.clear();
					mapChildData.clear();
					
					AppManager appManager = AppManager.getAppManager();
					if(appManager.currentActivity() instanceof FormDataAddActivity){
						appManager.finishActivity(FormDataAddActivity.class);
					}
					
					if(appManager.currentActivity() instanceof FormDataListActivity){
						FormDataListActivity dataListActivity = (FormDataListActivity) appManager.currentActivity();
						dataListActivity.unUpLoadFormData();
					}
				}
				else
				{
					Myutils.toshow(FormDataAddActivity.this, "添加失败，请检查网络");
					// On failure the record stays in the database with status "0".
					DbDao.updateFormOffLine(FormDataAddActivity.this, formId, "0");
				}
			}
		});
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", UrlList.url_add_form_data_to_service);
		map.put("user_id", appContext.getUser_id());
		map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		// 得到取值的form_id
		map.put("form_id", form_id);
		// 主表数据
		map.put("data", array);
		// 子表数据
		if (StringUtils.isNotBlank(data2)) map.put("data2", data2);
		// 接口需要
		map.put("identification", DateUtils.currentTime());
		// identification carries the current time, and resend is always "false" for entries sent
		// from here.
		map.put("resend", "false");

		tasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// No form state goes into the bundle; entered values outlive the activity only through the
		// draft written by saveDataTodrafts.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
}
