/*
 * Collects an old password and a new one typed twice in a custom layout, checks them, and sends
 * them to the server. ButterKnife binds the three fields and both buttons in onCreateDialog and
 * unbinds them in onDestroyView. onViewClicked runs the checks and calls uploadPwd, whose observer
 * reports the result with a toast. The observer is kept in a field so onDestroy can dispose of it
 * if the request is still running.
 */
package com.daltelor.communityedu.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.BaseResponse;
import com.daltelor.communityedu.network.ApiManager;
import com.daltelor.communityedu.utils.LoggerUtils;
import com.daltelor.communityedu.utils.ToastUtils;

import io.reactivex.observers.DisposableObserver;

public class ModifyDialogFrag extends DialogFragment {
    @BindView(R.id.et_modify_pwd_old)
    EditText mEtModifyPwdOld;
    @BindView(R.id.et_modify_new)
    EditText mEtModifyNew;
    @BindView(R.id.et_modify_new_1)
    EditText mEtModifyNew1;
    /**
     * Holds the binding made in onCreateDialog, and onDestroyView releases it.
     */
    Unbinder unbinder;
    private DisposableObserver<BaseResponse> mDisposableObserver;


    public static ModifyDialogFrag newInstance() {

        Bundle args = new Bundle();

        ModifyDialogFrag fragment = new ModifyDialogFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.modify_dialog_fragment, null);
        // Binding fills the three EditText fields and sends both button clicks to onViewClicked,
        // so it has to happen before any of them is used.
        unbinder = ButterKnife.bind(this, view);
        builder.setView(view);
        Dialog dialog = builder.create();
        // This blocks only an outside touch from closing the dialog; the back button can still
        // cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_negative, R.id.btn_positive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_negative:
                dismiss();
                break;
            case R.id.btn_positive:
                String oldP = mEtModifyPwdOld.getText().toString();
                String newP = mEtModifyNew.getText().toString();
                String newP1 = mEtModifyNew1.getText().toString();
                // Checks run in field order and stop at the first failure, so only one error shows
                // at a time. For example, with both the old and the first new field empty, only
                // the old field is marked.
                if (TextUtils.isEmpty(oldP)) {
                    mEtModifyPwdOld.setError(getString(R.string.error_et_cannot_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(newP)) {
                    mEtModifyNew.setError(getString(R.string.error_et_cannot_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(newP1)) {
                    mEtModifyNew1.setError(getString(R.string.error_et_cannot_be_empty));
                    return;
                }
                // Only the two new entries are compared here; the old password is checked only by
                // the request.
                if (!newP.equals(newP1)) {
                    ToastUtils.showToast(getContext(), getString(R.string.modify_pwd_old_pwd_should_equals_to_new_pwd));
                    return;
                }
                uploadPwd(oldP, newP);
                break;
        }
    }

    private void uploadPwd(String oldP, String newP) {
        mDisposableObserver = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull BaseResponse baseResponse) {
                // A result of 1 counts as success and closes the dialog. Any other value keeps the
                // dialog open for a retry and shows the server's message after the failure text.
                if (baseResponse.result == 1) {
                    ToastUtils.showToast(getActivity(), getString(R.string.modify_pwd_success));
                    dismiss();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.modify_pwd_fail) + "：" + baseResponse.message);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                LoggerUtils.e(e.getMessage());
                ToastUtils.showToast(getActivity(), getString(R.string.modify_pwd_fail));
            }

            @Override
            public void onComplete() {

            }
        };

        // The arguments go in this order: the user id from App, the new password, then the old
        // password.
        ApiManager.modifyPwd(mDisposableObserver, App.getInstance().mUserId, newP, oldP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops any pending result, so its callbacks do not toast or dismiss after the
        // fragment is destroyed.
        if (mDisposableObserver != null && !mDisposableObserver.isDisposed()) {
            mDisposableObserver.dispose();
        }
    }
}
