/*
 * newInstance puts the title and message into the arguments bundle; onCreateDialog reads them back
 * into an AlertDialog whose positive and negative buttons forward to the DoubleSelectionListener.
 * The listener has to be set on the instance before a click can be reported.
 */
package com.daltelor.baselibrary.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.daltelor.baselibrary.R;

/**
 * A title, a message and two buttons; either button reports to the listener and closes the dialog.
 */
public class DoubleSelectionDialog extends DialogFragment {
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    /**
     * Kept only in this field and not in the arguments, so a dialog the system recreates has no
     * listener until it is set again.
     */
    private DoubleSelectionListener mListener;

    public static DoubleSelectionDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        // Arguments survive recreation of the fragment, so the title and message go here rather
        // than into fields.
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        DoubleSelectionDialog dialog = new DoubleSelectionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setDoubleSelectionListener(DoubleSelectionListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButton(R.string.base_dialog_positive, (dialog, which) -> {
                    // With no listener set, a click still closes the dialog, because AlertDialog
                    // dismisses itself after a button handler.
                    if (mListener != null) {
                        mListener.onPositiveClick();
                    }
                })
                .setNegativeButton(R.string.base_dialog_negative, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onNegativeClick();
                    }
                })
                .create();
    }
}
