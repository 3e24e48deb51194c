/*
 * Fills a RecyclerView with course rows. onCreateVH inflates the row layout and wraps it in a
 * StudyingVH, whose constructor binds its five views. onBind then copies one NewCourseModel into
 * those views, and mContext is inherited from the base adapter.
 */
package com.daltelor.communityedu.module.course.lastercourse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.BaseSimpleRVAdapter;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.NewCourseModel;
import com.daltelor.communityedu.network.ImageLoader;

import java.util.List;

/**
 * 最新课程列表adapter
 *
 */
public class NewCourseAdapter extends BaseSimpleRVAdapter<NewCourseModel> {

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_course_item, parent, false);
        return new StudyingVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<NewCourseModel> items) {
        NewCourseModel model = items.get(position);
        // The cast holds because onCreateVH creates only StudyingVH holders.
        StudyingVH vh = ((StudyingVH) holder);
        ImageLoader.loadImg(mContext, vh.mIvStudyingItem, model.imageUrl);// 课程图片
        // style must be non-null, since trim is called on it; trim drops surrounding whitespace,
        // e.g. " video " becomes "video".
        vh.mTvCourseItemType.setText(model.style.trim()); // 课程类型
        vh.mTvStudyingItemTitle.setText(model.name); // 课程名
        // Counts go in as format arguments of string resources, so a clickCount of 25 is rendered
        // through the new_course_click_cnt pattern rather than shown bare.
        String clickCountText = mContext.getString(R.string.new_course_click_cnt, model.clickCount);
        vh.mTvCourseItemClickCnt.setText(clickCountText); // 课程点击次数
        String learnCountText = mContext.getString(R.string.new_course_learn_cnt, model.studengCount);
        vh.mTvCourseItemLearnCnt.setText(learnCountText); // 课程学习人数
    }

    public static class StudyingVH extends RecyclerView.ViewHolder {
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

        public StudyingVH(View view) {
            super(view);
            // Binding in the constructor fills the five fields once per holder, so onBind can
            // reuse them each time the holder is recycled.
            ButterKnife.bind(this, view);
        }
    }
}
