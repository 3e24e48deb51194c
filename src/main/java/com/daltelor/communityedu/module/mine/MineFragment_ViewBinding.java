/*
 * Connects MineFragment's view fields and click handler to views found under the given root. Three
 * views are assigned to the fragment's fields. Six clickable views each get a debouncing listener
 * that forwards to onViewClicked, and each is also kept in a field so unbind can remove its
 * listener. unbind clears all of this and can succeed only once, because it sets the target to
 * null.
 */
package com.daltelor.communityedu.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.communityedu.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    /**
     * This field and the five below are kept only so unbind can detach each view's listener.
     */
    private View view2131296568;

    private View view2131296569;

    private View view2131296567;

    private View view2131296566;

    private View view2131296335;

    private View view2131296570;

    @UiThread
    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted text names the field in that error.
        target.mIvMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'mIvMineAvatar'", ImageView.class);
        target.mTvMineUserName = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_name, "field 'mTvMineUserName'", TextView.class);
        target.mTvMineFrom = Utils.findRequiredViewAsType(source, R.id.tv_mine_from, "field 'mTvMineFrom'", TextView.class);
        // The local view is reused for each clickable row in turn.
        view = Utils.findRequiredView(source, R.id.ll_mine_my_download, "method 'onViewClicked'");
        view2131296568 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_my_res, "method 'onViewClicked'");
        view2131296569 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_modify_pwd, "method 'onViewClicked'");
        view2131296567 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_check_update, "method 'onViewClicked'");
        view2131296566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mine_exit, "method 'onViewClicked'");
        view2131296335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_privacy_protocol, "method 'onViewClicked'");
        view2131296570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails fast on a second unbind instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Setting these to null is what lets MineFragment.initData detect that its views are gone.
        target.mIvMineAvatar = null;
        target.mTvMineUserName = null;
        target.mTvMineFrom = null;

        // Removing each listener drops the views' hold on the fragment before the stored reference
        // is cleared.
        view2131296568.setOnClickListener(null);
        view2131296568 = null;
        view2131296569.setOnClickListener(null);
        view2131296569 = null;
        view2131296567.setOnClickListener(null);
        view2131296567 = null;
        view2131296566.setOnClickListener(null);
        view2131296566 = null;
        view2131296335.setOnClickListener(null);
        view2131296335 = null;
        view2131296570.setOnClickListener(null);
        view2131296570 = null;

        this.target = null;
    }
}
