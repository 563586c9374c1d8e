/*
 * Static helpers for the POS order screen. They look up order dishes and dish groups by id, and
 * turn topping options and prices into styled SpannableStringBuilder2 text. They also copy and
 * total OrderDishes lists, and run an animation that flies a quantity badge from one view to
 * another before calling back. The class keeps no state; each method works only on its arguments.
 */
package com.pellavio.ui.functions.posbooking.menu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.deliverynow.animations.ArcTranslateAnimation;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IDoWork;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class OrderFilter {

    @Nullable
    public static OrderDish findOrderDishesBy(OrderDishes rootOrderDish, final String id) {
        if (!ValidUtil.isListEmpty(rootOrderDish)) {
            for (int i = 0; i < rootOrderDish.size(); i++) {
                if (!TextUtils.isEmpty(id)) {
                    if (id.equals(rootOrderDish.get(i).getId())) {
                        return rootOrderDish.get(i);
                    }
                }
            }
        }
        return null;
    }

    @NonNull
    public static SpannableStringBuilder2 getToppingString(Options options, final int colorMultil) {
        // Joins every attribute name of every option into one comma-separated line, skipping null
        // attributes and empty names; options must be non-null. A comma is added only when the
        // builder already holds text, so skipped entries leave no stray separators. Example:
        // Cheese with quantity 2 and Egg with quantity 1 give "2 Cheese, Egg", with the 2 in
        // colorMultil and the names in bold.
        SpannableStringBuilder2 multilBuiler = new SpannableStringBuilder2();
        for (int j = 0; j < options.size(); j++) {
            Attributes attributes = options.get(j).getAttributes();
            // neu list topping co k gia tri nao -> continue
            if (ValidUtil.isListEmpty(attributes)) continue;
            for (int a = 0; a < attributes.size(); a++) {
                Attribute attribute = attributes.get(a);
                if (attribute == null) continue;
                String name = attribute.getName();
                if (TextUtils.isEmpty(name)) continue;
                if (multilBuiler.length() > 0) multilBuiler.appendNormal(", ");
                // A quantity of 1 or less shows the name alone.
                if (attribute.getQuatity() > 1) {
                    multilBuiler.appendMultil(String.format("%s ", attribute.getQuatity()),
                            colorMultil);
                }
                multilBuiler.appendBold(name);
            }
        }
        return multilBuiler;
    }

    @NonNull
    public static SpannableStringBuilder2 getPriceString(Price price, int quantity) {
        // Builds "amount+unit x quantity = total+unit", with the total computed as quantity times
        // amount in float; for example, amount 2.5 and quantity 4 give a total of 10 before
        // decimalFormatDefault formats it.
        float amountValue = price.getAmountValue();
        SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
        builder2.appendNormal(DecimalUtils.decimalFormatDefault(amountValue));
        builder2.appendNormal(price.getUnit());
        builder2.appendNormal(" x ");
        builder2.appendNormal(String.valueOf(quantity));
        builder2.appendNormal(" = ");
        builder2.appendNormal(DecimalUtils.decimalFormatDefault(quantity * amountValue));
        builder2.appendNormal(price.getUnit());
        return builder2;
    }

    public static OrderDishes getClone(OrderDishes orderDishes) {
        // Copies each element with cloneThis into a new list; a null or empty source gives an
        // empty list, never null.
        OrderDishes clones = new OrderDishes();
        if (!ValidUtil.isListEmpty(orderDishes)) {
            for (int i = 0; i < orderDishes.size(); i++) {
                clones.add(orderDishes.get(i).cloneThis());
            }
        }
        return clones;
    }

    public static OrderDishes getOrderdishes(List<POSPair<DishGroup, OrderDish>> pairsDishOrderDishes) {
        // Keeps only the OrderDish half of each pair, in order, and adds null second values as
        // they are.
        OrderDishes orderDishes = new OrderDishes();
        if (ValidUtil.isListEmpty(pairsDishOrderDishes) == false) {
            for (int i = 0; i < pairsDishOrderDishes.size(); i++) {
                OrderDish orderDish = pairsDishOrderDishes.get(i).second;
                orderDishes.add(orderDish);
            }
        }
        return orderDishes;

    }

    @Nullable
    public static DishGroup getDishGroupById(List<DishGroup> root, OrderDish orderDish) {
        if (!ValidUtil.isListEmpty(root)) {
            Dish dish = orderDish.getDish();
            if (dish != null) {
                String id = dish.getId();
                if (!TextUtils.isEmpty(id)) {
                    for (int i = 0; i < root.size(); i++) {
                        if (id.equalsIgnoreCase(root.get(i).getId())) {
                            return root.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    public static OrderDish getOrderDishByDishId(String id) {

        return null;
    }

    /**
     * Sums the quantities of all order dishes, so two lines with quantities 2 and 3 give 5. order
     * must be non-null, and an empty list gives 0.
     */
    public static int getTotalItemCount(Order order) {
        int total =0;
        OrderDishes orderDishs = order.getOrderDishs();
        if (! ValidUtil.isListEmpty(orderDishs)) {
            for (int i = 0; i < orderDishs.size(); i++) {
                total += orderDishs.get(i).getQuantity();
            }
        }
        return total;
    }

    /**
     * Adds a badge showing quantity to root and moves it along an ArcTranslateAnimation from
     * viewFrom to viewTo for 700 ms. It then removes the badge, shakes viewTo for 100 ms and runs
     * iDoWork if one is given.
     */
    public static void animationAddOrderDish(final Activity activity, final FrameLayout root, final View viewFrom,
                                             final View viewTo, int quantity, final IDoWork iDoWork) {
        final View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pos_partial_animation_quantity, root, false);
        TextView txtAnimationQuantity = (TextView) view.findViewById(R.id.txt_animation_quantity);

        txtAnimationQuantity.setText(String.valueOf(quantity));

        root.addView(view);

        // viewTo is made visible before the animation starts, so it is showing when the badge
        // arrives.
        viewTo.setVisibility(View.VISIBLE);

        ArcTranslateAnimation animation = new ArcTranslateAnimation(activity, viewFrom, viewTo);
        animation.setDuration(700);
        // Fill-after holds the badge at its end position until onAnimationEnd removes it from
        // root.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge is cleared and removed from root once its flight ends, so repeated
                // calls do not leave badges behind.
                view.clearAnimation();
                view.setVisibility(View.GONE);
                root.removeView(view);
                Animation animationShake = AnimationUtils.loadAnimation(viewTo.getContext(), R.anim.dn_shake_cycle_2);
                animationShake.setDuration(100);
                viewTo.startAnimation(animationShake);
                if (iDoWork != null) iDoWork.doWork();
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Overwrites the quantity of every entry with resetValue; orderdishes must be non-null, and an
     * empty list changes nothing.
     */
    public static void resetQuantity(OrderDishes orderdishes, int resetValue) {
        for (int i = 0; i < orderdishes.size(); i++) {
            orderdishes.get(i).setQuantity(resetValue);
        }
    }
}
