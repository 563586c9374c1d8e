/*
 * Runs in the background to build one combined list of delivery addresses. In merchant mode it
 * first fetches the express merchants and turns each one into an address, then it appends the
 * suggested addresses from the cloud service. The result always carries HTTP code 200 with
 * whatever entries were gathered, so a failed call only leaves out its own part. The mode given to
 * the constructor decides both whether merchants are fetched and which service name goes with the
 * suggestion request.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class GetGroupAddressTask extends BaseAsyncTask<Void, Void, DeliveryAddressResponse> {
    public final static int REQUEST_COUNT = 1000;
    /**
     * Starts as the plain address mode, but both constructors overwrite it with the mode they are
     * given.
     */
    private int modeGetAddress = GET_LIST_ADDRESS;
    public static final int GET_LIST_ADDRESS = 0;
    public static final int GET_LIST_ADDRESS_AND_MERCHANT = 1;
    /**
     * Only the second constructor sets this; otherwise it stays null and is passed as null to the
     * suggestion request.
     */
    private String resId;

    public GetGroupAddressTask(Activity activity, int modeGetAddress, OnAsyncTaskCallBack<DeliveryAddressResponse> callBack) {
        super(activity, callBack);
        this.modeGetAddress = modeGetAddress;
    }

    public GetGroupAddressTask(Activity activity, int modeGetAddress, String resId, OnAsyncTaskCallBack<DeliveryAddressResponse> callBack) {
        super(activity, callBack);
        this.modeGetAddress = modeGetAddress;
        this.resId = resId;
    }

    @Override
    protected DeliveryAddressResponse doInBackgroundOverride(Void... voids) {
        DeliveryAddressResponse deliveryAddressResponse = new DeliveryAddressResponse();
        deliveryAddressResponse.setHttpCode(200);
        ArrayList<DeliverAddress> deliverAddresses = new ArrayList<>();
        // Merchants are added before suggestions, so they come first in the returned list.
        if (modeGetAddress == GET_LIST_ADDRESS_AND_MERCHANT) {
            ResOwnerShipResponse resOwnerShipResponse = DNCloudService.getListResExpressNow();
            if (CloudUtils.isResponseValid(resOwnerShipResponse)) {
                deliverAddresses.addAll(convertListResMerchant2Address(resOwnerShipResponse.getResOwnerShips()));
            }
        }
        //suggest address
        DeliveryAddressResponse suggestAddressResponse = DNCloudService.getSuggestAddress(20, null, modeGetAddress == GET_LIST_ADDRESS ? "deliverynow" : "expressnow", resId);
        if (CloudUtils.isResponseValid(suggestAddressResponse)) {
            deliverAddresses.addAll(suggestAddressResponse.getDeliverAddresses());
        }
        deliveryAddressResponse.setDeliverAddresses(deliverAddresses);
        return deliveryAddressResponse;
    }

    private ArrayList<DeliverAddress> convertListResMerchant2Address(ArrayList<ResOwnerShip> resOwnerShips) {
        ArrayList<DeliverAddress> deliverAddresses = new ArrayList<>();
        // A null or empty merchant list gives an empty result instead of failing.
        if (!ValidUtil.isListEmpty(resOwnerShips)) {
            DeliverAddress addressTmp;
            for (ResOwnerShip res : resOwnerShips) {
                addressTmp = new DeliverAddress();
                addressTmp.setId(res.getId());
                addressTmp.setName(res.getName());
                addressTmp.setAddress(res.getAddress());
                addressTmp.setPosition(res.getPosition());
                addressTmp.setContactName(res.getContactName());
                addressTmp.setPhone(res.getPhone());
                addressTmp.setCodFee(res.getCodFee());
                addressTmp.setFromListMerchant(true);
                // The "express" type is what makes the list row show the express icon for merchant
                // entries.
                addressTmp.setType("express");
                deliverAddresses.add(addressTmp);
            }
        }
        return deliverAddresses;
    }
}
