/*
 * Callback that receives a request's ResultPacket once it completes.
 */
package com.android.allin.net;

import com.android.allin.bean.ResultPacket;

/**
 * 执行请求
 * 网络异步操作回调函数
 */
public interface ExcuteJSONObjectUpdate {
	void excute(ResultPacket result);
}
