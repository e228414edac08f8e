/*
 * Drives a resend-code countdown on a TextView once CountDownTimer.start() is called. While it
 * ticks, the view is disabled and shows the remaining seconds, with its first three characters in
 * red. On finish it is re-enabled with a prompt to request the code again.
 */
package com.android.allin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
	private Activity mActivity;
	private TextView btn;
	/**
	 * 
	 * @param millisInFuture
	 *            剩余时间
	 * @param countDownInterval
	 *            间隔时间
	 * @param btn
	 *            控制的按钮
	 */
	public TimeCountUtil(Activity activity, long millisInFuture,
			long countDownInterval, TextView btn) {
		super(millisInFuture, countDownInterval);
		this.mActivity = activity;
		this.btn = btn;
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		btn.setText("重新获取验证码");
		btn.setClickable(true);
		btn.setEnabled(true);
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		btn.setEnabled(false);
		// Integer division truncates, e.g. 59500 ms shows "59s" in red followed by the rest; below
		// ten seconds the red part is the digit, 's' and the next character.
		btn.setText(millisUntilFinished / 1000 + "s后可重新发送");
		// 改变提示字体颜色
		SpannableString span = new SpannableString(btn.getText().toString());
		span.setSpan(new ForegroundColorSpan(0xffff0000), 0, 3,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		btn.setText(span);
	}

}
