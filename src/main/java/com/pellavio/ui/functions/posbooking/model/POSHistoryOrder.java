/*
 * Extends Order with a total item quantity and a step index that arrives as text and is stored as
 * an int.
 */
package com.pellavio.ui.functions.posbooking.model;

import com.pellavio.utils.NumberParseUtils;

public class POSHistoryOrder extends Order{

    int totalQty;

    private int stepIndex;

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    public void setStepIndex(String stepIndex ){
        this.stepIndex = NumberParseUtils.newInstance().parseInt(stepIndex);
    }

    public int getStepIndex(){
        return stepIndex;
    }

}
