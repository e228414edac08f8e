/*
 * Shows a page shared from a PC browser. The title, url, picture and content arrive as intent
 * extras, and the url is loaded into a WebView. After each page load, a script read from
 * assets/js.txt is injected and run. Page scripts can call startPhotoActivity through the object
 * registered as mainActivity to open an image in EnlargePhotoActivity. The share button builds a
 * ShareSDK one-key share dialog from the same extras, and the back button just finishes the
 * activity.
 */
package com.android.allin.item;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.entrance.EnlargePhotoActivity;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.mob.MobSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 *
 * 类描述： 从PC端浏览器分享过来的界面展示
 *
 */

public class ComeFromPcDetailsActivity extends BaseActivity {

    /**
     * These four fields are filled from the intent in onCreate before initview runs, because both
     * initview and showShare read them.
     */
    private String title;
    private String content;
    private String pic;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comefrompcdetails_activity);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        pic = getIntent().getStringExtra("pic");
        content = getIntent().getStringExtra("content");
        initview();
    }

    /**
     * 初始化view
     */
    private void initview() {
        ImageView main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
        main_bt_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        final WebView webview = (WebView) findViewById(R.id.webview);
        // A blank url leaves the WebView empty and shows a toast instead of loading anything.
        if(StringUtils.isNotBlank(url)){
            webview.loadUrl(url);
            //启用javaScript支持用于处理照片放大功能
            final WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            webview.setWebChromeClient(new WebChromeClient());
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs on every finished page, so the asset script is injected again after
                    // each navigation. The text is wrapped as (script)(), so js.txt must hold a
                    // function expression that is called immediately.
                    webview.loadUrl("javascript:" + "(" + readJS() + ")()");
                }
            });
            // Exposes the inner JavascriptInterface to page scripts as window.mainActivity; only
            // its methods annotated @JavascriptInterface are callable from JavaScript.
            webview.addJavascriptInterface(new JavascriptInterface(), "mainActivity");
        } else {
            Myutils.toshow(this, "地址异常，请返回重试");
        }
    }

    /**
     * String 获取assets - > js.txt
     *
     * @return
     */
    private String readJS() {

        //使用IO流读取txt文件中的文字
        try {
            // Copies the asset through a 1 KB buffer into memory; toString then decodes the bytes
            // with the platform default charset.
            InputStream inputStream = getAssets().open("js.txt");
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = inputStream.read(buf)) > 0) {
                arrayOutputStream.write(buf, 0, len);
            }
            return arrayOutputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the asset cannot be opened or read.
        return null;
    }

    /**
     * 分享的弹出框
     */
    private void showShare() {
        // ShareSDK is initialised on each share tap, right before the dialog is built.
        MobSDK.init(this,"YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitleUrl(url);
        oks.setTitle(title);
        // text是分享文本
        oks.setText(content);
        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.setComment("很能猜新版来袭~~~");
        oks.setSite(getString(R.string.app_name));
        //分享链接图片
        if (StringUtils.isBlank(pic)) {
            pic = UrlList.share_icon;
        }
        oks.setImageUrl(pic);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {
                // 新浪微博的分享文本改为链接
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(url);
                }
            }
        });
        //添加自己需要的按钮--一张图片和一段代码--
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.fuzhi), "复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom copy-link button in the share dialog puts the page url on the system
                // clipboard through the plain-text ClipboardManager API.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(url);
                Myutils.toshow(ComeFromPcDetailsActivity.this, "复制到剪切板~");
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                if (Wechat.NAME.equals(plat.getName())) {
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
            }

            @Override
            public void onError(Platform plat, int action,
                                Throwable t) {
            }
        });
        oks.show(this);
    }


    /**
     * 自定义javascript与java通信的接口
     */
    public class JavascriptInterface {
        /**
         * Called from page JavaScript on a WebView background thread rather than the UI thread.
         * Blank URLs are ignored; any other URL opens in EnlargePhotoActivity as the image_url
         * extra.
         */
        @android.webkit.JavascriptInterface
        public void startPhotoActivity(String url) {
            if(StringUtils.isNotBlank(url)){
                Intent intent = new Intent(ComeFromPcDetailsActivity.this, EnlargePhotoActivity.class);
                intent.putExtra("image_url", url);
                startActivity(intent);
            }
        }
    }

}
