/*
 * Applies a radio-button pick to the shared order for a group allowing a single choice. It finds
 * or creates the order's Option for the row's group and sets the picked attribute's quantity.
 * Every other attribute already recorded under that option is set to quantity 0 but stays in the
 * list. The view is then asked to refresh the total.
 */
package com.pellavio.ui.functions.posbooking.dialog.toppping.choose;

import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.AttributeGroup;
import com.pellavio.utils.ValidUtil;

public class TPItemView2ListenerImpl implements TPItemView1Listener {
    private ITPItemView itpItemView;

    public TPItemView2ListenerImpl(ITPItemView itpItemView) {
        this.itpItemView = itpItemView;
    }

    @Override
    public void updateAtribute(POSToppingDialogViewPT.TPItemView2Model viewModel, int currentECoupon) {
        POSPair<AttributeGroup, Attribute> data = viewModel.getData();
        Options options = null;
        // Set when either the Option or the Attribute is new, so an attribute the option already
        // holds is not added a second time.
        boolean needAddAttribute = false;
        OrderDish orderDish = itpItemView.getOrderDish();
        if (orderDish != null) {
            options = orderDish.getOptions();
        } else {
            orderDish = new OrderDish();
            itpItemView.setOrderDish(orderDish);
        }
        Option option = ToppingFilter.findOptionbyId(viewModel.getOptionGroupId(), options);
        if (option == null) {
            option = new Option();
            option.setId(viewModel.getOptionGroupId());
            option.setName(data.first.getName());
            needAddAttribute = true;
            orderDish.addOption(option);
        } else {
            // Example: the option holds A with quantity 1 and the user picks B. A is set to 0 but
            // stays in the list, and B is then added with quantity 1.
            unCheckAttribute(option, data.first.getId());
        }

        if (data.second == null) {
            data.second = new Attribute();
            data.second.setId(data.first.getId());
            data.second.setName(data.first.getName());
            needAddAttribute = true;
        }
        if (needAddAttribute) {
            option.addAttribute(data.second);
        }

        // Radio rows always pass 1 here, both from the checked listener and from default picks.
        data.second.setQuatity(currentECoupon);
        itpItemView.updateTotalPrice();
    }

    /**
     * Sets quantity 0 on each attribute in the option whose id differs from exceptedAttributeId; a
     * null option or an empty list changes nothing.
     */
    private void unCheckAttribute(Option option, String exceptedAttributeId) {
        if (option != null) {
            Attributes attributes = option.getAttributes();
            if (!ValidUtil.isListEmpty(attributes)) {
                for (int i = 0; i < attributes.size(); i++) {
                    if (!attributes.get(i).getId().equals(exceptedAttributeId)) {
                        attributes.get(i).setQuatity(0);
                    }
                }
            }
        }
    }
}
