/*
 * Holds one offline note waiting to be sent: its ids, a creation time, content, images and tagged
 * users as JSON text, an avatar, resend and duplicate-upload markers, a status code, watermark
 * text and a photo list.
 */
package com.android.allin.bean;

import java.sql.Timestamp;

/**
 * 离线心得（表note的一行），上传成功后删除
 */
public class Note {

	private String id;
	private String item_id;
	private String user_id;
	private String switchboard_identity_id;
	/**
	 * java.sql.Timestamp, which holds date and time to the nanosecond.
	 */
	private Timestamp creater_at;
	private String content;
	private String img; // 图片列表的JSON
	private String head_pic;
	private String designate; // @的用户id列表的JSON
	/**
	 * Primitive flag, so it reads false until setResend(true) is called.
	 */
	private boolean resend;
	private String identification; // 防止重复上传的标志
	/**
	 * Primitive, so a new Note reads 0 here until set, the same as the 0 code.
	 */
	private int status; // 0 离线，1 待上传
	/**
	 * Plain String with no format checks.
	 */
	private String watermaker;
	/**
	 * Stored as one String like img and designate, so any list structure inside it is parsed
	 * elsewhere.
	 */
	private String take_photo_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSwitchboard_identity_id() {
		return switchboard_identity_id;
	}

	public void setSwitchboard_identity_id(String switchboard_identity_id) {
		this.switchboard_identity_id = switchboard_identity_id;
	}

	public Timestamp getCreater_at() {
		return creater_at;
	}

	public void setCreater_at(Timestamp creater_at) {
		this.creater_at = creater_at;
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

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getDesignate() {
		return designate;
	}

	public void setDesignate(String designate) {
		this.designate = designate;
	}

	public boolean isResend() {
		return resend;
	}

	public void setResend(boolean resend) {
		this.resend = resend;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getWatermaker() {
		return watermaker;
	}

	public void setWatermaker(String watermaker) {
		this.watermaker = watermaker;
	}

	public String getTake_photo_list() {
		return take_photo_list;
	}

	public void setTake_photo_list(String take_photo_list) {
		this.take_photo_list = take_photo_list;
	}

}
