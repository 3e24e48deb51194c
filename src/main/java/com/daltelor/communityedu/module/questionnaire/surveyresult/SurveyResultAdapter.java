/*
 * Renders a survey result as a RecyclerView list. Position 0 is a header bound from a
 * SurveyModel's description, and every later position is a question bound from a
 * QuestionItemModel. Question rows show their number, their title with a type suffix, and, for
 * single and multiple choice, one inflated row per option with its percentage, vote count and a
 * bar. The bar's width is scaled to the percentage once layout has measured the available track.
 * The data list is held by the base load-more adapter and filled by the fragment.
 */
package com.daltelor.communityedu.module.questionnaire.surveyresult;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.QuestionItemModel;
import com.daltelor.communityedu.entity.SurveyModel;
import com.daltelor.communityedu.utils.LoggerUtils;

import java.util.List;

/**
 * 调查结果adapter
 */

public class SurveyResultAdapter extends BaseSimpleRVAdapterLoadMore<Object> {
    /**
     * View type ids returned by getItemViewType and switched on both when creating and when
     * binding rows.
     */
    private static final int HEAD = 2;
    private static final int QUESTION = 3;
    private SurveyDetailListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Both view types build the same holder class, whose bindings are optional, so fields the
        // inflated layout lacks simply stay null.
        View view = null;
        switch (viewType) {
            case HEAD:
                view = LayoutInflater.from(mContext).inflate(R.layout.survey_detail_head, parent, false);
                break;
            case QUESTION:
                view = LayoutInflater.from(mContext).inflate(R.layout.survey_detail_item, parent, false);
                break;
            default:
                break;
        }
        return new SurveyResultVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPos, List<Object> dataList) {
        Object data = dataList.get(RealPos);

        SurveyResultVH vh = (SurveyResultVH) holder;

        // The type is recomputed from RealPos, so this branch always matches the layout that
        // onCreateVH inflated for the same position.
        switch (getItemViewType(RealPos)) {
            case HEAD:
                initHeadView(data, vh);
                break;
            case QUESTION:
                initQuestionView(data, vh, RealPos);
                break;
            default:
                break;
        }

    }

    /**
     * 初始化问题部分
     *
     * @param data 数据
     * @param vh   holder
     * @param pos  位置
     */
    private void initQuestionView(Object data, SurveyResultVH vh, int pos) {
        if (data instanceof QuestionItemModel) {
            // 问题序号
            vh.mTvQuestionIndex.setText(String.valueOf(pos));
            QuestionItemModel questionItem = (QuestionItemModel) data;
            String title = questionItem.nodeName;

            String type = "";

            int nodeType = questionItem.nodeType;

            // Holders are recycled, so the choice branches refill mLlContainer from scratch and
            // the fill-in branch empties it. Otherwise option rows from an earlier question would
            // remain.
            switch (nodeType) {
                // 单选
                case 1:
                    type = mContext.getString(R.string.questionnaire_single_choice);
                    initMultipleChoiceItems(questionItem.optionsList, vh.mLlContainer);
                    break;
                // 多选
                case 2:
                    type = mContext.getString(R.string.questionnaire_multiple_choice);
                    initMultipleChoiceItems(questionItem.optionsList, vh.mLlContainer);
                    break;
                // 填空
                case 3:
                    vh.mLlContainer.removeAllViews();
                    break;
                default:
                    LoggerUtils.e("error question type:" + nodeType);
                    break;
            }
            // The type text is appended straight to the title. A single-choice node named "Age"
            // shows "Age" followed by the single-choice string, while a fill-in node adds an empty
            // suffix.
            if (!TextUtils.isEmpty(title)) {
                vh.mTvQuestionTitle.setText(title + type);
            }
        }
    }

    /**
     * 初始化多/单选问题项
     *
     * @param list      选项列表
     * @param container 布局容器
     */
    private void initMultipleChoiceItems(List<QuestionItemModel.OptionsListBean> list,
                                         LinearLayout container) {
        container.removeAllViews();
        for (QuestionItemModel.OptionsListBean item : list) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.survey_result_item, null);
            TextView title = view.findViewById(R.id.tv_survey_result_item_title);
            TextView percent = view.findViewById(R.id.tv_survey_result_item_percent);
            TextView cnt = view.findViewById(R.id.tv_survey_result_item_cnt);
            View resultBg = view.findViewById(R.id.view_survey_result_item);

            View resultBgSpace = view.findViewById(R.id.view_survey_result_item_bg);
            // The track's width is known only after layout, so the resize is posted to run once
            // resultBgSpace is measured. Reading getWidth right away could return 0. With pct 25
            // and a 400 px track, the bar becomes 0.01*25*400 = 100 px.
            resultBgSpace.post(() -> {
                int width = resultBgSpace.getWidth();
                ViewGroup.LayoutParams params = resultBg.getLayoutParams();
                // The cast truncates, so 33 percent of a 250 px track (82.5) becomes 82 px.
                params.width = (int) (0.01 * item.pct * width);
                LoggerUtils.d(resultBgSpace.getWidth() + "::" + (int) (0.01 * item.pct * width));
                resultBg.setLayoutParams(params);
            });

            String text = item.nodeName;
            if (!TextUtils.isEmpty(text)) {
                title.setText(text);
            }
            percent.setText(item.pct + "%");
            // optionsCount is passed as the format argument of the vote-count string resource.
            cnt.setText(mContext.getString(R.string.questionnaire_ticket_cnt, item.optionsCount));
            container.addView(view);
        }
    }

    /**
     * 初始化问卷抬头部分
     *
     * @param data 数据
     * @param vh   holder
     */
    private void initHeadView(Object data, SurveyResultVH vh) {
        if (data instanceof SurveyModel) {
            SurveyModel model = (SurveyModel) data;
            String desc = model.surveyContent;
            if (!TextUtils.isEmpty(desc)) {
                vh.mTvSurveyDetailTitle.setText(desc);
            }
        }
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setListener(SurveyDetailListener listener) {
        mListener = listener;
    }

    /**
     * Typing by position means the header model must always be first in the data list, and the
     * presenter places the SurveyModel there.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        return QUESTION;
    }

    public interface SurveyDetailListener {
        /**
         * 提交问卷
         */
        void postSurvey();
    }

    /**
     * A single holder serves both row kinds. initHeadView touches only the header fields, and
     * initQuestionView touches only the index, title and container fields.
     */
    public static class SurveyResultVH extends RecyclerView.ViewHolder {
        // 以下为问卷介绍
        @Nullable
        @BindView(R.id.tv_survey_detail_title)
        TextView mTvSurveyDetailTitle;
        @Nullable
        @BindView(R.id.btn_survey_detail_footer)
        Button mBtnSurveyDetailFooter;
        // 以下为问卷问题
        @Nullable
        @BindView(R.id.tv_question_index)
        TextView mTvQuestionIndex;
        @Nullable
        @BindView(R.id.tv_question_title)
        TextView mTvQuestionTitle;
        @Nullable
        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;

        public SurveyResultVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
