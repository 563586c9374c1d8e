/*
 * Opens the express-now address picker. It reads the request code, delivery address, starting
 * position and search hint from the launching intent and hands them to a
 * PickAddressExpressNowPresenter. That presenter's address mode depends on the request code. The
 * position falls back to the device's current location, and then to an empty Position when neither
 * is available.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.pickaddress;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.MapAndBoxSearchAddressActivity;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.MapAndBoxSearchAddressPresenter;
import com.pellavio.utils.FUtils;

public class PickAddressExpressNowActivity extends MapAndBoxSearchAddressActivity {

    /**
     * Set while the presenter is created and read later, whenever the anonymous presenter asks for
     * its address mode.
     */
    private int requestCode;

    @NonNull
    @Override
    public MapAndBoxSearchAddressPresenter createViewPresenter() {
        String hintSearch = FUtils.getString(R.string.dn_hint_enter_address);

        // Without an intent, requestCode stays 0, the resource hint is kept, and the inherited
        // address and position fields are passed through unchanged.
        if (getIntent() != null) {
            // -1 is the fallback when no request code was passed; only 108 selects address mode 1.
            requestCode = getIntent().getIntExtra(Constants.EXTRA_EXPRESS_NOW_REQUEST_CODE, -1);
            deliverAddress = (DeliverAddress) getIntent().getSerializableExtra(Constants.EXTRA_DELIVERY_ADDRESS);
            // From here on deliverAddress is never null; an empty DeliverAddress replaces a
            // missing extra.
            deliverAddress = deliverAddress != null ? deliverAddress : new DeliverAddress();
            mPosition = (Position) getIntent().getSerializableExtra(Constants.EXTRA_POSITION_RES_DELIVERY_ADDRESS);
            if (mPosition == null && DNGlobalData.getInstance().getMyLocation() != null) {
                mPosition = new Position(DNGlobalData.getInstance().getMyLocation().getLatitude(), DNGlobalData.getInstance().getMyLocation().getLongitude());
            }
            // Order of fallback: the intent's position, then the device location, then a new
            // Position.
            mPosition = mPosition != null ? mPosition : new Position();
            // The resource hint set above survives only when there is no intent; otherwise the
            // intent's hint extra replaces it.
            hintSearch = getIntent().getStringExtra(Constants.EXTRA_STRING_HINT);
        }
        return new PickAddressExpressNowPresenter(this, deliverAddress, hintSearch, mPosition) {
            @Override
            public int getModeGetAddress() {
                // Only CODE_PICK_ADDRESS_START gives mode 1; any other code, including the -1
                // fallback, gives mode 0.
                if (requestCode == Constants.CODE_PICK_ADDRESS_START)
                    return 1;
                else return 0;
            }
        };
    }
}
