/*
 * Supplies a ViewPager with full-size image pages that cycle through a banner list, recycling page
 * ImageViews through a small pool. addAll and add change the list and notify the pager. Every page
 * then reports POSITION_NONE, so the pager rebuilds its pages, and each page picks its banner by
 * position modulo the list size. A click on a page hands the matching model to an optional
 * listener.
 */
package com.daltelor.communityedu.module.home;

import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltelor.communityedu.entity.BannerModel;
import com.daltelor.communityedu.network.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环显示Banner的PagerAdapter
 */
public class SimpleBannerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<BannerModel> mBannerModels;
    private OnClickListener mOnClickListener;
    /**
     * The pool holds at most 3 released page views; further releases are dropped, and acquire()
     * returns null when the pool is empty.
     */
    private Pools.Pool<ImageView> mViewPool;

    public List<BannerModel> getBannerModels() {
        return mBannerModels;
    }

    public interface OnClickListener {
        void click(BannerModel model);
    }

    public SimpleBannerAdapter(Context context) {
        mContext = context;
        mBannerModels = new ArrayList<>();
        mViewPool = new Pools.SimplePool<>(3);
    }

    @Override
    public int getCount() {
        // 页数不设上限，位置按数据数量取模实现循环
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void addAll(List<BannerModel> models) {
        mBannerModels.clear();
        mBannerModels.addAll(models);
        notifyDataSetChanged();
    }

    public void add(BannerModel model) {
        mBannerModels.add(model);
        notifyDataSetChanged();
    }

    /**
     * Pages built before the banners arrived are blank, so notifyDataSetChanged rebuilds them all.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageView view = mViewPool.acquire();

        // The pool was empty, so a full-size view is built that stretches its image to fill the
        // page; pooled views already carry these settings.
        if (view == null) {
            view = new ImageView(mContext);

            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;

            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(params);

        }

        if (mBannerModels.size() > 0) {
            // The position is reduced modulo the banner count: with 4 banners, position 10 shows
            // index 2. With no banners, no image is loaded.
            ImageLoader.loadImg(mContext, view, mBannerModels.get(position % mBannerModels.size()).imagePath);
        }

        // The index is computed at click time from the current list, and a click does nothing
        // without a listener or without banners.
        view.setOnClickListener(v -> {
            if (mOnClickListener != null && mBannerModels.size() > 0) {
                mOnClickListener.click(mBannerModels.get(position % mBannerModels.size()));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            ImageView imageView = ((ImageView) object);
            container.removeView(imageView);
            // The view goes back to the pool only after it has been removed from the container, so
            // the next instantiateItem can add it again.
            mViewPool.release(imageView);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
