/*
 * The indicator keeps its own current-page index, which setViewPager, setCurrentItem and the
 * pager's onPageSelected callback update, and each update triggers a redraw. setViewPager must
 * come first: the indicator registers itself as the pager's page listener, and setCurrentItem and
 * onDraw depend on that pager. The scroll and state callbacks are only passed on to the optional
 * listener, while onPageSelected also moves the filled circle.
 */
package org.brasanex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the bound ViewPager, the current page's filled, and forwards the
 * pager's page events to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 density-independent pixels, so at density 2 the radius is 6 pixels.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        // Pages other than the current one are drawn as outlines and the current one is filled.
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setColor(0xFF888888);
        mPaintFill.setColor(0xFF1A4C8B);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until a pager with an adapter is bound.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float step = mRadius * 4;
        // Centres are step apart, which leaves a gap of two radii, and the row is centred. With
        // width 100, radius 3 and 5 pages, step is 12, left is (100 - 48) / 2 = 26, and the
        // centres fall at 26, 38, 50, 62 and 74. With 0 pages the loop draws nothing.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager so that it no longer moves this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // view must not be null, because it is dereferenced at once.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Fails with NullPointerException if setViewPager has not been called yet.
        mViewPager.setCurrentItem(item);
        // Set directly as well, since the pager reports onPageSelected only when the item actually
        // changes.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The only page callback that changes the indicator's own state.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
