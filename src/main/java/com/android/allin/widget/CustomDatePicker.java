/*
 * Builds an AlertDialog of NumberPicker wheels for year, month and day, plus hour and minute when
 * showSpecificTime was set. It starts from a given time string and passes the confirmed value to
 * the handler as a string in the same format. Call the two setters before show: show reads both
 * flags while building the wheels, and format() reads showSpecificTime again on confirm. Changing
 * the year or month resizes the day wheel to that month's length, and each show call builds a new
 * dialog.
 */
package com.android.allin.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（或日期加时分）选择对话框：年、月、日（、时、分）几列滚轮，确定后把选中的时间按
 * "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm" 交给 ResultHandler。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private ResultHandler handler;
    private boolean showSpecificTime;
    private boolean isLoop;

    public CustomDatePicker(Context context, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setHandler(ResultHandler handler) {
        this.handler = handler;
    }

    /**
     * @param show true to pick hours and minutes as well as the date
     */
    public void showSpecificTime(boolean show) {
        showSpecificTime = show;
    }

    /**
     * @param isLoop true to let each wheel run round from its last value to its first
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    private SimpleDateFormat format() {
        return new SimpleDateFormat(showSpecificTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA);
    }

    /**
     * @param time the value the wheels start on, in this picker's format; today when it does not
     *             parse
     */
    public void show(String time) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // A null time makes parse throw NullPointerException, which is caught along with parse
            // errors.
            calendar.setTime(format().parse(time));
        } catch (ParseException | NullPointerException e) {
            // keeps now
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        int year = calendar.get(Calendar.YEAR);
        // The year wheel spans 100 years either side of the starting year Y, from Y-100 to Y+100.
        final NumberPicker yearPicker = addWheel(wheels, year - 100, year + 100, year, "年");
        // Calendar months count from 0, so +1 shows 1 to 12; the confirm handler subtracts 1
        // again.
        final NumberPicker monthPicker = addWheel(wheels, 1, 12, calendar.get(Calendar.MONTH) + 1, "月");
        // The first day range is the starting month's length, and monthDays keeps it in step after
        // that.
        final NumberPicker dayPicker = addWheel(wheels, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), "日");
        // Hour and minute wheels exist only in time mode; null marks them as absent for the
        // confirm handler.
        final NumberPicker hourPicker = showSpecificTime ? addWheel(wheels, 0, 23, calendar.get(Calendar.HOUR_OF_DAY), "时") : null;
        final NumberPicker minutePicker = showSpecificTime ? addWheel(wheels, 0, 59, calendar.get(Calendar.MINUTE), "分") : null;

        // The last day follows the chosen year and month, e.g. 29 for February 2024.
        NumberPicker.OnValueChangeListener monthDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                // clear resets every field, and day 1 is always valid, so getActualMaximum
                // measures exactly the chosen month.
                c.clear();
                c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                // Lowering the maximum pulls a larger current value down to it: day 31 becomes 30
                // when switching to a 30-day month.
                dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                // setMaxValue can change the wrap setting, so isLoop is applied again.
                dayPicker.setWrapSelectorWheel(isLoop);
            }
        };
        // Only year and month change the month's length, so only they trigger the resize.
        yearPicker.setOnValueChangedListener(monthDays);
        monthPicker.setOnValueChangedListener(monthDays);

        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        // clear zeroes seconds and milliseconds; without time wheels, hour and
                        // minute are 0 and the date-only format drops them.
                        c.clear();
                        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                                hourPicker == null ? 0 : hourPicker.getValue(),
                                minutePicker == null ? 0 : minutePicker.getValue());
                        if (handler != null) {
                            // format() reads showSpecificTime at confirm time, not when the dialog
                            // opened.
                            handler.handle(format().format(c.getTime()));
                        }
                    }
                })
                .show();
    }

    private NumberPicker addWheel(LinearLayout wheels, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(isLoop);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        // Right padding of 6 dp converted to pixels: density 2 gives 12 px.
        label.setPadding(0, 0, (int) (6 * context.getResources().getDisplayMetrics().density), 0);
        wheels.addView(label);
        return picker;
    }
}
