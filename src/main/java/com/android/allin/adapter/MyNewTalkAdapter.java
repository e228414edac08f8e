/*
 * Lists chat rooms from SingleMsgEntity records, reusing rows from item_newschat through a
 * ViewHolder tag. Each row shows the room name, room picture, a formatted time, an unread badge
 * and a one-line preview. The unread count is not carried on the entity. Each bind queries DbDao
 * for the room id, so the badge reflects the local database at the time the row is drawn.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.db.DbDao;
import com.android.allin.net.AppClient;
import com.android.allin.utils.PrettyTime;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class MyNewTalkAdapter extends BaseAdapter {

	private Activity context;
	private boolean isShowClose;
	private List<SingleMsgEntity> itemList;
	private View.OnClickListener OnClickForPath;

	public MyNewTalkAdapter(Activity context,
			List<SingleMsgEntity> data) {
		super();
		this.context = context;
		this.itemList = data;
		this.OnClickForPath = OnClickForPath;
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
		final SingleMsgEntity singleMsgEntity = this.itemList.get(position);
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.item_newschat,
					null);

			holder.head_pic = (ImageView) contentView
					.findViewById(R.id.iv_headpic);

			holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
			holder.red_count = (TextView) contentView
					.findViewById(R.id.red_count);
			holder.tv_content = (TextView) contentView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		holder.tv_name.setText(singleMsgEntity.getRoomname());

		// The entity is stored as the name view's tag so code holding that view can find the room.
		holder.tv_name.setTag(singleMsgEntity);
		// A blank room picture falls back to the launcher icon, so a recycled row never keeps
		// another room's picture.
		if (StringUtils.isNotBlank(singleMsgEntity.getRoom_pic())) {
			AppClient.getNetBitmap(singleMsgEntity.getRoom_pic(), holder.head_pic);
		} else {
			holder.head_pic.setImageResource(R.drawable.ic_launcher);
		}

		holder.tv_time
				.setText(PrettyTime.formatTime(singleMsgEntity.getCreated_at()));
		// The count is the size of the list DbDao returns for this room id, fetched again on every
		// bind.
		int unread_msg_count = DbDao.getUnreadMsgCountSingle(context,
				singleMsgEntity.getRoomid()).size();
		// A count of 0 hides the badge. Counts over 99 are capped, so 150 shows "99+" while 7
		// shows "7".
		if (unread_msg_count == 0) {
			holder.red_count.setVisibility(View.GONE);

		} else if (unread_msg_count > 99) {
			holder.red_count.setVisibility(View.VISIBLE);
			holder.red_count.setText("99" + "+");

		} else {
			holder.red_count.setVisibility(View.VISIBLE);
			holder.red_count.setText(unread_msg_count + "");
		}
		
		// A cleared room shows an empty preview whatever its last content was.
		if(singleMsgEntity.isclear()){
			holder.tv_content.setText("");
		}else {
			String content = singleMsgEntity.getContent();
			// A mine value of 1 prefixes the sender's name to the content. A value of 2 replaces
			// the content with a fixed picture label. Any other value shows the content as is.
			if (1 == singleMsgEntity.getMine()) {
				content = singleMsgEntity.getFromname() + "说:" + content;
			} else if (2 == singleMsgEntity.getMine()) {
				content = "[图片]";
			}
			holder.tv_content.setText(content);
		}

		return contentView;
	}

	class ViewHolder {

		public ImageView head_pic;
		public TextView tv_name;
		public TextView red_count;
		public TextView tv_content;
		public TextView tv_time;

	}

}
