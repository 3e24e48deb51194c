/*
 * Shows news items as rows with an image, a title, a view count and an update time, on top of the
 * load-more base adapter. onCreateVH inflates the row layout and wraps it in NewsVH, whose
 * constructor binds the four views. onBind then fills those views from the item at the given
 * position in the list it receives.
 */
package com.daltelor.communityedu.module.learnnews.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.baselibrary.utils.TimeUtils;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.LearnNewsModel;
import com.daltelor.communityedu.network.ImageLoader;

import java.util.List;

/**
 * 新闻 adapter
 */
public class NewsAdapter extends BaseSimpleRVAdapterLoadMore<LearnNewsModel> {

    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_item, parent, false);
        return new NewsVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<LearnNewsModel> dataList) {
        LearnNewsModel learnNewsModel = dataList.get(position);
        NewsVH newsVH = (NewsVH) holder;
        // Rows are reused, so every bind sets each view again, starting with the image loaded from
        // abstractImg. This way nothing from an earlier item stays on screen.
        ImageLoader.loadImg(mContext, newsVH.mIvNewsItem, learnNewsModel.abstractImg);
        newsVH.mTvNewsItemTitle.setText(learnNewsModel.title);
        newsVH.mTvNewsItemClickCnt.setText(String.valueOf(learnNewsModel.viewCount));
        String datetime = learnNewsModel.lastModifiedDate;
        // lastModifiedDate is read with the pattern yyyy-MM-dd'T'HH:mm:ss. TimeUtils.friendlyTime
        // is also given an output pattern of month, day, hour and minute, followed by the word for
        // updated.
        String text = TimeUtils.friendlyTime(datetime, "yyyy-MM-dd'T'HH:mm:ss", "MM月dd日 HH:mm更新");
        newsVH.mTvNewsItemTime.setText(text);
    }

    public static class NewsVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_news_item)
        ImageView mIvNewsItem;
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
