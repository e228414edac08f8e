/*
 * Hosts three swipeable pages under a row of tab icons. initview fills listBasePager with the
 * item, DIY and share pages in that order, and MyviewPagerAdapter builds each page's view on
 * demand from that list. Tapping an icon moves the pager to the matching index and calls
 * changeIcon, which takes a 1-based tab number while the pager uses 0-based positions.
 */
package com.android.allin.personui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.diywidget.MyLazyViewpager2;
import com.android.allin.utils.AppUtils;
import com.android.allin.viewpager.BasePager;
import com.android.allin.viewpager.MyDiyViewPager;
import com.android.allin.viewpager.MyItemViewPager;
import com.android.allin.viewpager.MyShareViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyDataActivity extends ProgressActivity implements View.OnClickListener {

	private ImageView main_bt_goback;

	/**
	 * Order here defines the tab index (0 item, 1 DIY, 2 share); getCount, instantiateItem and
	 * onClick all rely on it.
	 */
	private List<BasePager> listBasePager = new ArrayList<BasePager>();

	private MyLazyViewpager2 viewPager;
	private MyviewPagerAdapter myviewpageradapter;

	private ImageView iv_icon_mynum, iv_icon_mydiy, iv_icon_myshare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydata_activity);
		AppUtils.setTitle(this);

		initview();

	}

	private void initview() {

		main_bt_goback= (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Filled before setAdapter, since getCount reads this list's size.
		listBasePager.add(new MyItemViewPager(this));
		listBasePager.add(new MyDiyViewPager(this));
		listBasePager.add(new MyShareViewPager(this));

		iv_icon_mynum= (ImageView) findViewById(R.id.iv_icon_mynum);
		iv_icon_mynum.setOnClickListener(this);
		iv_icon_mydiy= (ImageView) findViewById(R.id.iv_icon_mydiy);
		iv_icon_mydiy.setOnClickListener(this);
		iv_icon_myshare= (ImageView) findViewById(R.id.iv_icon_myshare);
		iv_icon_myshare.setOnClickListener(this);
		viewPager = (MyLazyViewpager2) findViewById(R.id.viewpager);
		myviewpageradapter = new MyviewPagerAdapter();
		viewPager.setAdapter(myviewpageradapter);
		viewPager.setCurrentItem(0);
		changeIcon(1);

	}

	/**
	 * Adapter whose page objects are the views themselves, which is why isViewFromObject compares
	 * by identity and destroyItem casts the object back to a View.
	 */
	class MyviewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return listBasePager.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// initView and initData run every time the pager instantiates this position, so a page
			// that was destroyed and is recreated builds its view and loads its data again.
			BasePager basePager = listBasePager.get(position);
			View rootView = basePager.initView();
			// 初始化数据
			basePager.initData();
			container.addView(rootView);
			// 将创建的View对象返回
			return rootView;
		}
	}

	/**
	 * i is 1-based: 1 gives the first icon its _down image, 2 the second, and any other value, 3
	 * included, the third; for example, tapping share sets pager item 2 and calls changeIcon(3).
	 */
	public void changeIcon(int i) {
		if (i == 1) {
			iv_icon_mynum.setImageResource(R.drawable.icon_mynum_down);
			iv_icon_mydiy.setImageResource(R.drawable.icon_mydiy_up);
			iv_icon_myshare.setImageResource(R.drawable.icon_myshare_up);
		} else if (i == 2) {
			iv_icon_mynum.setImageResource(R.drawable.icon_mynum_up);
			iv_icon_mydiy.setImageResource(R.drawable.icon_mydiy_down);
			iv_icon_myshare.setImageResource(R.drawable.icon_myshare_up);
		} else {
			iv_icon_mynum.setImageResource(R.drawable.icon_mynum_up);
			iv_icon_mydiy.setImageResource(R.drawable.icon_mydiy_up);
			iv_icon_myshare.setImageResource(R.drawable.icon_myshare_down);
		}
	}

	@Override
	public void onClick(View v) {
		// No page-change listener is set in this class, so the icons change only through these
		// taps and the initial changeIcon(1).
		switch (v.getId()) {
		case R.id.iv_icon_mynum:
			viewPager.setCurrentItem(0);
			changeIcon(1);
			break;
		case R.id.iv_icon_mydiy:
			viewPager.setCurrentItem(1);
			changeIcon(2);
			break;
		case R.id.iv_icon_myshare:
			viewPager.setCurrentItem(2);
			changeIcon(3);
			break;
		default:
			break;
		}
	}
}
