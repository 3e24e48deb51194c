/*
 * Shows the survey result list and acts as the contract's view. It reads the survey id from its
 * arguments, and its initView and initData hooks set up the adapter and ask the presenter to load
 * that id. Presenter callbacks then set the host activity's toolbar title, hand the rows to the
 * adapter, toggle the loading dialog or toast an empty-data message. setPresenter must run before
 * initData, and the presenter's subscriptions are dropped in onDestroy.
 */
package com.daltelor.communityedu.module.questionnaire.surveyresult;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.utils.ToastUtils;

import java.util.List;

/**
 * 问卷调查结果布局
 */

public class SurveyResultFragment extends BaseFragment implements SurveyResultContract.View {
    @BindView(R.id.rl_survey_result)
    RecyclerView mRlSurveyResult;
    Unbinder unbinder;
    private SurveyResultContract.Presenter mPresenter;
    private SurveyResultAdapter mAdapter;
    private String mId;

    /**
     * The id is stored in the arguments bundle, so it is still present when the system re-creates
     * the fragment.
     */
    public static SurveyResultFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("survey_id", id);
        SurveyResultFragment fragment = new SurveyResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_result_frag, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        mId = bundle.getString("survey_id");
        return view;
    }

    @Override
    protected void initView() {
        mAdapter = new SurveyResultAdapter();
        mRlSurveyResult.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // mId is read in onCreateView, so it is set by the time this load request is made.
        mPresenter.loadData(mId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showTitle(String title) {
        // The cast requires the host to be SurveyResultActivity, because only it exposes setTitle
        // for the toolbar.
        if (!TextUtils.isEmpty(title)) {
            ((SurveyResultActivity) getActivity()).setTitle(title);
        }
    }

    @Override
    public void showData(List<Object> list) {
        // The presenter passes the whole list in one call, with the header model first and the
        // question nodes after it.
        mAdapter.clearAddAll(list);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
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
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound view fields are cleared here rather than
        // in onDestroy.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending requests stops their callbacks from reaching a fragment that is
        // already destroyed.
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(@NonNull SurveyResultContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
