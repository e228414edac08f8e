/*
 * Supplies the grid-cell section of a vlayout DelegateAdapter: each bean becomes a cell, placed by
 * the GridLayoutHelper passed in, that shows a date, a value with an optional unit, and a name.
 * The cell background is green when the bean grants insert permission and gray otherwise. Value
 * sizes are set through spans: the view's base text size is kept small and RelativeSizeSpan
 * multiplies it, so the number and the unit get different sizes. An optional click listener gets
 * the holder's layout position at the time of the tap.
 */
package com.android.allin.adapter.moduleForRow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.android.allin.R;
import com.android.allin.bean.ModulerForRowBean;
import com.android.allin.utils.StringUtils;

import java.util.List;

/**
 * item 数据的适配
 */
public class ItemDataAdapter extends DelegateAdapter.Adapter<ItemDataAdapter.ContentViewHolder> {

    private Context context;
    private List<ModulerForRowBean> itemBeanList;
    private GridLayoutHelper gridLayoutHelper;


    /**
     * Callback for cell taps; the position is the holder's layout position when the tap happens.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ItemDataAdapter(Context context, List<ModulerForRowBean> itemBeanList, GridLayoutHelper gridLayoutHelper) {
        this.context = context;
        this.itemBeanList = itemBeanList;
        this.gridLayoutHelper = gridLayoutHelper;
    }


    /**
     * The grid layout comes entirely from the helper the caller supplied; this adapter does not
     * configure it.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return gridLayoutHelper;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_module_for_row, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, int position) {

        ModulerForRowBean readItemBean = itemBeanList.get(position);
        // A null entry is skipped without binding any view.
        if (null == readItemBean) {
            return;
        }

        //判断当前是否有填报权限
        if (null != readItemBean.getInsert_permission() && readItemBean.getInsert_permission()) {
            holder.rl_data.setBackgroundResource(R.drawable.item_module_for_row_green);
        } else {
            holder.rl_data.setBackgroundResource(R.drawable.item_module_for_row_gray);
        }

        //日期
        holder.text1.setText(readItemBean.getItem_date());

        //数据
        String itemValue=readItemBean.getItem_value();
        if (StringUtils.isNotBlank(itemValue)) {
            int itemValueLength=itemValue.length();
            // Multiplier for the number's span: 8 by default, and 15 only for today's row with
            // insert permission and a value shorter than 6 characters. For example, "1234" gets
            // 15, while "123456" keeps 8.
            int itemValueSize = 8;
            if(null!=readItemBean.getToday()&&readItemBean.getToday()){//今日
                if(null!=readItemBean.getInsert_permission()&&readItemBean.getInsert_permission()){//有权限
                    if(6>itemValueLength){//小于6位数 字体更大
                        itemValueSize=15;
                    }
                }
            }
            String unit = readItemBean.getUnit();

            if (StringUtils.isNotBlank(unit)) {
                // setTextSize(float) uses sp, so with a 2sp base the number renders at 2×8=16sp
                // (or 2×15=30sp) and the unit at 2×4=8sp.
                holder.text2.setTextSize(2f);

                String dataService = itemValue + unit;
                SpannableString spanString = new SpannableString(dataService);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.0f * itemValueSize);//字号大小
                // The number covers characters [0, value length) and the unit the rest; for "12.5"
                // + "kg" the spans are 0–4 and 4–6.
                spanString.setSpan(sizeSpan, 0, itemValueLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sizeSpan = new RelativeSizeSpan(4f);//字号大小
                spanString.setSpan(sizeSpan, itemValueLength, dataService.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                holder.text2.setText(spanString);
            } else {
                // Without a unit no spans are used, so the size is set directly to 16sp, the same
                // as the default 2×8.
                holder.text2.setTextSize(16f);
                holder.text2.setText(itemValue);
            }
        } else {
            holder.text2.setTextSize(16f);
            holder.text2.setText("");
        }

        //名称
        String itemNote = readItemBean.getName();
        if (StringUtils.isNotBlank(itemNote)) {
            holder.text3.setText(itemNote);
        } else {
            holder.text3.setText("");
        }


        //点击item事件
        if (null != mOnItemClickLitener) {
            holder.ll_parent.setTag(readItemBean);
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind, so a
                    // cell that moves after binding reports where it is now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }





    @Override
    public int getItemCount() {
        return itemBeanList.size();
    }

    /**
     * Caches the cell's five views, which are looked up once when the holder is created.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_parent;
        private RelativeLayout rl_data;
        private TextView text1;
        private TextView text2;
        private TextView text3;


        public ContentViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            rl_data = itemView.findViewById(R.id.rl_data);
            ll_parent = itemView.findViewById(R.id.ll_parent);

        }
    }



}
