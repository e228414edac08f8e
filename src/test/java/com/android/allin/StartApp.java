/*
 * Starts the app under Robolectric against an in-process server that is loaded from the seed
 * directory and bound to free ports. It points the app's URL and socket settings at that server,
 * opens the entry activity, and prints the visible view tree as indented lines of class, id and
 * text before stopping the server. The test has no assertions; its printed output is the result.
 */
package com.android.allin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.allin.entrance.EntranceActivity;
import com.android.allin.utils.UrlList;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.Store;

/**
 * 在Robolectric里启动应用：先在本进程里启动服务器替身（stubs/server，空闲端口）并把UrlList指向它、打印它的地址，
 * 再以AppContext作为Application，打开启动界面EntranceActivity，打印界面上显示的内容。
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(Store.load(new File("stubs/server/seed"))).start(0, 0);
		// UrlList fields are static, so they must be set before any activity reads them.
		UrlList.loginHost = server.url();
		UrlList.openapiUrlHost = server.url();
		UrlList.InetSocketAddressIp = "localhost";
		UrlList.InetSocketAddressPost = server.socketPort();
		System.out.println("== 服务器替身 " + server.url() + "，聊天socket localhost:" + server.socketPort());
		Activity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// Runs pending main-thread work so the printed tree shows what the entry activity displays
		// after startup.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
		server.stop();
	}

	private static void print(View view, String indent) {
		// An invisible view ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view with a non-positive id prints no id. A view is printed only if it has an id or is
		// a TextView, but its children are walked either way.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
