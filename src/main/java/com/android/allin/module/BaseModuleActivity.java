/*
 * Adds a sharing menu to module screens. shareShowHide asks the server, through
 * V2.SharingAction.findSharing, for the module's sharing record and keeps its sharing_id, then
 * wires the menu icon to a popup offering share, member and log actions. The popup is built on the
 * first click and reused afterwards. On each click the "has sharing" section is shown only when
 * sharing_id is non-blank. onActivityResult takes a sharing_id returned by the member search
 * screen, so later menu actions use it.
 */
package com.android.allin.module;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.sharing.SharingLogActivity;
import com.android.allin.sharing.SharingMemberSearchActivity;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.MyShareShowPopuwindowUtils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;
import com.android.allin.widget.SupportPopupWindow;

import java.util.HashMap;

public class BaseModuleActivity extends BaseActivity {

    private ImageView iv_sharing_menu;
    private View menuView;
    private SupportPopupWindow menuPopupWindow;
    private LinearLayout ll_has_sharing;
    /**
     * Stays empty until the findSharing reply or a member search result supplies an id; while it
     * is blank, the ll_has_sharing section is hidden.
     */
    private String sharing_id = "";
    /**
     * Tags the member search launch so onActivityResult can recognise its result.
     */
    public static final int REQUEST_CODE_SHARING_ADD = 0x69;

    /**
     * Returns before sending any request when the current layout has no iv_sharing_menu. Each call
     * re-sends the query and replaces the icon's listener, while a menu built by an earlier call
     * is reused.
     */
    public void shareShowHide(final String moduleid, final String name) {
        iv_sharing_menu = (ImageView) findViewById(R.id.iv_sharing_menu);
        if (iv_sharing_menu == null) {
            return;
        }

        JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(BaseModuleActivity.this, false, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket rp) {
                // sharing_id changes only on a successful reply that has a body; other replies
                // leave the previous value.
                if (rp != null && rp.getStatus() && rp.getObj() != null) {
                    JSONObject jsonObject = JSON.parseObject(rp.getObj());
                    sharing_id = jsonObject.getString("sharing_id");
                }
            }
        }, null);
        HashMap map = new HashMap();
        map.put("source_id", moduleid);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("source_type", KeyValue.SHARE_TYPE_TEMPLATE);
        map.put("method", "V2.SharingAction.findSharing");
        jsonObjectAsyncTasker.execute(map);
        iv_sharing_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click inflates the menu, creates the popup and attaches every handler
                // once; later clicks only toggle its visibility.
                if (menuView == null) {
                    Log.e("BaseModuleActivity", "创建");
                    menuView = View.inflate(BaseModuleActivity.this, R.layout.popuwindow_sharing_member, null);
                    menuPopupWindow = new SupportPopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    menuPopupWindow.setOutsideTouchable(true);
                    // PopupWindow uses a background drawable for outside-touch dismissal; alpha 0
                    // keeps it invisible.
                    menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
                    menuPopupWindow.showAsDropDown(v, 0, 10);
                    ImageView iv_cick = (ImageView) menuView.findViewById(R.id.iv_click);
                    iv_cick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            menuPopupWindow.dismiss();
                        }
                    });
                    LinearLayout includeSharing = (LinearLayout) menuView.findViewById(R.id.ll_sharing);
                    includeSharing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyShareShowPopuwindowUtils.ShowPopuWin(BaseModuleActivity.this, moduleid, UrlListV2.SHARE_TYPE_TEMPLATE, name, 1);
                            menuPopupWindow.dismiss();
                        }
                    });
                    ll_has_sharing = (LinearLayout) menuView.findViewById(R.id.ll_has_sharing);
                    LinearLayout ll_member = (LinearLayout) menuView.findViewById(R.id.ll_member);
                    ll_member.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BaseModuleActivity.this, SharingMemberSearchActivity.class);
                            // Sends whatever sharing_id holds at click time, which is still "" if
                            // the findSharing reply has not arrived.
                            intent.putExtra("sharing_id", sharing_id);
                            intent.putExtra("id", moduleid);
                            intent.putExtra("sharetype", UrlListV2.SHARE_TYPE_TEMPLATE);
                            startActivityForResult(intent, REQUEST_CODE_SHARING_ADD);
                            menuPopupWindow.dismiss();
                        }
                    });
                    LinearLayout ll_bell = (LinearLayout) menuView.findViewById(R.id.ll_bell);
                    ll_bell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BaseModuleActivity.this, SharingLogActivity.class);
                            intent.putExtra("sharing_id", sharing_id);
                            startActivity(intent);
                            menuPopupWindow.dismiss();
                        }
                    });
                } else {
                    if (menuPopupWindow.isShowing()) {
                        menuPopupWindow.dismiss();
                    } else {
                        menuPopupWindow.showAsDropDown(v, 0, 10);
                    }
                }
                // Runs after every click, so the section follows sharing_id as it is now,
                // including an id that arrived after the popup was built. INVISIBLE keeps the
                // section's space in the layout.
                if (StringUtils.isBlank(sharing_id)) {
                    ll_has_sharing.setVisibility(View.INVISIBLE);
                } else {
                    ll_has_sharing.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only member search results that carry data are used, and their "sharing_id" extra
        // replaces the stored value.
        if (requestCode == REQUEST_CODE_SHARING_ADD && data != null) {
            sharing_id = data.getStringExtra("sharing_id");
        }
    }
}
