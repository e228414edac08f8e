/*
 * Lists account identities, each row showing a bracketed, green-tinted switchboard name with the
 * identity name, a role line with a grey label, a marker for non-mainstay identities, and a badge.
 * The isFold flag gates the whole list: getCount reports every item while it is true and zero
 * otherwise. setIsFold does not refresh the view, so the caller must notify the adapter after
 * changing it. The bean for a row is kept on tv_name's tag, since getItem returns null.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.SwitchboardIdentityBean;

import java.util.List;

public class OtherAccountAdapter extends BaseAdapter {


    private Activity activity;
    private List<SwitchboardIdentityBean> listData;

    /**
     * Starts true, so the list is shown until setIsFold(false) collapses it to zero rows.
     */
    private boolean isFold = true;
    public OtherAccountAdapter(Activity activity,
                               List<SwitchboardIdentityBean> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    public void setIsFold(boolean isFold) {
        this.isFold = isFold;
    }

    @Override
    public int getCount() {
        if(!isFold){
            return 0;
        }
        return listData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder ;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_otheraccount, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_name_head = (ImageView) convertView.findViewById(R.id.tv_name_head);
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mViewHolder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            mViewHolder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        SwitchboardIdentityBean SwitchboardIdentityBean = listData.get(position);
        /*---------------------设置名称---------------------*/
        String data = "["+SwitchboardIdentityBean.getSwitchboard_name()+"] "+SwitchboardIdentityBean.getName();
        SpannableString spannableString = new SpannableString(data);
        // The span covers the name plus its two brackets. Example: switchboard "HQ", name "Li"
        // gives "[HQ] Li", and the span 0..4 tints "[HQ]".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1ED1A1")), 0,SwitchboardIdentityBean.getSwitchboard_name().length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mViewHolder.tv_name.setText(spannableString);
        /*---------------------设置角色---------------------*/
        String roleName = "角色："+SwitchboardIdentityBean.getRole_name();
        SpannableString roleString = new SpannableString(roleName);
        // Offsets 0..2 tint only the two-character label, leaving the colon and role name in the
        // default colour.
        roleString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mViewHolder.tv_role.setText(roleString);

        // A null mainstay counts as mainstay, so the marker is hidden; INVISIBLE keeps its space
        // so names stay aligned.
        if(SwitchboardIdentityBean.getMainstay()==null||SwitchboardIdentityBean.getMainstay()){
            mViewHolder.tv_name_head.setVisibility(View.INVISIBLE);
        }else{
            mViewHolder.tv_name_head.setVisibility(View.VISIBLE);
        }
        // A null, zero or negative count hides the badge; a positive count shows its number.
        if(SwitchboardIdentityBean.getCount()!=null&&SwitchboardIdentityBean.getCount()>0){
            mViewHolder.tv_point.setVisibility(View.VISIBLE);
            mViewHolder.tv_point.setText(""+SwitchboardIdentityBean.getCount());
        }else{
            mViewHolder.tv_point.setVisibility(View.GONE);
        }
        // Status 1 overrides the count branch above: the badge is shown with empty text, even when
        // the count would have hidden it.
        if(SwitchboardIdentityBean.getStatus()==1){
        	mViewHolder.tv_point.setVisibility(View.VISIBLE);
            mViewHolder.tv_point.setText("");
        }

        // The tag is set last so it always matches the bean just bound.
        mViewHolder.tv_name.setTag(SwitchboardIdentityBean);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_role;
        public TextView tv_name;
        private ImageView tv_name_head;
        public TextView tv_point;
    }
}
