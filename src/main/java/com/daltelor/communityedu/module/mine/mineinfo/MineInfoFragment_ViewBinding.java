/*
 * Connects the fragment's view fields to widgets in an inflated layout and sends taps on six edit
 * icons to the fragment's single onViewClicked handler. The constructor looks up each view by
 * resource id under source, casts it, and writes it into the matching field on the target. For
 * each clickable view it also keeps its own reference, so the click listener can be removed later.
 * unbind reverses this: it nulls every bound field on the target, detaches each listener and drops
 * the target, so it can succeed only once per binding.
 */
package com.daltelor.communityedu.module.mine.mineinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class MineInfoFragment_ViewBinding<T extends MineInfoFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the name edit icon's listener; the five view fields below play
   * the same role for the gender, birthday, mobile, nation and avatar edit icons.
   */
  private View view2131296526;

  private View view2131296524;

  private View view2131296523;

  private View view2131296525;

  private View view2131296527;

  private View view2131296522;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is missing from source or the
   * view has the wrong type, and the quoted description appears in that error message.
   */
  @UiThread
  public MineInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable widget, which is looked up first as a plain View so one reference
    // can be both cast into a field and given a listener.
    View view;
    target.mIvMineInfoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_info_avatar, "field 'mIvMineInfoAvatar'", ImageView.class);
    target.mTvMineInfoNumber = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_number, "field 'mTvMineInfoNumber'", TextView.class);
    target.mTvMineInfoName = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_name, "field 'mTvMineInfoName'", TextView.class);
    target.mTvMineInfoGender = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_gender, "field 'mTvMineInfoGender'", TextView.class);
    target.mTvMineInfoBirthday = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_birthday, "field 'mTvMineInfoBirthday'", TextView.class);
    target.mTvMineInfoNation = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_nation, "field 'mTvMineInfoNation'", TextView.class);
    target.mTvMineInfoIdNumber = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_id_number, "field 'mTvMineInfoIdNumber'", TextView.class);
    target.mTvMineInfoEmail = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_email, "field 'mTvMineInfoEmail'", TextView.class);
    target.mTvMineInfoUserName = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_user_name, "field 'mTvMineInfoUserName'", TextView.class);
    target.mTvMineInfoDepartment = Utils.findRequiredViewAsType(source, R.id.tv_mine_info_department, "field 'mTvMineInfoDepartment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mine_info_edit_name, "field 'mIvMineInfoEditName' and method 'onViewClicked'");
    target.mIvMineInfoEditName = Utils.castView(view, R.id.iv_mine_info_edit_name, "field 'mIvMineInfoEditName'", ImageView.class);
    view2131296526 = view;
    // Every icon routes to the same onViewClicked, which receives the tapped view and so must tell
    // the icons apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_info_edit_gender, "field 'mIvMineInfoEditGender' and method 'onViewClicked'");
    target.mIvMineInfoEditGender = Utils.castView(view, R.id.iv_mine_info_edit_gender, "field 'mIvMineInfoEditGender'", ImageView.class);
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_info_edit_birthday, "field 'mIvMineInfoEditBirthday' and method 'onViewClicked'");
    target.mIvMineInfoEditBirthday = Utils.castView(view, R.id.iv_mine_info_edit_birthday, "field 'mIvMineInfoEditBirthday'", ImageView.class);
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_info_edit_mobile, "field 'mIvMineInfoEditMobile' and method 'onViewClicked'");
    target.mIvMineInfoEditMobile = Utils.castView(view, R.id.iv_mine_info_edit_mobile, "field 'mIvMineInfoEditMobile'", ImageView.class);
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_info_edit_nation, "field 'mIvMineInfoEditNation' and method 'onViewClicked'");
    target.mIvMineInfoEditNation = Utils.castView(view, R.id.iv_mine_info_edit_nation, "field 'mIvMineInfoEditNation'", ImageView.class);
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar edit icon has a click handler but no field on the fragment, so this binding holds
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.iv_mine_info_avatar_edit, "method 'onViewClicked'");
    view2131296522 = view;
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
    // Calling unbind twice fails loudly here instead of dereferencing null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the fragment no longer holds the views once its view hierarchy is
    // gone.
    target.mIvMineInfoAvatar = null;
    target.mTvMineInfoNumber = null;
    target.mTvMineInfoName = null;
    target.mTvMineInfoGender = null;
    target.mTvMineInfoBirthday = null;
    target.mTvMineInfoNation = null;
    target.mTvMineInfoIdNumber = null;
    target.mTvMineInfoEmail = null;
    target.mTvMineInfoUserName = null;
    target.mTvMineInfoDepartment = null;
    target.mIvMineInfoEditName = null;
    target.mIvMineInfoEditGender = null;
    target.mIvMineInfoEditBirthday = null;
    target.mIvMineInfoEditMobile = null;
    target.mIvMineInfoEditNation = null;

    // Each anonymous listener captures target, so it is detached before the reference is dropped;
    // otherwise the views would keep the fragment reachable.
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;

    // Cleared last, which marks this binding as spent for the check at the top.
    this.target = null;
  }
}
