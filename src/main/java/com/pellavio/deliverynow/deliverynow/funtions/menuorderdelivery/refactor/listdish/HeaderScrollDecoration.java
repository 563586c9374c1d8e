/*
 * Divider decoration that, on each draw pass, looks at the first visible child of the RecyclerView
 * and tells an OnHeaderScrollTopListener which group header index is now active. When that child
 * is a group header, its scroll offset decides whether to move forward to it or back to the
 * previous one. When it is a dish, the enclosing header is looked up in the list given to
 * setListData. currentPositionHeader holds the last reported index, so the listener fires only on
 * a change. performFocus(true) makes the next draw pass record a position without reporting.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.annimon.stream.Stream;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class HeaderScrollDecoration extends SimpleDividerItemDecoration {
    /**
     * Last index sent to the listener; it starts at -1, so the first header scrolled past always
     * differs from it and gets reported.
     */
    private int currentPositionHeader = -1;
    /**
     * Rows searched by index when the first visible child is a dish; while null or empty, dish
     * rows report nothing.
     */
    private List<BaseRvViewModel> listData;
    private OnHeaderScrollTopListener onHeaderScrollTopListener;
    /**
     * While true, the next onDrawOver only stores the first child's position and clears the flag,
     * so that one pass fires no callback.
     */
    private boolean isPerformFocus;

    /**
     * Receives the positionHeader value of the group header that became active, or that value
     * minus one when scrolling back above a header.
     */
    public interface OnHeaderScrollTopListener {
        void onHeaderScrollTop(int position);
    }

    public HeaderScrollDecoration(Context context, int dividerId, OnHeaderScrollTopListener onHeaderScrollTopListener) {
        super(context, dividerId);
        this.onHeaderScrollTopListener = onHeaderScrollTopListener;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * Runs after the children are drawn on every frame, so the header is re-evaluated while the
     * list scrolls.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        // With no attached children there is nothing to measure, and the state is left as is.
        if (childCount > 0) {
            View view = parent.getChildAt(0);
            // Only the topmost attached child is checked, and its adapter position indexes both
            // the adapter and listData.
            int adapterPosition = parent.getChildAdapterPosition(view);
            if (!isPerformFocus) {
                BaseRvAdapter baseRvAdapter = (BaseRvAdapter) parent.getAdapter();
                if (parent.getAdapter().getItemViewType(adapterPosition) == DNRvViewHolderType.TYPE_HEADER_GROUP_DISH) {
                    ItemHeaderGroupDishViewModel headerGroupDishViewModel = (ItemHeaderGroupDishViewModel) baseRvAdapter.getItemAt(adapterPosition);
                    int top = view.getTop();
                    // The header counts as scrolled away when all but the _3sdp offset of its
                    // height is above the top edge.
                    int height = view.getHeight() - FUtils.getDimensionPixelOffset(R.dimen._3sdp);
                    int positionHeader = headerGroupDishViewModel.getPositionHeader();
                    Log.d("HeaderScrollDecoration", "Height: " + height);
                    Log.d("HeaderScrollDecoration", "Top: " + top);
                    Log.d("HeaderScrollDecoration", "currentPositionHeader: " + currentPositionHeader);
                    Log.d("HeaderScrollDecoration", "Position " + headerGroupDishViewModel.getData().getName() + ": " + positionHeader);
                    Log.d("HeaderScrollDecoration", "======================================");
                    // Example: with top -120, height 117 and positionHeader 2, the current value 1
                    // changes to 2 and 2 is reported; the inequality check stops repeat calls on
                    // later frames.
                    if (top < 0 && Math.abs(top) >= height && currentPositionHeader != positionHeader) {
                        currentPositionHeader = positionHeader;
                        if (onHeaderScrollTopListener != null)
                            onHeaderScrollTopListener.onHeaderScrollTop(positionHeader);
                    } else if (top >= 0 && currentPositionHeader > 0 && currentPositionHeader == positionHeader) {
                        // If the current header comes back to the top edge (top >= 0), the active
                        // index steps back one. For example, current 3 becomes 2. The
                        // currentPositionHeader > 0 check keeps it from going to -1.
                        currentPositionHeader = positionHeader - 1;
                        if (onHeaderScrollTopListener != null)
                            onHeaderScrollTopListener.onHeaderScrollTop(currentPositionHeader);
                    }
                } else if (baseRvAdapter.getItemViewType(adapterPosition) == DNRvViewHolderType.TYPE_DISH) {
                    // A dish row at the top means its header is already off screen, so the active
                    // header is found from listData.
                    ItemDishViewModel itemDishViewModel = (ItemDishViewModel) baseRvAdapter.getItemAt(adapterPosition);
                    // Example: rows [H(0), D, D, H(3), D]; with the first visible dish at 4, both
                    // headers pass the index filters and the last one, at 3, supplies
                    // positionHeader. Each header's own getPosition() must also be below
                    // adapterPosition.
                    if (!ValidUtil.isListEmpty(listData)) {
                        // last group header placed before the first visible dish
                        int positionHeader = Stream.of(listData)
                                .filterIndexed((position, baseRvViewModel) -> position <= adapterPosition && baseRvViewModel.getViewType() == DNRvViewHolderType.TYPE_HEADER_GROUP_DISH)
                                .map(baseRvViewModel -> (ItemHeaderGroupDishViewModel) baseRvViewModel)
                                .filter(itemHeaderGroupDishViewModel -> itemHeaderGroupDishViewModel.getPosition() < adapterPosition)
                                .findLast()
                                .get()
                                .getPositionHeader();
                        Log.d("HeaderScrollDecoration", "Name: " + itemDishViewModel.getData().getName());
                        Log.d("HeaderScrollDecoration", "currentPositionHeader: " + currentPositionHeader);
                        Log.d("HeaderScrollDecoration", "Position header: " + positionHeader);
                        Log.d("HeaderScrollDecoration", "******************************************************");
                        // The callback fires only when the derived header differs from the last
                        // reported one, so scrolling within one group stays quiet.
                        if (onHeaderScrollTopListener != null && currentPositionHeader != positionHeader) {
                            currentPositionHeader = positionHeader;
                            onHeaderScrollTopListener.onHeaderScrollTop(currentPositionHeader);
                        }
                    }
                }
            } else {
                // Stores the adapter position, not a header index, then clears the flag so the
                // following frame evaluates normally.
                currentPositionHeader = adapterPosition;
                isPerformFocus = false;
            }
        }
    }

    /**
     * Must be the same ordered rows the adapter shows, because the dish lookup compares list
     * indexes with adapter positions.
     */
    public void setListData(List<BaseRvViewModel> listData) {
        this.listData = listData;
    }

    /**
     * Call before a programmatic scroll so the first frame afterwards does not report a header.
     */
    public void performFocus(boolean isPerformHeader) {
        this.isPerformFocus = isPerformHeader;
    }

    /**
     * Scans the children from the top and applies the same forward and back rules to the first
     * group header found. In focus mode it stores that header's positionHeader and not an adapter
     * position.
     */
    private void handleScroll(RecyclerView parent) {
        int parentCount = parent.getChildCount();
        for (int index = 0; index < parentCount; index++) {
            View view = parent.getChildAt(index);
            int adapterPosition = parent.getChildAdapterPosition(view);
            if (parent.getAdapter().getItemViewType(adapterPosition) == DNRvViewHolderType.TYPE_HEADER_GROUP_DISH) {
                ItemHeaderGroupDishViewModel headerGroupDishViewModel = (ItemHeaderGroupDishViewModel) ((BaseRvAdapter) parent.getAdapter()).getItemAt(adapterPosition);
                int top = view.getTop();
                int height = view.getHeight() - FUtils.getDimensionPixelOffset(R.dimen._3sdp);
                int positionHeader = headerGroupDishViewModel.getPositionHeader();
                Log.d("HeaderScrollDecoration", "Height: " + height);
                Log.d("HeaderScrollDecoration", "Top: " + top);
                Log.d("HeaderScrollDecoration", "currentPositionHeader: " + currentPositionHeader);
                Log.d("HeaderScrollDecoration", "Position " + headerGroupDishViewModel.getData().getName() + ": " + positionHeader);
                Log.d("HeaderScrollDecoration", "======================================");
                if (!isPerformFocus) {
                    if (top < 0 && Math.abs(top) >= height && currentPositionHeader != positionHeader) {
                        currentPositionHeader = positionHeader;
                        if (onHeaderScrollTopListener != null)
                            onHeaderScrollTopListener.onHeaderScrollTop(positionHeader);
                    } else if (top >= 0 && currentPositionHeader > 0 && currentPositionHeader == positionHeader) {
                        currentPositionHeader = positionHeader - 1;
                        if (onHeaderScrollTopListener != null)
                            onHeaderScrollTopListener.onHeaderScrollTop(currentPositionHeader);
                    }
                } else {
                    currentPositionHeader = positionHeader;
                    isPerformFocus = false;
                }
                // Only the first header among the attached children is considered; the rows below
                // it are ignored.
                break;
            }
        }
    }
}
