package com.pellavio.deliverynow.common.views.tabtripuber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Equal-width text tabs above a ViewPager, with a line under the page shown that follows the
 * swipe; a tap on a tab shows its page.
 */
public class SlidingTabTripUber extends LinearLayout {

    private static final int INDICATOR_HEIGHT_DP = 2;
    private static final int SELECTED_COLOR = Color.BLACK;
    private static final int DEFAULT_COLOR = Color.GRAY;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager viewPager;
    private int currentPosition;
    private float currentOffset;

    public SlidingTabTripUber(Context context) {
        this(context, null);
    }

    public SlidingTabTripUber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_HEIGHT_DP,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                TextView tab = new TextView(getContext());
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                CharSequence title = adapter.getPageTitle(i);
                tab.setText(title != null ? title : "");
                tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
        currentPosition = viewPager.getCurrentItem();
        updateTabColors(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : DEFAULT_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft() + currentOffset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }
}
