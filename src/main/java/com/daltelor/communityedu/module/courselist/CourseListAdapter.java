package com.daltelor.communityedu.module.courselist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.network.ImageLoader;

import java.util.List;

/**
 * Turns each NewCourseModel into a row of the load-more list. onCreateVH inflates the
 * new_course_item layout into a NewCourseVH, and onBind fills that holder's image, type, title and
 * two counters from the model at the given position. Load-more and item-click listeners are set on
 * this adapter through methods it inherits.
 */
public class CourseListAdapter extends BaseSimpleRVAdapterLoadMore<NewCourseModel> {

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.new_course_item, parent, false);
        return new NewCourseVH(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<NewCourseModel> list) {
        NewCourseModel model = list.get(position);
        NewCourseVH newVH = (NewCourseVH) holder;
        ImageLoader.loadImg(mContext, newVH.mIvStudyingItem, model.imageUrl);
        // style is trimmed before display, so a null style throws NullPointerException here.
        newVH.mTvCourseItemType.setText(model.style.trim());
        newVH.mTvStudyingItemTitle.setText(model.name);

        // Both counts are inserted as format arguments into string resources, so the wording
        // around each number lives in the resources.
        String clickCountString = mContext.getString(R.string.new_course_click_cnt, model.clickCount);
        newVH.mTvCourseItemClickCnt.setText(clickCountString);

        String learnCntSting = mContext.getString(R.string.new_course_learn_cnt, model.studengCount);
        newVH.mTvCourseItemLearnCnt.setText(learnCntSting);
    }

    /**
     * Holds the row's views, which the binding call in the constructor fills; the fragment's click
     * handler reads mIvStudyingItem from it.
     */
    public static class NewCourseVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_studying_item)
        ImageView mIvStudyingItem;
        @BindView(R.id.tv_studying_item_title)
        TextView mTvStudyingItemTitle;
        @BindView(R.id.tv_course_item_learn_cnt)
        TextView mTvCourseItemLearnCnt;
        @BindView(R.id.tv_course_item_click_cnt)
        TextView mTvCourseItemClickCnt;
        @BindView(R.id.tv_course_item_type)
        TextView mTvCourseItemType;

        public NewCourseVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
