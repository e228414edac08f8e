/*
 * Represents one chat message with its text, sender, recipient, room, timestamps and display
 * state, kept as mutable fields that accessors read and write directly. It implements
 * Serializable, so instances can be written through Java object streams together with all their
 * non-transient fields. Numeric fields are primitives, so an unset message reads 0 for its ints
 * and longs, 0.0 for width and height, and false for its flags. Some flags expose more than one
 * reader: isread through isread() and isIsread(), and status through isStatus() and getStatus(),
 * each pair returning the same field.
 */
package com.android.allin.bean;

import java.io.Serializable;

public class SingleMsgEntity implements Serializable {

	private String content;																				// 消息内容
	/**
	 * created_at and sorttime are separate longs with separate setters; nothing here derives one
	 * from the other, so ordering by sorttime need not match creation order.
	 */
	private long created_at;																			// 创建时间
	private long sorttime;      																		// 排序时间
	private boolean istopmsg;
	private String fromid;																				// 发送者id
	private String fromname;																			// 发送者name
	private String head_pic;																			// 头像
	private String id;																					// 消息id
	private String identification;																		// 聊天方identification
	/**
	 * Held as an int rather than a boolean; the class imposes no range, so callers decide which
	 * values mean the message is their own.
	 */
	private int mine;																					// 是否是我发的消息
	private int sendType;
	private String roomid;																				// 发送到的房间
	private boolean resend;
	private boolean status;
	private int style;																					// 消息类型
	private String toid;																				// 发到id
	private String toname;																				// 发到name
	private boolean isread;

	private String roomname;
	private String room_pic;
	
	/**
	 * The explicit false matches the Java default; this field is read through isclear() and is the
	 * one field toString leaves out.
	 */
	private boolean isclear = false;  // 本地聊天记录是否清空，默认没有清空
	public boolean isclear() {
		return isclear;
	}

	public void setIsclear(boolean isclear) {
		this.isclear = isclear;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public String getDelid() {
		return delid;
	}

	public void setDelid(String delid) {
		this.delid = delid;
	}

	/**
	 * Declared after getDelid and setDelid, which use delid; Java allows methods to refer to
	 * fields declared later in the class.
	 */
	private int sendCount;  					// 消息发送的次数
	private String delid;  						// 删除字段
	/**
	 * width and height are 0.0 until set, so callers must not treat a zero size as a real image
	 * dimension without checking.
	 */
	private float width;  						// 图片宽
	private float height;  						// 图片高
	
	public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	

	public boolean isStatus() {
		return status;
	}

	/**
	 * Returns the same field as isIsread(), so the two readers can never disagree.
	 */
	public boolean isread() {
		return isread;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public String getRoom_pic() {
		return room_pic;
	}

	public void setRoom_pic(String room_pic) {
		this.room_pic = room_pic;
	}

	public boolean isIsread() {
		return this.isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public long getCreated_at() {
		return this.created_at;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getFromid() {
		return this.fromid;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public String getFromname() {
		return this.fromname;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getHead_pic() {
		return this.head_pic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getIdentification() {
		return this.identification;
	}

	public void setMine(int mine) {
		this.mine = mine;
	}

	public int getMine() {
		return this.mine;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getRoomid() {
		return this.roomid;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Mirrors isStatus(); both return the status field, so either name may be used.
	 */
	public boolean getStatus() {
		return this.status;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getStyle() {
		return this.style;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public String getToid() {
		return this.toid;
	}

	public void setToname(String toname) {
		this.toname = toname;
	}

	public String getToname() {
		return this.toname;
	}

	public boolean isResend() {
		return resend;
	}

	public void setResend(boolean resend) {
		this.resend = resend;
	}

	public long getSorttime() {
		return sorttime;
	}

	public void setSorttime(long sorttime) {
		this.sorttime = sorttime;
	}

	/**
	 * The reader uses the bare field name with no is or get prefix, so JavaBeans introspection
	 * will not detect it as a property accessor.
	 */
	public boolean istopmsg() {
		return istopmsg;
	}

	public void setIstopmsg(boolean istopmsg) {
		this.istopmsg = istopmsg;
	}

	/**
	 * Prints every field except isclear and wraps string values in single quotes, so a null string
	 * prints as 'null'.
	 */
	@Override
	public String toString() {
		return "SingleMsgEntity{" +
				"content='" + content + '\'' +
				", created_at=" + created_at +
				", sorttime=" + sorttime +
				", istopmsg=" + istopmsg +
				", fromid='" + fromid + '\'' +
				", fromname='" + fromname + '\'' +
				", head_pic='" + head_pic + '\'' +
				", id='" + id + '\'' +
				", identification='" + identification + '\'' +
				", mine=" + mine +
				", sendType=" + sendType +
				", roomid='" + roomid + '\'' +
				", resend=" + resend +
				", status=" + status +
				", style=" + style +
				", toid='" + toid + '\'' +
				", toname='" + toname + '\'' +
				", isread=" + isread +
				", roomname='" + roomname + '\'' +
				", room_pic='" + room_pic + '\'' +
				", delid='" + delid + '\'' +
				", width=" + width +
				", height=" + height +
				", sendCount=" + sendCount +
				'}';
	}
}
