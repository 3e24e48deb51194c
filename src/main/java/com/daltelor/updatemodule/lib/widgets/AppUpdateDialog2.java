/*
 * Shows an available update as a two-button alert. newInstance packs the title, a message built
 * from the version name and release notes, and the download address into the fragment arguments.
 * onCreateDialog reads them back to build the AlertDialog, and the positive button passes the
 * address to openHtml, which views it in another app.
 */
package com.daltelor.updatemodule.lib.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.daltelor.updatemodule.R;
import com.daltelor.updatemodule.lib.UpdateModel;

public class AppUpdateDialog2 extends DialogFragment {
    public static final String TITLE = "title";


    private static final String MSG = "MSG";
    private static final String URL = "url";

    public static AppUpdateDialog2 newInstance(UpdateModel updateModel) {

        Bundle args = new Bundle();
        // The values live in the arguments rather than in fields, so a fragment recreated by the
        // system rebuilds the same dialog. Example: versionName 2.1 and news Fixes give the
        // message v2.1, with Fixes on the next line.
        args.putString(TITLE,"更新");
        args.putString(MSG, "v" + updateModel.versionName + "\n" + updateModel.news);
        args.putString(URL, updateModel.downloadUrl);
        AppUpdateDialog2 fragment = new AppUpdateDialog2();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString(TITLE);
        String msg = bundle.getString(MSG);
        String url = bundle.getString(URL);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Dialog dialog;

        builder.setMessage(msg)
                .setTitle(title)
                .setPositiveButton(R.string.dialog_positive,
                        (dialogInterface, i) -> {
                            openHtml(getContext(), url);
                        })
                .setNegativeButton(R.string.dialog_negative, (dialog1, which) -> {

                });

        dialog = builder.create();
        return dialog;
    }
    private static final String TAG = "AppUpdateDialog2";
    public static void openHtml(Context context,String downloadUrl) {
        // A null or empty address is only logged, and no intent is started.
        if(TextUtils.isEmpty(downloadUrl)){
            Log.e(TAG, "openHtml: url is empty" );
            return;
        }
        Uri uri = Uri.parse(downloadUrl);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
