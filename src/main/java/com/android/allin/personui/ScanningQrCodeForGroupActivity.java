/*
 * Shows a group found by scanning and lets the current user join it. onCreate runs getData,
 * initview and initdata in that order, so the group id is known before the info request and the
 * views exist before its callback writes to them. The info response is kept in parseObject for
 * display only; the join request uses just the group id and the current user's id.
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
import com.android.allin.bean.QrForGroupCodeInfoBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.HashMap;

public class ScanningQrCodeForGroupActivity extends BaseActivity {
	private String id;
	private int tag;
	private TextCircleView iv_headpic;
	private TextView tv_name;
	private TextView tv_count;
	private ImageView iv_add;
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.scanning_qrcodeforgroup_activity);
		getData();
		initview();
		initdata();
	}

	private void initdata() {
		// Requests the group's info with the current user's id and the group id; success fills the
		// views, and a non-null failed packet shows the server's message.
		JSONObjectAsyncTasker tasker  = new JSONObjectAsyncTasker(this , true,new ExcuteJSONObjectUpdate() {
			
			@Override
			public void excute(ResultPacket packet) {
				if (packet != null && packet.getStatus()) {
					parseObject=JSON.parseObject(packet.getObj(),
							QrForGroupCodeInfoBean.class);
					String head_pic=parseObject.getHead_pic();
					// Without a head picture the circle shows the group name as text instead of
					// loading an image.
					if (StringUtils.isBlank(head_pic)) {
						iv_headpic.setText(parseObject.getName(), 3);
					} else {
						AppClient.getNetBitmapForTextCircleView(head_pic, ScanningQrCodeForGroupActivity.this, iv_headpic);
					}
					String username=parseObject.getName();
					tv_name.setText(username);
					
					int count=parseObject.getCount();
					// The member count is followed by the people label, so 12 is shown as "12( 人
					// )".
					tv_count.setText(count+"( 人 )");
					boolean canAdd=parseObject.isCanAdd();
					// The server's canAdd flag alone decides whether the join button is offered.
					if (canAdd) {
						//可以添加
						iv_add.setVisibility(View.VISIBLE);
					} else {
						//不可以
						iv_add.setVisibility(View.GONE);
					}
				} else if (packet != null) {
					Myutils.toshow(ScanningQrCodeForGroupActivity.this, packet.getMsg());
				}
				
			}
		}, null);
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("user_id", appContext.getUser_id());
		params.put("id", id);
		params.put("method", "chat.GroupInfoAction.info");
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
		tv_count=(TextView) findViewById(R.id.tv_count);
		iv_headpic = (TextCircleView) findViewById(R.id.iv_headpic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		((TextView) findViewById(R.id.tv_text)).setText("确认加入该群");
		iv_add = (ImageView) findViewById(R.id.iv_add);
		// Joins the group by id; success shows the server message and closes the screen, while a
		// failed packet shows the message and keeps the screen open so the user can try again or
		// cancel.
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONObjectAsyncTasker tasker=new JSONObjectAsyncTasker(ScanningQrCodeForGroupActivity.this, true, new ExcuteJSONObjectUpdate() {
					
					@Override
					public void excute(ResultPacket packet) {
						if (packet != null && packet.getStatus()) {
							Myutils.toshow(ScanningQrCodeForGroupActivity.this, packet.getMsg());
							finish();
						} else if (packet != null) {
							Myutils.toshow(ScanningQrCodeForGroupActivity.this, packet.getMsg());
						}
					}
				});
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("group_id", id);
				params.put("user_id", appContext.getUser_id());
				params.put("method", "chat.GroupUserAction.addByScan");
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
	private QrForGroupCodeInfoBean parseObject=new QrForGroupCodeInfoBean();

}
