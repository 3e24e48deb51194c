/*
 * Binds the four views of a course item holder: the constructor looks up each id in the item view
 * and stores the view in the matching field of the target holder, and unbind sets those fields
 * back to null. A second unbind throws, because the first one clears the target reference.
 */
package com.daltelor.communityedu.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class HomeAdapter$HomeVH_ViewBinding<T extends HomeAdapter.HomeVH> implements Unbinder {
    protected T target;

    @UiThread
    public HomeAdapter$HomeVH_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing from the view or the
        // view is not of the requested type.
        target.mIvHomeCourseItem = Utils.findRequiredViewAsType(source, R.id.iv_home_course_item, "field 'mIvHomeCourseItem'", ImageView.class);
        target.mTvHomeCourseItemName = Utils.findRequiredViewAsType(source, R.id.tv_home_course_item_name, "field 'mTvHomeCourseItemName'", TextView.class);
        target.mTvHomeCourseItemCnt = Utils.findRequiredViewAsType(source, R.id.tv_home_course_item_cnt, "field 'mTvHomeCourseItemCnt'", TextView.class);
        target.mTvHomeCourseItemSource = Utils.findRequiredViewAsType(source, R.id.tv_home_course_item_source, "field 'mTvHomeCourseItemSource'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvHomeCourseItem = null;
        target.mTvHomeCourseItemName = null;
        target.mTvHomeCourseItemCnt = null;
        target.mTvHomeCourseItemSource = null;

        this.target = null;
    }
}
