/*
 * Shows news items as text-only rows with a title, a view count and an update time. The news list
 * uses this adapter for type 47. onCreateVH inflates the row layout without an image and wraps it
 * in NewsVH, whose constructor binds the three views. onBind fills them from the item at the given
 * position.
 */
package com.daltelor.communityedu.module.learnnews.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.baselibrary.utils.TimeUtils;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.LearnNewsModel;

import java.util.List;

/**
 * 没有图片的新闻 adapter
 */
public class NewsWithoutImgAdapter extends BaseSimpleRVAdapterLoadMore<LearnNewsModel> {

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_whitout_img_item, parent, false);
        return new NewsVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<LearnNewsModel> dataList) {
        LearnNewsModel learnNewsModel = dataList.get(position);
        NewsVH newsVH = (NewsVH) holder;
        newsVH.mTvNewsItemTitle.setText(learnNewsModel.title);
        // The count is turned into text first. If viewCount is an int, passing it straight to
        // setText would call the overload that takes a resource id.
        newsVH.mTvNewsItemClickCnt.setText(String.valueOf(learnNewsModel.viewCount));
        String datetime = learnNewsModel.lastModifiedDate;
        // The input and output time patterns are the same as in the image row, so both list styles
        // show dates the same way.
        String text = TimeUtils.friendlyTime(datetime, "yyyy-MM-dd'T'HH:mm:ss", "MM月dd日 HH:mm更新");
        newsVH.mTvNewsItemTime.setText(text);
    }

    public static class NewsVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_news_item_title)
        TextView mTvNewsItemTitle;
        @BindView(R.id.tv_news_item_click_cnt)
        TextView mTvNewsItemClickCnt;
        @BindView(R.id.tv_news_item_time)
        TextView mTvNewsItemTime;

        public NewsVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
