/*
 * Base list item holder that inflates a layout, records the device screen width, lets the subclass
 * look up its child views once, and then renders a data item on each bind through renderData.
 */
package com.pellavio.deliverynow.common.factoryviewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public abstract class BaseItemViewHolder<D extends ItemViewType> extends BaseViewHolder {

    /**
     * Device screen width, read once at construction and available to subclasses for sizing.
     */
    protected int screenWidth;

    public BaseItemViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        // getInflateView is static because no instance member may be used before the super call
        // returns. The view is inflated with the parent for layout params but is not attached to
        // it.
        super(getInflateView(parentView, resId));
        int deviceWidth = DeviceUtil.getInstance(parentView.getContext()).getScreenSize().screenWidth;
        screenWidth = deviceWidth;
        // initView runs inside this constructor, before any subclass field initializer or
        // constructor body runs, so fields it assigns must not have initializers or they would be
        // reset afterwards.
        initView();
    }

    public void bindData(D data, int position) {
        renderData(data, position);
    }

    protected abstract void initView();

    protected abstract void renderData(@NonNull D data, int position);

    private static View getInflateView(ViewGroup parentView, @LayoutRes int resId) {
        LayoutInflater layoutInflater = LayoutInflater.from(parentView.getContext());
        View viewItem = layoutInflater.inflate(resId, parentView, false);
        return viewItem;
    }
}
