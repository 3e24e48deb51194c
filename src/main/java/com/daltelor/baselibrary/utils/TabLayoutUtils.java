package com.daltelor.baselibrary.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;

public class TabLayoutUtils {

    /**
     * Makes the selected-tab indicator line as wide as the tab's text instead of the whole tab.
     */
    public static void fixLineWidth(Context context, TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
