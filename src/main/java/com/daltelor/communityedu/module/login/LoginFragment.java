/*
 * Collects a name and password and passes them to a LoginContract.Presenter, which answers through
 * the View methods below: showLoading toggles the base fragment's dialog, and showLoginResult
 * either stores the user id and opens the main screen or shows a toast. mPresenter is assigned
 * only in setPresenter, yet both the click handler and onDestroy use it. Views are bound in
 * onCreateView and released in onDestroyView, and a finished sign-up refills both fields through
 * onActivityResult.
 */
package com.daltelor.communityedu.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.LoginModel;
import com.daltelor.communityedu.module.main.MainActivity;
import com.daltelor.communityedu.utils.RouterUtils;
import com.daltelor.communityedu.utils.ToastUtils;

/**
 * The login form: a successful login opens the main screen and closes the hosting activity.
 */
public class LoginFragment extends BaseFragment implements LoginContract.View {
    /**
     * Request code for the sign-up screen; onActivityResult only accepts results carrying it.
     */
    private static final int REQUEST_SIGN_UP = 1;
    @BindView(R.id.iv_login)
    ImageView mIvLogin;
    @BindView(R.id.et_login_name)
    EditText mEtLoginName;
    @BindView(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    private Unbinder mBind;
    private LoginContract.Presenter mPresenter;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_frag, container, false);
        // Kept so onDestroyView can drop the bound view fields.
        mBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The new presenter is not kept here; mPresenter is filled only if setPresenter is called
        // with it.
        new LoginPresenter(this);
    }

    @Override
    public void setPresenter(@NonNull LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void showLoginResult(boolean success, LoginModel result) {
        if (success) {
            // The uid goes into the shared App instance before the main screen starts, and
            // finishing the host keeps back from returning to the login form.
            App.getInstance().mUserId = result.uid;
            MainActivity.actionStart(getActivity());
            getActivity().finish();
        } else {
            // A null or empty server message falls back to the generic failure string.
            ToastUtils.showToast(getActivity(), TextUtils.isEmpty(result.message) ? getString(R.string.login_fail) : result.message);
        }
    }

    @Override
    public void showUserNameIsEmpty() {
        ToastUtils.showToast(getActivity(), getString(R.string.login_user_name_empty));
    }

    @Override
    public void showPasswordIsEmpty() {
        ToastUtils.showToast(getActivity(), getString(R.string.login_pwd_empty));
    }

    @OnClick({R.id.btn_login, R.id.tv_forget_password, R.id.tv_create_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The typed text goes as is, with no trimming or empty check in this fragment.
                mPresenter.login(mEtLoginName.getText().toString(), mEtLoginPwd.getText().toString());
                break;
            case R.id.tv_forget_password:
                break;
            case R.id.tv_create_account:
                RouterUtils.toSignUp(this, REQUEST_SIGN_UP);
                break;
        }
    }

    /**
     * The sign-up screen answers with result code 1 and the new account's name and password.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as a cancelled sign-up, leaves both fields as
        // they are.
        if (requestCode == REQUEST_SIGN_UP && resultCode == 1) {
            mEtLoginName.setText(data.getStringExtra("username"));
            mEtLoginPwd.setText(data.getStringExtra("password"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, so their lifetime follows the view rather than
        // the fragment.
        mBind.unbind();
    }
}
