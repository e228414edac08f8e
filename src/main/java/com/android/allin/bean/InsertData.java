/*
 * Holds one offline entry waiting to be sent: the target url, the item id and value, a status
 * code, the user, remarks and a switchboard identity id.
 */
package com.android.allin.bean;

/**
 * 离线录入的数据，上传成功后删除
 */
public class InsertData {

	private String id;
	private String url;
	private String item_id;
	private String item_value;
	/**
	 * Boxed Integer, so it is null rather than 0 until it is set. Unboxing it before then throws a
	 * NullPointerException.
	 */
	private Integer status;
	private String userId;
	private String remarks;
	/**
	 * Kept as a plain String, like the other ids here, with no format checks.
	 */
	private String switchboard_identity_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_value() {
		return item_value;
	}

	public void setItem_value(String item_value) {
		this.item_value = item_value;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSwitchboard_identity_id() {
		return switchboard_identity_id;
	}

	public void setSwitchboard_identity_id(String switchboard_identity_id) {
		this.switchboard_identity_id = switchboard_identity_id;
	}
}
