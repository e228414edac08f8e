/*
 * Shows a scanned user and lets the current user add them as a contact. onCreate must call
 * getData, initview and initdata in that order: the id has to be read before the info request is
 * sent, and the views bound before its callback fills them. The info response is kept in
 * parseObject, and the add button's request reads its mobile from there.
 */
package com.android.allin.personui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.QrCodeInfoBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.HashMap;

public class ScanningQrCodeActivity extends BaseActivity {
	private String id;
	private int tag;
	private TextCircleView iv_headpic;
	private TextView tv_name;
	private TextView tv_account;
	private ImageView iv_add;
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.scanning_qrcode_activity);
		getData();
		initview();
		initdata();
	}

	private void initdata() {
		// Requests the scanned user's info with the current user's id and the scanned id; on
		// success it fills the views, otherwise it shows the server's message whenever a packet
		// came back.
		JSONObjectAsyncTasker tasker  = new JSONObjectAsyncTasker(this , true,new ExcuteJSONObjectUpdate() {
			
			@Override
			public void excute(ResultPacket packet) {
				if (packet != null && packet.getStatus()) {
					parseObject=JSON.parseObject(packet.getObj(),
							QrCodeInfoBean.class);
					String head_pic=parseObject.getHead_pic();
					// Without a head picture the circle shows the username as text instead of
					// loading an image.
					if (StringUtils.isBlank(head_pic)) {
						iv_headpic.setText(parseObject.getUsername(), 3);
					} else {
						AppClient.getNetBitmapForTextCircleView(head_pic, ScanningQrCodeActivity.this, iv_headpic);
					}
					String username=parseObject.getUsername();
					tv_name.setText(username);
					
					// The account line shows the mobile, which is also the value the add request
					// sends.
					String account=parseObject.getMobile();
					tv_account.setText(account);
					boolean canAdd=parseObject.isCanAdd();
					// The server's canAdd flag alone decides whether the add button is offered.
					if (canAdd) {
						//可以添加
						iv_add.setVisibility(View.VISIBLE);
					} else {
						//不可以
						iv_add.setVisibility(View.GONE);
					}
				} else if (packet != null) {
					Myutils.toshow(ScanningQrCodeActivity.this, packet.getMsg());
				}
				
			}
		}, null);
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("user_id", appContext.getUser_id());
		params.put("friend_user_id", id);
		params.put("method", "V2.User.friendInfo");
		tasker.execute(params);
	}

	private void getData() {
		Intent intent = getIntent();
		id=intent.getStringExtra("id");
		tag=intent.getIntExtra("tag", 0);
	}

	private void initview() {
		((ImageView) findViewById(R.id.main_bt_goback))
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_headpic = (TextCircleView) findViewById(R.id.iv_headpic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_account=(TextView) findViewById(R.id.tv_account);
		((TextView) findViewById(R.id.tv_text)).setText("是否让此人添加到猜友");
		iv_add = (ImageView) findViewById(R.id.iv_add);
		// Adds the contact by the mobile from the last loaded info; on success it shows the server
		// message and closes, on failure nothing visible happens.
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONObjectAsyncTasker tasker=new JSONObjectAsyncTasker(ScanningQrCodeActivity.this, true, new ExcuteJSONObjectUpdate() {
					
					@Override
					public void excute(ResultPacket packet) {
						if (packet != null && packet.getStatus()) {
							Myutils.toshow(ScanningQrCodeActivity.this, packet.getMsg());
							finish();
						}
					}
				});
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("mobiles", parseObject.getMobile());
				params.put("method", "V2.ContactsAction.add");
				tasker.execute(params);
			}
		});
		((ImageView) findViewById(R.id.iv_cancle)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Starts as an empty bean and is replaced by each successful info response.
	 */
	private QrCodeInfoBean parseObject=new QrCodeInfoBean();

}
