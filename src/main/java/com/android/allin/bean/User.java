/*
 * Holds the logged-in user's details: ids and names, a login id, a mobile number, a head picture,
 * a token, the API and long-connection addresses, a privacy value, a department and role, and the
 * current switchboard and identity. Every field is a string that its setter stores as given, with
 * no checks.
 */
package com.android.allin.bean;

/**
 * 登录用户
 */
public class User {

	/**
	 * id and user_id, and name and user_name, are separate fields, and nothing here keeps each
	 * pair in step, so callers must read the one they need.
	 */
	private String id;
	private String name;
	private String user_id;
	private String user_name;
	private String loginid;
	private String mobile;
	private String head_pic;
	/**
	 * hncToken is a plain string field that only its setter changes.
	 */
	private String hncToken;
	private String domain; // 接口地址
	private String socket_domain; // 长连接地址
	/**
	 * privacy is also a string, not a flag.
	 */
	private String privacy;
	/**
	 * departmentName uses camel case while most other fields use underscores, and each accessor
	 * follows its field's name as it stands.
	 */
	private String departmentName;
	private String role_name;
	/**
	 * The switchboard fields are independent strings, so setting switchboardid does not fill
	 * switchboard_name or the identity fields.
	 */
	private String switchboardid;
	private String switchboard_name;
	private String switchboard_identity_id;
	/**
	 * switchboard_identity_type is a string, so any type code must be compared as text.
	 */
	private String switchboard_identity_type;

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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getHncToken() {
		return hncToken;
	}

	public void setHncToken(String hncToken) {
		this.hncToken = hncToken;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getSocket_domain() {
		return socket_domain;
	}

	public void setSocket_domain(String socket_domain) {
		this.socket_domain = socket_domain;
	}

	public String getPrivacy() {
		return privacy;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getSwitchboardid() {
		return switchboardid;
	}

	public void setSwitchboardid(String switchboardid) {
		this.switchboardid = switchboardid;
	}

	public String getSwitchboard_name() {
		return switchboard_name;
	}

	public void setSwitchboard_name(String switchboard_name) {
		this.switchboard_name = switchboard_name;
	}

	public String getSwitchboard_identity_id() {
		return switchboard_identity_id;
	}

	public void setSwitchboard_identity_id(String switchboard_identity_id) {
		this.switchboard_identity_id = switchboard_identity_id;
	}

	public String getSwitchboard_identity_type() {
		return switchboard_identity_type;
	}

	public void setSwitchboard_identity_type(String switchboard_identity_type) {
		this.switchboard_identity_type = switchboard_identity_type;
	}

}
