/*
 * Fragment for the statistics screen. It reads the course id from its arguments and asks the
 * presenter, which it receives through setPresenter, for study and test statistics. Each time
 * either list arrives, it merges the two lists it currently holds into one flat list for
 * StatisticsAdapter. Placeholder items fill the header positions the adapter expects. The
 * presenter must be set before initData is called.
 */
package com.daltelor.communityedu.module.courselearn.statistics;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.daltelor.communityedu.entity.StatisticsHeadModel;
import com.daltelor.communityedu.entity.StudyStatisticsModel;
import com.daltelor.communityedu.entity.TestStatisticsModel;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends BaseFragment implements StatisticsContract.View {

    Unbinder unbinder;

    @BindView(R.id.rl_statistics)
    RecyclerView mRlStatistics;


    private StatisticsAdapter mAdapter;
    private String mCourseId;
    private StatisticsContract.Presenter mPresenter;
    /**
     * Both lists start empty, so the first callback can build the data with a size of 0 for the
     * other section.
     */
    private List<StudyStatisticsModel> mStudyStatisticsModelList = new ArrayList<>();
    private List<TestStatisticsModel> mTestStatisticsModelList = new ArrayList<>();

    public static StatisticsFragment newInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        StatisticsFragment statisticsFragment = new StatisticsFragment();
        statisticsFragment.setArguments(bundle);
        return statisticsFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.statistics_frag, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // The key must match the one written in newInstance.
        mCourseId = getArguments().getString("course_id");
        return inflate;
    }


    @Override
    protected void initView() {
        mAdapter = new StatisticsAdapter();
        mRlStatistics.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        // Both requests use the same user id and the type "0".
        mPresenter.getStudyStatistics(App.getInstance().mUserId, mCourseId, "0");
        mPresenter.getTestStatistics(App.getInstance().mUserId, mCourseId, "0");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showStudyStatistics(List<StudyStatisticsModel> list) {
        // Replaces the stored list and rebuilds everything, because the adapter needs both counts
        // to place rows.
        mStudyStatisticsModelList=list;
        createAdapterData();

    }

    @Override
    public void showTestStatistics(List<TestStatisticsModel> list) {
        mTestStatisticsModelList=list;
        createAdapterData();
    }

    /**
     * 创建adapter数据
     */
    private void createAdapterData() {
        // The counts are set before clearAddAll, so getItemViewType already sees them when the new
        // rows are bound.
        mAdapter.setStudyStatisticsCnt(mStudyStatisticsModelList.size());
        mAdapter.setTestStatisticsCnt(mTestStatisticsModelList.size());

        List<Object> listData = new ArrayList<>();
        // Placeholder at position 0 for the study header; its empty values are never shown, since
        // initHead uses only string resources.
        listData.add(new StatisticsHeadModel("","",0));
        listData.addAll(mStudyStatisticsModelList);
        // Plain Object at position study count + 1, where the adapter puts the test header;
        // initHead does not look at the item in that position.
        listData.add(new Object());
        listData.addAll(mTestStatisticsModelList);

        mAdapter.clearAddAll(listData);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow){
            showLoadingDialog();
        }else {
            hideLoadingDialog();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(@NonNull StatisticsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
