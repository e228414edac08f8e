/*
 * Shows the details screen for a one-to-one chat. It reads `roomid` and `friendid` from the
 * starting intent and asks the server for chat details. The reply sets the mute icon and fills the
 * member grid. The pin toggle is read from and written to the local `DbDao` store keyed by
 * `roomid`, while the mute toggle goes through a server request and changes only on success.
 * Confirming the clear-history popup sets `isclear`, which both the title-bar back button and the
 * hardware back key return to the caller with result code 100.
 */
package com.android.allin.chatsingle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.adapter.MyGroupDataAdapter;
import com.android.allin.bean.GroupDataBeanForGrid;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgDataBean;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.guessfriend.GuessFriendActivity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.utils.Myutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单聊详情页面
 */
public class SingleChatDetailsActivity extends BaseMsgActivity {
	/**
	 * Member grid; its items are backed by `groupDataList` through `mygroupadapter`.
	 */
	private GridView gvinfo;
	private String roomid;
	private String friendid;
	private RelativeLayout rv_qrcode_next;
	/**
	 * Set once history is cleared in the popup and sent back as the "isclear" extra when leaving.
	 */
	private boolean isclear;
	private TextView tv_text_title;
	private TextView tv_amount;
	private LinearLayout ll_linearlayout;
	/**
	 * Local copy of the mute state; it is seeded from the server reply and flipped only after a
	 * successful shield request.
	 */
	private boolean isShield;
	/**
	 * Grid data: an invite tile of type "1" comes first, followed by the users from the server
	 * reply.
	 */
	private List<GroupDataBeanForGrid> groupDataList = new ArrayList<GroupDataBeanForGrid>();
	private PopupWindow pop;
	private ImageView iv_disturb;
	private ImageView iv_topmsg;
	private ImageView  iv_data_chart;
	private MyGroupDataAdapter mygroupadapter = null;
	/**
	 * Starts non-null; `onKeyDown` checks it before returning the clear flag.
	 */
	private SingleMsgDataBean  dataBean= new SingleMsgDataBean();
	private View view_black;
	/**
	 * Cached pin state for `roomid`, refreshed from `DbDao` by `setTopMsg`.
	 */
	private boolean isTopMsg;
	private boolean isGroupMain ;  //是否是群主

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_single_chat_details);
		// 获取房间号
		roomid = getIntent().getStringExtra("roomid");
		// 对象id
		friendid = getIntent().getStringExtra("friendid");
		// 请求聊天详情数据
		initdata();
	}

	/**
	 * Sends method "chat.ContactAction.singleChat2" with the friend and current user ids; the
	 * callback rebuilds the grid from the reply.
	 */
	private void initdata() {
		JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket result) {
				// 解析json
				if (result != null && result.getStatus()) {
					// Replaces the default bean with the parsed reply, so later reads of
					// `dataBean` see server data.
					dataBean = JSON.parseObject(result.getObj(), SingleMsgDataBean.class);
					isShield = dataBean.isShield();
					setShieldIcon();
					// Clearing before adding keeps a repeated request from duplicating tiles.
					groupDataList.clear();
					// Synthetic tile of type "1" at position 0; tapping it opens
					// `GuessFriendActivity` in the click handler below.
					GroupDataBeanForGrid groupbean = new GroupDataBeanForGrid();
					groupbean.setType("1");
					groupDataList.add(groupbean);
					groupDataList.addAll(dataBean.getUser());
					mygroupadapter.notifyDataSetChanged();
				} else {
					Myutils.toshow(SingleChatDetailsActivity.this, result.getMsg());
				}
			}
		}, null);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("friendid", friendid);
		hashMap.put("userid", appContext.getUser_id());
		hashMap.put("method", "chat.ContactAction.singleChat2");
		jsonObjectAsyncTasker.execute(hashMap);

	}

	@Override
	public void initView() {
		setBackFunction();
		ll_linearlayout = (LinearLayout) findViewById(R.id.ll_linearlayout);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		iv_data_chart=(ImageView) findViewById(R.id.iv_data_chart);
		iv_data_chart.setOnClickListener(this);
		tv_text_title = (TextView) findViewById(R.id.tv_text);
		tv_text_title.setText(getResources().getString(R.string.chat_details));
		ImageView main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(this);
		iv_disturb = (ImageView) findViewById(R.id.iv_disturb);
		iv_disturb.setOnClickListener(this);
		iv_topmsg = (ImageView) findViewById(R.id.iv_topmsg);
		setTopMsg(roomid);
		iv_topmsg.setOnClickListener(this);
		rv_qrcode_next = (RelativeLayout) findViewById(R.id.rv_clearhistory_next);
		rv_qrcode_next.setOnClickListener(this);
		// 初始化gridview,添加适配器
		gvinfo = (GridView) findViewById(R.id.gvinfo);
		mygroupadapter = new MyGroupDataAdapter(SingleChatDetailsActivity.this, groupDataList);
		gvinfo.setAdapter(mygroupadapter);

		// Resolves the tapped item's bean from the tag on its head image and routes by type.
		gvinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				GroupDataBeanForGrid tag = null;
				// The item view may itself be the `CircleImageView` or a container holding
				// `iv_headpic`; the tag is read from whichever holds the image.
				if(itemView instanceof CircleImageView){
					 tag = (GroupDataBeanForGrid) itemView.getTag();
				}else{
					CircleImageView iv_headpic = (CircleImageView) itemView.findViewById(R.id.iv_headpic);
					 tag = (GroupDataBeanForGrid) iv_headpic.getTag();
				}
				if (tag == null) {
					return;
				}
				// Type "1" opens the invite screen and any other non-null type except "3" is
				// ignored. The trailing else belongs to this outer `if`, so a null type or "3"
				// opens the profile.
				if (tag.getType() != null && !"3".equals(tag.getType()))
					if ("1".equals(tag.getType())) {
						Bundle b = new Bundle();
						b.putInt("chatType", 2);

						// 成员对象id
						b.putString("friendid", friendid);
						// Request code 901 identifies this launch when a result comes back.
						starForResultsActivity(GuessFriendActivity.class, b, 901);
					} else {
						return;
					}
				else {
					// Profile navigation is suppressed while the adapter is in delete mode.
					if (!mygroupadapter.isDelete()) {
						Intent i = new Intent(SingleChatDetailsActivity.this, PersonDataActivity.class);
						i.putExtra("user_id", tag.getUserid());
						startActivity(i);
					}
				}

			}
		});
		view_black = findViewById(R.id.view_black);
	}
	/**
	 * 
	 * <p>
	 * Title: setTopMsg
	 * </p>
	 * <p>
	 * Description: 根据置顶消息数据是否处理icon
	 * </p>
	 * 
	 * @param roomId
	 */
	public void setTopMsg(String roomId) {
		// Re-reads the stored flag so the icon always matches the database, not a previous
		// in-memory value.
		isTopMsg = DbDao.getTopIsMsg(SingleChatDetailsActivity.this, roomId);
		if (isTopMsg == true) {
			iv_topmsg.setImageResource(R.drawable.icon_open);
		} else {
			iv_topmsg.setImageResource(R.drawable.icon_off);
		}
	}

	@Override
	public void onClickEvent(View v) throws Exception {
		Bundle b ;
		switch (v.getId()) {
		case R.id.iv_data_chart: //会话背景
				b = new Bundle();
				SingleMsgEntity sme = new SingleMsgEntity();
				sme.setRoomid(roomid);
				sme.setToid(friendid);
				sme.setStyle(1);
				b.putSerializable("singleMsgEntity", sme);
				openActivity(ChangeBackgroundDataActivity.class, b);
			break;
		case R.id.main_bt_goback: // 返回按钮逻辑
			// Same result as the back key: code 100 with the "isclear" extra.
			Intent intent = new Intent(SingleChatDetailsActivity.this, SingleChatActivity.class);
			intent.putExtra("isclear", isclear);
			setResult(100, intent);
			finish();
			break;
		case R.id.rv_clearhistory_next: // 清空聊天记录
			showpopuwin();
			break;
		case R.id.iv_disturb: // 消息免打扰
			// The icon state changes only in the request callback, not here.
			openRemind(isShield);
			break;
		case R.id.iv_topmsg: // 置顶消息
			setToTopMsg(roomid);
			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * <p>
	 * Title: setShieldIcon
	 * </p>
	 * <p>
	 * Description: 根据类中的数据更新icon
	 * </p>
	 */
	public void setShieldIcon() {
		if (isShield) {
			iv_disturb.setImageResource(R.drawable.icon_open);
		} else {
			iv_disturb.setImageResource(R.drawable.icon_off);
		}
	}

	/**
	 * 
	 * <p>
	 * Title: setToTopMsg
	 * </p>
	 * <p>
	 * Description: 执行置顶点击事件
	 * </p>
	 * 
	 * @param roomId
	 */
	private void setToTopMsg(String roomId) {
		// Writes the opposite of the cached flag, then `setTopMsg` reloads it from the store and
		// redraws the icon.
		DbDao.setToTopMsg(SingleChatDetailsActivity.this, roomid, !isTopMsg);
		setTopMsg(roomId);
	}

	/**
	 * 打开关闭是否接受提醒
	 * 
	 * @param shield
	 */
	private void openRemind(boolean shield) {
		// Flips `isShield` and redraws the icon only when the server reports success; on failure
		// nothing changes.
		JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(SingleChatDetailsActivity.this, true, new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket result) {
				// 解析json
				if (result != null && result.getStatus()) {
					isShield = !isShield;
					setShieldIcon();
					Myutils.toshow(SingleChatDetailsActivity.this, result.getMsg());
				}
			}
		});
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("userid", appContext.getUser_id());
		// Sends the desired new state, the negation of the current flag.
		hashMap.put("shield", !isShield);
		hashMap.put("friendid", friendid);
		hashMap.put("method", "chat.GroupUserAction.shield");
		jsonObjectAsyncTasker.execute(hashMap);
	}

	/**
	 * 弹出popuwindws
	 */
	private void showpopuwin() {
		// 加载popuwindows布局
		View popview = View.inflate(this, R.layout.item_popu_clearhistory, null);
		// Full-screen popup with a transparent background, so an outside touch or the back key
		// dismisses it.
		pop = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 设置触摸外面时消失
		pop.setOutsideTouchable(true);
		// 设置点击menu以外其他地方以及返回键退出
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 居中显示弹窗
		pop.showAtLocation(ll_linearlayout, Gravity.CENTER, 0, 0);

		// 透明度变换动画
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);

		// 缩放变换动画
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);

		// 组合动画
		AnimationSet animationset = new AnimationSet(true);
		animationset.addAnimation(alphaAnimation);
		animationset.addAnimation(scaleAnimation);

		// 开启一个动画
		popview.startAnimation(animationset);

		ImageView iv_char_cancale = (ImageView) popview.findViewById(R.id.iv_char_cancale);
		iv_char_cancale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				pop.dismiss();
			}
		});
		ImageView iv_char_ok = (ImageView) popview.findViewById(R.id.iv_char_ok);
		iv_char_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// Calls `DbDao.clearMsgUnread` for this room and records `isclear` so the caller
				// learns of it on exit.
				DbDao.clearMsgUnread(SingleChatDetailsActivity.this, roomid);
				isclear = true;
				pop.dismiss();

			}

		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the clear flag with code 100 and finishes. Only when `dataBean` is null is
		// back left to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(dataBean==null){
				return  super.onKeyDown(keyCode, event);
			}
			Intent intent = new Intent(SingleChatDetailsActivity.this, SingleChatActivity.class);
			intent.putExtra("isclear", isclear);
			setResult(100, intent);
			finish();
		}
		// Also reached after `finish()` for the back key, so the superclass still sees the event.
		return super.onKeyDown(keyCode, event);
		
	}
}
