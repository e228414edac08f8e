/*
 * Renders a row of title entries for a company member list in which one entry is marked as chosen.
 * notiAdapter marks only the last entry as chosen and redraws. Bound rows show the chosen entry as
 * a single name, and every other entry as a name followed by a separator view. The adapter keeps
 * the caller's list, so the flags set by notiAdapter are visible to the caller.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.CompanyMemberTitleBean;

import java.util.ArrayList;
import java.util.List;

public class NewCompanyMemberTitleAdapter extends RecyclerView.Adapter<NewCompanyMemberTitleAdapter.ViewHolder> {

	private Activity activity;
	private List<CompanyMemberTitleBean> listDatas = new ArrayList<CompanyMemberTitleBean>();
	private View.OnClickListener mItemClickListener;

	public NewCompanyMemberTitleAdapter(Activity activity, List<CompanyMemberTitleBean> listDatas, View.OnClickListener click2) {
		this.activity = activity;
		this.mItemClickListener = click2;
		this.listDatas = listDatas;
	}

	/**
	 * With three entries the flags become "0", "0", "1". On an empty list the loop does nothing
	 * and only the redraw happens.
	 */
	public void notiAdapter() {
		for (int i = 0; i < listDatas.size(); i++) {
			if (i != listDatas.size() - 1) {
				listDatas.get(i).setIsChoose("0");
			} else {
				listDatas.get(i).setIsChoose("1");
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_aname;
		public TextView tv_bname;
		public TextView tv_symbol;
		public LinearLayout ll_layout;

		public ViewHolder(View itemView) {
			super(itemView);
			ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
			tv_aname = (TextView) itemView.findViewById(R.id.tv_aname);
			tv_bname = (TextView) itemView.findViewById(R.id.tv_bname);
			tv_symbol = (TextView) itemView.findViewById(R.id.tv_symbol);
		}
	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	@Override
	public NewCompanyMemberTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_titleforlist, viewGroup, false);
		NewCompanyMemberTitleAdapter.ViewHolder viewHolder = new NewCompanyMemberTitleAdapter.ViewHolder(inflate);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final NewCompanyMemberTitleAdapter.ViewHolder viewHodler1, final int position) {
		// position is always below the size reported by getItemCount, so the modulo leaves it
		// unchanged, and the list cannot be empty here.
		CompanyMemberTitleBean row = listDatas.get(position % listDatas.size());
		// An entry with id "-1" stays in the count, but its layout is hidden and it gets no click
		// listener.
		if ("-1".equals(row.getId())) {
			viewHodler1.ll_layout.setVisibility(View.GONE);
		} else {
			viewHodler1.ll_layout.setVisibility(View.VISIBLE);
			final NewCompanyMemberTitleAdapter.ViewHolder viewHolder = viewHodler1;
			// Chosen entries show only tv_aname, and others show tv_bname plus tv_symbol. Both
			// branches set all three visibilities, so a recycled holder never mixes the two looks.
			if ("1".equals(row.getIsChoose())) {
				viewHolder.tv_aname.setVisibility(View.VISIBLE);
				viewHolder.tv_bname.setVisibility(View.GONE);
				viewHolder.tv_symbol.setVisibility(View.GONE);
				viewHolder.tv_aname.setText(row.getName());
			} else {
				viewHolder.tv_bname.setVisibility(View.VISIBLE);
				viewHolder.tv_aname.setVisibility(View.GONE);
				viewHolder.tv_symbol.setVisibility(View.VISIBLE);
				viewHolder.tv_bname.setText(row.getName());
			}
			// The click listener gets the bean from this tag.
			viewHolder.ll_layout.setTag(row);
			viewHolder.ll_layout.setOnClickListener(mItemClickListener);
		}
	}

	private boolean isCanScroll;

	public void setItemCountTag(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

}
