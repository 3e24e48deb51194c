/*
 * Fills a course row holder's image, title and source fields from the row view by id, and nulls
 * them on unbind. Each lookup fails if its id is missing from the layout or the view has another
 * type.
 */
package com.daltelor.communityedu.module.study.studying;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class StudyingAdapter$StudyingVH_ViewBinding<T extends StudyingAdapter.StudyingVH> implements Unbinder {
  protected T target;

  /**
   * Runs when the holder is created, so the fields are ready before any row is bound.
   */
  @UiThread
  public StudyingAdapter$StudyingVH_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvStudyingItem = Utils.findRequiredViewAsType(source, R.id.iv_studying_item, "field 'mIvStudyingItem'", ImageView.class);
    target.mTvStudyingItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_studying_item_title, "field 'mTvStudyingItemTitle'", TextView.class);
    target.mTvStudyingItemSource = Utils.findRequiredViewAsType(source, R.id.tv_studying_item_source, "field 'mTvStudyingItemSource'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvStudyingItem = null;
    target.mTvStudyingItemTitle = null;
    target.mTvStudyingItemSource = null;

    this.target = null;
  }
}
