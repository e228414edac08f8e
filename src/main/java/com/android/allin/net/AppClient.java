/*
 * Wraps xUtils for the app's HTTP work. The image helpers bind a URL to an ImageView with
 * different scale, crop and size options. The post helpers build form POST requests, run them
 * synchronously and parse the reply into a ResultPacket with fastjson: getPostParams feeds
 * xutils_post, which each postResultPacket variant calls, and the variants differ in the target
 * URL and in whether a failure becomes a packet, a null or a thrown error. showAndUploadImage
 * shows a local picture and uploads a thumbnail of it. It then announces the server URL to the
 * group over the Netty channel and updates the local database.
 */
package com.android.allin.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.allin.AppContext;
import com.android.allin.AppException;
import com.android.allin.R;
import com.android.allin.bean.GroupMsg;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.BubbleImageView;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.netty.GroupMsgPacket;
import com.android.allin.netty.NettyManager;
import com.android.allin.utils.ImageUtilsXh;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 客户端Http 请求
 */
public class AppClient {

	private static final String TAG = "AppClient";

	public static void getNetBitmap(String img_url, ImageView view) {
		// Only a null URL is skipped here; the other image helpers pass any URL, including null,
		// straight to xUtils.
		if (img_url == null) {
			return;
		}
		x.image().bind(view, img_url);
	}

	public static void getNetBitmapForCenter(String img_url, ImageView view) {
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
		x.image().bind(view, img_url, imageOptions);
	}

	public static void getNetBitmapForTextItem(String img_url, ImageView view,
			int radius) {

		ImageOptions imageOptions = new ImageOptions.Builder()
				.setRadius(radius)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.build();
		x.image().bind(view, img_url, imageOptions);
	}

	public static void getNetBitmapForEnlarge(String img_url, ImageView view) {
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();
		x.image().bind(view, img_url, imageOptions);
	}

	public static void getNetBitmapCustomSize(String img_url, ImageView view,
			int width, int height) {
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER)
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.setSize(width, height).build();
		x.image().bind(view, img_url, imageOptions);
	}
	
	public static void getNetBitmapForChat(String img_url, ImageView view) {
		// Circular, cropped and centred, the same options getNetBitmapForTextCircleView uses.
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER)
				.setCircular(true)
				.setCrop(true)
				.build();
		x.image().bind(view, img_url, imageOptions);
	}
	
	/**
	 * The context parameter is not used; the view gets the same circular, cropped options as
	 * getNetBitmapForChat.
	 */
	public static void getNetBitmapForTextCircleView(String img_url,Context context, TextCircleView imageView) {
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER)
				.setCircular(true)
				.setCrop(true)
				.build();
		x.image().bind(imageView, img_url, imageOptions);
	}

	/**
	 * post方法提交参数
	 * @param params
	 * @param url
	 * @param cookie
	 * @param useAgent
	 * @return
	 */
	public static RequestParams getPostParams(Map<String, Object> params, String url, String cookie, String useAgent) {
		RequestParams param = new RequestParams(url);
		param.addHeader("Connection", "Keep-Alive");
		param.addHeader("Cookie", cookie);
		param.addHeader("User-Agent", useAgent);
		param.setMethod(HttpMethod.POST);
		// With no params the request still has its headers and POST method, only with an empty
		// body.
		if (params == null) {
			return param;
		} else {
			// Each value is turned into text with String.valueOf, so numbers are sent in decimal
			// form and a null value as the text "null".
			for (String key : params.keySet()) {
				param.addBodyParameter(key, String.valueOf(params.get(key)));
			}
		}
		return param;
	}

	/**
	 * 发送一个同步Post请求，采用xUtils
	 * @param url
	 * @param params
	 * @return
	 * @throws Throwable
	 */
	public static String xutils_post(String url, Map<String, Object> params)
			throws Throwable {

		// Passes null for both the cookie and the user agent.
		RequestParams param = getPostParams(params, url, null, null);
		// postSync blocks the calling thread until the reply arrives, and any network or HTTP
		// failure is thrown to the caller.
		String text = x.http().postSync(param, String.class);
		return text;
	}

	/**
	 * uploadFile is used only for the blank check and the preview; the file actually sent is a
	 * thumbnail made from groupMsg's image path, and groupMsg's status, content and local-load
	 * flag change as the upload proceeds.
	 */
	public static void showAndUploadImage(final String uploadFile,
			final BubbleImageView imageView, final GroupMsg groupMsg,
			final String host, Context context) {

		// Set before the blank check, so the message carries the current user id even when nothing
		// is uploaded.
		groupMsg.setUserId(AppContext.getInstance().getUser_id());

		// A blank path shows the upload_head drawable and sends nothing.
		if (StringUtils.isBlank(uploadFile)) {
			imageView.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.upload_head));
			return;
		}
		x.image().bind(imageView,uploadFile);
		String host2 = UrlList.openapiUrlHost + UrlList.openapiUrlAction;
		// The method, login id and HncToken travel in the query string, not in the multipart body.
		host2 = host2 + "&method=" + UrlList.PICTURE_UPLOAD_IMAGE + "&login="
				+ AppContext.getInstance().getLoginid() + "&" + "HncToken="
				+ AppContext.getInstance().getHncToken();

		RequestParams params = new RequestParams(host2);

		// 文件名，包含开头的"/"
		String filename = groupMsg.getImgpath().substring(
				groupMsg.getImgpath().lastIndexOf("/"));
		// Thumbnails are written under an upload_photos folder on external storage; mkdir creates
		// only this last folder, not missing parents.
		final String saveDir = Environment.getExternalStorageDirectory()
				+ File.separator + UrlList.project + File.separator
				+ "upload_photos";
		File file2 = new File(saveDir);
		if (!file2.exists()) {// 若不存在，创建目录
			file2.mkdir();
		}
		final String saveFil = saveDir + File.separator + filename;

		// The path returned for saveFil and the original image path is what gets uploaded;
		// onFinished deletes saveFil afterwards.
		final String uploadFil = ImageUtilsXh.getThumbnailImage(saveFil,
				groupMsg.getImgpath());

		Log.e("groupMsg.getImgpath()", "groupMsg.getImgpath()="
				+ groupMsg.getImgpath());
		Log.e("saveFile", "saveFil=" + saveFil);
		Log.e("uploadFile", "uploadFile" + uploadFil);

		// 将压缩后的文件传到服务器
		params.setMultipart(true);

        // The thumbnail's path serves both as the multipart field name and as the file to send.
        params.addBodyParameter(uploadFil, new File(uploadFil));

		
		// Asynchronous; the callbacks below update the view and groupMsg as the upload moves and
		// ends.
		x.http().post(params, new Callback.ProgressCallback<String>(){


			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network or HTTP failure the progress resets and the message is marked
				// failed, as for a refused upload in onSuccess.
				imageView.setProgress(0);
				groupMsg.setStatus(KeyValue.MSG_STATUS_FAIL);
			}

			@Override
			public void onFinished() {

				// Removes the thumbnail once the request is over, however it ended.
				if (new File(saveFil).exists()) {
					new File(saveFil).delete();
				}
			}

			@Override
			public void onLoading(long total, long current,
					boolean isDownloading) {
				// Percent sent minus 30, floored at 0: 50 of 100 bytes gives 20, 20 of 100 gives
				// 0, and a full upload gives 70, which keeps this stage below the 85 and 98 set in
				// onSuccess.
				int p = (int) ((((float) current) / total) * 100);
				p = p - 30;
				if (p < 0) {
					p = 0;
				}
				imageView.setProgress(p);
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onSuccess(String result) {
				
				ResultPacket packet = JSON.parseObject(result,
						ResultPacket.class);
				if (packet.getStatus()) { // 上传成功
					imageView.setProgress(85);
					String url = packet.getUrl();//服务器端的图片路径
					NettyManager nettyManager = NettyManager.getNettyManager();
					// The message now points at the server URL instead of the local file, even if
					// the socket step below is skipped.
					groupMsg.setContent(url);
					groupMsg.setIsloadlocal(false);

					// Without a live Netty connection the method stops here: no packet is sent,
					// the database is not updated and the progress stays at 85.
					if (!nettyManager.connectSuccess()) {
						return;
					}
					GroupMsgPacket ppp = nettyManager.createGroupMsg();
					ppp.setCmd((byte) 1);

					// Raw map used as the packet body; content carries the uploaded image's URL.
					Map body = new HashMap();
					body.put("from", groupMsg.getUserId());
					body.put("sourceId", groupMsg.getSourceId());
					body.put("sourceType", groupMsg.getSourceType());
					body.put("msceneType", groupMsg.getMsceneType());
					body.put("content", url);
					body.put("shareid", groupMsg.getShareid());
					body.put("msgType", "2");
					body.put("img", groupMsg.getImg());
					body.put("identification", groupMsg.getIdentification());
					ppp.setBody(body);
					nettyManager.getChannelHandlerContext().writeAndFlush(ppp);

					// Runs right after writeAndFlush is called, which does not wait for the write
					// to finish.
					DbDao.updateGroupId(groupMsg,
							AppContext.getInstance());

					imageView.setProgress(98);
				} else { // 上传失败
					imageView.setProgress(0);
					// Marks the message failed so the UI can show it; onError does the same.
					groupMsg.setStatus(KeyValue.MSG_STATUS_FAIL);
				}
			}
			
			@Override
			public void onWaiting() {
			}
		
		});
	}

	/**
	 * 提交参数并解析返回的值ResultPacket
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public static ResultPacket postResultPacket(Map<String, Object> params)
			throws AppException {
		// Never rethrows: a blank reply returns this fresh packet unchanged, and any failure while
		// posting or parsing returns it with status false and the error text.
		ResultPacket packet = new ResultPacket();
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		// Always posts to the default open-API host plus action path.
		String host = UrlList.openapiUrlHost + UrlList.openapiUrlAction;
		Log.d(TAG, host);
		Log.d(TAG, params.keySet().toString());
		try {
			String responseText = xutils_post(host, params);
			Log.d(TAG, responseText);
			// IgnoreNotMatch lets fastjson skip reply fields that ResultPacket does not declare.
			Feature[] features = { Feature.IgnoreNotMatch };
			if (StringUtils.isBlank(responseText)) {
				return packet;
			}
			packet = JSON.parseObject(responseText, ResultPacket.class,
					features);
		} catch (Throwable e) {
			packet.setStatus(false);
			packet.setMsg("报错了：" + e.getMessage());
			e.printStackTrace();
		}
		return packet;
	}

	/**
	 * 提交参数并返回ResultPacket，无返回数据时为null
	 * @param params
	 * @return
	 * @throws Throwable
	 */
	public static ResultPacket postResultPacketWithThrowable(
			Map<String, Object> params) throws Throwable {

		// A null host selects the default open-API host.
		return postResultPacketWithThrowable(params, null);
	}

	/**
	 *  提交参数并返回ResultPacket，host为空时使用默认地址
	 * @param params
	 * @param host
	 * @return
	 * @throws Throwable
	 */
	public static ResultPacket postResultPacketWithThrowable(
			Map<String, Object> params, String host) throws Throwable {
		// Unlike postResultPacket, errors from the POST or from parsing go to the caller, and a
		// blank reply gives null rather than a packet.
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		// A null or blank host falls back to the default, giving openapiUrlHost +
		// openapiUrlAction; a given host still gets openapiUrlAction appended.
		if (!StringUtils.isNotBlank(host)) {
			host = UrlList.openapiUrlHost;
		}
		host = host + UrlList.openapiUrlAction;
		Log.d(TAG, host);
		Log.d(TAG, params.keySet().toString());

		String responseText = xutils_post(host, params);
		Log.d(TAG, responseText);
		Feature[] features = { Feature.IgnoreNotMatch };
		if (StringUtils.isBlank(responseText)) {
			return null;
		}
		ResultPacket resultPacket = JSON.parseObject(responseText,
				ResultPacket.class, features);
		return resultPacket;

	}

	/**
	 * 提交参数并返回ResultPacket
	 * @param method
	 * @param params
	 * @return
	 * @throws Throwable
	 */
	public static ResultPacket postResultPacketWithLogin(String method,
			Map<String, Object> params) throws Throwable {
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		// The method path is appended straight to loginHost instead of the action path the other
		// helpers use, so it is not needed as a body field.
		String host = UrlList.loginHost;
		host = host + method;
		Log.d(TAG, host);
		Log.d(TAG, params.keySet().toString());

		String responseText = xutils_post(host, params);
		Log.d(TAG, responseText);
		Feature[] features = { Feature.IgnoreNotMatch };
		// As in postResultPacketWithThrowable, a blank reply gives null and failures reach the
		// caller.
		if (StringUtils.isBlank(responseText)) {
			return null;
		}
		ResultPacket resultPacket = JSON.parseObject(responseText,
				ResultPacket.class, features);

		return resultPacket;
	}
}
