/*
 * Holds one page of shared entries: the total page count and this page's list, which stays null
 * until set.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 我的分享的一页
 */
public class MyShareDataBean {

	private int totalPages;
	private List<MyShareViewPagerBean> results;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public List<MyShareViewPagerBean> getResults() {
		return results;
	}

	public void setResults(List<MyShareViewPagerBean> results) {
		this.results = results;
	}
}
