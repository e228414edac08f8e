/*
 * Shows a notice before the phone contacts screen opens. Going back closes it. Agreeing first
 * marks the reminder on appContext, then opens the contacts screen at once if READ_CONTACTS is
 * already held, or asks for the permission first. Either way, the notice finishes itself once the
 * contacts screen has started.
 */
package com.android.allin.contacts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;

/**
 * 第一次打开手机通讯录前的提醒：说明要读取通讯录，同意后申请权限，再进入手机通讯录
 */
public class ReminderReadContactActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int READ_CONTACTS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reminder_read_contact);
		AppUtils.setTitle(this);
		((TextView) findViewById(R.id.tv_text)).setText(R.string.s1_phone_contacts);
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		findViewById(R.id.tv_agree).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		case R.id.tv_agree:
			// Marked before the permission step, so it holds whatever the user then answers in the
			// system dialog.
			appContext.setReminderReadContact();
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				toPhoneContacts();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 拒绝了也进入，通讯录界面会提示去开启权限
		if (requestCode == READ_CONTACTS) {
			toPhoneContacts();
		}
	}

	private void toPhoneContacts() {
		startActivity(new Intent(this, NewPhoneAndRequestActivity.class));
		// Finishing keeps the notice out of the back stack, so going back from the contacts screen
		// does not return here.
		finish();
	}
}
