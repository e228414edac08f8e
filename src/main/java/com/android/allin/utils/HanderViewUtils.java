/*
 * Ties an EditText's focus and text to two companion views. seePwdImg is visible exactly while the
 * field has focus, and cleanPwdImg only while the field is both focused and non-empty. One
 * listener reacts to focus changes and the other to edits, and both apply the same rule, so
 * visibility stays consistent whichever event arrives last.
 */
package com.android.allin.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class HanderViewUtils {

	public static void handerEditText(final EditText mEditText,
			final View seePwdImg, final ImageView cleanPwdImg) {

		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					seePwdImg.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mEditText
							.getText().toString())){
						cleanPwdImg.setVisibility(View.VISIBLE);
					}else {
						cleanPwdImg.setVisibility(View.GONE);
					}
				} else {
					seePwdImg.setVisibility(View.GONE);
					cleanPwdImg.setVisibility(View.GONE);
				}
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text changed while the field is unfocused, for example through setText from
				// code, keeps the clear image hidden.
				if (TextUtils.isEmpty(s)) {
					cleanPwdImg.setVisibility(View.GONE);
				} else {
					if (mEditText.isFocused()) {
						cleanPwdImg.setVisibility(View.VISIBLE);
					} else {
						cleanPwdImg.setVisibility(View.GONE);
					}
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

	}

}
