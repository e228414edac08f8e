/*
 * Lets the user pick the lower and upper bounds of a date query and returns them to the calling
 * activity. The intent's data_type chooses the picker: 4, the default, picks a date only, and any
 * other value picks a date plus hours and minutes. Two picker instances are created lazily and
 * shared by both rows, so each tap re-binds the result handler to the row that was tapped. Saving
 * returns one string "first - second" with the incoming itemid as a RESULT_OK result.
 */
package com.android.allin.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.widget.CustomDatePicker;
import com.android.allin.widget.ShadowContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间日期-查询
 */
public class FormDataSearchDateActivity extends ProgressActivity {
    private ShadowContainer save_add_store_list_iteminfo;
    /**
     * Created on first use and then reused. datePicker serves data_type 4 and timePicker serves
     * every other type, and both rows share the same instance.
     */
    private CustomDatePicker datePicker, timePicker;
    private String itemname, itemid;
    private RelativeLayout rl_first, rl_second;
    private TextView tv_first_date, tv_second_date, add_store_list_itemname;

    //日期数据类型
    Integer data_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_form_data_search_date);
        AppUtils.setTitle(this);
        super.onCreate(savedInstanceState);
        itemname = getIntent().getStringExtra("form_item_name");
        itemid = getIntent().getStringExtra("itemid");
        // The extras must be read before initView and initData, since the click handlers and the
        // heading text use them.
        data_type = getIntent().getIntExtra("data_type", 4);
        initView();
        initData();
    }

    public void initView() {
        ImageView backbutton = (ImageView) findViewById(R.id.main_bt_goback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormDataSearchDateActivity.this.finish();
            }
        });

        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting the first bound also copies it into the second bound while that one is
                // still empty, so picking only one date yields a one-day range such as "A - A".
                if (4 == data_type) {//日期
                    // Today's date in the picker's own pattern, with no hour or minute, is passed
                    // to show as the starting value.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String now = format.format(new Date());
                    if (datePicker == null) {
                        // On first creation the handler goes to the constructor and the picker is
                        // configured once; later taps only swap the handler.
                        datePicker = new CustomDatePicker(FormDataSearchDateActivity.this, new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) { // 回调接口，获得选中的时间
                                tv_first_date.setText(time);
                                if (tv_second_date.getText().length() == 0) {
                                    tv_second_date.setText(time);
                                }
                            }
                        });
                        datePicker.showSpecificTime(false); // 不显示时和分
                        datePicker.setIsLoop(true); // 允许循环滚动
                    } else {
                        // The picker may last have been opened from the second row, whose handler
                        // writes only the second field, so the handler is replaced before each
                        // show to route the result to the first row.
                        datePicker.setHandler(new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                tv_first_date.setText(time);
                                if (tv_second_date.getText().length() == 0) {
                                    tv_second_date.setText(time);
                                }
                            }
                        });
                    }
                    datePicker.show(now);// 显示
                } else {
                    // Any data_type other than 4 uses the date-and-time picker with a "yyyy-MM-dd
                    // HH:mm" starting value.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String now = format.format(new Date());
                    // 时间日期选择器
                    if (timePicker == null) {
                        timePicker = new CustomDatePicker(FormDataSearchDateActivity.this, new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) { // 回调接口，获得选中的时间
                                tv_first_date.setText(time);
                                if (tv_second_date.getText().length() == 0) {
                                    tv_second_date.setText(time);
                                }
                            }
                        });
                        timePicker.showSpecificTime(true); // 显示时和分
                        timePicker.setIsLoop(true); // 允许循环滚动
                    } else {
                        timePicker.setHandler(new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                tv_first_date.setText(time);
                                if (tv_second_date.getText().length() == 0) {
                                    tv_second_date.setText(time);
                                }
                            }
                        });
                    }
                    timePicker.show(now);// 显示
                }
            }
        });

        // Unlike the first row, choosing the second bound never touches the first field.
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        rl_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (4 == data_type) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String now = format.format(new Date());
                    if (datePicker == null) {
                        datePicker = new CustomDatePicker(FormDataSearchDateActivity.this, new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) { // 回调接口，获得选中的时间
                                tv_second_date.setText(time);
                            }
                        });
                        datePicker.showSpecificTime(false); // 不显示时和分
                        datePicker.setIsLoop(true); // 允许循环滚动
                    } else {
                        // Replaces the handler possibly left by the first row, which would
                        // otherwise write into the first field.
                        datePicker.setHandler(new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) {                                tv_second_date.setText(time);
                            }
                        });
                    }
                    datePicker.show(now);// 显示
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String now = format.format(new Date());
                    // 时间日期选择器
                    if (timePicker == null) {
                        timePicker = new CustomDatePicker(FormDataSearchDateActivity.this, new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) { // 回调接口，获得选中的时间
                                tv_second_date.setText(time);
                            }
                        });
                        timePicker.showSpecificTime(true); // 显示时和分
                        timePicker.setIsLoop(true); // 允许循环滚动
                    } else {
                        timePicker.setHandler(new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                tv_second_date.setText(time);
                            }
                        });
                    }
                    timePicker.show(now);// 显示
                }
            }
        });

        // These views are looked up after the row listeners are registered; this works because the
        // handlers only read them when a picker returns, after initView has finished.
        tv_first_date = (TextView) findViewById(R.id.tv_first_date);
        tv_second_date = (TextView) findViewById(R.id.tv_second_date);
        add_store_list_itemname = (TextView) findViewById(R.id.add_store_list_itemname);
        save_add_store_list_iteminfo = (ShadowContainer) findViewById(R.id.save_add_store_list_iteminfo);
        save_add_store_list_iteminfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String firstValue = tv_first_date.getText().toString();
                String secondValue = tv_second_date.getText().toString();

                // At least one bound must be chosen. If only the second bound is set, the first
                // part is empty and the value becomes " - B".
                if (StringUtils.isBlank(firstValue) && StringUtils.isBlank(secondValue)) {
                    ToastUtils.showTopPicToast(FormDataSearchDateActivity.this, "请选择日期",
                            R.mipmap.icon_isinteger);
                } else {
                    Intent data = new Intent();
                    // Both bounds are joined with " - " even when one is empty; a first bound A
                    // and a second bound B give "A - B".
                    data.putExtra("value", firstValue + " - " + secondValue);
                    data.putExtra("itemid", itemid);
                    FormDataSearchDateActivity.this.setResult(RESULT_OK, data);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard before the activity closes.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    finish();
                }
            }
        });
    }

    /**
     * Fills only the heading; unlike the text query screen, no earlier value is restored into the
     * two date fields.
     */
    public void initData() {
        if (StringUtils.isNotBlank(itemname)) {
            // The heading reads 按【name】查询 from the form_item_name extra; a blank name leaves the
            // brackets empty.
            add_store_list_itemname.setText("按【" + itemname + "】查询");
        } else {
            add_store_list_itemname.setText("按【】查询");
        }
    }

}
