/*
 * RecyclerView adapter that shows one flat list of mixed objects as statistics sections. It picks
 * a layout for each position from its two section counts and uses that layout resource id as the
 * view type, so onCreateVH can inflate it directly. The counts must be set before the data is
 * replaced, so that positions line up with the items. onBind works out the type again and fills
 * the shared StatisticsVH, skipping any item whose class does not match the row.
 */
package com.daltelor.communityedu.module.courselearn.statistics;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.BaseSimpleRVAdapter;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.StatisticsHeadModel;
import com.daltelor.communityedu.entity.StudyStatisticsModel;
import com.daltelor.communityedu.entity.TestStatisticsModel;

import java.util.List;

public class StatisticsAdapter extends BaseSimpleRVAdapter<Object> {
    // 学习统计数量
    private int mStudyStatisticsCnt = 0;
    // 测验统计数量
    private int mTestStatisticsCnt = 0;

    /**
     * Worked case with 2 study and 3 test rows and 8 items: position 0 is the head, 7 is the last
     * item and gets the total layout, 1 and 2 are study rows, 3 is the test head, and 4 to 6 are
     * test rows (below 2+1+3+1=7). The last-position check comes before the study check, so with
     * only a head and 1 study item (size 2), position 1 gets the total layout.
     */
    @Override
    public int getItemViewType(int position) {
        int layoutId = 0;
        if (position == 0) {
            // 第一个是头布局
            layoutId = R.layout.statistics_item_head;
        } else if (position == mDatas.size() - 1) {
            // 最后一个是总数
            layoutId = R.layout.statistics_item_total;
        } else if (position <= mStudyStatisticsCnt) {
            // 不大于学习数的是学习数据
            layoutId = R.layout.statistics_item_study;
        } else if (position == mStudyStatisticsCnt + 1) {
            // 等测验 头布局
            layoutId = R.layout.statistics_item_head;
        } else if (position < mStudyStatisticsCnt + 1 + mTestStatisticsCnt + 1) {
            // 在学习数据加上测验数据 因为比数量大的第一个数据是头布局 所以在加1
            layoutId = R.layout.statistics_item_test;
        }
        return layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // The view type is already a layout id, so it can be inflated as is.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new StatisticsVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<Object> list) {
        // The type is computed again from the position to pick the binding routine.
        Object v = list.get(position);
        StatisticsVH vh = (StatisticsVH) holder;
        // 根据type setview
        switch (getItemViewType(position)) {
            case R.layout.statistics_item_head:
                initHead(position, vh, v);
                break;
            case R.layout.statistics_item_study:
                initStudy(vh, v);
                break;
            case R.layout.statistics_item_test:
                initTest(vh, v);
                break;
            case R.layout.statistics_item_total:
                initTotal(vh, v);
                break;
            default:
                break;
        }

    }
    private void initTest(StatisticsVH vh, Object v) {
        // Binds nothing for items of another type, so a recycled holder keeps its earlier text.
        if (v instanceof TestStatisticsModel){
            TestStatisticsModel model= (TestStatisticsModel) v;
            vh.mTvSItemTestTitle.setText(model.name);
            // Calling equals on the literal keeps a null status from throwing; 通过 (passed) is
            // blue, and any other status, null included, uses the small text color.
            if ("通过".equals(model.status)){
                vh.mTvSItemTestState.setTextColor(mContext.getResources().getColor(R.color.text_blue3191ff));
            }else {
                vh.mTvSItemTestState.setTextColor(mContext.getResources().getColor(R.color.text_small));
            }
            vh.mTvSItemTestState.setText(model.status);

        }
    }

    /**
     * The total row also reads a TestStatisticsModel, mapping name, activeScore, scale and
     * actualScore onto the four total views.
     */
    private void initTotal(StatisticsVH vh, Object v) {
        if (v instanceof TestStatisticsModel){
            TestStatisticsModel model= (TestStatisticsModel) v;
            vh.mTvSItemPassScore.setText(model.name);
            vh.mTvSItemScore.setText(model.activeScore);
            vh.mTvSItemPassState.setText(model.scale);
            vh.mTvSItemCredit.setText(model.actualScore);
        }

    }

    private void initStudy(StatisticsVH vh, Object v) {
        if (v instanceof StudyStatisticsModel) {
            StudyStatisticsModel model = (StudyStatisticsModel) v;
            vh.mTvSItemStudyTitle.setText(model.name);
            // E.g. time 30 and note 2 give "学习时长：30    笔记：2".
            String subTitle = "学习时长："+model.time + "    笔记："+model.note;
            vh.mTvSItemStudySubtitle.setText(subTitle);
        }

    }

    /**
     * Position 0 is the study header: its captions come from string resources, and the
     * StatisticsHeadModel's values are never read. Any other header position is the test header,
     * whose two extra captions are blanked because a recycled holder may still show the study
     * captions.
     */
    private void initHead(int position, StatisticsVH vh, Object v) {
        if (position==0){
            if (v instanceof StatisticsHeadModel){
                StatisticsHeadModel model= (StatisticsHeadModel) v;
                vh.mTvSItemHeadTitle.setText(mContext.getString(R.string.statistics_study_title));
                vh.mTvSItemHeadLearnTime.setText(mContext.getString(R.string.statistics_learn_time));
                vh.mTvSItemHeadNote.setText(mContext.getString(R.string.statistics_note));
            }
        } else {
            vh.mTvSItemHeadTitle.setText(mContext.getString(R.string.statistics_test_title));
            vh.mTvSItemHeadLearnTime.setText("");
            vh.mTvSItemHeadNote.setText("");
        }
    }

    /**
     * Read by getItemViewType on every bind, so it must be set before the list is replaced.
     */
    public void setStudyStatisticsCnt(int studyStatisticsCnt) {
        mStudyStatisticsCnt = studyStatisticsCnt;
    }

    public void setTestStatisticsCnt(int testStatisticsCnt) {
        mTestStatisticsCnt = testStatisticsCnt;
    }


    public static class StatisticsVH extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.tv_s_item_head_title)
        TextView mTvSItemHeadTitle;
        @Nullable
        @BindView(R.id.tv_s_item_head_learn_time)
        TextView mTvSItemHeadLearnTime;
        @Nullable
        @BindView(R.id.tv_s_item_head_note)
        TextView mTvSItemHeadNote;
        @Nullable
        @BindView(R.id.tv_s_item_study_title)
        TextView mTvSItemStudyTitle;
        @Nullable
        @BindView(R.id.tv_s_item_study_subtitle)
        TextView mTvSItemStudySubtitle;
        @Nullable
        @BindView(R.id.tv_s_item_test_title)
        TextView mTvSItemTestTitle;
        @Nullable
        @BindView(R.id.tv_s_item_test_state)
        TextView mTvSItemTestState;
        @Nullable
        @BindView(R.id.tv_s_item_pass_score)
        TextView mTvSItemPassScore;
        @Nullable
        @BindView(R.id.tv_s_item_score)
        TextView mTvSItemScore;
        @Nullable
        @BindView(R.id.tv_s_item_pass_state)
        TextView mTvSItemPassState;
        @Nullable
        @BindView(R.id.tv_s_item_credit)
        TextView mTvSItemCredit;

        public StatisticsVH(View view) {
            super(view);
            // Fills only the fields whose ids exist in this row's view.
            ButterKnife.bind(this, view);
        }
    }
}
