package com.pellavio.deliverynow.common.dividers;

import android.content.Context;
import android.support.annotation.DrawableRes;

/**
 * com.pellavio.base.listview.divider.SimpleDividerItemDecoration under the name that these
 * screens use.
 */
public class SimpleDividerItemDecoration extends com.pellavio.base.listview.divider.SimpleDividerItemDecoration {

    public SimpleDividerItemDecoration(Context context, @DrawableRes int dividerResId) {
        super(context, dividerResId);
    }
}
