/*
 * Hosts the search screen: a query typed in the field is searched when the search icon or the
 * Enter key is pressed, and the matching courses fill a list whose rows open the course detail
 * screen. initData creates a SearchPresenter, which hands itself back through setPresenter. The
 * presenter later drives showLoading, showSearchResult and showSearchFail.
 */
package com.daltelor.communityedu.module.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltelor.baselibrary.utils.KeyboardUtils;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.base.BaseFragment;
import com.daltelor.communityedu.entity.SearchCourseModel;
import com.daltelor.communityedu.module.coursedetail.CourseDetailActivity;
import com.daltelor.communityedu.utils.ToastUtils;

import java.util.List;

public class SearchFragment extends BaseFragment implements SearchContract.View {
    private SearchAdapter mAdapter;
    private SearchContract.Presenter mPresenter;
    private boolean first;
    /**
     * search() always resets this to 1, so each query asks for its first page, and the presenter
     * treats that page as replacing the list.
     */
    private int mPageIndex = 1;
    @BindView(R.id.iv_search_right)
    ImageView mIvSearchRight;
    @BindView(R.id.rv_search)
    RecyclerView mRvSearch;
    @BindView(R.id.srl_search)
    SwipeRefreshLayout mSrlSearch;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    private Unbinder mBind;
    /**
     * Set by the keyboard listener added in initView. The back control reads it: a visible
     * keyboard is hidden, otherwise the activity finishes.
     */
    private boolean mSoftKeyboardIsVisible;

    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showSearchResult(List<SearchCourseModel> searchList, boolean isFirst) {
        if (isFirst) {
            // Clearing only for the first page lets later pages stack up: a first page of 10 items
            // shows 10, and a further page of 10 would then show 20.
            mAdapter.clear();
        }
        mAdapter.addAll(searchList);
    }

    @Override
    public void showLoading(boolean isLoading) {
        mSrlSearch.setRefreshing(isLoading);
    }

    @Override
    public void showSearchFail() {
        ToastUtils.showToast(getActivity(), getString(R.string.search_fail));
    }

    @Override
    public void setPresenter(@NonNull SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_frag, container, false);
        mBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        mAdapter = new SearchAdapter();
        mRvSearch.setAdapter(mAdapter);
        final SearchFragment fragment = this;
        // The holder is cast to SearchVH so its image view can go to the detail screen with the
        // course id and image url. Items that are not a SearchCourseModel are ignored.
        mAdapter.setOnItemClickListener((holder, position, item) -> {
            if (item instanceof SearchCourseModel) {
                SearchAdapter.SearchVH vh = (SearchAdapter.SearchVH) holder;
                CourseDetailActivity.actionStart(fragment.getActivity(),
                        ((SearchCourseModel) item).id, ((SearchCourseModel) item).imgUrl, vh.mIvStudyingItem);
            }
        });

        mSrlSearch.setColorSchemeColors(getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light));
        // Pull to refresh does not search again; it only empties the list and stops the spinner at
        // once.
        mSrlSearch.setOnRefreshListener(() -> {
            if (fragment.mAdapter != null) {
                fragment.mAdapter.clear();
                fragment.mSrlSearch.setRefreshing(false);
            }
        });

        mEtSearch.setOnEditorActionListener((view, actionId, event) -> {
            // IME_NULL is the action id reported for the Enter key, so only that key starts a
            // search. Returning false leaves the event to default handling.
            if (actionId == EditorInfo.IME_NULL) {
                fragment.search();
            }
            return false;
        });

        KeyboardUtils.addKeyboardToggleListener(getActivity(), isVisible -> mSoftKeyboardIsVisible = isVisible);
    }

    @Override
    protected void initData() {
        // The presenter is not kept here; its constructor calls setPresenter, which is what sets
        // mPresenter.
        new SearchPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (first) {
            KeyboardUtils.showSoftInput(getActivity(), mEtSearch);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's disposables disposes any pending search observer, so its
        // callbacks stop reaching this fragment.
        mPresenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBind.unbind();
    }

    @OnClick({R.id.fl_search_back, R.id.iv_search_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_search_back:
                if (mSoftKeyboardIsVisible) {
                    KeyboardUtils.hideSoftInput(getActivity());
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.iv_search_right:
                search();
                break;
        }
    }

    private void search() {
        // The list is emptied before the request, so old results are gone even if the search
        // fails.
        mAdapter.clear();
        mPageIndex = 1;
        mPresenter.search(mEtSearch.getText().toString(), mPageIndex);
        KeyboardUtils.hideSoftInput(getActivity());
    }
}
