/*
 * Opens the address search screen and builds its SearchAddressPresenter from a DeliverAddress read
 * from the launching intent's extras under Constants.EXTRA_DELIVERY_ADDRESS.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;

public class SearchAddressActivity extends BaseCommonActivity<SearchAddressPresenter>{

    @Override
    @NonNull
    public SearchAddressPresenter createViewPresenter() {
        DeliverAddress deliverAddress = null;
        if(getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                deliverAddress = (DeliverAddress) bundle.getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
            }
            // With an intent but no stored address, a blank DeliverAddress is used; the presenter
            // receives null only when getIntent() itself returns null.
            if(deliverAddress == null){
                deliverAddress = new DeliverAddress();
            }
        }
        SearchAddressPresenter presenter = new SearchAddressPresenter(this, deliverAddress);
        return presenter;
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
