/*
 * Shows a user's QR code. The user comes from the "id", "name", "title", "head_pic" and "account"
 * extras, or is the logged-in user when no id is given. The code content is the login host plus
 * qrPath plus the id, drawn into a 480×480 bitmap by createQrCode. Only the own-code variant shows
 * the scan button. That button starts CaptureActivity for a result, and onActivityResult
 * classifies the scanned text with Myutils.CheckUrlQr before opening either the personal or the
 * group join screen. Subclasses change qrPath and hintRes in an instance initializer, which runs
 * before onCreate reads them.
 */
package com.android.allin.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.personui.ScanningQrCodeActivity;
import com.android.allin.personui.ScanningQrCodeForGroupActivity;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 个人二维码：带id时是这个人的二维码；不带时是自己的，并可扫一扫别人的二维码
 */
public class QrCodePersonalActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that ties the scan result in onActivityResult to the scan button.
	 */
	private static final int SCAN_CODE = 1;
	// 二维码内容是 服务器地址 + qrPath + id，扫描后由Myutils.CheckUrlQr识别
	protected String qrPath = "/qrcode/user?id=";
	/**
	 * A string resource shown under the code. Subclasses replace it before onCreate runs.
	 */
	protected int hintRes = R.string.s1_qrcode_personal_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		AppUtils.setTitle(this);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		String name = intent.getStringExtra("name");
		String title = intent.getStringExtra("title");
		String head_pic = intent.getStringExtra("head_pic");
		String account = intent.getStringExtra("account");
		TextView tv_function = (TextView) findViewById(R.id.tv_function);
		// Any intent values other than the id are ignored for your own code; everything comes from
		// appContext instead. Only this branch makes the scan button visible and clickable.
		if (StringUtils.isBlank(id)) {
			// 我的二维码
			id = appContext.getUser_id();
			name = appContext.getUser_name();
			title = getString(R.string.s1_qrcode_my);
			head_pic = appContext.getHeadPic();
			account = appContext.getLoginid();
			tv_function.setText(R.string.s1_scan);
			tv_function.setVisibility(View.VISIBLE);
			tv_function.setOnClickListener(this);
		}
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_text)).setText(title);
		((TextView) findViewById(R.id.tv_name)).setText(name);
		TextView tv_account = (TextView) findViewById(R.id.tv_account);
		// The account line is removed from the layout, not just emptied, when there is no account.
		if (StringUtils.isNotBlank(account)) {
			tv_account.setText(account);
		} else {
			tv_account.setVisibility(View.GONE);
		}
		TextCircleView iv_headpic = (TextCircleView) findViewById(R.id.iv_headpic);
		// With no picture URL, the circle shows text built from the name; otherwise the image is
		// loaded over the network into the same view.
		if (StringUtils.isBlank(head_pic)) {
			iv_headpic.setText(name, 3);
		} else {
			AppClient.getNetBitmapForTextCircleView(head_pic, this, iv_headpic);
		}
		((TextView) findViewById(R.id.tv_hint)).setText(hintRes);
		// For example, with id "42" the content is loginHost + "/qrcode/user?id=42". That is the
		// same shape onActivityResult splits on "id=".
		Bitmap bitmap = createQrCode(UrlList.loginHost + qrPath + id, 480);
		// On an encoding failure the bitmap is null, and the ImageView keeps whatever the layout
		// gave it.
		if (bitmap != null) {
			((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(bitmap);
		}
	}

	/**
	 * 画二维码：黑色模块，白色底
	 */
	private Bitmap createQrCode(String content, int size) {
		try {
			// The matrix is requested at exactly size × size, so one module cell covers several
			// pixels and the quiet margin is included.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
			// Pixels are stored row by row, so index y*size + x. At size 480 that is 230,400 ints.
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		case R.id.tv_function: // 扫一扫
			startActivityForResult(new Intent(this, CaptureActivity.class), SCAN_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码得到的结果：个人的去加猜友，群的去加入群
		if (resultCode == RESULT_OK && requestCode == SCAN_CODE && data != null) {
			String result = data.getStringExtra("result");
			int match = Myutils.CheckUrlQr(result);
			// CheckUrlQr returning 0 selects the personal screen and 1 the group screen. Any other
			// value only shows a warning toast.
			if (match == 0 || match == 1) {
				Intent intent = new Intent(this, match == 0 ? ScanningQrCodeActivity.class : ScanningQrCodeForGroupActivity.class);
				// The id is everything after the first "id=". For example, ".../qrcode/group?id=7"
				// gives "7".
				intent.putExtra("id", result.substring(result.indexOf("id=") + 3));
				startActivity(intent);
			} else {
				Myutils.toshow(this, "有风险，慎入。。");
			}
		}
	}
}
