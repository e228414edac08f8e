/*
 * Reuses the friend-guess picker to add the chosen friends to an existing group. It reads the
 * group id before the views are built and rebinds the confirm button. On confirm it joins the
 * selected ids with commas and posts them along with the group id and the user id. On success it
 * saves the returned message locally before finishing.
 */
package com.android.allin.chatsingle;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.guessfriend.GuessFriendActivity;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;

import java.util.HashMap;

/**
 * 从猜友中选人加入群聊：确定后把加人消息以结果码103交回群资料页
 */
public class ChooseGuessFriendActivity extends GuessFriendActivity {

    private String groupid;

    @Override
    public void dealLogicBeforeInitView() {
        super.dealLogicBeforeInitView();
        // Read after the parent's setup so that the id is ready before addToGroup can run; it is
        // null if the caller passed no groupid.
        groupid = getIntent().getStringExtra("groupid");
    }

    @Override
    public void initView() {
        // The parent builds the views first, so the listener set below replaces any listener the
        // parent bound to tv_affirm.
        super.initView();
        // 确定改为加入本群，不再新建聊天
        findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToGroup();
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        super.dealLogicAfterInitView();
        setTitle(getString(R.string.s2_add_group_member));
    }

    private void addToGroup() {
        // An empty selection stops here with a toast and sends no request.
        if (listSelected.isEmpty()) {
            Myutils.toshow(this, "请选择好友");
            return;
        }
        StringBuilder userids = new StringBuilder();
        // Builds a comma-separated list with no trailing comma, so ids a, b and c give "a,b,c".
        for (int i = 0; i < listSelected.size(); i++) {
            if (i > 0) {
                userids.append(",");
            }
            userids.append(listSelected.get(i).getCarId());
        }
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                // A packet that failed shows its msg, while a null packet does nothing and leaves
                // the screen open.
                if (result != null && result.getStatus()) {
                    SingleMsgEntity entity = JSON.parseObject(result.getObj(), SingleMsgEntity.class);
                    Intent intent = new Intent();
                    // If obj parses to null, the result code is still sent back, but without
                    // jsonText.
                    if (entity != null) {
                        // The message is marked read before it is saved, so the stored row holds
                        // isread set to true.
                        entity.setIsread(true);
                        DbDao.saveMsgToTableSingle(entity, ChooseGuessFriendActivity.this);
                        intent.putExtra("jsonText", JSON.toJSONString(entity));
                    }
                    setResult(103, intent);
                    finish();
                } else if (result != null) {
                    Myutils.toshow(ChooseGuessFriendActivity.this, result.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupid", groupid);
        params.put("userid", appContext.getUser_id());
        params.put("userids", userids.toString());
        params.put("method", UrlListV2.GroupUserAction_add);
        tasker.execute(params);
    }
}
