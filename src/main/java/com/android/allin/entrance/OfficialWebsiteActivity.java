/*
 * Shows the web address for the desktop client, reusing the agreement layout. The title comes from
 * app_url, and the body is formatted with UrlList.openapiUrlHost, so the text follows whichever
 * server that field holds. The back button only closes the screen.
 */
package com.android.allin.entrance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.UrlList;

/**
 * 电脑网页端：告诉用户在电脑浏览器中打开的地址（即当前服务器）
 */
public class OfficialWebsiteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_agreement);
        AppUtils.setTitle(this);
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.app_url);
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.s1_official_website, UrlList.openapiUrlHost));
        findViewById(R.id.main_bt_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
