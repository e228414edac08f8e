/*
 * Pairs a download outcome code (network error, storage error or success) with the downloaded
 * file, which may be null.
 */
package com.android.allin.service;

import java.io.File;

class ResultObject {

	public static final int NET_ERROR = 0;
	public static final int SD_ERROR = 1;
	public static final int OK = 2;

	private int code;
	private File file;

	public ResultObject(int code, File file) {
		this.code = code;
		this.file = file;
	}

	public int getCode() {
		return code;
	}

	public File getFile() {
		return file;
	}
}
