/*
 * Callback for deletable address rows. It adds onClickDelete to the item-tap callback from
 * OnItemClickListener and to the OnClickCreateMangeListener callbacks, so a single implementer
 * receives row taps, delete taps and those callbacks.
 */
package com.pellavio.deliverynow.deliverynow.views.listaddresview;

import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.views.BtnCreateManageDeliveryAddressView;

public interface OnClickListAddressCanDeleteViewListener extends OnItemClickListener<DeliverAddress>, BtnCreateManageDeliveryAddressView.OnClickCreateMangeListener {

    void onClickDelete(DeliverAddress data, int position);
}
