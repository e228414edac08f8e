/*
 * Supplies a text-only section to a vlayout DelegateAdapter, laid out by whatever LayoutHelper the
 * caller passes in. Each bean becomes one line made of its name, a colon and its note. A blank
 * name drops both the name and the colon, and a blank note leaves just "name:".
 */
package com.android.allin.adapter.moduleForRow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.android.allin.R;
import com.android.allin.bean.ModulerForRowBean;
import com.android.allin.utils.StringUtils;

import java.util.List;

/**
 * 文本 item 的数据适配
 */
public class TextDataAdapter extends DelegateAdapter.Adapter<TextDataAdapter.ContentViewHolder> {

    private Context context;
    private  List<ModulerForRowBean> itemBeanList;
    private LayoutHelper layoutHelper;


    public  TextDataAdapter(Context context, List<ModulerForRowBean> itemBeanList, LayoutHelper layoutHelper){
        this.context=context;
        this.itemBeanList=itemBeanList;
        this.layoutHelper=layoutHelper;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view  =LayoutInflater.from(context).inflate(R.layout.item_module_for_row_text, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, int position) {

        ModulerForRowBean readItemBean = itemBeanList.get(position);
        // A null entry is skipped without setting the text.
        if(null==readItemBean){
            return;
        }

        // Built fresh on each bind. For example, name "Sales" with note "up 5%" gives "Sales:up
        // 5%", and when both are blank the text is set to empty.
        StringBuffer info=new StringBuffer();

        //item标题
        String itemTitle=readItemBean.getName();
        if(StringUtils.isNotBlank(itemTitle)){
            info.append(itemTitle);
            info.append(":");
        }

        //item--内容
        String itemNote = readItemBean.getItem_note();
        if(StringUtils.isNotBlank(itemNote)){
            info.append(itemNote);
        }

        holder.text.setText(info);
    }


    @Override
    public int getItemCount() {
        return itemBeanList.size();
    }



    /**
     * Holds the single text view, looked up once per holder.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView text;


        public ContentViewHolder(View itemView) {
            super(itemView);
            text =itemView.findViewById(R.id.text);
        }
    }



}
