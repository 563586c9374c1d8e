/*
 * Horizontal tab bar that marks one child as selected and draws a filled strip along the bottom
 * edge of that child. Each child that is added gets this view as its click listener. A click
 * stores the tapped index through setCurrentPosition, which redraws, and then notifies the
 * callbacks. On every draw, all children are first deselected and the current one (or, for a
 * ViewGroup, its direct children) is selected again. A caller can feed setCurrentPositionOffset so
 * that the strip is interpolated toward the next tab.
 */
package com.pellavio.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.R;

public class BottomMenuView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = BottomMenuView.class.getSimpleName();
    /**
     * Static counter shared by every instance: each addView(View) call takes the next id, counting
     * up from 1000.
     */
    private static int childViewId = 1000;
    /**
     * Index of the selected child; it is not bounds-checked, and an index with no child skips the
     * strip.
     */
    private int currentPosition = 0;
    private Paint rectPaint = new Paint();
    private OnClickListener onClickListener;
    private OnClickBottomMenuListener onClickBottomMenuListener;
    /**
     * Weight given to the next tab's edges in onDraw; 0 keeps the strip on the current tab.
     */
    float currentPositionOffset;

    public interface OnClickBottomMenuListener {
        public void onClickTab(int position);
    }

    public void setOnClickBottomMenuListener(OnClickBottomMenuListener onClickBottomMenuListener) {
        this.onClickBottomMenuListener = onClickBottomMenuListener;
    }

    public BottomMenuView(final Context context) {
        this(context, null);
    }

    public BottomMenuView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The four-argument LinearLayout constructor applies R.style.bottom_bar as the default
        // style resource and needs API 21 or later.
        super(context, attrs, defStyleAttr, R.style.bottom_bar);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the selection on all children before re-selecting the current one, so only one
        // tab shows as selected.
        reset();
        View currentTab = getChildAt(this.currentPosition);
        if (TextView.class.isInstance(currentTab)) {
            TextView tv = (TextView) currentTab;
            tv.setSelected(true);
        } else if (ViewGroup.class.isInstance(getChildAt(this.currentPosition))) {
            setSelectViewGroup((ViewGroup) getChildAt(this.currentPosition), true);
        }

        int mHeight = getHeight();
        // The strip colour is fixed here rather than taken from a style.
        rectPaint.setColor(Color.parseColor("#1F8FFF"));

        // With no child at currentPosition, nothing was selected above and no strip is drawn.
        if (currentTab == null) {
            return;
        }
        // Indicator slides between the current and the next tab while scrolling
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The next tab is read only when currentPosition is below 5, so the bar can interpolate
        // across at most six tabs, and only when currentPosition + 1 is an existing child.
        if (currentPositionOffset > 0f && currentPosition < 5 && currentPosition + 1 < getChildCount()) {
            View nextTab = getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            // With offset 0.25, the current tab spanning 0 to 100 and the next spanning 100 to
            // 200, the strip spans 25 to 125.
            lineLeft = (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * lineLeft);

            lineRight = (currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * lineRight);
        }
        // The strip is 6 pixels tall and sits flush with the bottom edge.
        canvas.drawRect(lineLeft, mHeight - 6, lineRight, mHeight, rectPaint);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked child's index; the external listener runs before the position changes
        // and the tab callback runs after.
        for (int i = 0; i < getChildCount(); i++) {
            if (v == getChildAt(i)) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                setCurrentPosition(i);
                if (onClickBottomMenuListener != null) {
                    onClickBottomMenuListener.onClickTab(i);
                }
            }
        }
    }

    @Override
    public void addView(View child) {
        // Only this single-argument overload assigns an id and equal-weight full-size params; the
        // other addView overloads keep the child's own.
        child.setId(childViewId++);
        addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void setListeners(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Redraws at once but does not notify the click callbacks.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    /**
     * No invalidate here, so the new offset shows on the next draw the caller triggers.
     */
    public void setCurrentPositionOffset(float currentPositionOffset) {
        this.currentPositionOffset = currentPositionOffset;
    }

    private void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            if (TextView.class.isInstance(getChildAt(i))) {
                TextView tv = (TextView) getChildAt(i);
                tv.setSelected(false);
            } else if (ViewGroup.class.isInstance(getChildAt(i))) {
                setSelectViewGroup((ViewGroup) getChildAt(i), false);
            }
        }
    }

    /**
     * Only direct children of the group are toggled, not the group itself or deeper descendants.
     */
    private void setSelectViewGroup(ViewGroup v, boolean selected) {
        for (int i = 0; i < v.getChildCount(); i++) {
            v.getChildAt(i).setSelected(selected);
        }
    }

}
