/*
 * Fills the NewCourseVH fields from whichever row layout was inflated, and clears them again in
 * unbind. Every lookup is optional because one holder class serves both the first-place layout and
 * the normal row layout.
 */
package com.daltelor.communityedu.module.learnstar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class LearnStarAdapter$NewCourseVH_ViewBinding<T extends LearnStarAdapter.NewCourseVH> implements Unbinder {
  protected T target;

  @UiThread
  public LearnStarAdapter$NewCourseVH_ViewBinding(T target, View source) {
    this.target = target;

    // Optional lookups return null instead of throwing when an id is absent. A field for a view
    // that the inflated layout lacks is therefore left null rather than failing the bind.
    target.mIvLearnStar = Utils.findOptionalViewAsType(source, R.id.iv_learn_star, "field 'mIvLearnStar'", ImageView.class);
    target.mTvLearnStar = Utils.findOptionalViewAsType(source, R.id.tv_learn_star, "field 'mTvLearnStar'", TextView.class);
    target.mTvLearnCredit = Utils.findOptionalViewAsType(source, R.id.tv_learn_star_first_credit, "field 'mTvLearnCredit'", TextView.class);
    target.mTvLearnStarNormalNum = Utils.findOptionalViewAsType(source, R.id.tv_learn_star_normal_num, "field 'mTvLearnStarNormalNum'", TextView.class);
    target.mIvLearnNormalStar = Utils.findOptionalViewAsType(source, R.id.iv_learn_star_normal, "field 'mIvLearnNormalStar'", ImageView.class);
    target.mTvLearnStarNormalName = Utils.findOptionalViewAsType(source, R.id.tv_learn_star_normal_name, "field 'mTvLearnStarNormalName'", TextView.class);
    target.mTvLearnStarNormalCredit = Utils.findOptionalViewAsType(source, R.id.tv_learn_star_normal_credit, "field 'mTvLearnStarNormalCredit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field lets the row's views be released once the holder is unbound. Target is
    // cleared last, so a repeat call hits the check above.
    target.mIvLearnStar = null;
    target.mTvLearnStar = null;
    target.mTvLearnCredit = null;
    target.mTvLearnStarNormalNum = null;
    target.mIvLearnNormalStar = null;
    target.mTvLearnStarNormalName = null;
    target.mTvLearnStarNormalCredit = null;

    this.target = null;
  }
}
