/*
 * Lets the user pick group background items either to submit for display (functionType 1) or to
 * delete (functionType 2), then sends the chosen ids to the server. The extras give the mode, the
 * group id and the caller's JSON list. That list is parsed once into showBackgroundData, which the
 * adapter shows and which each tap edits in place by flipping an item's status. Submit mode starts
 * with the already shown items selected and caps the selection at three, tracked by counterSubmit.
 * On a successful reply the returned message is saved locally, cached in the app context under the
 * group id, and the screen closes.
 */
package com.android.allin.chatsingle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.adapter.BGDataFunctionAdapter;
import com.android.allin.chatsingle.bean.BackgroundDataTypeBean;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:群背景资料选择页（提交展示 / 删除）
 */
public class GroupBackgroundDataFunctionActivity extends BaseMsgActivity {

	private RecyclerView rv_bg_data;
	private BGDataFunctionAdapter bgDataAdapter;
    private List<BackgroundDataTypeBean> showBackgroundData = new ArrayList<BackgroundDataTypeBean>();
    private List<BackgroundDataTypeBean> unShowBackgroundData = new ArrayList<BackgroundDataTypeBean>();
    /**
     * Number of items selected in submit mode; it starts from the items already marked true and is
     * kept in step by changeData.
     */
    private int counterSubmit;
    private int functionType;
    private String groupid;
    /**
     * Comma-joined ids of the selected items, rebuilt before each request.
     */
    private String groupDataids;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_background_data_function);
	}

	@Override
	public void initView() {
		rv_bg_data = (RecyclerView) findViewById(R.id.rv_bg_data);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		rv_bg_data.setLayoutManager(layoutManager);
        bgDataAdapter = new BGDataFunctionAdapter(this,mBGDataListener);
		rv_bg_data.setAdapter(bgDataAdapter);
        setBackFunction();
	}

    @Override
	public void dealLogicBeforeInitView() {
        Bundle bundle = getIntent().getExtras();
        // Missing keys give functionType 0 and groupid null; with any mode other than 1 or 2, the
        // list is never parsed and stays empty.
        functionType = bundle.getInt("functionType");
        groupid = bundle.getString("groupid");
        if(bundle.getString("backGroundObj") != null){
            switch (functionType){
                case 1:
                    // Statuses are kept as received, so the items already shown start selected and
                    // are counted. For example, statuses true, false, true give counterSubmit 2.
                    showBackgroundData = JSON.parseArray(bundle.getString("backGroundObj"),BackgroundDataTypeBean.class);
                    for (int i = 0; i < showBackgroundData.size() ; i++) {
                        if(showBackgroundData.get(i).getStatus()==true){
                            counterSubmit++;
                        }
                    }
                    break;
                case 2:
                    showBackgroundData = JSON.parseArray(bundle.getString("backGroundObj"),BackgroundDataTypeBean.class);
                    for (int i = 0; i < showBackgroundData.size(); i++) {
                        // In delete mode every status is cleared, so nothing starts selected and
                        // only the items the user taps are deleted.
                        showBackgroundData.get(i).setStatus(false);
                        }
                    break;
            }
        }
	}

	@Override
	public void dealLogicAfterInitView() {
        // Requires bgDataAdapter from initView, since both modes hand it showBackgroundData.
        switchFunctionType(functionType);
	}
    @Override
    public void onClickEvent(View v) throws Exception {
        switch (v.getId()){
            // The tv_function button sends whatever is currently selected; modes other than 1 and
            // 2 do nothing.
            case R.id.tv_function:
                switch (functionType){
                    case 2:
                        deleteFunctionIndex(UrlListV2.GroupDataAction_del);
                        break;
                    case 1:
                        submitFunctionIndex(UrlListV2.GroupDataAction_show);
                        break;
                }
                break;
        }
    }

    public void switchFunctionType(int functionType){
        switch (functionType){
            case 1:
                // Both modes show the same list; only the title and the button text differ.
                bgDataAdapter.setData(showBackgroundData);
                setTitle(getResources().getString(R.string.group_background_data));
                setTvFunction(getResources().getString(R.string.group_background_data_submit_function));
                break;
            case 2:
                bgDataAdapter.setData(showBackgroundData);
                setTitle(getResources().getString(R.string.group_background_data_delete_title));
                setTvFunction(getResources().getString(R.string.group_background_data_delete_function));
                break;
        }
    }
	private BGDataFunctionAdapter.BGDataFunctionListener mBGDataListener = new BGDataFunctionAdapter.BGDataFunctionListener() {
		@Override
		public void changeData(int position) {
            switch (functionType){
                case 1:
                    // Deselecting always succeeds and lowers the count.
                    if(showBackgroundData.get(position).getStatus()==true){
                        counterSubmit--;
                        showBackgroundData.get(position).setStatus(false);
                    }else{
                        // Selecting a fourth item shows a message, and the break leaves the
                        // switch, so neither the status nor the row changes. For example, with
                        // counterSubmit at 3, tapping an unselected item keeps it unselected and
                        // the count at 3.
                        if(counterSubmit >= 3){
                            showPopu("一次只能选择三个数据");
                            break;
                        }else{
                            counterSubmit++;
                        }
                        showBackgroundData.get(position).setStatus(true);
                    }
                    bgDataAdapter.upDateSendData(position);
                    break;
                case 2:
                    // Delete mode has no limit; each tap simply flips the status.
                    if(showBackgroundData.get(position).getStatus()==true){
                        showBackgroundData.get(position).setStatus(false);
                    }else{
                        showBackgroundData.get(position).setStatus(true);
                    }
                    bgDataAdapter.upDateSendData(position);
                    break;
            }

		}

        @Override
        public void onClickData(int position) {
            Bundle bundle = new Bundle();
            // Opening the details screen leaves the selection as it is.
            bundle.putString("itemid",showBackgroundData.get(position).getItemid());
            openActivity(DataDetailsActivity.class,bundle);
        }
    };
    /**
     * 删除选中的背景资料
     * @param method
     */
    private void deleteFunctionIndex(String method) {
        groupDataids = "";
        // Builds the id string with a trailing comma, so selected ids 5 and 9 give '5,9,'. With
        // nothing selected the string is empty, and the request is still sent.
        for (int i = 0; i < showBackgroundData.size(); i++) {
            if(showBackgroundData.get(i).getStatus()==true){
                groupDataids += showBackgroundData.get(i).getId()+",";
            }
        }
        final JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true,new ExcuteJSONObjectUpdate(){
            @Override
            public void excute(ResultPacket packet) {
                if(packet==null)return;
                if(!packet.getStatus()) return;
                if(packet.getStatus()){
                    // The reply's object is read as a SingleMsgEntity, marked read, and stored
                    // locally. It then becomes the only cached entry for this group before the
                    // screen closes.
                    SingleMsgEntity chartBean = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                    chartBean.setIsread(true);
                    DbDao.saveMsgToTableSingle(chartBean, GroupBackgroundDataFunctionActivity.this);
                    List<SingleMsgEntity> singleMsgEntities = new ArrayList<>();
                    singleMsgEntities.add(chartBean);
                    appContext.setSingleMsgEntityMap(groupid, singleMsgEntities);
                    finish();
                }else {
                    Toast.makeText(GroupBackgroundDataFunctionActivity.this,packet.getMsg(),0);
                }
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        // Delete sends the user id, the ids and the method, but no group id.
        params.put("userid", AppContext.getInstance().getUser_id());
        params.put("groupDataids", groupDataids);
        params.put("method", method);
        tasker.execute(params);
    }
    /**
     * 提交选中的背景资料进行展示
     * @param method
     */
    private void submitFunctionIndex(String method) {
        // Built the same way as in delete, from the items selected for display.
        groupDataids = "";
        for (int i = 0; i < showBackgroundData.size(); i++) {
            if(showBackgroundData.get(i).getStatus()==true){
                groupDataids += showBackgroundData.get(i).getId()+",";
            }
        }
        final JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true,new ExcuteJSONObjectUpdate(){
            @Override
            public void excute(ResultPacket packet) {
                if(packet==null)return;
                if(!packet.getStatus()) return;
                if(packet.getStatus()){
                    SingleMsgEntity chartBean = JSON.parseObject(packet.getObj(), SingleMsgEntity.class);
                    chartBean.setIsread(true);
                    DbDao.saveMsgToTableSingle(chartBean, GroupBackgroundDataFunctionActivity.this);
                    List<SingleMsgEntity> singleMsgEntities = new ArrayList<>();
                    singleMsgEntities.add(chartBean);
                    appContext.setSingleMsgEntityMap(groupid, singleMsgEntities);
                    finish();
                }else {
                    Toast.makeText(GroupBackgroundDataFunctionActivity.this,packet.getMsg(),0);
                }
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", AppContext.getInstance().getUser_id());
        params.put("groupDataids", groupDataids);
        // Unlike delete, submit also sends the group id.
        params.put("groupid", groupid);
        params.put("method", method);
        tasker.execute(params);
    }
}
