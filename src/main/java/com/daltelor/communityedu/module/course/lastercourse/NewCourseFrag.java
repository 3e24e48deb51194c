/*
 * Shows the newest courses in a pull-to-refresh, paged list. onCreateView inflates and binds the
 * layout and creates the presenter, which hands itself back through setPresenter. initView wires
 * up the adapter, load-more, refresh and item clicks, and initData requests page 1. Results arrive
 * through showCourses and showLoading, and onDestroyView cancels pending requests before releasing
 * the views.
 */
package com.daltelor.communityedu.module.course.lastercourse;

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

import com.daltelor.baselibrary.recyclerview.simpleloadmore.loadmoreview.SimpleLoadMoreView;
import com.daltelor.baselibrary.widgets.SimpleItemDecoration;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.module.coursedetail.CourseDetailActivity;

import java.util.List;

/**
 * 最新课程Fragment
 */

public class NewCourseFrag extends BaseFragment implements NewCourseContract.View {
    @BindView(R.id.rv_studying)
    RecyclerView mRvStudying;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    Unbinder unbinder;

    private NewCourseContract.Presenter mPresenter;
    private NewCourseAdapter2 mAdapter;
    /**
     * Page to request next; reset to 1 on refresh and advanced by one before each load-more
     * request.
     */
    private int mPageIndex = 1;

    public static NewCourseFrag newInstance() {
        Bundle bundle = new Bundle();
        NewCourseFrag frag = new NewCourseFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.studying_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // the presenter registers itself through setPresenter
        new NewCoursePresenter(this);
        return view;
    }

    @Override
    protected void initView() {
        mAdapter = new NewCourseAdapter2();
        mAdapter.setLoadingMoreView(new SimpleLoadMoreView(getContext()));
        // Load-more asks for the page after the current one, e.g. with mPageIndex at 2 it requests
        // page 3.
        mAdapter.setLoadingMoreListener(() -> {
            mPageIndex++;
            mPresenter.getCourses(mPageIndex);
        });
        mRvStudying.setAdapter(mAdapter);
        mRvStudying.addItemDecoration(new SimpleItemDecoration(getContext()));
        // Pull-to-refresh goes through initData, so it resets paging to page 1 and the presenter
        // treats the result as a refresh.
        mSrl.setOnRefreshListener(this::initData);
        mAdapter.setOnItemClickListener((holder, position, item) -> {
            // Only model items open the detail screen; the row's image view is passed along with
            // the course id and image URL.
            if (item instanceof NewCourseModel) {
                NewCourseAdapter2.NewCourseVH vh = (NewCourseAdapter2.NewCourseVH) holder;
                FragmentActivity activity = getActivity();
                CourseDetailActivity.actionStart(activity, ((NewCourseModel) item).id, ((NewCourseModel) item).imageUrl, vh.mIvStudyingItem);
            }
        });
    }

    @Override
    protected void initData() {
        mPageIndex = 1;
        mPresenter.getCourses(mPageIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are disposed before the views are unbound, so no late result calls into mSrl
        // after it has been nulled.
        mPresenter.unsubscribe(); // 取消订阅
        unbinder.unbind();
    }

    @Override
    public void showLoading(boolean isLoading) {
        // showLoading(true) changes nothing. false stops the refresh spinner and ends the
        // load-more state, and the presenter sends it after both success and error.
        if (!isLoading) {
            mSrl.setRefreshing(isLoading);
            mAdapter.setLoadMoreComplete();
        }
    }

    @Override
    public void showCourses(@NonNull List<NewCourseModel> list, boolean isRefresh) {
        // Page 1 results arrive with isRefresh true and replace the whole list; later pages are
        // appended.
        if (isRefresh) {
            mAdapter.clear();
        }
        mAdapter.addAll(list);
        // A page shorter than 10 items, e.g. 7, tells the adapter there is nothing more to load.
        if (list.size() < 10) mAdapter.setNoMore();
    }

    @Override
    public void setPresenter(NewCourseContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
