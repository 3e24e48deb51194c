/*
 * Shows a dialog with a text field prefilled from an argument and two buttons whose clicks go to a
 * listener. The one-argument newInstance uses the normal type, and the two-argument one stores any
 * type string. onCreateDialog inflates the layout and wires the buttons. It switches the field to
 * numeric input only when the type is TYPE_NUMBER, then sets the text.
 */
package com.daltelor.communityedu.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daltelor.communityedu.R;

public class MsgEditDialogFrag extends DialogFragment {

    public static final String MSG = "message";
    public static final String TYPE = "type";
    public static final String TYPE_NORMAl = "Normal";
    public static final String TYPE_NUMBER = "NUMBER";

    public static MsgEditDialogFrag newInstance(String msg) {

        Bundle args = new Bundle();
        args.putString(MSG, msg);
        args.putString(TYPE, TYPE_NORMAl);
        MsgEditDialogFrag fragment = new MsgEditDialogFrag();
        fragment.setArguments(args);
        return fragment;
    }

    public static MsgEditDialogFrag newInstance(String msg, String type) {

        Bundle args = new Bundle();
        args.putString(MSG, msg);
        args.putString(TYPE, type);
        MsgEditDialogFrag fragment = new MsgEditDialogFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_msg_edit_dialog, null, false);
        EditText editText = (EditText) view.findViewById(R.id.et_content);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_positive = (Button) view.findViewById(R.id.btn_positive);
        // Neither button dismisses the dialog, so the listener must close it; with no listener
        // set, both buttons do nothing.
        btn_cancel.setOnClickListener(v -> {
            if (mMsgEditDialogListener != null) {
                mMsgEditDialogListener.cancel();
            }
        });
        btn_positive.setOnClickListener(v -> {
            if (mMsgEditDialogListener != null) {
                // The text is read at click time, so it holds whatever the user typed, not the
                // prefilled msg.
                mMsgEditDialogListener.positive(editText.getText().toString());
            }
        });
        builder.setView(view);
        Bundle arguments = getArguments();
        String msg = arguments.getString(MSG);
        String type = arguments.getString(TYPE);
        // Matching is exact and case-sensitive, so a type such as "number" keeps the layout's
        // default input type.
        if (type.equals(TYPE_NUMBER)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.setText(msg);
        return builder.create();
    }


    /**
     * The listener is read when a button is clicked, not when the dialog is built, so it may be
     * set before or after the dialog is shown.
     */
    private MsgEditDialogListener mMsgEditDialogListener;

    public void setMsgEditDialogListener(MsgEditDialogListener listener) {
        mMsgEditDialogListener = listener;
    }


    public interface MsgEditDialogListener {
        void cancel();

        void positive(String msg);
    }
}
