/*
 * Wraps one delivery report option as the data of a list-row view model, set through the base
 * class setter when the model is built.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.listreportoption;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.DeliveryReportOption;

public class DeliReportOptionModel extends BaseRvViewModel<DeliveryReportOption> {
    public DeliReportOptionModel(DeliveryReportOption data) {
        setData(data);
    }
}
