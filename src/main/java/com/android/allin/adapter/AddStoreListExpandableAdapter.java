/*
 * Feeds an expandable list. The groups are ItemAssist rows from listParentData, and each group's
 * children are looked up in mapChildData under the parent's itemid. getGroupView and getChildView
 * share the cycling title icons and one colouring rule: a non-zero data_source tints the row light
 * blue and hides the forward arrow. Two parallel lists decide the group extras. A group whose
 * position appears in bottomLinePosition shows a bottom divider, and the flag at the same index in
 * groupDataIsCopy decides whether a copy button appears. Copy and delete taps go to the listeners
 * registered through the two setters, and either listener may be left unset.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemAssist;
import com.android.allin.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 
 * 可展开的ListView的AddStoreListExpandableAdapter
 *
 */
public class AddStoreListExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ItemAssist> listParentData;
	private Map<String, List<ItemAssist>> mapChildData;
	/**
	 * Group positions that get a bottom divider. It is read together with groupDataIsCopy by
	 * matching index, so the two lists must stay the same length and order.
	 */
	private List<Integer> bottomLinePosition;
	/**
	 * One flag per entry of bottomLinePosition; true shows the copy button on that group.
	 */
	private List<Boolean> groupDataIsCopy;
	/**
	 * Both listeners may be null, in which case copy and delete taps do nothing.
	 */
	private OnCopyGroupClickListener mOnCopyGroupClickListener;
	private OnDeleteGroupClickListener mOnDeleteGroupClickListener;

	public void setOnCopyGroupClickListener(OnCopyGroupClickListener l) {
		this.mOnCopyGroupClickListener = l;
	}

	public void setOnDeleteGroupClickListemer(OnDeleteGroupClickListener l) {
		this.mOnDeleteGroupClickListener = l;
	}

	/**
	 * Seven title icons used in turn, chosen by position modulo the array length. For example,
	 * position 9 gives 9 % 7 = 2 and the add_store_3 icon.
	 */
	private int[] parent_title_bg = { R.drawable.add_store_1,
			R.drawable.add_store_2, R.drawable.add_store_3,
			R.drawable.add_store_4, R.drawable.add_store_5,
			R.drawable.add_store_6, R.drawable.add_store_7, };

	public AddStoreListExpandableAdapter(Context context,
			List<ItemAssist> listParentData,
			Map<String, List<ItemAssist>> mapChildData,
			List<Integer> bottomLinePosition, List<Boolean> groupDataIsCopy) {
		this.context = context;
		this.listParentData = listParentData;
		this.mapChildData = mapChildData;
		this.bottomLinePosition = bottomLinePosition;
		this.groupDataIsCopy = groupDataIsCopy;
	}

	/**
	 * Caches the group row's subviews in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ParentViewHower {
		RelativeLayout rl_add_store_list_item;
		ImageView iv_add_store_list_title;
		TextView tv_add_store_list_name, tv_add_store_list_value;
		View add_store_list_bottom_line;
		ImageView iv_next_icon, iv_copy_group;
	}

	class ChildViewHower {
		ImageView iv_title_child;
		TextView tv_name_child, tv_value_child;
		RelativeLayout rl_item_child;
		ImageView iv_next_icon_child, delete_item_group;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// An empty map means no children at all, so null is returned without touching the groups.
		// Otherwise every group's itemid is expected to have a list in the map.
		if (mapChildData.size() == 0) {
			return null;
		}
		ItemAssist itemAssist = listParentData.get(groupPosition);
		String key = itemAssist.getItemid();
		ItemAssist itemAssistChild = mapChildData.get(key).get(childPosition);
		return itemAssistChild;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if (mapChildData.size() == 0) {
			return 0;
		}
		// The id is only unique within one group. hasStableIds reports false, so the list does not
		// rely on these ids across data changes.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHower viewHower;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expandable_listview_child, null);
			viewHower = new ChildViewHower();
			viewHower.iv_title_child = (ImageView) convertView
					.findViewById(R.id.iv_title_child);
			viewHower.tv_name_child = (TextView) convertView
					.findViewById(R.id.tv_name_child);
			viewHower.tv_value_child = (TextView) convertView
					.findViewById(R.id.tv_value_child);
			viewHower.iv_next_icon_child = (ImageView) convertView
					.findViewById(R.id.iv_next_icon_child);
			viewHower.rl_item_child = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_child);
			viewHower.delete_item_group = (ImageView) convertView
					.findViewById(R.id.delete_item_group);
			convertView.setTag(viewHower);
		} else {
			viewHower = (ChildViewHower) convertView.getTag();
		}
		final ItemAssist itemAssist = listParentData.get(groupPosition);
		String key = itemAssist.getItemid();

		// Children are found through the parent's itemid, not by group position.
		ItemAssist itemAssistChild = mapChildData.get(key).get(childPosition);
		int bgIndex = childPosition % parent_title_bg.length;
		if (itemAssistChild != null) {
			// Only the last child of a group shows the delete icon, and its tap reports the group
			// position and the parent's itemid, not the child's. Both branches set visibility
			// explicitly because a recycled view keeps whatever the previous row set.
			if (mapChildData.get(key).size() - 1 == childPosition) {
				viewHower.delete_item_group.clearAnimation();
				viewHower.delete_item_group.setVisibility(View.VISIBLE);
				viewHower.delete_item_group.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 删除操作
						if (mOnDeleteGroupClickListener != null) {
							mOnDeleteGroupClickListener.OnDeleteGroupClick(groupPosition, itemAssist.getItemid());
						}
					}
				});
			} else {
				viewHower.delete_item_group.clearAnimation();
				viewHower.delete_item_group.setVisibility(View.GONE);
			}
			viewHower.iv_title_child.setBackgroundResource(parent_title_bg[bgIndex]);
			if (StringUtils.isBlank(itemAssistChild.getUnit())) {
				viewHower.tv_name_child.setText(itemAssistChild.getItemName());
			} else {
				viewHower.tv_name_child.setText(itemAssistChild.getItemName() + "(" + itemAssistChild.getUnit() + ")");
			}
			viewHower.tv_value_child.setText(itemAssistChild.getItemNameValue());
			// A null or 0 data_source leaves the row clear with the forward arrow shown. Any other
			// value tints the row light blue and hides the arrow.
			if (itemAssistChild.getData_source() == null
					|| itemAssistChild.getData_source() == 0) {
				viewHower.rl_item_child.setBackgroundColor(context
						.getResources().getColor(R.color.transparent));
				viewHower.iv_next_icon_child.clearAnimation();
				viewHower.iv_next_icon_child.setVisibility(View.VISIBLE);
			} else {
				viewHower.rl_item_child.setBackgroundColor(context
						.getResources().getColor(R.color.light_blue_add));
				viewHower.iv_next_icon_child.clearAnimation();
				viewHower.iv_next_icon_child.setVisibility(View.GONE);

			}

			// The bound child is kept on the name view's tag, so code holding the row can read the
			// item back from it.
			viewHower.tv_name_child.setTag(itemAssistChild);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (mapChildData.size() == 0) {
			return 0;
		}
		ItemAssist itemAssist = listParentData.get(groupPosition);
		// Same precondition as getChild: a non-empty map must hold a list for this group's itemid.
		Integer childcount = mapChildData.get(itemAssist.getItemid()).size();
		if (childcount != null && childcount > 0) {
			return childcount;
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listParentData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listParentData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHower parentViewHower = new ParentViewHower();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.add_store_list_adapter, null);
			parentViewHower = new ParentViewHower();
			parentViewHower.rl_add_store_list_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_add_store_list_item);
			parentViewHower.iv_add_store_list_title = (ImageView) convertView
					.findViewById(R.id.iv_add_store_list_title);
			parentViewHower.tv_add_store_list_name = (TextView) convertView
					.findViewById(R.id.tv_add_store_list_name);
			parentViewHower.add_store_list_bottom_line = convertView
					.findViewById(R.id.add_store_list_bottom_line);
			parentViewHower.tv_add_store_list_value = (TextView) convertView
					.findViewById(R.id.tv_add_store_list_value);
			parentViewHower.iv_next_icon = (ImageView) convertView
					.findViewById(R.id.iv_next_icon);
			parentViewHower.iv_copy_group = (ImageView) convertView
					.findViewById(R.id.iv_copy_group);

			convertView.setTag(parentViewHower);
		} else {
			parentViewHower = (ParentViewHower) convertView.getTag();
		}
		final ItemAssist itemAssistParent = listParentData.get(groupPosition);
		int bgIndex = groupPosition % parent_title_bg.length;
		if (itemAssistParent != null) {
			// indexOf returns the first match, so a position listed twice uses the first flag in
			// groupDataIsCopy. The copy listener is only attached while the button is visible, and
			// a hidden button takes no taps.
			if (bottomLinePosition.contains(groupPosition)) {
				parentViewHower.add_store_list_bottom_line.clearAnimation();
				parentViewHower.add_store_list_bottom_line
						.setVisibility(View.VISIBLE);
				int index = bottomLinePosition.indexOf(groupPosition);
				if (groupDataIsCopy.get(index)) {
					parentViewHower.iv_copy_group.clearAnimation();
					parentViewHower.iv_copy_group.setVisibility(View.VISIBLE);
					parentViewHower.iv_copy_group
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// copy操作
									if (mOnCopyGroupClickListener != null) {
										mOnCopyGroupClickListener.OnCopyGroupClick(groupPosition, itemAssistParent.getItemid());
									}
								}
							});

				} else {
					parentViewHower.iv_copy_group.clearAnimation();
					parentViewHower.iv_copy_group.setVisibility(View.GONE);
				}
			} else {
				parentViewHower.add_store_list_bottom_line.clearAnimation();
				parentViewHower.add_store_list_bottom_line
						.setVisibility(View.GONE);
				parentViewHower.iv_copy_group.clearAnimation();
				parentViewHower.iv_copy_group.setVisibility(View.GONE);
			}
			parentViewHower.iv_add_store_list_title
					.setBackgroundResource(parent_title_bg[bgIndex]);
			// A name with a unit shows the unit in parentheses after it. For example, item Sales
			// with unit kg shows Sales(kg).
			if (StringUtils.isBlank(itemAssistParent.getUnit())) {
				parentViewHower.tv_add_store_list_name.setText(itemAssistParent
						.getItemName());
			} else {
				parentViewHower.tv_add_store_list_name.setText(itemAssistParent
						.getItemName() + "(" + itemAssistParent.getUnit() + ")");
			}

			parentViewHower.tv_add_store_list_value
					.setText(itemAssistParent.getItemNameValue());

			// Copy-group items are always drawn clear with the arrow shown, whatever their
			// data_source. Other groups follow the same data_source rule as the children.
			if (itemAssistParent.getIscopygroupitem() != null && itemAssistParent.getIscopygroupitem()) {
				parentViewHower.rl_add_store_list_item.setBackgroundColor(context
						.getResources().getColor(R.color.transparent));
				parentViewHower.iv_next_icon.clearAnimation();
				parentViewHower.iv_next_icon.setVisibility(View.VISIBLE);
			} else {
				if (itemAssistParent.getData_source() == null
						|| itemAssistParent.getData_source() == 0) {
					parentViewHower.rl_add_store_list_item
							.setBackgroundColor(context.getResources().getColor(
									R.color.transparent));
					parentViewHower.iv_next_icon.clearAnimation();
					parentViewHower.iv_next_icon.setVisibility(View.VISIBLE);
				} else {
					parentViewHower.rl_add_store_list_item
							.setBackgroundColor(context.getResources().getColor(
									R.color.light_blue_add));
					parentViewHower.iv_next_icon.clearAnimation();
					parentViewHower.iv_next_icon.setVisibility(View.GONE);

				}
			}
			parentViewHower.tv_add_store_list_name.setTag(itemAssistParent);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
	
	/**
	 * Copy and delete callbacks both receive the group position and the group item's itemid.
	 */
	public interface OnCopyGroupClickListener {
		void OnCopyGroupClick(int groupPosition, String itemid);
	}

	public interface OnDeleteGroupClickListener {
		void OnDeleteGroupClick(int groupPosition, String itemid);
	}

}
