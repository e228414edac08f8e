/*
 * Exercises the QR code pages end to end. A code page is built from the extras its caller would
 * pass, and the bitmap in its image view is decoded with ZXing. The decoded text goes back through
 * the scan flow, with the scanned value set in the allin.scan.result system property. scanFrom
 * drives one scan from the user's own code page, and scan also checks which activity opens next
 * and builds it. The tests then click add and look in the server store for a pending friend
 * request or a new group membership.
 */
package com.android.allin.qrcode;

import static com.android.allin.HomeActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.fragment.MainContactFragment;
import com.android.allin.personui.ScanningQrCodeActivity;
import com.android.allin.personui.ScanningQrCodeForGroupActivity;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.Myutils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * 二维码：别人的二维码页显示能识别的码；在通讯录标签的“扫一扫”里扫个人的码去加好友，扫群的码去加入群。
 */
public class QrCodePersonalActivityTest extends ServerTest {

	@After
	public void noScan() {
		// The property is JVM-wide, so it is cleared after each test to keep one test's scan
		// result out of the next.
		System.clearProperty("allin.scan.result");
	}

	@Test
	public void scanningAUsersCodeSendsAFriendRequest() throws Throwable {
		login("13800000003", "123456");
		// 李四的资料页打开他的二维码：PersonDataActivity放的extra
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodePersonalActivity.class).putExtra("name", "李四")
				.putExtra("title", "李四的二维码").putExtra("id", "u2").putExtra("account", "13800000002").putExtra("tag", 0);
		String code = shownCode(Robolectric.buildActivity(QrCodePersonalActivity.class, intent).setup().get());
		// The app's own classifier for scanned text is run on the decoded code, and 0 is the value
		// expected for a user's code.
		assertEquals(0, Myutils.CheckUrlQr(code));

		ScanningQrCodeActivity friend = (ScanningQrCodeActivity) scan(code, ScanningQrCodeActivity.class);
		TextView name = friend.findViewById(R.id.tv_name);
		// The profile is filled in after a server lookup, so waiting for the name ensures the
		// account field is also set before it is read.
		idleUntil(() -> "李四".equals(name.getText().toString()));
		assertEquals("13800000002", ((TextView) friend.findViewById(R.id.tv_account)).getText().toString());

		friend.findViewById(R.id.iv_add).performClick();
		// The page finishes once the add request's answer has been handled, so isFinishing marks
		// the point where the store can be checked.
		idleUntil(friend::isFinishing);
		JSONObject request = null;
		// The request from u3 is stored under u2's user_id with u3 as friend_user_id. The loop
		// keeps the last matching row, and accepted false means it is still pending.
		for (JSONObject f : server.store.where("friends", "user_id", "u2")) {
			request = "u3".equals(f.getString("friend_user_id")) ? f : request;
		}
		assertNotNull(request);
		assertFalse(request.getBooleanValue("accepted"));
	}

	@Test
	public void scanningAGroupsCodeJoinsTheGroup() throws Throwable {
		login("13800000003", "123456");
		// 群资料页打开群二维码：ChatGroupDataActivity放的extra
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeGroupActivity.class).putExtra("name", "张三、李四")
				.putExtra("title", "群二维码").putExtra("id", "g2");
		String code = shownCode(Robolectric.buildActivity(QrCodeGroupActivity.class, intent).setup().get());

		ScanningQrCodeForGroupActivity group = (ScanningQrCodeForGroupActivity) scan(code, ScanningQrCodeForGroupActivity.class);
		TextView name = group.findViewById(R.id.tv_name);
		idleUntil(() -> "张三、李四".equals(name.getText().toString()));
		// The count line comes from the group's membership; g2 has two members in the seed, and
		// the spacing is exactly what the page writes.
		assertEquals("2( 人 )", ((TextView) group.findViewById(R.id.tv_count)).getText().toString());

		group.findViewById(R.id.iv_add).performClick();
		idleUntil(group::isFinishing);
		JSONObject joined = null;
		// Membership rows are keyed by groupid and userid, so a row for u3 under g2 proves the
		// join reached the server.
		for (JSONObject gu : server.store.where("group_users", "groupid", "g2")) {
			joined = "u3".equals(gu.getString("userid")) ? gu : joined;
		}
		assertNotNull(joined);
	}

	@Test
	public void anUnknownCodeOpensNothing() throws Throwable {
		login("13800000003", "123456");
		QrCodePersonalActivity mine = openMyCode();
		// A URL the app does not recognise: scanning it must open no page (scanFrom returns null)
		// and only show the warning toast.
		System.setProperty("allin.scan.result", "http://example.invalid/pay?id=9");
		assertNull(scanFrom(mine));
		assertEquals("有风险，慎入。。", ShadowToast.getTextOfLatestToast());
	}

	/** 从通讯录标签的“扫描二维码”打开自己的二维码页。 */
	private static QrCodePersonalActivity openMyCode() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_contact).performClick();
		tab(home, MainContactFragment.class).findViewById(R.id.rl_scanning).performClick();
		// Robolectric records started activities without running them, so the recorded intent is
		// taken and the page is built from it by hand.
		Intent opened = shadowOf(home).getNextStartedActivity();
		QrCodePersonalActivity mine = (QrCodePersonalActivity) Robolectric.buildActivity(QrCodePersonalActivity.class, opened).setup().get();
		assertEquals("我的二维码", ((TextView) mine.findViewById(R.id.tv_text)).getText().toString());
		return mine;
	}

	/** 在自己的二维码页点“扫一扫”，相机扫到code，打开扫描结果的界面（应为type）。 */
	private static Activity scan(String code, Class<? extends Activity> type) {
		QrCodePersonalActivity mine = openMyCode();
		System.setProperty("allin.scan.result", code);
		Intent next = scanFrom(mine);
		// Fails early if the code page routed the scan to the wrong kind of screen.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** 点“扫一扫”，把扫描界面的结果交回二维码页；返回二维码页随后打开的界面。 */
	private static Intent scanFrom(QrCodePersonalActivity mine) {
		mine.findViewById(R.id.tv_function).performClick();
		// The scan button starts the capture screen for a result; the intent is kept to build that
		// screen and to route its result back.
		ShadowActivity.IntentForResult camera = shadowOf(mine).getNextStartedActivityForResult();
		// Robolectric also records the intent in the plain started-activity queue; reading it here
		// removes it, so the final getNextStartedActivity returns the page opened after the scan,
		// not the camera.
		assertEquals(camera.intent, shadowOf(mine).getNextStartedActivity());
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, camera.intent).setup().get();
		// Delivers the capture screen's result code and data to the code page's result handler, as
		// the system would when the camera screen closes.
		shadowOf(mine).receiveResult(camera.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// Null when the page opened nothing, which is what the unknown-code test relies on.
		return shadowOf(mine).getNextStartedActivity();
	}

	/** 二维码页上显示的码解出来的文字。 */
	private static String shownCode(QrCodePersonalActivity page) throws Exception {
		// Reads the ARGB pixels of the shown bitmap. If ZXing finds no code, decode throws and the
		// test fails there.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}
}
