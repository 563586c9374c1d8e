package com.pellavio.ui.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout of two children: the first is the main content, the second a panel that slides up over
 * it. Collapsed, only the top mPanelHeight pixels of the panel show at the bottom; expanded, the
 * panel covers the layout. The panel is dragged by hand or moved with expandPane/collapsePane, and
 * the PanelSlideListener hears about every move and the resting state.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final int MIN_FLING_VELOCITY = 400;

    private final ViewDragHelper mDragHelper;
    private int mPanelHeight;
    private View mMainView;
    private View mSlideableView;
    private View mScrollableView;
    private int mScrollableViewPadding;
    private boolean mDragViewTouchEvents;
    private boolean mIsSlidingEnabled = true;
    private boolean mFirstLayout = true;
    private boolean mExpanded = false;
    /**
     * 0 when collapsed, 1 when expanded.
     */
    private float mSlideOffset = 0f;
    private int mSlideRange;
    private float mInitialMotionY;
    private PanelSlideListener mPanelSlideListener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final float density = context.getResources().getDisplayMetrics().density;
        mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
        mDragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        setWillNotDraw(false);
    }

    public void setPanelHeight(int val) {
        mPanelHeight = val;
        requestLayout();
    }

    public int getPanelHeight() {
        return mPanelHeight;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    /**
     * When true, touches on the panel's children still reach them while the panel can be dragged.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        mDragViewTouchEvents = enabled;
    }

    public void setSlidingEnabled(boolean enabled) {
        mIsSlidingEnabled = enabled;
    }

    /**
     * The list inside the panel: while it is expanded and the list is not at its top, vertical
     * drags scroll the list instead of moving the panel.
     */
    public void setScrollableView(View scrollableView, int padding) {
        mScrollableView = scrollableView;
        mScrollableViewPadding = padding;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public boolean expandPane() {
        return smoothSlideTo(1f);
    }

    public boolean collapsePane() {
        return smoothSlideTo(0f);
    }

    private int collapsedTop() {
        return getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
    }

    private int expandedTop() {
        return getPaddingTop();
    }

    private int topForOffset(float offset) {
        return (int) (collapsedTop() - offset * mSlideRange);
    }

    private boolean smoothSlideTo(float slideOffset) {
        if (mSlideableView == null) {
            return false;
        }
        if (mFirstLayout || getMeasuredHeight() == 0) {
            mSlideOffset = slideOffset;
            setExpandedState(slideOffset >= 1f);
            requestLayout();
            return true;
        }
        int top = topForOffset(slideOffset);
        if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    private void setExpandedState(boolean expanded) {
        if (mExpanded == expanded && !mFirstLayout) {
            return;
        }
        mExpanded = expanded;
        if (mPanelSlideListener != null && mSlideableView != null) {
            if (expanded) {
                mPanelSlideListener.onPanelExpanded(mSlideableView);
            } else {
                mPanelSlideListener.onPanelCollapsed(mSlideableView);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        final int layoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
        final int layoutWidth = widthSize - getPaddingLeft() - getPaddingRight();
        final int childCount = getChildCount();
        mMainView = childCount > 0 ? getChildAt(0) : null;
        mSlideableView = childCount > 1 ? getChildAt(1) : null;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int height = layoutHeight;
            if (child == mMainView) {
                height -= lp.topMargin + lp.bottomMargin;
            }
            int childHeightSpec;
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    layoutWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
        }
        if (mSlideableView != null) {
            mSlideRange = Math.max(0, collapsedTop() - expandedTop());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        if (mFirstLayout) {
            setExpandedState(mSlideOffset >= 1f);
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childTop = paddingTop + lp.topMargin;
            if (child == mSlideableView) {
                childTop = topForOffset(mSlideOffset);
            }
            final int childLeft = paddingLeft + lp.leftMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        mFirstLayout = false;
    }

    private boolean scrollableViewAtTop() {
        return mScrollableView == null || !mScrollableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mIsSlidingEnabled || mSlideableView == null) {
            mDragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotionY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mInitialMotionY;
            // An expanded panel whose list is scrolled keeps the gesture for the list; a drag up
            // on an expanded panel scrolls the list too.
            if (mExpanded && (!scrollableViewAtTop() || dy < 0)) {
                mDragHelper.cancel();
                return false;
            }
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsSlidingEnabled || mSlideableView == null) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        return isViewUnder(mSlideableView, (int) ev.getX(), (int) ev.getY()) || mDragViewTouchEvents;
    }

    private boolean isViewUnder(View view, int x, int y) {
        return view != null && x >= view.getLeft() && x < view.getRight()
                && y >= view.getTop() && y < view.getBottom();
    }

    private void onPanelDragged(int newTop) {
        mSlideOffset = mSlideRange == 0 ? 0f : (float) (collapsedTop() - newTop) / mSlideRange;
        if (mPanelSlideListener != null) {
            mPanelSlideListener.onPanelSlide(mSlideableView, mSlideOffset);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mIsSlidingEnabled && child == mSlideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && mSlideableView != null) {
                if (mSlideOffset >= 1f) {
                    setExpandedState(true);
                } else if (mSlideOffset <= 0f) {
                    setExpandedState(false);
                } else if (mPanelSlideListener != null) {
                    mPanelSlideListener.onPanelAnchored(mSlideableView);
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelDragged(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top;
            if (yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f)) {
                top = expandedTop();
            } else {
                top = collapsedTop();
            }
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mSlideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.min(Math.max(top, expandedTop()), collapsedTop());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new LayoutParams((MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    /**
     * Listener for the moves and resting states of the sliding panel.
     */
    public interface PanelSlideListener {
        /**
         * @param slideOffset 0 collapsed .. 1 expanded
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }
}
