/*
 * Hosts one paged news list for a type passed in through newInstance. onCreateView binds the views
 * and creates a NewsPresenter, which registers itself through setPresenter. initView picks the
 * adapter by type and connects load-more, item clicks and pull-to-refresh, and initData asks for
 * page 1. The presenter answers through showLoading and showCourses: page 1 replaces the list and
 * later pages are added to it.
 */
package com.daltelor.communityedu.module.learnnews.news;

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

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.baselibrary.widgets.SimpleItemDecoration;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.LearnNewsModel;
import com.daltelor.communityedu.module.learnnews.news.newsdetail.NewsDetailActivity;

import java.util.List;

/**
 * 新闻fragment
 */

public class NewsFragment extends BaseFragment implements NewsContract.View {
    private static final String NEWS_TYPE = "news_type";
    Unbinder unbinder;
    @BindView(R.id.rv_studying)
    RecyclerView mRvStudying;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    private BaseSimpleRVAdapterLoadMore mAdapter;
    private NewsContract.Presenter mPresenter;
    /**
     * This is the page to request next. The value 1 marks a refresh, because the presenter treats
     * page 1 as one.
     */
    private int mPageIndex = 1;
    private int mNewsType;

    public NewsFragment() {
    }

    public static NewsFragment newInstance(int newsType) {
        Bundle args = new Bundle();
        args.putInt(NEWS_TYPE, newsType);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.studying_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter's constructor calls setPresenter(this), so mPresenter is set here.
        // initData and the load-more listener both use it.
        new NewsPresenter(this);
        return view;
    }

    @Override
    protected void initView() {
        mNewsType = getArguments().getInt(NEWS_TYPE);
        // Type 47 gets the row layout without an image, and every other type gets the image row.
        if (mNewsType == 47) {
            mAdapter = new NewsWithoutImgAdapter();
        } else {
            mAdapter = new NewsAdapter();
        }
        mAdapter.setLoadingMoreListener(() -> {
            // The page is increased before the request, so after page 1 the first scroll to the
            // end asks for page 2.
            mPageIndex++;
            mPresenter.getCourses(mNewsType, mPageIndex);
        });
        mAdapter.setOnItemClickListener((holder, pos, item) -> {
            if (item instanceof LearnNewsModel) {
                LearnNewsModel learnNewsModel = (LearnNewsModel) item;
                NewsDetailActivity.actionStart(getActivity(), learnNewsModel.id);
            }
        });
        mRvStudying.setAdapter(mAdapter);
        mRvStudying.addItemDecoration(new SimpleItemDecoration(getContext()));
        // A refresh runs initData again, which sets the page back to 1, so the reply clears the
        // list.
        mSrl.setOnRefreshListener(this::initData);
    }

    @Override
    protected void initData() {
        mPageIndex = 1;
        mPresenter.getCourses(mNewsType, mPageIndex);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        mPresenter.unsubscribe();
    }

    @Override
    public void showLoading(boolean isLoading) {
        mSrl.setRefreshing(isLoading);
        // The presenter calls this when a request starts and when it ends, so load-more completion
        // is reported both times.
        mAdapter.setLoadMoreComplete();

    }

    @Override
    public void showCourses(@NonNull List<LearnNewsModel> courses, boolean isRefresh) {
        if (isRefresh) {
            mAdapter.clear();
        }
        mAdapter.addAll(courses);
    }

    @Override
    public void setPresenter(NewsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
