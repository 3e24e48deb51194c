/*
 * Shows the courses of one category as tiles, each with an image loaded from imgUrl and the course
 * name. CategoryCourseAdapter creates one of these for each row it binds, fills it with the
 * category's courseList and sets its click listener.
 */
package com.daltelor.communityedu.module.course.categorycourse;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.BaseSimpleRVAdapter;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.CourseCategory;
import com.daltelor.communityedu.network.ImageLoader;

import java.util.List;

public class CategoryCourseItemAdapter extends BaseSimpleRVAdapter<CourseCategory.CourseCategoryListBean> {
    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the tile itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_category_item_item, parent, false);
        return new CategoryCourseItemVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<CourseCategory.CourseCategoryListBean> list) {
        // position indexes the list handed in by the base adapter.
        CourseCategory.CourseCategoryListBean bean = list.get(position);
        CategoryCourseItemVH vh = (CategoryCourseItemVH) holder;
        // The image is loaded again on every bind, so a recycled tile shows this position's course
        // and not the one it held before.
        ImageLoader.loadImg(mContext, vh.mIvCourseCategoryItemChild, bean.imgUrl);
        vh.mTvCourseCategoryItemChildName.setText(bean.name);
        vh.mLlCategoryItemChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class CategoryCourseItemVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_category_item_child)
        ImageView mIvCourseCategoryItemChild;
        @BindView(R.id.tv_course_category_item_child_name)
        TextView mTvCourseCategoryItemChildName;
        @BindView(R.id.ll_category_item_child)
        LinearLayout mLlCategoryItemChild;

        public CategoryCourseItemVH(View view) {
            super(view);
            // Fills the annotated fields through
            // CategoryCourseItemAdapter$CategoryCourseItemVH_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
