/*
 * Holds one switchboard identity: its ids and names, a role, a mainstay flag, an unread count, a
 * new-message status and the domain that identity's calls use.
 */
package com.android.allin.bean;

/**
 * 总机身份
 */
public class SwitchboardIdentityBean {

	/**
	 * All of id, name, switchboard_name and role_name are plain strings with no checks.
	 */
	private String id;
	private String name;
	private String switchboard_name;
	private String role_name;
	/**
	 * mainstay and count are boxed, so they are null when never set, and unboxing them in that
	 * state throws NullPointerException.
	 */
	private Boolean mainstay;
	private Integer count; // 未读数
	/**
	 * status is a primitive int and reads 0 when it is never set.
	 */
	private int status; // 1 有新消息
	private String domain; // 该身份的接口地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSwitchboard_name() {
		return switchboard_name;
	}

	public void setSwitchboard_name(String switchboard_name) {
		this.switchboard_name = switchboard_name;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public Boolean getMainstay() {
		return mainstay;
	}

	public void setMainstay(Boolean mainstay) {
		this.mainstay = mainstay;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

}
