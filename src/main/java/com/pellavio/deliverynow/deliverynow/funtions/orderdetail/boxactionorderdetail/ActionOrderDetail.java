/*
 * Row model for one action button in the order detail list, holding an action name and an id.
 * Lombok generates getters, setters and a builder for both fields. The public constants are the
 * fixed action_ strings available as action names.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.boxactionorderdetail;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter @Setter @Builder
public class ActionOrderDetail extends BaseRvViewModel {

    /**
     * Each constant is a distinct lowercase string, so action names can be compared with equals
     * against these values.
     */
    public static final String ACTION_EDIT_ORDER = "action_edit_order";
    public static final String ACTION_PAY = "action_pay";
    public static final String ACTION_CANCEL = "action_cancel";
    public static final String ACTION_RE_ORDER = "action_re_order";
    public static final String ACTION_SHARE = "action_share";
    public static final String ACTION_DUPLICATE = "action_duplicate";
    public static final String ACTION_CALL_SHIPPER = "action_call_shipper";
    public static final String ACTION_CALL_CSKH = "action_call_cskh";
    public static final String ACTION_HAVE_RECEIVED = "action_have_received";
    public static final String ACTION_NOT_RECEIVED_YET = "action_not_received_yet";
    public static final String ACTION_CHANGE_PAYMENT = "action_change_payment";
    public static final String ACTION_CALL_MERCHANT = "action_call_merchant";
    public static final String ACTION_REPORT = "action_report";
    public static final String ACTION_DELETE = "action_delete";

    private String id;
    private String actionName;


    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
