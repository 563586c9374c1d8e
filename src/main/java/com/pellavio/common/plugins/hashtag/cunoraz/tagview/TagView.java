package com.pellavio.common.plugins.hashtag.cunoraz.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out tags as chips that flow from line to line, or one per line when setTagNewLine(true).
 * Tapping a chip reports it to the click listener; a deletable chip shows a delete mark after its
 * text, and tapping that mark reports it to the delete listener.
 */
public class TagView extends ViewGroup {
    private static final float LINE_MARGIN_DP = 5;
    private static final float TAG_MARGIN_DP = 5;

    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private OnTagDeleteListener onTagDeleteListener;
    private boolean tagNewLine;
    private float textPaddingLeft = 8;
    private float textPaddingRight = 8;
    private float textPaddingTop = 5;
    private float textPaddingBottom = 5;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        this.onTagDeleteListener = listener;
    }

    public boolean isTagNewLine() {
        return tagNewLine;
    }

    public void setTagNewLine(boolean tagNewLine) {
        this.tagNewLine = tagNewLine;
        requestLayout();
    }

    public void setTextPaddingLeft(float dp) {
        textPaddingLeft = dp;
        drawTags();
    }

    public void setTextPaddingRight(float dp) {
        textPaddingRight = dp;
        drawTags();
    }

    public void setTextPaddingTop(float dp) {
        textPaddingTop = dp;
        drawTags();
    }

    public void setTextPaddingBottom(float dp) {
        textPaddingBottom = dp;
        drawTags();
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        drawTags();
    }

    /**
     * Shows exactly these tags, in this order.
     */
    public void addTags(List<Tag> newTags) {
        List<Tag> copy = new ArrayList<>(newTags);
        tags.clear();
        tags.addAll(copy);
        drawTags();
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void remove(int position) {
        if (position >= 0 && position < tags.size()) {
            tags.remove(position);
            drawTags();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void drawTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(createTagView(tags.get(i), i));
        }
        requestLayout();
        invalidate();
    }

    private View createTagView(final Tag tag, final int position) {
        TextView textView = new TextView(getContext());
        String text = tag.text == null ? "" : tag.text;
        textView.setText(tag.isDeletable ? text + "  " + tag.deleteIcon : text);
        textView.setTextColor(tag.tagTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        textView.setPadding(dp(textPaddingLeft), dp(textPaddingTop), dp(textPaddingRight), dp(textPaddingBottom));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, chip(tag, tag.layoutColorPress));
        background.addState(new int[]{}, chip(tag, tag.layoutColor));
        textView.setBackground(background);
        final float[] touch = new float[2];
        textView.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touch[0] = e.getX();
                touch[1] = e.getY();
            }
            return false;
        });
        textView.setOnClickListener(v -> {
            if (tag.isDeletable && onTagDeleteListener != null
                    && textView.getOffsetForPosition(touch[0], touch[1]) > text.length()) {
                onTagDeleteListener.onTagDeleted(TagView.this, tag, position);
            } else if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tag, position);
            }
        });
        return textView;
    }

    private GradientDrawable chip(Tag tag, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(tag.radius);
        if (tag.layoutBorderSize > 0) {
            drawable.setStroke((int) tag.layoutBorderSize, tag.layoutBorderColor);
        }
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(unbounded ? 0 : maxWidth, unbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (x > 0 && (tagNewLine || (!unbounded && x + w > maxWidth))) {
                height += lineHeight + dp(LINE_MARGIN_DP);
                x = 0;
                lineHeight = 0;
            }
            x += w + dp(TAG_MARGIN_DP);
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && (tagNewLine || x + w > maxWidth)) {
                y += lineHeight + dp(LINE_MARGIN_DP);
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + dp(TAG_MARGIN_DP);
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
