/*
 * Loads one module's rows from the server and lays them out in a RecyclerView with a virtual
 * layout manager: runs of text rows become one-per-line sections, and runs of other rows become
 * three-column grids. Loading happens in onResume, so it runs on first display and again whenever
 * the screen returns to the front. The request map and the share setup are separate overridable
 * methods, which the preview subclass replaces to add a row id and hide sharing. Tapping a grid
 * cell opens the item detail screen for that row's item id.
 */
package com.android.allin.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.adapter.moduleForRow.ItemDataAdapter;
import com.android.allin.adapter.moduleForRow.TextDataAdapter;
import com.android.allin.bean.ModulerForRowBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 按行展示的模块（类型21）：文本项一行一条，指数项三个一行的九宫格
 */
public class ModuleForRowActivity extends BaseModuleActivity {

    /** 文本项的类型，与定制模块的节点类型一致 */
    private static final int TYPE_TEXT = 11;

    protected String moduleid;
    protected String name;
    private DelegateAdapter delegateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_for_row);
        moduleid = getIntent().getStringExtra("moduleid");
        name = getIntent().getStringExtra("name");
        TextView tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText(StringUtils.isBlank(name) ? getString(R.string.s2_module_for_row) : name);
        findViewById(R.id.main_bt_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The delegate adapter owns the list of sections, and setAdapters replaces that list
        // wholesale on every load.
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        initShare();
    }

    protected void initShare() {
        shareShowHide(moduleid, name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从指数详情录入数据回来后重新加载
        loadData();
    }

    /** 请求参数，预览整行时另加行id */
    protected HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("moduleid", moduleid);
        map.put("user_id", appContext.getUser_id());
        map.put("switchboard_identity_id", appContext.getSwitchboardIdentityId());
        map.put("method", "V2.DataCenterAction.moduleForRow");
        return map;
    }

    private void loadData() {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                // A failed response shows the server's message and keeps the current sections, and
                // a null packet is ignored. A null parse result is turned into an empty list,
                // which clears all sections.
                if (packet != null && packet.getStatus()) {
                    List<ModulerForRowBean> list = JSON.parseArray(packet.getObj(), ModulerForRowBean.class);
                    setAdapters(list == null ? new ArrayList<ModulerForRowBean>() : list);
                } else if (packet != null) {
                    Myutils.toshow(ModuleForRowActivity.this, packet.getMsg());
                }
            }
        }, null);
        tasker.execute(getRequestParams());
    }

    /**
     * 相邻的同类项放在一段里：文本项用TextDataAdapter，指数项用ItemDataAdapter
     */
    private void setAdapters(List<ModulerForRowBean> list) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();
        int i = 0;
        // Each outer pass takes the longest run of consecutive rows of the same kind, text or not.
        // For the kinds text, text, other, other, other, other, text, the result is a linear
        // section of 2, a grid of 4 (two rows of three) and a linear section of 1.
        while (i < list.size()) {
            boolean text = isText(list.get(i));
            final List<ModulerForRowBean> part = new ArrayList<ModulerForRowBean>();
            while (i < list.size() && isText(list.get(i)) == text) {
                part.add(list.get(i));
                i++;
            }
            if (text) {
                adapters.add(new TextDataAdapter(this, part, new LinearLayoutHelper()));
            } else {
                ItemDataAdapter adapter = new ItemDataAdapter(this, part, new GridLayoutHelper(3));
                adapter.setOnItemClickLitener(new ItemDataAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position counts the rows of the parts above too; the row carries its bean
                        openItem((ModulerForRowBean) view.getTag());
                    }
                });
                adapters.add(adapter);
            }
        }
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    private boolean isText(ModulerForRowBean bean) {
        // The type is a boxed Integer, so the null check must come first, because comparing a null
        // type to an int would throw on unboxing. Rows with no type count as grid rows.
        return bean.getType() != null && bean.getType() == TYPE_TEXT;
    }

    private void openItem(ModulerForRowBean bean) {
        // A row without an item id has nothing to open, so tapping it does nothing.
        if (StringUtils.isBlank(bean.getItem_id())) {
            return;
        }
        Intent intent = new Intent(this, ItemDetailActivity.class);
        intent.putExtra("item_id", bean.getItem_id());
        intent.putExtra("tag", 1);
        startActivity(intent);
    }
}
