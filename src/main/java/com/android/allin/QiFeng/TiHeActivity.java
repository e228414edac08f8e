/*
 * Shows a ranking screen for one module: rows fetched from the server fill a pull-to-refresh grid,
 * and a header card shows the logged-in user's rank, total and any values still waiting offline.
 * loadData posts the module id and user ids, clears the shared lists and map, then setListData
 * joins rows to the first column's cells and writeInfoToTitle fills the header. Tapping the user's
 * own row or header opens a popup whose entry dialog submits a value. If the submit fails, the
 * value goes to the local database and the offline badge is refreshed. Each successful load or
 * failed submit reloads the list.
 */
package com.android.allin.QiFeng;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.adapter.TiHeGridViewAdapter;
import com.android.allin.bean.InsertData;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.TiHeUserInfo;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.itemnote.NewNoteActivity;
import com.android.allin.module.BaseModuleActivity;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.pulltorefresh.GridViewWithHeaderAndFooter;
import com.android.allin.pulltorefresh.PullToRefreshBase;
import com.android.allin.pulltorefresh.PullToRefreshGridView;
import com.android.allin.table.ExcelStructure;
import com.android.allin.utils.MathUtil;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Grid rows and the header card are rebuilt from the same dataList on every successful load, so
 * anything shown there reflects the latest server response.
 */
public class TiHeActivity extends BaseModuleActivity{


	/**
	 * Built on the first showPopuLu call and kept for later calls, so the submit callbacks can
	 * close it.
	 */
	private AlertDialog dialog;
    private String moduleid;
    private PullToRefreshGridView ti_he_gridview; 
    private GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter;
    private TiHeGridViewAdapter tiHeGridViewAdapter = null;
    /**
     * Backing list shared with the grid adapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private List<TiHeUserInfo> dataList = new ArrayList<TiHeUserInfo>();
    private AnimationDrawable animationDrawable;
    private TextView tv_christmas_offline_data,tv_totle_sum,tv_login_area_name,
    				tv_total_number,tv_login_ranking;
    /**
     * Filled by writeInfoToTitle only when a row belongs to the current user; until then its id
     * does not match and header taps do nothing.
     */
    private TiHeUserInfo loginInfo = new TiHeUserInfo();
    private RelativeLayout tihe_first_add;
    private ImageView iv_offline_data,ti_he_iv_tishi;
    private TextCircleView christmas_login_imageview;
    
    
    private String title = "大战排名";  //页面header名字
    private List<ExcelStructure> listRow = new ArrayList<ExcelStructure>();//所有记录
    private List<ExcelStructure> listColumn = new ArrayList<ExcelStructure>();//所有项目
    /**
     * Cell values keyed as rowId + "_" + columnId, e.g. row "r7" in column "c1" gives "r7_c1".
     */
    private Map<String,JSONObject> mapData = new HashMap<String,JSONObject>();//每项项目中每条数据以uuid_项目为键，值为jsonobject对象

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.ti_he_activity);
        super.onCreate(savedInstanceState);
        // Module id from the launching intent; loadData and the share action both send it, so it
        // must be set before initView and initData run.
        moduleid = this.getIntent().getStringExtra("moduleid");
        initView();
        initData();
    }

	public void initView(){
		ImageView view = (ImageView) findViewById(R.id.main_bt_goback2);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		((TextView) this.findViewById(R.id.tv_text)).setText(title);
		ti_he_gridview = this.findViewById(R.id.ti_he_gridview);
    	
    	gridViewWithHeaderAndFooter = ti_he_gridview.getRefreshableView();
    	
    	View headerNew = LayoutInflater.from(this).inflate(R.layout.ti_he_header_new, null);
    	tv_totle_sum = headerNew.findViewById(R.id.tv_totle_sum);
    	
    	tihe_first_add = headerNew.findViewById(R.id.tihe_first_add);
    	iv_offline_data = headerNew.findViewById(R.id.iv_offline_data);
		tv_christmas_offline_data = headerNew.findViewById(R.id.tv_christmas_offline_data);
    	christmas_login_imageview = headerNew.findViewById(R.id.christmas_login_imageview);
    	tv_login_ranking = headerNew.findViewById(R.id.tv_login_ranking);
    	tv_login_area_name = headerNew.findViewById(R.id.tv_login_area_name);
    	tv_total_number = headerNew.findViewById(R.id.tv_total_number);

		tihe_first_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the current user's own entry opens the action popup; loginInfo's id stays
				// unset until a load finds that user's row.
				if (loginInfo != null && appContext.getUser_id().equals(loginInfo.getId())){
					String item_id = loginInfo.getItem_id();
					showItemData(item_id);
				}
			}
		});
    	
    	// The header is added as not selectable, so item clicks reach only data rows.
    	gridViewWithHeaderAndFooter.addHeaderView(headerNew,null,false);
    	gridViewWithHeaderAndFooter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				TiHeUserInfo tihInfo = null;
				// The row's TiHeUserInfo is read from the view's tag, or from the tv_area_name
				// child's tag when the row is a layout, so the adapter must tag one of these.
				if(itemView instanceof TextView){
					tihInfo = (TiHeUserInfo) itemView.getTag();
				}else{
					TextView viewById = itemView.findViewById(R.id.tv_area_name);
					tihInfo = (TiHeUserInfo) viewById.getTag();
				}
				
				if (tihInfo == null){
					return;
				}
				
				// Taps on other users' rows are ignored; only the user's own row offers data
				// entry.
				if (appContext.getUser_id().equals(tihInfo.getId())){
					showItemData(tihInfo.getItem_id()); //点击补录数据
				}
			}
    	});
        tiHeGridViewAdapter = new TiHeGridViewAdapter(TiHeActivity.this, dataList, R.layout.ti_he_item_view);
        gridViewWithHeaderAndFooter.setAdapter(tiHeGridViewAdapter);
    	ti_he_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
    		@Override
    		public void onLoading() {
    		}
    		
    		@Override
    		public void onRefresh() {
    			// Pull-down reloads everything; loadData ends the refresh state on both success
    			// and failure.
    			loadData();
    		}
    	});
        ti_he_iv_tishi = findViewById(R.id.ti_he_iv_tishi);
		//轻提醒，点击后消失
		ti_he_iv_tishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ti_he_iv_tishi.setVisibility(View.GONE);
				// Also clears the stored flag, so later loads no longer show the hint.
				appContext.setTihe(false);
			}
		});
	}

	/**
	 * Shows a full-screen popup with four actions for one item id: enter data, write a note,
	 * share, or close. Each action dismisses the popup.
	 */
	public void showItemData(String itemId) {
		final String id = itemId;
		
		final View view = View.inflate(TiHeActivity.this, R.layout.item_popu_tihepop, null);
 		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
 				ViewGroup.LayoutParams.MATCH_PARENT);
 		// 点击外部消失
 		pop.setOutsideTouchable(true);
 		// 设置可以点击
 		pop.setBackgroundDrawable(new ColorDrawable(0));
 		//显示位置
 		pop.showAtLocation(ti_he_gridview, 17, 0, 0);

 	    AlphaAnimation alpha = new AlphaAnimation(0, 1);
 		alpha.setDuration(300);
 		// Grows from 30% to full size, pivoting on the left edge at mid-height, while fading in
 		// over a shorter 300 ms.
 		ScaleAnimation scale = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
 				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
 		scale.setDuration(500);
 		AnimationSet set = new AnimationSet(true);
 		set.addAnimation(alpha);
 		set.addAnimation(scale);
 		view.startAnimation(set);
 		
 		final ImageView ivLushuju = view.findViewById(R.id.tihe_lushuju);
 		final ImageView ivXiexinde = view.findViewById(R.id.tihe_xiexinde);
 		final ImageView ivFenxiang = view.findViewById(R.id.tihe_fenxiang);
 		final ImageView ivCancle = view.findViewById(R.id.iv_cancle);

 		ivLushuju.setOnClickListener(new View.OnClickListener() {
 					public void onClick(View mView) {
 						// The entry dialog opens first, then the popup closes, so the dialog is
 						// not shown over a dismissed popup.
 						showPopuLu(id);
 						pop.dismiss();
 					}
 		});

 		ivXiexinde.setOnClickListener(new View.OnClickListener() {
						public void onClick(View mView) {
							Intent intent = new Intent(TiHeActivity.this, NewNoteActivity.class);
							intent.putExtra("item_id", id);
							intent.putExtra("user_id", appContext.getUser_id());
							intent.putExtra("titleName", "提盒大战");
							startActivity(intent);
							pop.dismiss();
						}
		});

		ivFenxiang.setOnClickListener(new View.OnClickListener() {
						public void onClick(View mView) {
							Intent intent = new Intent(TiHeActivity.this, ShaiYiShai.class);
							intent.putExtra("item_id", id);
							intent.putExtra("moduleid", moduleid);
							startActivity(intent);
							pop.dismiss();
						}
		});
		
		ivCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View mView) {
				pop.dismiss();
			}
		});
	}

	private void showPopuLu(final String itemId) {
		final String id = itemId;
		View onceData = LayoutInflater.from(this).inflate(R.layout.editdata_layout_tihe, null);
		final EditText editText1 = onceData.findViewById(R.id.tv_text);
    	// A phone-style keypad is used so digits and signs are easy to type; the text is sent as
    	// typed.
    	editText1.setInputType(InputType.TYPE_CLASS_PHONE);
		
		onceData.findViewById(R.id.iv_char_cancale).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
		});
		onceData.findViewById(R.id.iv_char_ok).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String strings = editText1.getText().toString();
						// Blank input only shows a prompt and keeps the dialog open.
						if(StringUtils.isBlank(strings)){
							Myutils.toshow(TiHeActivity.this, "请输入数据");
						}else{
							loadItemDataForLu(strings);
						}
					}

					private void loadItemDataForLu(final String editData) {
						JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(
								TiHeActivity.this, true,
								new ExcuteJSONObjectUpdate() {
									@Override
									public void excute(ResultPacket packet) {
										// A null packet or a false status counts as failure and
										// falls through to local saving.
										if (packet != null && packet.getStatus()) {
											Myutils.toshow(TiHeActivity.this, packet.getMsg());
											loadData(); //重新拿网络数据，更新列表
											dialog.dismiss();

										} else {
											//提交失败时保存为离线数据
											InsertData insertData = new InsertData();
											
											// Each offline record gets a fresh random id, so
											// repeated failed submits of the same value are stored
											// as separate records and all count toward the offline
											// total.
											insertData.setId(UUID.randomUUID().toString());
											insertData.setItem_id(itemId);
											insertData.setUrl(UrlListV2.AddDataItem_list);
											insertData.setItem_value(editData);
											insertData.setStatus(1);
											insertData.setUserId(appContext.getUser_id());
											insertData.setSwitchboard_identity_id(appContext.getSwitchboardIdentityId());
											DbDao.saveInsertData(TiHeActivity.this, insertData);

											// Runs after the save so the badge sum includes the
											// value just stored.
											offLineDataVisibility(id);
											loadData(); //重新拿网络数据，更新列表
											Myutils.toshow(TiHeActivity.this, "数据已离线~~");
											dialog.dismiss();
										}
									}
								});
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("item_id", itemId);
						map.put("item_value", editData);
						map.put("method", UrlListV2.AddDataItem_list);
						tasker.execute(map);
					}
		});

		onceData.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
		});
		// Only the first call builds the dialog; later calls just show the existing one.
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					R.style.Theme_Transparent);
			builder.setView(onceData);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
		}
		dialog.show();

	}
	/**
	 * Matches an optional sign followed by digits with optional decimals ("12", "-3.5") or a bare
	 * decimal (".5"). The empty string also matches because the whole second alternative is
	 * optional.
	 */
	public static boolean isNum(String num){
        Pattern p =  Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");  
        return p.matcher(num).matches();  
        } 
	 
	/**
	 * Sets up the share action for this module, then starts the first load; initView must run
	 * first because loadData writes into header views and the adapter.
	 */
	public void initData() {
		shareShowHide(moduleid,title);
		loadData(); 
	}

	private void loadData() {
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this,true,new ExcuteJSONObjectUpdate(){
			@Override
			public void excute(ResultPacket packet) {
				// Collections are cleared only on success, so a failed refresh leaves the last
				// good list on screen.
				if(packet!=null&&packet.getStatus()){
					listRow.clear();			     //所有记录
					listColumn.clear();			     //所有项目
					mapData.clear();
					dataList.clear();
					
					// The response object must hold listCol, listRow and datamap; setListData then
					// joins them.
					JSONObject parseObject = JSON.parseObject(packet.getObj());
					String string = parseObject.getString("listCol");
					List<ExcelStructure> list = JSONArray.parseArray(string, ExcelStructure.class);
					listColumn.addAll(list);
					
					String string2 = parseObject.getString("listRow");
					List<ExcelStructure> list2 = JSONArray.parseArray(string2, ExcelStructure.class);
					listRow.addAll(list2);
					for(int i=0;i<listRow.size();i++){
						// A row with category "1" supplies the header total; the later loop over
						// dataList can overwrite it when that row has a matching cell.
						if("1".equals(listRow.get(i).getCategory())){
							tv_totle_sum.setText(listRow.get(i).getValue()+"");
						}
					}
					
					String datamap = parseObject.getString("datamap");
					// Parsed as a raw HashMap, so the values are treated as fastjson JSONObject
					// instances by setListData.
					Map<String, JSONObject> parseObject2 = JSONArray.parseObject(datamap, HashMap.class);
					mapData.putAll(parseObject2);
					setListData(listColumn,listRow,mapData);
					writeInfoToTitle(dataList);

					for(int i=0; i<dataList.size();i++){
						if (dataList.get(i).isXiaoJi()){
							tv_totle_sum.setText(dataList.get(i).getValue()+"");
						}
					}

					// The adapter is notified only after dataList is fully rebuilt, so the grid
					// never draws a half-filled list.
					tiHeGridViewAdapter.notifyDataSetChanged();
					ti_he_gridview.onRefreshComplete();
					// The hint shows again on each successful load until the user taps it away.
					if (appContext.getTihe()) {
						ti_he_iv_tishi.setVisibility(View.VISIBLE);
					}
				}else{
					ti_he_gridview.onRefreshComplete();
					if(packet!=null){
						Myutils.toshow(TiHeActivity.this,packet.getMsg());
					}
				}
			}
		},null);
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("moduleid", moduleid);
		map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
		map.put("user_id", appContext.getUser_id());
		map.put("method", UrlListV2.ExcelDataAll_list);
		tasker.execute(map);
	}
	
	
	/**
	 * 解析数据到list
	 */
	public void setListData(List<ExcelStructure> listColumn,List<ExcelStructure> listRow,Map<String,JSONObject> mapData){
		// Only the first column is used, so listColumn must be non-empty. Each row reads its cell
		// under rowId + "_" + that column id. Rows with no cell are skipped, so dataList can be
		// shorter than listRow.
		String category = listColumn.get(0).getId();
		for(int i=0;i<listRow.size();i++){
			TiHeUserInfo infor = new TiHeUserInfo();
			JSONObject jsonObject = mapData.get(listRow.get(i).getId()+"_"+category);
			if(jsonObject!=null){  
				// Category "1" marks the subtotal row; loadData reads its value into the header
				// total.
				if("1".equals(listRow.get(i).getCategory())){
				  infor.setXiaoJi(true);
	            }
				infor.setName(listRow.get(i).getValue());
				// getFloatValue turns a missing item_value into 0.
				infor.setValue(jsonObject.getFloatValue("item_value"));
            	infor.setHead_pic(jsonObject.getString("head_pic"));
            	infor.setId(jsonObject.getString("user_id"));
            	infor.setUnit(jsonObject.getString("unit"));
            	infor.setItem_id(jsonObject.getString("item_id"));
            	dataList.add(infor);
			}
		}
	}
	
	/**
	 * 给标题写数据
	 */
	private void writeInfoToTitle(final List<TiHeUserInfo> list){
		// With an empty list the header keeps whatever it showed before.
		if(list==null||list.size()==0){
			return;
		}
		
		TiHeUserInfo TiHeUserInfo ;
		int size = list.size();
		for(int i=0;i<size;i++){
			TiHeUserInfo = list.get(i);
			String userId = TiHeUserInfo.getId();
			// Every row before the user's own resets the header to the observer view. If no row
			// matches, the observer view from the last row stays, showing that row's picture or
			// name with the current user's name.
			if(!appContext.getUser_id().equals(userId)){
				tv_christmas_offline_data.clearAnimation();
				tv_christmas_offline_data.setVisibility(View.GONE);
				iv_offline_data.clearAnimation();
				iv_offline_data.setVisibility(View.GONE);

				this.tv_login_ranking.clearAnimation();
				this.tv_login_ranking.setVisibility(View.GONE);
				if (StringUtils.isNotBlank(TiHeUserInfo.getHead_pic())){
					AppClient.getNetBitmapForTextCircleView(TiHeUserInfo.getHead_pic(), this, christmas_login_imageview);
					christmas_login_imageview.setText("");
                }else{
                	// Without a picture URL the circle shows text from the name instead, and the
                	// bitmap is cleared so an earlier picture does not stay.
                	christmas_login_imageview.setText(TiHeUserInfo.getName(),3);
            		christmas_login_imageview.setImageBitmap(null);
                }
				tv_login_area_name.setText(appContext.getUser_name());
				tv_total_number.setText("您是观察者");
			}else{
				loginInfo.setHead_pic(TiHeUserInfo.getHead_pic());
				loginInfo.setId(TiHeUserInfo.getId());
				loginInfo.setName(TiHeUserInfo.getName());
				loginInfo.setItem_id(TiHeUserInfo.getItem_id());
				loginInfo.setValue(TiHeUserInfo.getValue());

				// Shows the offline badge and sum for this user's item before the rest of the card
				// is filled.
				offLineDataVisibility(TiHeUserInfo.getItem_id());

				if (StringUtils.isNotBlank(TiHeUserInfo.getHead_pic())){
					AppClient.getNetBitmapForTextCircleView(TiHeUserInfo.getHead_pic(), this, christmas_login_imageview);
					christmas_login_imageview.setText("");
                }else{
                	christmas_login_imageview.setText(TiHeUserInfo.getName(), 3);
            		christmas_login_imageview.setImageBitmap(null);
                }

				this.tv_login_ranking.clearAnimation();
				this.tv_login_ranking.setVisibility(View.VISIBLE);
				// Rank is the 1-based position in server order: a user at index 2 shows "3".
				this.tv_login_ranking.setText(""+(i+ 1));

				tv_login_area_name.setText(TiHeUserInfo.getName());
				tv_total_number.setText("共计销售"+TiHeUserInfo.getValue()+"/"+TiHeUserInfo.getUnit());// "共计销售3755/只"
				// Stops at the first row owned by the user, so later rows cannot turn the card
				// back to the observer view.
				break;
			}
		}
	}

	/**
	 * Looks up unsent records for this item, user and switchboard identity. If any exist, it shows
	 * an animated badge and sums their values; otherwise both badge views are hidden.
	 */
	private void offLineDataVisibility(String itemId){
		final String id = itemId;
        // The callers run on the UI thread, but posting through runOnUiThread keeps the view
        // updates there in any case; the database query also runs on that thread.
        this.runOnUiThread(new Runnable() {  //更新界面需要放在UI线程进行
			@Override
			public void run() {
				List<InsertData> insertDataList = DbDao.getListInsertDataByItemId(TiHeActivity.this, id,appContext.getUser_id(),
						appContext.getSwitchboardIdentityId());
				if(insertDataList != null && insertDataList.size() > 0){
					iv_offline_data.clearAnimation();
					iv_offline_data.setVisibility(View.VISIBLE);
					iv_offline_data.setImageResource(R.drawable.offline_data);
					// The offline_data drawable must be an animation-list, because the cast to
					// AnimationDrawable would fail otherwise.
					animationDrawable = (AnimationDrawable) iv_offline_data.getDrawable();
					animationDrawable.start();

					tv_christmas_offline_data.clearAnimation();
					tv_christmas_offline_data.setVisibility(View.VISIBLE);
					// Sums the locally saved values for this item; for "12" and "3.5" the total is
					// 15.5. A saved value that is not a number is skipped.
					Float fl = (float) 0;
					for (int j = 0; j < insertDataList.size(); j++) {
						try {
							Float temp = Float.parseFloat(insertDataList.get(j).getItem_value());
							fl += temp;
						} catch (NumberFormatException e) {
						}
					}
					MathUtil.formatFloat(fl);
				}else{
					iv_offline_data.clearAnimation();
					iv_offline_data.setVisibility(View.GONE);
					tv_christmas_offline_data.clearAnimation();
					tv_christmas_offline_data.setVisibility(View.GONE);
				}
			}
		});
	}
}
