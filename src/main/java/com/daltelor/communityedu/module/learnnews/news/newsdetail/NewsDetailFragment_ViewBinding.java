/*
 * Connects NewsDetailFragment to its inflated view. The constructor finds six required views by
 * id, stores them in the fragment's fields, and sends clicks on the attachment row to
 * onViewClicked. unbind nulls those fields and removes the listener.
 */
package com.daltelor.communityedu.module.learnnews.news.newsdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class NewsDetailFragment_ViewBinding<T extends NewsDetailFragment> implements Unbinder {
  protected T target;

  /**
   * The attachment row, kept so unbind can detach its click listener.
   */
  private View view2131296572;

  @UiThread
  public NewsDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout, or of another type, raises an exception naming the field, so
    // a layout change fails at bind time.
    target.mTvNewsDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_detail_title, "field 'mTvNewsDetailTitle'", TextView.class);
    target.mTvNewsDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_news_detail_time, "field 'mTvNewsDetailTime'", TextView.class);
    target.mIvNewsDetail = Utils.findRequiredViewAsType(source, R.id.iv_news_detail, "field 'mIvNewsDetail'", ImageView.class);
    target.mTvNewsDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_news_detail_content, "field 'mTvNewsDetailContent'", WebView.class);
    target.mTvNewsDetailExtraName = Utils.findRequiredViewAsType(source, R.id.tv_news_detail_extra_name, "field 'mTvNewsDetailExtraName'", TextView.class);
    // This view is both a field and the click source, so it is looked up once and then cast to
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_news_detail_extra_content, "field 'mLlNewsDetailExtraContent' and method 'onViewClicked'");
    target.mLlNewsDetailExtraContent = Utils.castView(view, R.id.ll_news_detail_extra_content, "field 'mLlNewsDetailExtraContent'", LinearLayout.class);
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNewsDetailTitle = null;
    target.mTvNewsDetailTime = null;
    target.mIvNewsDetail = null;
    target.mTvNewsDetailContent = null;
    target.mTvNewsDetailExtraName = null;
    target.mLlNewsDetailExtraContent = null;

    // Removing the listener drops the anonymous listener's reference to target.
    view2131296572.setOnClickListener(null);
    view2131296572 = null;

    this.target = null;
  }
}
