/*
 * Shows course categories page by page in a pull-to-refresh list and asks the presenter for the
 * next page as the user scrolls. onCreateView binds the views and creates the presenter, which is
 * what sets mPresenter. initData loads page 1 and also serves as the refresh action, while the
 * load-more listener asks for the page after mPageIndex. Results come back through
 * showCourseCategory, which clears or appends rows, and through showLoading, which stops both
 * spinners.
 */
package com.daltelor.communityedu.module.course.categorycourse;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.baselibrary.widgets.SimpleItemDecoration;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.CourseCategory;

import java.util.List;

/**
 * 分类浏览
 */
public class CategoryCourseFrag extends BaseFragment implements CategoryCourseContract.View {

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_studying)
    RecyclerView mRvStudying;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    /**
     * Set only through setPresenter during onCreateView; null before that.
     */
    private CategoryCourseContract.Presenter mPresenter;
    /**
     * Created in initView; showLoading and showCourseCategory rely on it.
     */
    private CategoryCourseAdapter mAdapter;
    /**
     * Holds the last page shown, reset to 1 on refresh and raised by one when a later page
     * arrives, so a page that failed is asked for again.
     */
    private int mPageIndex;
    /**
     * Gives the fragment an empty argument bundle, so getArguments returns a bundle rather than
     * null.
     */
    public static CategoryCourseFrag newInstance() {
        Bundle args = new Bundle();
        CategoryCourseFrag fragment = new CategoryCourseFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.studying_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // the presenter registers itself with this view
        new CategoryCoursePresenter(this);
        return view;
    }

    @Override
    protected void initData() {
        // The first load and every pull to refresh restart at page 1, which the presenter reports
        // as a refresh.
        mPageIndex = 1;
        mPresenter.getCourseCategory(mPageIndex);
    }

    @Override
    protected void initView() {
        getArguments();

        mAdapter = new CategoryCourseAdapter();
        mRvStudying.setAdapter(mAdapter);
        mRvStudying.addItemDecoration(new SimpleItemDecoration(getContext()));
        // Refresh reuses initData, so a pull always reloads from page 1.
        mSrl.setOnRefreshListener(this::initData);
        mAdapter.setLoadingMoreListener(() -> {
            // The next page is asked for; the index is raised once it arrives.
            mPresenter.getCourseCategory(mPageIndex + 1);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are disposed before unbinding, so no late result reaches the nulled
        // views.
        mPresenter.unsubscribe();
        unbinder.unbind();
    }

    @Override
    public void showLoading(boolean isLoading) {
        mSrl.setRefreshing(isLoading);
        // Both spinners stop together on success and on error, so a failed load more can fire
        // again.
        if (!isLoading) {
            mAdapter.setLoadMoreComplete();
        }
    }

    @Override
    public void showCourseCategory(List<CourseCategory> courseCategories, boolean isRefresh) {
        // Example: page 1 clears the rows and refills them; when page 2 arrives, mPageIndex goes
        // from 1 to 2 and the rows are appended.
        if (isRefresh) {
            mAdapter.clear();
        } else {
            mPageIndex++;
        }
        mAdapter.addAll(courseCategories);
    }

    @Override
    public void setPresenter(CategoryCourseContract.Presenter presenter) {
        // Called from the presenter's constructor.
        mPresenter = presenter;
    }
}
