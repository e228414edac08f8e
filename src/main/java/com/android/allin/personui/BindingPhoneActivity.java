/*
 * Shows and changes the phone number bound to the current account. The starting state comes from
 * appContext's mobile: when it is blank, the number and code inputs show with the switch off and
 * disabled; otherwise the bound number is shown. Requesting a code sends one request. Typing a
 * six-character code sends a validation request whose success triggers a bind request, and only a
 * successful bind stores the number in appContext, shows a short popup and turns the switch back
 * on. Turning the switch off only resets the view locally.
 */
package com.android.allin.personui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.WiperSwitch;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.TimeCountUtil;
import com.android.allin.utils.UrlListV2;

import java.util.HashMap;

/**
 * @描述 绑定页面
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener, WiperSwitch.OnChangedListener {

	private WiperSwitch wiperSwitch;
	private EditText et_phone, et_code;
	private ImageView iv_icon_bindphone, iv_login_delete_num, iv_regist_delete_code;
	private ImageView main_bt_goback;
	private LinearLayout ll_phonenum, ll_code, ll_b_phonenum;
	private TextView tv_phonetext, tv_getcode;
	private RelativeLayout rl_bind_on;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindingphone_activity);
		initview();
	}

	private void initview() {
		main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(this);
		iv_icon_bindphone = (ImageView) findViewById(R.id.iv_icon_bindphone);
		ll_b_phonenum = (LinearLayout) findViewById(R.id.ll_b_phonenum);
		ll_phonenum = (LinearLayout) findViewById(R.id.ll_phonenum);
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_login_delete_num = (ImageView) findViewById(R.id.iv_login_delete_num);
		setoption(et_phone, iv_login_delete_num);
		et_code = (EditText) findViewById(R.id.et_code);
		iv_regist_delete_code = (ImageView) findViewById(R.id.iv_regist_delete_code);
		setoption(et_code, iv_regist_delete_code);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_getcode.setOnClickListener(this);

		tv_phonetext = (TextView) findViewById(R.id.tv_phonetext);

		wiperSwitch = (WiperSwitch) findViewById(R.id.WiperSwitch);

		// Both branches attach the listener after setting the checked state, so the initial
		// setChecked cannot reach OnChanged.
		if (StringUtils.isBlank(appContext.getMobile())) {
			wiperSwitch.setChecked(false);
			wiperSwitch.setEnabled(false);
			wiperSwitch.setOnChangedListener(this);
		} else {
			wiperSwitch.setChecked(true);
			wiperSwitch.setEnabled(true);
			tv_phonetext.setText(appContext.getMobile());
			iv_icon_bindphone.setImageResource(R.drawable.icon_bind_back);
			ll_b_phonenum.setVisibility(View.VISIBLE);
			ll_phonenum.setVisibility(View.GONE);
			ll_code.setVisibility(View.GONE);
			wiperSwitch.setOnChangedListener(this);
		}
	}

	/**
	 * Wires a text field to its clear icon: the icon appears when the text becomes non-blank or
	 * the field gains focus with text, hides on blank text or focus loss, and tapping it empties
	 * the field. For the code field it also starts the validate-then-bind chain.
	 */
	private void setoption(final EditText editText, final ImageView imageView) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				String string = s.toString();
				if (StringUtils.isNotBlank(string)) {
					imageView.setVisibility(View.VISIBLE);
					// Fires on every change that leaves exactly 6 characters, so deleting one and
					// retyping sends a new validation; the length counts characters, not digits.
					if (editText.getId() == R.id.et_code && string.length() == 6) {

						// 收起键盘
						InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						// Phone and code are captured now, so the bind request uses the number as
						// it was typed when the code was completed, even if the field is edited
						// afterwards.
						final String code = et_code.getText().toString();
						final String phone = et_phone.getText().toString();

						JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(
								BindingPhoneActivity.this, false,
								new ExcuteJSONObjectUpdate() {
									@Override
									public void excute(ResultPacket resultPacket) {
										if (resultPacket != null && resultPacket.getStatus()) {
											BindPhoneNum(phone);
										} else if (resultPacket != null) {
											// A failed check shows the server message; a null
											// result shows nothing.
											Myutils.toshow(BindingPhoneActivity.this,resultPacket.getMsg());
										}
									}

									// Second request: sends the captured number with the bind
									// method; a failed or null result leaves the view unchanged
									// and shows no message.
									private void BindPhoneNum(final String mobile) {
										JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(
												BindingPhoneActivity.this, true,
												new ExcuteJSONObjectUpdate() {
													@Override
													public void excute(ResultPacket resultPacket) {
														if (resultPacket != null && resultPacket.getStatus()) {
															showPopuWin();
															// Re-enables the switch that OnChanged disabled when
															// it was turned off, and repeats the bound-state
															// view that initview sets up.
															wiperSwitch.setChecked(true);
															wiperSwitch.setEnabled(true);
															iv_icon_bindphone.setImageResource(R.drawable.icon_bind_back);
															ll_b_phonenum.setVisibility(View.VISIBLE);
															ll_phonenum.setVisibility(View.GONE);
															ll_code.setVisibility(View.GONE);
															Myutils.toshow(BindingPhoneActivity.this,resultPacket.getMsg());
															// Storing the number in appContext is what makes the
															// next opening of this screen start in the bound
															// state.
															appContext.setMobile(mobile);
															tv_phonetext.setText(mobile);
														}
													}
												});
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("mobile", mobile);
										map.put("method", UrlListV2.BindPhone_list);
										tasker.execute(map);
									}

									// Covers the whole window with the success layout on a
									// transparent background and dismisses it when its entrance
									// animation finishes.
									private void showPopuWin() {
										final View view = View.inflate(BindingPhoneActivity.this, R.layout.popu_bindsucess, null);
										ImageView iv_char_cancale = (ImageView) view.findViewById(R.id.iv_char_cancale);
										ImageView iv_char_ok = (ImageView) view.findViewById(R.id.iv_char_ok);
										final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
										popu.setOutsideTouchable(true);
										popu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										popu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

										AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
										alpha.setDuration(1500);

										// Scales from 30% to full size around the view's left edge
										// at half its height, with pivots 0.0 and 0.5 relative to
										// the view itself.
										ScaleAnimation scale = new ScaleAnimation(0.3f, 1.0f,0.3f, 1.0f, 
												Animation.RELATIVE_TO_SELF,0.0f, 
												Animation.RELATIVE_TO_SELF,0.5f);

										scale.setDuration(500);

										// AnimationSet(true) shares one interpolator, and the set
										// runs as long as its longest child, the 1500 ms fade, so
										// the popup closes after about 1.5 s.
										AnimationSet set = new AnimationSet(true);
										set.addAnimation(alpha);
										set.addAnimation(scale);
										view.startAnimation(set);
										set.setAnimationListener(new Animation.AnimationListener() {
											@Override
											public void onAnimationStart(Animation animation) {
											}
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											@Override
											public void onAnimationEnd(Animation animation) {
												popu.dismiss();
											}
										});
									}
								});

						// First request: validates the code for this phone; the callback above
						// runs the bind only on success.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mobile", phone);
						map.put("mobileCode", code);
						map.put("method", UrlListV2.ValidateCode_list);
						tasker.execute(map);
					}
				} else {
					imageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Gaining focus shows the icon only if there is text; losing focus hides it even when text
		// remains.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (StringUtils.isNotBlank(editText.getText().toString())) {
						imageView.setVisibility(View.VISIBLE);
					}
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing triggers onTextChanged with empty text, which hides the icon.
				editText.setText("");
			}
		});
	}

	// 开关改变的回调
	@Override
	public void OnChanged(WiperSwitch switcher, boolean checkState) {
		if (checkState) {
			// 显示已关联
			iv_icon_bindphone.setImageResource(R.drawable.icon_bind_back);
			ll_b_phonenum.setVisibility(View.VISIBLE);
			ll_phonenum.setVisibility(View.GONE);
			ll_code.setVisibility(View.GONE);
		} else {
			// 显示未关联
			et_code.setText("");
			// Disabled here and re-enabled on this screen only by a successful bind, so the user
			// cannot flip the switch back on without binding again; no request is sent when it is
			// turned off.
			switcher.setEnabled(false);
			iv_icon_bindphone.setImageResource(R.drawable.icon_unbind_back);
			ll_b_phonenum.setVisibility(View.GONE);
			ll_phonenum.setVisibility(View.VISIBLE);
			ll_code.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		case R.id.tv_getcode:
			// The countdown on the button is started with 120000 and 1000 before the request goes
			// out, whether or not the phone field holds anything.
			new TimeCountUtil(BindingPhoneActivity.this, 120000, 1000, tv_getcode).start();
			final String str_phone = et_phone.getText().toString();
			JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(
					BindingPhoneActivity.this, false,
					new ExcuteJSONObjectUpdate() {
						@Override
						public void excute(ResultPacket resultPacket) {
							// Both branches show the message; a null resultPacket shows nothing.
							if (resultPacket != null && resultPacket.getStatus()) {
								Myutils.toshow(BindingPhoneActivity.this,resultPacket.getMsg());
							} else if (resultPacket != null) {
								Myutils.toshow(BindingPhoneActivity.this,resultPacket.getMsg());
							}
						}
					});
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mobile", str_phone);
			// The request carries only the phone text as typed and the get-code method.
			map.put("method", UrlListV2.GetCode_list);
			tasker.execute(map);
			break;
		}
	}
}
