/*
 * Supplies the rows of the search results list, one per SearchCourseModel, each showing the course
 * image, title and trimmed style, with both count views hidden. onCreateVH inflates a search_item
 * row and wraps it in SearchVH, whose constructor binds its views through ButterKnife. onBind then
 * casts the holder back to SearchVH and fills those fields from the model at the position.
 */
package com.daltelor.communityedu.module.search;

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
import com.daltelor.communityedu.entity.SearchCourseModel;
import com.daltelor.communityedu.network.ImageLoader;

import java.util.List;

public class SearchAdapter extends BaseSimpleRVAdapter<SearchCourseModel> {
    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the row the parent's layout params without adding
        // it; the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.search_item, viewGroup, false);
        return new SearchVH(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<SearchCourseModel> list) {
        SearchCourseModel model = list.get(position);
        SearchVH vh = (SearchVH) holder;
        ImageLoader.loadImg(mContext, vh.mIvStudyingItem, model.imgUrl);
        // style must not be null, since trim is called on it directly.
        vh.mTvCourseItemType.setText(model.style.trim());
        vh.mTvStudyingItemTitle.setText(model.name);
        // Both counts are hidden on every bind, so a recycled row does not show them.
        vh.mTvCourseItemClickCnt.setVisibility(View.GONE);
        vh.mTvCourseItemLearnCnt.setVisibility(View.GONE);
    }

    public static class SearchVH extends RecyclerView.ViewHolder {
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

        public SearchVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
