/*
 * Carries a user's profile and permission settings as mutable fields: ids, names, contact details,
 * avatar, signature, role data and a set of boolean switches. The boolean and int fields are
 * primitives, so an unset instance reports false and 0 for them, while every String starts as
 * null. Getters and setters read and write the fields directly with no validation, and toString
 * prints all twenty fields in declaration order.
 */
package com.android.allin.bean;

public class SetPersonDataBean {

	/**
	 * Primitive int, so 0 when never set; an unset value cannot be told apart from an explicit 0,
	 * and the same holds for vip.
	 */
	private int client;
	private String remark; // 个人签名
	private String currentRoleid;
	private String head_pic; // 图标
	private String userid;
	/**
	 * Primitive boolean read through isSwitchboard(); it reads false until set, whatever
	 * switchboardid holds.
	 */
	private boolean switchboard;// 是否是坐席人员
	private String loginid; // 服务端的登陆的账户名称
	private String roleNames; // 所属角色名称
	private boolean verifyProduct;
	private int vip;
	private String username; // 昵称
	private String email;
	/**
	 * admin, treeShow, presetuser, operate and canAdd are primitives as well, so each reads false
	 * until its setter is called with true.
	 */
	private boolean admin;
	private boolean treeShow;
	private boolean presetuser;
	private boolean operate;
	private boolean canAdd;
	/**
	 * Stored separately from the switchboard flag; nothing in this class keeps the two consistent,
	 * so a true flag can sit beside a null id.
	 */
	private String switchboardid; // 坐席id
	private boolean hideTextItem; // 是否隐藏文本项，true隐藏
	private String mobile;

	public int getClient() {
		return client;
	}

	public void setClient(int client) {
		this.client = client;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCurrentRoleid() {
		return currentRoleid;
	}

	public void setCurrentRoleid(String currentRoleid) {
		this.currentRoleid = currentRoleid;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public boolean isSwitchboard() {
		return switchboard;
	}

	public void setSwitchboard(boolean switchboard) {
		this.switchboard = switchboard;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String roleNames) {
		this.roleNames = roleNames;
	}

	public boolean isVerifyProduct() {
		return verifyProduct;
	}

	public void setVerifyProduct(boolean verifyProduct) {
		this.verifyProduct = verifyProduct;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isTreeShow() {
		return treeShow;
	}

	public void setTreeShow(boolean treeShow) {
		this.treeShow = treeShow;
	}

	public boolean isPresetuser() {
		return presetuser;
	}

	public void setPresetuser(boolean presetuser) {
		this.presetuser = presetuser;
	}

	public boolean isOperate() {
		return operate;
	}

	public void setOperate(boolean operate) {
		this.operate = operate;
	}

	public boolean isCanAdd() {
		return canAdd;
	}

	public void setCanAdd(boolean canAdd) {
		this.canAdd = canAdd;
	}

	public String getSwitchboardid() {
		return switchboardid;
	}

	public void setSwitchboardid(String switchboardid) {
		this.switchboardid = switchboardid;
	}

	public boolean isHideTextItem() {
		return hideTextItem;
	}

	public void setHideTextItem(boolean hideTextItem) {
		this.hideTextItem = hideTextItem;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Labels the username field as user_name in the output while every other field keeps its own
	 * name, so anyone searching logs for this value must look for that label.
	 */
	@Override
	public String toString() {
		return "SetPersonDataBean [client=" + client + ", remark=" + remark
				+ ", currentRoleid=" + currentRoleid + ", head_pic=" + head_pic
				+ ", userid=" + userid + ", switchboard=" + switchboard
				+ ", loginid=" + loginid + ", roleNames=" + roleNames
				+ ", verifyProduct=" + verifyProduct + ", vip=" + vip
				+ ", user_name=" + username + ", email=" + email + ", admin="
				+ admin + ", treeShow=" + treeShow + ", presetuser="
				+ presetuser + ", operate=" + operate + ", canAdd=" + canAdd
				+ ", switchboardid=" + switchboardid + ", hideTextItem="
				+ hideTextItem + ", mobile=" + mobile + "]";
	}

}
