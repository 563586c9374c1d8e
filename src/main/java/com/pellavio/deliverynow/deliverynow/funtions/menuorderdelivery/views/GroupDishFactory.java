/*
 * Chooses the holder for each row type of the dish menu list. Each holder gets the layout,
 * activity or listener it needs, and unrecognised types go to DefaultViewHolderFactory. Dish rows
 * also pick up two display flags, which are stored on the factory and read each time a dish holder
 * is built.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.DefaultViewHolderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views.relatedhorizontal.ItemHorizontalRelatePlacesHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.views.ListDishView;

public class GroupDishFactory extends DefaultViewHolderFactory {
    private ListDishView.OnMinusAddDishListener onMinusAddDishListener;
    private ViewMoreRelatedHolder.OnClickLoadMoreRelatedListener onClickLoadMoreRelatedListener;
    /**
     * Defaults to true, so dish rows show the minus/add control unless
     * setShowBtnMinusAddDish(false) is called.
     */
    private boolean showBtnMinusAddDish = true;
    /**
     * Passed to each dish holder, where it turns off automatic quantity changes in the minus/add
     * control.
     */
    private boolean configCityOrPlaceClose;

    public GroupDishFactory(Activity activity, ListDishView.OnMinusAddDishListener onMinusAddDishListener, ViewMoreRelatedHolder.OnClickLoadMoreRelatedListener onClickLoadMoreRelatedListener) {
        super(activity);
        this.onMinusAddDishListener = onMinusAddDishListener;
        this.onClickLoadMoreRelatedListener = onClickLoadMoreRelatedListener;
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder holder;
        if (viewType == ItemViewType.ITEM_HEADER_GROUP_DISH) {
            holder = new HeaderGroupDishHolder(parent, R.layout.dn_item_header_group_dish, activity);
        } else if (viewType == ItemViewType.ITEM_GROUP_DISH) {
            // Both flags are read when the holder is built, so a setter call only affects holders
            // created after it, not ones already built and recycled.
            GroupDishHolder orderDishHolder = new GroupDishHolder(parent, R.layout.dn_item_order_dish, activity, showBtnMinusAddDish, onMinusAddDishListener);
            orderDishHolder.setConfigCityOrPlaceClose(configCityOrPlaceClose);
            holder = orderDishHolder;
        } else if (viewType == ItemViewType.ITEM_HEADER_RELATED_PLACES) {
            holder = new HeaderRelatedDeliveryHolder(parent, R.layout.dn_item_header_related_delivery);
        } else if (viewType == ItemViewType.ITEM_RELATED_PLACES) {
            holder = new RelatedResDeliveryHolder(parent, R.layout.dn_item_related_delivery_res, activity);
        } else if (viewType == ItemViewType.ITEM_PUSH_DOWN) {
            holder = new ItemPushDownHolder(activity, parent, R.layout.dn_item_push_down);
        } else if (viewType == ItemViewType.ITEM_LOAD_MORE_RELATED) {
            // The load-more row is the only holder here that gets onClickLoadMoreRelatedListener.
            holder = new ViewMoreRelatedHolder(parent, activity,onClickLoadMoreRelatedListener);
        } else if (viewType == ItemViewType.ITEM_HORIZONTAL_RELATED) {
            holder = new ItemHorizontalRelatePlacesHolder(parent);
        } else {
            // Falling back to the parent lets types this factory does not know still get a holder.
            holder = super.createViewHolder(parent, viewType);
        }
        return holder;
    }

    public void setShowBtnMinusAddDish(boolean showBtnMinusAddDish) {
        this.showBtnMinusAddDish = showBtnMinusAddDish;
    }

    public void setConfigCityOrPlaceClose(boolean configCityOrPlaceClose) {
        this.configCityOrPlaceClose = configCityOrPlaceClose;
    }
}
