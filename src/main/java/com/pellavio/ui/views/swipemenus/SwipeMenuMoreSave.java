/*
 * Swipe menu with two text buttons taken from its layout. Both buttons report to the single
 * listener inherited from the base class, together with the inherited row position, so the clicked
 * view is all that tells the two apart.
 */
package com.pellavio.ui.views.swipemenus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.views.BaseSwipeMenu;

public class SwipeMenuMoreSave extends BaseSwipeMenu implements View.OnClickListener {

    private TextView mBtnMore;
    private TextView mBtnSave;

    public SwipeMenuMoreSave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwipeMenuMoreSave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuMoreSave(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.swipe_menu_collection_detail_item_res;
    }

    /**
     * mBtnSave is only assigned here, so setTextBtnSave must not be called before this has run.
     */
    @Override
    public void setupView() {
        super.setupView();
        mBtnMore = findViewId(R.id.swipe_menu_add);
        mBtnSave = findViewId(R.id.swipe_menu_save);
        mBtnMore.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks on either button are ignored.
        if (mOnClickSwipeMenuListener != null) {
            mOnClickSwipeMenuListener.onCLickSwipeMenu(v, mPosition);
        }
    }

    public void setTextBtnSave(String msg) {
        mBtnSave.setText(msg);
    }
}
