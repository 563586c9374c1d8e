/*
 * Extends the header-and-footer list base with a cancel button at the bottom, and shows every row
 * as a checked-item holder. setUpUI runs the parent setup before adding the bottom view and
 * looking up btn_cancel, so the button exists when its click listener is set. Clicks on it are
 * passed to an optional OnClickCancelListener.
 */
package com.pellavio.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.views.viewholders.CommonItemCheckedHolder;

public abstract class BaseListCheckedFragment<D> extends BaseListHeaderAndFooterFragment<D> implements View.OnClickListener {
    private View btnCancel;
    private BaseListCheckedFragment.OnClickCancelListener onClickCancelListener;

    public BaseListCheckedFragment() {
    }

    protected void setUpUI() {
        super.setUpUI();
        this.addBottomView(R.layout.partial_button_cancel);
        this.btnCancel = this.findViewId(R.id.btn_cancel);
        this.btnCancel.setOnClickListener(this);
    }

    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        // The same checked-row layout is used whatever the viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_checked, parent, false);
        CommonItemCheckedHolder holder = new CommonItemCheckedHolder(view);
        return holder;
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_cancel:
                // A click does nothing if no cancel listener has been set.
                if (this.onClickCancelListener != null) {
                    this.onClickCancelListener.onClickCancel();
                }
                break;
            default:
                break;
        }

    }

    public void setOnClickCancelListener(BaseListCheckedFragment.OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }
}
