/*
 * Feeds a list widget one row per bean: the name, a round head picture loaded from the network, a
 * tag label and, for source type 1, a value. Rows are recycled through a holder of the four child
 * views kept in the row's tag. getItem and getItemId return fixed null and 0, so only the position
 * identifies a row.
 */
package com.android.allin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ItemData;
import com.android.allin.bean.XiaoJiDataBean;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.module.XiaoJiActivity;
import com.android.allin.net.AppClient;

import java.util.List;

public class XiaoJiShareAdapter extends BaseAdapter {

    private XiaoJiActivity context;
    private List<XiaoJiDataBean> listData;

    public XiaoJiShareAdapter(XiaoJiActivity context, List<XiaoJiDataBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // The list is read live, so it must still hold at least getCount() entries when the row is
        // bound.
        final XiaoJiDataBean xiaoJiDataBean = listData.get(i);
        viewhold mViewHold = null;

        // A new row is inflated once and its four children are looked up and stored in the tag; a
        // recycled row reuses that holder and skips the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_xiaojidata, null);
            mViewHold = new viewhold();
            mViewHold.iv_headpic = (CircleImageView) convertView.findViewById(R.id.iv_headpic);
            mViewHold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            mViewHold.tv_icon_num = (TextView) convertView.findViewById(R.id.tv_icon_num);
            mViewHold.tv_icon_sign = (TextView) convertView.findViewById(R.id.tv_icon_sign);
            convertView.setTag(mViewHold);
        } else {
            mViewHold = (viewhold) convertView.getTag();
        }

        mViewHold.tv_content.setText(xiaoJiDataBean.getName());

        AppClient.getNetBitmap(xiaoJiDataBean.getHead_pic(), mViewHold.iv_headpic);

        // Label text and background start out empty and shared; a source type other than 1 or 3
        // leaves the label text empty.
        String iconSign = "";
        int iconbg = R.drawable.back_shareword;

        int sourceType = xiaoJiDataBean.getSource_type();
        if (sourceType == 1) {
            //指数
            iconSign = "指数";
            mViewHold.tv_icon_num.setVisibility(View.VISIBLE);

            // A type-1 bean with no item data shows an empty value, so a recycled row does not
            // keep the old number.
            ItemData item = xiaoJiDataBean.getItemData();
            if (item != null) {
                mViewHold.tv_icon_num.setText(item.getItem_value());
            } else {
                mViewHold.tv_icon_num.setText("");
            }
        } else if (sourceType == 3) {
            iconSign = "定制";
            mViewHold.tv_icon_num.setVisibility(View.GONE);
        }

        // The owner background is used only when the bean's user id is non-null and equals the
        // logged-in user's id; otherwise the shared background is used.
        if (xiaoJiDataBean.getUser_id() != null && xiaoJiDataBean.getUser_id().equals(AppContext.getInstance().getUser_id())) {
            iconbg = R.drawable.back_myorig;
        } else {
            iconbg = R.drawable.back_shareword;
        }

        mViewHold.tv_icon_sign.setText(iconSign);
        mViewHold.tv_icon_sign.setBackgroundResource(iconbg);


        return convertView;
    }


    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    class viewhold {
        public CircleImageView iv_headpic;
        public TextView tv_content;
        public TextView tv_icon_num;
        public TextView tv_icon_sign;
    }
}
