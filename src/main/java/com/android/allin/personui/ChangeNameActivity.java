/*
 * Lets the user edit their display name and send it to the server. initview wires the name field
 * to a clear icon through setoption, and routes cancel, back and confirm taps to onClick. On
 * confirm, a non-blank name goes to revisePersonalInfo, which posts it with the user id through an
 * async JSON task. Only a successful reply stores the name in the shared app context and closes
 * the screen; a failed reply shows its message and leaves the screen open.
 */
package com.android.allin.personui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;

import java.util.HashMap;

/**
 * 修改姓名
 */
public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name input, read by onClick when confirm is tapped.
     */
    private EditText et_name_resive;
    /**
     * Clear icon for the name field, shown while the field holds text that StringUtils.isNotBlank
     * accepts.
     */
    private ImageView tv_cancle_name_revise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changename);
        super.onCreate(savedInstanceState);
        AppUtils.setTitle(this);
        initview();
    }

    private void initview() {

        tv_cancle_name_revise = (ImageView) findViewById(R.id.tv_cancle_name_revise);
        et_name_resive = (EditText) findViewById(R.id.et_name_resive);

        // Runs after both views are found because the listeners capture these references.
        setoption(et_name_resive, tv_cancle_name_revise);

        TextView tv_cancle= (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
        ImageView main_bt_goback= (ImageView) findViewById(R.id.main_bt_goback);
        main_bt_goback.setOnClickListener(this);
        ImageView iv_confirm= (ImageView) findViewById(R.id.iv_confirm);
        iv_confirm.setOnClickListener(this);
    }


    /**
     * Keeps deleteIcon in step with editText: a text change shows or hides it by content, losing
     * focus hides it, and tapping it empties the field.
     */
    private void setoption(final EditText editText, final ImageView deleteIcon) {
        // 文本框内容改变的监听
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();
                if (StringUtils.isNotBlank(editable)) {
                    // 有内容显示清空图片
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    // 无内容不显示清空图片
                    deleteIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 设置输入文本框焦点改变的监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with blank text leaves the icon as it was; losing focus always
                // hides it.
                if (hasFocus) {
                    String text = editText.getText().toString();
                    // 有焦点而且有文本才显示清空图片
                    if (StringUtils.isNotBlank(text)) {
                        deleteIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 无焦点时不显示
                    deleteIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 清空图片的点击处理
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers onTextChanged above, which then hides the icon.
                editText.setText("");
            }
        });

    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		// Cancel and back share one exit that finishes without saving anything.
		case R.id.tv_cancle:
		case R.id.main_bt_goback:
			finish();
			break;
		case R.id.iv_confirm:
			String name = et_name_resive.getText().toString();
			// A blank name never reaches the server; the toast asks for a name and the screen
			// stays open.
			if (StringUtils.isBlank(name)) {
				Myutils.toshow(this, "请输入姓名");
				return;
			}
			revisePersonalInfo(name);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改姓名
	 */
	private void revisePersonalInfo(final String name) {
		JSONObjectAsyncTasker jsonTasker = new JSONObjectAsyncTasker(this, true,
				new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket result) {
						// A null result is ignored silently, and a false status shows the server
						// message; only success writes the new name into appContext before
						// finishing.
						if (result != null && result.getStatus()) {
							appContext.setUser_name(name);
							finish();
						} else if (result != null) {
							Myutils.toshow(ChangeNameActivity.this, result.getMsg());
						}
					}
				});
		// The "method" entry selects the endpoint through UrlListV2.PersonEdit_list; the name is
		// sent exactly as typed.
		HashMap<String, Object> map = new HashMap<>();
		map.put("name", name);
		map.put("userid", appContext.getUser_id());
		map.put("method", UrlListV2.PersonEdit_list);
		jsonTasker.execute(map);
	}


}
