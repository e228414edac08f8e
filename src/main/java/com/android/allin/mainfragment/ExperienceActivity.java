/*
 * Shows the experience notes stored locally for one module, read from the database through
 * ItemRemindDao whenever the screen resumes or is pulled down. The close text toggles the
 * adapter's close mode and, when there are rows, the panel holding the close-all switch. That
 * switch alternates between shielding and unshielding every listed item on the server. On success
 * it sets the shield flag on each in-memory row, writes the same flag for the module through DbDao
 * and swaps its icon. Tapping a row opens the item's details, and the adapter's path button opens
 * ItemRouteActivity.
 */
package com.android.allin.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.MyExperienceAdapter;
import com.android.allin.bean.ItemNotes;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.DbDao;
import com.android.allin.db.ItemRemindDao;
import com.android.allin.entity.ItemRemind;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExperienceActivity extends BaseActivity {

	private RefreshSwipeMenuListView listview;
	//数据
	private List<ItemRemind> itemDataList=new ArrayList<ItemRemind>();
	//空view
	private LinearLayout ll_empty;
	//适配器
	private MyExperienceAdapter experienceadapter;

	private TextView tv_close;
	private ImageView iv_closeall;
    /**
     * Starts false, so the first tap on the close-all switch shields; it flips only after a
     * successful request, so after a failure the next tap repeats the same action.
     */
    private boolean isAllClose;
	/**
	 * Module whose notes are listed; loadData does nothing while it is blank, and the close-all
	 * callbacks pass it to the database update.
	 */
	private String moduleid;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience);
		moduleid = getIntent().getStringExtra("moduleid");
		// Loading is left to onResume, which also runs after the first onCreate, so the list fills
		// on first display and refreshes whenever the user comes back.
		initView();
		
	}
    //查看事项路径
   	private View.OnClickListener OnClickForPath = new View.OnClickListener() {
   		@Override
   		public void onClick(View v) {
   			ItemNotes item;
   			// The listener may sit on the iv_more image itself or on a row that contains it;
   			// either way the ItemNotes comes from that image's tag, and a missing tag ends the
   			// click.
   			if (v instanceof ImageView) {
   				item = (ItemNotes) v.getTag();

   			} else {
   				ImageView imageview = (ImageView) v.findViewById(R.id.iv_more);
   				item = (ItemNotes) imageview.getTag();

   			}
   			if (item == null)
   				return;
   			String item_id = item.getItem_id();
   			Intent intent = new Intent(ExperienceActivity.this,
   					ItemRouteActivity.class);
   			intent.putExtra("item_id", item_id);
   			startActivity(intent);
   		}
   	};
	private void initView(){
		//返回
		findViewById(R.id.main_bt_goback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back starts HomeActivity explicitly before finishing, instead of only returning
				// to the previous screen.
				Intent intent = new Intent(ExperienceActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
		listview = (RefreshSwipeMenuListView) findViewById(R.id.lv_listview);
		final RelativeLayout rl_closeall = (RelativeLayout) findViewById(R.id.rl_closeall);
		tv_close= (TextView) findViewById(R.id.tv_close);
		iv_closeall= (ImageView) findViewById(R.id.iv_closeall);
		tv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(experienceadapter!=null){
					// If close mode is on, a tap leaves it and hides the panel; otherwise close
					// mode is turned on and the panel is shown only when the adapter and the data
					// list both have rows.
					if(experienceadapter.getIsClose()){
						rl_closeall.setVisibility(View.GONE);
						experienceadapter.setIsClose(false);
						experienceadapter.notifyDataSetChanged();
						tv_close.setText("关闭心得");
					}else{
						if(experienceadapter.getCount()==0||itemDataList.size()==0){
							rl_closeall.setVisibility(View.GONE);
						}else{
							rl_closeall.setVisibility(View.VISIBLE);
						}
						experienceadapter.setIsClose(true);
						experienceadapter.notifyDataSetChanged();
						tv_close.setText("确定");
					}
				}
			}
		});
		iv_closeall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isAllClose){
					openAllItem();
				}else{
					closeAllItem();
				}
			}
			private void openAllItem(){
				String ids = "";
				for(int i=0;i<itemDataList.size();i++){
					String id = itemDataList.get(i).getItem_id();
					// The condition is true for every index, so each id gets a comma in front and
					// replaceAll removes the first one; ids 7 and 9 become ",7,9" and then "7,9".
					if(i > 0 || i < itemDataList.size()){
						ids = ids + ",";
					}
					ids = ids + id;
				}
				ids = ids.replaceAll("^,", "");
				JSONObjectAsyncTasker taskerclose = new JSONObjectAsyncTasker(ExperienceActivity.this, true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket resultPacket) {
						// Only a successful response changes state: shield becomes 0 on every row,
						// the module is written to the database with 0 and isAllClose becomes
						// false, so list, database and icon stay in step.
						if(resultPacket!=null&&resultPacket.getStatus()){
							iv_closeall.setImageResource(R.drawable.icon_quanbugb);
							/**需要把数据库和itemadapter的数据更改*/
							for(int i=0;i<itemDataList.size();i++){
								itemDataList.get(i).setShield(0);
							}
							experienceadapter.notifyDataSetChanged();
							DbDao.updataAllItemClose(ExperienceActivity.this, moduleid, 0);
							isAllClose = false;
							Myutils.toshow(ExperienceActivity.this, resultPacket.getMsg());
						}
					}
				});
				HashMap<String, Object> mapclose = new HashMap<String, Object>();
				mapclose.put("user_id", AppContext.getInstance().getUser_id());
				mapclose.put("value", ids);
				mapclose.put("method", "V2.ShieldAction.cancleItem");
				taskerclose.execute(mapclose);
			}
			/**一键关闭全部事项*/
			private void closeAllItem(){
				String ids = "";
				for(int i=0;i<itemDataList.size();i++){
					String id = itemDataList.get(i).getItem_id();
					if(i > 0 || i < itemDataList.size()){
						ids = ids + ",";
					}
					ids = ids + id;
				}
				ids = ids.replaceAll("^,", "");
				JSONObjectAsyncTasker taskerclose = new JSONObjectAsyncTasker(ExperienceActivity.this, true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket resultPacket) {
						// Mirrors the unshield callback, writing 1 to the rows and the database
						// and setting isAllClose to true.
						if(resultPacket!=null&&resultPacket.getStatus()){
							iv_closeall.setImageResource(R.drawable.icon_quanbukq);
							/**需要把数据库和itemadapter的数据更改*/
							for(int i=0;i<itemDataList.size();i++){
								itemDataList.get(i).setShield(1);
							}
							experienceadapter.notifyDataSetChanged();
							DbDao.updataAllItemClose(ExperienceActivity.this, moduleid, 1);
							isAllClose = true;
							Myutils.toshow(ExperienceActivity.this, resultPacket.getMsg());
						}
					}
				});
				HashMap<String, Object> mapclose = new HashMap<String, Object>();
				mapclose.put("user_id", AppContext.getInstance().getUser_id());
				mapclose.put("value", ids);
				mapclose.put("method", "V2.ShieldAction.shieldItem");
				taskerclose.execute(mapclose);
			}
		});
		experienceadapter = new MyExperienceAdapter(ExperienceActivity.this, itemDataList, OnClickForPath);
		listview.setAdapter(experienceadapter);
		listview.setBoolean(false);
		 // 下拉刷新
		listview.setOnRefreshListener(new RefreshSwipeMenuListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData reads the database synchronously, so the refresh indicator can be
                // completed as soon as it returns.
                loadData();
                listview.complete();
            }

            @Override
            public void onLoadMore() {
            }
        });
		ll_empty=(LinearLayout) findViewById(R.id.ll_empty);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemRemind itemnotes;
				if(view instanceof TextView){
					itemnotes = (ItemRemind) view.getTag();
				}else{
					// The row's ItemRemind comes from the clicked view itself when that is a
					// TextView, otherwise from the tag of its tv_title child.
					TextView titleview = (TextView) view.findViewById(R.id.tv_title);
					itemnotes = (ItemRemind) titleview.getTag();
				}
				//点击ListView之后取item_id去查询事项的详细信息
				String item_id = itemnotes.getItem_id();
				Intent intent=new Intent(ExperienceActivity.this,
						ItemDetailActivity.class);
				intent.putExtra("item_id", item_id);
				startActivity(intent);

			}
		});
	}

	public void loadData(){
		// Returns early if called before initView has built the adapter, or when no module id came
		// with the intent.
		if(experienceadapter==null || StringUtils.isBlank(moduleid)){
			return;
		}
		// The list is cleared before reloading, so a null result from the DAO leaves it empty
		// rather than showing old rows.
		itemDataList.clear();
		// 从数据库取心得数据
		List<ItemRemind> datas = ItemRemindDao.listItemRemindCount(
				ExperienceActivity.this, moduleid);
		if (datas != null) {
			itemDataList.addAll(datas);
		}
		experienceadapter.notifyDataSetChanged();
		// With the empty view set, the list shows ll_empty by itself whenever itemDataList has no
		// rows.
		listview.setEmptyView(ll_empty);
		// With no rows, the close toggle is hidden.
		if(null==itemDataList||itemDataList.size()==0){
			tv_close.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


}
