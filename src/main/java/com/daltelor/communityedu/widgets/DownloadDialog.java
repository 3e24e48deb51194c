/*
 * A dialog fragment built only through newInstance, which stores the file name in the arguments so
 * the title is rebuilt if the dialog is recreated. The host registers a listener and feeds
 * percentages through setProgress. The value is remembered in a field and copied to the bar and
 * label whenever the views exist, so the order of show() and setProgress does not matter.
 */
package com.daltelor.communityedu.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltelor.communityedu.R;

/**
 * Shows the name and progress of a download; cancelling it (button or back) tells the listener.
 */
public class DownloadDialog extends DialogFragment {
    private static final String FILE_NAME = "file_name";
    /**
     * Must be set before the user can cancel, since both cancel paths call it directly.
     */
    private DownloadDialogListener mListener;
    private ProgressBar mPbDownload;
    private TextView mTvDownloadProgress;
    /**
     * Last value given to setProgress, applied again when onCreateDialog creates the views.
     */
    private int mProgress;

    public interface DownloadDialogListener {
        void onCancel();
    }

    public static DownloadDialog newInstance(String fileName) {
        Bundle args = new Bundle();
        args.putString(FILE_NAME, fileName);
        DownloadDialog fragment = new DownloadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDownloadDialogListener(DownloadDialogListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.download_dialog, null);
        mPbDownload = view.findViewById(R.id.pb_download);
        mTvDownloadProgress = view.findViewById(R.id.tv_download_progress);
        // Applies progress that arrived before the views existed: setProgress(40) before show()
        // displays 40% at once.
        setProgress(mProgress);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(FILE_NAME))
                .setView(view)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> mListener.onCancel())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onCancel();
    }

    /**
     * Percent 0-100; kept until the views exist when called before the dialog is shown.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        // The bar and label are assigned together, so checking one covers both.
        if (mPbDownload != null) {
            mPbDownload.setProgress(progress);
            mTvDownloadProgress.setText(progress + "%");
        }
    }
}
