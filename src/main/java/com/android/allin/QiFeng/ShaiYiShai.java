/*
 * Shows one item's ranking within a contest module and lets the user share it. initdata requests
 * the ranking for the current user, module and item, parses it into the tiheRanking field and
 * passes it to loadView, which fills the views on the UI thread. The share button does nothing
 * until that field is set. After that, showShare builds a link with getUrl and opens a one-key
 * share panel that also has a copy-link entry.
 */
package com.android.allin.QiFeng;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.TiheRanking;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.mob.MobSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/*
 * 晒一晒的activity
 */
public class ShaiYiShai extends BaseActivity {

	private String item_id;// 活动对象id
	private String moduleid;// 活动模块id
	private TextView title;// 标题
	private TextView tv_fenxiang;// 分享
	private TextCircleView iv_head_pic;// 头像
	private ImageView iv_wangguan;// 王冠
	private ImageView iv_tihe_jiangbei;// 奖杯
	private TextView tv_name;// 活动对象的名字
	private RelativeLayout rl_below;// 前三名的排行layout
	private TextView tv_touxian;// 冠军，亚军，季军
	private TextView tv_xiaoliang;// 销量
	private RelativeLayout rl_below2;// 前三名以外的排行layout
	private TextView tv_mingci;// 第几名
	private TextView tv_hesum;// 销量
	private TextView tv_zongxiaoliang;// 总销量 参赛人数
	private TextView tv_time;// 时间

	/**
	 * Stays null until a successful response parses; it is read by the share click handler and
	 * passed to loadView and showShare.
	 */
	private TiheRanking tiheRanking = null;// 排名数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tihe_shaiyishai);
		super.onCreate(savedInstanceState);

		item_id = getIntent().getStringExtra("item_id");// 活动对象id
		moduleid = getIntent().getStringExtra("moduleid");// 活动模块id
		initview();
		initdata();
	}

	private void initdata() {
		JSONObjectAsyncTasker getData = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {

			@Override
			public void excute(ResultPacket packet) {
				if (packet == null || !packet.getStatus()) {
					if (packet != null) {
						Myutils.toshow(ShaiYiShai.this, packet.getMsg());
					}
				} else {
					// A successful status with an unparsable or empty object leaves the screen in
					// its initial state.
					tiheRanking = JSON.parseObject(packet.getObj(), TiheRanking.class);
					if (tiheRanking != null) {
						loadView(tiheRanking);
					}
				}
			}
		});
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("userid", appContext.getUser_id());
		dataMap.put("moduleid", moduleid);
		dataMap.put("itemid", item_id);
		dataMap.put("method", "V2.DataCenterAction.ranking");
		getData.execute(dataMap);

	}

	private void initview() {
		// 标题栏
		ImageView backButton = (ImageView) findViewById(R.id.main_bt_goback);
		title = (TextView) findViewById(R.id.title);// 标题
		tv_fenxiang = (TextView) findViewById(R.id.tv_fenxiang);// 分享
		iv_head_pic = (TextCircleView) findViewById(R.id.iv_head_pic);// 头像的图片
		iv_wangguan = (ImageView) findViewById(R.id.iv_wangguan);// 王冠
		iv_tihe_jiangbei = (ImageView) findViewById(R.id.iv_tihe_jiangbei);// 奖杯的图片
		tv_name = (TextView) findViewById(R.id.tv_name);// 活动对象的名字

		rl_below = (RelativeLayout) findViewById(R.id.rl_below);// 名次为前三名的排行layout
		tv_touxian = (TextView) findViewById(R.id.tv_touxian);// 冠军，亚军，季军
		tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);// 销量

		rl_below2 = (RelativeLayout) findViewById(R.id.rl_below2);// 名次在前三名以外的排行layout
		tv_mingci = (TextView) findViewById(R.id.tv_mingci);// 第几名
		tv_hesum = (TextView) findViewById(R.id.tv_hesum);// 销量

		tv_zongxiaoliang = (TextView) findViewById(R.id.tv_zongxiaoliang);// 总销量 参赛人数
		tv_time = (TextView) findViewById(R.id.tv_time);// 时间

		// Before data arrives, the layout for ranks outside the top three is the one shown.
		rl_below.setVisibility(View.INVISIBLE);
		rl_below2.setVisibility(View.VISIBLE);

		tv_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tiheRanking != null) {
					showShare(tiheRanking);
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadView(final TiheRanking tiheRanking) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// If a head picture URL exists, it is loaded into the circle view and its text is
				// cleared; otherwise the item name is drawn in the circle instead.
				if (StringUtils.isNotBlank(tiheRanking.getHead_pic())) {
					AppClient.getNetBitmapForTextCircleView(tiheRanking.getHead_pic(), ShaiYiShai.this,
							iv_head_pic);
					iv_head_pic.setText("");
				} else {
					iv_head_pic.setText(tiheRanking.getItemName(), 2);
				}

				if (1 == tiheRanking.getRanking()) {
					iv_wangguan.setVisibility(View.VISIBLE);
				} else {
					iv_wangguan.setVisibility(View.INVISIBLE);
				}

				title.setText(tiheRanking.getModuleName());
				tv_name.setText(tiheRanking.getItemName());

				// Only ranks 1 to 3 use the podium layout with a title and a trophy image. Any
				// other value, including 0 or a negative number, uses the "第N名" layout: for
				// example, rank 5 shows "第5名".
				if (tiheRanking.getRanking() < 4 && tiheRanking.getRanking() > 0) {
					rl_below.setVisibility(View.VISIBLE);
					rl_below2.setVisibility(View.INVISIBLE);
					switch (tiheRanking.getRanking()) {
					case 1:
						tv_touxian.setText("冠军");
						iv_tihe_jiangbei.setImageResource(R.drawable.tihe_jin);
						break;
					case 2:
						tv_touxian.setText("亚军");
						iv_tihe_jiangbei.setImageResource(R.drawable.tihe_yin);

						break;
					case 3:
						tv_touxian.setText("季军");
						iv_tihe_jiangbei.setImageResource(R.drawable.tihe_tong);
						break;

					default:
						break;
					}
					// Sales and unit are joined with no separator, so sales 120 with unit "件"
					// shows "120件".
					tv_xiaoliang.setText(tiheRanking.getSales() + tiheRanking.getUnit());
				} else {
					rl_below.setVisibility(View.INVISIBLE);
					rl_below2.setVisibility(View.VISIBLE);
					tv_mingci.setText("第" + tiheRanking.getRanking() + "名");
					tv_hesum.setText(tiheRanking.getSales() + tiheRanking.getUnit());
				}
				// Total sales and entrant count share one line, with four spaces between the two
				// parts.
				tv_zongxiaoliang.setText("总销量" + tiheRanking.getSaleSum() + tiheRanking.getUnit() + "    参赛人数"
						+ tiheRanking.getUserSum() + "人");
				tv_time.setText(tiheRanking.getTime());

			}
		});

	}

	private void showShare(final TiheRanking tiheRanking) {
		// getUrl returns an empty string when encoding fails, and that case ends here with no
		// share panel.
		final String url = getUrl(tiheRanking);
		if(StringUtils.isBlank(url)){
			return;
		}
		
		// The SDK is initialised each time the panel is opened, before the OnekeyShare instance is
		// built.
		MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// The same link is used as title link, content link and site link, so every platform opens
		// the same page.
		oks.setTitleUrl(url);
		oks.setTitle(tiheRanking.getModuleName());
		oks.setText(tiheRanking.getText());
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.setComment("很能猜新版来袭~~~");
		 oks.setSite(getString(R.string.app_name));
		 // When the item has no head picture, the app's default share icon is used instead.
		 if(StringUtils.isBlank(tiheRanking.getHead_pic())){			
			 oks.setImageUrl(UrlList.share_icon);
		 }else{
		 oks.setImageUrl(tiheRanking.getHead_pic());
		 }
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 新浪微博只分享链接
				if (SinaWeibo.NAME.equals(platform.getName())) {
					// Other platforms keep the ranking text set above; only the Sina Weibo text is
					// replaced.
					paramsToShare.setText(url);
				}
			}
		});

		// The extra panel entry copies the same share link to the system clipboard and confirms
		// with a toast.
		oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.fuzhi), "复制链接",
				new View.OnClickListener() {

					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(url);
						Myutils.toshow(ShaiYiShai.this, "复制到剪切板~");
					}

				});
		// 分享的监听
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Wechat.NAME.equals(arg0.getName());
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});

		// 启动分享GUI
		oks.show(this);

	}

	private String getUrl(TiheRanking tiheRanking) {
		String url = null;
		try {
			// Only the time is URL-encoded; the ids and numbers are appended as they are. An
			// UnsupportedEncodingException makes the method return an empty string, which
			// showShare treats as blank.
			String time = URLEncoder.encode(tiheRanking.getTime(), "utf-8");
			
			// This gives host + path followed by
			// userid=…&moduleid=…&itemid=…&userSum=…&saleSum=…&sales=…&ranking=…&time=…, so the
			// path constant must already end where the query string begins.
			url = UrlList.openapiUrlHost + UrlList.addressForTiHe + 
					"userid=" + appContext.getUser_id() +
					"&moduleid=" + tiheRanking.getModuleid() +
					"&itemid=" + tiheRanking.getItemid() + 
					"&userSum=" + tiheRanking.getUserSum()+
					"&saleSum=" + tiheRanking.getSaleSum()+
					"&sales=" + tiheRanking.getSales()+
					"&ranking=" + tiheRanking.getRanking()+
					"&time=" + time;
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}		
		return url;
	}
}
