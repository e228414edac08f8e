/*
 * Opens the share page of a note from a PC through the item detail screen and checks the page
 * title and the URL loaded into the WebView. It then stands in for the WebView: it fires the
 * page-finished callback by hand and checks that the asset script is injected. Last, it calls the
 * page's JavaScript bridge the way the page script would and checks that a full-size photo screen
 * is requested. The note's URL points at the test server, so the loaded URL can be compared
 * exactly.
 */
package com.android.allin.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.entrance.EnlargePhotoActivity;
import com.android.allin.server.ServerTest;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * 从PC端分享来的心得（指数详情的心得列表里点带网址的一条打开）：网页载入后执行assets里的js.txt，网页里点图片经页面接口打开大图。
 * 种子：i1 的心得 n1；测试给它网址、标题和摘要，像PC端分享来的一样。
 */
public class ComeFromPcDetailsActivityTest extends ServerTest {

	@Test
	public void thePageGetsTheScriptAndATappedImageOpensLarge() throws Throwable {
		// The URL is built from the running server's address, so the same string can be checked
		// against what the WebView loads.
		String url = server.url() + "/share/n1.html";
		// The note gets a URL, so its row in the detail list opens the share page instead of a
		// plain note screen.
		server.store.find("item_notes", "id", "n1").fluentPut("url", url).fluentPut("title", "新门店开业").fluentPut("summary", "上海新门店");
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", "i1").putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		ExpandableListView list = detail.findViewById(R.id.cusListView1);
		// Group 1 is note n1, so clicking needs at least two groups loaded.
		idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		// performItemClick takes a flat list position, not a group index, so the packed position
		// of group 1 is converted first.
		int at = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
		list.performItemClick(list.getExpandableListAdapter().getGroupView(1, false, null, list), at, list.getItemIdAtPosition(at));
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComeFromPcDetailsActivity.class.getName(), next.getComponent().getClassName());
		ComeFromPcDetailsActivity page = Robolectric.buildActivity(ComeFromPcDetailsActivity.class, next).setup().get();
		assertEquals("新门店开业", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

		WebView web = page.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());
		// The shadow WebView does not run page loads, so the client's callback is invoked directly
		// to reach the script-injection step.
		shadow.getWebViewClient().onPageFinished(web, url);
		String js;
		try (InputStream in = page.getAssets().open("js.txt")) {
			js = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The expected URL is built from the same asset file, so the check holds whatever the
		// script contains; it must be wrapped as an immediately invoked function in a javascript:
		// URL.
		assertEquals("javascript:(" + js + ")()", shadow.getLastLoadedUrl());

		// The interface object is looked up by the name it was registered under, and its concrete
		// class is known only at runtime.
		Object bridge = shadow.getJavascriptInterface("mainActivity");
		// Reflection calls the public startPhotoActivity(String) just as page script would,
		// passing an image URL on the test server.
		bridge.getClass().getMethod("startPhotoActivity", String.class).invoke(bridge, server.url() + "/files/shop.png");
		Intent photo = shadowOf(page).getNextStartedActivity();
		assertEquals(EnlargePhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(server.url() + "/files/shop.png", photo.getStringExtra("image_url"));
	}
}
