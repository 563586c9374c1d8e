/*
 * Shows the delivery block of the microsite: promotions, a short dish list, and an order button
 * that is also pushed as a floating button. The item keeps its data in its own fields, filled
 * through setCount, setOrderDishList and setSpecificResDeal, and hands itself to the holder as the
 * main data. On bind the holder fills the lists and wires dish taps only while
 * MicrositeAdapter.isEnable is set. It styles the button for ordering or delivery, or hides it,
 * then enables or disables the whole subtree and tells the listener the block was shown.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views.ListPromotionView;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.deliverynow.deliverynow.views.ListShortDishView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.MappingResAndDelivery;
import com.pellavio.ui.functions.microsite.adapter.MicrositeAdapter;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.floating.FloatingViewModel;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

import java.util.ArrayList;

public class OrderDeliveryItem extends SeparaterHolder implements ISeparaterItem<OrderDeliveryItem.ViewHolder, OrderDeliveryItem, IMicrosite> {

    /**
     * Must be non-null before binding, since the holder reads its size as well as passing it to
     * the dish view.
     */
    ArrayList<OrderDish> orderDishList;
    int count;
    ArrayList<Promotion> promotions;

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrderDishList(ArrayList<OrderDish> orderDishList) {
        this.orderDishList = orderDishList;
    }

    public void setSpecificResDeal(ArrayList<Promotion> deals) {
        this.promotions = deals;
    }

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.orderdelivery;
    }

    @Override
    public OrderDeliveryItem.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        return new OrderDeliveryItem.ViewHolder(getViewInstance(R.layout.mc_order_delivery, parent, inflater), event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public OrderDeliveryItem getMainData() {
        // Returns the item itself, so setMainData has nothing to store; the three setters above
        // supply the data instead.
        return this;
    }

    @Override
    public void setMainData(OrderDeliveryItem data) {

    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<OrderDeliveryItem> {


        private TextView tvTitle = findId(com.pellavio.payment.R.id.tvTitle);
        private ListPromotionView listPromotionView = findId(R.id.list_promotion_view);
        private ListShortDishView listDishView = findId(R.id.listDishView);
        private ImageView imgRes = findId(R.id.img_res);
        private TextView txtViewMore = findId(R.id.txtViewMore);
        private ImageView imageView3 = findId(R.id.imageView3);
        private View llMoreItem = findId(R.id.llMoreItem);
        private LinearLayout vOrder = findId(R.id.vOrder);
        private ImageView imgOrder = findId(R.id.imgOrder);
        private TextView tvOrder = findId(R.id.tvOrder);

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            // Starts in the red delivery style; each bind sets the style again or hides the
            // button.
            this.vOrder.setBackgroundResource(R.drawable.bg_red_delivery_now_radius_3);
            Log.d("ODI...", "" + MicrositeAdapter.isEnable);

        }

        @Override
        public void onBindViewHolder(OrderDeliveryItem data) {
            listPromotionView.setPromotions(data.promotions);
            listDishView.setOrderDishes(data.orderDishList);
            // Dish taps are wired only while the adapter is enabled. They act only if the config
            // allows other actions: with an order button they redirect to ordering, otherwise they
            // open the delivery menu for that dish.
            if (MicrositeAdapter.isEnable) {
                listDishView.setDishListener((view, dish) -> {
                    if (iMicroAdapterListener.getConfig().isOtherActionWork()) {
                        if (iMicroAdapterListener.hasOrderButton())
                            iMicroAdapterListener.redirectOrder();
                        else
                            deliveryAction(dish);
                    }
                });
            }
            int i = data.count - data.orderDishList.size();

            // Order takes precedence over delivery. hasOrderButton gives the green order style, a
            // non-null getDelivery gives the red delivery style, and neither hides the button.
            if (iMicroAdapterListener.hasOrderButton()) {
                this.vOrder.setBackgroundResource(R.drawable.bg_green_pos_radius_3);
                this.imgOrder.setImageResource(R.drawable.foody_pos);
                this.tvOrder.setText(R.string.txt_order);
                orderPreparePreview();
            } else if (iMicroAdapterListener.getDelivery() != null) {
                this.vOrder.setBackgroundResource(R.drawable.bg_red_delivery_now_radius_3);
                this.imgOrder.setImageResource(R.drawable.ic_logo_deli);
                this.tvOrder.setText(R.string.TEXT_DELIVERY);
                orderPreparePreview();
            } else {
                // Because the button is hidden here, orderPreparePreview sets it visible again
                // when a reused holder is bound to a block that has a button.
                this.vOrder.setVisibility(View.GONE);
            }

            // Applied to the block's root and separately to the dish recycler view inside
            // listDishView, so both follow the adapter's isEnable flag.
            setViewAndChildrenEnabled(findId(R.id.ll_mc_orderdelivery), MicrositeAdapter.isEnable);
            setViewAndChildrenEnabled(this.listDishView.findViewById(R.id.recycler_view_order_dish), MicrositeAdapter.isEnable);

            if (iMicroAdapterListener != null) iMicroAdapterListener.onItemDeliveryNowShow();
        }


        /**
         * Runs on each bind that shows the button. It registers vOrder under the name vDelivery
         * with the listener's floating controller, and gives vOrder a click listener that
         * redirects to ordering.
         */
        private void orderPreparePreview() {
            vOrder.setVisibility(View.VISIBLE);
            FloatingViewModel floatingViewModel = new FloatingViewModel<>();
            floatingViewModel.name = "vDelivery";
            floatingViewModel.view = vOrder;
            iMicroAdapterListener.getFloating().pushFloatButton(floatingViewModel);
            vOrder.setOnClickListener(v -> {
                iMicroAdapterListener.redirectOrder();
            });
        }

        private void deliveryAction(OrderDish dish) {
            // An out-of-stock dish opens the delivery menu for the mapped restaurant without
            // preselecting it; otherwise the dish is passed along.
            if (dish.isOutOfStock()) {
                FoodyAction.openMenuDeliveryNow(iMicroAdapterListener.getActivity(), MappingResAndDelivery.mappingResAndDelivery(iMicroAdapterListener.getRestaurant(), iMicroAdapterListener.getDelivery()));
            } else {
                FoodyAction.openMenuDeliveryNow(iMicroAdapterListener.getActivity(), MappingResAndDelivery.mappingResAndDelivery(iMicroAdapterListener.getRestaurant(), iMicroAdapterListener.getDelivery()), dish);
            }
        }

        /**
         * Walks the tree depth first, setting the flag on the view and on every descendant, so a
         * button nested two layouts deep is disabled too.
         */
        private void setViewAndChildrenEnabled(View view, boolean enabled) {
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                    View child = viewGroup.getChildAt(idx);
                    setViewAndChildrenEnabled(child, enabled);
                }
            }
        }
    }
}
