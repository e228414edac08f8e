/*
 * Shows a paged, pull-to-refresh list of the user's shared items, fetched from the server, and
 * opens a detail screen for whichever row is tapped. initView builds the list and adapter over the
 * shared listAll. initData and the refresh and load-more callbacks go through initPagerData, which
 * posts an async request; its callback appends the returned rows to listAll and tells the adapter
 * to redraw. A tap reads the row's bean from a view tag and picks the target activity from its
 * source type, type and skin.
 */
package com.android.allin.viewpager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.QiFeng.ChristmasQiFengActivity;
import com.android.allin.QiFeng.ComleteRateActivity;
import com.android.allin.QiFeng.TiHeActivity;
import com.android.allin.R;
import com.android.allin.adapter.MyshareViewpagerAdapter;
import com.android.allin.bean.MyDiyDataBean;
import com.android.allin.bean.MyShareDataBean;
import com.android.allin.bean.MyShareViewPagerBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.module.CommonModuleActivity;
import com.android.allin.module.ExcelDetailActivity;
import com.android.allin.module.PuzzleChartActivity;
import com.android.allin.module.RecursionModuleNewActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.MyDataActivity;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShareViewPager extends BasePager implements RefreshSwipeMenuListView.OnRefreshListener {
    private List<String> list = new ArrayList<String>();
    private MyDataActivity context;
    private MyshareViewpagerAdapter myshareAdapter;
    private MyShareDataBean pagedata;
    private View localView = null;
    /**
     * page is the 1-based number of the last page requested. totalPages comes from the latest
     * server reply and stays 0 until the first reply arrives.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * The same list instance is handed to the adapter in initView, so the request callback changes
     * it in place and only has to call notifyDataSetChanged.
     */
    private List<MyShareViewPagerBean> listAll = new ArrayList<MyShareViewPagerBean>();
    private RefreshSwipeMenuListView listView;

    public MyShareViewPager(MyDataActivity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initData() {
        // Once rows are loaded, showing this page again neither refetches nor duplicates them.
        if (listAll.size() > 0) {
            return;
        }

        final int page = this.page;
        initPagerData(page);
    }

    /**
     * The callback runs when the request completes, after this method has returned. A failed
     * status shows the server message as a toast, and a null packet is ignored. The page number is
     * captured so the callback knows whether it is answering a first-page request.
     */
    private void initPagerData(final int page) {
        JSONObjectAsyncTasker jsonTasker = new JSONObjectAsyncTasker(context, true, new ExcuteJSONObjectUpdate() {

            @Override
            public void excute(ResultPacket packet) {
                if (packet != null) {
                    if (packet.getStatus()) {
                        pagedata = JSON.parseObject(packet
                                .getObj(), MyShareDataBean.class);

                        totalPages = pagedata.getTotalPages();
                        // Only a first-page reply clears the list, so a refresh replaces the rows
                        // while later pages append. For example, page 2 with 10 results grows 10
                        // rows to 20.
                        if (page == 1) {
                            listAll.clear();
                        }

                        listAll.addAll(pagedata.getResults());
                        // myshareAdapter is created in initView, so initView must run before any
                        // reply arrives.
                        myshareAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, packet.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, null);
        // The request names the page, the current switchboard identity and user from the app
        // context, and the list method to call.
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("page", page);
        dataMap.put("switchboard_identity_id", context.getAppContext().getSwitchboardIdentityId());
        dataMap.put("user_id", context.getAppContext().getUser_id());
        dataMap.put("method", UrlListV2.MyShare_list);
        jsonTasker.execute(dataMap);
    }

    @Override
    public View initView() {

        // When localView is set it is returned instead of inflating a second layout.
        if (localView != null) {
            return localView;
        }

        View view = View.inflate(context, R.layout.myshare_viewpager, null);
        listView = (RefreshSwipeMenuListView) view.findViewById(R.id.listview);
        TextView tv = (TextView) view.findViewById(R.id.tv_empty);
        // The tv_empty text replaces the list whenever the adapter has no rows.
        listView.setEmptyView(tv);
        myshareAdapter = new MyshareViewpagerAdapter(context, listAll);
        listView.setAdapter(myshareAdapter);
        //添加上/下拉监听
        listView.setOnRefreshListener(this);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyShareViewPagerBean myShare;
                // The bean is stored as a tag: on the view itself when the row is a TextView,
                // otherwise on the row's tv_content child. A row without either is ignored.
                if (view instanceof TextView) {
                    myShare = (MyShareViewPagerBean) view.getTag();
                } else {
                    View partent = view.findViewById(R.id.tv_content);
                    if (partent == null) {
                        return;
                    }

                    myShare = (MyShareViewPagerBean) partent.getTag();
                }

                if (myShare == null) {
                    return;
                }


                // Source type is checked first, so an item with source_type 1 opens the item
                // detail whatever its type. Otherwise type 0 opens the recursive module, 1 the
                // common module, 3 the puzzle chart, and 5, 6, 8 or 9 go by skin.
                if (1 == myShare.getSource_type()) {
                    Intent intent8 = new Intent(context, ItemDetailActivity.class);
                    intent8.putExtra("item_id", myShare.getSource_id());
                    context.startActivity(intent8);
                } else if (myShare.getType() == 0) {
                    Intent intent2 = new Intent(context, RecursionModuleNewActivity.class);
                    MyDiyDataBean diyDataBean = new MyDiyDataBean(myShare.getSource_id(), myShare.getName(), myShare.getType());
                    intent2.putExtra("module", diyDataBean);
                    intent2.putExtra("moduleid", myShare.getSource_id());
                    context.startActivity(intent2);
                } else if (1 == myShare.getType()) {
                    Intent intent = new Intent(context, CommonModuleActivity.class);
                    intent.putExtra("moduleid", myShare.getSource_id());
                    context.startActivity(intent);
                } else if (3 == myShare.getType()) {
                    //拼图活动
                    Intent intent = new Intent(context, PuzzleChartActivity.class);
                    intent.putExtra("moduleid", myShare.getSource_id());
                    context.startActivity(intent);
                } else if (5 == myShare.getType() || 6 == myShare.getType() || 8 == myShare.getType() || 9 == myShare.getType()) {
                    //按皮肤选择详情页
                    if (myShare.getSkin() != null) {
                        // Skin is checked for null before the int comparisons because a null value
                        // would throw when unboxed. A null or unlisted skin opens
                        // ExcelDetailActivity.
                        if (myShare.getSkin() == 1) {
                            Intent intent = new Intent(context, TiHeActivity.class);
                            intent.putExtra("moduleid", myShare.getSource_id());
                            context.startActivity(intent);
                        } else if (2 == myShare.getSkin()) {
                            //跳转七峰
                            Intent intent = new Intent(context, ChristmasQiFengActivity.class);
                            intent.putExtra("moduleid", myShare.getSource_id());
                            context.startActivity(intent);
                        } else if (3 == myShare.getSkin()) {
                            //完成率跳转
                            Intent intent = new Intent(context, ComleteRateActivity.class);
                            intent.putExtra("moduleid", myShare.getSource_id());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ExcelDetailActivity.class);
                            intent.putExtra("moduleid", myShare.getSource_id());
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, ExcelDetailActivity.class);
                        intent.putExtra("moduleid", myShare.getSource_id());
                        context.startActivity(intent);
                    }
                } else {
                    // Any other type does nothing.
                    return;
                }

            }
        });
        return view;
    }


    @Override
    public void onRefresh() {

        // Clearing and redrawing first empties the list right away. Page is then reset to 1 so the
        // reply is treated as a first page.
        listAll.clear();
        myshareAdapter.notifyDataSetChanged();
        page = 1;
        initPagerData(page);
        // complete() runs as soon as the request is posted, so the refresh indicator stops before
        // the data arrives.
        listView.complete();
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the check. With page 2 and totalPages 2 it becomes 3, which
        // exceeds 2, so a "no more" toast shows instead of a request. Before the first reply,
        // totalPages is 0, so load-more always shows the toast.
        ++page;
        if (page <= totalPages) {
            initPagerData(page);

        } else {
            Myutils.toshow(context, "没有更多了");
        }
        listView.complete();

    }
}
