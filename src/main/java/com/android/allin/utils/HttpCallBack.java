/*
 * Callback for an HTTP request: onSuccess receives the result string, and onFailure receives an
 * HttpException and a message.
 */
package com.android.allin.utils;

import org.xutils.ex.HttpException;

public interface HttpCallBack{
	
	public void onSuccess(String result);
	
	public void onFailure(HttpException httpEx,
			String strMsg);
	
}
