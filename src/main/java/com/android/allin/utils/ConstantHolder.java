/*
 * Lazily builds one DefaultHttpClient, synchronized so concurrent callers share the same instance.
 */
package com.android.allin.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 共用的HttpClient（下载新版本）
 */
public class ConstantHolder {

	private static HttpClient client;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			DefaultHttpClient http = new DefaultHttpClient();
			// 失败的应答没人读：先读完，连接才还给共用的client，下次下载才拿得到
			http.addResponseInterceptor(new HttpResponseInterceptor() {
				@Override
				public void process(HttpResponse response, HttpContext context) throws IOException {
					// Successful responses keep their streaming entity for the caller to read;
					// only other statuses are buffered.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK && response.getEntity() != null) {
						// BufferedHttpEntity copies a non-repeatable body into memory, reading the
						// stream to its end here.
						response.setEntity(new BufferedHttpEntity(response.getEntity()));
					}
				}
			});
			client = http;
		}
		return client;
	}
}
