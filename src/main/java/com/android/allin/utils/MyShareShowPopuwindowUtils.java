/*
 * Builds and shows a full-screen share sheet for an item or a template. The type argument picks
 * the share link, and the sheet is inflated and shown over the activity's decor view before each
 * button gets a listener. Wechat, Moments and QQ share the link as a card with the given title and
 * a fixed icon, Weibo gets the link as text, and the sharing row opens an in-app activity for a
 * result. The label and the personal row depend on whether the current user has a personal
 * identity, and the sheet fades and scales in when shown.
 */
package com.android.allin.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.sharing.SharingGuessFriendActivity;
import com.mob.MobSDK;

public class MyShareShowPopuwindowUtils {
    /**
     * Type 0 means an item and 1 a template; any other value returns before anything is inflated
     * or shown.
     */
    public static void ShowPopuWin(final Activity context, final String moduleid, int position, final String title, final int type) {
        // MobSDK is initialised on every call, before any platform is fetched from ShareSDK in the
        // click handlers.
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        // Final so the click listeners can capture it; for example, type 1 with moduleid "42"
        // gives openapiUrlHost + address + "42".
        final String url;
        if (type == 0) {
            url = UrlList.openapiUrlHost + UrlList.addressForItem + moduleid;
        } else if (1 == type) {
            url = UrlList.openapiUrlHost + UrlList.address + moduleid;
        } else {
            return;
        }
        View mPopView = View.inflate(context, R.layout.popuwindow_newsharesdk, null);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        final PopupWindow mPop = new PopupWindow(mPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 响应返回键
        mPop.setOutsideTouchable(true);
        // Works together with setOutsideTouchable above; a transparent drawable keeps the content
        // underneath visible.
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // On API 24 and above, the vertical offset is the popup view's screen y plus its height,
        // read before the window is shown. On older versions, the sheet is placed at offset 0,0 of
        // the decor view.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            mPopView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            mPop.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, y + mPopView.getHeight());
        } else {
            mPop.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

        // 透明动画
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        // This 300 ms fade runs together with the 500 ms scale in the animation set started at the
        // end.
        aa.setDuration(300);

        TextView tv_share = (TextView) mPopView.findViewById(R.id.tv_share);
        // Personal users see the 猜友 label and the personal row; other users see 通讯录, and the row
        // is removed from the layout with GONE.
        if (AppContext.getInstance().isPersonIdentity()) {
            tv_share.setText("猜友");
        } else {
            tv_share.setText("通讯录");
        }
        LinearLayout ll_personal_layout = (LinearLayout) mPopView.findViewById(R.id.ll_personal_layout);
        if (AppContext.getInstance().isPersonIdentity()) {
            ll_personal_layout.setVisibility(View.VISIBLE);
        } else {
            ll_personal_layout.setVisibility(View.GONE);
        }
        ((TextView) mPopView.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        ((RelativeLayout) mPopView.findViewById(R.id.rl_sharing)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module id, and a share type matching the type argument, go to the in-app
                // share screen. Request code 105 lets the calling activity recognise the result in
                // onActivityResult.
                Intent intent = new Intent(context, SharingGuessFriendActivity.class);
                intent.putExtra("id", moduleid);
                if (type == 0) {
                    intent.putExtra("sharetype", UrlListV2.SHARE_TYPE_TIEM);
                } else if (1 == type) {
                    intent.putExtra("sharetype", UrlListV2.SHARE_TYPE_TEMPLATE);
                }
                context.startActivityForResult(intent, 105);
                // The sheet is dismissed after the activity starts, so it is gone when the user
                // comes back.
                mPop.dismiss();
            }
        });
        // 微信
        ImageView iv_weixin = (ImageView) mPopView.findViewById(R.id.iv_weixin);
        iv_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wechat and Moments send the same webpage card: the link, a message naming the
                // current user, the title and the shared icon URL.
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setUrl(url);
                sp.setText("很能猜：您的好友" + AppContext.getInstance().getUser_name() + "共享给你一条数据");
                sp.setTitle(title);
                sp.setImageUrl(UrlList.share_icon);
                weixin.share(sp);// 执行图文分享
            }
        });
        // 朋友圈
        ImageView iv_pengyou = (ImageView) mPopView.findViewById(R.id.iv_pengyou);
        iv_pengyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setUrl(url);
                sp.setText("很能猜：您的好友" + AppContext.getInstance().getUser_name() + "共享给你一条数据");
                sp.setTitle(title);
                sp.setImageUrl(UrlList.share_icon);
                pyq.share(sp);// 执行图文分享
            }
        });
        // QQ
        ImageView iv_qq = (ImageView) mPopView.findViewById(R.id.iv_qq);
        iv_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // QQ carries the link as the title URL rather than through a webpage share type.
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setTitleUrl(url);
                sp.setText("很能猜：您的好友" + AppContext.getInstance().getUser_name() + "共享给你一条数据");
                sp.setImageUrl(UrlList.share_icon);
                qq.share(sp);// 执行图文分享
            }
        });

        // 新浪微博
        ImageView iv_weibo = (ImageView) mPopView.findViewById(R.id.iv_weibo);
        iv_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Weibo gets only the link as its text and UrlList.share_icon as the image path,
                // with no title.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(url);
                sp.setImagePath(UrlList.share_icon);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.share(sp);// 执行图文分享
            }
        });
        // 缩放动画
        ScaleAnimation sa = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // The scale grows from 30% to full size, pivoting on the view's left edge and vertical
        // centre.
        sa.setDuration(500);
        // Passing true makes both animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(aa);
        set.addAnimation(sa);
        // The content view is animated after the window is already showing.
        mPopView.startAnimation(set);
    }
}
