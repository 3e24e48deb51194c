/*
 * Shows one survey's questions and submits the answers. The survey id comes from the fragment
 * arguments in onCreateView, and initData asks the presenter to load it; the presenter answers
 * through showTitle, showData and showLoading. showData appends a footer placeholder before
 * handing the list to SurveyDetailAdapter. The adapter's footer button triggers createAnswers and
 * postAnswer with the current user id, and a successful post finishes the activity. mPresenter
 * must be set through setPresenter before initData runs and before onDestroy.
 */
package com.daltelor.communityedu.module.questionnaire.surveydetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.QuestionItemModel;
import com.daltelor.communityedu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SurveyDetailFragment extends BaseFragment implements SurveyDetailContract.View {

    @BindView(R.id.rv_survey)
    RecyclerView mRvSurvey;
    Unbinder unbinder;
    private SurveyDetailContract.Presenter mPresenter;
    private String mId;
    private SurveyDetailAdapter mAdapter;

    public SurveyDetailFragment() {
    }

    public static SurveyDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("survey_id", id);
        SurveyDetailFragment fragment = new SurveyDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_detail_frag, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        // The fragment must be created through newInstance, because one built with the plain
        // constructor has no arguments Bundle to read here.
        mId = arguments.getString("survey_id");
        return view;
    }

    @Override
    protected void initView() {
        mAdapter = new SurveyDetailAdapter();
        // Answers are collected only when the footer is tapped, and they come from the model
        // objects that the adapter updated, not from the views.
        mAdapter.setListener(() -> {
            String answer = createAnswers();
            mPresenter.postAnswer(App.getInstance().mUserId, mId, answer);
        });
        mRvSurvey.setAdapter(mAdapter);
    }

    // Builds "-nodeId:optionId" / "-nodeId:text" entries, skipping the head and footer items
    private String createAnswers() {
        StringBuilder sb = new StringBuilder();
        // Works on a copy, so removing the head and footer leaves the adapter's own list intact.
        List datas = new ArrayList();
        datas.addAll(mAdapter.getDatas());
        // Removes the head and footer by position and needs at least two items. For example,
        // [survey, q1, q2, placeholder] becomes [q1, q2].
        datas.remove(0);
        datas.remove(datas.size() - 1);
        for (Object object :
                datas) {
            if (object instanceof QuestionItemModel) {
                QuestionItemModel questionItemModel = (QuestionItemModel) object;
                int nodeType = questionItemModel.nodeType;
                switch (nodeType) {
                    // Single and multiple choice use the same encoding, one entry per checked
                    // option. For example, node 7 with options 3 and 5 checked gives "-7:3-7:5".
                    case 1:
                    case 2:
                        for (QuestionItemModel.OptionsListBean bean :
                                questionItemModel.optionsList) {
                            if (bean.userChecked) {
                                sb.append("-").append(questionItemModel.surveyNodeID).append(":").append(bean.optionsID);
                            }
                        }
                        break;
                    // Free text is appended as typed, and an unanswered question adds nothing.
                    case 3:
                        String userShortAnswer = questionItemModel.userShortAnswer;
                        if (!TextUtils.isEmpty(userShortAnswer)) {
                            sb.append("-").append(questionItemModel.surveyNodeID).append(":").append(userShortAnswer);
                        }
                        break;
                }
            }
        }
        // Returns an empty string when nothing was answered; otherwise the result starts with "-".
        return sb.toString();
    }

    @Override
    protected void initData() {
        mPresenter.loadData(mId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showTitle(String name) {
        if (!TextUtils.isEmpty(name)) {
            SurveyDetailActivity activity = (SurveyDetailActivity) getActivity();
            activity.setTitle(name);
        }
    }

    @Override
    public void showData(List<Object> list) {
        // Placeholder item for the footer row
        list.add(new Object());
        mAdapter.clearAddAll(list);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void showNoData() {
        ToastUtils.showToast(getActivity(), getString(R.string.error_data_empty));
    }

    @Override
    public void showPostFail(String msg) {
        // Falls back to a generic message when none is given; the presenter passes "" on a network
        // error.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getActivity(), getString(R.string.questionnaire_post_answer_fail));
        } else {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    @Override
    public void showPostSuccess() {
        // Closing the screen is the only feedback for a successful post.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so their callbacks do not reach the fragment after it is
        // destroyed.
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(@NonNull SurveyDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
