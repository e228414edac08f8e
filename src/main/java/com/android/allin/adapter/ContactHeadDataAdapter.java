/*
 * Supplies one section of a vlayout DelegateAdapter, showing one head image per GuessFriend in the
 * given list. The caller passes both the list and the LayoutHelper that places this section.
 * onCreateViewHolder inflates the guess-friend header item. onBindViewHolder loads the friend's
 * head picture through AppClient, or shows the launcher icon when there is no picture.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.android.allin.R;
import com.android.allin.chatsingle.guessfriend.GuessFriend;
import com.android.allin.net.AppClient;

import java.util.List;

public class ContactHeadDataAdapter extends DelegateAdapter.Adapter<ContactHeadDataAdapter.ContentViewHolder>{
	private Context context;
	private LayoutHelper layoutHelper;
	
	private List<GuessFriend>  itemBeanList;
	
	public ContactHeadDataAdapter(Context context,List<GuessFriend> itemBeanList,LayoutHelper layoutHelper){
    	this.context=context;
    	this.itemBeanList=itemBeanList;
    	this.layoutHelper=layoutHelper;
    }
    
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor unchanged, so the caller decides how this
        // section is laid out.
        return layoutHelper;
    }
    

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guess_friend_header2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder,  int position) {
       GuessFriend itemBean= itemBeanList.get(position);
       // A null entry is skipped without changing the holder.
       if (itemBean==null) {
		return;
	}
       if (itemBean.getHead_pic()!=null) {
    	   AppClient.getNetBitmap(itemBean.getHead_pic(), holder.iv_head);
	}else {
		holder.iv_head.setImageResource(R.drawable.ic_launcher);
	}
    	
    }
    

    @Override
    public int getItemCount() {
        return  itemBeanList.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
    
    	private ImageView  iv_head;
        public ContentViewHolder(View itemView) {
            super(itemView);
          
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);     
           
        }
    }
}
