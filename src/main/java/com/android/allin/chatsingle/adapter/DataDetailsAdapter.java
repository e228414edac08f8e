/*
 * Feeds an ExpandableListView. Each group is a DataDetailsItemPathBean shown as a name plus a
 * circular avatar, and its children are the entries of that bean's path list, drawn as a chain of
 * labelled steps. Both view getters reuse convertView through a holder stored in the view's tag,
 * and inflate a layout only when there is no view to recycle. Child rows are styled by their place
 * in the path: the first, the last and those in between get different arrow and label backgrounds,
 * and the connector dots at the ends are hidden. Children are not selectable, and ids are plain
 * positions.
 */
package com.android.allin.chatsingle.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.allin.R;
import com.android.allin.chatsingle.bean.DataDetailsItemPathBean;
import com.android.allin.chatsingle.bean.DataDetailsPathBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DataDetailsAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    /**
     * Stored as passed, without a copy, so the caller's later changes appear on the next redraw.
     * Each bean's path list must be non-null, because the counts and the child views read it
     * directly.
     */
    private List<DataDetailsItemPathBean> listData;

    public DataDetailsAdapter(Activity activity, List<DataDetailsItemPathBean> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @Override
    public int getGroupCount() {
        return listData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listData.get(groupPosition).getPath().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listData.get(groupPosition).getPath().get(childPosition);
    }

    /**
     * Ids are the positions themselves, so they shift when items move; hasStableIds returns false
     * to match.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means there is nothing to recycle, so the layout is inflated and its
        // child views are cached in a holder. Otherwise the holder is taken back from the tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_data_details_1, parent, false);
            holder.dataDetailsItemNumSource = (TextView) convertView.findViewById(R.id.dataDetailsItemNumSource);
            holder.dataDetailsItemName = (TextView) convertView.findViewById(R.id.dataDetailsItemName);
            holder.dataDetailsItemImage = (ImageView) convertView.findViewById(R.id.dataDetailsItemImage);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        DataDetailsItemPathBean bean = listData.get(groupPosition);
        // Only the first group shows the source count view; every other group hides it, and GONE
        // frees its space.
        holder.dataDetailsItemNumSource.setVisibility(groupPosition == 0 ? View.VISIBLE : View.GONE);
        holder.dataDetailsItemName.setText(bean.getName());

        // xUtils loads the avatar asynchronously into the image view, using the circular fade-in
        // options built below.
        x.image().bind(holder.dataDetailsItemImage, bean.getHead_pic(), getImageOptions());

        holder.dataDetailsItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "点击头像跳转到哪？", Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_data_details_2, parent, false);
            holder.dataDetailsItemLinkPoint1 = (ImageView) convertView.findViewById(R.id.dataDetailsItemLinkPoint1);
            holder.dataDetailsItemLinkPoint2 = (ImageView) convertView.findViewById(R.id.dataDetailsItemLinkPoint2);
            holder.dataDetailsItemArrows = (ImageView) convertView.findViewById(R.id.dataDetailsItemArrows);
            holder.dataDetailsItemTagText = (TextView) convertView.findViewById(R.id.dataDetailsItemTagText);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        DataDetailsPathBean bean = listData.get(groupPosition).getPath().get(childPosition);

        // The upper dot is hidden on the first step and the lower dot on the last. INVISIBLE keeps
        // their space so rows stay aligned, and a path with one child hides both dots.
        holder.dataDetailsItemLinkPoint1.setVisibility(childPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.dataDetailsItemLinkPoint2.setVisibility(childPosition == listData.get(groupPosition).getPath().size() - 1 ? View.INVISIBLE : View.VISIBLE);

        // With four steps, child 0 gets style 01, children 1 and 2 get 02, and child 3 gets 03.
        // With two steps the styles are 01 then 03, and a single step uses 01.
        int pathSize = listData.get(groupPosition).getPath().size();
        if (pathSize == 1) { // 只有1个元素的时候
            holder.dataDetailsItemArrows.setImageResource(R.drawable.arrows_01);
            holder.dataDetailsItemTagText.setBackgroundResource(R.drawable.item_label_01);
        } else if (pathSize == 2) { // 只有2个元素的时候
            if (childPosition == 0) {
                holder.dataDetailsItemArrows.setImageResource(R.drawable.arrows_01);
                holder.dataDetailsItemTagText.setBackgroundResource(R.drawable.item_label_01);
            } else {
                holder.dataDetailsItemArrows.setImageResource(R.drawable.arrows_03);
                holder.dataDetailsItemTagText.setBackgroundResource(R.drawable.item_label_03);
            }
        } else { // 多于2个元素的时候
            if (childPosition == 0) {
                holder.dataDetailsItemArrows.setImageResource(R.drawable.arrows_01);
                holder.dataDetailsItemTagText.setBackgroundResource(R.drawable.item_label_01);
            } else if (childPosition == pathSize - 1) {
                holder.dataDetailsItemArrows.setImageResource(R.drawable.arrows_03);
                holder.dataDetailsItemTagText.setBackgroundResource(R.drawable.item_label_03);
            } else {
                holder.dataDetailsItemArrows.setImageResource(R.drawable.arrows_02);
                holder.dataDetailsItemTagText.setBackgroundResource(R.drawable.item_label_02);
            }
        }

        holder.dataDetailsItemTagText.setText(bean.getName());
        // Padding is given in dp and converted, so at a density of 2 the left padding of 12 dp
        // becomes 24 px. It is set after the background because setting a background can replace
        // the padding.
        holder.dataDetailsItemTagText.setPadding(dpToPx(12), dpToPx(6), dpToPx(6), dpToPx(6));
        holder.dataDetailsItemTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Returning false reports child rows as disabled to the list, so they cannot be selected or
     * clicked as list items.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class GroupViewHolder {
        TextView dataDetailsItemNumSource;
        TextView dataDetailsItemName;
        ImageView dataDetailsItemImage;
    }

    private class ChildViewHolder {
        ImageView dataDetailsItemLinkPoint1;
        ImageView dataDetailsItemLinkPoint2;
        ImageView dataDetailsItemArrows;
        TextView dataDetailsItemTagText;
    }

    /**
     * Built anew for every group view; the image is cropped to a circle and faded in.
     */
    private ImageOptions getImageOptions() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setFadeIn(true);
        builder.setCircular(true);
        return builder.build();
    }

    /**
     * Scales dp by the screen density; the cast truncates, so 1.5 px becomes 1.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
