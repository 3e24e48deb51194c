/*
 * Binds the five views of one category row in CategoryCourseAdapter to the holder's fields and
 * clears them again on unbind. Each lookup throws if the row layout lacks the id or holds another
 * view type there, so the layout and the fields must change together. The holder's constructor
 * reaches this class through ButterKnife.bind, and it does not keep the returned Unbinder.
 */
package com.daltelor.communityedu.module.course.categorycourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CategoryCourseAdapter$CategoryCourseVH_ViewBinding<T extends CategoryCourseAdapter.CategoryCourseVH>
    implements Unbinder {
  protected T target;

  @UiThread
  public CategoryCourseAdapter$CategoryCourseVH_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a message naming the field, which appears in the exception when the
    // lookup fails.
    target.mTvCourseCategoryItemName = Utils.findRequiredViewAsType(source, R.id.tv_course_category_item_name, "field 'mTvCourseCategoryItemName'", TextView.class);
    target.mTvCourseCategoryItemCnt = Utils.findRequiredViewAsType(source, R.id.tv_course_category_item_cnt, "field 'mTvCourseCategoryItemCnt'", TextView.class);
    target.mIvCourseCategoryArrow = Utils.findRequiredViewAsType(source, R.id.iv_course_category_arrow, "field 'mIvCourseCategoryArrow'", ImageView.class);
    target.mLlCategoryItem = Utils.findRequiredViewAsType(source, R.id.ll_category_item, "field 'mLlCategoryItem'", LinearLayout.class);
    target.mRvCategoryItem = Utils.findRequiredViewAsType(source, R.id.rv_category_item, "field 'mRvCategoryItem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCourseCategoryItemName = null;
    target.mTvCourseCategoryItemCnt = null;
    target.mIvCourseCategoryArrow = null;
    target.mLlCategoryItem = null;
    target.mRvCategoryItem = null;

    // Clearing target ends this binding's link to the holder.
    this.target = null;
  }
}
