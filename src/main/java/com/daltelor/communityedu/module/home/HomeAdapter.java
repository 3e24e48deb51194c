/*
 * Adapts new-course entries to a load-more RecyclerView. Each row is inflated from the course item
 * layout and wrapped in a holder whose view fields ButterKnife fills. At bind time the holder is
 * filled from the entry at that position: image, name, learner count and source text. mContext and
 * the data list come from the base adapter class.
 */
package com.daltelor.communityedu.module.home;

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

public class HomeAdapter extends BaseSimpleRVAdapterLoadMore<NewCourseModel> {

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // 最新课程
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_course_item, parent, false);
        return new HomeVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<NewCourseModel> dataSet) {
        // The position indexes straight into dataSet, so it must lie within the list's bounds.
        final NewCourseModel entity = dataSet.get(position);
        HomeVH vh = (HomeVH) holder;
        ImageLoader.loadImg(mContext, vh.mIvHomeCourseItem, entity.imageUrl);
        vh.mTvHomeCourseItemName.setText(entity.name);
        // The learner count is formatted into the new_course_learn_cnt string resource, so that
        // resource needs a placeholder that fits this field's type.
        vh.mTvHomeCourseItemCnt.setText(mContext.getString(R.string.new_course_learn_cnt, entity.studengCount));
        // style must not be null, because it is trimmed before it is shown.
        vh.mTvHomeCourseItemSource.setText(entity.style.trim());
    }

    public static class HomeVH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_home_course_item)
        ImageView mIvHomeCourseItem;
        @BindView(R.id.tv_home_course_item_name)
        TextView mTvHomeCourseItemName;
        @BindView(R.id.tv_home_course_item_cnt)
        TextView mTvHomeCourseItemCnt;
        @BindView(R.id.tv_home_course_item_source)
        TextView mTvHomeCourseItemSource;

        public HomeVH(View view) {
            super(view);
            // Fills the four annotated fields from the item view. They stay null until this runs,
            // and onBind reads them.
            ButterKnife.bind(this, view);
        }
    }

}
