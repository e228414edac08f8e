/*
 * Base activity that adds itself to AppManager on create and removes itself on destroy. It keeps
 * the Application cast to AppContext and offers helpers to start the long-connection service, set
 * the push alias and force a return to login. Subclasses must call super.onCreate before they use
 * appContext.
 */
package com.android.allin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.allin.entrance.NewLoginActivity;
import com.android.allin.service.NettyService;
import com.android.allin.service.SynckeyService;
import com.android.allin.utils.KeyValue;

import java.util.Set;

/**
 * 应用Activity的基类：持有appContext，并在AppManager中登记与移除
 */
public class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";

	protected AppContext appContext;

	protected Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast succeeds only when the application class is AppContext. Any other class throws
		// ClassCastException here.
		appContext = (AppContext) getApplication();
		AppManager.getAppManager().addActivity(this);
	}

	public AppContext getAppContext() {
		return appContext;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the stack. finish() is skipped when isFinishing() is already
		// true.
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 登录后启动长连接服务，由它的线程连上socket并登录
	 */
	protected void loginForThread() {
		startService(new Intent(this, NettyService.class));
	}

	/**
	 * 以用户id作为推送别名
	 */
	protected void setAliasForJpush(String alias) {
		// The callback only logs the result code. A failed alias is not retried here.
		JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.d(TAG, "setAlias " + alias + " : " + code);
			}
		});
	}

	/**
	 * 被挤下线：停止服务，关闭自动登录，回到登录界面
	 */
	public void exitApp() {
		// Runs the whole logout on the UI thread, so exitApp can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopService(new Intent(BaseActivity.this, NettyService.class));
				stopService(new Intent(BaseActivity.this, SynckeyService.class));
				// Stores "false" under user_auto before the login screen starts.
				appContext.setProperty(null, KeyValue.user_auto, "false");
				startActivity(new Intent(BaseActivity.this, NewLoginActivity.class));
				// The login screen is started first and is not in the stack yet, so finishing
				// every stacked activity leaves it open.
				AppManager.getAppManager().finishAllActivity();
			}
		});
	}
}
