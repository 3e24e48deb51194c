/*
 * Shows the user's questionnaires in a pull-to-refresh, paged list and opens a survey screen when
 * a row is tapped. The user id comes from the App singleton when the view is made. initData asks
 * the presenter for page 1, and the adapter's load-more callback asks for later pages. Replies
 * come back through showData and showLoading. setPresenter must run before any of these, and the
 * presenter's requests are cleared when the view and the fragment are destroyed.
 */
package com.daltelor.communityedu.module.questionnaire;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.QuestionnaireModel;
import com.daltelor.communityedu.module.questionnaire.surveydetail.SurveyDetailActivity;
import com.daltelor.communityedu.module.questionnaire.surveyresult.SurveyResultActivity;

import java.util.List;

public class QuestionnaireFragment extends BaseFragment implements QuestionnaireContract.View {
  @BindView(R.id.rv_questionnaire)
  RecyclerView mRvQuestionnaire;
  @BindView(R.id.srl_questionnaire)
  SwipeRefreshLayout mSrl;
  Unbinder unbinder;
  private QuestionnaireContract.Presenter mPresenter;
  /**
   * Page to request next; 1 is the first page and marks a refresh in the presenter.
   */
  private int mPageIndex = 1;
  private QuestionnaireAdapter mAdapter;
  private String mUserId;

  public static QuestionnaireFragment newInstance() {
    Bundle args = new Bundle();
    QuestionnaireFragment fragment = new QuestionnaireFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.questionnaire_frag,container,false);
    this.unbinder = ButterKnife.bind(this,v);
    // The id is read once per created view; load requests use this copy, while onResume reads it
    // afresh.
    mUserId = App.getInstance().mUserId;
    return v;
  }

  @Override
  protected void initView() {
    mAdapter = new QuestionnaireAdapter();
    mAdapter.setLoadingMoreListener(() -> {
      // Requests the page after the rows shown (pages of 10), so a page that failed is asked for
      // again; initData resets the counter to 1.
      mPageIndex = mAdapter.getDataCount() / 10 + 1;
      mPresenter.loadData(mUserId, mPageIndex);
    });
    mRvQuestionnaire.setAdapter(mAdapter);
    // A pull restarts at page 1, so the presenter passes isRefresh true and the list is replaced,
    // not extended.
    mSrl.setOnRefreshListener(this::initData);
    mAdapter.setOnItemClickListener((holder, position, item) -> {
      if (item instanceof QuestionnaireModel) {
        QuestionnaireModel model = (QuestionnaireModel) item;
        // Matches the adapter's label: 0 opens SurveyDetailActivity and any other value opens
        // SurveyResultActivity, both with the model id.
        if(model.isSubmit == 0){
          SurveyDetailActivity.actionStart(getContext(),model.id);
        }else{
          SurveyResultActivity.actionStart(getContext(),model.id);
        }
      }
    });

  }

  @Override
  protected void initData() {
    mPageIndex = 1;
    mPresenter.loadData(mUserId, mPageIndex);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every return to the screen, for example after a survey screen closes. The reply is
    // only logged, so the list is not reloaded here.
    mPresenter.updateQuestionnaireState(App.getInstance().mUserId);
  }

  @Override
  public void showData(List<QuestionnaireModel> data, boolean isRefresh) {
    if (isRefresh) {
      mAdapter.clear();
    }
    mAdapter.addAll(data);
    // A page of fewer than 10 rows is treated as the last one and stops load-more. For 23 rows the
    // pages hold 10, 10 and 3, and load-more stops after the third. With exactly 20 rows, the
    // third request returns an empty page, and that stops it.
    if (data.size() < 10) {
      mAdapter.setNoMore();
    }
  }

  @Override
  public void showLoading(boolean isRefresh) {
    // The presenter passes false after every reply or error, so this stops both the refresh
    // spinner and the load-more footer.
    mSrl.setRefreshing(isRefresh);
    mAdapter.setLoadMoreComplete();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing requests before unbinding keeps a late reply from reaching showData once
    // mRvQuestionnaire and mSrl are nulled.
    mPresenter.unsubscribe();
    unbinder.unbind();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears again in case requests were started after the view was destroyed; clearing an empty
    // container does nothing.
    mPresenter.unsubscribe();
  }

  @Override
  public void setPresenter(@NonNull QuestionnaireContract.Presenter presenter) {
    this.mPresenter = presenter;
  }
}
