// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, built on the support library's DrawerLayout.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A left menu drawn over the activity's content, opened by a swipe from the left edge or showMenu. */
public class SlidingMenu extends DrawerLayout {
    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;

    private int behindOffset;

    public SlidingMenu(Activity activity) {
        super(activity);
    }

    /** Only LEFT exists here, which is where the menu always is. */
    public void setMode(int mode) {
    }

    /** Only 0 (a swipe from the screen edge opens the menu) is used, which is DrawerLayout's own. */
    public void setTouchModeAbove(int mode) {
    }

    /** The width comes from the shadow drawable itself. */
    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
        setDrawerShadow(resId, GravityCompat.START);
    }

    /** The content stays this much visible beside the open menu; call before setMenu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** The content darkens by this fraction under the open menu. */
    public void setFadeDegree(float degree) {
        setScrimColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    /** Moves the activity's content inside this layout, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        View menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        // Taps on the menu's empty parts must not reach the content below.
        menu.setClickable(true);
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, GravityCompat.START));
    }

    public boolean isMenuShowing() {
        return isDrawerOpen(GravityCompat.START);
    }

    /** There is no right-hand menu. */
    public boolean isSecondaryMenuShowing() {
        return false;
    }

    /** Opens at once, without the slide animation, so isMenuShowing holds right after. */
    public void showMenu() {
        openDrawer(GravityCompat.START, false);
    }

    public void showContent() {
        closeDrawer(GravityCompat.START, false);
    }
}
