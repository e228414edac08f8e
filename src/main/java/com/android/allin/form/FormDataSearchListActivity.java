/*
 * Shows the rows of one form that match a query, fetched from the server page by page into a
 * pull-to-refresh list. The form id, display name, optional free-text search and per-item filters
 * all come from the launching intent and are copied into every request. The first load and each
 * pull-to-refresh ask for page 1 with action 2; scrolling onto the footer while the list's tag
 * equals 1 asks for the next page with action 3. Each successful response goes through
 * UiHelper.showListData together with the shared listData, adapter and footer views.
 */
package com.android.allin.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.CompleteStoreListAdapter;
import com.android.allin.bean.FormList;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.pulltorefresh.PullToRefreshListView;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UiHelper;
import com.android.allin.utils.UrlList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义表单数据-列表
 */
public class FormDataSearchListActivity extends ProgressActivity {

    /**
     * Holds the rows loaded so far. It is the adapter's backing list, and its size decides the
     * next page number.
     */
    private List<FormList> listData = new ArrayList<FormList>();
    private CompleteStoreListAdapter adapter;
    private View lvtemplate_footer;
    private TextView lvtemplate_foot_more;
    private ProgressBar lvtemplate_foot_progress;
    private PullToRefreshListView store_list_info;
    private ImageView form_search_no_data;
    private static final String TAG = "FormDataListActivity";
    private String form_id, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_store_search_list);
        AppUtils.setTitle(this);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
        ImageView backbutton = (ImageView) findViewById(R.id.main_bt_goback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormDataSearchListActivity.this.finish();
            }
        });

        form_search_no_data = (ImageView) findViewById(R.id.form_search_no_data);
        store_list_info = (PullToRefreshListView) findViewById(R.id.store_list_info);
        // The footer row doubles as the load-more indicator: its text and progress bar change
        // while a further page is loading.
        lvtemplate_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvtemplate_foot_more = (TextView) lvtemplate_footer.findViewById(R.id.listview_foot_more);
        lvtemplate_foot_progress = (ProgressBar) lvtemplate_footer.findViewById(R.id.listview_foot_progress);
        store_list_info.addFooterView(lvtemplate_footer);

        adapter = new CompleteStoreListAdapter(FormDataSearchListActivity.this, listData, R.layout.complete_store_list_adapter);
        store_list_info.setAdapter(adapter);
        store_list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is not treated as a data row, and neither is the footer, so both are
                // ignored.
                if (view == null) {
                    return;
                }
                // 数据
                if (position != 0 && view != lvtemplate_footer) {
                    TextView tag_textview = (TextView) view.findViewById(R.id.tv_contact_two);
                    // The row's FormList is read from the tag of its tv_contact_two view; a row
                    // without one is ignored.
                    FormList fl = (FormList) tag_textview.getTag();
                    if (fl == null) {
                        return;
                    }
                    // A status of 0 or 1 blocks opening the row and only shows a please-wait
                    // toast; a null or any other status opens the detail screen.
                    if (fl.getStatus() != null && (fl.getStatus() == 0 || 1 == fl.getStatus())) {
                        Myutils.toshow(FormDataSearchListActivity.this, "数据正在上传中，请稍后点击");
                    } else {
                        if (fl.getEdit() != null) {
                            boolean edit = fl.getEdit();
                        }
                        Intent intent = new Intent(FormDataSearchListActivity.this, FormDataDetailsActivity.class);
                        intent.putExtra("form_data_id", fl.getId());
                        intent.putExtra("form_id", form_id);
                        intent.putExtra("form_name", name);
                        startActivity(intent);
                    }
                }
            }
        });

        // 给listView注册一个监听器
        store_list_info.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                store_list_info.onScrollStateChanged(view, scrollState);
                // 判断是否滚动到底部
                boolean scrollEnd = false;
                // The footer counts as reached when its position equals the last visible one. If
                // the footer has no position in the list, the exception is swallowed and no page
                // is loaded.
                try {
                    if (view.getPositionForView(lvtemplate_footer) == view
                            .getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }
                // The list's tag stores the paging state as an integer: 1 allows another page, and
                // it is set to 2 at once so later scroll events do not send the same request
                // again. Parsing needs a tag to be present.
                int is_pull_down = Integer.parseInt(store_list_info
                        .getTag().toString());
                if (scrollEnd && is_pull_down == 1) {
                    store_list_info.setTag(2);
                    lvtemplate_foot_more.setText(R.string.load_ing);
                    lvtemplate_foot_progress.setVisibility(View.VISIBLE);
                    // Assumes pages of 10 rows: with 25 rows loaded, 25 / 10 + 1 gives page 3.
                    int pagenum = (listData.size() / 10) + 1;
                    getCompleteFormData(3, pagenum);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                store_list_info.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        });

        store_list_info.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompleteFormData(2, 1);
            }
        });
    }

    public void initData() {
        // These extras must be set before the first request, which sends form_id; name is passed
        // on to the details screen.
        form_id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");

        // 根据表单ID 来搜索数据
        getCompleteFormData(2, 1);
    }

    @SuppressLint("NewApi")
    private void getCompleteFormData(final int action, int pagenum) {
        JSONObjectAsyncTasker asyncTasker = new JSONObjectAsyncTasker(FormDataSearchListActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                // msg.what carries the page's row count, with 0 for a missing or empty array, and
                // msg.obj carries the parsed rows.
                Message msg = Message.obtain();
                msg.arg1 = action;
                if (null != result && result.getStatus()) {
                    if (result.getObj() != null) {
                        // 转成list
                        List<FormList> dataList = JSON.parseArray(result.getObj().toString(), FormList.class);
                        if (null != dataList && dataList.size() > 0) {
                            msg.what = dataList.size();
                            msg.obj = dataList;
                        } else {
                            msg.what = 0;
                        }
                    } else {
                        msg.what = 0;
                    }

                    // An empty page hides the list and shows the no-data image, unless it is a
                    // load-more page after rows were already loaded.
                    if (msg.what == 0 && (action != 3 || listData.isEmpty())) {
                        form_search_no_data.setVisibility(View.VISIBLE);
                        store_list_info.setVisibility(View.GONE);
                    }
                    UiHelper.showListData(msg, store_list_info, adapter, lvtemplate_foot_progress, lvtemplate_foot_more, listData, FormDataSearchListActivity.this);
                } else {
                    // On a failed or missing result the footer spinner and pull-to-refresh state
                    // are reset. For a load-more page the tag and footer text are put back, so the
                    // footer reads 更多 again. The server message is shown only when a result object
                    // exists.
                    lvtemplate_foot_progress.setVisibility(View.GONE);
                    store_list_info.onRefreshComplete();
                    if (action == 3) {
                        store_list_info.setTag(UiHelper.LISTVIEW_DATA_MORE);
                        lvtemplate_foot_more.setText("更多");
                    }
                    if (result != null) {
                        Myutils.toshow(FormDataSearchListActivity.this, result.getMsg());
                    }
                }
            }
        }, null);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", UrlList.url_get_form_data);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("page", pagenum);
        map.put("form_id", form_id);

        // The optional search extra is sent only when it is not blank.
        String search = getIntent().getStringExtra("search");
        if (StringUtils.isNotBlank(search)) {
            map.put("search", search);
        }

        // searchItemIdArray names extra keys. Each key is sent under the same name with the string
        // extra of that key as its value, so a key without a matching extra is sent with a null
        // value.
        ArrayList<String> lstArray = getIntent().getStringArrayListExtra("searchItemIdArray");
        if (null != lstArray) {
            String key;
            for (int i = 0; i < lstArray.size(); i++) {
                key = lstArray.get(i);
                map.put(key, getIntent().getStringExtra(key));
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        HashMap<String, Object>[] params = new HashMap[]{map};
        // Runs on the shared thread pool rather than the default serial executor, so this request
        // does not wait behind other AsyncTasks.
        asyncTasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
