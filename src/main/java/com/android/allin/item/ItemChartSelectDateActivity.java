/*
 * Lets the user pick a start date and an end date and returns both as strings to the activity that
 * started it for a result. Both fields begin with DateUtils.currentStrDate(). Each row opens a
 * DatePickerDialog whose callback writes a zero-padded year-month-day string into its TextView.
 * Submit packs the two texts into the extras startDate and endDate with result code
 * RESULT_CODE_DATE.
 */
package com.android.allin.item;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.utils.DateUtils;

import java.util.Calendar;

public class ItemChartSelectDateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller must test for this
     * code. Leaving by the back button sets no result, and the caller then sees RESULT_CANCELED.
     */
    public static final int RESULT_CODE_DATE = 1;

    RelativeLayout rl_start_date;
    RelativeLayout rl_end_date;
    TextView tv_start_date;
    TextView tv_end_date;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_chart_select_date);
        super.onCreate(savedInstanceState);
        rl_start_date = (RelativeLayout)findViewById(R.id.rl_start_date);
        rl_start_date.setOnClickListener(this);

        rl_end_date = (RelativeLayout)findViewById(R.id.rl_end_date);
        rl_end_date.setOnClickListener(this);

        // If the user submits without opening a picker, both extras carry this initial string
        // unchanged.
        String date = DateUtils.currentStrDate();
        tv_start_date = (TextView)findViewById(R.id.tv_start_date);
        tv_start_date.setText(date);
        tv_end_date = (TextView)findViewById(R.id.tv_end_date);
        tv_end_date.setText(date);

        findViewById(R.id.main_bt_goback).setOnClickListener(this);
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every picker opens on today's date, not on the date currently shown in its field.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        switch (v.getId()) {
            case R.id.main_bt_goback:
                finish();
                break;
            case R.id.rl_start_date:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String month;
                        // DatePicker months are zero-based, so one is added. Single digits get a
                        // leading zero, e.g. monthOfYear 0 and dayOfMonth 5 give 01 and 05.
                        int month_pr = (monthOfYear+1);
                        if( month_pr > 9) {
                            month = ""+month_pr;
                        } else {
                            month = "0"+month_pr;
                        }
                        String day;
                        if( dayOfMonth > 9) {
                            day = ""+dayOfMonth;
                        } else {
                            day = "0"+dayOfMonth;
                        }
                        // The text is year, month and day joined by dashes, and this exact string
                        // is what submit returns.
                        tv_start_date.setText(String.format("%d-%s-%s", year, month, day));
                    }
                }, year, month, day).show();
                break;
            case R.id.rl_end_date:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Same padding as the start picker, but the result goes into the end
                        // field.
                        String month;
                        int month_pr = (monthOfYear+1);
                        if( month_pr > 9) {
                            month = ""+month_pr;
                        } else {
                            month = "0"+month_pr;
                        }
                        String day;
                        if( dayOfMonth > 9) {
                            day = ""+dayOfMonth;
                        } else {
                            day = "0"+dayOfMonth;
                        }
                        tv_end_date.setText(String.format("%d-%s-%s", year, month, day));
                    }
                }, year, month, day).show();
                break;
            case R.id.tv_submit:
                Intent intent = new Intent();
                intent.putExtra("startDate", tv_start_date.getText().toString());
                intent.putExtra("endDate",tv_end_date.getText().toString());
                // The result is set before finish so that it is delivered to the caller's
                // onActivityResult.
                this.setResult(RESULT_CODE_DATE, intent);
                finish();
                break;
        }
    }
}
