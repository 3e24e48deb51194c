/*
 * Puts the four views of a news row into the matching NewsAdapter.NewsVH fields, and clears them
 * again later. The constructor finds each view by id in the inflated row and fails if a view is
 * missing or has the wrong type.
 */
package com.daltelor.communityedu.module.learnnews.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class NewsAdapter$NewsVH_ViewBinding<T extends NewsAdapter.NewsVH> implements Unbinder {
  protected T target;

  @UiThread
  public NewsAdapter$NewsVH_ViewBinding(T target, View source) {
    // The holder is kept so that unbind can null the same fields. Setting it to null at the end of
    // unbind is what makes a second unbind call throw.
    this.target = target;

    target.mIvNewsItem = Utils.findRequiredViewAsType(source, R.id.iv_news_item, "field 'mIvNewsItem'", ImageView.class);
    target.mTvNewsItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_item_title, "field 'mTvNewsItemTitle'", TextView.class);
    target.mTvNewsItemClickCnt = Utils.findRequiredViewAsType(source, R.id.tv_news_item_click_cnt, "field 'mTvNewsItemClickCnt'", TextView.class);
    target.mTvNewsItemTime = Utils.findRequiredViewAsType(source, R.id.tv_news_item_time, "field 'mTvNewsItemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvNewsItem = null;
    target.mTvNewsItemTitle = null;
    target.mTvNewsItemClickCnt = null;
    target.mTvNewsItemTime = null;

    this.target = null;
  }
}
