/*
 * Base for factories that map an integer view type to a holder, keeping the given Activity for
 * subclasses to use.
 */
package com.pellavio.deliverynow.common.factoryviewholder;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseViewHolderFactory {

    protected Activity activity;

    public BaseViewHolderFactory(Activity activity) {
        this.activity = activity;
    }

    public abstract BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType);
}
