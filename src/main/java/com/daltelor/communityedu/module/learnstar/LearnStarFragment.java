/*
 * Shows the learn-star ranking in a pull-to-refresh list. The presenter arrives from the activity
 * through setPresenter. A refresh gesture calls initData, which asks the presenter to load, and
 * the presenter answers through showData and showLoading. Subscriptions are cleared when the view
 * is destroyed, before the bound views are unbound.
 */
package com.daltelor.communityedu.module.learnstar;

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

import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.LearnStarModel;

import java.util.List;

public class LearnStarFragment extends BaseFragment implements LearnStarContract.View {


    @BindView(R.id.rv_learn_star)
    RecyclerView mRvLearnStar;
    @BindView(R.id.srl_learn_star)
    SwipeRefreshLayout mSrlLearnStar;
    Unbinder unbinder;
    /**
     * Null until LearnStarPresenter's constructor calls setPresenter, so initData and the destroy
     * callbacks depend on the activity having created the presenter.
     */
    private LearnStarContract.Presenter mPresenter;
    private LearnStarAdapter mAdapter;

    public static LearnStarFragment newInstance() {
        Bundle bundle = new Bundle();

        LearnStarFragment fragment = new LearnStarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.learn_star_frag, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView() {
        mAdapter = new LearnStarAdapter();
        mRvLearnStar.setAdapter(mAdapter);
        // A pull-to-refresh reloads through initData, the same path a regular load takes.
        mSrlLearnStar.setOnRefreshListener(this::initData);
    }

    @Override
    protected void initData() {
        mPresenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showData(List<LearnStarModel> list) {
        mAdapter.clearAddAll(list);
    }

    @Override
    public void showLoading(boolean toShow) {
        mSrlLearnStar.setRefreshing(toShow);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing pending loads before unbinding keeps a late response from calling showData or
        // showLoading on views that are about to be nulled.
        mPresenter.unsubscribe();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(@NonNull LearnStarContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
