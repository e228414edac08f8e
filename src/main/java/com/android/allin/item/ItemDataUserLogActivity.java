/*
 * Shows an item's accumulated data: a header with the item's name, ID, update time, today's value
 * and the history total, followed by a list of log rows. onCreate reads item_id, item_name,
 * product_name and type from the launching intent, then initView builds the header, list and click
 * handlers, and initdata fetches everything in one request that refills listData and the header.
 * The type string decides whether the chart icon shows, which chart screen it opens, and which
 * detail screen a merged row opens. Tapping a row's star in the adapter shows an explanatory
 * panel.
 */
package com.android.allin.item;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.adapter.ItemDataUserLogAdapter;
import com.android.allin.bean.ItemDataLogSummarize;
import com.android.allin.bean.ItemDataUserLog;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.MathUtil;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目累积数据页面，根据type来判断跳入方式
 * 1：每日最新数据；	2：历史数据；	5：复合指数小计;
 * 6：小计；7：当日累计数据-自动复制；8：当日累积数据-非自动复制
 *
 * 9：本日数据；
 * @See ItemDataUserLogAdapter
 */
public class ItemDataUserLogActivity extends BaseActivity implements View.OnClickListener, RefreshSwipeMenuListView.OnRefreshListener {

    private RefreshSwipeMenuListView listview;
    private ItemDataUserLogAdapter adapter;

    protected String item_id = "";
    protected String item_name,product_name;
    protected View headView = null;
    /**
     * The same list instance is handed to the adapter, so initdata clears and refills it in place
     * and then calls notifyDataSetChanged instead of creating a new list.
     */
    private List<ItemDataUserLog> listData = new ArrayList<ItemDataUserLog>();

    /**
     * Compared only with equals on a string literal, so a missing extra (null) never matches a
     * code and falls through to each else branch.
     */
    private String type;

    TextView tv_benrishuju,tv_lishileiji,tv_leijishuju;
    ImageView iv_computer_chart;

    TextView tv_title,tv_num,tv_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_data_log);

        AppUtils.setTitle(this);

        Intent intent = getIntent();
        item_id = intent.getStringExtra("item_id");
        item_name = intent.getStringExtra("item_name");
        product_name = intent.getStringExtra("product_name"); //项目显示
        type = intent.getStringExtra("type");

        // initView must run first because the initdata callback writes into the header views and
        // the adapter that initView creates.
        initView();

        initdata();
    }
    /**
     * Panel in the activity layout; the star listener shows it and its own button hides it again.
     */
    private View vs_dailao_msg;
    private void initView() {
        // The header is inflated on its own, so its text views are looked up on headView rather
        // than on the activity layout.
        headView = View.inflate(this, R.layout.activity_accumu_head, null);
        vs_dailao_msg = findViewById(R.id.vs_dailao_msg);
        tv_benrishuju = (TextView) headView.findViewById(R.id.tv_benrishuju);
        tv_lishileiji = (TextView) headView.findViewById(R.id.tv_lishileiji);
        tv_leijishuju = (TextView) headView.findViewById(R.id.tv_leijishuju);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_num = (TextView) headView.findViewById(R.id.tv_num);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);

        iv_computer_chart = (ImageView) findViewById(R.id.iv_computer_chart);
        iv_computer_chart.setOnClickListener(this);
        //出现条件
        if ("9".equals(type)) {
            iv_computer_chart.setVisibility(View.VISIBLE);
        } else if ("7".equals(type)) {
            iv_computer_chart.setVisibility(View.VISIBLE);
        } else if ("8".equals(type)) {
            iv_computer_chart.setVisibility(View.VISIBLE);
        } else if ("5".equals(type)) {
            iv_computer_chart.setVisibility(View.VISIBLE);
        } else if ("6".equals(type)) {
            iv_computer_chart.setVisibility(View.VISIBLE);
        } else if ("1".equals(type) || "2".equals(type)) {
            iv_computer_chart.setVisibility(View.VISIBLE);
        } else {
            iv_computer_chart.setVisibility(View.GONE);
        }
        listview = (RefreshSwipeMenuListView) findViewById(R.id.listview);
        listview.addHeaderView(headView);
        // Pull-to-refresh reloads the whole data set; complete() runs as soon as the request has
        // been started, not when its response arrives. Load-more has no paging and only stops the
        // indicator.
        listview.setOnRefreshListener(new RefreshSwipeMenuListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initdata();
                listview.complete();
            }

            @Override
            public void onLoadMore() {
                listview.complete();
            }
        });

        // starClickListener is passed to the adapter so that a tap on a row's star opens the panel
        // held by this activity.
        adapter = new ItemDataUserLogAdapter(this, listData,starClickListener);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(view == null ){
                    return;
                }
                ItemDataUserLog bean;
                // A row may be a bare TextView carrying the bean as its tag, or a layout whose
                // tv_msg child carries it; a view with neither returns quietly.
                if (view instanceof TextView) {
                    bean = (ItemDataUserLog) view.getTag();
                } else {
                    TextView tv_mgs = (TextView) view.findViewById(R.id.tv_msg);
                    if (tv_mgs == null) {
                        return;
                    }
                    bean = (ItemDataUserLog) tv_mgs.getTag();
                }

                if (bean == null) {
                    return;
                }

                // getMerge is a Boolean, so the null check comes before unboxing; rows that are
                // not merged do nothing when tapped.
                if (null != bean.getMerge() && bean.getMerge()) { //0:不合并1:合并
                    // Type 7 opens the plain detail screen; type 8 and every other type open the
                    // sum detail screen, both keyed by the row's log_id.
                    if ("7".equals(type)) {
                        Intent intent = new Intent(ItemDataUserLogActivity.this, ItemDataUserLogDetailActivity.class);
                        intent.putExtra("log_id", bean.getLog_id());
                        startActivity(intent);
                    } else if ("8".equals(type)) {
                        Intent intent = new Intent(ItemDataUserLogActivity.this, ItemDataUserLogSumDetailActivity.class);
                        intent.putExtra("log_id", bean.getLog_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ItemDataUserLogActivity.this, ItemDataUserLogSumDetailActivity.class);
                        intent.putExtra("log_id", bean.getLog_id());
                        startActivity(intent);
                    }
                }
            }
        });


        findViewById(R.id.main_bt_goback).setOnClickListener(this);
    }

    private View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initDaiLaoStub();
        }
    };

    /**
     * Each star tap makes the panel visible and wires up its text and close button again.
     */
    private void initDaiLaoStub() {
        vs_dailao_msg.setVisibility(View.VISIBLE);
        initMsgView();
    }

    private void initMsgView() {
        TextView tv_title1 = (TextView) findViewById(R.id.tv_title1);
        SpannableString sp = new SpannableString("本指数为“小猜代劳”类型，即：小猜自动复制前一日数据 ；");
        // Colours characters 4 to 8: the opening quote mark and the four-character name, but not
        // the closing quote at index 9.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBA1A")), 4, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_title1.setText(sp);

        ((TextView) findViewById(R.id.tv_btn1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vs_dailao_msg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化数据
     *
     */
    private void initdata() {
        JSONObjectAsyncTasker jf = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {

            @Override
            public void excute(ResultPacket resultPacket) {
                // A null packet or a false status leaves the list and header exactly as they were.
                if (resultPacket != null && resultPacket.getStatus()) {
                    // The packet's obj is parsed as one summary object holding the row list, the
                    // item and the today/history values.
                    ItemDataLogSummarize orders = JSONObject.parseObject(resultPacket.getObj(), ItemDataLogSummarize.class);
                    listData.clear();
                    // A null row list leaves the list empty after the clear, and the adapter is
                    // still notified.
                    if (orders.getItemData() != null)
                        listData.addAll(orders.getItemData());
                    adapter.notifyDataSetChanged();

                    //设置title
                    tv_title.setText(orders.getItem().getItem_name());
                    tv_num.setText("ID:" + orders.getItem().getItem_sign());
                    tv_time.setText(orders.getItem().getUpdated_at());
                    //本日数据
                    int today = MathUtil.valueTypeUnit(orders.getToday());
                    if (1 == today) {
                        tv_benrishuju.setTextColor(getResources().getColor(R.color.cumulate_up));
                    } else if (-1 == today) {
                        tv_benrishuju.setTextColor(getResources().getColor(R.color.cumulate_down));
                    }
                    tv_benrishuju.setText(orders.getToday());

                    //历史累计数据
                    int leijishuju = MathUtil.valueTypeUnit(orders.getHistory());
                    if (1 == leijishuju) {
                        tv_leijishuju.setTextColor(getResources().getColor(R.color.cumulate_up));
                    } else if (-1 == leijishuju) {
                        tv_leijishuju.setTextColor(getResources().getColor(R.color.cumulate_down));
                    }
                    tv_leijishuju.setText(orders.getHistory());

                    // With no history_name the label keeps the text from the header layout.
                    if (null != orders.getHistory_name()) {
                        tv_lishileiji.setText(orders.getHistory_name());
                    }

                }
            }
        }, null);

        // The request is identified by item_id and the current user's ids; method names the server
        // action that returns the summary.
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("item_id", item_id);
        datas.put("user_id", appContext.getUser_id());
        datas.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        datas.put("method", "V2.ItemAction.heapHistory");

        jf.execute(datas);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_computer_chart:

                // Each branch opens a chart screen with the same three extras: type 9 opens the
                // latest chart, 7 and 8 open the auto-copy and non-copy current-day charts, and 5
                // opens the formula common chart.
                if ("9".equals(type)) {
                    Intent intentMoRen = new Intent(this, ItemChartLastActivity.class);

                    intentMoRen.putExtra("item_id", item_id);
                    intentMoRen.putExtra("item_name", item_name);
                    intentMoRen.putExtra("product_name", product_name);

                    startActivity(intentMoRen);
                } else if ("7".equals(type)) {

                    Intent intent = new Intent(this, ItemChartCurrentDayAutoCopyActivity.class);

                    intent.putExtra("item_id", item_id);
                    intent.putExtra("item_name", item_name);
                    intent.putExtra("product_name", product_name);

                    startActivity(intent);
                } else if ("8".equals(type)) {
                    Intent intent = new Intent(this, ItemChartCurrentDayNotCopyActivity.class);
                    intent.putExtra("item_id", item_id);
                    intent.putExtra("item_name", item_name);
                    intent.putExtra("product_name", product_name);

                    startActivity(intent);
                } else if ("5".equals(type)) {//复合指数小计
                    Intent intent = new Intent(this, ItemChartFormulaCommonActivity.class);

                    intent.putExtra("item_id", item_id);
                    intent.putExtra("item_name", item_name);
                    intent.putExtra("product_name", product_name);

                    startActivity(intent);
                } else if ("6".equals(type)) {//小计
                    Intent intent = new Intent(this, ItemChartFormulaSumActivity.class);

                    intent.putExtra("item_id", item_id);
                    intent.putExtra("item_name", item_name);
                    intent.putExtra("product_name", product_name);

                    startActivity(intent);
                } else if ("1".equals(type) || "2".equals(type)) {

                    Intent intentCommon = new Intent(this, ItemChartFormulaCommonActivity.class);

                    intentCommon.putExtra("item_id", item_id);
                    intentCommon.putExtra("item_name", item_name);
                    intentCommon.putExtra("product_name", product_name);

                    startActivity(intentCommon);
                }
                break;
            case R.id.main_bt_goback:
                this.finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result code 100 for the caller before finishing; super.onKeyDown is still
        // called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(100, new Intent(this, ItemDetailActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        initdata();
    }

    @Override
    public void onLoadMore() {

    }
}
