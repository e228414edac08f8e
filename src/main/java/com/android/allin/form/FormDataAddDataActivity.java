/*
 * Shows one input field for a single value whose kind comes from the "data_type" intent extra and
 * whose optional starting value comes from the "data" extra. initView picks the hint and title
 * from the type and makes the field read-only, with the confirm container hidden, when a starting
 * value is present. Tapping the confirm container passes the field's text to errorLog, which shows
 * a toast only when the text fails the check for its type; input that passes causes no toast and
 * no other action.
 */
package com.android.allin.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.widget.ShadowContainer;

import java.util.regex.Pattern;

public class FormDataAddDataActivity extends ProgressActivity implements View.OnClickListener{
	private EditText mEtInputtext;
	private ShadowContainer mCvLogin;
	/**
	 * These type keys are compared with the "data_type" extra in initView and errorLog; any other
	 * value gets the generic text hint and title, and errorLog then always shows its error toast.
	 */
	private static String TYPE_INTEGER="type_integer" ;
	private static String TYPE_TEXT="type_text";
	private static String TYPE_FLOAT="type_float";
	private String data_type;
	private String data;
	private TextView mTvTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_newadddata_store);
		super.onCreate(savedInstanceState);
		AppUtils.setTitle(this);
		// Both extras must be read before initView, because initView branches on data_type and
		// data.
		data_type=getIntent().getStringExtra("data_type");
		data=getIntent().getStringExtra("data");
		initView();
		initData();
	}

	public void initView() {
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FormDataAddDataActivity.this.finish();
			}
		});
		mEtInputtext=(EditText) findViewById(R.id.et_inputtext);
		mCvLogin = (ShadowContainer) findViewById(R.id.cv_login);
		mCvLogin.setOnClickListener(this);
		mTvTitle=(TextView)findViewById(R.id.tv_title);
		if (data_type.equals(TYPE_INTEGER)) {
			mEtInputtext.setHint("请输入整数");
			mTvTitle.setText("整数");
		}else if (data_type.equals(TYPE_TEXT)){
			mEtInputtext.setHint("请输入文本或数据");
			mTvTitle.setText("文本");
		}else if (data_type.equals(TYPE_FLOAT)){
			mEtInputtext.setHint("请输入数值,数值可以保留两位小数");
			mTvTitle.setText("数值");
		}else {
			mEtInputtext.setHint("请输入文本 ");
			mTvTitle.setText("文本");
		}

		// With no incoming data the field stays editable and the confirm container is visible. With
		// data, the value is shown read-only and the container is hidden.
		if(TextUtils.isEmpty(data)){
			mEtInputtext.setFocusable(true);
			mEtInputtext.setFocusableInTouchMode(true);
			mCvLogin.setVisibility(View.VISIBLE);
		}else {
			mCvLogin.setVisibility(View.GONE);
			mEtInputtext.setText(data);
			mEtInputtext.setFocusable(false);
			mEtInputtext.setFocusableInTouchMode(false);
		}
	}

	public void initData() {
		
	}
	/**
	 * Checks the text against the rule for the current type and shows a toast only on failure. The
	 * integer type uses isInteger, and the text type rejects only empty input.
	 */
	public void errorLog(String s){
		if (data_type.equals(TYPE_INTEGER)) {
			if (!isInteger(s)) {
				ToastUtils.showTopPicToast(this,"请输入整数",R.mipmap.icon_isinteger);
			}
		}else if (data_type.equals(TYPE_TEXT)){
			if (TextUtils.isEmpty(s)) {
				ToastUtils.showTopPicToast(this,"请输入文本",R.mipmap.icon_isinteger);
			}
		}else if (data_type.equals(TYPE_FLOAT)){
			// The float type gets its toast when the input is not a decimal number.
			if (!Pattern.compile("^[-\\+]?\\d+(\\.\\d+)?$").matcher(s).matches()) {
				ToastUtils.showTopPicToast(this,"请输入数值",R.mipmap.icon_isinteger);
			}
		}else {
			ToastUtils.showTopPicToast(this,"输入有误,请重新输入",R.mipmap.icon_isinteger);
		}
	}
	
	/**
	 * The digit run is starred, so an empty string or a lone "+" or "-" also matches. "-42"
	 * matches and "4.2" does not.
	 */
	public static boolean isInteger(String str) {
	    Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
	    return pattern.matcher(str).matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_login:
			// The text is read at click time, so it reflects whatever is currently in the field.
			String toString = mEtInputtext.getText().toString();
			errorLog(toString);
			break;

		default:
			break;
		}
	}

}
