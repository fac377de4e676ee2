/*
 * setViewPager hooks this view to a pager as its page listener. Each page selection updates
 * current_page and redraws. onDraw paints one dot per adapter item, filling the current dot and
 * outlining the rest.
 */
package com.obmetra.globle.dancekrishna.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page, the current one filled, following the pager as it turns.
 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager view_pager;
    private int current_page;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setViewPager(ViewPager view) {
        view_pager = view;
        // This setter replaces any page listener the pager already had.
        view_pager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // view_pager must already be set by setViewPager, or this line throws a
        // NullPointerException.
        view_pager.setCurrentItem(item);
        current_page = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (view_pager == null || view_pager.getAdapter() == null) {
            return;
        }
        int count = view_pager.getAdapter().getCount();
        // Each dot is half the view's height across, dots are spaced two diameters apart, and the
        // row is centred: a height of 40 and a width of 200 with 3 pages give radius 10, gap 40
        // and left 60, so the centres fall at 60, 100 and 140.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float left = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current_page ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + gap * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current_page = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
