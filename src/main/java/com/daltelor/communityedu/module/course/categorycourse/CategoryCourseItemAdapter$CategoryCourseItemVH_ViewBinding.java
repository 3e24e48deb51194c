/*
 * Binds the image, name and container views of one course tile in a category's strip to
 * CategoryCourseItemVH and clears them on unbind. The constructor throws if the tile layout lacks
 * one of the ids or holds a different view type there, so the layout and the fields must change
 * together. The holder's constructor reaches this class through ButterKnife.bind.
 */
package com.daltelor.communityedu.module.course.categorycourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class CategoryCourseItemAdapter$CategoryCourseItemVH_ViewBinding<T extends CategoryCourseItemAdapter.CategoryCourseItemVH>
    implements Unbinder {
  protected T target;

  @UiThread
  public CategoryCourseItemAdapter$CategoryCourseItemVH_ViewBinding(T target, View source) {
    this.target = target;

    // Each message names the field and appears in the exception when its lookup fails.
    target.mIvCourseCategoryItemChild = Utils.findRequiredViewAsType(source, R.id.iv_course_category_item_child, "field 'mIvCourseCategoryItemChild'", ImageView.class);
    target.mTvCourseCategoryItemChildName = Utils.findRequiredViewAsType(source, R.id.tv_course_category_item_child_name, "field 'mTvCourseCategoryItemChildName'", TextView.class);
    target.mLlCategoryItemChild = Utils.findRequiredViewAsType(source, R.id.ll_category_item_child, "field 'mLlCategoryItemChild'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCourseCategoryItemChild = null;
    target.mTvCourseCategoryItemChildName = null;
    target.mLlCategoryItemChild = null;

    // Clearing target ends this binding's link to the holder.
    this.target = null;
  }
}
