/*
 * Applies a counter change from a topping row to the shared order. It finds or creates the order's
 * Option for the row's group, then finds or creates the row's Attribute, sets its quantity and
 * removes it when the count reaches 0. Finally it asks the view to refresh the total. The list
 * presenter wires it to rows of groups that allow more than one pick.
 */
package com.pellavio.ui.functions.posbooking.dialog.toppping.choose;

import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.AttributeGroup;

public class TPItemView1ListenerImpl implements TPItemView1Listener {
    private ITPItemView itpItemView;

    public TPItemView1ListenerImpl(ITPItemView itpItemView) {
        this.itpItemView = itpItemView;
    }

    @Override
    public void updateAtribute(POSToppingDialogViewPT.TPItemView2Model viewModel, int currentECoupon) {
        POSPair<AttributeGroup, Attribute> data = viewModel.getData();
        Options options = null;
        OrderDish orderDish = itpItemView.getOrderDish();
        // If the view has no order line, a new one is created and handed back to the view, and the
        // lookup below then runs with null options.
        if (orderDish != null) {
            options = orderDish.getOptions();
        } else {
            orderDish = new OrderDish();
            itpItemView.setOrderDish(orderDish);
        }
        Option option = ToppingFilter.findOptionbyId(viewModel.getOptionGroupId(), options);
        if (option == null) {
            // A group not yet in the order gets a new Option keyed by the row's option group id;
            // its name is copied from the attribute group.
            option = new Option();
            option.setId(viewModel.getOptionGroupId());
            option.setName(data.first.getName());
            orderDish.addOption(option);
        }

        // A row with no order attribute yet gets one copied from the menu attribute group's id and
        // name. It is stored in the row model, so later changes reuse this same object.
        if (data.second == null) {
            data.second = new Attribute();
            data.second.setId(data.first.getId());
            data.second.setName(data.first.getName());
        }

        // The attribute is added before its quantity is set on every call. For example, a count
        // going from 1 to 0 sets quantity 0 and then removes the attribute from the option, while
        // the Option stays in the order.
        option.addAttribute(data.second);
        data.second.setQuatity(currentECoupon);
        if (data.second.getQuatity() == 0) {
            option.removeAttribute(data.second);
        }
        itpItemView.updateTotalPrice();
    }
}
