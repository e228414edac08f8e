package com.android.allin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ModuleItemBean;
import com.android.allin.bean.PilingupData;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.ItemRemindDao;
import com.android.allin.diywidget.HorizontialListView;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.lincharts.HncChartNetUtil;
import com.android.allin.lincharts.ShowPinTuUtils;
import com.android.allin.mainfragment.ExperienceActivity;
import com.android.allin.module.ExcelDetailActivity;
import com.android.allin.mpandroidchart.MyLineChart;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.table.BaseTableViewAdapter;
import com.android.allin.table.DataCenterExcelTableAdapter;
import com.android.allin.table.ExcelStructure;
import com.android.allin.table.TableFixHeader;
import com.android.allin.utils.MyChartUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.BarData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 加载项目 经验
 *
 */
public class DataCenterModuleItemdapter extends BaseAdapter {
	private static final int TYPE_EXCEL    = 1;//表格
	private static final int TYPE_CHART    = 2;//图表
	private static final int TYPE_MODULE_RECURSION  = 3;//文字图片递归
	private static final int TYPE_MODULE_COMMON  = 4;//文字图片普通
	private static final int TYPE_UNKNOWN  = 5;//未知
	private static final int TYPE_ITEM_TEXT = 6;//项目经验

	
	private static final int TYPE_ITEM     = 0;//item
	private Activity context;
	private List<ModuleItemBean> listData;
	private Map<String, Object> cacheMap = new HashMap<String, Object>();
	
	public DataCenterModuleItemdapter(Activity context, List<ModuleItemBean> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ModuleItemBean bean = listData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_datacenter_common,null);
			holder = new ViewHolder();
			holder.item_datacenter_common_parent = (LinearLayout) convertView.findViewById(R.id.item_datacenter_common_parent);
			holder.item_datacenter_common_right = (LinearLayout) convertView.findViewById(R.id.item_datacenter_common_right);
			holder.item_datacenter_common_group_rl = (RelativeLayout) convertView.findViewById(R.id.item_datacenter_common_group_rl);
			holder.item_datacenter_common_group_headpic = (ImageView) convertView.findViewById(R.id.item_datacenter_common_group_headpic);
			holder.item_datacenter_common_group_count = (TextView) convertView.findViewById(R.id.item_datacenter_common_group_count);
			
			holder.item_datacenter_common_name = (TextView) convertView.findViewById(R.id.item_datacenter_common_name);
			holder.item_datacenter_common_dateTime = (TextView) convertView.findViewById(R.id.item_datacenter_common_dateTime);
			
			holder.item_datacenter_common_describe = (TextView) convertView.findViewById(R.id.item_datacenter_common_describe);
			holder.item_datacenter_common_img = (ImageView) convertView.findViewById(R.id.item_datacenter_common_img);
			
			holder.item_datacenter_common_ll = (LinearLayout) convertView.findViewById(R.id.item_datacenter_common_ll);
			//几种类型之间切换
			holder.item_datacenter_common_line_chart = (MyLineChart) convertView.findViewById(R.id.item_datacenter_common_line_chart);
			holder.item_datacenter_common_horizon_listview = (HorizontialListView) convertView.findViewById(R.id.item_datacenter_common_horizon_listview);
			holder.item_datacenter_common_scatter_chart = (ScatterChart) convertView.findViewById(R.id.item_datacenter_common_scatter_chart);
			holder.item_datacenter_common_bar_chart = (BarChart) convertView.findViewById(R.id.item_datacenter_common_bar_chart);
			holder.item_datacenter_common_table = (TableFixHeader) convertView.findViewById(R.id.item_datacenter_common_table);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null head_pic falls back to the launcher icon so a recycled row never keeps the
		// previous bean's picture.
		if (bean.getHead_pic() != null) {
			AppClient.getNetBitmap(bean.getHead_pic(),holder.item_datacenter_common_group_headpic);
		} else {
			holder.item_datacenter_common_group_headpic.setImageResource(R.drawable.ic_launcher);
		}
		// A fresh listener is set on every bind so the click uses this position's bean, not the
		// one the recycled view was first built for.
		holder.item_datacenter_common_group_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (ModuleItemBean.MODULE_TYPE_ITEM == bean.getType()) {
					intent = new Intent(context,ItemDetailActivity.class);
					intent.putExtra("item_id", bean.getSource_id());
				} else {
					intent = new Intent(context,ExperienceActivity.class);
					intent.putExtra("moduleid", bean.getSource_id());
				}
				context.startActivity(intent);
			}
		});
		if (ModuleItemBean.MODULE_TYPE_ITEM == bean.getType()) {
			holder.item_datacenter_common_group_rl.setBackgroundColor(Color.TRANSPARENT);
			holder.item_datacenter_common_right.setBackgroundColor(Color.TRANSPARENT);
			holder.item_datacenter_common_parent.setBackgroundResource(R.drawable.item_datacenter_selector);
			//项目的笔记、评论、点赞提醒数
			int sum = ItemRemindDao.countItemNotesCommentPariseForSingle(AppContext.getInstance().getUser_id(), bean.getSource_id(), context);
			if (sum == 0) {
				holder.item_datacenter_common_group_count.setVisibility(View.GONE);
			} else {
				if (sum > 99) {
					holder.item_datacenter_common_group_count.setVisibility(View.VISIBLE);
					holder.item_datacenter_common_group_count.setText("99+");
				} else {
					holder.item_datacenter_common_group_count.setVisibility(View.VISIBLE);
					holder.item_datacenter_common_group_count.setText(sum + "");
				}
			}
		} else {
			// Non-item rows move the selector from the parent to the header and the right pane;
			// both branches set all three backgrounds so recycling cannot carry one over.
			holder.item_datacenter_common_parent.setBackgroundResource(R.color.white);
			holder.item_datacenter_common_group_rl.setBackgroundResource(R.drawable.item_datacenter_selector);
			holder.item_datacenter_common_right.setBackgroundResource(R.drawable.item_datacenter_selector);
			// A negative count falls through to GONE just like zero.
			int count = ItemRemindDao.countUnreadByModuleId(context,bean.getSource_id());
			if (count > 99) {
				holder.item_datacenter_common_group_count.setVisibility(View.VISIBLE);
				holder.item_datacenter_common_group_count.setText("99+");
			} else {
				if (count > 0) {
					holder.item_datacenter_common_group_count.setVisibility(View.VISIBLE);
					holder.item_datacenter_common_group_count.setText("" + count);
				} else {
					holder.item_datacenter_common_group_count.setVisibility(View.GONE);
				}
			}
		}
		Long remindNoteTime = bean.getRemind_note_time();
		// Null and 0 both mean no remind time; the text is cleared so a recycled row shows no
		// stale date.
		if (remindNoteTime != null && remindNoteTime != 0) {
			long t1 = System.currentTimeMillis();
			long t2 = remindNoteTime;
			// Whole elapsed days, truncated: 7.9 days gives 7 and still shows a date, 8 days or
			// more gives an empty text.
			long days = (t1 - t2) / 24 / 60 / 60 / 1000;
			if (days > 7) {
				holder.item_datacenter_common_dateTime.setText("");
			} else {
				 holder.item_datacenter_common_dateTime.setText(Myutils.TimeToDate(remindNoteTime));
			}
		} else {
			holder.item_datacenter_common_dateTime.setText("");
		}
		String name = bean.getName();
		if (StringUtils.isNotBlank(bean.getSharecount())) {
			String txt = name + "  " + bean.getSharecount();
			SpannableStringBuilder style = new SpannableStringBuilder(txt);  
			// The span begins after the name and the two separator spaces, so only the share count
			// is grey; for "Sales" and "3" it covers index 7 to the end.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),  
					bean.getName().length() + 2, txt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.item_datacenter_common_name.setText(style);
		} else {
			holder.item_datacenter_common_name.setText(name);
		}
		// The bean is stored as a tag on the name view so handlers holding only the view can reach
		// it.
		holder.item_datacenter_common_name.setTag(bean);
		// TYPE_UNKNOWN matches no case, so views keep the visibility left by the previous bind of
		// this convertView.
		switch (getItemViewType(bean)) {
		case TYPE_ITEM:
			// Text items return early with the chart container hidden, so the chart reset below
			// never runs for them.
			if(ModuleItemBean.MODULE_TYPE_ITEM_TXT.equals(bean.getItem_type())){
				holder.item_datacenter_common_describe.setText(bean.getContent());
				holder.item_datacenter_common_describe.setVisibility(View.VISIBLE);
				final String img = bean.getImg();
				if(StringUtils.isNotBlank(img)){
					holder.item_datacenter_common_img.setVisibility(View.VISIBLE);
					AppClient.getNetBitmapForCenter(img,holder.item_datacenter_common_img);
				}else {
					holder.item_datacenter_common_img.setVisibility(View.GONE);
				}
				holder.item_datacenter_common_ll.setVisibility(View.GONE);
				return convertView;
			}
			holder.item_datacenter_common_ll.setVisibility(View.VISIBLE);
			// If item_type matches none of these three, all three charts keep whatever visibility
			// they had before.
			if(ModuleItemBean.MODULE_TYPE_ITEM_DISPERSED.equals(bean.getItem_type())){
				//显示分散图
				holder.item_datacenter_common_scatter_chart.setVisibility(View.VISIBLE);
				// cacheMap is shared with the table cache and keyed by source id.
				HncChartNetUtil.showItemChartForNet(context, bean.getSource_id(), holder.item_datacenter_common_scatter_chart,cacheMap);
				holder.item_datacenter_common_bar_chart.setVisibility(View.GONE);
				holder.item_datacenter_common_line_chart.setVisibility(View.GONE);
			}else if (ModuleItemBean.MODULE_TYPE_ITEM_CONTINUATION.equals(bean.getItem_type())) {
				holder.item_datacenter_common_line_chart.setVisibility(View.VISIBLE);
				HncChartNetUtil.showItemChartForNet(context, bean.getSource_id(), holder.item_datacenter_common_line_chart,cacheMap);
				holder.item_datacenter_common_scatter_chart.setVisibility(View.GONE);
				holder.item_datacenter_common_bar_chart.setVisibility(View.GONE);
			}else if(ModuleItemBean.MODULE_TYPE_ITEM_SUM.equals(bean.getItem_type())){
				holder.item_datacenter_common_bar_chart.setVisibility(View.VISIBLE);
				showChart(bean.getSource_id(), holder.item_datacenter_common_bar_chart);
				holder.item_datacenter_common_scatter_chart.setVisibility(View.GONE);
				holder.item_datacenter_common_line_chart.setVisibility(View.GONE);
			}
			// Touch is turned off so a chart inside a list row does not take the scroll or click
			// gestures meant for the row.
			holder.item_datacenter_common_line_chart.setTouchEnabled(false);
			holder.item_datacenter_common_bar_chart.setTouchEnabled(false);
			holder.item_datacenter_common_bar_chart.setOnClickListener(null);
			holder.item_datacenter_common_scatter_chart.setTouchEnabled(false);
			holder.item_datacenter_common_scatter_chart.setOnClickListener(null);
			holder.item_datacenter_common_describe.setVisibility(View.GONE);
			holder.item_datacenter_common_img.setVisibility(View.GONE);
			holder.item_datacenter_common_table.setVisibility(View.GONE);
			holder.item_datacenter_common_horizon_listview.setVisibility(View.GONE);
			break;
		case TYPE_EXCEL:
			holder.item_datacenter_common_ll.setVisibility(View.VISIBLE);
			holder.item_datacenter_common_describe.setVisibility(View.GONE);
			holder.item_datacenter_common_img.setVisibility(View.GONE);
			holder.item_datacenter_common_scatter_chart.setVisibility(View.GONE);
			holder.item_datacenter_common_bar_chart.setVisibility(View.GONE);
			holder.item_datacenter_common_line_chart.setVisibility(View.GONE);
			holder.item_datacenter_common_table.setVisibility(View.VISIBLE);
			holder.item_datacenter_common_horizon_listview.setVisibility(View.GONE);
			showExcel(bean, holder.item_datacenter_common_table);
			break;
		case TYPE_CHART:
			holder.item_datacenter_common_ll.setVisibility(View.VISIBLE);
			holder.item_datacenter_common_describe.setVisibility(View.GONE);
			holder.item_datacenter_common_img.setVisibility(View.GONE);
			holder.item_datacenter_common_scatter_chart.setVisibility(View.GONE);
			holder.item_datacenter_common_bar_chart.setVisibility(View.GONE);
			holder.item_datacenter_common_line_chart.setVisibility(View.VISIBLE);
			holder.item_datacenter_common_table.setVisibility(View.GONE);
			holder.item_datacenter_common_horizon_listview.setVisibility(View.VISIBLE);
			// The PinTu chart is built again from the network on every bind; nothing is cached
			// here.
			new ShowPinTuUtils(context,bean.getSource_id(),holder.item_datacenter_common_line_chart,holder.item_datacenter_common_horizon_listview,false).getLineData(null, null);
			holder.item_datacenter_common_line_chart.setOnTouchListener(null);
			break;
		case TYPE_MODULE_COMMON:
		case TYPE_MODULE_RECURSION:
			// A null content is shown as an empty string rather than the text "null".
			if (bean.getContent() != null) {
				holder.item_datacenter_common_describe.setText(""+bean.getContent());
			} else {
				holder.item_datacenter_common_describe.setText("");
			}
			if(StringUtils.isBlank(bean.getImg())){
				holder.item_datacenter_common_img.setVisibility(View.GONE);
			}else {
				holder.item_datacenter_common_img.setVisibility(View.VISIBLE);
				AppClient.getNetBitmapForCenter(bean.getImg(),holder.item_datacenter_common_img);
			}
			holder.item_datacenter_common_describe.setVisibility(View.VISIBLE);
			holder.item_datacenter_common_ll.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}
	
	/**
	 * Maps the numeric bean type to a row layout; several server types share the table layout, and
	 * any type not listed becomes TYPE_UNKNOWN.
	 */
	public int getItemViewType(final ModuleItemBean bean) {
		// Type 10 gives TYPE_ITEM, the only case that reads item_type.
		if (10 == bean.getType()) {
			return TYPE_ITEM;
		} else if (bean.getType() == 0) {
			return TYPE_MODULE_RECURSION;
		} else if (1 == bean.getType()) {
			return TYPE_MODULE_COMMON;
		} else if (3 == bean.getType()) {
			return TYPE_CHART;
		} else if (5 == bean.getType()) {
			return TYPE_EXCEL;
		} else if (6 == bean.getType()) {
			return TYPE_EXCEL;
		}else if (8 == bean.getType()) {
			return TYPE_EXCEL;
		}else if (9 == bean.getType()) {
			return TYPE_EXCEL;
		}else if (20 == bean.getType()) {
			return TYPE_EXCEL;
		}else if (22 == bean.getType()) {
			return TYPE_EXCEL;
		}else if (21 == bean.getType()) {
			return TYPE_MODULE_RECURSION;
		}
		return TYPE_UNKNOWN;
	}
	
	class ViewHolder {
		public LinearLayout item_datacenter_common_parent;
		public LinearLayout item_datacenter_common_right;
		public RelativeLayout item_datacenter_common_group_rl;
		public ImageView item_datacenter_common_group_headpic;
		public TextView item_datacenter_common_group_count;
		public TextView item_datacenter_common_name;
		public TextView item_datacenter_common_dateTime;
		public TextView item_datacenter_common_describe;
		public ImageView item_datacenter_common_img;
		public LinearLayout item_datacenter_common_ll;
		public MyLineChart item_datacenter_common_line_chart;
		public HorizontialListView item_datacenter_common_horizon_listview;
		public ScatterChart item_datacenter_common_scatter_chart;
		public BarChart item_datacenter_common_bar_chart;
		public TableFixHeader item_datacenter_common_table;
	}
	/**
	 * 显示累计图
	 * @param itemId
	 * @param spread_accumulate_chart
	 */
	private void showChart(String itemId, final BarChart spread_accumulate_chart){
		JSONObjectAsyncTasker objectAsyncTasker = new JSONObjectAsyncTasker(context, false,new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket data) {
				// A null or failed reply leaves the chart as it was.
				if (data == null || !data.getStatus()) {
					return;
				}
				JSONObject jsonObject = JSON.parseObject(data.getObj());
				String firstDate = jsonObject.getString("firstDate");
				// getFloat returns a boxed Float, so a missing maxValue or minValue throws on
				// unboxing here.
				float maxValue = jsonObject.getFloat("maxValue");
				float minValue = jsonObject.getFloat("minValue");
				ArrayList<Map<String, ArrayList<Float>>> datalog_datas = new ArrayList<>();
				JSONArray jsonArray = jsonObject.getJSONArray("datalogs");
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					// Each datalogs entry becomes a map from its key to its list of floats, in the
					// order the array holds them.
					Map<String, ArrayList<Float>> tmp_map = new HashMap<String, ArrayList<Float>>();
					Set<String> keys = json.keySet();
					for (String key : keys) {
						JSONArray tmpArray = json.getJSONArray(key);
						ArrayList<Float> tmpArrayList = new ArrayList<Float>();
						for (int j = 0; j < tmpArray.size(); j++) {
							tmpArrayList.add(tmpArray.getFloat(j));
						}
						tmp_map.put(key, tmpArrayList);
					}
					datalog_datas.add(tmp_map);
				}
				PilingupData pilingupData = new PilingupData();
				pilingupData.setFirstDate(firstDate);
				pilingupData.setMaxValue(maxValue);
				pilingupData.setMinValue(minValue);
				pilingupData.setDatalogs(datalog_datas);
				
				BarData barData = MyChartUtils.getBarData(pilingupData, new ArrayList<>(), null, new ArrayList<>());
				MyChartUtils.showDuijiChart(spread_accumulate_chart, barData, pilingupData, false);
			}
		}, null);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("item_id", itemId);
		param.put("method", "V2.DataCenterAction.dataChartSum");
		objectAsyncTasker.execute(param);
	}
	/**
	 * 显示表格
	 * @param bean
	 * @param mTableFixHeaders
	 */
	public void showExcel(final ModuleItemBean bean,final TableFixHeader mTableFixHeaders){
		final String moduleid = bean.getSource_id();
		// Only a finished adapter is stored, so a request already in flight is not seen and a
		// second one may start.
		if(cacheMap.get(moduleid) != null){
			mTableFixHeaders.setAdapter((DataCenterExcelTableAdapter)cacheMap.get(moduleid));
			return;
		}
		JSONObjectAsyncTasker objectAsyncTasker = new JSONObjectAsyncTasker(context, false,
				new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket data) {
						// Any of a null body, a null status or a false status ends the callback
						// without touching the table.
						if (data.getObj() == null) {
							return;
						}
						if (data.getStatus() == null) {
							return;
						}
						if (!data.getStatus()) {
							return;
						}
						List<ExcelStructure> listCols = new ArrayList<>();
						List<ExcelStructure> listRows = new ArrayList<>();
						Map<String, JSONObject> dtatMap = new HashMap<String, JSONObject>();
						JSONObject jsonObject = JSON.parseObject(data.getObj());
						String listColStr = jsonObject.getString("listCol");
						listCols = JSONArray.parseArray(listColStr, ExcelStructure.class);
						String listRowStr = jsonObject.getString("listRow");
						listRows = JSONArray.parseArray(listRowStr, ExcelStructure.class);
						String datamapStr = jsonObject.getString("datamap");
						// datamap is read into a raw HashMap, so its values are whatever the
						// parser produced and not checked against JSONObject.
						dtatMap = JSONArray.parseObject(datamapStr,HashMap.class);
						DataCenterExcelTableAdapter tableViewAdapter = new DataCenterExcelTableAdapter(context,listCols,listRows, dtatMap, new BaseTableViewAdapter.OnTableCellClickListener() {
							@Override
							public void onTableCellClick(TextView tvCellClick, int row, int col, String bg) {
								// Any cell click opens the whole table; row, col and bg are not
								// used.
								Intent intent = new Intent(context,ExcelDetailActivity.class);
								intent.putExtra("moduleid", moduleid);
								intent.putExtra("title", bean.getName());
								context.startActivity(intent);
							}
						},Color.BLACK);
						// The adapter is cached before it is set, so later binds of this module
						// take the early return.
						cacheMap.put(moduleid, tableViewAdapter);
						// The callback writes to the view passed in; if that view was recycled to
						// another row meanwhile, it gets this table.
						mTableFixHeaders.setAdapter(tableViewAdapter);
					}
				}, null);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("moduleid", moduleid);
		param.put("method", "V2.DataCenterAction.excel");
		objectAsyncTasker.execute(param);
	}
}
