package com.pellavio.ui.dividers.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider under each row of a vertical list whose size, colour and visibility are
 * chosen per row by the providers (by adapter position). A row whose divider is hidden, or has
 * size 0, gets no offset and nothing drawn.
 */
public class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private final ColorProvider colorProvider;
    private final SizeProvider sizeProvider;
    private final VisibilityProvider visibilityProvider;
    private final Paint paint = new Paint();

    public FlexibleDividerDecoration(ColorProvider colorProvider, SizeProvider sizeProvider,
                                     VisibilityProvider visibilityProvider) {
        this.colorProvider = colorProvider;
        this.sizeProvider = sizeProvider;
        this.visibilityProvider = visibilityProvider;
    }

    /**
     * One provider object that answers all three questions, like the place page's.
     */
    public <P extends ColorProvider & SizeProvider & VisibilityProvider> FlexibleDividerDecoration(P provider) {
        this(provider, provider, provider);
    }

    private int sizeOf(int position, RecyclerView parent) {
        if (position < 0 || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent))) {
            return 0;
        }
        return sizeProvider != null ? Math.max(0, sizeProvider.dividerSize(position, parent)) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, sizeOf(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int size = sizeOf(position, parent);
            if (size <= 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            paint.setColor(colorProvider != null ? colorProvider.dividerColor(position, parent) : 0);
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    /**
     * Colour of the divider under the row at position.
     */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    /**
     * Height in pixels of the divider under the row at position.
     */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Whether the row at position has no divider.
     */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
