/*
 * Screen that reads a delivery address, a position and a restaurant id from its launch intent and
 * hands them to a MapAndBoxSearchAddressPresenter. It also passes back presses on to that
 * presenter. createViewPresenter replaces a missing address with an empty one. A missing position
 * falls back first to the current location, then to an empty Position.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;

public class MapAndBoxSearchAddressActivity extends BaseCommonActivity<MapAndBoxSearchAddressPresenter> {

    protected Position mPosition;
    protected DeliverAddress deliverAddress;
    private String resId;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Map And Box Search Address Screen";
    }

    @NonNull
    @Override
    public MapAndBoxSearchAddressPresenter createViewPresenter() {
        // When there is no intent, the three fields stay null and go to the presenter as null.
        if (getIntent() != null) {
            deliverAddress = (DeliverAddress) getIntent().getExtras().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
            deliverAddress = deliverAddress != null ? deliverAddress : new DeliverAddress();

            mPosition = (Position) getIntent().getExtras().getSerializable(Constants.EXTRA_POSITION_RES_DELIVERY_ADDRESS);
            resId = getIntent().getStringExtra(Constants.EXTRA_RES_ID);
            // fall back to the current location when no position was passed
            if (mPosition == null && DNGlobalData.getInstance().getMyLocation() != null) {
                mPosition = new Position(DNGlobalData.getInstance().getMyLocation().getLatitude(), DNGlobalData.getInstance().getMyLocation().getLongitude());
            }
            // Reached with no position only when no current location was known either.
            mPosition = mPosition != null ? mPosition : new Position();
        }
        return new MapAndBoxSearchAddressPresenter(this, deliverAddress, mPosition, resId);
    }

    @Override
    public boolean handleBackPressed() {
        // The presenter's return value decides whether the back press is consumed.
        return viewPresenter.onBackPressed();
    }
}
