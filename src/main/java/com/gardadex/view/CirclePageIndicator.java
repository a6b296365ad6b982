/*
 * Draws one circle per adapter page, evenly spaced and centred horizontally, with the current page
 * filled and the rest outlined. setViewPager registers the view as the pager's listener and reads
 * the current item. onPageSelected then keeps currentPage in step and redraws. Every pager
 * callback is also forwarded to the listener set with setOnPageChangeListener, after currentPage
 * is updated. setRadius controls both the drawn size and the measured height.
 */
package com.gardadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.gardadex.R;

/**
 * Row of circles, one per page of a ViewPager, with the current page's circle filled. Page
 * changes of the pager are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Both paints share colorPrimary. fillPaint draws the current page's circle and strokePaint
     * the others, with a 2-pixel outline.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Starts at 0 until setRadius is called. Until then the circles have no size, and the height
     * is only the 2-pixel stroke plus padding.
     */
    private float radius;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        fillPaint.setColor(color);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
    }

    /**
     * Reads the current item right away, so a pager already showing page 2 starts with circle 2
     * filled before any page change is seen.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The measured height depends on radius, so a new layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For radius 6 and the 2-pixel stroke the height is ceil(12 + 2) = 14 plus top and bottom
        // padding. The width takes whatever the parent offers.
        int height = (int) Math.ceil(2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until a pager with an adapter is set.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Each circle is 2 × radius wide, so a step of 3 × radius leaves a gap of one radius
        // between neighbours.
        float step = 3 * radius;
        // Centres the row on the circle centres. For width 200, radius 6 and 3 pages the step is
        // 18 and x = (200 − 36) / 2 = 82, so the circles sit at 82, 100 and 118.
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is set and a redraw is requested before the outside listener is called.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
