/*
 * Builds a step row with no data that stands for the expand/collapse toggle.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview;

import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.deliverynow.models.StepRvViewModel;

public class ItemToggleExpandCollapseStep extends StepRvViewModel {

    public ItemToggleExpandCollapseStep() {
        // Null: the toggle row carries no step.
        super(null);
        setViewType(DNRvViewHolderType.TYPE_TOGGLE_EXPAND_COLLAPSE);
    }

}
