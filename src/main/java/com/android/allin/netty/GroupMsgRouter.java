/*
 * Dispatches incoming group-message packets by command code to handlers. Each handler decodes the
 * payload into a bean, saves it through DbDao, refreshes the foreground screen when it can, and
 * raises a notification through HncNotifier. The foreground activity is read from AppManager on
 * every call and may be null, and some handlers then use the AppContext instance instead. The
 * item-note handlers (new note, comment, praise) end with sendToServiceMsg using flag 7, 8 or 9.
 * NOTIFY_MSG_ADD_OTHER messages are acknowledged with sendMSGADDOTHER instead. The router keeps no
 * state of its own.
 */
package com.android.allin.netty;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.HomeActivity;
import com.android.allin.bean.GroupMsg;
import com.android.allin.bean.ItemNotes;
import com.android.allin.bean.MessageUser;
import com.android.allin.bean.NoteRemindComment;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.bean.UnreadMsg;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.db.DbDao;
import com.android.allin.mainfragment.LockSmsActivity;
import com.android.allin.utils.HncNotifier;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMsgRouter{

	public GroupMsgRouter() {
	}

	public void route(GroupMsgPacket groupMsgPacket){
		// Codes without a case, such as NOTIFY_MSG_ADD_OTHER_RE and the CMD_MSG_* request codes,
		// fall to default and are dropped without any error.
		switch (groupMsgPacket.getCmd()) {
		case GroupMsgPacket.NOTIFY_MSG_ADD:
			notifyMsgAdd(groupMsgPacket);
			break;
		case GroupMsgPacket.NOTIFY_MSG_ADD_OTHER:
			notifyMsgAddOther(groupMsgPacket);
			break;
		case GroupMsgPacket.NOTIFY_MSG_LIST:
			notifyMsgList(groupMsgPacket);
			break;
		case GroupMsgPacket.NOTIFY_MSG_LIST_LASTMSG:
			listunreadMsg(groupMsgPacket);
			break;
		case GroupMsgPacket.NOTIFY_MSG_ADD_OTHER_OFF:
			notifyMsgAddOtherOff(groupMsgPacket);
			break;
		case GroupMsgPacket.NOTIFY_MSG_THIRD:
			notifyMsgThird(groupMsgPacket);
			break;
		// The three item-note pushes are routed by their CMD_ codes, unlike the chat messages
		// above, which arrive with NOTIFY_ codes.
		case GroupMsgPacket.CMD_ITEM_NOTE:
			itemnote(groupMsgPacket);
			break;
		case GroupMsgPacket.CMD_ITEM_NOTE_COMMENT:
			noteComment(groupMsgPacket);
			break;
		case GroupMsgPacket.CMD_ITEM_NOTE_PRAISE:
			notePraise(groupMsgPacket);
			break;
		default:
			break;
		}
	};

	/**
	 * 收到点赞消息
	 */
	private void notePraise(GroupMsgPacket groupMsgPacket) {
		// Count is copied into count2, and theme 1 with praise_status 1 marks the record as a
		// praise; comments use theme 2 and new notes use theme 3.
		ItemNotes notes = groupMsgPacket.decoder(ItemNotes.class);
		notes.setCount2(notes.getCount());
		notes.setTheme(1);
		notes.setPraise_status(1);
		Activity activity = AppManager.getAppManager().currentActivity();
		AppContext appContext = AppContext.getInstance();
		
		// getCreater_at() must be non-null because getTime() is called on it. The activity passed
		// here may be null when nothing is in the foreground.
		DbDao.saveUnreadListToTable(activity, notes.getModuleidset(), notes.getItem_id(), notes.getCreater_at().getTime());
		DbDao.saveItemnote(notes, appContext, appContext.getUser_id());
		
		// Both branches show the praise notification; the foreground check only decides whether
		// HomeActivity also reloads its unread item notes.
		if(activity!=null){
			if (activity instanceof HomeActivity) {
				((HomeActivity)activity).loadUnreadItemNote();
			}
			HncNotifier.getHncNotifier().shownotifyItemNotePraise(notes.getUser_name(), notes);
		}else {
			HncNotifier.getHncNotifier().shownotifyItemNotePraise(notes.getUser_name(), notes);
		}
		// Flag 9 sends the praise receipt with the note's id as msgid.
		sendToServiceMsg(9,notes.getId());
	}

	/**
	 * 收到评论消息
	 */
	private void noteComment(GroupMsgPacket groupMsgPacket) {
		NoteRemindComment common = groupMsgPacket.decoder(NoteRemindComment.class);
		common.setCount2(common.getCount());
		common.setTheme(2);
		Activity activity = AppManager.getAppManager().currentActivity();
		AppContext appContext = AppContext.getInstance();
		// When designate is non-blank and the comment's user_id equals the logged-in user, status
		// 2 is saved and no notification is shown. Otherwise status 1 is saved and a notification
		// is shown whether or not an activity is in the foreground. Because of short-circuiting,
		// getUser_id() is only dereferenced when designate is non-blank.
		if(StringUtils.isNotBlank(common.getDesignate()) && common.getUser_id().equals(appContext.getUser_id())){
			common.setStatus(2);
			DbDao.saveUnreadListToTable(activity, common.getModuleidset(), common.getItem_id(), common.getCreater_at().getTime());
			DbDao.saveNoteRemindComment(common, appContext, appContext.getUser_id());
			if(activity!=null){
				if (activity instanceof HomeActivity) {
					((HomeActivity)activity).loadUnreadItemNote();
				}
			}
		}else {
			common.setStatus(1);
			DbDao.saveUnreadListToTable(activity, common.getModuleidset(), common.getItem_id(), common.getCreater_at().getTime());
			DbDao.saveNoteRemindComment(common, appContext, appContext.getUser_id());
			if(activity!=null){
				if (activity instanceof HomeActivity) {
					((HomeActivity)activity).loadUnreadItemNote();
				}
				HncNotifier.getHncNotifier().shownotifyItemNoteComment(common.getUser_name(), common);
			}else {
				HncNotifier.getHncNotifier().shownotifyItemNoteComment(common.getUser_name(), common);
			}
		}
		// Flag 8 sends the comment receipt; it runs after either branch.
		sendToServiceMsg(8,common.getId());
		
	}

	private void listunreadMsg(GroupMsgPacket groupMsgPacket) {
		List<GroupMsg> entities = groupMsgPacket
				.decoderList(GroupMsg.class);
		// An empty batch returns before AppContext is fetched or anything is saved.
		if (0 == entities.size()) {
			return;
		}
		AppContext appContext = AppContext.getInstance();
		UnreadMsg listunread = null;
		for (GroupMsg entity : entities) {
			// fromUser holds a JSON string; it is parsed into MessageUser only to get the sender's
			// name for the "name:content" preview.
			MessageUser fu=JSON.parseObject(entity.getFromUser(),MessageUser.class);
			listunread  = new UnreadMsg();
			listunread.setContent(fu.getName()  +":"+ entity.getContent());
			// Type "1" is stored when sourceType equals KeyValue.SHARE_TYPE_ITEM and "3"
			// otherwise; both branches set the same name.
			if(KeyValue.SHARE_TYPE_ITEM.equals(entity.getSourceType())){
				listunread.setType("1");
				listunread.setName(entity.getSourceName());
			}else {
				listunread.setType("3");
				listunread.setName(entity.getSourceName());
			}
			listunread.setCount(0);
			listunread.setTime(entity.getCreated_at());
			listunread.setUserid(entity.getUserId());
			listunread.setShareid(entity.getShareid());
			listunread.setSourceId(entity.getSourceId());
			listunread.setUrl(entity.getGroup_avatar());
			
			// Msg type "2" overwrites the "name:content" preview set above with the sender's name
			// and a fixed picture phrase.
			if(StringUtils.isNotBlank(entity.getMsgType()) && "2".equals(entity.getMsgType())){
				listunread.setContent(fu.getName() + ": 发送一张图片");
			}

			/** 保存列表 */
			DbDao.saveUnreadMsg(listunread, appContext, 0);
		}

		boolean istheHomeActivity=AppManager.getAppManager().currentActivity() instanceof HomeActivity;
	}

	private void notifyMsgList(GroupMsgPacket groupMsgPacket) {
	}
	
	/**新单品消息推送*/
	private void itemnote(GroupMsgPacket groupMsgPacket) {
		// Follows the same flow as noteComment, but decodes ItemNotes, uses theme 3 and saves
		// through saveItemnote. The self-designated case with status 2 saves and refreshes without
		// notifying.
		ItemNotes common = groupMsgPacket.decoder(ItemNotes.class);
		common.getCreater_at();
		common.setCount2(common.getCount());
		common.setTheme(3);
		AppContext appContext = AppContext.getInstance();
		Activity activity = AppManager.getAppManager().currentActivity();
		if(StringUtils.isNotBlank(common.getDesignate()) && common.getUser_id().equals(appContext.getUser_id())){
			common.setStatus(2);
			DbDao.saveUnreadListToTable(activity, common.getModuleidset(), common.getItem_id(), common.getCreater_at().getTime());
			DbDao.saveItemnote(common, appContext, appContext.getUser_id());
			String moduleId = common.getItem_id();
			if(activity!=null){
				if (activity instanceof HomeActivity) {
					((HomeActivity)activity).loadUnreadItemNote();
				}
			}
		}else {
			common.setStatus(1);
			DbDao.saveUnreadListToTable(activity, common.getModuleidset(), common.getItem_id(), common.getCreater_at().getTime());
			DbDao.saveItemnote(common, appContext, appContext.getUser_id());
			if(activity!=null){
				if (activity instanceof HomeActivity) {
					((HomeActivity)activity).loadUnreadItemNote();
				}
				HncNotifier.getHncNotifier().shownotifyItemNote(common.getUser_name(), common);
				
			}else {
				HncNotifier.getHncNotifier().shownotifyItemNote(common.getUser_name(), common);
			}
		}
		// Flag 7 sends the new-note receipt after either branch.
		sendToServiceMsg(7, common.getId());
		
	}

	/**
	 * Builds and saves a single UnreadMsg the same way listunreadMsg does for each entry, with
	 * count 0 and the group avatar as url, and then always shows a notification.
	 */
	private void notifyMsgAdd(GroupMsgPacket groupMsgPacket) {
		GroupMsg entity = groupMsgPacket.decoder(GroupMsg.class);
		AppManager.getAppManager().currentActivity();
		MessageUser fu=JSON.parseObject(entity.getFromUser(),MessageUser.class);
		UnreadMsg listunread  = new UnreadMsg();
		listunread.setContent(fu.getName() + ":" +entity.getContent());
		if(KeyValue.SHARE_TYPE_ITEM.equals(entity.getSourceType())){
			listunread.setType("1");
			listunread.setName(entity.getSourceName());
		}else {
			listunread.setType("3");
			listunread.setName(entity.getSourceName());
		}
		listunread.setCount(0);
		listunread.setTime(entity.getCreated_at());
		listunread.setUserid(entity.getUserId());
		listunread.setShareid(entity.getShareid());
		listunread.setSourceId(entity.getSourceId());
		listunread.setUrl(entity.getGroup_avatar());
		if(StringUtils.isNotBlank(entity.getMsgType()) && "2".equals(entity.getMsgType())){
			listunread.setContent(fu.getName() + ": 发送一张图片");
		}
		DbDao.saveUnreadMsg(listunread, AppContext.getInstance(), 0);
		// The title is the sender's name. The body is the picture word when msgType is "2", and
		// the raw content otherwise.
		HncNotifier.getHncNotifier().showNotify(fu.getName(), "2".equals(entity.getMsgType()) ? "图片" : entity.getContent());
	}
	
	private void notifyMsgAddOther(GroupMsgPacket groupMsgPacket) {

		SingleMsgEntity entity = groupMsgPacket.decoder(SingleMsgEntity.class);
		// This is true when a message with the same identification is already stored. In that case
		// saving and notifying are skipped, but the acknowledgement in the else branch is still
		// sent.
		boolean id = DbDao.findGroupMsgByIdentification(entity.getIdentification(), AppContext.getInstance());
		// isread starts false, and only the SingleChatActivity branch can set it to true, when
		// addOneData accepts the entity.
		entity.setIsread(false);

		if (false == id) {
			Activity activity = AppManager.getAppManager().currentActivity();
			if (activity != null) {
				// Each foreground branch saves the message once. SingleChatActivity decides isread
				// before saving, so the stored row records whether the open chat took the message.
				if (activity instanceof HomeActivity) {
					entity.setIsread(false);
					DbDao.saveMsgToTableSingle(entity, activity);
					((HomeActivity) activity).loadNewTalkMsg();
				}else if (activity instanceof SingleChatActivity) {
					if(((SingleChatActivity) activity).addOneData(entity))
						entity.setIsread(true);
					else {
						entity.setIsread(false);
					}
					DbDao.saveMsgToTableSingle(entity, activity);
				}else if(activity instanceof LockSmsActivity){
					DbDao.saveMsgToTableSingle(entity, activity);
					((LockSmsActivity)activity).flushMsg(entity);
				}
				else{
					// For any other screen, if AppManager still holds a SingleChatActivity, the
					// message is also handed to AppContext as a one-item list under its roomid.
					DbDao.saveMsgToTableSingle(entity, activity);
					if (AppManager.getAppManager().getActivity(SingleChatActivity.class) != null) {
						List<SingleMsgEntity> temp = new ArrayList<SingleMsgEntity>();
						temp.add(entity);
						AppContext.getInstance().setSingleMsgEntityMap(entity.getRoomid(), temp);
					}
				}

				// inKeyguardRestrictedInputMode is true while the lock screen is up, and
				// LockSmsActivity is then opened with the entity under the "groupMsg" extra. That
				// putExtra call needs SingleMsgEntity to be Serializable or Parcelable.
				boolean isphone = ((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
				if (isphone){
						Intent sms = new Intent(activity, LockSmsActivity.class);
						sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						sms.putExtra("groupMsg", entity);
						activity.startActivity(sms);
				}

				// A mine value of 2 is shown as the picture word instead of the message content.
				if(2 == entity.getMine()){
					HncNotifier.getHncNotifier().showNotify(entity.getFromname(), "图片");
				}else{
					HncNotifier.getHncNotifier().showNotify(entity.getFromname(), entity.getContent());
				}
			} else {
				// With no foreground activity the order changes to notify, then the lock-screen
				// check, then save, and the save receives the null activity.
				AppContext appContext = AppContext.getInstance();
				if (appContext != null) {

					if(2 == entity.getMine()){
						HncNotifier.getHncNotifier().showNotify(entity.getFromname(), "图片");
					}else{
						HncNotifier.getHncNotifier().showNotify(entity.getFromname(), entity.getContent());
					}

					boolean isphone = ((KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
					if (isphone){
							// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from
							// the application context rather than from an activity.
							Intent sms = new Intent(appContext, LockSmsActivity.class);
							sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							sms.putExtra("groupMsg", entity);
							appContext.startActivity(sms);
					}
					DbDao.saveMsgToTableSingle(entity, activity);
				}
			}
			// The acknowledgement carries only the message id and the current user id. The
			// duplicate branch below sends the same payload, and it is skipped silently when no
			// NettyManager exists.
			NettyManager nm = NettyManager.getNettyManager();
			if (nm != null) {
				GroupMsg gp = new GroupMsg();
				gp.setId(entity.getId());
				gp.setUserId(AppContext.getInstance().getUser_id());
				nm.sendMSGADDOTHER(gp);
			}
		}else {
			NettyManager nm = NettyManager.getNettyManager();
			if (null != nm) {
				GroupMsg gp = new GroupMsg();
				gp.setId(entity.getId());
				gp.setUserId(AppContext.getInstance().getUser_id());
				nm.sendMSGADDOTHER(gp);
			}
		}
	}
	
	/**
	 * 跟服务端提交用户确认我已经收到的单品推送的通知消息的回执
	 * @param flag 7:单品新到的了 8:评论 9:点赞
	 * @param itemnoteid 每个类都有对应的一个id字段
	 */
	public void sendToServiceMsg(int flag ,String itemnoteid){
		// Builds a four-key map and skips sending when no NettyManager exists. For example, a
		// praise on note "abc" sends type=9, msgid="abc", plus the current user id and the
		// switchboard identity id.
		NettyManager nm = NettyManager.getNettyManager();
		if (null != nm) {
			Map<String, Object> ma = new HashMap<>();
			ma.put("type", flag);
			ma.put("msgid", itemnoteid);
			ma.put("userid", AppContext.getInstance().getUser_id());
			ma.put("switchboard_identity_id", AppContext.getInstance().getSwitchboardIdentityId());
			nm.sendItemMsgToService(ma);
		}
	}
	
	private void notifyMsgAddOtherOff(GroupMsgPacket groupMsgPacket) {
		GroupMsg entity = groupMsgPacket.decoder(GroupMsg.class);
		MessageUser fu=JSON.parseObject(entity.getFromUser(),MessageUser.class);
		UnreadMsg listunread  = new UnreadMsg();
		listunread.setContent(fu.getName() + ":" + entity.getContent());
		boolean isImage=false;
		if(KeyValue.SHARE_TYPE_ITEM.equals(entity.getSourceType())){
			listunread.setType("1");
			listunread.setName(entity.getSourceName());
		}else {
			listunread.setType("3");
			listunread.setName(entity.getSourceName());
		}
		
		if(StringUtils.isNotBlank(entity.getMsgType()) && "2".equals(entity.getMsgType())){
			listunread.setContent(fu.getName() + ": 发送一张图片");
			isImage=true;
		}
		// A missing count falls back to 1, so a server count of 5 is stored as 5 and an absent one
		// as 1. Unlike the online handler, url comes from head_pic and textItem is copied.
		int count = 1;
		if(entity.getCount()!=null){
			count = entity.getCount();
		}
		listunread.setCount(count);
		listunread.setTime(entity.getCreated_at());
		listunread.setUserid(entity.getUserId());
		listunread.setShareid(entity.getShareid());
		listunread.setSourceId(entity.getSourceId());
		listunread.setUrl(entity.getHead_pic());
		listunread.setTextItem(entity.isTextItem());
		Activity activity=AppManager.getAppManager().currentActivity();
		// Without a foreground activity the application context is used for saving and notifying.
		Context context = activity != null ? activity : AppContext.getInstance();
		if(context!=null){
			// The count is passed to saveUnreadMsg as well as stored in the row, whereas the other
			// handlers pass 0.
			DbDao.saveUnreadMsg(listunread, context,count);
			boolean  isphone = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
			if(isImage){
				HncNotifier.getHncNotifier().showNotify(fu.getName(), "图片");
			}else {
				HncNotifier.getHncNotifier().showNotify(fu.getName(), entity.getContent());
			}
		}

	}
	
	/**
	 * Decodes a GroupMsg and updates its stored status to success. Nothing is shown or
	 * acknowledged.
	 */
	public void notifyMsgThird(GroupMsgPacket groupMsgPacket){
		GroupMsg entity = groupMsgPacket.decoder(GroupMsg.class);
		//发送状态设置成成功
		entity.setStatus(KeyValue.MSG_STATUS_SUCCESS);
		DbDao.updataGroupMsgStatus(entity, AppContext.getInstance());
	}
}
