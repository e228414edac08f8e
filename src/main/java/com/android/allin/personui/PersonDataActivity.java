/*
 * Shows another user's profile, fetched once using the user id passed in the launching intent.
 * onCreate binds the layout and calls initview, which looks up every view before loadData starts
 * the request, so the response callback can fill them directly. The callback replaces personInfo
 * with the parsed response, masks phone-like login ids and mobiles, and decides which rows and
 * buttons are shown. onClick reads the same personInfo to open a one-to-one chat, so it uses the
 * values from the last successful load.
 */
package com.android.allin.personui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.PersonDataBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.qrcode.QrCodePersonalActivity;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;

import java.util.Arrays;
import java.util.HashMap;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the "user_id" intent extra before initview runs; loadData sends it as the only
	 * user parameter of the profile request.
	 */
	private String user_id;
	private TextView tv_yuanchuanzhishucount;
	private TextView tv_yuanchuandingzhicount;
	private TextView tv_gongxiangcount;
	private TextView tv_xindecount;
	private TextView tv_dianpingcount;
	private TextView tv_dianzancount;
	private RelativeLayout rv_department_next;
	/**
	 * Starts as an empty bean so its getters work before the response arrives; each successful
	 * response replaces it.
	 */
	private PersonDataBean personInfo = new PersonDataBean();
	private TextView tv_id;
	private CircleImageView iv_head_pic;
	private TextView et_phone_set;
	private LinearLayout ll_contact_name;
	private TextView tv_username;
	private TextView tv_contact_name;
	private TextView et_department_set;
	private TextView et_email_set;
	// 发消息的按钮
	private ImageView iv_send_message;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_other_persona);
		// Must be set before initview, because initview ends by calling loadData, which puts this
		// value into the request.
		user_id = getIntent().getStringExtra("user_id");
		initview();

	}

	private void initview() {
		((ImageView) findViewById(R.id.main_bt_goback)).setOnClickListener(this);
		iv_head_pic = (CircleImageView) findViewById(R.id.iv_head_pic);
		tv_id = (TextView) findViewById(R.id.tv_id);
		et_phone_set = (TextView) findViewById(R.id.et_phone_set);
		tv_username = (TextView) findViewById(R.id.tv_username);
		ll_contact_name = (LinearLayout) findViewById(R.id.ll_contact_name);
		tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
		rv_department_next = (RelativeLayout) findViewById(R.id.rv_department_next);
		et_department_set = (TextView) findViewById(R.id.et_department_set);
		et_email_set = (TextView) findViewById(R.id.et_email_set);

		tv_yuanchuanzhishucount = (TextView) findViewById(R.id.tv_yuanchuanzhishucount);
		tv_yuanchuandingzhicount = (TextView) findViewById(R.id.tv_yuanchuandingzhicount);
		tv_gongxiangcount = (TextView) findViewById(R.id.tv_gongxiangcount);
		tv_xindecount = (TextView) findViewById(R.id.tv_xindecount);
		tv_dianpingcount = (TextView) findViewById(R.id.tv_dianpingcount);
		tv_dianzancount = (TextView) findViewById(R.id.tv_dianzancount);
		iv_send_message = (ImageView) findViewById(R.id.iv_send_message);
		iv_send_message.setOnClickListener(this);

		// Called last so that every view the callback writes to is already bound.
		loadData();
	}

	/**
	 * Posts user_id and the profile method name through JSONObjectAsyncTasker; the result arrives
	 * in excute, where a null or failed packet leaves the screen unchanged and shows no message.
	 */
	private void loadData() {
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true,
				new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket packet) {
						if (packet != null && packet.getStatus()) {
							personInfo = JSON.parseObject(packet.getObj(), PersonDataBean.class);
							// A null here means the packet succeeded but its payload did not parse
							// into a bean; only this case shows the toast.
							if (personInfo != null) {
								StringBuilder builder = new StringBuilder(personInfo.getLoginid());
								// 判断如果是手机号则隐藏一部分
								if(Myutils.isMobileNO(personInfo.getLoginid())){
									// For a mobile number, indices 3 to 7 become five asterisks,
									// so an 11-digit number keeps only its first three and last
									// three digits.
									builder.replace(3, 8, "*****");
									tv_id.setText(builder.toString());
								}else{
									tv_id.setText(personInfo.getLoginid());
								}
								// A blank mobile clears the field instead of leaving the layout's
								// text; a non-blank one is masked the same way as the login id.
								if(StringUtils.isNotBlank(personInfo.getMobile())){
									StringBuilder builder2 = new StringBuilder(personInfo.getMobile());
									if(Myutils.isMobileNO(personInfo.getMobile())){
										builder2.replace(3,8,"*****");
										et_phone_set.setText(builder2.toString());
									}else{
										et_phone_set.setText(personInfo.getMobile());
									}
								}else{
									et_phone_set.setText("");
								}
								
								tv_username.setText(personInfo.getUsername());
								// Switchboard accounts get no department row; for others only the
								// text is set and the row keeps its layout visibility.
								if (personInfo.isSwitchboard()) {
									rv_department_next.setVisibility(View.GONE);
								} else {
									et_department_set.setText(personInfo
											.getDepartmentName());
								}
								
								if(StringUtils.isNotBlank(personInfo
										.getContact_name())){
									ll_contact_name.setVisibility(View.VISIBLE);
									tv_contact_name.setText(personInfo
											.getContact_name());
								}else{
									ll_contact_name.setVisibility(View.GONE);
								}
								
								//对方为总机且本端开启总机功能时显示发消息的按钮
								if(personInfo.isSwitchboard()&&appContext.getSwitchBoard()){
									iv_send_message.setVisibility(View.VISIBLE);
								}else{
									iv_send_message.setVisibility(View.GONE);
								}
								
								et_email_set.setText(personInfo.getEmail());

								// Concatenating with "" turns each count into text before it
								// reaches setText.
								tv_yuanchuanzhishucount.setText(personInfo
										.getItemcount() + "");
								tv_yuanchuandingzhicount.setText(personInfo
										.getModulecount() + "");
								tv_gongxiangcount.setText(personInfo
										.getSharingcount() + "");
								tv_xindecount.setText(personInfo.getNotecount()
										+ "");
								tv_dianpingcount.setText(personInfo
										.getCommentcount() + "");
								tv_dianzancount.setText(personInfo
										.getPraisecount() + "");
								AppClient.getNetBitmap(personInfo.getHead_pic(),
										iv_head_pic);

							} else {
								Toast.makeText(PersonDataActivity.this, "数据错误请重新刷新",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, null);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("method", UrlListV2.PersonData_list);
		tasker.execute(params);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Cases are chosen by view id; initview registers this listener only on the back button
		// and the send-message button.
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		case R.id.iv_qr_code:
			intent = new Intent(this, QrCodePersonalActivity.class);
			intent.putExtra("name", personInfo.getUsername());
			intent.putExtra("title", personInfo.getUsername()+"的二维码");
			intent.putExtra("id", user_id);
			intent.putExtra("head_pic", personInfo.getHead_pic());
			intent.putExtra("account", personInfo.getLoginid());
			intent.putExtra("tag", 0);
			startActivity(intent);
			break;
		case R.id.iv_send_message:
			intent = new Intent(this, SingleChatActivity.class);
			SingleMsgEntity entity = new SingleMsgEntity();
			entity.setRoomname(personInfo.getUsername());
			entity.setToid(personInfo.getUserid());
			// Sorting both ids before joining them makes the room id the same whoever opens the
			// chat: ids "b" and "a" give "a@b" from either side.
			String[] roomIds = {AppContext.getInstance().getUser_id(),personInfo.getUserid()};
        	Arrays.sort(roomIds);
			entity.setRoomid(roomIds[0]+"@"+roomIds[1]);
			Bundle bundle = new Bundle();
			// chatType 1 travels in the same bundle as the entity holding the room name, target id
			// and room id.
			bundle.putInt("chatType",1);
			bundle.putSerializable("singleMsgEntity", entity);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
