/*
 * Searches company members by name and hands the chosen entry back to the calling screen. Typing
 * only shows or hides the clear icon. A request goes out only when the keyboard's search action
 * fires. The response is parsed into listData and flattened by filerData into tree order: each
 * root, then each of its children followed by that child's descendants. filerData also writes
 * hierarchy and belongToID onto every entry it places. A row tap reads the entry from the view's
 * tag, gathers related entries through handleListData, and finishes with result code 100;
 * handleListData relies on filerData having set those two fields on the same objects.
 */
package com.android.allin.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.SearchCompanyMemberAdapter;
import com.android.allin.bean.DepartmentSearchBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlListV4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公司人员 搜索
 */
public class CompanyMemberSearchActivity extends BaseActivity implements View.OnClickListener {

    private ListView              listView;
    private SearchCompanyMemberAdapter localSeachResultAdapter;
    /**
     * Last keyword sent with the search action; it is still null when the adapter is built, and
     * each result list is passed to the adapter together with it.
     */
    private String                curKeyWord;
    private EditText tv_search_text;
    /**
     * Raw list from the latest successful response, replaced on each search. Its entries are the
     * same objects handed to the adapter, so the hierarchy and belongToID set by filerData are
     * visible here.
     */
    private List<DepartmentSearchBean> listData = new ArrayList<>();
    /**
     * Scratch accumulator shared by every level of handleObjectData's recursion; filerData clears
     * it after copying out one child's descendants.
     */
    List<DepartmentSearchBean> currDepartmentSearch = new ArrayList<>();
    private LinearLayout ll_empty;
    private ImageView iv_clean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companysearch_activity);
        AppUtils.setTitle(this);
        initView();
    }

    private void initView() {
        iv_clean = (ImageView) findViewById(R.id.iv_clean);
        iv_clean.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_company)).setText(appContext.getProperty(null, KeyValue.user_switchboard_name));
        tv_search_text = (EditText) findViewById(R.id.tv_search_text);
        tv_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only for non-blank text; clearing the text through
                // iv_clean runs this watcher again and hides it.
                if (StringUtils.isNotBlank(s.toString())){
                    iv_clean.setVisibility(View.VISIBLE);
                }else {
                    iv_clean.setVisibility(View.GONE);
                }
            }
        });
        tv_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKey();
                    try {
                        curKeyWord = tv_search_text.getText().toString();
                        initData(curKeyWord);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        // Built with the empty list and null keyword as they are at this point; results arrive
        // later through notifyData.
        localSeachResultAdapter=new SearchCompanyMemberAdapter(this,curKeyWord,listData);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                DepartmentSearchBean departmentSearchBean = null;
                // The tag is read from the row view itself when it is a RelativeLayout, otherwise
                // from its rl_below_layout child; a row with neither yields null and the tap is
                // ignored.
                if (view instanceof RelativeLayout){
                    departmentSearchBean = (DepartmentSearchBean)  (view).getTag();
                }else {
                    RelativeLayout rl_below_layout = (RelativeLayout) view.findViewById(R.id.rl_below_layout);
                    if (rl_below_layout!=null){
                        departmentSearchBean = (DepartmentSearchBean)  (rl_below_layout).getTag();
                    }
                }
                if (departmentSearchBean==null){
                    return;
                }
                List<DepartmentSearchBean> childrenList = new ArrayList<>();
                int hierarchy = 0;
                // Runs once per listData entry, passing levels 0, 1, 2 and so on, so childrenList
                // collects the entries that share the tapped bean's belongToID, grouped from the
                // shallowest level down. Example: with root R, children A and B, and grandchild C
                // under A, the result is R, then A and B in reverse listData order, then C.
                for (DepartmentSearchBean data : listData) {
                    handleListData(departmentSearchBean, childrenList, hierarchy);
                    hierarchy++;
                }

                // putExtras merges the bundle into the intent, so the caller finds both
                // "departmentSearchBean" and "departmentList" among the extras delivered with
                // result code 100.
                Intent intent = new Intent(CompanyMemberSearchActivity.this, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("departmentSearchBean", departmentSearchBean);
                intent.putExtra("departmentList", (Serializable) childrenList);
                intent.putExtras(bundle);
                setResult(100, intent);
                finish();
            }
        });
        listView.setAdapter(localSeachResultAdapter);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
    }
    //收集与所选条目同属一个顶级部门且层级相同的条目
    public void handleListData(DepartmentSearchBean bean, List<DepartmentSearchBean> childrenList, int hierarchy) {
        // Walks listData from last to first, so within one level matches are appended in reverse
        // list order.
        for (int j = listData.size() - 1; j >= 0; j--) {
            DepartmentSearchBean userSearchI = listData.get(j);
            if (hierarchy==userSearchI.getHierarchy()&&bean.getBelongToID().equals(userSearchI.getBelongToID())){
                childrenList.add(userSearchI);
            }
        }
    }

    private void initData(String careTitle) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket resultPacket) {
                // With a null status neither the list nor a toast is updated; only the empty view
                // is attached below.
                if (resultPacket.getStatus() != null) {
                    if (resultPacket.getStatus()) {
                        listData = JSON.parseArray(resultPacket.getObj(), DepartmentSearchBean.class);
                        // filerData returns a new ordered list, but it mutates the beans in
                        // listData, which handleListData later reads.
                        List<DepartmentSearchBean> data = filerData(listData);
                        localSeachResultAdapter.notifyData(data, curKeyWord);
                    } else {
                        Toast.makeText(CompanyMemberSearchActivity.this, resultPacket.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                // The empty layout is attached only after the first response, so it is not shown
                // before any search has run.
                listView.setEmptyView(ll_empty);
            }
        });
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", UrlListV4.GROUPBIND_SEARCHMEMBER_V4);
        map.put("user_id", AppContext.getInstance().getUser_id());
        map.put("switchboard_identity_id", AppContext.getInstance().getSwitchboardIdentityId());
        // The search text is sent as the name filter; an empty string is sent as is.
        map.put("name", careTitle);
        tasker.execute(map);
    }
    /**
     * Builds the display order. Each entry with a blank parent_id becomes a root at hierarchy 0
     * and its own belongToID. Each direct child follows at hierarchy 1, then all of that child's
     * descendants. Example: root R with children A and B, and C under A, gives R, A, C, B, with
     * every belongToID set to R's id.
     */
    private List<DepartmentSearchBean> filerData(List<DepartmentSearchBean> listData){
        List<DepartmentSearchBean> newList = new ArrayList<>();
        for (DepartmentSearchBean data : listData){
            if (StringUtils.isBlank(data.getParent_id())){
                data.setBelongToID(data.getId());
                data.setHierarchy(0);
                newList.add(data);
                for (DepartmentSearchBean data1 : listData){
                    if (StringUtils.isNotBlank(data1.getParent_id())&&data1.getParent_id().equals(data.getId())){
                        data1.setHierarchy(1);
                        data1.setBelongToID(data.getId());
                        newList.add(data1);
                        // addAll copies the accumulator before it is cleared, so A's descendants
                        // land right after A and the next child starts from an empty accumulator.
                        newList.addAll(handleObjectData(data1, data.getId()));
                        currDepartmentSearch.clear();
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Depth-first walk from data. Each descendant gets its parent's hierarchy plus one and the
     * root's id as belongToID. It returns the shared field, not a fresh list.
     */
    private List<DepartmentSearchBean> handleObjectData(DepartmentSearchBean data, String belongToId) {
        for (DepartmentSearchBean data1 : listData){
            if (StringUtils.isNotBlank(data1.getParent_id())&&data1.getParent_id().equals(data.getId())){
                data1.setHierarchy(data.getHierarchy()+1);
                data1.setBelongToID(belongToId);
                // Adding before recursing gives pre-order: a node always precedes its own
                // children.
                currDepartmentSearch.add(data1);
                handleObjectData(data1,belongToId);
            }
        }
        return currDepartmentSearch;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                hideKey();
                finish();
                break;
            case R.id.iv_clean:
                // Setting empty text hides the clear icon through the watcher but sends no new
                // search, so the list keeps the last results.
                tv_search_text.setText("");
                break;
            default:
                break;
        }
    }

    public void hideKey(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

}
