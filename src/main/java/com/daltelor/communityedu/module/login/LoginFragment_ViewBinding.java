/*
 * Binds a LoginFragment's image and two text fields to views found in the source layout, and sends
 * clicks from three views to the fragment's single onViewClicked method. The constructor must run
 * on the UI thread. unbind reverses every step so that neither the fragment nor the views keep
 * references to each other afterwards.
 */
package com.daltelor.communityedu.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept in these fields only so that unbind can remove their listeners
   * later.
   */
  private View view2131230785;

  private View view2131231043;

  private View view2131230824;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvLogin = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'mIvLogin'", ImageView.class);
    target.mEtLoginName = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'mEtLoginName'", EditText.class);
    target.mEtLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'mEtLoginPwd'", EditText.class);
    // All three clickable views share onViewClicked, so the fragment tells them apart by the view
    // it receives. The debouncing listener ignores repeat clicks that arrive before it re-enables
    // itself, so a quick double tap produces one call.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_account, "method 'onViewClicked'");
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second call fails here instead of
    // removing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLogin = null;
    target.mEtLoginName = null;
    target.mEtLoginPwd = null;

    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;

    this.target = null;
  }
}
