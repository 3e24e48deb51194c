/*
 * Shows a course's teachers as list rows, one TeacherModel per row. onCreateVH inflates the row
 * layout and wraps it in CourseDetailVH, whose constructor binds the three views. onBind then
 * fills those views from the item at the given position and loads the photo as a rounded image.
 */
package com.daltelor.communityedu.module.coursedetail;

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
import com.daltelor.communityedu.entity.TeacherModel;
import com.daltelor.communityedu.network.ImageLoader;

import java.util.List;

public class CourseDetailAdapter extends BaseSimpleRVAdapter<TeacherModel> {
    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false lets the row take its layout
        // params from the RecyclerView, while leaving the attachment itself to the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.course_detail_teacher_item, parent, false);
        return new CourseDetailVH(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<TeacherModel> itemList) {
        TeacherModel item = itemList.get(position);
        // The cast holds because onCreateVH only ever returns CourseDetailVH.
        CourseDetailVH vh = (CourseDetailVH) holder;
        ImageLoader.loadRoundImg(mContext, item.imgUrl, vh.mIvCourseDetailTeacher);
        vh.mTvCourseDetailTeacherName.setText(item.name);
        vh.mTvCourseDetailTeacherSource.setText(item.sourceName);
    }

    public static class CourseDetailVH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_course_detail_teacher)
        ImageView mIvCourseDetailTeacher;
        @BindView(R.id.tv_course_detail_teacher_name)
        TextView mTvCourseDetailTeacherName;
        @BindView(R.id.tv_course_detail_teacher_source)
        TextView mTvCourseDetailTeacherSource;

        public CourseDetailVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
