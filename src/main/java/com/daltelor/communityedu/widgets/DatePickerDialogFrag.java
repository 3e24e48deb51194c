/*
 * Opens the platform date picker at a date passed in as text and hands the picked date back as
 * text. newInstance stores the string in the arguments. onCreateDialog splits it on "-" to set the
 * start date, and onDateSet formats the choice and passes it to the listener if one is set.
 */
package com.daltelor.communityedu.widgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.daltelor.communityedu.utils.ToastUtils;

import java.util.Calendar;

public class DatePickerDialogFrag extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String MSG = "message";

    public static DatePickerDialogFrag newInstance(String msg) {

        Bundle args = new Bundle();
        args.putString(MSG, msg);
        DatePickerDialogFrag fragment = new DatePickerDialogFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String dateStr = arguments.getString(MSG);
        Calendar calendar = Calendar.getInstance();
        // Three parts are read as year, month and day, so "2020-1-5" starts the picker at 5
        // January 2020. Any other count of parts shows a toast, leaves the calendar untouched and
        // opens the picker at today's date.
        String[] strs = dateStr.split("-");
        if (strs.length == 3) {
            int year = Integer.parseInt(strs[0]);
            int month = Integer.parseInt(strs[1]);
            int date = Integer.parseInt(strs[2]);
            // The middle field is the month 1-12; Calendar counts months from 0.
            calendar.set(year, month - 1, date);
        } else {
            ToastUtils.showToast(getActivity(), "日期格式错误");
        }

        // The fields are read back from the calendar rather than from the parsed ints, so both
        // branches share one path. The month stays 0-based, as DatePickerDialog expects.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        return new DatePickerDialog(getActivity(), this, year, month, date);
    }


    private DatePickerDialogFragListener mDatePickerDialogFragListener;

    public void setDatePickerDialogFragListener(DatePickerDialogFragListener listener) {
        mDatePickerDialogFragListener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (mDatePickerDialogFragListener != null) {
            // The picker's month counts from 0; the date goes out as "yyyy-MM-dd", e.g. 2020-01-05.
            mDatePickerDialogFragListener.setData(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
        }
    }


    public interface DatePickerDialogFragListener {
        void setData(String data);
    }
}
