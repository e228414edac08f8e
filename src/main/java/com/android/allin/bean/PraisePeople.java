/*
 * Holds only the head image URL string of one person who gave a like.
 */
package com.android.allin.bean;

/**
 * 点赞的人
 */
public class PraisePeople {

	private String head_url;

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

}
