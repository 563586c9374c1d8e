/*
 * Builds this screen's presenter from the launching intent's extras: an optional serialized
 * delivery address and an edit flag.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;

public class EditPinLocationActivity extends BaseCommonActivity<EditPinLocationPresenter>{
    @Override
    protected String getScreenName() {
        return null;
    }

    @NonNull
    @Override
    public EditPinLocationPresenter createViewPresenter() {
        // If getIntent() is null, the presenter gets a null address and isUserEdited false.
        DeliverAddress deliverAddress = null;
        boolean isUserEdited = false;
        if (getIntent() != null) {
            deliverAddress = (DeliverAddress) getIntent().getSerializableExtra(Constants.EXTRA_DELIVERY_ADDRESS);
            isUserEdited = getIntent().getBooleanExtra(Constants.EXTRA_EDIT_BOOLEAN, false);
            // When the intent carries no address, an empty DeliverAddress is used instead, so the
            // presenter gets an object and not null.
            if (deliverAddress == null) {
                deliverAddress = new DeliverAddress();
            }
        }
        return new EditPinLocationPresenter(this, deliverAddress, isUserEdited);}
}
