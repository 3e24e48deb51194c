/*
 * Shows a two-row single-choice dialog with one row preselected from a string argument. It reports
 * the tapped row's index to a listener, and the dialog closes on every tap whether or not a
 * listener is set.
 */
package com.daltelor.communityedu.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class GenderPickDialogFrag extends DialogFragment {

    public static final String MSG = "message";

    public static GenderPickDialogFrag newInstance(String msg) {

        Bundle args = new Bundle();
        args.putString(MSG, msg);
        GenderPickDialogFrag fragment = new GenderPickDialogFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String sex = arguments.getString(MSG);
        // A value equal to the first row's text preselects row 0. Any other value, including an
        // empty one, preselects row 1.
        int select = 1;
        if (sex.equals("女")) {
            select = 0;
        }
        String[] items = {"女", "男"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        return builder.setTitle("性别选择")
                .setSingleChoiceItems(items, select, (dialog, which) -> {
                    if (mGenderPickDialogFragListener != null) {
                        // The listener gets the row index, 0 or 1 in the order of items, and not
                        // the text, so callers must map it back using the same order.
                        mGenderPickDialogFragListener.setGender(which);
                    }
                    dialog.dismiss();
                }).create();
    }


    private GenderPickDialogFragListener mGenderPickDialogFragListener;

    public void setGenderPickDialogFragListener(GenderPickDialogFragListener listener) {
        mGenderPickDialogFragListener = listener;
    }


    public interface GenderPickDialogFragListener {
        void setGender(int position);
    }
}
