/*
 * Defines the login screen contract: the presenter receives the typed username and password
 * through login, and the view shows loading state, the login outcome with its model, and
 * empty-field prompts.
 */
package com.daltelor.communityedu.module.login;

import com.daltelor.communityedu.base.BasePresenter;
import com.daltelor.communityedu.base.BaseView;
import com.daltelor.communityedu.entity.LoginModel;

/**
 * 功能： 登录 contract.<br/>
 */
public interface LoginContract {
    interface Presenter extends BasePresenter {
        void login(String username, String pwd);
    }

    interface View extends BaseView<Presenter> {
        void showLoading(boolean show);
        void showLoginResult(boolean success, LoginModel result);
        void showUserNameIsEmpty();
        void showPasswordIsEmpty();
    }
}
