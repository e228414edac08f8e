/*
 * Callback that receives the list position of a tapped or long-pressed item.
 */
package com.android.allin.chatsingle.lfrecycleview;

public interface OnItemClickListener {
    void onClick(int position);
    void onLongClick(int position);
}
