/*
 * Implements an address search screen, with a search box above and a list of suggestions below,
 * and returns the chosen address to the caller as a RESULT_OK activity result. Typed text goes to
 * suggestListAddress, which asks the list box to search and shows a progress bar until a result
 * arrives. Clearing the text cancels the search and reloads the list's default content. The result
 * comes either from Done, which writes the typed text into the held address, or from tapping a
 * type-1 suggestion, which replaces the held address. initData relies on the two box presenters
 * created in initUI, so initUI must run first.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.tasks.AutoSuggestAddressByGeoCoderTask;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.BoxListAddressPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.ItemAddressViewModel;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.BoxSearchAddressPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.PlaceBuffer;

public class SearchAddressPresenter extends BaseViewPresenter implements View.OnClickListener {

    protected AppCompatImageView btnBack;
    protected LinearLayout llBoxSearch;
    protected View btnMyLocation;
    protected LinearLayout llBoxListAddress;
    private View btnDone;

    /**
     * It may be null when the activity had no intent. Done writes into this same object, so its
     * other fields are kept in the result.
     */
    protected DeliverAddress deliverAddress;

    protected BoxSearchAddressPresenter boxSearchAddressPresenter;

    protected BoxListAddressPresenter boxListAddressPresenter;

    public SearchAddressPresenter(@NonNull FragmentActivity activity, DeliverAddress deliverAddress) {
        super(activity);
        this.deliverAddress = deliverAddress;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_search_address_layout;
    }

    @Override
    protected void initUI(View view) {
        btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
        llBoxSearch = (LinearLayout) findViewById(R.id.ll_box_search);
        btnMyLocation = findViewById(R.id.btn_my_location);
        llBoxListAddress = (LinearLayout) findViewById(R.id.ll_box_list_address);
        btnDone = view.findViewById(R.id.btn_done);

        btnMyLocation.setVisibility(View.GONE);
        llBoxListAddress.setVisibility(View.VISIBLE);
        boxSearchAddressPresenter = new BoxSearchAddressPresenter(getActivity());
        boxListAddressPresenter = getBoxListAddressPresenter();
        llBoxSearch.addView(boxSearchAddressPresenter.createView());
        llBoxListAddress.addView(boxListAddressPresenter.createView());
        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        // The pending search is cancelled before reloading, so a late suggestion result does not
        // fill the default list.
        boxSearchAddressPresenter.setOnClickClearTextListener(() -> {
            boxListAddressPresenter.cancelSearch();
            boxListAddressPresenter.loadDataIfNeed();
        });
        boxSearchAddressPresenter.setOnSearchListener((text) -> {
            suggestListAddress(text);
        });
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            getActivity().finish();
        } else if (v == btnDone) {
            String strAddress = boxSearchAddressPresenter.getTextAddress();
            // Empty text shakes the search field and keeps the screen open. Otherwise the typed
            // string overwrites only the address field, or fills a new DeliverAddress when none is
            // held.
            if(!TextUtils.isEmpty(strAddress)){
                DeliverAddress deliverAddress;
                if(this.deliverAddress!=null){
                    deliverAddress = this.deliverAddress;
                }else{
                    deliverAddress = new DeliverAddress();
                }

                deliverAddress.setAddress(strAddress);
                setResult(deliverAddress);
            }else{
                shakeView(boxSearchAddressPresenter.getEditTextSearch());
            }
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void initData() {
        // The box is prefilled only when the position is valid and either name or address is
        // non-empty. For example, a valid position with name "Home" and an empty address passes,
        // so an empty address is set and then searched.
        if(deliverAddress!=null && deliverAddress.positionIsValid()&& (!TextUtils.isEmpty(deliverAddress.getName()) ||!TextUtils.isEmpty(deliverAddress.getAddress()) )){
            boxSearchAddressPresenter.setTextAddress(deliverAddress.getAddress(),true);
            // The search uses the text read back from the box rather than getAddress() directly.
            suggestListAddress(boxSearchAddressPresenter.getTextAddress());
        }else{
            boxListAddressPresenter.loadDataIfNeed();
        }
    }

    private void suggestListAddress(String text) {
        boxListAddressPresenter.search(text, new AutoSuggestAddressByGeoCoderTask.AutoCompletePlacesListener() {
            @Override
            public void onPreExecute() {
                boxSearchAddressPresenter.showProgressBar(true);
            }

            @Override
            public void onResult(PendingResult<PlaceBuffer> addressBufferPendingResult) {
                // The bar is hidden whatever the pending result holds; the result itself is not
                // read here.
                boxSearchAddressPresenter.showProgressBar(false);
            }
        });
    }

    protected void setResult(DeliverAddress address){
        Intent intent = new Intent();
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, address);
        // The address travels as an extra that SearchAddressActivity reads back with
        // getSerializable. Finishing right after setResult delivers the result to the caller.
        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }

    protected BoxListAddressPresenter getBoxListAddressPresenter(){
        // The anonymous subclass turns off the header and footer, the pin-location row and the
        // empty view, and handles row taps itself.
        BoxListAddressPresenter boxListAddressPresenter = new BoxListAddressPresenter(getActivity(),  null){
            @Override
            protected void addHeaderFooter() {

            }

            @Override
            protected boolean showPinLocation() {
                return false;
            }

            @Override
            public void onItemClicked(View view, int recyclerViewPosition, Object item) {
                if(ItemAddressViewModel.class.isInstance(item)){
                    ItemAddressViewModel itemAddressViewModel = (ItemAddressViewModel) item;
                    // Only rows with view type 1 end the screen; pin-location rows and other types
                    // do nothing.
                    if(itemAddressViewModel.getViewType() == 1){
                        // The held address is replaced rather than merged, so fields from the
                        // launching address, such as its id, are not carried into the result.
                        SearchAddressPresenter.this.deliverAddress = itemAddressViewModel.getData();
                        SearchAddressPresenter.this.setResult(SearchAddressPresenter.this.deliverAddress);
                    }else if(itemAddressViewModel.getViewType() == DNRvViewHolderType.TYPE_PIN_LOCATION){

                    }
                }
            }

            @Override
            public void onSetPinClicked() {

            }

            @Override
            protected boolean isShowEmptyView() {
                return false;
            }

        };
        return boxListAddressPresenter;
    }
}
