/*
 * Shows a completion-rate table as a pull-to-refresh list for one module. On create and on every
 * pull it requests all table data for the module, then rebuilds one row object per table row from
 * the column list, the row list and a cell map. The four collection fields are shared state: the
 * response callback clears and refills them, and listData is the same list object given to the
 * adapter, so it must be filled in place and followed by notifyDataSetChanged. The callback also
 * ends the list's refreshing state on both success and failure.
 */
package com.android.allin.QiFeng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.adapter.CompleteRateAdapter;
import com.android.allin.bean.CompleteRatesBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.module.BaseModuleActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.pulltorefresh.PullToRefreshListView;
import com.android.allin.table.ExcelStructure;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComleteRateActivity extends BaseModuleActivity {

	private PullToRefreshListView complete_rate_listview;
	private CompleteRateAdapter adapter;
	private View lvtemplate_footer;

	private List<ExcelStructure> listRow = new ArrayList<ExcelStructure>();// 行Row
	private List<ExcelStructure> listColumn = new ArrayList<ExcelStructure>();// 列Column
	/**
	 * Each key has the form rowId + "_" + colId, and each value holds one cell's itemValueStr and
	 * unit.
	 */
	private Map<String, JSONObject> mapData = new HashMap<String, JSONObject>();// 数据Map
	/**
	 * This list object is handed to the adapter once and is never replaced, only cleared and
	 * refilled.
	 */
	private List<CompleteRatesBean> listData = new ArrayList<CompleteRatesBean>();

	private String moduleid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_complete_rate);
		super.onCreate(savedInstanceState);
		// Read before initData runs, because loadData sends it as a request parameter; it is null
		// if the intent carries no such extra.
		moduleid = getIntent().getStringExtra("moduleid");
		initView();
		initData();
	}

	public void initView() {
		ImageView main_bt_goback2 = (ImageView) findViewById(R.id.main_bt_goback2);
		main_bt_goback2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		complete_rate_listview = (PullToRefreshListView) findViewById(R.id.complete_rate_listview);
		View headView = LayoutInflater.from(this).inflate(R.layout.complete_rate_header, null);
		lvtemplate_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		complete_rate_listview.addHeaderView(headView);

		adapter = new CompleteRateAdapter(this, listData);
		complete_rate_listview.setAdapter(adapter);

		complete_rate_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				complete_rate_listview.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				complete_rate_listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		// A pull triggers the same request as the first load, and the callback replaces everything
		// on screen.
		complete_rate_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	private void loadData() {
		JSONObjectAsyncTasker getExcelRateTask = new JSONObjectAsyncTasker(ComleteRateActivity.this, true, new ExcuteJSONObjectUpdate() {

			@Override
			public void excute(ResultPacket packet) {
				// On a failed or missing response the old rows stay on screen and the
				// pull-to-refresh header leaves its refreshing state.
				if (packet == null || !packet.getStatus()) {
					if (packet != null) {
						Myutils.toshow(ComleteRateActivity.this, packet.getMsg());
					}
					complete_rate_listview.onRefreshComplete();
				} else {
					// On success the server message is shown as well before the data is rebuilt.
					Myutils.toshow(ComleteRateActivity.this, packet.getMsg());

					// All four collections are cleared first, so a refresh replaces the previous
					// result instead of appending to it.
					listRow.clear();
					listColumn.clear();
					mapData.clear();
					listData.clear();

					// The response object carries three JSON strings: listCol and listRow, both
					// parsed as ExcelStructure lists, and datamap, an object keyed by
					// "rowId_colId".
					JSONObject jsonObject = JSON.parseObject(packet.getObj());
					String columns = jsonObject.getString("listCol");
					listColumn.addAll(JSONArray.parseArray(columns, ExcelStructure.class));
					String rows = jsonObject.getString("listRow");
					listRow.addAll(JSONArray.parseArray(rows, ExcelStructure.class));
					String datas = jsonObject.getString("datamap");
					mapData.putAll(JSONArray.parseObject(datas, HashMap.class));
					// Fills listData from the freshly parsed fields; only then is the adapter
					// notified.
					setListData(listColumn, listRow, mapData);

					adapter.notifyDataSetChanged();
					complete_rate_listview.onRefreshComplete();
				}
			}

			// 数据键为 "行id_列id"，前三列分别填入每行的bean，最后一行不取
			private void setListData(List<ExcelStructure> mColumns, List<ExcelStructure> mRows, Map<String, JSONObject> mData) {
				// With 5 rows, i runs from 0 to 3, giving 4 beans; with 0 or 1 row no bean is
				// built. Columns past index 2 are read but not stored in any field.
				for (int i = 0; i < mRows.size() - 1; i++) {
					CompleteRatesBean completeRatesBean = new CompleteRatesBean();
					for (int j = 0; j < mColumns.size(); j++) {
						ExcelStructure es_col = mColumns.get(j);
						ExcelStructure es_row = mRows.get(i);
						String colId = es_col.getId();
						// For example, row id "7" and column id "3" look up the key "7_3"; a
						// missing cell gives null.
						JSONObject itemVO = mData.get(es_row.getId() + "_" + colId);

						String value = null;
						// The area and column name are set even when the cell is missing; in that
						// case only the value and unit stay unset.
						if (j == 0) {
							String colName = es_col.getName();
							String area = es_row.getValue();
							if (itemVO != null) {
								value = itemVO.getString("itemValueStr");
								completeRatesBean.setFirstColumnUnit(itemVO.getString("unit"));
								completeRatesBean.setFirstColumnValue(value);
							}

							completeRatesBean.setArea(area);
							completeRatesBean.setFirstColumnName(colName);
						} else if (1 == j) {
							String colName = es_col.getName();
							if (itemVO != null) {
								value = itemVO.getString("itemValueStr");
								completeRatesBean.setSecondColumnUnit(itemVO.getString("unit"));
								completeRatesBean.setSecondColumnValue(value);
							}
							completeRatesBean.setSecondColumnName(colName);
						} else if (2 == j) {
							String colName = es_col.getName();
							if (itemVO != null) {
								value = itemVO.getString("itemValueStr");
								completeRatesBean.setThreeColumnUnit(itemVO.getString("unit"));
								completeRatesBean.setThreeColumnValue(value);
							}
							completeRatesBean.setThreeColumnName(colName);
						}
					}

					listData.add(completeRatesBean);
				}
			}
		}, null);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("moduleid", moduleid);
		// The request is scoped by switchboard identity and user as well as module; the method
		// name picks the server action that returns the whole table.
		map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		map.put("user_id", appContext.getUser_id());
		map.put("method", UrlListV2.ExcelDataAll_list);
		getExcelRateTask.execute(map);
	}

	public void initData() {
		loadData();
		shareShowHide(moduleid, "完成率");
	}

}
