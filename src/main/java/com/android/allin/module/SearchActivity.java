/*
 * Filters a list of data-center items, passed in by the caller, as the user types, and opens the
 * screen that fits a tapped result. An item matches on a substring of its name or a prefix of its
 * pinyin. listData keeps the full input, and filerData rebuilds listDataForFilter, the list the
 * adapter shows, from it. filerData runs on every text change, on Enter, on the clear button and
 * on a tap of the empty view. It also sets which of the hint, empty view and xiaoji entry are
 * visible. Results open a detail screen chosen by type, and by skin for types 5, 6, 8, 9 and 20.
 */
package com.android.allin.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.QiFeng.ChristmasQiFengActivity;
import com.android.allin.QiFeng.ComleteRateActivity;
import com.android.allin.QiFeng.TiHeActivity;
import com.android.allin.R;
import com.android.allin.adapter.DataCenterModuleItemdapter;
import com.android.allin.bean.ModuleItemBean;
import com.android.allin.bean.MyDiyDataBean;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.searchutils.PinYinKit;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.StringUtils;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText tv_search_text;
    private RefreshSwipeMenuListView listView;
    /**
     * Complete, unfiltered items from the intent; only read after initView copies them in.
     */
    private List<ModuleItemBean> listData = new ArrayList<>();
    /**
     * Items currently shown; cleared and refilled in place rather than reassigned, as it is the
     * list handed to the adapter.
     */
    private List<ModuleItemBean> listDataForFilter = new ArrayList<>();
    private DataCenterModuleItemdapter localSeachResultAdapter = null;
    private LinearLayout ll_empty;
    private TextView tv_hit;
    private RelativeLayout rl_xiaoji;
    private LinearLayout ll_xiaoji;
    private ImageView iv_cleankeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        AppUtils.setTitle(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The caller must supply the "dataCenterList" extra as a List of ModuleItemBean: the cast
        // is unchecked, and if the extra is absent addAll receives null and throws.
        listData.addAll((List<ModuleItemBean>) intent.getSerializableExtra("dataCenterList"));

        ll_xiaoji = (LinearLayout) findViewById(R.id.ll_xiaoji);

        // The xiaoji entry starts visible only when no items were passed and appContext reports a
        // person identity.
        if (listData.size() == 0) {
            if (appContext.isPersonIdentity()) {
                ll_xiaoji.setVisibility(View.VISIBLE);
            } else {
                ll_xiaoji.setVisibility(View.GONE);
            }
        } else {
            ll_xiaoji.setVisibility(View.GONE);
        }
        rl_xiaoji = (RelativeLayout) findViewById(R.id.rl_xiaoji);
        rl_xiaoji.setOnClickListener(this);

        iv_cleankeyword = (ImageView) findViewById(R.id.iv_cleankeyword);
        iv_cleankeyword.setOnClickListener(this);

        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(this);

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
                // The clear button shows only while the text has a non-blank character. The list
                // is then filtered with the full current text: a text of only spaces is not empty
                // to filerData, so it is searched for rather than restoring every item.
                if (StringUtils.isNotBlank(s.toString())) {
                    iv_cleankeyword.setVisibility(View.VISIBLE);
                } else {
                    iv_cleankeyword.setVisibility(View.GONE);
                }

                try {
                    filerData(tv_search_text.getText().toString());
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            }
        });

        tv_hit = (TextView) findViewById(R.id.tv_hit);

        // The hit line starts hidden when nothing was passed in; filerData later keeps it in step
        // with the filtered results.
        if (listData.size() == 0) {
            tv_hit.setVisibility(View.GONE);
        } else {
            tv_hit.setVisibility(View.VISIBLE);
        }
        listView = (RefreshSwipeMenuListView) findViewById(R.id.listview);

        // Before any typing, every item is shown.
        listDataForFilter.addAll(listData);
        localSeachResultAdapter = new DataCenterModuleItemdapter(this, listDataForFilter);
        listView.setAdapter(localSeachResultAdapter);
        localSeachResultAdapter.notifyDataSetChanged();
        listView.setBoolean(false);
        listView.setOnRefreshListener(new RefreshSwipeMenuListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.complete();
            }

            @Override
            public void onLoadMore() {

            }
        });

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        // Tapping the empty view repeats the search with the current text.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    filerData(tv_search_text.getText().toString());
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item bean is read from the row tag when the row is a TextView, otherwise
                // from its item_datacenter_common_name child; untagged rows are ignored.
                ModuleItemBean moduleDataBean;
                if (view instanceof TextView) {
                    moduleDataBean = (ModuleItemBean) view.getTag();
                } else {
                    TextView tv = (TextView) view.findViewById(R.id.item_datacenter_common_name);
                    moduleDataBean = (ModuleItemBean) tv.getTag();
                }
                if (moduleDataBean == null) {
                    return;
                }

                // Type 10 opens the item detail by source id. Each branch returns, so at most one
                // screen opens, and types matching no branch open nothing.
                if (10 == moduleDataBean.getType()) {
                    Intent intent = new Intent(SearchActivity.this, ItemDetailActivity.class);
                    intent.putExtra("item_id", moduleDataBean.getSource_id());
                    startActivity(intent);
                    return;
                }

                if (moduleDataBean.getType() == 0) {
                    // Type 0 enters the tree browser, which takes the "module" bean built here
                    // from source id, name and type as its starting node. Of these extras it reads
                    // "module" and "moduleid".
                    Intent intent = new Intent(SearchActivity.this,
                            RecursionModuleNewActivity.class);
                    intent.putExtra("module", new MyDiyDataBean(moduleDataBean.getSource_id(),
                            moduleDataBean.getName(), moduleDataBean.getType()));
                    intent.putExtra("moduleid", moduleDataBean.getSource_id());
                    intent.putExtra("name", moduleDataBean.getName());
                    intent.putExtra("value", moduleDataBean.getContent());
                    startActivity(intent);
                    return;
                }
                if (1 == moduleDataBean.getType()) {
                    Intent intent = new Intent(SearchActivity.this,
                            CommonModuleActivity.class);
                    intent.putExtra("name", moduleDataBean.getName());
                    intent.putExtra("value", moduleDataBean.getContent());
                    intent.putExtra("moduleid", moduleDataBean.getSource_id());
                    startActivity(intent);
                    return;
                }
                if (3 == moduleDataBean.getType()) {
                    Intent intent = new Intent(SearchActivity.this, PuzzleChartActivity.class);
                    intent.putExtra("name", moduleDataBean.getName());
                    intent.putExtra("value", moduleDataBean.getContent());
                    intent.putExtra("moduleid", moduleDataBean.getSource_id());
                    startActivity(intent);
                    return;
                }
                if (21 == moduleDataBean.getType()) {
                    Intent intent = new Intent(SearchActivity.this, ModuleForRowActivity.class);
                    intent.putExtra("name", moduleDataBean.getName());
                    intent.putExtra("moduleid", moduleDataBean.getSource_id());
                    startActivity(intent);
                    return;
                }

                if (5 == moduleDataBean.getType() || 6 == moduleDataBean.getType() || 8 == moduleDataBean.getType()
                        || 9 == moduleDataBean.getType() || 20 == moduleDataBean.getType()) {
                    // getSkin() may be null here, so each skin test checks for null first; a null
                    // or unknown skin falls back to ExcelDetailActivity titled with the item name.
                    if (moduleDataBean.getSkin() != null && moduleDataBean.getSkin() == 1) {
                        Intent intent = new Intent(SearchActivity.this, TiHeActivity.class);
                        intent.putExtra("moduleid", moduleDataBean.getSource_id());
                        startActivity(intent);
                    } else if (moduleDataBean.getSkin() != null && 2 == moduleDataBean.getSkin()) {
                        Intent intent = new Intent(SearchActivity.this, ChristmasQiFengActivity.class);
                        intent.putExtra("moduleid", moduleDataBean.getSource_id());
                        startActivity(intent);
                    } else if (moduleDataBean.getSkin() != null && 3 == moduleDataBean.getSkin()) {
                        Intent intent = new Intent(SearchActivity.this, ComleteRateActivity.class);
                        intent.putExtra("moduleid", moduleDataBean.getSource_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SearchActivity.this, ExcelDetailActivity.class);
                        intent.putExtra("moduleid", moduleDataBean.getSource_id());
                        intent.putExtra("title", moduleDataBean.getName());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds listDataForFilter from listData for the given text and updates the xiaoji entry,
     * hit line and empty view. An empty string restores every item. Otherwise an item is kept when
     * its name contains the text (case-sensitive) or the pinyin of its name starts with the text
     * or with the text in upper case; e.g. for "ab" both "ab" and "AB" are tried as prefixes. Each
     * item needs a non-null name. The declared exception can come only from PinYinKit.getPingYin,
     * and every caller just prints it.
     */
    private void filerData(String text) throws BadHanyuPinyinOutputFormatCombination {
        if (TextUtils.isEmpty(text)) {
            listDataForFilter.clear();
            listDataForFilter.addAll(listData);
            localSeachResultAdapter.notifyDataSetChanged();
        } else {
            listDataForFilter.clear();
            for (ModuleItemBean moduleItemBean : listData) {
                String name = moduleItemBean.getName();
                if (name.indexOf(text.toString()) != -1
                        || PinYinKit.getPingYin(name).startsWith(text.toString())
                        || PinYinKit.getPingYin(name).startsWith(text.toUpperCase().toString())
                        ) {
                    listDataForFilter.add(moduleItemBean);
                }
            }

            localSeachResultAdapter.notifyDataSetChanged();

        }
        // With no results, the xiaoji entry is offered only to a person identity; with results it
        // is hidden.
        if (listDataForFilter.size() == 0) {
            if (appContext.isPersonIdentity()) {
                ll_xiaoji.setVisibility(View.VISIBLE);
                tv_hit.setVisibility(View.GONE);
            } else {
                ll_xiaoji.setVisibility(View.GONE);
                tv_hit.setVisibility(View.GONE);
            }
        } else {
            ll_xiaoji.setVisibility(View.GONE);
            tv_hit.setVisibility(View.VISIBLE);
        }

        // The empty view appears exactly when the filtered list is empty and the hit line exactly
        // when it is not; tv_hit ends up as the block above already set it.
        if (listDataForFilter.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_hit.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            tv_hit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_cleankeyword:
                // setText fires the text watcher, which filters with the empty text too; the call
                // below restores the full list as well.
                tv_search_text.setText("");
                try {
                    filerData("");
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
                break;
            case R.id.rl_xiaoji:
                // Opens XiaoJiActivity with no extras.
                Intent intent = new Intent(this, XiaoJiActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is handled here for both its down and up events, since the action is not checked.
        // Each event hides the soft keyboard and reruns the filter. Returning true keeps Enter
        // from reaching the text field.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // 强制隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            try {
                filerData(tv_search_text.getText().toString());
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
