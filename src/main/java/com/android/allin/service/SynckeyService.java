/*
 * Keeps a background thread alive for the service's lifetime. About once per interval, while a
 * network, user id and token are present, it pages through changes since the stored sync keys.
 * Each page is written locally by save and its keys are then stored, so the next request starts
 * after it; continueFlag asks for the next page at once. If any page saved something and
 * HomeActivity is in front, its reload methods run on the UI thread.
 */
package com.android.allin.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.HomeActivity;
import com.android.allin.bean.ItemNotes;
import com.android.allin.bean.MsgpacketInfo;
import com.android.allin.bean.NoteRemindComment;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.bean.SynckeyDataBean;
import com.android.allin.db.DbDao;
import com.android.allin.net.AppClient;
import com.android.allin.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按同步key(AppContext.getSyncKey)向服务器取离线期间的心得、点赞、评论、好友通知、分享通知和聊天消息，
 * 存入本地库后保存新的key；continueFlag为true时接着取下一页
 */
public class SynckeyService extends Service {

	private static final String TAG = "SynckeyService";

	public static final String METHOD = "V2.SynckeyAction.sync";

	/**
	 * Volatile because onDestroy sets it on the main thread while the sync thread reads it in its
	 * loop and between pages.
	 */
	private volatile boolean destroy = false;

	private AppContext appContext = AppContext.getInstance();

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread() {
			@Override
			public void run() {
				while (!destroy) {
					try {
						// Offline or logged-out rounds are skipped rather than ending the loop, so
						// syncing resumes by itself once all three conditions hold again.
						if (appContext.getNetworkType() != 0 && StringUtils.isNotBlank(appContext.getUser_id())
								&& StringUtils.isNotBlank(appContext.getHncToken())) {
							sync();
						}
					} catch (Exception e) {
						// Exceptions from sync are caught so one failed round does not end the
						// thread; the stored keys stay as the last saved page set them.
						e.printStackTrace();
					}
					// 失败的一轮也等一个间隔再取下一轮
					try {
						sleep(NettyService.intervalTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private void sync() throws Exception {
		boolean changed = false;
		SynckeyDataBean bean;
		do {
			HashMap<String, Object> body = new HashMap<String, Object>();
			body.put("method", METHOD);
			body.put("user_id", appContext.getUser_id());
			body.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
			body.put("HncToken", appContext.getHncToken());
			for (Map.Entry<String, String> key : appContext.getSyncKey().entrySet()) {
				if (key.getValue() != null) {
					body.put(key.getKey(), key.getValue());
				}
			}
			ResultPacket packet = AppClient.postResultPacket(body);
			// A failed or missing status, or destroy set mid-run, ends paging; pages already saved
			// still lead to the refresh below.
			if (packet == null || packet.getStatus() == null || !packet.getStatus() || destroy) {
				Log.e(TAG, packet == null ? "" : "" + packet.getMsg());
				break;
			}
			// The payload is parsed twice: into the bean for its lists, keys and continue flag,
			// and as a JSONObject from which save reads the item-note lists by name.
			bean = JSON.parseObject(packet.getObj(), SynckeyDataBean.class);
			if (bean == null) {
				break;
			}
			JSONObject obj = JSON.parseObject(packet.getObj());
			// Saving comes before setSyncKey, so if save throws, the key is not advanced and the
			// same page is requested again next round.
			changed |= save(bean, obj);
			appContext.setSyncKey(bean);
		} while (bean.isContinueFlag());

		if (changed) {
			final Activity activity = AppManager.getAppManager().currentActivity();
			if (activity instanceof HomeActivity) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HomeActivity home = (HomeActivity) activity;
						home.loadUnreadItemNote();
						home.loadNewTalkMsg();
						home.refushMailPoint();
					}
				});
			}
		}
	}

	/**
	 * 同步来的数据按socket推送时的方式存入本地库
	 */
	private boolean save(SynckeyDataBean bean, JSONObject obj) {
		String login = appContext.getUser_id();
		int count = 0;
		List<ItemNotes> notes = JSON.parseArray(obj.getString("itemNoteList"), ItemNotes.class);
		if (notes != null) {
			for (ItemNotes note : notes) {
				note.setTheme(3);
				note.setStatus(1);
				// Every note must carry creater_at because getTime is called on it directly; a
				// null would throw out of save and end the round before the key is stored.
				DbDao.saveUnreadListToTable(this, note.getModuleidset(), note.getItem_id(), note.getCreater_at().getTime());
				DbDao.saveItemnote(note, this, login);
				count++;
			}
		}
		List<ItemNotes> praises = JSON.parseArray(obj.getString("itemNotePraiseList"), ItemNotes.class);
		if (praises != null) {
			for (ItemNotes praise : praises) {
				praise.setTheme(1);
				praise.setPraise_status(1);
				DbDao.saveUnreadListToTable(this, praise.getModuleidset(), praise.getItem_id(), praise.getCreater_at().getTime());
				DbDao.saveItemnote(praise, this, login);
				count++;
			}
		}
		List<NoteRemindComment> comments = JSON.parseArray(obj.getString("itemNoteCommentList"), NoteRemindComment.class);
		if (comments != null) {
			for (NoteRemindComment comment : comments) {
				comment.setTheme(2);
				comment.setStatus(1);
				DbDao.saveUnreadListToTable(this, comment.getModuleidset(), comment.getItem_id(), comment.getCreater_at().getTime());
				DbDao.saveNoteRemindComment(comment, this, login);
				count++;
			}
		}
		if (bean.getContactList() != null) {
			for (MsgpacketInfo info : bean.getContactList()) {
				DbDao.saveInfoTodb(this, info, "friend_table");
				count++;
			}
		}
		if (bean.getSharingList() != null) {
			for (MsgpacketInfo info : bean.getSharingList()) {
				// Only sharing entries of type 2 do anything, deleting stored group messages for
				// that user and share id; other types do not count as a change.
				if (info.getType() == 2) {
					DbDao.deleteGroupMsg(info.getUser_id(), info.getShareid(), this);
					count++;
				}
			}
		}
		if (bean.getMsgList() != null) {
			for (SingleMsgEntity msg : bean.getMsgList()) {
				// Messages whose identification is already stored are skipped and not counted, so
				// they are neither duplicated nor reported as new.
				if (!DbDao.findGroupMsgByIdentification(msg.getIdentification(), this)) {
					msg.setIsread(false);
					DbDao.saveMsgToTableSingle(msg, this);
					count++;
				}
			}
		}
		return count > 0;
	}

	@Override
	public void onDestroy() {
		destroy = true;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
