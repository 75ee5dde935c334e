/*
 * Wraps DatePickerDialog: the constructor parses the allowed range once, show opens the picker at
 * the date already in the TextView, and the chosen day is written back to that TextView as
 * yyyy-MM-dd and then passed to the optional ResultHandler.
 */
package com.mobile.kitchencontrol.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择：在起止日期之间选一天，以yyyy-MM-dd写入对应的TextView
 */
public class TimeSelector {

    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private final long startMillis;
    private final long endMillis;

    /**
     * @param startDate 可选的最早日期，如"1980-01-01 00:00"，只取日期部分
     * @param endDate   可选的最晚日期，格式同上
     */
    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        // A parse failure becomes an IllegalArgumentException, so a bad range fails at
        // construction rather than at show.
        try {
            startMillis = new SimpleDateFormat(FORMAT_DATE).parse(startDate).getTime();
            endMillis = new SimpleDateFormat(FORMAT_DATE).parse(endDate).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 打开日期选择框，初始为TextView中的日期
     */
    public void show(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If the text is not a yyyy-MM-dd date, for example when it is empty, the picker opens
            // on today.
            calendar.setTime(new SimpleDateFormat(FORMAT_DATE).parse(textView.getText().toString()));
        } catch (ParseException e) {
            L.e("TimeSelector: " + e.getMessage());
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so year, month and day pass
                // straight through; the time of day kept here is dropped by the date-only format.
                selected.set(year, month, dayOfMonth);
                String time = CommonUtil.format(selected.getTimeInMillis(), FORMAT_DATE);
                textView.setText(time);
                if (handler != null) {
                    handler.handle(time);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Limits the selectable days to the constructor's range; both bounds are midnight of their
        // day.
        dialog.getDatePicker().setMinDate(startMillis);
        dialog.getDatePicker().setMaxDate(endMillis);
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
