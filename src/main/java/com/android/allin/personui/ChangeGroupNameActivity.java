/*
 * Lets the user rename a discussion group passed in through the group_name and groupid extras.
 * Confirming a non-blank name sends it with the user and group ids. On success the returned
 * message is parsed, marked read and saved, the local room name is updated, and the message JSON
 * goes back to the caller with result code 105 before the screen closes. Back and cancel close
 * without setting a result.
 */
package com.android.allin.personui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.ChatGroupDataActivity;
import com.android.allin.db.DbDao;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;

import java.util.HashMap;

/**
 * @描述 修改讨论组群名
 */
public class ChangeGroupNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_name_resive;
	private String group_name, groupid;
	private ImageView tv_cancle_name_revise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changegroupname);
		super.onCreate(savedInstanceState);
		group_name = getIntent().getStringExtra("group_name");
		groupid = getIntent().getStringExtra("groupid");
		initview();
	}

	private void initview() {
		tv_cancle_name_revise = (ImageView) findViewById(R.id.tv_cancle_name_revise);
		et_name_resive = (EditText) findViewById(R.id.et_name_resive);
		// The text is filled in before the watcher is attached, so the clear icon stays hidden
		// until the field gains focus or is edited.
		et_name_resive.setText(group_name);
		setoption(et_name_resive, tv_cancle_name_revise);
		TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		ImageView main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(this);
		ImageView iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
		iv_confirm.setOnClickListener(this);

	}

	/**
	 * Ties the clear icon to the field: the watcher, the focus listener and the click listener
	 * together keep it visible for non-blank text and hidden on blank text or focus loss.
	 */
	private void setoption(final EditText editText, final ImageView imageView) {
		// 修改文本时同步删除按钮的显示
		editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String string = s.toString();
						if (StringUtils.isNotBlank(string)) {
							imageView.setVisibility(View.VISIBLE);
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
		
		// 获得焦点时出现删除按钮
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

		// 清除文本
		imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editText.setText("");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_confirm:
			String str_name = et_name_resive.getText().toString();
			// A blank name stops here with a toast and no request; any other text is sent exactly
			// as typed, surrounding spaces included.
			if (StringUtils.isBlank(str_name)) {
				Myutils.toshow(this, "请输入姓名");
				return;
			}
			revisePersonalInfo(str_name);
			break;
		case R.id.main_bt_goback:
		// Back and cancel share one branch; both finish without calling setResult.
		case R.id.tv_cancle:
			finish();
			break;
		}
	}

	/**
	 * 修改群名
	 */
	private void revisePersonalInfo(final String name_gp) {
		JSONObjectAsyncTasker mJSONObjectAsyncTasker = new JSONObjectAsyncTasker(
				ChangeGroupNameActivity.this, true, new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket resultPacket) {
				if (resultPacket != null && resultPacket.getStatus()) {
					// obj is parsed as a message entity and marked read before it is saved, so it
					// goes into the local store as already read.
					SingleMsgEntity entity = JSON.parseObject(resultPacket.getObj(),SingleMsgEntity.class);
					entity.setIsread(true);
					// The stored room name is updated with the name that was sent, captured as
					// name_gp, not with any name from the response.
					DbDao.upDataRoomName(ChangeGroupNameActivity.this, groupid,name_gp);
					DbDao.saveMsgToTableSingle(entity,ChangeGroupNameActivity.this);
					Myutils.toshow(ChangeGroupNameActivity.this,resultPacket.getMsg());
					Intent intent = new Intent(ChangeGroupNameActivity.this,ChatGroupDataActivity.class);
					intent.putExtra("jsonText", JSON.toJSONString(entity));
					// setResult delivers to whichever activity started this one for a result; the
					// Intent's ChatGroupDataActivity class only carries the extra. The caller has
					// to check for code 105.
					setResult(105, intent);	
					finish();
				} else {
					// On failure the screen stays open and shows the server message; a null result
					// shows nothing.
					if (resultPacket != null) {
						Myutils.toshow(ChangeGroupNameActivity.this,resultPacket.getMsg());
					}
				}
			}
		});
		
		HashMap<String, String> map = new HashMap<String, String>();
		// userid comes from appContext; groupid is the raw extra, which getStringExtra returns as
		// null if the caller omitted it.
		map.put("userid", appContext.getUser_id());
		map.put("groupid", groupid);
		map.put("name", name_gp);
		map.put("method", UrlListV2.UpDate_groupname);
		mJSONObjectAsyncTasker.execute(map);
	}

}
