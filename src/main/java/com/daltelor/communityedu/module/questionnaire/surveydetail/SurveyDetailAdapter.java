/*
 * Renders a survey as a list: the first item is the survey header, the last item is a footer with
 * a submit button, and every item in between is a question. Each question row rebuilds its answer
 * controls on every bind from the option list of its QuestionItemModel. User input is written
 * straight back into those model objects (userChecked, userShortAnswer), so the adapter's data
 * list itself carries the answers that the fragment reads when submitting. The footer button only
 * forwards to SurveyDetailListener.postSurvey.
 */
package com.daltelor.communityedu.module.questionnaire.surveydetail;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.QuestionItemModel;
import com.daltelor.communityedu.entity.SurveyModel;
import com.daltelor.communityedu.utils.LoggerUtils;

import java.util.List;

public class SurveyDetailAdapter extends BaseSimpleRVAdapterLoadMore<Object> {
    private static final int HEAD = 2;
    private static final int QUESTION = 3;
    private static final int FOOTER = 4;
    private SurveyDetailListener mListener;

    /**
     * The type depends only on position. With 5 items, position 0 is HEAD, 4 is FOOTER and 1 to 3
     * are QUESTION. With a single item, position 0 is HEAD because that check runs first. The
     * fragment appends a placeholder object so that the last slot is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        if (position == getDataCount() - 1){
            return FOOTER;
        }
        return QUESTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case HEAD:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.survey_detail_head, parent, false);
                break;
            case QUESTION:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.survey_detail_item, parent, false);
                break;
            case FOOTER:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.survey_detail_footer, parent, false);
                break;
        }
        return new SurveyDetailVH(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, List<Object> datas) {
        Object object = datas.get(RealPosition);
        SurveyDetailVH vh = (SurveyDetailVH) holder;
        switch (getItemViewType(RealPosition)) {
            case HEAD:
                initHeadView(object, vh);
                break;
            case QUESTION:
                initQuestionView(object, vh, RealPosition);
                break;
            case FOOTER:
                initFooterView(object, vh, RealPosition);
                break;
        }
    }

    private void initFooterView(Object object, SurveyDetailVH vh, int realPosition) {
        // The listener is set again on each bind; while mListener is null, a tap does nothing.
        vh.mBtnSurveyDetailFooter.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.postSurvey();
            }
        });
    }

    private void initQuestionView(Object object, SurveyDetailVH vh, int position) {
        if (object instanceof QuestionItemModel) {
            // The number shown is the adapter position itself. Because position 0 is the header,
            // the first question at position 1 shows "1".
            vh.mTvQuestionIndex.setText(String.valueOf(position));
            QuestionItemModel questionItemModel = (QuestionItemModel) object;
            String nodeName = questionItemModel.nodeName;
            int nodeType = questionItemModel.nodeType;
            // Short-answer questions keep this empty, so their title is the bare nodeName.
            String questionTypeStr = "";
            switch (nodeType) {
                case 1:
                    questionTypeStr = mContext.getString(R.string.questionnaire_single_choice);
                    initSingleChoiceItems(questionItemModel.optionsList, vh.mLlContainer);
                    break;
                case 2:
                    questionTypeStr = mContext.getString(R.string.questionnaire_multiple_choice);
                    initMultipleChoiceItems(questionItemModel.optionsList, vh.mLlContainer);
                    break;
                case 3:
                    initShortAnswerItems(questionItemModel, vh.mLlContainer);
                    break;
                default:
                    LoggerUtils.e("error question type:" + nodeType);
                    break;
            }
            // With an empty nodeName, setText is not called, and the view keeps whatever text it
            // already had.
            if (!TextUtils.isEmpty(nodeName)) {
                vh.mTvQuestionTitle.setText(nodeName + questionTypeStr);
            }
        }
    }

    private void initShortAnswerItems(QuestionItemModel questionItemModel, LinearLayout contentContainer) {
        // A recycled holder may still contain the controls of another question, so the container
        // is cleared before rebuilding.
        contentContainer.removeAllViews();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.short_answer_item, null);
        EditText et = rootView.findViewById(R.id.et_short_answer_item);
        String userShortAnswer = questionItemModel.userShortAnswer;
        // Restores text that was typed earlier when the row is bound again after scrolling.
        if (!TextUtils.isEmpty(userShortAnswer)) {
            et.setText(userShortAnswer);
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit is copied into the model, so the answer outlives the row's views and is
            // what createAnswers sends.
            @Override
            public void afterTextChanged(Editable editable) {
                String answer = editable.toString();
                questionItemModel.userShortAnswer = answer;
            }
        });
        contentContainer.addView(rootView);
    }

    private void initSingleChoiceItems(List<QuestionItemModel.OptionsListBean> optionsList, LinearLayout contentContainer) {
        contentContainer.removeAllViews();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.single_choice_item, null);
        RadioGroup rg = rootView.findViewById(R.id.rg_single_choice_item);
        // Adds one RadioButton per option in list order, so a button's child index in the group
        // matches its option's index in optionsList; the change listener below depends on this.
        for (QuestionItemModel.OptionsListBean bean :
                optionsList) {
            RadioButton rb = new RadioButton(mContext);
            rb.setTextColor(mContext.getResources().getColor(R.color.text_black333333));
            String nodeName = bean.nodeName;
            if (!TextUtils.isEmpty(nodeName)) {
                rb.setText(nodeName);
            }
            // State is restored before the change listener is attached, so restoring does not run
            // the model update.
            rb.setChecked(bean.userChecked);
            rg.addView(rb);
            rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        }
        // On each check, flags only the option at the checked button's index and clears all
        // others. For example, checking the third button gives realIndex 2, so only
        // optionsList.get(2) ends up with userChecked true.
        rg.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            View radioButton = radioGroup.findViewById(checkedId);
            int realIndex = radioGroup.indexOfChild(radioButton);
            for (int i = 0; i < optionsList.size(); i++) {
                QuestionItemModel.OptionsListBean optionsListBean = optionsList.get(i);
                optionsListBean.userChecked = i == realIndex;
            }
        });
        contentContainer.addView(rootView);
    }

    private void initMultipleChoiceItems(List<QuestionItemModel.OptionsListBean> optionsList, LinearLayout contentContainer) {
        contentContainer.removeAllViews();
        // Each option gets its own freshly inflated row, holding a check box and a label.
        for (QuestionItemModel.OptionsListBean bean :
                optionsList) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.multiple_choice_item, null);
            View multipleChoiceItem = rootView.findViewById(R.id.ll_multiple_choice_item_root);
            CheckBox cb = rootView.findViewById(R.id.cb_multiple_choice_item);
            TextView tv = rootView.findViewById(R.id.tv_multiple_choice_item);
            // Tapping anywhere on the row toggles the box through checkedChange, not only a tap on
            // the box itself.
            multipleChoiceItem.setOnClickListener(v -> checkedChange(bean, cb));
            // This listener is attached before the setChecked below. When a checked option is
            // restored, it therefore fires once on the fresh box and writes true back into the
            // bean.
            cb.setOnCheckedChangeListener((compoundButton, b) -> bean.userChecked = compoundButton.isChecked());
            String nodeName = bean.nodeName;
            if (!TextUtils.isEmpty(nodeName)) {
                tv.setText(nodeName);
            }
            cb.setChecked(bean.userChecked);
            contentContainer.addView(multipleChoiceItem);
        }
    }

    /**
     * Flips the box and mirrors the new state into the bean. The box's own listener writes the
     * same value as well, so both writes agree.
     */
    private void checkedChange(QuestionItemModel.OptionsListBean bean, CompoundButton cb) {
        boolean checked = !cb.isChecked();
        cb.setChecked(checked);
        bean.userChecked = checked;
    }

    private void initHeadView(Object object, SurveyDetailVH vh) {
        // The header shows surveyContent; the survey name goes to the toolbar through the
        // presenter instead.
        if (object instanceof SurveyModel) {
            SurveyModel surveyModel = (SurveyModel) object;
            String title = surveyModel.surveyContent;
            if (!TextUtils.isEmpty(title)) {
                vh.mTvSurveyDetailTitle.setText(title);
            }
        }
    }

    /**
     * Must be set before the footer is tapped for submission to happen; the fragment sets it when
     * creating the adapter.
     */
    public void setListener(SurveyDetailListener listener) {
        mListener = listener;
    }

    /**
     * One holder class serves all three layouts. Each field is nullable and is filled only when
     * the inflated layout has that id.
     */
    public static class SurveyDetailVH extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.tv_survey_detail_title)
        TextView mTvSurveyDetailTitle;
        @Nullable
        @BindView(R.id.tv_question_index)
        TextView mTvQuestionIndex;
        @Nullable
        @BindView(R.id.tv_question_title)
        TextView mTvQuestionTitle;
        @Nullable
        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;
        @Nullable
        @BindView(R.id.btn_survey_detail_footer)
        Button mBtnSurveyDetailFooter;

        public SurveyDetailVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Callback for the footer button; the implementer builds the answers and submits them.
     */
    public interface SurveyDetailListener {
        void postSurvey();
    }
}
