/*
 * Sends an empty message to a Handler after a delay by sleeping on a new thread, one thread per
 * call. The Handler then handles the message on its own looper thread.
 */
package com.android.allin.utils;

import android.os.Handler;

/**
 * 延时后在子线程里给handler发消息
 */
public class MyThreadUtils {

	// 拼图重绘：发消息2
	private static final long PINTU_DELAY = 100;

	private static void sendLater(final Handler handler, final int what, final long delay) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					// If the thread is interrupted, the message is dropped instead of being sent
					// early.
					return;
				}
				handler.sendEmptyMessage(what);
			}
		}).start();
	}

	// 累计图显示圆圈：delay毫秒后发消息1
	public static void startMyThread1(Handler handler, long delay) {
		sendLater(handler, 1, delay);
	}

	public static void startMyThreadForPinTu(Handler handler) {
		// Sends message 2 after a fixed 100 ms.
		sendLater(handler, 2, PINTU_DELAY);
	}
}
