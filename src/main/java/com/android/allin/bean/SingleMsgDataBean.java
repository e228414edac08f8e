/*
 * Pairs a shield flag, false until set, with a list of GroupDataBeanForGrid entries stored and
 * returned as the same reference.
 */
package com.android.allin.bean;

import java.util.List;

public class SingleMsgDataBean {

	private boolean shield;
	private List<GroupDataBeanForGrid> user;

	public boolean isShield() {
		return shield;
	}

	public void setShield(boolean shield) {
		this.shield = shield;
	}

	public List<GroupDataBeanForGrid> getUser() {
		return user;
	}

	public void setUser(List<GroupDataBeanForGrid> user) {
		this.user = user;
	}

	
}
