/*
 * Popup built on QuickAction that appears without arrow indicators. show runs the parent's show
 * first, then hides mArrowUp and mArrowDown. getAction_item supplies the tip item layout.
 */
package com.pellavio.ui.functions.ecoupon.dialogs;

import android.content.Context;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.quickactions.quickaction.QuickAction;

public class TipView extends QuickAction{
    
    public TipView(Context context) {
        super(context);
    }
    
    private int getLayout() {
        return R.layout.quickaction;
    }
    
    @Override
    public void show(View anchor) {
        super.show(anchor);
        mArrowUp.setVisibility(View.GONE);
        mArrowDown.setVisibility(View.GONE);
    }

    @Override
    public int getAction_item() {
        return R.layout.action_item_tip;
    }
}
