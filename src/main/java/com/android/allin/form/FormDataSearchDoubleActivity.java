/*
 * Collects a lower and an upper numeric bound typed by the user and returns them to the caller as
 * one "first - second" string with the incoming itemid. Either bound may be left empty, but not
 * both, and the typed text is passed on unchanged.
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
 * 数值类型 查询
 */
public class FormDataSearchDoubleActivity extends ProgressActivity {
    private ShadowContainer save_add_store_list_iteminfo;
    private String itemname, itemid;
    private TextView add_store_list_itemname;
    /**
     * These are the two editable text fields holding the lower and upper bound.
     */
    private EditText tv_first_date, tv_second_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_form_data_search_double);
        AppUtils.setTitle(this);
        super.onCreate(savedInstanceState);
        // Both extras are read before initView and initData. itemid is only echoed back in the
        // result, and form_item_name only feeds the heading.
        itemname = getIntent().getStringExtra("form_item_name");
        itemid = getIntent().getStringExtra("itemid");
        initView();
        initData();
    }

    public void initView() {
        ImageView backbutton = (ImageView) findViewById(R.id.main_bt_goback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormDataSearchDoubleActivity.this.finish();
            }
        });

        tv_first_date = (EditText) findViewById(R.id.tv_first_date);
        tv_second_date = (EditText) findViewById(R.id.tv_second_date);
        add_store_list_itemname = (TextView) findViewById(R.id.add_store_list_itemname);
        save_add_store_list_iteminfo = (ShadowContainer) findViewById(R.id.save_add_store_list_iteminfo);
        save_add_store_list_iteminfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String firstValue = tv_first_date.getText().toString();
                String secondValue = tv_second_date.getText().toString();

                // The save is refused with a toast only when both fields are blank; one filled
                // bound is enough.
                if (StringUtils.isBlank(firstValue) && StringUtils.isBlank(secondValue)) {
                    ToastUtils.showTopPicToast(FormDataSearchDoubleActivity.this, "请填写",
                            R.mipmap.icon_isinteger);
                } else {
                    Intent data = new Intent();
                    // An empty bound still keeps its side of the separator, so an upper bound B
                    // alone gives " - B".
                    data.putExtra("value", firstValue + " - " + secondValue);
                    data.putExtra("itemid", itemid);
                    FormDataSearchDoubleActivity.this.setResult(RESULT_OK, data);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard, which may still be open from typing, before
                    // finishing.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    finish();
                }
            }
        });
    }

    public void initData() {
        // A blank form_item_name leaves the brackets in the heading empty.
        if (StringUtils.isNotBlank(itemname)) {
            add_store_list_itemname.setText("按【" + itemname + "】查询");
        } else {
            add_store_list_itemname.setText("按【】查询");
        }
    }
}
