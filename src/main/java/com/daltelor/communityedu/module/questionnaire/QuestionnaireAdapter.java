/*
 * Turns a list of QuestionnaireModel items into rows with a title, content and a state label, on a
 * base adapter that adds load-more paging. onCreateVH inflates a row and binds its views through
 * QuestionnaireVH. onBind fills them from the item at the given position. The label is blue when
 * isSubmit is 0 and green otherwise.
 */
package com.daltelor.communityedu.module.questionnaire;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.QuestionnaireModel;

import java.util.List;

public class QuestionnaireAdapter extends BaseSimpleRVAdapterLoadMore<QuestionnaireModel> {
  @Override
  public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
    // Passing false for attachToRoot leaves adding the row to the RecyclerView; the parent only
    // supplies layout params.
    View view = LayoutInflater.from(mContext).inflate(R.layout.questionnaire_item, parent, false);
    return new QuestionnaireVH(view);
  }

  @Override
  public void onBind(RecyclerView.ViewHolder holder, int position, List<QuestionnaireModel> list) {
    QuestionnaireModel model = list.get(position);
    QuestionnaireVH vh = (QuestionnaireVH) holder;
    vh.mTvQuestionnaireTitle.setText(model.name);
    vh.mTvQuestionnaireContent.setText(model.content);
    // Any value other than 0 counts as joined, so 1 and 2 both show the join text on green. Both
    // branches set text and colour, so a recycled row never keeps the previous item's state.
    if (model.isSubmit == 0) {
      vh.mTvQuestionnaireState.setText(mContext.getString(R.string.questionnaire_unjoin));
      vh.mTvQuestionnaireState.setBackgroundColor(mContext.getResources().getColor(R.color.questionnaire_blue));
    } else {
      vh.mTvQuestionnaireState.setText(mContext.getString(R.string.questionnaire_join));
      vh.mTvQuestionnaireState.setBackgroundColor(mContext.getResources().getColor(R.color.questionnaire_green));
    }

  }

  /**
   * Holds one row's three TextViews, bound once when the holder is created, so onBind only sets
   * values.
   */
  public static class QuestionnaireVH extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_questionnaire_state)
    TextView mTvQuestionnaireState;
    @BindView(R.id.tv_questionnaire_title)
    TextView mTvQuestionnaireTitle;
    @BindView(R.id.tv_questionnaire_content)
    TextView mTvQuestionnaireContent;

    public QuestionnaireVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
