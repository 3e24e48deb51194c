/*
 * Gives fragments a two-step set-up hook run from onViewCreated, and default toast and
 * progress-dialog displays with the same names as BaseView's methods.
 */
package com.daltelor.communityedu.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.daltelor.communityedu.R;

/**
 * Subclasses inflate and bind their view in onCreateView; initView and then initData run right
 * after it, before the fragment resumes. The public show/hide methods are the default BaseView
 * displays.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Created by the first showLoadingDialog and reused after that, so every later call shows this
     * same dialog.
     */
    private ProgressDialog mLoadingDialog;

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can rely on views that are already set
        // up.
        initView();
        initData();
    }

    public void showNetError() {
        // Uses the host activity as its context, so it must be called while the fragment is
        // attached.
        Toast.makeText(getActivity(), R.string.base_net_error, Toast.LENGTH_SHORT).show();
    }

    public void showServerError() {
        Toast.makeText(getActivity(), R.string.base_server_error, Toast.LENGTH_SHORT).show();
    }

    public void showLoadFail() {
        Toast.makeText(getActivity(), R.string.base_load_fail, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            // The activity at the first call becomes this dialog's context for as long as it is
            // kept.
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setMessage(getString(R.string.base_loading));
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        // If the dialog was never created this does nothing; dismissing a dialog that is not
        // showing has no effect.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
