/*
 * Shows a module's data as a paged table with fixed headers, with a name search and actions on
 * single cells. onResume, the search action and cancelling search each call loadData(1); a page-1
 * response clears the loaded rows. Reaching the table's bottom calls moreScrollBottom, which asks
 * for the next page. Each response replaces the columns, appends rows and merges cell data into
 * mapData, the three collections the adapter reads. Cell taps branch on line_type: one type opens
 * a row menu built in showMenuPopuWin, one shows the cell's text in a popup, and one opens the
 * item's detail screen.
 */
package com.android.allin.module;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.table.CellData;
import com.android.allin.table.ExcelStructure;
import com.android.allin.table.ExcelTableNewAdapter;
import com.android.allin.table.NewBaseTableViewAdapter;
import com.android.allin.table.TableFixHeader;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.MsgShowPopuWindow;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcelDetailActivity extends BaseModuleActivity implements View.OnClickListener, NewBaseTableViewAdapter.OnTableCellClickListener, NewBaseTableViewAdapter.MoreScrollBottomListener {
    /**
     * Rows from every page loaded so far, in load order; cleared when page 1 comes back. The x of
     * a tapped cell indexes this list to find the row id.
     */
    List<ExcelStructure> listTotalRow = new ArrayList<>();
    /**
     * Columns from the latest response only; cleared and refilled on each success.
     */
    List<ExcelStructure> listColumn = new ArrayList<>();
    private String moduleid;
    private TableFixHeader mTableFixHeaders;
    private ExcelTableNewAdapter myTableAdapter;
    /**
     * totalPage and page come from the last successful response and stay null until then;
     * moreScrollBottom uses page to choose the next request.
     */
    private Integer totalPage;
    private Integer page;
    private TextView loadmore_text;
    /**
     * True from sending a request until its callback runs. While it is set, loadData returns at
     * once, so a scroll or search during a request is dropped, not queued.
     */
    private boolean loading = false;
    /**
     * Taken from each response; null before the first one, and null is treated the same as no
     * permission in onTableCellClick.
     */
    private Boolean create_permission;
    private String title = "";
    RelativeLayout rl_title1, rl_title2;
    private ImageView iv_search;
    private TextView tv_cancel;
    private EditText tv_search_text;
    /**
     * Cell data from every response is merged in with putAll; a later value replaces an earlier
     * one under the same key.
     */
    Map<String, JSONObject> mapData = new HashMap<>();
    private  TextView tv_prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excel_detail);
        AppUtils.setTitle(this);
        moduleid = getIntent().getStringExtra("moduleid");
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        TextView tv_text = (TextView) findViewById(R.id.tv_text);
        // A null or blank title extra falls back to the fixed default text.
        if (StringUtils.isBlank(title)) {
            tv_text.setText("手表详情");
        } else {
            tv_text.setText(title);
        }
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        rl_title1 = (RelativeLayout) findViewById(R.id.rl_title1);
        rl_title2 = (RelativeLayout) findViewById(R.id.rl_title2);
        tv_search_text = (EditText) findViewById(R.id.tv_search_text);
        tv_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action reloads from page 1, filtered by whatever is in the box.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    loadData(1);
                    return true;
                }
                return false;
            }
        });

        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        SpannableString spannableString1 = new SpannableString("未维护时间(天): >7  或  >30");
        // Character positions 10 to 12 cover ">7" and 17 to 20 cover ">30", each in its own color;
        // changing the text means moving these indices.
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#003CB7")),10,12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD3AD")),17,20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_prompt.setText(spannableString1);

        //分享
        shareShowHide(moduleid, title);
        mTableFixHeaders = (TableFixHeader) findViewById(R.id.mTableFixHeaders);
        // The adapter receives the three collections by reference, so the in-place changes in
        // loadData show after notifyDataSetChanged. This activity is passed twice, as the
        // cell-click listener and as the scroll-bottom listener.
        myTableAdapter = new ExcelTableNewAdapter(this, listColumn, listTotalRow, mapData, this, this);
        mTableFixHeaders.setAdapter(myTableAdapter);
        findViewById(R.id.main_bt_goback).setOnClickListener(this);
        loadmore_text = (TextView) findViewById(R.id.loadmore_text);
        tv_text.setSelected(true);

    }

    //获取表格数据
    private synchronized void loadData(Integer page2) {
        if (loading) return;
        // Requests past the last known page are refused, except page 1, which is always allowed;
        // before the first response totalPage is null and any page is allowed.
        if (page2 > 1 && totalPage != null && totalPage < page2) {
            loadmore_text.setText("已经加载所有数据");
        } else {

            // The footer reads as loading until the response sets it to "more" or "all loaded".
            loadmore_text.setText("正在加载数据");
            loading = true;

            // Read when the request is built, so a later page of a search uses whatever is in the
            // box at that moment.
            String name = tv_search_text.getText().toString();
            //注册异步任务
            JSONObjectAsyncTasker oat = new JSONObjectAsyncTasker(ExcelDetailActivity.this, true, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket resultPacket) {
                    // Cleared first, so an error status or a null packet still lets the next
                    // request run.
                    loading = false;
                    if (resultPacket != null) {
                        if (resultPacket.getStatus()) {
                            listColumn.clear();
                            JSONObject jo = JSON.parseObject(resultPacket.getObj());
                            totalPage = jo.getInteger("totalPage");
                            page = jo.getInteger("page");
                            String listCol = jo.getString("listCol");
                            listColumn.addAll(JSONArray.parseArray(listCol, ExcelStructure.class));
                            // Page 1 replaces the rows instead of appending, which keeps onResume,
                            // search and cancel from stacking duplicate copies of the first page.
                            if (page == 1) {
                                listTotalRow.clear();
                            }
                            String listRow = jo.getString("listRow");
                            List<ExcelStructure> rowList = JSONArray.parseArray(listRow, ExcelStructure.class);
                            if (rowList != null && rowList.size() > 0) {
                                //保证排序对不齐时，去掉重复数据
                                ExcelStructure lastCell = rowList.get(rowList.size() - 1);
                                // Only the last row of the new page is checked. If an earlier page
                                // already holds a row with its id, that older copy is dropped.
                                // Example: with A, B, C loaded and a page of D, C, the old C is
                                // removed, giving A, B, D, C. The break ends the for-each right
                                // after the removal, because continuing to iterate a list changed
                                // this way throws ConcurrentModificationException.
                                if (lastCell != null) {
                                    for (ExcelStructure excelStructure : listTotalRow) {
                                        if (excelStructure.getId() != null && excelStructure.getId().equals(lastCell.getId())) {

                                            listTotalRow.remove(excelStructure);
                                            break;
                                        }
                                    }
                                }
                                listTotalRow.addAll(rowList);
                            }

                            //封装处理后的数据
                            String datamap = jo.getString("datamap");
                            mapData.putAll(JSONArray.parseObject(datamap, HashMap.class));

                            // Refreshed on every response, so the row menu follows the permission
                            // sent with the latest page.
                            create_permission = jo.getBoolean("create_permission");


                            myTableAdapter.notifyDataSetChanged();
                            // Example: page 2 of 3 shows "more", while page 3 of 3 shows that all
                            // data is loaded.
                            if (page < totalPage) {
                                loadmore_text.setText("更多");
                            } else {
                                loadmore_text.setText("已经加载所有数据");
                            }
                        } else {
                            Myutils.toshow(ExcelDetailActivity.this, resultPacket.getMsg());
                        }
                    }
                }
            }, null);

            // page2 is the requested page; name is the current search text, an empty string when
            // the box is empty.
            final HashMap<String, Object> map = new HashMap<>();
            map.put("moduleid", moduleid);
            map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
            map.put("user_id", appContext.getUser_id());

            map.put("page", page2);
            map.put("name", name);
            map.put("method", UrlListV2.ExcelDataAll_list2);

            oat.execute(map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                rl_title1.setVisibility(View.GONE);
                rl_title2.setVisibility(View.VISIBLE);
                break;
            // Cancelling search restores the normal title bar, empties the box and reloads page 1
            // without a filter.
            case R.id.tv_cancel:
                rl_title1.setVisibility(View.VISIBLE);
                rl_title2.setVisibility(View.GONE);
                tv_search_text.setText("");
                loadData(1);
                break;
            case R.id.main_bt_goback:
                finish();
                break;
        }
    }

    @Override
    public void onTableCellClick(TextView textView, int x, int y, CellData cellData) {
        if (cellData == null) {
            return;
        }
        // For line_type 2 the row menu opens only in person identity, with create_permission true
        // and a non-blank cell value; each other case shows a message popup whose two buttons only
        // dismiss it.
        if (2 == cellData.getLine_type()) {
            if (AppContext.getInstance().isPersonIdentity()) {
                if (create_permission != null && create_permission) {
                    if (StringUtils.isNotBlank(cellData.getValue())) {
                        // x is used as the index into listTotalRow to get the row id passed to the
                        // menu.
                        showMenuPopuWin(cellData.getRow_to_module(), listTotalRow.get(x).getId());
                    } else {
                        new MsgShowPopuWindow(ExcelDetailActivity.this,"没有行名，不能设置数据维护人").showCurrBigPopuWin(new MsgShowPopuWindow.ICoallBack() {
                                @Override
                                public void onLeftClick(PopupWindow pw) {
                                    pw.dismiss();
                                }

                                @Override
                                public void onRightClick(PopupWindow pw) {
                                    pw.dismiss();

                                }
                            });
                    }
                } else {
                    new MsgShowPopuWindow(ExcelDetailActivity.this, "你没有权限，不能设置数据维护人").showCurrBigPopuWin(new MsgShowPopuWindow.ICoallBack() {
                        @Override
                        public void onLeftClick(PopupWindow pw) {
                            pw.dismiss();
                        }

                        @Override
                        public void onRightClick(PopupWindow pw) {
                            pw.dismiss();

                        }
                    });
                }
            } else {
                new MsgShowPopuWindow(ExcelDetailActivity.this, "只有个人身份下才支持单独行设置数据维护人").showCurrBigPopuWin(new MsgShowPopuWindow.ICoallBack() {
                    @Override
                    public void onLeftClick(PopupWindow pw) {
                        pw.dismiss();
                    }

                    @Override
                    public void onRightClick(PopupWindow pw) {
                        pw.dismiss();

                    }
                });
            }
            return;
        }
        // For line_type 3 the cell's own value is shown in the message popup.
        if (3 == cellData.getLine_type()) {
            new MsgShowPopuWindow(ExcelDetailActivity.this, cellData.getValue()).showCurrBigPopuWin(new MsgShowPopuWindow.ICoallBack() {
                @Override
                public void onLeftClick(PopupWindow pw) {
                    pw.dismiss();
                }

                @Override
                public void onRightClick(PopupWindow pw) {
                    pw.dismiss();

                }
            });

            return;
        }

        // For line_type 0 the item detail opens with the cell id and tag 1, or a toast appears
        // when the id is null; other line_type values do nothing.
        if (cellData.getLine_type() == 0) {
            if (cellData.getId() != null) {
                Intent intent = new Intent(ExcelDetailActivity.this, ItemDetailActivity.class);
                intent.putExtra("item_id", cellData.getId());
                intent.putExtra("tag", 1);
                startActivity(intent);
            } else {
                Myutils.toshow(ExcelDetailActivity.this, "点击的格子没有指数");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here, not in onCreate, and it repeats every time the screen
        // returns to the foreground. That includes returns from the screens started with request
        // code 105; rows beyond page 1 are dropped until the user scrolls again.
        loadData(1);
    }

    @Override
    public void moreScrollBottom() {
        // With no successful response yet, page 1 is requested. Otherwise the next page is;
        // example: at page 3 of 3 this asks for 4, which loadData refuses with the "all loaded"
        // footer.
        if (page == null) {
            loadData(1);
        } else {
            loadData(page + 1);

        }
    }

    /**
     * row_to_module chooses which maintainer screen the menu offers; id is the tapped row's id,
     * passed to every screen opened from here.
     */
    public void showMenuPopuWin(Boolean row_to_module, String id) {
        //设置是否显示整行维护人
        Boolean isRowToModule=(row_to_module==null?false:row_to_module);

        View content = View.inflate(this, R.layout.popuwindow_row_to_module, null);
        // The popup fills the screen and is created non-focusable. With outside touches enabled
        // and a transparent background, it lets the table show through.
        PopupWindow menuPopuWin = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        menuPopuWin.setOutsideTouchable(true);

        // 背景透明
        menuPopuWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 弹出popuwindow
        int location[] = new int[2];
        // On API 24 and above it is placed with showAtLocation at the content's screen y plus its
        // height; earlier versions at the top left. Both are anchored to the window's decor view.
        if (Build.VERSION.SDK_INT >= 24) {
            content.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            menuPopuWin.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, y + content.getHeight());

        } else {
            menuPopuWin.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        // alpha渐变效果
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300L);
        TextView cancle = (TextView) content.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopuWin.dismiss();

            }
        });
        TextView data_maintainer = (TextView) content.findViewById(R.id.data_maintainer);
        LinearLayout ll_jiugongge=(LinearLayout)content.findViewById(R.id.ll_jiugongge);
       // When true, the button opens the current-maintainer screen and the grid entry is shown;
       // otherwise it opens the add-maintainer screen and the grid entry is hidden. Both start for
       // result with request code 105 and dismiss the popup after starting.
       if (isRowToModule){
           data_maintainer.setText("当前维护人");
           ll_jiugongge.setVisibility(View.VISIBLE);

           data_maintainer.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent(ExcelDetailActivity.this, ModuleForRowByMaintainerActivity.class);
                   intent.putExtra("module_id", moduleid);
                   intent.putExtra("row_id", id);
                   startActivityForResult(intent, 105);
                   menuPopuWin.dismiss();
               }
           });
       }else {
           data_maintainer.setText("设置整行数据维护人");
           ll_jiugongge.setVisibility(View.GONE);
           data_maintainer.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent(ExcelDetailActivity.this, ModuleForRowByAddActivity.class);
                   intent.putExtra("module_id", moduleid);
                   intent.putExtra("row_id", id);
                   startActivityForResult(intent, 105);
                   menuPopuWin.dismiss();
               }
           });
       }

         TextView  jiugongge= (TextView) content.findViewById(R.id.jiugongge);
        jiugongge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with plain startActivity, so no result comes back from this screen.
                Intent intent = new Intent(ExcelDetailActivity.this, ModuleForRowPreviewActivity.class);
                intent.putExtra("name","接口回传值");
                intent.putExtra("moduleid",moduleid);
                intent.putExtra("row_id",id);
                startActivity(intent);

                menuPopuWin.dismiss();
            }
        });


        // Scales from 30% to full size, pivoting on the left edge and the vertical middle. It runs
        // 500 ms beside the 300 ms fade, and the set shares one interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.5f);

        scaleAnimation.setDuration(500);

        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(alphaAnimation);

        animationSet.addAnimation(scaleAnimation);

        // Started after the popup is shown, so the content fades and grows in place.
        content.startAnimation(animationSet);

    }

}
