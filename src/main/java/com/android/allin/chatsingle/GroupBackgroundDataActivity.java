/*
 * Shows a group's background data in two lists, items whose status is true and items whose status
 * is false, and opens follow-up screens from them. The incoming SingleMsgEntity supplies the room
 * id used to fetch the data and the style that decides which toolbar icons appear. getData posts
 * the request, and its callback rebuilds both lists and refreshes their adapters. The fetched list
 * is also kept as a JSON string so the selection screen can be opened with it. Tapping an item
 * opens its details by item id, and onRestart fetches again so that changes made on other screens
 * show up.
 */
package com.android.allin.chatsingle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.adapter.GroupBackgroundDataAdapter;
import com.android.allin.chatsingle.bean.BackgroundDataPack;
import com.android.allin.chatsingle.bean.BackgroundDataTypeBean;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:群背景资料详情页
 */
public class GroupBackgroundDataActivity extends BaseMsgActivity {

	private RecyclerView rv_show_data;
	private RecyclerView rv_un_show_data;
	private GroupBackgroundDataAdapter showDataAdapter;
    private GroupBackgroundDataAdapter unShowDataAdapter;
    private SingleMsgEntity startGroupChartBean;
    /**
     * Full list from the last successful response; it is cleared and refilled on each fetch and
     * then split into the two lists below.
     */
    private List<BackgroundDataTypeBean> singleDemoBean = new ArrayList<BackgroundDataTypeBean>();
    /**
     * Items whose status is true, shown by rv_show_data; unShowBackgroundData holds the rest for
     * rv_un_show_data.
     */
    private List<BackgroundDataTypeBean> showBackgroundData = new ArrayList<BackgroundDataTypeBean>();
    private List<BackgroundDataTypeBean> unShowBackgroundData = new ArrayList<BackgroundDataTypeBean>();
    private BackgroundDataPack backgroundDataPack;
    private TextView tv_show_data_title,tv_un_show_data_title;
    /**
     * Style read from the entity; only 1 and 2 add toolbar icons, and any other value leaves them
     * hidden.
     */
    private int chatType;
    private ImageView iv_contribution_data,iv_icon_right,iv_icon_function;
    /**
     * JSON of the fetched list, passed unchanged to GroupBackgroundDataFunctionActivity; until a
     * fetch succeeds it is null, and that screen then parses nothing and starts with an empty
     * list.
     */
    private String backGroundObj;
    Bundle pBundle;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_group_background_data);
	}

	@Override
	public void initView() {
        iv_contribution_data = (ImageView) findViewById(R.id.iv_contribution_data);
        iv_contribution_data.setOnClickListener(this);
		setTitle(getResources().getString(R.string.group_background_data));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        rv_un_show_data = (RecyclerView) findViewById(R.id.rv_un_show_data);
        rv_un_show_data.setLayoutManager(layoutManager);
		rv_show_data = (RecyclerView) findViewById(R.id.rv_show_data);
        rv_show_data.setLayoutManager(layoutManager2);
		// Both adapters share the same listeners, so an item tap in either list goes through
		// onItemClick.
		unShowDataAdapter = new GroupBackgroundDataAdapter(this,mListener,onItemClick);
        showDataAdapter = new GroupBackgroundDataAdapter(this,mListener,onItemClick);
		rv_show_data.setAdapter(showDataAdapter);
        rv_un_show_data.setAdapter(unShowDataAdapter);
        // iv_icon_right and iv_icon_function are looked up only here, for styles 1 and 2; for any
        // other style they stay null, and switchChatType leaves them untouched.
        switch (chatType){
            case 1:
                iv_icon_right = (ImageView) findViewById(R.id.iv_icon_right);
                iv_icon_right.setImageResource(R.drawable.icon_single);
                iv_icon_right.setVisibility(View.VISIBLE);
                iv_icon_right.setOnClickListener(this);
            case 2:
                iv_icon_right = (ImageView) findViewById(R.id.iv_icon_right);
                iv_icon_right.setImageResource(R.drawable.select_icon_background_chart_delete);
                iv_icon_right.setVisibility(View.VISIBLE);
                iv_icon_right.setOnClickListener(this);
                iv_icon_function = (ImageView) findViewById(R.id.iv_icon_function);
                iv_icon_function.setVisibility(View.VISIBLE);
                iv_icon_function.setImageResource(R.drawable.select_icon_background_chart_submit);
                findViewById(R.id.iv_icon_function).setOnClickListener(this);
                break;
        }
        tv_show_data_title = (TextView) findViewById(R.id.tv_show_data_title);
        tv_un_show_data_title = (TextView) findViewById(R.id.tv_un_show_data_title);
        setBackFunction();
	}

	@Override
	public void dealLogicBeforeInitView() {
        // The intent must carry extras; if 'singleMsgEntity' is absent, no fetch starts and
        // chatType stays 0.
        pBundle = getIntent().getExtras();
        if (pBundle.getSerializable("singleMsgEntity") != null) {
            startGroupChartBean = (SingleMsgEntity) pBundle.getSerializable("singleMsgEntity");
            getData(startGroupChartBean.getRoomid());
            chatType = startGroupChartBean.getStyle();
        }
	}

	@Override
	public void dealLogicAfterInitView() {

	}
    /**
     * Re-shows the icons after data arrives; it depends on initView having looked them up for the
     * same style.
     */
    public void switchChatType(int chatType){
        switch (chatType){
            case 1:
                iv_icon_right.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_icon_right.setVisibility(View.VISIBLE);
                iv_icon_function.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onClickEvent(View v) throws Exception {
        Bundle bundle = new Bundle();
        // Both function icons pass the room id and the cached JSON list; functionType 1 opens the
        // selection screen in submit-for-display mode and 2 in delete mode.
        switch (v.getId()) {
            case R.id.iv_icon_function:
                bundle.putInt("functionType",1);
                bundle.putString("groupid", startGroupChartBean.getRoomid());
                bundle.putString("backGroundObj", backGroundObj);
                openActivity(GroupBackgroundDataFunctionActivity.class,bundle);
                break;
            case R.id.iv_contribution_data:
                bundle.putSerializable("singleMsgEntity",startGroupChartBean);
                // The change screen receives the whole entity, with the style under the key
                // 'chartType'.
                bundle.putInt("chartType",chatType);
                openActivity(ChangeBackgroundDataActivity.class, bundle);
                break;
            case R.id.iv_icon_right:
                bundle.putInt("functionType",2);
                bundle.putString("groupid", startGroupChartBean.getRoomid());
                bundle.putString("backGroundObj", backGroundObj);
                openActivity(GroupBackgroundDataFunctionActivity.class,bundle);
                break;
        }
    }

	GroupBackgroundDataAdapter.GroupBackgroundDataListener mListener = new GroupBackgroundDataAdapter.GroupBackgroundDataListener() {
		@Override
		public void onClickData(int position) {

		}
	};

    private View.OnClickListener onItemClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The bean sits in the tag of the clicked TextView itself, or in the tag of its
            // tv_data_name child when a row container is clicked; with no tag, the click does
            // nothing.
            BackgroundDataTypeBean backGroundBean = null;
            if(v instanceof TextView){
                backGroundBean = (BackgroundDataTypeBean) v.getTag();
            }else{
                backGroundBean = (BackgroundDataTypeBean) v.findViewById(R.id.tv_data_name).getTag();
            }
            if(backGroundBean == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("itemid",backGroundBean.getItemid());
            openActivity(DataDetailsActivity.class,bundle);
        }
    };

    /**
     * 获取群背景资料，按是否展示分组显示
     * @param groupid
     */
    private void getData(String groupid) {
        final JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true,new ExcuteJSONObjectUpdate(){
            @Override
            public void excute(ResultPacket packet) {
                // A null or failed packet leaves both lists and adapters as they were.
                if(packet==null)return;
                if(!packet.getStatus()) return;
                if(packet.getStatus()){
                    // The response object is parsed into a BackgroundDataPack, and its group data
                    // becomes the new full list.
                    backgroundDataPack = JSON.parseObject(packet.getObj(), BackgroundDataPack.class);
                    singleDemoBean.clear();
                    singleDemoBean.addAll(backgroundDataPack.getGroupDatas());
                    switchChatType(chatType);
                     backGroundObj = JSON.toJSONString(backgroundDataPack.getGroupDatas());
                    // Both partitions are cleared first so that a refetch from onRestart does not
                    // append duplicates. For example, statuses true, false, true put two items in
                    // the shown list and one in the other.
                    showBackgroundData.clear();
                    unShowBackgroundData.clear();
                    for (int i = 0; i <singleDemoBean.size(); i++) {
                        if(singleDemoBean.get(i).getStatus()){
                            showBackgroundData.add(singleDemoBean.get(i));
                        }else{
                            unShowBackgroundData.add(singleDemoBean.get(i));
                        }
                    }
                    if(showBackgroundData.size() >= 0){
                        showDataAdapter.onRefreshData(showBackgroundData);
                        // An empty list sets its title to INVISIBLE rather than GONE, so the title
                        // keeps its space in the layout.
                        if(showBackgroundData.size() !=0){
                            tv_show_data_title.setVisibility(View.VISIBLE);
                        }else{
                            tv_show_data_title.setVisibility(View.INVISIBLE);
                        }
                    }
                    if(unShowBackgroundData.size() >= 0){
                        unShowDataAdapter.onRefreshData(unShowBackgroundData);
                        if(unShowBackgroundData.size() !=0){
                            tv_un_show_data_title.setVisibility(View.VISIBLE);
                        }else{
                            tv_un_show_data_title.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        },null);
        // The request carries only the group id and the name of the list method.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("groupid",groupid);
        params.put("method", UrlListV2.GroupDataAction_list);
        tasker.execute(params);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches on return to this screen only once an entity with a room id was received.
        if(startGroupChartBean != null){
            if( startGroupChartBean.getRoomid() != null){
                getData(startGroupChartBean.getRoomid());
            }
        }
    }
}
