/*
 * Serializable, mutable holder for one group chat message record: ids of sender and receiver,
 * content, image fields, type codes, a creation time and display values, each with a plain getter
 * and setter that does no validation. No accessor reads another field, so values can be set in any
 * order. Object fields left unset stay null. Primitive booleans default to false, while every
 * Integer field can be null, so callers that unbox one must check for null first.
 */
package com.android.allin.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 群聊信息
 * 
 *
 */

public class GroupMsg implements Serializable {

	/**
	 * A fixed serialVersionUID lets Java serialization read back instances written before
	 * compatible field changes; changing it makes previously serialized GroupMsg data fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7320319275101830524L;


	private String id;
	private String fromUser;//发送方
	private String toUser;//接收方
	private String userId;
	private Integer sourceType;
	private String msceneType;
	private String sourceId;
	private String shareid;
	/**
	 * Kept as a mutable java.sql.Timestamp, and the getter returns the same instance, so calling
	 * setTime on the returned value changes this message's creation time.
	 */
	private Timestamp created_at;
	private String content;
	private String img;
	private String msgType;
	/**
	 * Two independent boxed Integers that stay null until set, so unboxing one on a fresh object,
	 * e.g. int p = getProgress(), throws NullPointerException.
	 */
	private Integer progress, skin;
	/**
	 * Primitive flag, so it reads false until set rather than null.
	 */
	private boolean textItem;
	public  String getGroup_avatar() {
		return group_avatar;
	}
	public  void setGroup_avatar(String group_avatar) {
		this.group_avatar = group_avatar;
	}
	public   Integer getCount() {
		return count;
	}
	public   void setCount(Integer count) {
		this.count = count;
	}
	public   String getIdentification() {
		return identification;
	}
	public   void setIdentification(String identification) {
		this.identification = identification;
	}
	private String group_avatar;
	private Integer count;
	private String identification;
	

	public  String getHead_pic() {
		return head_pic;
	}
	public  void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public   String getSourceName() {
		return sourceName;
	}
	public   void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	private  String head_pic;
	
	private String sourceName;
   
	 private String imgpath;
	 /**
	  * Primitive flag defaulting to false; because the name already starts with is, its getter is
	  * isIsloadlocal, which bean introspection reports as the property isloadlocal.
	  */
	 private boolean isloadlocal;
	 private String titleName;
	 private Integer status;
	 private Integer sendCount;
	 
	public Integer getSkin() {
		return skin;
	}
	public void setSkin(Integer skin) {
		this.skin = skin;
	}
	public boolean isTextItem() {
		return textItem;
	}
	public void setTextItem(boolean textItem) {
		this.textItem = textItem;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFromUser() {
		return fromUser;
	}
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}
	public String getToUser() {
		return toUser;
	}
	public void setToUser(String toUser) {
		this.toUser = toUser;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Integer getSourceType() {
		return sourceType;
	}
	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}
	

	public String getMsceneType() {
		return msceneType;
	}
	public void setMsceneType(String msceneType) {
		this.msceneType = msceneType;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public String getShareid() {
		return shareid;
	}
	public void setShareid(String shareid) {
		this.shareid = shareid;
	}
	public Timestamp getCreated_at() {
		return created_at;
	}
	public void setCreated_at(Timestamp created_at) {
		this.created_at = created_at;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

	
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public Integer getProgress() {
		return progress;
	}
	public void setProgress(Integer progress) {
		this.progress = progress;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public boolean isIsloadlocal() {
		return isloadlocal;
	}
	public void setIsloadlocal(boolean isloadlocal) {
		this.isloadlocal = isloadlocal;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	
	public Integer getSendCount() {
		return sendCount;
	}
	public void setSendCount(Integer sendCount) {
		this.sendCount = sendCount;
	}
	 /**
	  * Boxed Integer despite the is prefix, so it uses a get accessor and can be null, unlike the
	  * boolean flags.
	  */
	 private Integer ismakephoto;
	public Integer getIsmakephoto() {
		return ismakephoto;
	}
	public void setIsmakephoto(Integer ismakephoto) {
		this.ismakephoto = ismakephoto;
	}
	/**
	 * Concatenates every instance field into one string; null fields print as null, created_at
	 * uses Timestamp's own format, and content is printed in full.
	 */
	@Override
	public String toString() {
		return "GroupMsg [id=" + id + ", fromUser=" + fromUser + ", toUser="
				+ toUser + ", userId=" + userId + ", sourceType=" + sourceType
				+ ", msceneType=" + msceneType + ", sourceId=" + sourceId
				+ ", shareid=" + shareid + ", created_at=" + created_at
				+ ", content=" + content + ", img=" + img + ", msgType="
				+ msgType + ", progress=" + progress + ", imgpath=" + imgpath
				+ ", isloadlocal=" + isloadlocal + ", titleName=" + titleName
				+ ", skin=" + skin + ", status=" + status + ", sendCount="
				+ sendCount + ", ismakephoto=" + ismakephoto + ", sourceName="
				+ sourceName + ", head_pic=" + head_pic + ", group_avatar="
				+ group_avatar + ", identification=" + identification
				+ ", count=" + count + ", textItem=" + textItem + "]";
	}

}
