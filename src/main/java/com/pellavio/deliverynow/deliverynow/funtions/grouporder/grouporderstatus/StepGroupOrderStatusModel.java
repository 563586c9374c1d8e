/*
 * Row view model for one step of a group order's status list. It holds the step number, order,
 * title, description, time and display flags. Lombok generates getters, setters and a static
 * builder() for it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class StepGroupOrderStatusModel extends BaseRvViewModel {

    private int numberStep;
    private GroupOrder order;
    private String title;
    private CharSequence description;
    private String timeOfStatus;
    /**
     * Lombok keeps an is-prefixed boolean's name for its getter, so this becomes isShowReport()
     * and setShowReport().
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
