/*
 * View model for one step row of an order-status list, holding the step number, order, texts and
 * display flags, with Lombok getters, setters and builder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.Order;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Builder
public class StepOrderStatusModel extends BaseRvViewModel {

    private int numberStep;
    private Order order;
    private String title;
    /**
     * CharSequence rather than String, so styled text can be stored.
     */
    private CharSequence description;
    private String timeOfStatus;
    /**
     * Lombok drops the "is" prefix for boolean setters, so this becomes setShowReport.
     */
    private boolean isShowReport;
    private boolean isHighlight;
    private boolean isShowLine;
    private boolean isShowCall;
    private boolean isShowDetail;
    private boolean isShowRepay;
    private boolean isShowSeniority;
    private boolean isCanNotConnect;
}
