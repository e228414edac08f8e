package com.android.allin.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 共用的HttpClient（下载新版本）
 */
public class ConstantHolder {

	private static HttpClient client;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			client = new DefaultHttpClient();
		}
		return client;
	}
}
