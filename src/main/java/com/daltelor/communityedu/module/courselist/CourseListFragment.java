/*
 * Shows a paged, pull-to-refresh list of courses, either of one category or of chosen courses,
 * depending on the source in its arguments. Refresh and load-more both set mPageIndex and call
 * getData, which asks the presenter for that page. The presenter answers through showCourses and
 * showLoading. A page with fewer than ten rows stops load-more, and tapping a row opens the
 * course's detail screen.
 */
package com.daltelor.communityedu.module.courselist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.baselibrary.widgets.SimpleItemDecoration;
import com.daltelor.communityedu.AppConstants;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.module.coursedetail.CourseDetailActivity;

import java.util.List;

public class CourseListFragment extends BaseFragment implements CourseListContract.View {

    @BindView(R.id.rv_course_list)
    RecyclerView mRvCourseList;
    @BindView(R.id.srl_course_list)
    SwipeRefreshLayout mSrlCourseList;

    private AppConstants.CourseListFrom mListFrom;
    private String mCourseType;

    private CourseListAdapter mAdapter;
    private CourseListContract.Presenter mPresenter;
    /**
     * Page numbers start at 1. Load-more sets this to the page after the rows shown and refresh
     * resets it.
     */
    private int mPageIndex = 1;
    Unbinder unbinder;

    public CourseListFragment() {

    }

    /**
     * Arguments survive recreation, so the fragment rebuilds its source and type from them;
     * creating it without newInstance leaves getArguments null, and onCreateView then fails.
     */
    public static CourseListFragment newInstance(AppConstants.CourseListFrom from, String courseType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_list_from", from);
        bundle.putString("course_type", courseType);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_list_frag, container, false);

        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        mCourseType = bundle.getString("course_type");
        mListFrom = (AppConstants.CourseListFrom) bundle.getSerializable("course_list_from");
        return view;
    }

    @Override
    protected void initView() {
        mAdapter = new CourseListAdapter();
        // Pages hold 10 rows, so the first load-more asks for page 2 and a page that failed is
        // asked for again.
        mAdapter.setLoadingMoreListener(() -> {
            mPageIndex = mAdapter.getDataCount() / 10 + 1;
            getData();
        });

        mRvCourseList.setAdapter(mAdapter);

        mRvCourseList.addItemDecoration(new SimpleItemDecoration(getContext()));

        // Refresh restarts at page 1, which the presenter reports as a clearing load, so the list
        // is replaced instead of extended.
        mSrlCourseList.setOnRefreshListener(this::initData);

        mAdapter.setOnItemClickListener((viewHolder, position, data) -> {
            // Only NewCourseModel rows open the detail screen; clicks on any other data are
            // ignored.
            if (data instanceof NewCourseModel) {
                FragmentActivity activity = getActivity();
                NewCourseModel courseModel = (NewCourseModel) data;
                CourseListAdapter.NewCourseVH newCourseVH = (CourseListAdapter.NewCourseVH) viewHolder;
                CourseDetailActivity.actionStart(activity, courseModel.id, courseModel.imageUrl, newCourseVH.mIvStudyingItem);
            }
        });
    }

    private void getData() {
        // mListFrom must already be set by onCreateView; a null source makes this switch throw
        // NullPointerException.
        switch (mListFrom) {
            case CATEGORY:
                mPresenter.getCourse(mCourseType, mPageIndex);
                break;
            case CHOICE:
                mPresenter.getChoiceCourses(mPageIndex);
                break;
        }
    }

    @Override
    protected void initData() {
        mPageIndex = 1;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showCourses(List<NewCourseModel> courseModels, boolean isClear) {
        // isClear is true only for page 1. Example: 23 courses arrive as 10, 10 and 3 rows; the
        // third page holds fewer than ten rows, so load-more stops.
        if (isClear) {
            mAdapter.clear();
        }
        mAdapter.addAll(courseModels);
        if (courseModels.size() < 10) mAdapter.setNoMore();
    }

    @Override
    public void showLoading(boolean isLoading) {
        // The presenter calls this at the start and at the end of every request, so
        // setLoadMoreComplete runs on both calls.
        mSrlCourseList.setRefreshing(isLoading);
        mAdapter.setLoadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are disposed before the views are released, so no callback reaches a
        // cleared view.
        mPresenter.unsubscribe();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing again after onDestroyView is harmless, because clear on an empty
        // CompositeDisposable does nothing.
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(@NonNull CourseListContract.Presenter presenter) {
        // Called by the presenter's constructor; getData needs the presenter to be set before the
        // first request.
        mPresenter = presenter;
    }
}
