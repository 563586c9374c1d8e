/*
 * Adds grid spacing around RecyclerView items that pass a condition check, by default items of
 * view type 1. On each offset pass it finds the first qualifying adapter position, caches it in
 * startPositionOfNormalType, and computes column-based insets relative to it. reset clears the
 * cache so the next pass recomputes it after the adapter's contents change.
 */
package com.pellavio.common.base.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class DividerItemDecoration extends BaseDividerItemDecoration {

  protected ConditionSpacing conditionSpacing;
  protected RecyclerView.Adapter adapter;
  protected int differentCounter;
  protected int spanCount;
  protected int spacing;
  protected boolean includeEdge;

  public DividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
    super();
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
    this.adapter = adapter;
    // Default condition; setConditionSpacing can replace it, and setting null turns off all
    // offsets.
    conditionSpacing = this::isNeedSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position > -1 && position < adapter.getItemCount() && conditionSpacing != null && conditionSpacing.onConditionCheck(position)) {
      // The first qualifying position in the adapter becomes the grid origin, so columns do not
      // depend on which item is laid out first.
      if (startPositionOfNormalType == -1 || position < startPositionOfNormalType) {
        int first = 0;
        // The current position already qualifies, so this scan always stops at or before it.
        while (!conditionSpacing.onConditionCheck(first)) {
          first++;
        }
        startPositionOfNormalType = first;
        Log.i("positionOfItemGrid", "positionOfItemGrid = " + startPositionOfNormalType);
      }

      int realPosition = position - startPositionOfNormalType;
      int column = realPosition % spanCount; // item column
      // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right 10, 20,
      // 30, so each gap between neighbours sums to 30.
      outRect.left = spacing - column * spacing / spanCount;
      outRect.right = (column + 1) * spacing / spanCount;
      outRect.top = realPosition > 1 ? 0 : spacing;
      outRect.bottom = spacing; // item bottom
    }
  }

  public boolean isNeedSpacing(int position) {
    return (adapter.getItemViewType(position) == 1);
  }

  @FunctionalInterface
  public interface ConditionSpacing {
    boolean onConditionCheck(int position);
  }

  @Override
  public void reset() {
    startPositionOfNormalType = -1;
  }

  public void setConditionSpacing(ConditionSpacing conditionSpacing) {
    this.conditionSpacing = conditionSpacing;
  }
}
