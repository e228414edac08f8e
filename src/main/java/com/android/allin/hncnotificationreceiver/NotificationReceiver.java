/*
 * Handles a broadcast carrying a shared item's id by opening the home screen with the item detail
 * screen stacked on top of it. Without a non-blank item_id, nothing is launched.
 */
package com.android.allin.hncnotificationreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.allin.HomeActivity;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.utils.StringUtils;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String intent_item_id = intent.getStringExtra("item_id");
        String intent_share_id = intent.getStringExtra("Sharing_id");//分享的用户id
        //判断是否进入推送点品id详情界面（分享）
        if(StringUtils.isNotBlank(intent_item_id)) {
            Intent intent1 = new Intent(context, HomeActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intent2 = new Intent(context, ItemDetailActivity.class);
            intent2.putExtra("item_id", intent_item_id);
            // startActivities builds both screens as one back stack, so leaving the detail screen
            // returns to the home screen. NEW_TASK on the first intent is needed because a
            // receiver has no activity task of its own.
            context.startActivities(new Intent[]{intent1, intent2});
        }
    }
}
