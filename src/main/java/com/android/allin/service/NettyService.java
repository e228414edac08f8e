/*
 * Background service that keeps a Netty connection logged in and regularly resends locally stored
 * work. onCreate starts two threads that loop until onDestroy sets the shared destroy flag. Each
 * loop sleeps intervalTime between passes and skips a pass while there is no network. ReadThread
 * connects and logs in through NettyManager, and once the login status is SUCCESS it resends
 * pending group messages and push queries over the socket. SendNoteThread uploads notes, offline
 * form data and inserted point data read from DbDao, and deletes a local row when the server
 * reports success.
 */
package com.android.allin.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.QiFeng.ChristmasQiFengActivity;
import com.android.allin.QiFeng.TiHeActivity;
import com.android.allin.bean.GroupMsg;
import com.android.allin.bean.ImageItem;
import com.android.allin.bean.InsertData;
import com.android.allin.bean.Note;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SendFormOffLine;
import com.android.allin.db.DbDao;
import com.android.allin.form.FormDataListActivity;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.netty.GroupMsgPacket;
import com.android.allin.netty.NettyManager;
import com.android.allin.utils.ImageUtilsXh;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.MyUploadImagesHttpUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 后台维持Netty长连接，并定时重发未上传的数据
 * 
 *
 */
@SuppressLint("NewApi")
public class NettyService extends Service {

	private static final String TAG="NettyService";
	/**
	 * 网络监听线程
	 */
	private ReadThread mReadThread;
	
	private SendNoteThread sendNoteThread;
	
	/**
	 * Per instance, so it stops the loops of the threads this service started; onCreate resets it
	 * to false.
	 */
	private volatile boolean destroy = false;
	
	/**
	 * Pause in milliseconds (20 s) between passes of both loops. It is public and static, so a
	 * change affects every running instance.
	 */
	public static long intervalTime = 20000L;
	
	/**
	 * Read once when the service is constructed; it supplies the network type, login status, user
	 * and identity ids, and the token to both threads.
	 */
	private  AppContext appContext = AppContext.getInstance();
	
	 private final IBinder mBinder = new   LocalBinder();              //IBinder与Activity的链接    
	
	 private static String androidVersion = Build.VERSION.RELEASE; 
	/**
	 * 当Service第一次被创建后立即回调该方法
	 * 
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		destroy = false;
		// The flag is reset before the threads start because they check it on their first pass.
		mReadThread=new ReadThread();
		mReadThread.start();
		sendNoteThread=new SendNoteThread();
		sendNoteThread.start();
	}
	
	
	
	
	/**
	 * Connection and login loop. When not connected, it connects and then logs in unless the
	 * status is DESTROY or no user id exists. When connected, it resends queued messages if logged
	 * in, or retries the login if a token exists.
	 */
	class ReadThread extends Thread{

		@Override
		public void run() {
			while(!destroy){
				try {
				if(appContext.getNetworkType()==0){
					Log.e(TAG,"没有网络");
					sleep(intervalTime);
					continue;
				}
				NettyManager	nettyManager = NettyManager.getNettyManager(); 
				// getNettyManager() creates the manager on first use, so it is never null here.
				if (nettyManager == null || !nettyManager.connectSuccess()) {
					// Login is attempted only when connect() reports success; a failed connect
					// falls through to the sleep and is retried on the next pass.
					if (nettyManager.connect()) {
						if(appContext.isLogin()==AppContext.LOGIN_STATUS.DESTROY){
							Log.e(TAG,"LOGIN_STATUS.DESTROY");
						} else {
							if(StringUtils.isBlank(appContext.getUser_id())){
								Log.e(TAG,"没有获取到user_id....");
								// Skips login for this pass and retries after the sleep.
								sleep(intervalTime);
								continue;
							}
							// The JPush registration id of this device is passed to login together
							// with the user id, identity id and token.
							String	registrationID = JPushInterface.getRegistrationID(appContext);
							nettyManager.login(appContext.getUser_id(),appContext.getSwitchboardIdentityId()
									,registrationID,appContext.getHncToken());
						}
					}
				} else {
					//登录成功
					if(appContext.isLogin()==AppContext.LOGIN_STATUS.SUCCESS){
						// Only the SUCCESS state resends stored messages, so a socket that is
						// connected but not yet logged in never carries them.
						Log.d(TAG,"用户登录成功");
						sendMsgAndOtherRe();
					}else if(appContext.isLogin()==AppContext.LOGIN_STATUS.DESTROY){
						Log.e(TAG,"LOGIN_STATUS.DESTROY");
					}else if(StringUtils.isBlank(appContext.getHncToken())){
						Log.e(TAG,"没有获取到令牌....");
					}else{
						// Connected, not logged in, not destroyed and a token is present: the
						// login is retried on every pass.
						Log.d(TAG, "登录1************"+System.currentTimeMillis());
						String	registrationID = JPushInterface.getRegistrationID(appContext);
						nettyManager.login(appContext.getUser_id(),appContext.getSwitchboardIdentityId(),
								registrationID,appContext.getHncToken());
					}
					
				}
				// The sleep sits inside the try, so when any step throws, the catch runs and the
				// next pass starts at once with no pause.
				sleep(intervalTime);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}

	}
	
	/**
	 * Upload loop for locally stored data. Each pass queries DbDao with the current user and
	 * identity ids, so switching user changes which rows are retried.
	 */
	class SendNoteThread extends Thread{

		@Override
		public void run() {
			super.run();
			while(!destroy){
				
				try {

			    if(appContext.getNetworkType()==0){
					sleep(intervalTime);
					 continue;
				 	}
			//	重发未上传的笔记
				List<Note> noteList= DbDao.findNoteByStatusUserId(appContext, "0",appContext.getUser_id(),appContext.getSwitchboardIdentityId());
				// Notes with status "0" for this user and identity are the pending ones, and each
				// is sent on its own.
				if(noteList!=null&&noteList.size()>0)
					{
						// Sends from the last list entry back to the first.
						for(int i=noteList.size()-1;i>=0;i--){
 		         	     sendNoteToWeService(noteList.get(i),appContext);
					    }	
			        }	
				// Identity type "1" skips offline forms; any other value, including null, uploads
				// them.
				if(!"1".equals(appContext.getSwitchboardIdentityType())){
				//	本地是否有未上传的表单数据
					
					List<SendFormOffLine> formDatalist = DbDao.findFormOffLineByStatusDouble(appContext,"0",appContext.getUser_id(),appContext.getSwitchboardIdentityId());
					if(formDatalist!=null&&formDatalist.size()>0){
						sendFormToService(formDatalist);
					}
					}
				//上传本地未提交的录入数据
				List<InsertData> list= DbDao.getListInsertData(appContext, "1",
						appContext.getUser_id(),appContext.getSwitchboardIdentityId());
				// Insert rows are fetched with status "1", while notes and forms use "0". A null
				// list throws here, which ends the pass before the sleep.
				insertItemData(list);
				sleep(intervalTime);
				} catch (Exception e) {
						e.printStackTrace();
				}
				
			}
		
		}

	}
	
	
	private void insertItemData(List<InsertData> datalist){
		// Posts each pending insert row in turn; an empty list sends nothing.
		if(datalist.size()>0){
			for(InsertData d:datalist){
				insertData(d);
			}
		}
	}
	
	/**
	 * 上传本地录入的点数据
	 * @param data
	 */
	private void insertData(final InsertData data){
		final AppContext appContext = AppContext.getInstance();
		final AppManager appManager = AppManager.getAppManager();
		// The task is tied to the current foreground activity. Its callback deletes the row only
		// on a successful result, then refreshes whichever of three known screens is in front.
		JSONObjectAsyncTasker async = new JSONObjectAsyncTasker(appManager.currentActivity(), false, new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket resultPacket) {
				if(resultPacket!=null&&resultPacket.getStatus()){
					try {
						//删除数据库
						DbDao.deleteSingleInsertdata(data, appContext);
						Activity activity = AppManager.getAppManager().currentActivity();
						if(activity instanceof TiHeActivity){
							TiHeActivity activity2 = (TiHeActivity) activity;
							activity2.initData();
						}
						if(activity instanceof ChristmasQiFengActivity){
							ChristmasQiFengActivity activity2 = (ChristmasQiFengActivity) activity;
						activity2.initData();
					}
						if(activity instanceof ItemDetailActivity){
							ItemDetailActivity activity2 = (ItemDetailActivity) activity;
							activity2.unUploadData();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("user_id", appContext.getUser_id());
			map.put("item_id", data.getItem_id());
			map.put("switchboard_identity_id", data.getSwitchboard_identity_id());
			map.put("item_value", data.getItem_value());
			map.put("item_date",Myutils.getStringDate());
			map.put("remark", data.getRemarks());
			map.put("method","V2.ItemAction.addData");
			async.execute(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	} 
	
	@Override
	public void onDestroy() {
		// Set first so both loops stop at their next check. The threads are not interrupted, so
		// one may still be sleeping for up to intervalTime.
		destroy = true;
		NettyManager nettyManager = NettyManager.getNettyManager();
	if (nettyManager != null) {
		 nettyManager.closeConnection();
	}
		if(appContext!=null){
			// With status DESTROY, a ReadThread pass still in progress only logs and does not log
			// in again.
			appContext.setLogin(AppContext.LOGIN_STATUS.DESTROY);
		}
		super.onDestroy();
	
	}

	
	 @Override  
	    public IBinder onBind(Intent intent) {  

	    return mBinder;                     //必须实现的方法，不需要可返回null  
	 }  
	 
	 /**
	 * 重写 onUnbind 方法返回 true，这样，下次当其他 client 与该后台 service 建立连接时，会执行一次 onRebind 方法
	 * 
	 * **/ 
	 @Override  
	    public boolean onUnbind(Intent intent) {  

	    return true;                         //返回true才会生效  
	       
	    }  
	
	 
	 public class LocalBinder extends Binder{  //继承自Binder  
			 NettyService getService(){                  //返回当前的service  
			                                     //以供activity直接调用 service内的方法  
			        return NettyService.this;  
			    }  
	}


	/**
	 * @param note        提交的点数据
	 * @param appContext 
	 */
	private void sendNoteToWeService(final Note note, AppContext appContext){
		// The note's img field is a JSON array of image items; parseArray can give null, which is
		// treated as an empty list.
		List<ImageItem> parsedList = JSONArray.parseArray(note.getImg(),
				ImageItem.class);
		final List<ImageItem> imagelist = parsedList != null ? parsedList : new ArrayList<ImageItem>();
		// Identifying values travel as URL query parameters; the note fields and images go in the
		// body.
		String url = UrlList.openapiUrlHost + UrlList.openapiUrlAction+"&method="+UrlListV2.ItemNoteUpLoad_list+"&user_id="+appContext.getUser_id()+"&switchboard_identity_id="+appContext.getSwitchboardIdentityId()
		+"&HncToken="+appContext.getHncToken()+"&item_id="+note.getItem_id();
		
		RequestParams params = new RequestParams(url);
		// Thumbnails go into an upload_photos folder on external storage. mkdir creates only this
		// last folder, so its parent must already exist.
		String folder = Environment.getExternalStorageDirectory() + File.separator + UrlList.project + File.separator + "upload_photos";
		File fileTempImage = new File(folder);
		if (!fileTempImage.exists()) {
			fileTempImage.mkdir();
		}
		// Multipart is switched on only when there are images.
		if (imagelist.size() != 0 && imagelist != null) {		
		 params.setMultipart(true);	
		}
		String takeTime="";
	// 压缩后的图片
		for (int j = 0; j < imagelist.size(); j++) {
			// Only the last image's take time survives the loop and is sent as "camera".
			takeTime = imagelist.get(j).getTakePhoteTime();
			// 上传图片
			String path = imagelist.get(j).sourcePath;
			// The name keeps its leading slash; for example "/a/b.jpg" gives "/b.jpg".
			String name = path.substring(path.lastIndexOf("/"));
			String	imgPath= ImageUtilsXh.getThumbnailImage(folder + File.separator + name, path);
			File file = new File(imgPath);
			if (file.exists()) {
				// Each image becomes a body part keyed by its own thumbnail path. A thumbnail
				// missing on disk is skipped.
				params.addBodyParameter(imgPath, file);
			}

		}
		if(StringUtils.isNotBlank(takeTime)){
			params.addBodyParameter("camera", takeTime);
		}
		params.addBodyParameter("content", note.getContent());
		params.addBodyParameter("designate", note.getDesignate());
		params.addBodyParameter("identification", note.getIdentification());//以防重复上传次标志
		params.addBodyParameter("resend", "true");
		params.addBodyParameter("come_from", "android"+androidVersion);
	
		/*设置提交*/
		MyUploadImagesHttpUtils http = new MyUploadImagesHttpUtils(params, 		
		new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					ResultPacket responsePacket = JSONObject.parseObject(result, ResultPacket.class);
					// On success, the note row is deleted and the thumbnails are removed. Any
					// other status leaves the row in place for the next pass.
					if(responsePacket.getStatus()){
						//上传成功
					 DbDao.deleteSingleNoteById(appContext,note.getId());
						for(int j=0;j<imagelist.size();j++){
							String path1 = imagelist.get(j).sourcePath;// 原始文件地址
							String name = path1.substring(path1.lastIndexOf("/"));
							// Joins folder and "/b.jpg" directly; File treats this the same as the
							// doubled separator used when the thumbnail was made.
							String	imgPath= folder+name;
							File file =new File(imgPath);
							if(file.exists()){
								file.delete();
							}
							
						}
						Activity activity = AppManager.getAppManager().currentActivity();
						if(activity instanceof ItemDetailActivity){
							ItemDetailActivity activity2 = (ItemDetailActivity) activity;
							activity2.unUpLoadNote(note);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onFinished() {

			}
		});
	
		http.send();
	}
	
	
	/**
	 * Sends the forms one at a time, and each call blocks on its own request.
	 */
	private void sendFormToService(List<SendFormOffLine> list){
		for(int i=0;i<list.size();i++){
			sendFormToService(list.get(i));			
		}		
		}
	
	/**
	 * Posts one offline form synchronously on the calling thread, then moves to the UI thread of
	 * the foreground activity to update the database and the form list.
	 */
	private void sendFormToService(SendFormOffLine sendOffLine){
		 final String formDataId = sendOffLine.getId();
		 String formId = sendOffLine.getFormId();
		 String data = sendOffLine.getData();
		 String data2 = sendOffLine.getData2();
		 HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("method",UrlList.url_add_form_data_to_service);
			map.put("user_id", appContext.getUser_id());
			map.put("switchboard_identity_id",appContext.getSwitchboardIdentityId());
			map.put("HncToken",appContext.getHncToken());
			map.put("form_id",formId);
			map.put("data",data);
			if(StringUtils.isNotBlank(data2)){
				map.put("data2",data2);
			}
			// The local row id also serves as the identification sent to the server.
			map.put("identification",formDataId);
			map.put("resend","true");
			 ResultPacket result=null;
			try {
				result = AppClient.postResultPacketWithThrowable(map);
			if(result!=null){
				final  ResultPacket result2 = result;
				// This needs a foreground activity. With none, the exception is caught by the
				// first, empty catch and the row is kept for the next pass.
				final Activity a = AppManager.getAppManager().currentActivity();
				a.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(result2.getStatus()){
									//上传成功删除数据库																							
									DbDao.deleteFormOffLineById(appContext,formDataId);
									Activity activity = AppManager.getAppManager().currentActivity();
									if (activity instanceof FormDataListActivity) {
										final FormDataListActivity activity2 = (FormDataListActivity) activity;
										activity2.unUpLoadFormData();
									}															
								}else{
									//上传失败就更新错误的信息
									if(result2.getResponsetime()!=null&&result2.getMsg()!=null){
									// A failure that carries a response time and a message stores
									// the message on the row; the row stays for a later retry.
									DbDao.updateFormOffLineErrorMsg(appContext,formDataId,result2.getMsg());
									Activity activity = AppManager.getAppManager().currentActivity();
									if (activity instanceof FormDataListActivity) {
										final FormDataListActivity activity2 = (FormDataListActivity) activity;
										activity2.unUpLoadFormData();
									}
									}
								}
							}
						});

				
			}
			} catch (Exception e) {
		
			}catch(Throwable e){
				e.printStackTrace();
			}
	}
	
	
	/**
	 * 发送数据库未上传的消息
	 */
	private void sendMsgAndOtherRe(){
		// Makes two passes over this user's stored group messages: resends of messages still
		// marked as sending, then receipt queries for pushed messages.
		try {
			List<GroupMsg> list = DbDao.findMsgBySatus(appContext, KeyValue.MSG_STATUS_SEND_RUNNING,appContext.getUser_id());
			if (list.size() > 0) {
				Iterator<GroupMsg> it = list.iterator();
				while (it.hasNext()) {
					GroupMsg temp = it.next();
					// A null count is treated as 0. Counts 0 to 3 give four sends, and at 4 the
					// message is marked MSG_STATUS_FAIL and not sent again.
					int s = temp.getSendCount() != null ? temp.getSendCount() : 0;
					if (s >= 4) {
						//发送4次不成功，说明有错，更新为发送失败
						temp.setStatus(KeyValue.MSG_STATUS_FAIL);
						DbDao.updataGroupMsgStatus(temp,appContext);	
						AppManager.getAppManager().currentActivity();				
						continue;
					}
					msgToPacketSend(temp);
					
				}
			}
			//发送问询推送消息,当用户没有收到或掉线的时候,通过这种方法询问
			List<GroupMsg> list1 = DbDao.findMsgBySatus(appContext, KeyValue.MSG_STATUS_PUSH,appContext.getUser_id());
			if(list1.size()>0){
				Iterator<GroupMsg> it = list1.iterator();
				while(it.hasNext()){
					GroupMsg temp = it.next();
					int s = temp.getSendCount() != null ? temp.getSendCount() : 0;
					// Pushed messages get at most five queries (counts 0 through 4); isSendSucc
					// raises the count each time, and after that the message is left alone.
					if(s<5){
						isSendSucc(temp);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 只是询问服务器是否收到推送的消息
	 * @param temp
	 */
	public void isSendSucc(GroupMsg temp){
		// Writes a cmd 0x0e packet that carries only the message id and user id, then raises and
		// saves the send count.
		NettyManager	nettyManager = NettyManager.getNettyManager();
		GroupMsgPacket packet = nettyManager.createGroupMsg();
		packet.setCmd((byte) 0x0e);
		GroupMsg  body= new GroupMsg();
		body.setId(temp.getId());
		body.setUserId(temp.getUserId());
		packet.setBody(body);
		nettyManager.write(packet);
		int s = temp.getSendCount() != null ? temp.getSendCount() : 0;	
		s++;
		temp.setSendCount(s);
		DbDao.updateGroupById(temp,AppContext.getInstance());
	}
	
	
	/**
	 * 发送未发送的消息到服务端
	 * @param te 待发送的消息
	 */
	public void msgToPacketSend(GroupMsg te){
		NettyManager nettyManager = NettyManager.getNettyManager();
		// Returns before the count is raised, so such a message never reaches the four-send limit
		// and is visited again on every pass.
		if("2".equals(te.getMsgType())&&StringUtils.isBlank(te.getContent())){
			return ;
		}
		// Builds a cmd 0x01 packet from the stored message fields plus the current token.
		GroupMsgPacket packet = nettyManager.createGroupMsg();
		String msg = te.getContent();
		packet.setCmd((byte) 0x01);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("from", te.getUserId());
		map.put("sourceId", te.getSourceId());
		map.put("sourceType", te.getSourceType());
		map.put("msceneType", te.getMsceneType());
		map.put("content", msg);
		map.put("msgType","1");//1:正常消息，2：删除消息
		map.put("shareid",te.getShareid());
		map.put("HncToken", appContext.getHncToken());
		map.put("img", te.getImg());//都有后缀的图片地址json
		map.put("identification",te.getIdentification());
		try {
			// If setBody throws, the content is retried with spaces removed, then also with
			// newlines removed; for example "a b\n" becomes "ab\n", then "ab". A third failure
			// propagates to sendMsgAndOtherRe, whose catch ends the rest of that pass.
			packet.setBody(map);
		} catch (Exception e2) {
			// 转换消息的异常
			  	try {
			  		msg = msg.trim();
					msg = msg.replace(" ","");
					map.put("content", msg);
					packet.setBody(map);
				} catch (Exception e4) {
					msg =  msg.trim().replace("\n","");
					map.put("content", msg);
					packet.setBody(map);
				}
		}
		// The count rises on every write, whether or not the server acknowledges it.
		nettyManager.write(packet);
		int s = te.getSendCount() != null ? te.getSendCount() : 0;	
		s++;
		te.setSendCount(s);
		DbDao.updateGroupById(te,AppContext.getInstance());
		
	}
}
