package com.android.allin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.adapter.MyNewTalkAdapter;
import com.android.allin.adapter.OtherAccountAdapter;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.bean.SwitchboardIdentityBean;
import com.android.allin.bean.User;
import com.android.allin.cache.CacheManager;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.db.DbDao;
import com.android.allin.fragment.MainCompanyMemberFragment;
import com.android.allin.fragment.MainContactFragment;
import com.android.allin.fragment.MainDataCenterFragment;
import com.android.allin.fragment.MainFormFragment;
import com.android.allin.fragment.NewMainPersonalCenterFragment;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.BindingPhoneActivity;
import com.android.allin.personui.ChangeNameActivity;
import com.android.allin.service.NettyService;
import com.android.allin.service.SynckeyService;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.CyptoUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UpdateVersion;
import com.android.allin.utils.UrlList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面：底部五个标签(表单、数据中心、公司成员、通讯录、个人中心)，左侧菜单(身份切换、新消息)
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	/** 切换身份的方式：CHANGEOTHER 切到别的公司身份，CHANGECOMPANY 切到公司身份，空为登录时的身份 */
	public String switch_type = "";

	private DrawerLayout drawer_layout;
	private View[] tabs;
	private Fragment[] fragments;
	/**
	 * Index into fragments of the visible tab. -1 means none is shown, so the next showTab has
	 * nothing to hide.
	 */
	private int currentTab = -1;
	private TextView tv_datacenter_count, tv_contact_count;
	private View iv_contact_point;

	private ImageView iv_menu_head;
	private TextView tv_menu_name, tv_menu_identity;
	private ListView lv_identity;
	private List<SwitchboardIdentityBean> identityList = new ArrayList<SwitchboardIdentityBean>();
	private OtherAccountAdapter identityAdapter;
	/**
	 * Fold state handed to identityAdapter; each tap on tv_menu_identity flips it.
	 */
	private boolean identityShow = true;
	private List<SingleMsgEntity> talkList = new ArrayList<SingleMsgEntity>();
	private MyNewTalkAdapter talkAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		AppUtils.setTitle(this);
		// When the extra is absent, switch_type stays the empty string.
		if (getIntent().getStringExtra("switch_type") != null) {
			switch_type = getIntent().getStringExtra("switch_type");
		}
		// initView must run before showTab, which recolours the tab labels. A signTab outside 0..4
		// leaves no tab shown.
		initView();
		initFragments();
		showTab(getIntent().getIntExtra("signTab", 0));
		// Starting a service that is already running does not create a second instance.
		startService(new Intent(this, NettyService.class));
		startService(new Intent(this, SynckeyService.class));
		loadIdentity();
	}

	private void initView() {
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// This order fixes tab indices 0..4, which must match the fragments array and the cases in
		// onClick.
		tabs = new View[] { findViewById(R.id.rl_tab_form), findViewById(R.id.rl_tab_datacenter),
				findViewById(R.id.rl_tab_company), findViewById(R.id.rl_tab_contact),
				findViewById(R.id.rl_tab_person) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		tv_datacenter_count = (TextView) findViewById(R.id.tv_datacenter_count);
		tv_contact_count = (TextView) findViewById(R.id.tv_contact_count);
		iv_contact_point = findViewById(R.id.iv_contact_point);

		iv_menu_head = (ImageView) findViewById(R.id.iv_menu_head);
		tv_menu_name = (TextView) findViewById(R.id.tv_menu_name);
		tv_menu_name.setOnClickListener(this);
		tv_menu_identity = (TextView) findViewById(R.id.tv_menu_identity);
		tv_menu_identity.setOnClickListener(this);
		findViewById(R.id.tv_menu_bindphone).setOnClickListener(this);
		findViewById(R.id.tv_menu_update).setOnClickListener(this);

		lv_identity = (ListView) findViewById(R.id.lv_identity);
		identityAdapter = new OtherAccountAdapter(this, identityList);
		lv_identity.setAdapter(identityAdapter);
		lv_identity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SwitchboardIdentityBean bean = identityList.get(position);
				// Tapping the identity already in use only closes the drawer, and no request is
				// sent.
				if (bean.getId().equals(appContext.getSwitchboardIdentityId())) {
					drawer_layout.closeDrawer(GravityCompat.START);
					return;
				}
				changeSwitchboardIdentity(bean, "CHANGEOTHER");
			}
		});

		ListView lv_newtalk = (ListView) findViewById(R.id.lv_newtalk);
		talkAdapter = new MyNewTalkAdapter(this, talkList);
		lv_newtalk.setAdapter(talkAdapter);
		lv_newtalk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SingleMsgEntity entity = talkList.get(position);
				Intent intent = new Intent(HomeActivity.this, SingleChatActivity.class);
				intent.putExtra("chatType", entity.getStyle());
				intent.putExtra("singleMsgEntity", entity);
				startActivity(intent);
			}
		});
	}

	/**
	 * 新建五个标签页(切换身份后重建)，都加入容器，只显示当前的
	 */
	private void initFragments() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// On a rebuild the old five fragments are removed in the same transaction, so the
		// container never holds two sets.
		if (fragments != null) {
			for (Fragment f : fragments) {
				ft.remove(f);
			}
		}
		fragments = new Fragment[] { new MainFormFragment(), new MainDataCenterFragment(),
				new MainCompanyMemberFragment(), new MainContactFragment(), new NewMainPersonalCenterFragment() };
		for (Fragment f : fragments) {
			ft.add(R.id.fl_content, f);
			// Every fragment is added hidden; showTab reveals exactly one.
			ft.hide(f);
		}
		ft.commit();
		// Reset so the next showTab does not try to hide a fragment from the removed set.
		currentTab = -1;
	}

	private void showTab(int index) {
		// Indices out of range and the tab already shown are ignored.
		if (index < 0 || index >= fragments.length || index == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			ft.hide(fragments[currentTab]);
		}
		ft.show(fragments[index]);
		ft.commit();
		// Assumes each tab view's first child is its TextView label. The selected label gets
		// login_text and the rest get black.
		for (int i = 0; i < tabs.length; i++) {
			((TextView) ((ViewGroup) tabs[i]).getChildAt(0)).setTextColor(
					getResources().getColor(i == index ? R.color.login_text : R.color.black));
		}
		currentTab = index;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the new extras.
		setIntent(intent);
		// signTab is applied only when present, so other new intents keep the current tab.
		if (intent.hasExtra("signTab")) {
			showTab(intent.getIntExtra("signTab", 0));
		}
		// flushDataCenter reloads the data center fragment at index 1.
		if (intent.getBooleanExtra("flushDataCenter", false)) {
			((MainDataCenterFragment) fragments[1]).initdata(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so a name or avatar changed on another screen shows up here.
		tv_menu_name.setText(appContext.getUser_name());
		if (StringUtils.isNotBlank(appContext.getHeadPic())) {
			AppClient.getNetBitmap(appContext.getHeadPic(), iv_menu_head);
		}
		loadNewTalkMsg();
		refushMailPoint();
	}

	/**
	 * 打开或关闭左侧菜单
	 */
	public void clickMenuBtn() {
		if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
			drawer_layout.closeDrawer(GravityCompat.START);
		} else {
			drawer_layout.openDrawer(GravityCompat.START);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first instead of leaving the activity.
		if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
			drawer_layout.closeDrawer(GravityCompat.START);
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_tab_form:
			showTab(0);
			break;
		case R.id.rl_tab_datacenter:
			showTab(1);
			break;
		case R.id.rl_tab_company:
			showTab(2);
			break;
		case R.id.rl_tab_contact:
			showTab(3);
			break;
		case R.id.rl_tab_person:
			showTab(4);
			break;
		case R.id.tv_menu_name:
			startActivity(new Intent(this, ChangeNameActivity.class));
			break;
		case R.id.tv_menu_identity:
			// Each tap flips the fold state of the identity list.
			identityShow = !identityShow;
			identityAdapter.setIsFold(identityShow);
			identityAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_menu_bindphone:
			startActivity(new Intent(this, BindingPhoneActivity.class));
			break;
		case R.id.tv_menu_update:
			UpdateVersion.loadRefrshVersion(this, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 心得、评论、点赞有新提醒：数据中心重新统计未读数，统计完回调flushUnreadItemNoteCount
	 */
	public void loadUnreadItemNote() {
		((MainDataCenterFragment) fragments[1]).refreshPoint(MainDataCenterFragment.REFRESH_POINT);
	}

	/**
	 * 数据中心标签上的未读提醒数
	 */
	public void flushUnreadItemNoteCount(int count) {
		showCount(tv_datacenter_count, count);
	}

	/**
	 * 新消息：菜单里的会话列表和通讯录标签上的未读消息数（socket线程收到消息时也调用，在主线程上刷新）
	 */
	public void loadNewTalkMsg() {
		// talkList is cleared and refilled only inside this runnable on the main thread, where its
		// adapter also reads it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				talkList.clear();
				talkList.addAll(DbDao.getNewTalkList(HomeActivity.this));
				talkAdapter.notifyDataSetChanged();
				int count = 0;
				for (SingleMsgEntity entity : talkList) {
					// The badge total is the sum of unread messages across all listed
					// conversations, with one database query per room.
					count += DbDao.getUnreadMsgCountSingle(HomeActivity.this, entity.getRoomid()).size();
				}
				showCount(tv_contact_count, count);
			}
		});
	}

	/**
	 * 通讯录标签上的好友通知红点
	 */
	public void refushMailPoint() {
		// The red dot shows when friend_table has at least one unread entry.
		iv_contact_point.setVisibility(DbDao.countUnreadInfo(this, "friend_table") > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 好友通知：刷新通讯录（socket线程收到通知时也调用，在主线程上刷新）
	 */
	public void loadMailList() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((MainContactFragment) fragments[3]).flushPoint();
				refushMailPoint();
			}
		});
	}

	private void showCount(TextView view, int count) {
		// Zero or a negative count hides the badge. Above 99 it shows "99+": 150 gives "99+" and
		// 42 gives "42".
		if (count <= 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(count > 99 ? "99+" : String.valueOf(count));
		}
	}

	/**
	 * 菜单里的身份列表
	 */
	private void loadIdentity() {
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, false, new ExcuteJSONObjectUpdate() {
			@Override
			public void excute(ResultPacket result) {
				// On a null or failed result the old list stays as it is.
				if (result != null && result.getStatus()) {
					identityList.clear();
					identityList.addAll(JSON.parseArray(result.getObj(), SwitchboardIdentityBean.class));
					identityAdapter.notifyDataSetChanged();
				}
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method", "V4.SwitchboardIdentity.list");
		params.put("user_id", appContext.getUser_id());
		params.put("HncToken", appContext.getHncToken());
		tasker.execute(params);
	}

	/**
	 * 切换到另一个身份：换登录信息，长连接用新身份重新登录，五个标签页重建（socket线程上的提醒也会调用，在主线程上切换）
	 */
	public void changeSwitchboardIdentity(final SwitchboardIdentityBean bean, final String type) {
		// Posted to the main thread because switchIdentity touches views and fragments.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switchIdentity(bean, type);
			}
		});
	}

	private void switchIdentity(SwitchboardIdentityBean bean, final String type) {
		// The current token is sent with the request and then set on the returned user, so the
		// session token carries over to the new identity.
		final String token = appContext.getHncToken();
		// The request goes to the target identity's domain.
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, bean.getDomain(),
				new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket packet) {
						if (packet != null && packet.getStatus()) {
							User user = JSON.parseObject(packet.getObj(), User.class);
							user.setHncToken(token);
							// The encrypted response is cached under url_login plus this login id.
							CacheManager.saveString(HomeActivity.this,
									CyptoUtils.encode(CyptoUtils.cachelogin, packet.getObj()),
									UrlList.url_login + appContext.getLoginid());
							// Login info is saved before loginForThread so the long connection
							// logs in as the new identity. The fragments are rebuilt after that so
							// they load the new identity's data.
							appContext.saveLoginInfo(user);
							appContext.setLogin(AppContext.LOGIN_STATUS.RUNNING);
							loginForThread();
							switch_type = type;
							drawer_layout.closeDrawer(GravityCompat.START);
							// initFragments resets currentTab to -1, so showTab(0) always shows
							// the first tab of the new set.
							initFragments();
							showTab(0);
							loadIdentity();
							loadNewTalkMsg();
							refushMailPoint();
						} else if (packet != null) {
							Myutils.toshow(HomeActivity.this, packet.getMsg());
						}
					}
				}, null);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", appContext.getUser_id());
		params.put("switchboard_identity_id", bean.getId());
		params.put("HncToken", token);
		params.put("method", "V4.SwitchboardIdentity.change");
		tasker.execute(params);
	}
}
