/*
 * Keeps a stack of live activities for the whole process, so they can be looked up by class,
 * finished one at a time or all at once, and the process can be killed. The stack is static, so
 * every caller shares it. Activities are pushed on create and removed on finish, and the top
 * element counts as the current activity.
 */
package com.android.allin;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的），没有时为null
	 */
	public Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * 结束指定的Activity并移出堆栈
	 */
	public void finishActivity(Activity activity) {
		// A null activity is ignored. It is removed from the stack before finish(), so a later
		// call from its onDestroy has nothing left to remove. The isFinishing check stops it from
		// being finished twice.
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的所有Activity
	 */
	public void finishActivityNew(Class<?> cls) {
		// Loops over a copy because finishActivity removes entries from the stack, and doing that
		// while iterating the stack itself would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// The class must match exactly, so a subclass does not match. For example, asking for
			// TiHeActivity does not finish a ChristmasQiFengActivity.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public void finishActivity(Class<?> cls) {
		finishActivityNew(cls);
	}

	/**
	 * 获取指定类名的Activity，不在堆栈中时为null
	 */
	public Activity getActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	public int activityStackSize() {
		return activityStack.size();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Each pass removes the top entry, so the loop ends once the stack is empty, and the
		// newest activities close first.
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
