/*
 * Shows short toasts: plain system toasts with text, and a centred custom toast with an image and
 * text. The custom toast and its two views are built on the first call and kept in static fields.
 * Later calls only swap the text and, when given, the image, and show the same Toast again.
 */
package com.android.allin.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.allin.R;

public class ToastUtils {
	protected static Toast toast;
	private static Toast picToast;
	private static TextView textView;
	private static ImageView iv_toast_img;
	private static long oneTime;
	private static long twoTime;
	private static String oldMsg;
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId)); 
	}
	
	/**
	 * 
	 * @param resImageId 左边图片资源Id
	 */
	public static void showTopPicToast(Context context, String msg ,int resImageId) {
		// Built once with the first caller's Context, which the static toast then keeps for all
		// later calls.
		if (toast == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = null;
			layout = li.inflate(R.layout.item_toast_bg2, null);
			iv_toast_img = (ImageView) layout.findViewById(R.id.iv_toast_img);
			textView = (TextView) layout.findViewById(R.id.tv_toast_text);
			toast=new Toast(context);
			toast.setGravity(Gravity.CENTER, 0,0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
		}
		
		if (textView!=null) {
			textView.setText(msg);
			// A resImageId of 0 leaves whatever image the previous call set.
			if (resImageId!= 0&&iv_toast_img!=null) {
				iv_toast_img.setBackgroundResource(resImageId);
			}
			toast.show();
		}
		

	}
}
