/*
 * Change-password screen where the user enters the current and a new password, can reveal or clear
 * either field, and submits both to the server. initView binds the views, hands each field to
 * HanderViewUtils with its reveal container and clear icon, and attaches one shared watcher that
 * enables confirm only while both fields are non-empty. onClick toggles masking through the
 * isCheckedSeePwd flags, clears fields, or, after checkIsCanPass, sends the old password, new
 * password, user id and token in one async request. A successful reply stores the new password in
 * appContext and closes the screen.
 */
package com.android.allin.personui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.HanderViewUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlListV2;

import java.util.HashMap;

/**
 * 修改密码界面
 *
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * mEtPwd1 is sent as "pwd" and mEtPwd2 as "newPwd" in the request.
	 */
	private EditText mEtPwd1, mEtPwd2;//原密码、新密码
	private ImageView mIvCleanpwd1, mIvSeepwd1, mIvSeepwd2, mIvCleanpwd2;//清除图标、显示密码图标
	/**
	 * Inline error labels; handErrorMsg shows at most one of them, chosen by the server error
	 * code.
	 */
	private TextView mTvPwderror1, mTvPwderror2;//密码错误提示
	private LinearLayout mLlSeepwd1, mLlSeepwd2;//显示密码背景

	private String phoneNum;
	/**
	 * Per-field reveal state: false (masked) at start, flipped by each tap on the matching eye
	 * icon.
	 */
	private boolean isCheckedSeePwd1, isCheckedSeePwd2;//是否选中显示密码
	private TextView mTvConfirm;//确定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		AppUtils.setTitle(this);
		initView();
	}

	private void initView() {
		((ImageView)findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEtPwd1 = (EditText) findViewById(R.id.et_oldpwd);
		mEtPwd2 = (EditText) findViewById(R.id.et_newpwd);
		mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
		mTvConfirm.setOnClickListener(this);
		mIvSeepwd1 = (ImageView) findViewById(R.id.iv_seepwd1);
		// The old-password error label is bound to the layout id tv_phoneerror.
		mTvPwderror1 = (TextView) findViewById(R.id.tv_phoneerror);
		mIvSeepwd2 = (ImageView) findViewById(R.id.iv_seepwd2);
		mTvPwderror2 = (TextView) findViewById(R.id.tv_pwderror);
		mIvSeepwd1.setOnClickListener(this);
		mIvSeepwd2.setOnClickListener(this);
		mIvCleanpwd1 = (ImageView) findViewById(R.id.iv_cleanpwd1);
		mIvCleanpwd1.setOnClickListener(this);
		mIvCleanpwd2 = (ImageView) findViewById(R.id.iv_cleanpwd2);
		mIvCleanpwd2.setOnClickListener(this);
		mLlSeepwd1 = (LinearLayout) findViewById(R.id.ll_seepwd1);
		mLlSeepwd2 = (LinearLayout) findViewById(R.id.ll_seepwd2);
		HanderViewUtils.handerEditText(mEtPwd1, mLlSeepwd1, mIvCleanpwd1);
		HanderViewUtils.handerEditText(mEtPwd2, mLlSeepwd2, mIvCleanpwd2);
		//确认按钮是否能点
		TextWatcher confirmWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both password fields share this watcher, so editing either one re-evaluates
				// whether confirm is enabled.
				if (!TextUtils.isEmpty(mEtPwd1.getText().toString()) && !TextUtils.isEmpty(mEtPwd2.getText().toString())) {
					mTvConfirm.setEnabled(true);
				} else {
					mTvConfirm.setEnabled(false);
				}
			}
		};
		// One watcher instance on both fields, so confirm keeps the state the layout gives it
		// until the first edit in either field.
		mEtPwd1.addTextChangedListener(confirmWatcher);
		mEtPwd2.addTextChangedListener(confirmWatcher);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_seepwd1: //查看原密码
			// HideReturnsTransformationMethod shows plain text; setSelection then puts the cursor
			// back at the end of the text after the transformation changes.
			if (!isCheckedSeePwd1) {
				mEtPwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mEtPwd1.setSelection(mEtPwd1.getText().toString().length());
				mIvSeepwd1.setImageResource(R.mipmap.edit_pwd_open);
				isCheckedSeePwd1 = true;
			} else {
				mEtPwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mEtPwd1.setSelection(mEtPwd1.getText().toString().length());
				mIvSeepwd1.setImageResource(R.mipmap.edit_pwd_close);
				isCheckedSeePwd1 = false;
			}
			break;
		case R.id.iv_seepwd2://查看新密码
			// Same toggle as for the old password, with its own flag and icon.
			if (!isCheckedSeePwd2) {
				mEtPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mEtPwd2.setSelection(mEtPwd2.getText().toString().length());
				mIvSeepwd2.setImageResource(R.mipmap.edit_pwd_open);
				isCheckedSeePwd2 = true;
			} else {
				mEtPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mEtPwd2.setSelection(mEtPwd2.getText().toString().length());
				mIvSeepwd2.setImageResource(R.mipmap.edit_pwd_close);
				isCheckedSeePwd2 = false;
			}
			break;
		case R.id.iv_cleanpwd1: // 清除原密码
			// Clearing hides the icon at once with GONE; the shared watcher also fires and
			// disables confirm because one field is now empty.
			mEtPwd1.setText("");
			mIvCleanpwd1.setVisibility(View.GONE);
			break;
		case R.id.iv_cleanpwd2: // 清除新密码
			mEtPwd2.setText("");
			mIvCleanpwd2.setVisibility(View.GONE);
			break;
		case R.id.tv_confirm: //确认
			final String pwd1 = mEtPwd1.getText().toString();
			final String pwd2 = mEtPwd2.getText().toString();
			// This applies StringUtils.isBlank, a separate test from the TextUtils.isEmpty check
			// that enables the button; if either field fails, a toast is shown and nothing is
			// sent.
			if (checkIsCanPass(pwd1, pwd2)) {//原密码、新密码是否都已填写

				JSONObjectAsyncTasker  jsonTasker = new JSONObjectAsyncTasker(this,true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket resultpacket) {
						// On success the server message is shown and the new password replaces the
						// cached one in appContext; a failed reply only shows the message, and a
						// null reply does nothing.
						if (resultpacket != null && resultpacket.getStatus()) {
							Myutils.toshow(ChangePwdActivity.this, resultpacket.getMsg());
							appContext.setPwd(pwd2);
							finish();
						} else if (resultpacket != null) {
							Myutils.toshow(ChangePwdActivity.this, resultpacket.getMsg());
						}
					}
				});
				HashMap<String, Object> map = new HashMap<>();
				map.put("pwd",pwd1);
				map.put("newPwd",pwd2);
				map.put("user_id",appContext.getUser_id());
				// The token is read from the AppContext singleton, while the user id comes from
				// the inherited appContext field.
				map.put("HncToken", AppContext.getInstance().getHncToken());
				map.put("method", UrlListV2.EditPwd_list);
				jsonTasker.execute(map);
			}
			break;

		}
	}

	/**
	 * 处理错误信息
	 */
	private void handErrorMsg(ResultPacket entity) {
		// Code "pwd" targets the old-password label and "checkpwd" the new-password label; any
		// other code hides both labels and shows a top toast instead.
		if ("pwd".equals(entity.getCode())) {
			errorPwd(mTvPwderror1, entity.getMsg());
			mTvPwderror1.setVisibility(View.VISIBLE);
			mTvPwderror2.setVisibility(View.GONE);
		} else if ("checkpwd".equals(entity.getCode())) {
			mTvPwderror1.setVisibility(View.GONE);
			mTvPwderror2.setVisibility(View.VISIBLE);
			errorPwd(mTvPwderror2, entity.getMsg());
		} else {
			mTvPwderror1.setVisibility(View.GONE);
			mTvPwderror2.setVisibility(View.GONE);
			ToastUtils.showTopPicToast(this, entity.getMsg(), 0);
		}
	}

	/**
	 * 错误密码提示
	 */
	private void errorPwd(TextView textView, String pwdMsg) {
		// Callers also set visibility themselves, so the label is visible after either path.
		textView.setText(pwdMsg);
		textView.setVisibility(View.VISIBLE);
	}

	/**
	 * 检验原密码、新密码是否都已填写
	 */
	private boolean checkIsCanPass(String pwd1, String pwd2) {
		// Checks the old password first, so with both blank only the old-password toast appears;
		// returns true only when both pass.
		if (StringUtils.isBlank(pwd1)) {
			Myutils.toshow(this, "请输入原密码");
			return false;
		}
		if (StringUtils.isBlank(pwd2)) {
			Myutils.toshow(this, "请输入新密码");
			return false;
		}
		return true;
	}

}
