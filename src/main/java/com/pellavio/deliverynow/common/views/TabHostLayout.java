/*
 * Keeps a selected child index and shows it by tinting. Each added child gets this layout as its
 * click listener. A click finds the child with the same id, forwards the click to the external
 * listener, stores the index and invalidates. Each draw clears selection and tint from every
 * ImageView in the tree, then selects the current child's ImageViews and tints them with one fixed
 * color.
 */
package com.pellavio.deliverynow.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TabHostLayout extends LinearLayout implements View.OnClickListener
{
    private OnClickListener onClickListener;

    private Paint rectPaint;

    /**
     * Index into the child list; it starts at 0, so the first child is drawn as selected until a
     * click or setCurrentPosition changes it.
     */
    int currentPosition = 0;

    int oldPosition = 0;
    float currentPositionOffset;

    public TabHostLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public TabHostLayout(Context context)
    {
        super(context);
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setCurrentPosition(int currentPosition)
    {
        this.oldPosition = this.currentPosition;
        this.currentPosition = currentPosition;
        invalidate();
    }

    public void setCurrentPositionOffset(float currentPositionOffset)
    {
        this.currentPositionOffset = currentPositionOffset;

    }

    @Override
    public void onViewAdded(View view)
    {
        super.onViewAdded(view);
        view.setOnClickListener(this);
    }

    public void setListeners(OnClickListener listener)
    {
        this.onClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        reset();

        // An out-of-range index makes getChildAt return null, and isInstance is false for null, so
        // nothing gets selected.
        View v = getChildAt(currentPosition);
        if (ImageView.class.isInstance(v))
        {
            ImageView tv = (ImageView) v;
            tv.setSelected(true);
        }
        else
        {
            if (ViewGroup.class.isInstance(getChildAt(currentPosition)))
            {
                setSelectViewGroup((ViewGroup) getChildAt(currentPosition), true);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        for (int i = 0; i < this.getChildCount(); i++)
        {
            // Children are matched by id, so each one needs a distinct id: if two children both
            // lack one (NO_ID), a click fires the listener twice and selects the later index.
            if (v.getId() == this.getChildAt(i).getId())
            {
                if (onClickListener != null)
                {
                    onClickListener.onClick(v);
                }
                setCurrentPosition(i);

            }
        }
    }

    private void reset()
    {
        setSelectViewGroup(this, false);
    }

    private void setSelectViewGroup(ViewGroup v, boolean select)
    {
        for (int i = 0; i < v.getChildCount(); i++)
        {
            if (ImageView.class.isInstance(v.getChildAt(i)))
            {
                ImageView tv = (ImageView) v.getChildAt(i);
                tv.setSelected(select);

                if (select)
                    tv.setColorFilter(Color.parseColor("#EC2327"));
                else
                    tv.clearColorFilter();
            }
            else if (ViewGroup.class.isInstance(v.getChildAt(i)))
            {
                setSelectViewGroup((ViewGroup) v.getChildAt(i), select);
            }
        }
    }
}
