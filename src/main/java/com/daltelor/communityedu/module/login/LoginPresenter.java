/*
 * Checks the login input, starts the request through ApiManager, and turns the reply into view
 * calls. A reply with an empty uid counts as a failed login. Any other reply counts as success,
 * and its user fields are stored through SPUtils under fixed keys. The observer is kept in a
 * CompositeDisposable, so unsubscribe cancels a login that is still in flight.
 */
package com.daltelor.communityedu.module.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.daltelor.baselibrary.utils.SPUtils;
import com.daltelor.communityedu.App;
import com.daltelor.communityedu.entity.LoginModel;
import com.daltelor.communityedu.network.ApiManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.net.UnknownHostException;

/**
 * 功能： 登录 presenter.<br/>
 */

public class LoginPresenter implements LoginContract.Presenter {
  @NonNull
  private final LoginContract.View mView;
  private CompositeDisposable mCompositeDisposable;

  /**
   * Instantiates a new Login presenter.
   *
   * @param view the view
   */
  public LoginPresenter(@NonNull LoginContract.View view) {
    mCompositeDisposable = new CompositeDisposable();
    mView = view;
    view.setPresenter(this);
  }

  @Override
  public void subscribe(DisposableObserver observer) {
    mCompositeDisposable.add(observer);
  }

  @Override
  public void unsubscribe() {
    // clear disposes the held observers but leaves the composite usable, so a later login can
    // still add its observer.
    mCompositeDisposable.clear();
  }

  @Override
  public void login(String username, String pwd) {
    // The username is checked first, so when both fields are empty only the username prompt is
    // shown and no request is made.
    if (TextUtils.isEmpty(username)) {
      mView.showUserNameIsEmpty();
      return;
    }

    if (TextUtils.isEmpty(pwd)) {
      mView.showPasswordIsEmpty();
      return;
    }

    mView.showLoadingDialog();

    DisposableObserver<LoginModel> observer = new DisposableObserver<LoginModel>() {
      @Override
      public void onNext(LoginModel result) {
        // The server reply decides the outcome, not the transport: a reply that arrives but has no
        // uid is reported as a failure, and nothing is saved.
        if (TextUtils.isEmpty(result.uid)) {
          mView.showLoginResult(false, result);
        } else {
          mView.showLoginResult(true, result);
          saveUser(result);
        }
        // The loading dialog is hidden on both the success path and the error path, because
        // onComplete does nothing.
        mView.hideLoadingDialog();
      }

      @Override
      public void onError(Throwable e) {
        // An UnknownHostException, meaning the host name could not be resolved, is shown as a
        // network error. Every other failure is shown as a server error.
        if (e instanceof UnknownHostException) {
          mView.showNetError();
        } else {
          mView.showServerError();
        }

        mView.hideLoadingDialog();
      }

      @Override
      public void onComplete() {
      }
    };

    ApiManager.login(observer, username, pwd);
    subscribe(observer);
  }

  private void saveUser(LoginModel loginModel) {
    SPUtils.putString(App.getInstance(), "user_id", loginModel.uid);
    SPUtils.putString(App.getInstance(), "login_name", loginModel.name);
    SPUtils.putString(App.getInstance(), "photo_url", loginModel.imageUrl);
    SPUtils.putString(App.getInstance(), "email", loginModel.email);
    SPUtils.putString(App.getInstance(), "user_true_name", loginModel.trueName);
    SPUtils.putString(App.getInstance(), "user_source", loginModel.source);
  }
}
