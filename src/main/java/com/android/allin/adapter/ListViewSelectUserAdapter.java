/*
 * Binds a list of User objects to rows inflated from a layout resource the caller chooses, and
 * shows each user's name and head picture. getView inflates a row only when the list passes no
 * recycled view. It caches the row's child views in a ListItemView stored as the row's tag and
 * reuses that holder on later binds. Filling the picture is left to AppClient.getNetBitmap, which
 * gets the URL and the target ImageView.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.User;
import com.android.allin.net.AppClient;

import java.util.List;

public class ListViewSelectUserAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
    private int itemViewResource;
    private List<User> listItems;

    public ListViewSelectUserAdapter(Context context, List<User> data, int resource) {
        this.listContainer = LayoutInflater.from(context);

        this.itemViewResource = resource;
        this.listItems = data;
    }

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	/**
	 * Holds a row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	static class ListItemView { 
        public TextView listitem_select_user;
        public TextView listitem_select_user_name;
        public ImageView listitem_select_user_photo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
            convertView = listContainer.inflate(itemViewResource, null); 
            listItemView = new ListItemView();
            listItemView.listitem_select_user = (TextView) convertView.findViewById(R.id.listitem_select_user);
            listItemView.listitem_select_user_name = (TextView) convertView.findViewById(R.id.listitem_select_user_name);
            listItemView.listitem_select_user_photo = (ImageView) convertView.findViewById(R.id.listitem_select_user_photo);
            
            //将标签与列表绑定
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView)convertView.getTag();
        }
		
		User user = listItems.get(position);
		if (user != null) {
			listItemView.listitem_select_user_name.setText(user.getName());
			// Keeps the bound User on the name view, so code that holds only that view can get the
			// user back.
			listItemView.listitem_select_user_name.setTag(user);
			AppClient.getNetBitmap(user.getHead_pic(), listItemView.listitem_select_user_photo);
		}
		return convertView;
	}

}
