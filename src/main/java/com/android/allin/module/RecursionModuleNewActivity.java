/*
 * Browses a tree of modules one level at a time. A horizontal breadcrumb row (listTitleData) holds
 * the path from the module passed in the intent down to the level being viewed. A vertical list
 * (listModuleData) holds that level's children, fetched from the server. onCreate must call
 * setView before loadDataAndTitle, because the adapters used there are created in setView. Tapping
 * a child of type 0 pushes it onto the breadcrumb and loads its children, and tapping a breadcrumb
 * entry cuts the path back to it and reloads; other child types open a separate screen chosen by
 * type and skin.
 */
package com.android.allin.module;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.QiFeng.ChristmasQiFengActivity;
import com.android.allin.QiFeng.ComleteRateActivity;
import com.android.allin.QiFeng.TiHeActivity;
import com.android.allin.R;
import com.android.allin.adapter.HorizontalListViewAdapter;
import com.android.allin.adapter.ModuleNodeNewAdapter;
import com.android.allin.bean.MyDiyDataBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.HorizontialListView;
import com.android.allin.item.ComeFromPcDetailsActivity;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecursionModuleNewActivity extends BaseModuleActivity {

    private String moduleid="";
    private HorizontialListView horizon_lv;

    private ListView watch_gv;
    private HorizontalListViewAdapter titleAdapter;
    private ModuleNodeNewAdapter watchAdapter;


    /**
     * Set to the id of the type-0 child most recently drilled into from the child list; breadcrumb
     * taps leave it unchanged.
     */
    private String currentId = "";// 当前页面正在显示的模块

    /**
     * Breadcrumb path, root first; the last entry is the level whose children are shown. Entries
     * are only appended at the end or trimmed from the end.
     */
    List<MyDiyDataBean> listTitleData = new ArrayList<MyDiyDataBean>();
    /**
     * Children of the level last loaded; loadData's callback refills it in place, so the field
     * keeps referring to the list handed to watchAdapter in setView.
     */
    List<MyDiyDataBean> listModuleData = new ArrayList<MyDiyDataBean>();
    private MyDiyDataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recursion_module_new);
        TextView tv_title = (TextView) findViewById(R.id.tv_text);
        tv_title.setText("递归定制详情");

        ImageView back = (ImageView) findViewById(R.id.main_bt_goback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moduleid = getIntent().getStringExtra("moduleid");
        // setView must run first: it creates titleAdapter and watchAdapter, which loadDataAndTitle
        // and the fetch callback use.
        setView();
        // The caller must pass the starting node as the serializable extra "module", since
        // loadData dereferences it without a null check.
        bean = (MyDiyDataBean) getIntent().getSerializableExtra("module");
        loadDataAndTitle(bean);
    }

    /**
     * Appends a node to the breadcrumb, highlights it as the last entry and fetches its children;
     * used for the start node and for each type-0 child drilled into.
     */
    private void loadDataAndTitle(MyDiyDataBean bean) {
        listTitleData.add(bean);
        titleAdapter.notifyDataSetChanged();
        // Selects the new last entry; e.g. with the start node alone the size is 1 and index 0 is
        // selected, and after one drill-down index 1 is selected.
        titleAdapter.setSelectIndex(listTitleData.size()-1);
        // 创建新线程获取数据
        loadData(bean);
    }

    /**
     * 点击某一级数据，从服务器加载其所有孩子节点
     * @param bean
     */
    private void loadData(MyDiyDataBean bean) {
        // The id keys the request below; id and name are also handed to the inherited
        // shareShowHide before the fetch starts.
        final String id = bean.getId();

        shareShowHide(id,bean.getName());
        JSONObjectAsyncTasker dataTask = new JSONObjectAsyncTasker(this, true,
                new ExcuteJSONObjectUpdate() {
                    @Override
                    public void excute(ResultPacket result) {
                        Log.e("RecursionModuleActivity", result.toString());
                        // On success the whole child list is replaced by the JSON array in
                        // result.getObj(), parsed by fastjson into MyDiyDataBean items. On failure
                        // the old children stay and the server's message goes to Myutils.toshow.
                        if (result != null && result.getStatus()) {
                            listModuleData.clear();
                            listModuleData.addAll(JSON.parseArray(
                                    result.getObj(),
                                    MyDiyDataBean.class));
                            watchAdapter.notifyDataSetChanged();
                        } else {
                            Myutils.toshow(RecursionModuleNewActivity.this,
                                    result.getMsg());
                        }
                    }
                }, null);

        // Request parameters: the node id under "moduleid" and the server method that lists a
        // module's children.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("moduleid", id);
        params.put("method", "V2.ModuleAction.list");
        dataTask.execute(params);
    }

    // 初始化界面组件
    private void setView() {

        horizon_lv = (HorizontialListView) findViewById(R.id.horizon_listview);
        titleAdapter = new HorizontalListViewAdapter(this, listTitleData);
        // Provisional selection; loadDataAndTitle sets the real index once onCreate adds the start
        // node.
        titleAdapter.setSelectIndex(1);
        horizon_lv.setAdapter(titleAdapter);
        horizon_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Trims every breadcrumb entry after the tapped one by removing at the same index
                // while later items shift down; e.g. path [A,B,C,D] and a tap on B (position 1)
                // removes index 2 twice, leaving [A,B]. It then selects index 1 and reloads B's
                // children. Tapping the last entry removes nothing and just reloads it.
                int index = position+1;
                while(index<listTitleData.size()){
                    listTitleData.remove(index);
                }
                titleAdapter.notifyDataSetChanged();
                titleAdapter.setSelectIndex(listTitleData.size()-1);

                loadData(listTitleData.get(position));

            }
        });
        watch_gv = (ListView) findViewById(R.id.watch_gridView1);
        watchAdapter = new ModuleNodeNewAdapter(listModuleData,this);
        watch_gv.setAdapter(watchAdapter);

        watch_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The bean is kept as a view tag, either on the row itself when it is a TextView
                // or on its tv_content child; rows without a tag are ignored.
                MyDiyDataBean moduleDataBean = null;
                if (view instanceof TextView) {
                    moduleDataBean = (MyDiyDataBean) view.getTag();
                }else{
                    View tv = view.findViewById(R.id.tv_content);
                    moduleDataBean = (MyDiyDataBean) tv.getTag();
                }
                if (moduleDataBean == null) {
                    return;
                }
                Intent intent;
                // Dispatch on node type: only type 0 stays in this screen, and types not listed do
                // nothing.
                switch (moduleDataBean.getType())
                {
                    case 5:
                    case 6:
                    case 9:
                    case 8:
                    case 20:

                        // Types 5, 6, 8, 9 and 20 pick a screen by skin: 1, 2 and 3 each map to
                        // their own activity, and any other skin opens ExcelDetailActivity with
                        // the node name as title.
                        if (moduleDataBean.getSkin() == 1 ) {
                            intent = new Intent(RecursionModuleNewActivity.this,
                                    TiHeActivity.class);
                            intent.putExtra("moduleid", moduleDataBean.getId());
                            startActivity(intent);
                        }  else if (moduleDataBean.getSkin() == 2) {
                            intent = new Intent(RecursionModuleNewActivity.this,
                                    ChristmasQiFengActivity.class);
                            intent.putExtra("moduleid", moduleDataBean.getId());
                            startActivity(intent);
                        }else if (moduleDataBean.getSkin() == 3) {
                            intent = new Intent(RecursionModuleNewActivity.this,
                                    ComleteRateActivity.class);
                            intent.putExtra("moduleid", moduleDataBean.getId());
                            startActivity(intent);
                        }else{
                            intent = new Intent(RecursionModuleNewActivity.this,
                                    ExcelDetailActivity.class);
                            intent.putExtra("moduleid", moduleDataBean.getId());
                            intent.putExtra("title", moduleDataBean.getName());
                            startActivity(intent);
                        }
                        break;
                    case 0:
                        // Drilling down: the child becomes the new last breadcrumb entry and its
                        // own children replace the list.
                        currentId = moduleDataBean.getId();
                        loadDataAndTitle(moduleDataBean);
                        break;
                    case 3:
                        intent = new Intent(RecursionModuleNewActivity.this,PuzzleChartActivity.class);
                        intent.putExtra("moduleid", moduleDataBean.getId());
                        intent.putExtra("name", moduleDataBean.getName());
                        startActivity(intent);
                        break;
                    case 1: //定制通用
                        intent = new Intent(RecursionModuleNewActivity.this,
                                CommonModuleActivity.class);
                        intent.putExtra("moduleid", moduleDataBean.getId());
                        startActivity(intent);
                        break;
                    case 11:
                        // Type 11 nodes with a non-blank share URL open ComeFromPcDetailsActivity
                        // with title, URL, image and content. Without one they open
                        // ItemDetailActivity by id with tag 1, the same as types 12 to 14.
                        if (StringUtils.isNotBlank((moduleDataBean).getShare_url())) {
                            intent = new Intent(RecursionModuleNewActivity.this,
                                    ComeFromPcDetailsActivity.class);
                            intent.putExtra("title", (moduleDataBean).getTitle());
                            intent.putExtra("url", (moduleDataBean).getShare_url());

                            intent.putExtra("pic", (moduleDataBean).getShare_img());
                            intent.putExtra("content", (moduleDataBean).getContent());
                            startActivity(intent);
                        } else {
                            intent = new Intent(RecursionModuleNewActivity.this,
                                    ItemDetailActivity.class);
                            intent.putExtra("item_id",
                                    moduleDataBean.getId());
                            intent.putExtra("tag", 1);
                            startActivity(intent);
                        }
                        break;
                    case 12:
                    case 13:
                    case 14:
                        intent = new Intent(RecursionModuleNewActivity.this,
                                ItemDetailActivity.class);
                        intent.putExtra("item_id", moduleDataBean.getId());
                        intent.putExtra("tag", 1);
                        startActivity(intent);
                        break;
                    case 21:
                        intent = new Intent(RecursionModuleNewActivity.this, ModuleForRowActivity.class);
                        intent.putExtra("name", moduleDataBean.getName());
                        intent.putExtra("moduleid", moduleDataBean.getId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }



}
