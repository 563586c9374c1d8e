/*
 * Abstract vertical layout that arranges up to limit items in horizontal rows and asks the
 * subclass for one view per item through getViewTemplate. setList walks the items once and picks
 * each row's width from how many items remain. getItemOnRow chooses that width unless
 * setAlwaysItemOnRow has fixed it.
 */
package com.pellavio.ui.views.moregallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public abstract class GalleryTemplate<T extends View, D> extends LinearLayout {

    protected int limit = 4;
    protected int realSize = 0;
    protected int itemOnRow = 3;
    protected int listSize;
    boolean isDefaultItem = false;
    /**
     * Fixes the width of every row, because getItemOnRow then returns itemOnRow instead of
     * deriving it from the remaining count.
     */
    public void setAlwaysItemOnRow(int itemNum){
        isDefaultItem = true;
        itemOnRow = itemNum;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setRealSize(int realSize) {
        this.realSize = realSize;
    }

    public GalleryTemplate(Context context) {
        this(context, null);
    }

    public GalleryTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public abstract T getViewTemplate(D d, int position);

    public void setList(List<D> list) {
        setList(list, -1);
    }

    /**
     * Rows are appended after any children already present, and nothing is removed first. A null
     * list adds nothing, and an empty list adds one empty row. Example with limit 4 and five
     * items: four are shown, and the first width is getItemOnRow(4)=2. A new row starts at index
     * 2, the width is recomputed from the two items left, and the result is two rows of two.
     */
    public void setList(List<D> list, int padding) {
        if (list == null) return;
        listSize = list.size();
        int rowCount = 1;
        int rowStart = 0;
        boolean unlock = true;
        int rowLim = Math.min(list.size(), limit);
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(HORIZONTAL);
        addView(ll, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < rowLim; i++) {
            if (unlock) {
                    int remainItemCount = rowLim - rowStart;
                    itemOnRow = getItemOnRow(remainItemCount);
                    unlock = false;
            }
            // Starts a new row once the current row holds itemOnRow items, counted from the index
            // where that row began.
            if (i - rowStart == itemOnRow) {
                ll = new LinearLayout(getContext());
                ll.setOrientation(HORIZONTAL);
                addView(ll, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowCount++;
                rowStart = i;
                unlock = true;
            }
            D anim = list.get(i);
            T t = getViewTemplate(anim, i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            // Only the default -1 gives each item a 1-pixel padding; any other value leaves the
            // view's own padding.
            if (padding == -1)
                t.setPadding(1, 1, 1, 1);
            ll.addView(t, params);
        }
    }

    /**
     * Maps the remaining item count to a row width: 4 or 2 give 2, 3 gives 3, more than 4 gives 3,
     * and 1 or fewer give 1.
     */
    protected int getItemOnRow(int hasItemCount){
        int result = 3;
        if(isDefaultItem){
            result = itemOnRow;
        }else if (hasItemCount <= 4){
            switch (hasItemCount){
                case 4:
                case 2:
                    result = 2;
                    break;
                case 3:
                    result = 3;
                    break;
                default:
                    result = 1;
                    break;
            }
        }
        return result;
    }
}
