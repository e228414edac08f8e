/*
 * Defines the byte command codes for connection-level packets (login, heartbeat, shutdown, push,
 * sharing receipts, switchboard identity, friend notes) and the int status codes of server
 * replies. The constructor tags each instance with PacketType.info. clone is overridden to return
 * InfoPacket, so copies need no cast.
 */
package com.android.allin.netty;

public class InfoPacket extends Packet {
	/** 用户登录 */
	public static final byte CMD_USER_LOGIN = 0x21;
	public static final byte NOTIFY_USER_LOGIN = 0x25;

	/** 心跳数据 */
	public static final byte CMD_HEART_BEAT = 0x23;
	public static final byte NOTIFY_HEART_BEAT = 0x24;

	/** 服务结束 */
	public static final byte CMD_SHUTDOWN_SERVER = 0x7F;

	/** 推送接口 **/
	public static final byte CMD_BAI_PUSH = 0x30;
	public static final byte NOTIFY_BAI_PUSH = 0x31;

	/**单品推送改版（收到推：收到从服务端传过来的具体内容要回执数据到服务端）*/
	public static final byte CMD_NOTIFY_SHARING = 0x60;
	
	/**用户登录的时候服务端发过来的切换给的那个用户在那个空间里分配的空间切换互助在那个空间里的关联表id，因为推单品消息，回执消息中会用到，所有得保存下来*/
	public static final byte CMD_NOTIFY_SWITCHBOARDENTITY = 0x61;
	
	/** 消息回执 */
	public static final int NT_SRV_ERROR = 400;
	/**
	 * Server error codes run from 400 to 405 as ints, separate from the byte command codes.
	 */
	public static final int NT_SRV_LOGIN_ERROR = 401;
	public static final int NT_SRV_MSGSEND_ERROR = 402;
	public static final int NT_SRV_GROUP_MSG_ERROR = 403;
	public static final int NT_SRV_TRADESEND_ERROR = 404;
	public static final int NT_SRV_EXITIS = 405;

	/**
	 * 200 has the same value as GroupMsgPacket.NT_RE_MSG_OK, so the number alone does not tell
	 * which set a code belongs to.
	 */
	public static final int NT_USER_LOGIN_OK = 200;
	public static final int NT_USER_FORCE_QUIT = 203;

	/** *系统消息 */
	public static final byte NOTIFY_PARAM_NULL = 0x26;
	public static final byte NOTIFY_PRO_ERROR = 0x27;
	public static final byte NOTIFY_USER_LOGIN_OUT = 0x28;

	/** 系统消息 */
	public static final byte NOTIFY_SRV_MSG = 7;
	
	/**群聊没名的情况加上 回执*/
	public static final byte NOTIFY_FRIEND_NOTE_CALLBACK=22;
	
	/**好友互动单品推送列表数据**/
	public static final byte CMD_FRIEND_NOTE=0x59;
	
	public InfoPacket() {
		super.setPacketType(PacketType.info);
	}

	@Override
	public InfoPacket clone() {
		InfoPacket  clone=null;
		try {
			// If cloning is refused, the stack trace is printed and null is returned, so callers
			// receive null instead of a copy.
			clone=(InfoPacket) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}
}
