/*
 * Map-and-search address picker used for express-now. It shows the supplied hint in the search
 * box. It fills the address from the map camera's target only after the first camera events have
 * been skipped. It also supplies a saved-address list whose footer holds buttons for creating and
 * managing addresses. Picking a saved-address row sets that address as the result, while picking
 * the pin-location row or pressing set-pin hides the list so the map can be used. The list asks
 * this presenter for its address mode, and the activity's subclass overrides that mode.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.pickaddress;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.BoxListAddressPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.ItemAddressViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.MapAndBoxSearchAddressPresenter;
import com.google.android.gms.maps.model.CameraPosition;

public class PickAddressExpressNowPresenter extends MapAndBoxSearchAddressPresenter {

    private String hintSearch;
    /**
     * Starts false and becomes true on the first camera event after firstSearch is cleared; only
     * then do camera moves trigger address lookups.
     */
    private boolean canAutoFillAddress = false;
    private Position mPosition;

    public PickAddressExpressNowPresenter(@NonNull FragmentActivity context, DeliverAddress itemAddressData, String hintSearch, Position position) {
        super(context, itemAddressData, position, null);
        this.hintSearch = hintSearch;
        this.mPosition = position;
    }

    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        // Runs after the base initUI so that boxSearchAddressPresenter is available when the hint
        // is applied.
        boxSearchAddressPresenter.setHint(hintSearch);
    }

    @Override
    protected void searchAddressByLatLng(final CameraPosition position) {
        // If firstSearch starts true, the first camera event clears it and the second enables
        // auto-fill. From the third event on, each camera target is passed to getAddressByLatLng.
        if (!firstSearch && canAutoFillAddress) {
            getAddressByLatLng(position.target);
        } else if (!firstSearch)
            canAutoFillAddress = true;
        else
            firstSearch = false;
    }

    /**
     * Defaults to mode 1; the activity overrides it to return 0 unless it was opened with the
     * start-address request code.
     */
    public int getModeGetAddress() {
        return 1;
    }

    @Override
    protected BoxListAddressPresenter getBoxListAddressPresenter() {
        return new BoxListAddressPresenter(getActivity(), null) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The footer layout holds two buttons: one adds a new address through this
                // presenter, and the other opens the manage-addresses screen.
                addFooterView(R.layout.dn_partial_btn_create_manage_address, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override public void initView(View child) {
                        // New address
                        findViewById(R.id.btn_create_new_address).setOnClickListener(v -> PickAddressExpressNowPresenter.this.addNewAddress());
                        // Manage addresses
                        findViewById(R.id.btn_manage_address).setOnClickListener(v -> DNFoodyAction.openManageAddressDelivery(getActivity()));
                    }
                });
            }

            @Override
            public void onItemClicked(View view, int position, Object item) {
                if (ItemAddressViewModel.class.isInstance(item)) {
                    ItemAddressViewModel itemAddress = (ItemAddressViewModel) item;
                    // Rows of view type 1 make their data the chosen deliverAddress and pass it to
                    // setResult. Pin-location rows hide the list, and rows of any other type are
                    // ignored.
                    if (itemAddress.getViewType() == 1) {
                        PickAddressExpressNowPresenter.this.deliverAddress = itemAddress.getData();
                        PickAddressExpressNowPresenter.this.setResult(PickAddressExpressNowPresenter.this.deliverAddress);
                    } else if (itemAddress.getViewType() == DNRvViewHolderType.TYPE_PIN_LOCATION) {
                        PickAddressExpressNowPresenter.this.showListAddress(false);
                    }
                }

            }

            @Override
            protected int getModeGetAddress() {
                // Delegates to the outer presenter, so an override made in the activity's
                // anonymous subclass also controls the list.
                return PickAddressExpressNowPresenter.this.getModeGetAddress();
            }

            @Override
            public void onSetPinClicked() {
                // Pressing set-pin has the same effect as choosing the pin-location row: the list
                // is hidden.
                PickAddressExpressNowPresenter.this.showListAddress(false);
            }
        };
    }
}
