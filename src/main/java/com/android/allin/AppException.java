/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.android.allin;

/**
 * 应用程序异常：网络请求或解析出错时抛出
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message) {
		super(message);
	}

	public AppException(Throwable cause) {
		super(cause);
	}
}
