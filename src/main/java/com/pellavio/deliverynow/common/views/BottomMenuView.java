/*
 * Horizontal tab bar. Every child, whether inflated from XML or added in code, gets this view as
 * its click listener. A click stores the child's index as the current position, forwards to the
 * optional click listener and reports the index to the tab listener. Selection is not kept on the
 * children: each draw clears every tab's selected state and then marks only the child at the
 * current position, so changing the position and invalidating is what moves the highlight.
 */
package com.pellavio.deliverynow.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.OnClickBottomMenuListener;

public class BottomMenuView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = BottomMenuView.class.getSimpleName();
    private float currentPositionOffset;
    private int currentPosition = 0;
    private Paint rectPaint;
    /**
     * Static, so ids keep rising across every instance in the process; each child added through
     * addView(View) gets a distinct one.
     */
    private static int childViewId = 1000;
    private View.OnClickListener onClickListener;

    private OnClickBottomMenuListener mOnClickBottomMenuListener;
    private TextPaint textPaint;

    public BottomMenuView(Context context) {
        super(context, null, 0, R.style.dn_bottom_bar);

        Resources res = getResources();
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = res.getDisplayMetrics().density;
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.dn_bottom_bar);
        Resources res = getResources();
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = res.getDisplayMetrics().density;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Selection is reapplied here, not on click, so any invalidate picks it up. A TextView tab
        // is selected itself, while for a ViewGroup tab only its children are. If currentPosition
        // is out of range, getChildAt returns null, both type checks fail, and no tab shows as
        // selected.
        super.onDraw(canvas);
        reset();

        View currentTab = getChildAt(currentPosition);
        if (currentTab instanceof TextView) {
            TextView tv = (TextView) currentTab;
            tv.setSelected(true);
        } else if (ViewGroup.class.isInstance(getChildAt(currentPosition))) {
            setSelectViewGroup((ViewGroup)getChildAt(currentPosition), true);
        }
    }

    @Override
    public void onClick(final View v) {
        // Matches the clicked child itself, so tabs without an id (as layouts declare them) are
        // told apart.
        for (int i = 0; i < getChildCount(); i++) {
            if (v == getChildAt(i)) {
                // The generic listener runs before the position changes and the tab listener runs
                // after it; child views are distinct objects, so at most one index matches.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                setCurrentPosition(i);
                if (mOnClickBottomMenuListener != null) {
                    mOnClickBottomMenuListener.onClickTab(i);
                }
            }
        }
    }

    @Override
    public void addView(View child) {
        // Each code-added tab gets a fresh id and weight 1.0, so tabs added this way share the
        // width equally; children added through other addView overloads keep their own ids and
        // params.
        child.setId(childViewId++);
        addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void setListeners(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setCurrentPosition(final int position) {
        // Only stores the index and schedules a redraw; neither listener is called, so selecting a
        // tab from code raises no click events.
        currentPosition = position;
        invalidate();
    }

    public void setCurrentPositionOffset(final float currentOffset) {
        currentPositionOffset = currentOffset;
    }

    //region private method
    private void reset() {
        // Uses the same TextView/ViewGroup split as onDraw, so after this only the tab marked
        // afterwards remains selected.
        for (int i = 0; i < getChildCount(); i++) {
            if (TextView.class.isInstance(getChildAt(i))) {
                TextView tv = (TextView) getChildAt(i);
                tv.setSelected(false);
            } else if (ViewGroup.class.isInstance(getChildAt(i))) {
                setSelectViewGroup((ViewGroup)getChildAt(i), false);
            }
        }
    }

    private void setSelectViewGroup(ViewGroup v, boolean selected) {
        // The group itself is not marked; View.setSelected on each direct child passes the state
        // further down that child's own subtree.
        for (int j = 0; j < v.getChildCount(); j++) {
            v.getChildAt(j).setSelected(selected);
        }
    }
    //endregion

    public void setOnClickBottomMenuListener(OnClickBottomMenuListener onClickBottomMenuListener) {
        this.mOnClickBottomMenuListener = onClickBottomMenuListener;
    }


}
