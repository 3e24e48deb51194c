/*
 * Puts the title, view count and time views of a news row without an image into
 * NewsWithoutImgAdapter.NewsVH, and clears them again later. The constructor fails if an id is
 * missing from the row or has the wrong type. unbind nulls all three fields and then the target,
 * so a second call throws.
 */
package com.daltelor.communityedu.module.learnnews.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class NewsWithoutImgAdapter$NewsVH_ViewBinding<T extends NewsWithoutImgAdapter.NewsVH> implements Unbinder {
  protected T target;

  @UiThread
  public NewsWithoutImgAdapter$NewsVH_ViewBinding(T target, View source) {
    // Kept only so that unbind can reach the same holder.
    this.target = target;

    target.mTvNewsItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_item_title, "field 'mTvNewsItemTitle'", TextView.class);
    target.mTvNewsItemClickCnt = Utils.findRequiredViewAsType(source, R.id.tv_news_item_click_cnt, "field 'mTvNewsItemClickCnt'", TextView.class);
    target.mTvNewsItemTime = Utils.findRequiredViewAsType(source, R.id.tv_news_item_time, "field 'mTvNewsItemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNewsItemTitle = null;
    target.mTvNewsItemClickCnt = null;
    target.mTvNewsItemTime = null;

    this.target = null;
  }
}
