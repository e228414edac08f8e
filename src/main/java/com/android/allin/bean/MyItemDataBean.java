/*
 * Holds one page of index results: the total page count and the list of entries on this page.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 我的指数的一页
 */
public class MyItemDataBean {

	/**
	 * Primitive int, so it reads 0 when the page count was never set.
	 */
	private int totalPages;
	private List<MyItemViewPagerBean> results;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public List<MyItemViewPagerBean> getResults() {
		return results;
	}

	public void setResults(List<MyItemViewPagerBean> results) {
		this.results = results;
	}
}
