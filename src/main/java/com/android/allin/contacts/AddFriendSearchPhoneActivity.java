/*
 * Lets the user look up another user by mobile number and then act on the result with one button.
 * Typing updates a search row through a text watcher. Tapping that row validates the number and
 * sends a searchPhone request, whose callback fills the result panel and stores the found user in
 * myphoneFriendBean. The send button then reads that user's status to open a chat, send a friend
 * request, or accept one. A QR-scan result that returns under request code PHOTO_PIC is routed to
 * a person screen or a group screen.
 */
package com.android.allin.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.MyphoneFriendBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.ScanningQrCodeActivity;
import com.android.allin.personui.ScanningQrCodeForGroupActivity;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;

import java.util.Arrays;
import java.util.HashMap;

public class AddFriendSearchPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout rl_search_phone;
	RelativeLayout rl_search_result;
	/**
	 * After a search, the callback shows exactly one of rl_search_find_user and
	 * rl_search_no_find_user; every edit of the input hides both again.
	 */
	RelativeLayout rl_search_find_user;
	RelativeLayout rl_search_no_find_user;
	private ImageView main_bt_goback;
	TextView iv_search_bt_phone;
	ImageView iv_clean;
	EditText et_search;
	Button iv_send_message;

	TextView iv_search_user_name;
	CircleImageView iv_head_pic;

	/**
	 * Request code checked in onActivityResult to recognise a returning QR-scan result.
	 */
	private final static int PHOTO_PIC = 1;

	/**
	 * Set only by a successful search callback and null before that, so the send button does
	 * nothing until a user has been found.
	 */
	MyphoneFriendBean myphoneFriendBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_search_phone);
		AppUtils.setTitle(this);
		rl_search_phone = (RelativeLayout) this
				.findViewById(R.id.rl_search_phone);
		rl_search_phone.setOnClickListener(this);
		iv_search_bt_phone = (TextView) this
				.findViewById(R.id.iv_search_bt_phone);
		iv_clean = (ImageView) this.findViewById(R.id.iv_clean);
		iv_clean.setOnClickListener(this);
		et_search = (EditText) this.findViewById(R.id.et_search);
		// The watcher touches result panels that are looked up further down; this works because it
		// fires only on later edits, not when it is registered.
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Null or empty input hides the clear button and every panel, so no search row or
				// result stays on screen.
				if (s == null) {
					iv_clean.setVisibility(View.INVISIBLE);
					rl_search_phone.setVisibility(View.GONE);
					rl_search_find_user.setVisibility(View.GONE);
					rl_search_no_find_user.setVisibility(View.GONE);
					return;
				}
				String msg = s.toString();
				if (msg.equals("")) {
					iv_clean.setVisibility(View.INVISIBLE);
					rl_search_phone.setVisibility(View.GONE);
					rl_search_find_user.setVisibility(View.GONE);
					rl_search_no_find_user.setVisibility(View.GONE);
					return;
				}
				// Any non-empty edit shows the search row echoing the text and hides the previous
				// results, so an old result is not shown beside new text.
				iv_clean.setVisibility(View.VISIBLE);
				rl_search_phone.setVisibility(View.VISIBLE);
				rl_search_find_user.setVisibility(View.GONE);
				rl_search_no_find_user.setVisibility(View.GONE);
				iv_search_bt_phone.setText(msg);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		rl_search_result = (RelativeLayout) this
				.findViewById(R.id.rl_search_result);
		rl_search_find_user = (RelativeLayout) this
				.findViewById(R.id.rl_search_find_user);
		rl_search_no_find_user = (RelativeLayout) this
				.findViewById(R.id.rl_search_no_find_user);

		main_bt_goback = (ImageView) this.findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(this);

		iv_search_user_name = (TextView) this
				.findViewById(R.id.iv_search_user_name);
		iv_head_pic = (CircleImageView) this.findViewById(R.id.iv_head_pic);
		iv_send_message = (Button) this.findViewById(R.id.iv_send_message);
		iv_send_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		case R.id.iv_clean:
			et_search.setText("");
			iv_clean.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_send_message:
			if (myphoneFriendBean == null) {
				break;
			}
			// status comes from the search reply: 1 opens a chat, 3 accepts a pending request by
			// friend_user_id, and 2 or any other value sends an add request by mobile; the labels
			// set in searchPhone match these branches.
			int status = myphoneFriendBean.getStatus();
			if (status == 1) {
				Intent intent = new Intent(AddFriendSearchPhoneActivity.this,
						SingleChatActivity.class);
				SingleMsgEntity singleMsgEntity = new SingleMsgEntity();
				singleMsgEntity.setRoomname(myphoneFriendBean.getName());
				singleMsgEntity.setToid(myphoneFriendBean.getUser_id());
				// Sorting the two user ids makes the room id the same whichever side starts the
				// chat; for example ids "9" and "10" sort as strings to "10" then "9", giving
				// "10@9" from both sides.
				String[] tmp = { AppContext.getInstance().getUser_id(),
						myphoneFriendBean.getUser_id() };
				Arrays.sort(tmp);
				singleMsgEntity.setRoomid(tmp[0] + "@" + tmp[1]);
				Bundle bundle = new Bundle();
				bundle.putInt("chatType", 1);
				bundle.putSerializable("singleMsgEntity", singleMsgEntity);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (status == 2) {
				// Sends the same add request as the final else branch, but this callback sets the
				// label to 已发送 without checking the packet.
				JSONObjectAsyncTasker addFriendTasker = new JSONObjectAsyncTasker(
						AddFriendSearchPhoneActivity.this, true,
						new ExcuteJSONObjectUpdate() {

							@Override
							public void excute(ResultPacket packet) {
								iv_send_message.setText("已发送");
							}
						});
				HashMap<String, String> addFriendParams = new HashMap<String, String>();
				addFriendParams.put("mobiles", myphoneFriendBean.getMobile());
				addFriendParams.put("method", "V2.ContactsAction.add");
				addFriendTasker.execute(addFriendParams);
			} else if (status == 3) {
				JSONObjectAsyncTasker addFriendTasker = new JSONObjectAsyncTasker(
						AddFriendSearchPhoneActivity.this, false,
						new ExcuteJSONObjectUpdate() {

							@Override
							public void excute(ResultPacket packet) {
								// The label changes only when the server reports success, so a
								// failed accept leaves 接受 on the button.
								if (packet != null && packet.getStatus()) {
									iv_send_message.setText("已同意");
								}
							}
						});
				HashMap<String, String> addFriendParams = new HashMap<String, String>();
				addFriendParams
						.put("friend_user_id", myphoneFriendBean.getUser_id());
				addFriendParams
						.put("method", "V2.ContactsAction.acceptFriend");
				addFriendTasker.execute(addFriendParams);
			} else {
				JSONObjectAsyncTasker addFriendTasker = new JSONObjectAsyncTasker(
						AddFriendSearchPhoneActivity.this, true,
						new ExcuteJSONObjectUpdate() {

							@Override
							public void excute(ResultPacket packet) {
								if (packet != null && packet.getStatus()) {
									iv_send_message.setText("已发送");
								}
							}
						});
				HashMap<String, String> addFriendParams = new HashMap<String, String>();
				addFriendParams.put("mobiles", myphoneFriendBean.getMobile());
				addFriendParams.put("method", "V2.ContactsAction.add");
				addFriendTasker.execute(addFriendParams);
			}
			break;
		case R.id.rl_search_phone:
			// Reads the raw field text; trimming and validation happen in searchPhone.
			String phoneNum = et_search.getEditableText().toString();
			searchPhone(phoneNum);
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the typed number, then asks the server for the user with that phone; the reply
	 * decides which result panel shows and what the send button says.
	 */
	private void searchPhone(String phonenum) {
		if (TextUtils.isEmpty(phonenum)) {
			Toast.makeText(AddFriendSearchPhoneActivity.this, "请输入手机号码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The number is checked twice because a string of spaces passes the first empty test but
		// is empty after trim.
		phonenum = phonenum.trim();
		if (TextUtils.isEmpty(phonenum)) {
			Toast.makeText(AddFriendSearchPhoneActivity.this, "请输入手机号码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Writing the trimmed text back fires the watcher, which hides both result panels before
		// the request starts, so only this search's callback reveals one of them.
		et_search.setText(phonenum);
		// matches needs the whole string to fit: an optional 0, then 13, 14, 15, 17 or 18, then
		// nine digits. "13812345678" and "013812345678" pass; "12812345678" and "1381234567" fail.
		if (!phonenum.matches("0?(13|14|15|18|17)[0-9]{9}")) {
			Toast.makeText(AddFriendSearchPhoneActivity.this, "手机号码不合法",
					Toast.LENGTH_SHORT).show();
			return;
		}

		JSONObjectAsyncTasker getPhoneListTasker = new JSONObjectAsyncTasker(
				AddFriendSearchPhoneActivity.this, true,
				new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket packet) {
						// A null packet or a false status counts as not found and shows the
						// no-user panel.
						if (packet != null && packet.getStatus()) {
							rl_search_find_user.setVisibility(View.VISIBLE);
							rl_search_no_find_user.setVisibility(View.GONE);
							// Parsed from the reply's obj field and kept for onClick; the
							// not-found branch does not reset it.
							myphoneFriendBean = JSON.parseObject(
									packet.getObj(), MyphoneFriendBean.class);
							iv_search_user_name.setText(myphoneFriendBean
									.getName());
							// Without a head_pic URL the launcher icon is shown instead of a
							// network image.
							if (myphoneFriendBean.getHead_pic() != null) {
								AppClient.getNetBitmap(
										myphoneFriendBean.getHead_pic(),
										iv_head_pic);
							} else {
								iv_head_pic
										.setImageResource(R.drawable.ic_launcher);
							}
							// The button label mirrors the branch onClick will take: 1 gives 发消息,
							// 2 gives 再次添加, 3 gives 接受, and any other value gives 添加.
							int status = myphoneFriendBean.getStatus();
							if (status == 1) {
								iv_send_message.setText("发消息");
							} else if (status == 2) {
								iv_send_message.setText("再次添加");
							} else if (status == 3) {
								iv_send_message.setText("接受");
							} else {
								iv_send_message.setText("添加");
							}
						} else {
							rl_search_find_user.setVisibility(View.GONE);
							rl_search_no_find_user.setVisibility(View.VISIBLE);
						}

					}
				});
		HashMap<String, String> getAddressBookParams = new HashMap<String, String>();
		getAddressBookParams.put("method", "V2.ContactsAction.searchPhone");
		getAddressBookParams.put("user_id", AppContext.getInstance()
				.getUser_id());
		getAddressBookParams.put("phone", phonenum);
		getPhoneListTasker.execute(getAddressBookParams);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码得到的结果
		if (resultCode == RESULT_OK && requestCode == PHOTO_PIC) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			// A CheckUrlQr value of 0 routes to the person screen and 1 routes to the group
			// screen; any other value only shows a warning toast.
			int match = Myutils.CheckUrlQr(result);
			if (0 == match) {
				Intent intent = new Intent(this,
						ScanningQrCodeActivity.class);
				// The id passed on is the text after the first "id=", up to any later "id=". For
				// example "...?id=42" gives "42". The result must contain "id=" so that index 1
				// exists.
				String[] fatch = result.split("id=");
				intent.putExtra("id", fatch[1]);
				startActivity(intent);
			} else if (1 == match) {
				Intent intent = new Intent(this,
						ScanningQrCodeForGroupActivity.class);
				String[] fatch = result.split("id=");
				intent.putExtra("id", fatch[1]);
				startActivity(intent);
			} else {
				Myutils.toshow(AddFriendSearchPhoneActivity.this, "有风险，慎入。。");
			}
		}

	}
}
