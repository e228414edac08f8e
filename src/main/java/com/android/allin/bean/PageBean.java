/*
 * Generic page holder with totalPages and the results of type T for the current page. Nothing
 * checks that the two agree.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 分页结果：总页数与当前页的数据
 */
public class PageBean<T> {

	private int totalPages;
	private List<T> results;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public List<T> getResults() {
		return results;
	}

	public void setResults(List<T> results) {
		this.results = results;
	}

}
