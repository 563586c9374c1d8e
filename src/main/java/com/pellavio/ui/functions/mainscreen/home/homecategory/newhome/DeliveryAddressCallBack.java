/*
 * Handles the result of a delivery-address request for the home screen. When the response passes
 * CloudUtils.isResponseValid and holds addresses, the first one is passed to the presenter's
 * listener as the suggestion. Otherwise the presenter falls back to reverse-geocoding the device
 * location.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

class DeliveryAddressCallBack extends OnAsyncTaskCallBack<DeliveryAddressResponse> {
    final HomePresenter presenter;

    DeliveryAddressCallBack(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onPostExecute(DeliveryAddressResponse listDeliveryAddressResponse) {
        if (CloudUtils.isResponseValid(listDeliveryAddressResponse)) {
            ArrayList<DeliverAddress> deliverAddresses = listDeliveryAddressResponse.getDeliverAddresses();
            if (!ValidUtil.isListEmpty(deliverAddresses)) {
                // Only the first address is suggested; any others in the list are ignored.
                DeliverAddress deliverAddress = deliverAddresses.get(0);
                presenter.iHomePresenter.onSuggestDeliveryAddress(deliverAddress.getAddress());

            } else {
                presenter.detectDataServerByLocation();
            }
        } else {
            // An invalid response takes the same geocoding fallback as an empty address list.
            presenter.detectDataServerByLocation();
        }
    }
}
