package com.pellavio.deliverynow.deliverynow.funtions.homecategory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.common.utils.ImageLoader;

/**
 * A row of tabs above a ViewPager: each tab shows the page title and, when the adapter gives
 * icons, an icon above it; the selected tab is underlined and its title highlighted, and a tap
 * on a tab shows its page.
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * An adapter that gives each tab an icon, as a resource or a url, and its size.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);

        String getUrlIcon(int position);

        int getSizeIconPx(int position);
    }

    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 12;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;
    private int colorHighlightTab = Color.BLACK;
    private int defaultColorTabItem = Color.GRAY;
    private int indicatorHeight;
    private int tabPadding;

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(INDICATOR_HEIGHT_DP);
        tabPadding = dp(TAB_PADDING_DP);
        indicatorPaint.setColor(colorHighlightTab);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setColorHighlightTab(int color) {
        this.colorHighlightTab = color;
        highlightTab(currentPosition);
    }

    public void setDefaultColorTabItem(int color) {
        this.defaultColorTabItem = color;
        highlightTab(currentPosition);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter);
        }
        currentPosition = pager.getCurrentItem();
        highlightTab(currentPosition);
    }

    private void addTab(final int position, PagerAdapter adapter) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(tabPadding, 0, tabPadding, indicatorHeight);
        if (adapter instanceof IconTabProvider) {
            IconTabProvider provider = (IconTabProvider) adapter;
            int size = provider.getSizeIconPx(position);
            ImageView icon = new ImageView(getContext());
            icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            String url = provider.getUrlIcon(position);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().load(getContext(), icon, url);
            } else if (provider.getPageIconResId(position) != 0) {
                icon.setImageResource(provider.getPageIconResId(position));
            }
            tab.addView(icon);
        }
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        CharSequence pageTitle = adapter.getPageTitle(position);
        title.setText(pageTitle != null ? pageTitle : "");
        tab.addView(title);
        tab.setOnClickListener(v -> {
            if (pager != null) {
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives the tab at position the highlight colour and the others the default colour.
     */
    public void highlightTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            TextView title = (TextView) tab.getChildAt(tab.getChildCount() - 1);
            title.setTextColor(i == position ? colorHighlightTab : defaultColorTabItem);
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            highlightTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
