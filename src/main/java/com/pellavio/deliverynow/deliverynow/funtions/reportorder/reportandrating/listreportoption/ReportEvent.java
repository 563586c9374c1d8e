package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.listreportoption;

import android.text.Editable;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.DeliveryReportOption;

/**
 * Told as the report options are checked and their texts typed.
 */
public interface ReportEvent extends BaseViewListener {
    void updateText(Editable s, DeliReportOptionModel model);
    void updateCheck(DeliveryReportOption deliveryReportOption);
    void openInputText(DeliveryReportOption deliveryReportOption);
}
