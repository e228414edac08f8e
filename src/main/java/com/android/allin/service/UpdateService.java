/*
 * Downloads an APK from a URL passed to a started service, shows its progress in an ongoing
 * notification, and then either opens the saved file for installation or hands the URL to
 * UpdateFailedService. Each start runs a local AsyncTask. Its onPreExecute builds the
 * notification, and doInBackground streams the HTTP body into the image cache directory while
 * publishing percentages. onProgressUpdate redraws the progress bar, and onPostExecute acts on the
 * returned ResultObject. Every task uses notification id 1, and the service stops itself once a
 * task finishes.
 */
package com.android.allin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.allin.R;
import com.android.allin.utils.ConstantHolder;
import com.android.allin.utils.ImageSetter;
import com.android.allin.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Only a non-blank "url" extra starts a download. Each start launches its own task, and all of
	 * those tasks share notification id 1.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		String url = intent.getStringExtra("url");
		if (StringUtils.isNotBlank(url)) {
			doDownloadStuff(url);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The task class is local so its callbacks can reach the service's context methods and
	 * stopSelf through UpdateService.this.
	 */
	private void doDownloadStuff(String url) {

		class DownloadTasker extends AsyncTask<String, Integer, ResultObject> {

			/**
			 * Built in onPreExecute and reused by onProgressUpdate, which changes its content view
			 * and re-posts it under id 1.
			 */
			Notification notification;
			/**
			 * Highest percentage shown so far, so that onProgressUpdate can skip repeated or lower
			 * values.
			 */
			int progress;
			/**
			 * Set in doInBackground so that doFailedStuff, called later from onPostExecute, can
			 * pass the URL on for a retry or report.
			 */
			String url;

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			@Override
			protected void onPostExecute(ResultObject result) {
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Removes the progress notification whatever the outcome.
				manager.cancel(1);

				switch (result.getCode()) {
				case ResultObject.OK:

					// On success, views the saved file with the package-archive MIME type so the
					// system installer can take it. FLAG_ACTIVITY_NEW_TASK is required because a
					// service, not an activity, starts it.
					Intent intent = new Intent();
					// 执行动作
					intent.setAction(Intent.ACTION_VIEW);
					// 执行的数据类型
					intent.setDataAndType(Uri.fromFile(result.getFile()), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					break;
				// Both failure codes take the same path: the URL is forwarded to
				// UpdateFailedService.
				case ResultObject.NET_ERROR:
					doFailedStuff();
					break;
				case ResultObject.SD_ERROR:
					doFailedStuff();
					break;
				}
				// Runs after every branch, so the service stops once the task has ended.
				UpdateService.this.stopSelf();
			}

			@Override
			protected void onPreExecute() {
				// This first notification is replaced on both branches below. What carries over is
				// the RemoteViews rv, whose progress bar starts at 0 of 100.
				notification = new Notification(R.drawable.ic_launcher, "客户端更新", System.currentTimeMillis());
				notification.flags |= Notification.FLAG_NO_CLEAR;
				RemoteViews rv = new RemoteViews(getPackageName(), R.layout.download_notification);
				rv.setProgressBar(R.id.download_notification_progressView, 100, 0, false);
				notification.contentView = rv;

				PendingIntent contentIntent = PendingIntent.getActivity(UpdateService.this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
				notification.contentIntent = contentIntent;
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				// From Android O a notification needs a registered channel, so "channel_001" is
				// created at low importance before the notification is built.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					String channelId = "channel_001";
					// 创建一个 通道
					NotificationChannel channel = new NotificationChannel(
							channelId, "name", NotificationManager.IMPORTANCE_LOW);
					// 注册通道
					manager.createNotificationChannel(channel);
					// 创建一个 通知
					notification = new Notification.Builder(UpdateService.this)
							.setChannelId(channelId)
							.setContent(rv).setSmallIcon(R.drawable.ic_launcher)
							.build();
					// Cancelling first clears any earlier notification with id 1 before the fresh
					// one is posted.
					manager.cancel(1);
					manager.notify(1, notification);
				} else {
					notification = new NotificationCompat.Builder(UpdateService.this)
							.setSmallIcon(R.drawable.ic_launcher)
							.setOngoing(true).setContent(rv).setChannelId("channel_001").build();
					manager.cancel(1);
					manager.notify(1, notification);
				}
				progress = 0;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// Only a strictly higher value redraws the notification. After 37 is shown,
				// another 37 is skipped, so there are at most about a hundred redraws per
				// download.
				if (values[0] > progress) {
					progress = values[0];
					notification.contentView.setProgressBar(R.id.download_notification_progressView, 100, values[0], false);
					NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(1, notification);
				}
			}

			@Override
			protected ResultObject doInBackground(String... params) {
				url = params[0];

				File file = null;

				// Starts as SD_ERROR, so any non-zero ImageSetter status skips the download and
				// returns SD_ERROR with a null file.
				int code = ResultObject.SD_ERROR;

				int status = ImageSetter.getStatus();
				if (status == 0) {
					HttpGet get = new HttpGet(params[0]);
					HttpResponse response = null;

					try {
						// A protocol or I/O failure leaves response null, which the next check
						// turns into NET_ERROR.
						response = ConstantHolder.getClient().execute(get);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						long contentLength = entity.getContentLength();

						InputStream is = null;

						try {
							is = entity.getContent();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (is != null) {

							// Files go under apks/ in the image cache directory. The current
							// milliseconds in the name give each download its own file.
							File rootFile = new File(ImageSetter.getImgCacheDir() + "apks/");
							if (!rootFile.exists()) {
								rootFile.mkdirs();
							}

							file = new File(ImageSetter.getImgCacheDir() + "apks/" + "cardList" + System.currentTimeMillis() + ".apk");

							try {
								file.deleteOnExit();
								file.createNewFile();
							} catch (Exception e) {
								e.printStackTrace();
							}

							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								// If the output file cannot be opened, the result is SD_ERROR with
								// no file.
								return new ResultObject(ResultObject.SD_ERROR, null);
							}
							long total = 0;
							byte[] buf = new byte[1024];
							int realRead;
							try {
								// Copies the body in 1 KB chunks. The percentage is computed in
								// long arithmetic before the int cast: 512000 bytes read of
								// 1024000 publishes 50.
								while ((realRead = is.read(buf)) != -1) {
									total += realRead;
									fos.write(buf, 0, realRead);
									publishProgress((int) (total * 100 / contentLength));
								}
							} catch (IOException e) {
								e.printStackTrace();
								// A read or write failure mid-copy returns NET_ERROR together with
								// the partly written file.
								return new ResultObject(ResultObject.NET_ERROR, file);
							}

							try {
								fos.flush();
							} catch (IOException e) {
								e.printStackTrace();
							}

							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// OK is set only after the whole stream has been copied and closed.
							code = ResultObject.OK;
						} else {
							// An entity without a readable content stream counts as a network
							// error with no file.
							file = null;
							code = ResultObject.NET_ERROR;
						}
					} else {
						code = ResultObject.NET_ERROR;
					}
				}

				return new ResultObject(code, file);
			}

			/**
			 * Passes the URL from doInBackground to UpdateFailedService as its "url" extra.
			 */
			private void doFailedStuff() {
				Intent serviceIntent = new Intent(getApplicationContext(), UpdateFailedService.class);
				serviceIntent.putExtra("url", url);
				startService(serviceIntent);
			}
		}
		// execute runs doInBackground on a worker thread, while onPreExecute, onProgressUpdate and
		// onPostExecute run on the main thread.
		new DownloadTasker().execute(url);
	}
}
