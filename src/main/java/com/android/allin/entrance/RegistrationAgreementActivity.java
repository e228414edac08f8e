/*
 * Shows a title and a body taken from two string resources, on a fixed layout with a back button
 * that closes the screen. Subclasses change only the two resource fields.
 */
package com.android.allin.entrance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;

/**
 * 用户协议：显示随应用发布的协议文本
 */
public class RegistrationAgreementActivity extends BaseActivity {
    // 标题和正文，隐私政策换成自己的
    protected int titleRes = R.string.s1_agreement_title;
    /**
     * A subclass must set these in an instance initializer or constructor. Those run before
     * onCreate reads the fields.
     */
    protected int textRes = R.string.s1_agreement_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_agreement);
        AppUtils.setTitle(this);
        ((TextView) findViewById(R.id.tv_text)).setText(titleRes);
        ((TextView) findViewById(R.id.tv_content)).setText(textRes);
        findViewById(R.id.main_bt_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
