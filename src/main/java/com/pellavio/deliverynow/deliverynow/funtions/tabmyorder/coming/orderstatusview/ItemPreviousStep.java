/*
 * Marks a row with no step data as the previous-step entry of a step list.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview;

import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.deliverynow.models.StepRvViewModel;

public class ItemPreviousStep extends StepRvViewModel {


    public ItemPreviousStep() {
        // No step payload; only the view type matters.
        super(null);
        setViewType(DNRvViewHolderType.TYPE_PREVIOUS_STEP);
    }
}
