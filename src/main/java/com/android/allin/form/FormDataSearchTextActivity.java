/*
 * Collects one text value for a query and returns it with the incoming itemid as a RESULT_OK
 * result. A value passed in as the "value" extra is shown in the field for editing; otherwise the
 * field shows a hint. Saving is refused with a toast while the text is blank.
 */
package com.android.allin.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.widget.ShadowContainer;

/**
 * 数据简短类型 查询 TEXT
 */
public class FormDataSearchTextActivity extends ProgressActivity {
    private ShadowContainer save_add_store_list_iteminfo;
    /**
     * value is the earlier query text from the intent and is used only to prefill the field.
     */
    private String itemname, itemid,value;
    private TextView add_store_list_itemname;
    private EditText tv_store_list_itemname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_form_data_search_text);
        AppUtils.setTitle(this);
        super.onCreate(savedInstanceState);
        itemname = getIntent().getStringExtra("form_item_name");
        // itemid is not used here except to be echoed back in the result.
        itemid = getIntent().getStringExtra("itemid");
        value = getIntent().getStringExtra("value");
        initView();
        initData();
    }

    public void initView() {
        ImageView backbutton = (ImageView) findViewById(R.id.main_bt_goback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormDataSearchTextActivity.this.finish();
            }
        });

        add_store_list_itemname = (TextView) findViewById(R.id.add_store_list_itemname);
        save_add_store_list_iteminfo = (ShadowContainer) findViewById(R.id.save_add_store_list_iteminfo);

        tv_store_list_itemname = (EditText) findViewById(R.id.tv_store_list_itemname);

        save_add_store_list_iteminfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The typed text is returned unchanged; unlike the range screens, no " - "
                // separator is added.
                String name = tv_store_list_itemname.getEditableText().toString();

                if (StringUtils.isBlank(name)) {
                    ToastUtils.showTopPicToast(FormDataSearchTextActivity.this, "请输入数据",
                            R.mipmap.icon_isinteger);
                } else {
                    Intent data = new Intent();
                    data.putExtra("value", name);
                    data.putExtra("itemid", itemid);
                    FormDataSearchTextActivity.this.setResult(RESULT_OK, data);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard, normally open after typing, before finishing.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    finish();
                }
            }
        });
    }

    public void initData() {
        if (StringUtils.isNotBlank(itemname)) {
            // A blank form_item_name leaves the heading brackets empty.
            add_store_list_itemname.setText("按【" + itemname + "】查询");
        } else {
            add_store_list_itemname.setText("按【】查询");
        }

        // A non-blank incoming value is put in the field so it can be edited; otherwise the field
        // stays empty and only the hint 请输入查询内容 is shown.
        if (StringUtils.isNotBlank(value)) {
            tv_store_list_itemname.setText(value);
        } else {
            tv_store_list_itemname.setHint("请输入查询内容");
        }

    }
}
