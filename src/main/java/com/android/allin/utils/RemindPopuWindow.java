/*
 * Holds a queue of identity invitations and shows them one at a time in a popup over the current
 * Activity. add merges a new batch into the queue, skipping ids that are already queued.
 * showRemindPopuWin shows the head of the queue unless a popup is already up. Either button
 * removes that invitation and passes the popup, id and domain to the caller's callback, and only
 * the top button records it as the last accepted one. The popup stays up until it is passed to
 * dismissPop, and the caller must call showRemindPopuWin again to show the next invitation.
 */
package com.android.allin.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.allin.AppManager;
import com.android.allin.R;
import com.android.allin.bean.SwitchboardIdentityBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 身份邀请提醒：收到的邀请排成队，一次弹出一条，接受（上）或拒绝（下）。
 * 接受的那条记作最后接受的身份，之后切换到它
 */
public class RemindPopuWindow {

	private static RemindPopuWindow instance;
	/**
	 * Invitations in arrival order; the head is the one shown.
	 */
	private LinkedList<SwitchboardIdentityBean> beans = new LinkedList<SwitchboardIdentityBean>();
	private SwitchboardIdentityBean lastSwitchboardIdentityBean;
	/**
	 * The popup shown most recently; dismissPop clears it when given the same popup.
	 */
	private PopupWindow pop;

	public static synchronized RemindPopuWindow getInstance() {
		if (instance == null) {
			instance = new RemindPopuWindow();
		}
		return instance;
	}

	/**
	 * 新的一批邀请：已在队里的（同id）不重复加入，上一次接受的身份清掉
	 */
	public synchronized void add(List<SwitchboardIdentityBean> items) {
		// Clearing here means getLastSwitchboardIdentityBean only reports an acceptance made after
		// the latest batch arrived.
		lastSwitchboardIdentityBean = null;
		for (SwitchboardIdentityBean item : items) {
			boolean exist = false;
			for (SwitchboardIdentityBean bean : beans) {
				// A queued item with a null id never matches, so an incoming item is added unless
				// a queued item has an equal non-null id. Repeats within one batch are also
				// skipped, because earlier ones are already in the queue.
				if (bean.getId() != null && bean.getId().equals(item.getId())) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				beans.add(item);
			}
		}
	}

	public SwitchboardIdentityBean getLastSwitchboardIdentityBean() {
		return lastSwitchboardIdentityBean;
	}

	/**
	 * 在当前界面弹出队首的邀请；正在显示或没有邀请时不弹
	 */
	public void showRemindPopuWin(final ICoallBack icallBack) {
		// Only one invitation is on screen at a time.
		if (pop != null && pop.isShowing()) {
			return;
		}
		// peek leaves the invitation queued; it is removed only when a button is tapped.
		final SwitchboardIdentityBean bean = beans.peek();
		Activity activity = AppManager.getAppManager().currentActivity();
		if (bean == null || activity == null) {
			return;
		}
		View view = View.inflate(activity, R.layout.popu_remind, null);
		TextView tv_content = (TextView) view.findViewById(R.id.popu_remind_content);
		tv_content.setText("[" + bean.getSwitchboard_name() + "] 邀请您加入，角色：" + bean.getRole_name());
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		view.findViewById(R.id.popu_remind_top).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				beans.remove(bean);
				lastSwitchboardIdentityBean = bean;
				icallBack.onTopClick(pop, bean.getId(), bean.getDomain());
			}
		});
		view.findViewById(R.id.popu_remind_bottom).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				beans.remove(bean);
				icallBack.onBottomClick(pop, bean.getId(), bean.getDomain());
			}
		});
	}

	public void dismissPop(PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// pop is forgotten only when the caller passes this same popup, so dismissing a different
		// one leaves the current state alone.
		if (pop == popupWindow) {
			pop = null;
		}
	}

	public interface ICoallBack {
		void onTopClick(PopupWindow pop, String id, String baseUrl);

		void onBottomClick(PopupWindow pop, String id, String baseUrl);
	}
}
