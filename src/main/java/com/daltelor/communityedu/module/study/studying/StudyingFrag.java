/*
 * Shows one tab of the study page: a pull-to-refresh list of the current user's courses for the
 * learn status given in its arguments. It creates a StudyingPresenter, which stores itself here
 * through setPresenter, loads courses, and reports back through showLoading and showCourses.
 * Tapping a row opens the course screen. onDestroyView unbinds the views and cancels pending
 * requests.
 */
package com.daltelor.communityedu.module.study.studying;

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

import com.daltelor.baselibrary.widgets.SimpleItemDecoration;
import com.daltelor.communityedu.App;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.CourseModel;
import com.daltelor.communityedu.module.courselearn.CourseLearnActivity;

import java.util.List;

public class StudyingFrag extends BaseFragment implements StudyingContract.View {
    /**
     * Bundle key for the learn status passed to newInstance.
     */
    private static final String ARG_PARAM1 = "learn_status";
    Unbinder unbinder;
    @BindView(R.id.rv_studying)
    RecyclerView mRvStudying;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    private StudyingAdapter mAdapter;
    private StudyingContract.Presenter mPresenter;
    private int mLearnStatus;

    public static StudyingFrag newInstance(int learnStatus) {
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, learnStatus);
        StudyingFrag studyingFrag = new StudyingFrag();
        studyingFrag.setArguments(args);
        return studyingFrag;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.studying_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The instance is not kept here; its constructor calls setPresenter, which fills
        // mPresenter before initData needs it.
        new StudyingPresenter(this);
        return view;
    }

    @Override
    protected void initView() {
        // The arguments are set only by newInstance, so a fragment made another way has none to
        // read.
        mLearnStatus = getArguments().getInt(ARG_PARAM1);
        mAdapter = new StudyingAdapter();
        mAdapter.setOnItemClickListener((holder, position, t) -> {
            if (t instanceof CourseModel) {
                CourseModel courseModel = (CourseModel) t;
                // Opens the course screen with the course id, image URL, name, trimmed style and
                // the tapped row's image view.
                CourseLearnActivity.actionStart(getActivity(), courseModel.id,
                        courseModel.imageUrl, courseModel.name, courseModel.style.trim(),
                        ((StudyingAdapter.StudyingVH) holder).mIvStudyingItem);
            }
        });
        mRvStudying.setAdapter(mAdapter);
        mRvStudying.addItemDecoration(new SimpleItemDecoration(getContext()));
        // A pull runs the same request as the first load, and the result replaces the list.
        mSrl.setOnRefreshListener(this::initData);
    }

    @Override
    protected void initData() {
        // Sends the app-wide user id and this tab's status (1 or 2 from StudyFragment) to the
        // presenter.
        mPresenter.getCourses(App.getInstance().mUserId, mLearnStatus);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the presenter's disposables stops a pending request from calling back into
        // views that were just nulled.
        mPresenter.unsubscribe();
    }

    @Override
    public void showLoading(boolean isLoading) {
        mSrl.setRefreshing(isLoading);
    }

    @Override
    public void showCourses(@NonNull List<CourseModel> courseList, boolean isRefresh) {
        // With isRefresh the old rows are removed first; otherwise the new ones are appended.
        // StudyingPresenter always passes true, so each result replaces the list.
        if (isRefresh) mAdapter.clear();
        mAdapter.addAll(courseList);
    }

    @Override
    public void setPresenter(StudyingContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
