/*
 * Shows a titled two-item choice dialog and passes the tap to a listener set by the caller. The
 * first item calls takePhoto and any other item calls selectPhoto. The dialog closes on every tap,
 * whether or not a listener is set. The listener is a plain field, not an argument, so it is lost
 * if the system recreates the fragment and must be set again.
 */
package com.daltelor.communityedu.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class AvatarSelectDialog extends DialogFragment {
    private AvatarSelectDialogListener mOnUploadFileSelectListener;

    public static AvatarSelectDialog newInstance() {

        Bundle args = new Bundle();

        AvatarSelectDialog fragment = new AvatarSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {"拍照", "选择图片"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        return builder.setTitle("头像选择")
                .setSingleChoiceItems(items, -1, (dialog, which) -> {
                    if (mOnUploadFileSelectListener != null) {
                        if (which == 0) {
                            mOnUploadFileSelectListener.takePhoto();
                        } else {
                            mOnUploadFileSelectListener.selectPhoto();
                        }
                    }
                    dialog.dismiss();
                }).create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setOnUploadFileSelectListener(AvatarSelectDialogListener onUploadFileSelectListener) {
        mOnUploadFileSelectListener = onUploadFileSelectListener;
    }

    public interface AvatarSelectDialogListener {
        void takePhoto();

        void selectPhoto();

    }
}
