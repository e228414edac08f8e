/*
 * Describes one shared entry as a mutable data object. It records the sharer and recipient, the
 * scope, status and user count, the source, and the last update time. The getters and setters pass
 * values straight through, and toString prints every field.
 */
package com.android.allin.bean;

public class MultipleBean{
	private String id;
	/**
	 * A primitive long, so an entry with no update time reads as 0.
	 */
	private long updated_at;//最后更新时间
	/**
	 * Primitive ints here, and in status, user_size and source_type, default to 0, so 0 cannot be
	 * told apart from "not set".
	 */
	private int scope;//状态范围
	private int status;//整理状态
	private int user_size;//人数规模
	private String source_id;
	private String head_pic;//头像
	private String sharer;//分享人
	private String name;
	private int source_type;
	private String user_id;
	/**
	 * A single string for the recipient, alongside sharer for the user who shares.
	 */
	private String touser;//被分享人
	private String switchboard_id;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public long getUpdated_at() {
		return updated_at;
	}
	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}
	public int getScope() {
		return scope;
	}
	public void setScope(int scope) {
		this.scope = scope;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUser_size() {
		return user_size;
	}
	public void setUser_size(int user_size) {
		this.user_size = user_size;
	}
	public String getSource_id() {
		return source_id;
	}
	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getSharer() {
		return sharer;
	}
	public void setSharer(String sharer) {
		this.sharer = sharer;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSource_type() {
		return source_type;
	}
	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getTouser() {
		return touser;
	}
	public void setTouser(String touser) {
		this.touser = touser;
	}
	public String getSwitchboard_id() {
		return switchboard_id;
	}
	public void setSwitchboard_id(String switchboard_id) {
		this.switchboard_id = switchboard_id;
	}
	@Override
	public String toString() {
		// Prints all thirteen fields in their declared order, so the output changes if fields are
		// added or reordered.
		return "MultipleBean [id=" + id + ", updated_at=" + updated_at
				+ ", scope=" + scope + ", status=" + status + ", user_size="
				+ user_size + ", source_id=" + source_id + ", head_pic="
				+ head_pic + ", sharer=" + sharer + ", name=" + name
				+ ", source_type=" + source_type + ", user_id=" + user_id
				+ ", touser=" + touser + ", switchboard_id=" + switchboard_id
				+ "]";
	}
	
	

}
