/*
 * Connects the activity's toolbar views and back click to its fields. The constructor looks up the
 * back icon, the title text and the back container in the source view, and routes container clicks
 * to onViewClicked. unbind reverses every assignment and may run once per binding.
 */
package com.daltelor.communityedu.module.questionnaire.surveydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class SurveyDetailActivity_ViewBinding<T extends SurveyDetailActivity> implements Unbinder {
	protected T target;

	/**
	 * Holds the back container so unbind can detach the click listener from the same view it was
	 * set on.
	 */
	private View view2131296479;

	@UiThread
	public SurveyDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
		target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onViewClicked'");
		view2131296479 = view;
		// The debouncing listener filters out quick repeated taps, so one burst of clicks calls
		// finish once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIvToolbarBack = null;
		target.mTvToolbarTitle = null;

		view2131296479.setOnClickListener(null);
		view2131296479 = null;

		this.target = null;
	}
}
