/*
 * Declares the byte command codes and int receipt codes for group chat and item-note messages, and
 * the constructor tags every instance with PacketType.groupMsg. GroupMsgRouter switches on these
 * codes to choose a handler.
 */
package com.android.allin.netty;

/**
 * 组消息聊天
 * 
 * 
 */
public class GroupMsgPacket extends Packet{
	/** 新消息/单人聊天*/
	public static final byte CMD_MSG_ADD = 1;
	/**
	 * GroupMsgRouter.route uses these byte values as switch case labels, so every routed code must
	 * stay distinct and fit in a byte.
	 */
	public static final byte NOTIFY_MSG_ADD = 16;
	public static final byte NOTIFY_MSG_ADD_OTHER = 15;
	/** 新消息/单人聊天第三方消息转发*/
	public static final byte CMD_MSG_THIRD = 48;
	public static final byte NOTIFY_MSG_THIRD = 49;
	/** 消息列表*/
	public static final byte CMD_MSG_LIST = 2;
	public static final byte NOTIFY_MSG_LIST = 17;
	/** 消息回复*/
	public static final byte CMD_MSG_REPLY = 3;
	public static final byte NOTIFY_MSG_ADD_OTHER_RE = 14;
	
	/** 所以最后未接收消息*/
	public static final byte CMD_MSG_LIST_LASTMSG = 8;
	public static final byte NOTIFY_MSG_LIST_LASTMSG = 24;
	
	/** 新单品消息推送*/
	public static final byte CMD_ITEM_NOTE = 80;
	public static final byte NOTIFY_MSG_ADD_OTHER_OFF = 32;
	
	
	/** 新单品评论消息推送*/
	public static final byte CMD_ITEM_NOTE_COMMENT = 84;
	/** 新单品点赞消息推送*/
	public static final byte CMD_ITEM_NOTE_PRAISE = 85;
	/**单品推送到的服务端时候的标记符**/
	public static final byte CMD_ITEM_SEND_SERVICE = 112;
	/**消息回执 */
	public static final int NT_RE_MSG_OK = 200;
	/**
	 * These receipt codes are ints rather than bytes, and the router does not compare against
	 * them.
	 */
	public static final int NT_RE_MSG_IN = 201;
	public static final int NT_RE_MSG_OVER = 202;
	
	public GroupMsgPacket(){
		setPacketType(PacketType.groupMsg);
	}
}
