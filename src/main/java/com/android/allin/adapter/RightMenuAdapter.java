/*
 * Binds group beans to menu rows. Each row has a circular head that shows either a network picture
 * or text taken from the group name, plus a label with the group name and member count. getItem
 * and getItemId return placeholders, so each row's bean is kept on the label's tag.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.MultipleBean;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.net.AppClient;
import com.android.allin.utils.StringUtils;

import java.util.List;

public class RightMenuAdapter extends BaseAdapter {
    private Context context;
    private List<MultipleBean> multipleListData;

    /**
     * Keeps the list by reference; the row count follows the list's current size.
     */
    public RightMenuAdapter(Context context,List<MultipleBean> multipleListData){
        this.context = context;
        this.multipleListData = multipleListData;
    }
    @Override
    public int getCount() {

        return multipleListData.size();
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
        MultipleBean multipleBean = multipleListData.get(position);
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = View.inflate(context,R.layout.item_right_menu,null);
            viewHolder = new ViewHolder();
            viewHolder.iv_headpic = (TextCircleView) convertView.findViewById(R.id.iv_headpic);
            viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String headPhoto = multipleBean.getHead_pic();
        // Blank pictures fall back to the group name drawn as text. The drawable is cleared so a
        // recycled row does not keep an older picture, and the other branch clears the text for
        // the same reason.
        if(StringUtils.isBlank(headPhoto)){
            viewHolder.iv_headpic.setText(multipleBean.getName(),2);
            viewHolder.iv_headpic.setImageDrawable(null);
        }else{
            AppClient.getNetBitmapForTextCircleView(headPhoto,context,viewHolder.iv_headpic);
            viewHolder.iv_headpic.setText(null);
        }
        // Example: name "Sales" with user_size 5 gives "Sales~(5)人".
        String multipleName = multipleBean.getName()+"~("+multipleBean.getUser_size()+")人";
        viewHolder.tv_group_name.setText(multipleName);
        // Stored so the bean can be read back from the row view.
        viewHolder.tv_group_name.setTag(multipleBean);
        return convertView;
    }

    class ViewHolder{
        private TextCircleView iv_headpic;
        private TextView tv_group_name;
    }
}
