/*
 * Binds the views of SurveyDetailAdapter's shared view holder. One holder class serves the head,
 * question and footer layouts, so every lookup uses the optional variant. Any id that the inflated
 * layout lacks leaves its field null instead of failing. unbind nulls all five fields and clears
 * the target, after which a further call throws.
 */
package com.daltelor.communityedu.module.questionnaire.surveydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class SurveyDetailAdapter$SurveyDetailVH_ViewBinding<T extends SurveyDetailAdapter.SurveyDetailVH> implements Unbinder {
	protected T target;

	@UiThread
	public SurveyDetailAdapter$SurveyDetailVH_ViewBinding(T target, View source) {
		this.target = target;

		// Optional lookups return null rather than throwing when the id is absent, so code using
		// the holder may only touch the fields that its row's layout provides.
		target.mTvSurveyDetailTitle = Utils.findOptionalViewAsType(source, R.id.tv_survey_detail_title, "field 'mTvSurveyDetailTitle'", TextView.class);
		target.mTvQuestionIndex = Utils.findOptionalViewAsType(source, R.id.tv_question_index, "field 'mTvQuestionIndex'", TextView.class);
		target.mTvQuestionTitle = Utils.findOptionalViewAsType(source, R.id.tv_question_title, "field 'mTvQuestionTitle'", TextView.class);
		target.mLlContainer = Utils.findOptionalViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
		target.mBtnSurveyDetailFooter = Utils.findOptionalViewAsType(source, R.id.btn_survey_detail_footer, "field 'mBtnSurveyDetailFooter'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvSurveyDetailTitle = null;
		target.mTvQuestionIndex = null;
		target.mTvQuestionTitle = null;
		target.mLlContainer = null;
		target.mBtnSurveyDetailFooter = null;

		this.target = null;
	}
}
