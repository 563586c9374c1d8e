package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab bar; the same view as the delivery part's TabHostLayout, under the name
 * that the main screen layout and its callers use.
 */
public class TabHostLayout extends com.pellavio.deliverynow.common.views.TabHostLayout {

    public TabHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabHostLayout(Context context) {
        super(context);
    }
}
