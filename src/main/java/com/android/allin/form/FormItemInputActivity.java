/*
 * Lets the user edit one form field's value on its own screen and returns it to the caller as an
 * activity result. onCreate reads the field type, name, ids and current value from the launching
 * intent. initView then wires the widgets and the save button, and initData fills the field and
 * shows date or time pickers for the date types. On save, setData checks the text against the
 * field type, and only a passing value is returned, along with the unchanged itemid and
 * markingcopygroup. The pickers write into the same text field through one shared Calendar, so
 * that field alone holds the value that is returned.
 */
package com.android.allin.form;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.widget.ShadowContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormItemInputActivity extends ProgressActivity {

    private TextView add_store_list_itemname;
    private ShadowContainer save_add_store_list_iteminfo;
    private EditText tv_store_list_itemname;
    private String itemname;
    private String value;
    /**
     * Field type code from the intent: 0 and 7 accept any non-blank text, 2 is integer, 3 is
     * number, 4 is date, 5 is date and time, and 1 and unlisted codes fail in setData.
     */
    private int data_type;
    private DatePicker data_picker_select;
    private TimePicker time_picker_select;
    private String itemid;
    private String markingcopygroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_store_list_item);
        AppUtils.setTitle(this);
        super.onCreate(savedInstanceState);
        // Defaults to 100 when the extra is absent, which initData treats as an error and closes
        // the screen.
        data_type = getIntent().getIntExtra("data_type", 100);
        itemname = getIntent().getStringExtra("itemname");
        itemid = getIntent().getStringExtra("itemid");
        markingcopygroup = getIntent().getStringExtra("markingcopygroup");
        value = getIntent().getStringExtra("value");
        initView();
        initData();
    }

    public void initView() {
        ((ImageView) findViewById(R.id.main_bt_goback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add_store_list_itemname = (TextView) findViewById(R.id.add_store_list_itemname);
        save_add_store_list_iteminfo = (ShadowContainer) findViewById(R.id.save_add_store_list_iteminfo);
        tv_store_list_itemname = (EditText) findViewById(R.id.tv_store_list_itemname);
        // Numeric types (2 integer, 3 number) get the larger 40sp text; every other type uses 20.
        if (2 == data_type || 3 == data_type) {
            tv_store_list_itemname.setTextSize(40);
        } else {
            tv_store_list_itemname.setTextSize(20);
        }
        data_picker_select = (DatePicker) findViewById(R.id.data_picker_select);
        time_picker_select = (TimePicker) findViewById(R.id.time_picker_select);


        save_add_store_list_iteminfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this field's text is returned; the pickers keep no value of their own and
                // only rewrite this field.
                String editabletext = tv_store_list_itemname.getEditableText().toString();
                if (StringUtils.isBlank(editabletext)) {
                    ToastUtils.showTopPicToast(FormItemInputActivity.this, "请输入数据", R.mipmap.icon_isinteger);
                } else {
                    // On failure setData has already shown its own message and may have cleared
                    // the field; a false return keeps the screen open.
                    boolean errorsetData = setData(data_type, editabletext);
                    if (errorsetData) {
                        Intent intent = new Intent();
                        intent.putExtra("value", editabletext);
                        intent.putExtra("itemid", itemid);
                        intent.putExtra("markingcopygroup", markingcopygroup);
                        setResult(RESULT_OK, intent);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 显示或者隐藏输入法
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        finish();
                    } else {
                        Myutils.toshow(FormItemInputActivity.this, "setData=false");
                    }
                }
            }
        });
    }

    public void initData() {
        if (100 == data_type) {
            ToastUtils.showTopPicToast(this, "数据类型出错", R.mipmap.icon_isinteger);
            finish();
        } else {
            //首先创建Calendar对象
            final Calendar calendar = Calendar.getInstance();
            // The single Calendar starts at today's date and current time and is captured by the
            // picker listeners, so each change edits this same instance while the other fields
            // keep their last values. Month is zero-based here as in DatePicker, so it passes
            // through unchanged.
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Date types start with the current date (type 4) or date and time (type 5) in the
            // field, with the cursor at the end; a non-blank passed value replaces this just
            // below.
            if (4 == data_type) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                tv_store_list_itemname.setText(sdf.format(calendar.getTime()));
                tv_store_list_itemname.setSelection(sdf.format(calendar.getTime()).length());
            } else if (5 == data_type) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                tv_store_list_itemname.setText(sdf.format(calendar.getTime()));
                tv_store_list_itemname.setSelection(sdf.format(calendar.getTime()).length());
            }
            add_store_list_itemname.setText(itemname);
            // An existing value overrides the prefilled date; with no value, the hint names the
            // field.
            if (StringUtils.isNotBlank(value)) {
                tv_store_list_itemname.setText(value);
            } else {
                tv_store_list_itemname.setHint("请填入" + itemname);
            }
            if (4 == data_type) {
                data_picker_select.clearAnimation();
                data_picker_select.setVisibility(View.VISIBLE);
                time_picker_select.clearAnimation();
                time_picker_select.setVisibility(View.GONE);

                // The picker always opens on today's date, even when a value was passed in. Only
                // its change listener writes to the field, so saving without touching the picker
                // returns the passed value unchanged.
                data_picker_select.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are set; the time fields keep the values
                        // captured at creation.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tv_store_list_itemname.setText(sdf.format(calendar.getTime()));
                        tv_store_list_itemname.setSelection(sdf.format(calendar.getTime()).length());
                    }
                });
            } else if (5 == data_type) {
                data_picker_select.clearAnimation();
                data_picker_select.setVisibility(View.VISIBLE);
                time_picker_select.clearAnimation();
                time_picker_select.setVisibility(View.VISIBLE);
                time_picker_select.setIs24HourView(true);
                // For type 5 a date change keeps the calendar's time of day. The text shows the
                // chosen date with the time last set by the time picker, or with the creation
                // time, seconds included, if none has been set yet.
                data_picker_select.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        tv_store_list_itemname.setText(sdf.format(calendar.getTime()));
                        tv_store_list_itemname.setSelection(sdf.format(calendar.getTime()).length());
                    }
                });
                time_picker_select.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        // Sets the time on the shared calendar and writes the full date-time, e.g.
                        // 9 and 5 give "09:05:00".
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        String dataStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                        tv_store_list_itemname.setText(dataStr);
                        tv_store_list_itemname.setSelection(dataStr.length());
                    }
                });
            } else {
                // Every other type hides both pickers and relies on typing alone.
                data_picker_select.clearAnimation();
                data_picker_select.setVisibility(View.GONE);
                time_picker_select.clearAnimation();
                time_picker_select.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns whether the text suits the type. Types 0, 7, 4 and 5 accept any text, since the
     * caller has already rejected blank text; 1 and any unlisted type return false. For 2 and 3,
     * text that fails the format check is cleared and a toast is shown, and text that passes is
     * then limited by length.
     */
    private boolean setData(int typeid, String cmdinfo_item_value) {
        if (0 == typeid) {
            return true;
        } else if (7 == typeid) {
            return true;
        } else if (4 == typeid || 5 == typeid) {
            return true;
        } else if (1 == typeid) {
            return false;
        } else if (2 == typeid) {
            boolean integer = isIntegerType(cmdinfo_item_value);
            if (!integer) {
                tv_store_list_itemname.setText("");
                ToastUtils.showTopPicToast(FormItemInputActivity.this, "请输入整数", R.mipmap.icon_isinteger);
                return integer;
            } else {
                // The limit is 14 characters, plus one if the text contains a dot and one if it
                // contains a minus sign, so the sign and the point do not use up digits. Example:
                // "-12345678901234" has length 15 and limit 15, so it passes; "123456789012345"
                // has length 15 and limit 14, so it fails.
                int totalLen = 14;
                if (cmdinfo_item_value.contains(".")) {
                    totalLen++;
                }
                if (cmdinfo_item_value.contains("-")) {
                    totalLen++;
                }
                if (cmdinfo_item_value.length() > totalLen) {
                    ToastUtils.showTopPicToast(FormItemInputActivity.this, "整数仅支持14位", R.mipmap.icon_isinteger);
                    return false;
                } else {
                    return true;
                }
            }
        } else if (3 == typeid) {
            boolean decimal = isDopubleType(cmdinfo_item_value);
            if (!decimal) {
                tv_store_list_itemname.setText("");
                ToastUtils.showTopPicToast(FormItemInputActivity.this, "请输入数值", R.mipmap.icon_isinteger);
                return decimal;
            } else {
                // Same limit as for integers; e.g. "-1234567890.1234" has length 16 and limit
                // 14+1+1 = 16, so it passes.
                int totalLen = 14;
                if (cmdinfo_item_value.contains(".")) {
                    totalLen++;
                }
                if (cmdinfo_item_value.contains("-")) {
                    totalLen++;
                }
                if (cmdinfo_item_value.length() > totalLen) {
                    ToastUtils.showTopPicToast(FormItemInputActivity.this, "数值仅支持14位", R.mipmap.icon_isinteger);
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Accepts an optional sign followed either by digits with an optional point and fraction, or
     * by a point and digits. matches() requires the whole text to fit, so "12", "12.", "-0.5" and
     * ".5" pass while ".", "1e3" and "1,5" fail. Blank text returns false before the pattern is
     * built.
     */
    private boolean isDopubleType(String str) {
        try {
            if (StringUtils.isBlank(str)) {
                return false;
            }
            // 可带正负号的小数
            Pattern pattern = Pattern.compile("[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)");
            Matcher match = pattern.matcher(str);
            return match.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts an optional sign and at least one digit and nothing else, e.g. "+42" and "-7" pass
     * and "4.0" fails.
     */
    private boolean isIntegerType(String str) {
        try {
            if (StringUtils.isBlank(str)) {
                return false;
            }
            // 可带正负号的整数
            Pattern pattern = Pattern.compile("^[+-]?[0-9]+$");
            Matcher match = pattern.matcher(str);
            return match.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Today's year, zero-based month and day, set in initData and used only to start the date
     * picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
}
