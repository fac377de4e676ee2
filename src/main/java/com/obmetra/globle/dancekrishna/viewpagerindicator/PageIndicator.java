package com.obmetra.globle.dancekrishna.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Shows which page of a ViewPager is on screen.
 */
public interface PageIndicator {

    /**
     * Must be called before setCurrentItem.
     */
    void setViewPager(ViewPager view);

    /**
     * Turns the pager as well as the indicator.
     */
    void setCurrentItem(int item);
}
