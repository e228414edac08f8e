/*
 * Binds a list of ItemRemind records to rows built from item_main_experience_new, and reuses
 * inflated rows through a ViewHolder kept as the view's tag. Each row shows the user, time, praise
 * count, an optional amount badge and a badge chosen by comparing the current user id with the
 * record's creator. The shield toggle column appears for every row only when isShowClose is set
 * through setIsClose. Tapping the toggle sends a shield or cancel request through
 * JSONObjectAsyncTasker. On success, the callback updates the icon, the in-memory record and the
 * local ItemRemindDao row together. Tapping the avatar or the more icon starts another activity
 * with the user or item id.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.ItemRemindDao;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.entity.ItemRemind;
import com.android.allin.mainfragment.ItemRouteActivity;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.PersonDataActivity;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class MyExperienceAdapter extends BaseAdapter {
	private Activity context;

	/**
	 * Kept by reference, not copied, so getCount and getView read whatever the caller has put in
	 * the list at the time they run.
	 */
	private List<ItemRemind> itemList;

	public MyExperienceAdapter(Activity context, List<ItemRemind> data,
			View.OnClickListener OnClickForPath) {
		super();

		this.context = context;
		this.itemList = data;
	}

	@Override
	public int getCount() {
		return this.itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Final so the click listeners created below capture this row's record. Each bind replaces
		// all three listeners, so a recycled view never acts on the previous row's record.
		final ItemRemind itemNotes = this.itemList.get(position);
		ViewHolder holder = null;
		// The findViewById lookups run only when a row is first inflated. After that, the holder
		// stored with setTag is read back each time the view is recycled.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(context,
					R.layout.item_main_experience_new, null);
			holder.rl_choose = (RelativeLayout) contentView
					.findViewById(R.id.rl_choose);
			holder.iv_choose = (ImageView) contentView
					.findViewById(R.id.iv_choose);
			holder.head_pic = (TextCircleView) contentView
					.findViewById(R.id.iv_headpic);

			holder.tv_count = (TextView) contentView
					.findViewById(R.id.tv_count);
			holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			holder.iv_icon_sign = (ImageView) contentView
					.findViewById(R.id.iv_icon_sign);
			holder.tv_xin_count = (TextView) contentView
					.findViewById(R.id.tv_xin_count);
			holder.tv_title = (TextView) contentView
					.findViewById(R.id.tv_title);
			holder.iv_more = (ImageView) contentView
					.findViewById(R.id.iv_more);
			holder.tv_yuanchuan = (TextView) contentView
					.findViewById(R.id.tv_yuanchuan);

			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		holder.tv_name.setText(itemNotes.getUser_name());
		// Both branches set the picture and the text, so a recycled row never keeps the previous
		// row's image or letters. With no picture URL, the circle shows the item name instead.
		if (StringUtils.isNotBlank(itemNotes.getHead_pic())) {
			AppClient.getNetBitmapForTextCircleView(itemNotes.getHead_pic(),
					context, holder.head_pic);
			holder.head_pic.setText(null);
		} else {
			holder.head_pic.setText(itemNotes.getItem_name(),
					Integer.valueOf(2));
			holder.head_pic.setImageDrawable(null);
		}
		holder.head_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, PersonDataActivity.class);
				intent.putExtra("user_id", itemNotes.getUser_id());
				context.startActivity(intent);
			}
		});
		holder.tv_time.setText(Myutils.TimeToDate(itemNotes.getCreater_at()));
		// equals is called on the current user's id. A null creator therefore compares false and
		// gets the shared badge.
		if (AppContext.getInstance().getUser_id()
				.equals(itemNotes.getCreator())) {
			holder.iv_icon_sign.setImageResource(R.drawable.yuanchuang_bq);
		} else {
			holder.iv_icon_sign.setImageResource(R.drawable.gongxiang_bq);
		}
		// Concatenating with "" hands setText text rather than a number, which setText would
		// otherwise look up as a string resource id.
		holder.tv_xin_count.setText("" + itemNotes.getPariseAmount());
		// Storing the record as the title's tag lets code holding only the view recover the
		// ItemRemind behind it.
		holder.tv_title.setTag(itemNotes);
		holder.tv_title.setText(itemNotes.getItem_name());
		holder.iv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						ItemRouteActivity.class);
				intent.putExtra("item_id", itemNotes.getItem_id());
				context.startActivity(intent);
			}
		});

		// With a blank creator name, the label is followed by placeholder dashes instead of a
		// name.
		if (StringUtils.isNotBlank(itemNotes.getCreator_name())) {
			holder.tv_yuanchuan.setText(Html
					.fromHtml("<font color=green>原创人</font>" + "•"
							+ itemNotes.getCreator_name()));
		} else {
			holder.tv_yuanchuan.setText(Html
					.fromHtml("<font color=green>原创人</font>• - - "));
		}
		// The null check comes first because getAmount is compared to 0 after unboxing. For
		// example, an amount of 3 shows "3", while null or 0 hides the badge with GONE so it takes
		// no space.
		if (itemNotes.getAmount() != null && itemNotes.getAmount() != 0) {
			holder.tv_count.setVisibility(View.VISIBLE);
			holder.tv_count.setText("" + itemNotes.getAmount());
		} else {
			holder.tv_count.setVisibility(View.GONE);
		}

		// One flag governs every row. After setIsClose, the change shows only as rows are bound
		// again.
		if (isShowClose) {
			holder.rl_choose.setVisibility(View.VISIBLE);
		} else {
			holder.rl_choose.setVisibility(View.GONE);
		}
		// A shield value of 1 shows icon_on_off, and any other value shows icon_on_open.
		final int closeItem = itemNotes.getShield();
		if (1 == closeItem) {
			holder.iv_choose.setImageResource(R.drawable.icon_on_off);

		} else {
			holder.iv_choose.setImageResource(R.drawable.icon_on_open);
		}
		// holder is assigned in two branches, so it is not effectively final. The inner callbacks
		// need this final copy to reach the row's views.
		final ViewHolder itemHolder = holder;
		holder.iv_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// read the current state so repeated taps keep toggling
				if (1 == itemNotes.getShield()) {

					// A shield value of 1 sends the cancel request, and any other value sends the
					// shield request.
					openTheItem(itemNotes.getItem_id());

				} else {

					closeTheItem(itemNotes.getItem_id());

				}

			}

			// Builds the task with its result callback first, then executes it with a parameter
			// map. The callback therefore runs only after the request returns.
			private void closeTheItem(final String item_id) {

				JSONObjectAsyncTasker hander = new JSONObjectAsyncTasker(
						context, true, new ExcuteJSONObjectUpdate() {

							@Override
							public void excute(ResultPacket resultPacket) {

								// Only a non-null packet with a true status changes anything. On
								// failure the icon and the stored value stay as they were, and
								// another tap sends the same request again.
								if (null != resultPacket
										&& resultPacket.getStatus()) {

									itemHolder.iv_choose
											.setImageResource(R.drawable.icon_on_off);
									// Updating the in-memory record matters because onClick reads
									// getShield on the next tap. Without it, a second tap would
									// send the shield request again instead of cancelling.
									itemNotes.setShield(1);
									// Writes the same value to the local database, so the state
									// survives the list being reloaded from storage.
									ItemRemindDao.updataItemRemindShield(
											context, item_id, 1);

									Myutils.toshow(context,
											resultPacket.getMsg());

								}
							}
						});

				HashMap<String, String> params = new HashMap<String, String>();

				params.put("user_id", AppContext.getInstance().getUser_id());
				params.put("value", item_id);
				// The method parameter picks the server action; value carries the item id, and
				// user_id is the current user from AppContext.
				params.put("method", "V2.ShieldAction.shieldItem");
				hander.execute(params);

			}

			// Mirrors closeTheItem with the cancel method, and on success sets the shield value to
			// 0 in the view, the record and the database.
			private void openTheItem(final String item_id) {

				JSONObjectAsyncTasker hander = new JSONObjectAsyncTasker(
						context, true, new ExcuteJSONObjectUpdate() {

							@Override
							public void excute(ResultPacket resultPacket) {

								if (null != resultPacket
										&& resultPacket.getStatus()) {

									itemHolder.iv_choose
											.setImageResource(R.drawable.icon_on_open);
									itemNotes.setShield(0);

									ItemRemindDao.updataItemRemindShield(
											context, item_id, 0);

									Myutils.toshow(context,
											resultPacket.getMsg());

								}
							}
						});

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id", AppContext.getInstance().getUser_id());
				params.put("value", item_id);
				params.put("method", "V2.ShieldAction.cancleItem");
				hander.execute(params);

			}

		});
		return contentView;
	}

	class ViewHolder {

		public TextCircleView head_pic;
		public TextView tv_name;
		public TextView tv_time;
		public ImageView iv_icon_sign;
		public TextView tv_title;
		public TextView tv_xin_count;
		public TextView tv_count;
		public ImageView iv_more;
		public TextView tv_yuanchuan;
		public ImageView iv_choose;
		public RelativeLayout rl_choose;

	}

	/**
	 * Reports only the flag. It says nothing about what the rows currently show.
	 */
	public boolean getIsClose() {

		return isShowClose;
	}

	public void setIsClose(boolean close) {

		this.isShowClose = close;
	}

	/**
	 * Starts false, so the toggle column stays hidden until setIsClose(true) is called and rows
	 * are bound again.
	 */
	private boolean isShowClose;

}
