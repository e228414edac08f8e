/*
 * A settings screen with rows for changing the name and binding a phone, plus a mute switch, a
 * version check and the installed version label. Name and phone are read from the app context on
 * every resume. The mute icon is redrawn from that same context after each toggle.
 */
package com.android.allin.personui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.UpdateVersion;

/**
 * 设置：修改姓名、绑定手机、消息免打扰、检查新版本
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_name, tv_mobile;
	private ImageView iv_mute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		AppUtils.setTitle(this);
		((TextView) findViewById(R.id.tv_text)).setText(R.string.s1_setting);
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		findViewById(R.id.rl_changename).setOnClickListener(this);
		findViewById(R.id.rl_bindphone).setOnClickListener(this);
		findViewById(R.id.rl_update).setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		iv_mute = (ImageView) findViewById(R.id.iv_mute);
		iv_mute.setOnClickListener(this);
		// The icon is set once at creation and afterwards changes only through the toggle below.
		showMute();
		try {
			// Reading this app's own package info can throw NameNotFoundException. It is caught
			// here, and the version label then stays as the layout left it.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("V" + version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 改名、绑定手机回来后刷新
		tv_name.setText(appContext.getUser_name());
		tv_mobile.setText(appContext.getMobile());
	}

	private void showMute() {
		iv_mute.setImageResource(appContext.isMute() ? R.drawable.icon_on_open : R.drawable.icon_on_off);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		case R.id.rl_changename:
			startActivity(new Intent(this, ChangeNameActivity.class));
			break;
		case R.id.rl_bindphone:
			startActivity(new Intent(this, BindingPhoneActivity.class));
			break;
		case R.id.iv_mute: // 消息免打扰
			// The flag is flipped in the app context first, so the icon drawn next reflects the
			// stored value.
			appContext.setMute(!appContext.isMute());
			showMute();
			break;
		case R.id.rl_update: // 检查新版本，有新版本时提示更新
			UpdateVersion.loadRefrshVersion(this, true);
			break;
		default:
			break;
		}
	}
}
