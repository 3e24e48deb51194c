/*
 * Fills a load-more list with one row per course category: the category name, a count line and a
 * horizontal strip of that category's courses. Each bind builds a new inner
 * CategoryCourseItemAdapter for the row's strip and fills it with the category's courseList. A tap
 * on a course opens its detail screen with its id and image URL, and a tap on the row header opens
 * the course list for the category's id. mContext and the list come from
 * BaseSimpleRVAdapterLoadMore.
 */
package com.daltelor.communityedu.module.course.categorycourse;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.CourseCategory;
import com.daltelor.communityedu.module.coursedetail.CourseDetailActivity;
import com.daltelor.communityedu.module.courselist.CourseListActivity;

import java.util.List;

public class CategoryCourseAdapter extends BaseSimpleRVAdapterLoadMore<CourseCategory> {

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_item, parent, false);
        return new CategoryCourseVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<CourseCategory> list) {
        // position indexes the list handed in by the base adapter.
        final CourseCategory category = list.get(position);
        CategoryCourseVH vh = (CategoryCourseVH) holder;
        vh.mTvCourseCategoryItemName.setText(category.name);
        // category.number fills the placeholder in the course_category_cnt string.
        vh.mTvCourseCategoryItemCnt.setText(mContext.getString(R.string.course_category_cnt,
                category.number));
        // A new adapter and layout manager are made on every bind, so a recycled row never keeps
        // the courses of the category it showed before.
        CategoryCourseItemAdapter adapter = new CategoryCourseItemAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        vh.mRvCategoryItem.setLayoutManager(manager);
        vh.mRvCategoryItem.setAdapter(adapter);
        // The clicked item arrives without its type, so it is checked before the cast, and items
        // of any other type are ignored.
        adapter.setOnItemClickListener((holder1, position1, item) -> {
            if (item instanceof CourseCategory.CourseCategoryListBean) {
                final CourseCategory.CourseCategoryListBean listItem = (CourseCategory.CourseCategoryListBean) item;
                CourseDetailActivity.actionStart(mContext, listItem.id, listItem.imgUrl);
            }
        });
        adapter.addAll(category.courseList);
        // The listener captures this row's category and replaces the one set when the row last
        // showed another category.
        vh.mLlCategoryItem.setOnClickListener(view -> {
            // more btn jump to the category corresponding page
            CourseListActivity.actionStart(mContext, category.id);
        });
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class CategoryCourseVH
            extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_course_category_item_name)
        TextView mTvCourseCategoryItemName;
        @BindView(R.id.tv_course_category_item_cnt)
        TextView mTvCourseCategoryItemCnt;
        @BindView(R.id.iv_course_category_arrow)
        ImageView mIvCourseCategoryArrow;
        @BindView(R.id.ll_category_item)
        LinearLayout mLlCategoryItem;
        @BindView(R.id.rv_category_item)
        RecyclerView mRvCategoryItem;

        public CategoryCourseVH(View itemView) {
            super(itemView);
            // Fills the annotated fields through
            // CategoryCourseAdapter$CategoryCourseVH_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
