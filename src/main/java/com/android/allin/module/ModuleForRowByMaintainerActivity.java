/*
 * The same maintainer picker, used when the row already has a maintainer. Once the friend list is
 * loaded, it asks the server for the row's current maintainer and pre-checks that friend.
 * Confirming a different friend then replaces the maintainer through the inherited submit.
 */
package com.android.allin.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;

import java.util.HashMap;

/**
 * 整行已有维护人时：在好友列表中勾出当前维护人，选另一人确定即更换
 */
public class ModuleForRowByMaintainerActivity extends ModuleForRowByAddActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.s2_row_maintainer_current);
    }

    @Override
    protected void onFriendsLoaded() {
        // This must run after the friend list is filled, since it matches against friendList. A
        // failed or empty answer leaves nothing checked.
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, false, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                if (result == null || !result.getStatus() || result.getObj() == null) {
                    return;
                }
                JSONObject maintainer = JSON.parseObject(result.getObj());
                String maintainer_id = maintainer.getString("maintainer_id");
                // Only the first friend whose user id equals the maintainer id is checked and
                // scrolled to. If none match, the list stays unchecked.
                for (int i = 0; i < friendList.size(); i++) {
                    if (friendList.get(i).getFriend_user_id() != null
                            && friendList.get(i).getFriend_user_id().equals(maintainer_id)) {
                        listview.setItemChecked(i, true);
                        listview.setSelection(i);
                        break;
                    }
                }
            }
        }, null);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("module_id", module_id);
        map.put("row_id", row_id);
        map.put("method", "V2.DataCenterAction.rowMaintainer");
        tasker.execute(map);
    }
}
