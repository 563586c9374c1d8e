package com.pellavio.ui.dividers.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider under each row of a vertical list whose size, colour and visibility are asked per
 * position from the providers.
 */
public class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private final SizeProvider sizeProvider;
    private final ColorProvider colorProvider;
    private final VisibilityProvider visibilityProvider;
    private final Paint paint = new Paint();

    public FlexibleDividerDecoration(SizeProvider sizeProvider, ColorProvider colorProvider, VisibilityProvider visibilityProvider) {
        this.sizeProvider = sizeProvider;
        this.colorProvider = colorProvider;
        this.visibilityProvider = visibilityProvider;
    }

    private int sizeAt(int position, RecyclerView parent) {
        if (position < 0 || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent))) {
            return 0;
        }
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, sizeAt(parent.getChildAdapterPosition(view), parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int size = sizeAt(position, parent);
            if (size <= 0) {
                continue;
            }
            paint.setColor(colorProvider != null ? colorProvider.dividerColor(position, parent) : 0);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
        }
    }

    /**
     * Divider height in pixels for the row at position.
     */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Divider colour (ARGB) for the row at position.
     */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    /**
     * True when the row at position has no divider.
     */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
