/*
 * Plain holder for the latest-version reply: download url, update notes and an edition string, set
 * and read through accessors with no checks.
 */
package com.android.allin.utils;

/**
 * 服务器返回的最新版本信息
 */
public class VersionManager {

	// 下载地址
	private String url;
	// 更新说明
	private String instruction;
	// 版本号（和versionCode比较）
	private String edition;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}
}
