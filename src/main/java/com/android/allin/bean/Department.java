/*
 * One node of a company tree, either a department or a member identity as told by type. It holds
 * id, name, user name, alias, head picture, mobile and privacy strings.
 */
package com.android.allin.bean;

/**
 * 部门或成员，type区分两者
 */
public class Department {

	/*部门*/
	public static final String TYPE_DEPARTMENT = "department";
	/*成员(身份)*/
	public static final String TYPE_SWITCHBOARDIDENTITY = "switchboard_identity";

	private String id;
	private String name;
	/**
	 * Compare against TYPE_DEPARTMENT or TYPE_SWITCHBOARDIDENTITY. Any other value, including
	 * null, matches neither.
	 */
	private String type;
	private String user_name;
	private String alias;
	private String head_pic;
	private String mobile;
	private String privacy;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPrivacy() {
		return privacy;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}
}
