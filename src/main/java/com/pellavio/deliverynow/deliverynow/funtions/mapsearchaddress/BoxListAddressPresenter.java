/*
 * Drives an address-picking list that shows a user's saved addresses and can swap them for place
 * suggestions typed into a search box. Saved addresses arrive through BoxListAddressDataInteractor
 * and are both shown and cached in listAddress; search builds DeliverAddress rows from a Places
 * query and replaces the shown rows, and loadDataIfNeed brings the cached rows back. A Places
 * GEO_DATA_API client is built in the constructor, connected in setUpDefault and disconnected in
 * stop, and search needs it in between. Subclasses supply the pin-location action and may override
 * the address mode, the pin footer and the empty-view choice.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.tasks.AutoSuggestAddressByGeoCoderTask;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import lt.talnetor.spanner.Spanner;

public abstract class BoxListAddressPresenter extends BaseHFLVRefreshPresenter<DeliveryAddressResponse, BoxListAddressHolderFactory, BoxListAddressDataInteractor> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private String resId;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private static final String DIALOG_ERROR = "dialog_error";

    /**
     * Spans every longitude and the latitudes from -85 to 85, so suggestions are not biased toward
     * any region.
     */
    private static final LatLngBounds BOUNDS = new LatLngBounds(
            new LatLng(-85, -180), new LatLng(85, 180));
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Set once a resolution screen or error dialog has been started; while it is true, later
     * connection failures are only logged, so repeated failures do not stack dialogs. Nothing in
     * this class sets it back to false.
     */
    private boolean mResolvingError = false;

    /**
     * Holds only rows from the server address load; search results never enter it, so
     * loadDataIfNeed can restore the saved list after a search.
     */
    private ArrayList<ItemAddressViewModel> listAddress = new ArrayList<>();
    public BoxListAddressPresenter(FragmentActivity context, String resId) {
        super(context);
        this.resId = resId;
        // Runs after super(context) because the builder takes getActivity(); the client is not
        // connected until setUpDefault.
        buildGoogleApiClient();

    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
        // When a subclass returns false from showPinLocation, no footer is added, so this list
        // never triggers onSetPinClicked.
        if (showPinLocation())
            addFooterView(R.layout.dn_item_pin_location, new BaseHFCommonPresenter.InitViewInterface() {
                @Override
                public void initView(View view) {
                    View llSetPinLocation = view.findViewById(R.id.llSetPinLocation);
                    llSetPinLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onSetPinClicked();
                        }
                    });
                }
            });
    }

    @Override
    @NonNull
    protected BoxListAddressHolderFactory createHolderFactory() {
        // The null bookmark listener means the factory gives address rows created here no
        // listener.
        return new BoxListAddressHolderFactory(getActivity(), null);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(DeliveryAddressResponse addressResponse) {
        // Each DeliverAddress is wrapped in an ItemAddressViewModel; the rows go to the adapter
        // and are also appended to the listAddress cache, which is never cleared here.
        List<ItemAddressViewModel> listItem = TransformUtil.transformList(addressResponse.getDeliverAddresses(), new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object o) {
                ItemAddressViewModel item = new ItemAddressViewModel((DeliverAddress)o);
                return item;
            }
        });
        addAllData(listItem);
        listAddress.addAll(listItem);
    }

    @Override
    public void handleStatusResponse(int httpStatusCode, String title, String message) {
        super.handleStatusResponse(httpStatusCode, title, message);
    }


    @Override
    public BoxListAddressDataInteractor createDataInteractor() {
        return new BoxListAddressDataInteractor(getViewDataPresenter(), getTaskManager(), getModeGetAddress(), resId);
    }

    @Override
    public void initData() {
        super.initData();
        // Without a logged-in user nothing is requested and the list stays empty; loadDataIfNeed
        // relies on this same check when its cache is empty.
        if(UserManager.getInstance().isLoggedIn()) {
            loadData();
        }
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        return false;
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();
        // A search issued before this call passes an unconnected client to the interactor.
        mGoogleApiClient.connect();
    }

    @Override
    public void stop() {
        super.stop();
        // The guard makes stop do nothing for a client that never connected or has already
        // dropped.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        FLog.i(TAG, "Connection started");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        FLog.i(TAG, "Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        FLog.e(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

        // Example: a first failure that has a resolution opens the resolution flow with request
        // code 1001 and sets the flag; a second failure that arrives meanwhile is logged and
        // ignored.
        if (!mResolvingError) {
            if (result.hasResolution()) {
                try {
                    mResolvingError = true;
                    result.startResolutionForResult(getActivity(), REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the flag stays true and a reconnect
                    // is tried at once.
                    mGoogleApiClient.connect();
                }
            } else {
                GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), getActivity(), REQUEST_RESOLVE_ERROR).show();
                mResolvingError = true;
            }
        }
    }

    @Override
    public void onEmptyViewClicked(int emptyState) {

    }

    /**
     * Defaults to mode 0; createDataInteractor reads it once, and the value stays fixed for that
     * interactor's lifetime.
     */
    protected int getModeGetAddress() {
        return 0;
    }

    protected boolean showPinLocation() {
        return true;
    }

    public void postBookMark(String isBookmark, String addressId, final OnAsyncTaskCallBack<CloudResponse> callBack) {
        getDataInteractor().postBookMark(isBookmark, addressId,callBack);
    }

    public void search(String text, final AutoSuggestAddressByGeoCoderTask.AutoCompletePlacesListener callBack) {
        // Wraps the caller's listener so that every path can skip a null callBack, and so that the
        // list on screen is updated here after the caller has been told.
        getDataInteractor().autoCompleteSuggestPlaces(text,mGoogleApiClient,BOUNDS,new AutoSuggestAddressByGeoCoderTask.AutoCompletePlacesListener(){
            @Override
            public void onPreExecute() {
                if (callBack != null) {
                    callBack.onPreExecute();
                }
            }

            @Override
            public void onResult(final PendingResult<PlaceBuffer> results) {
                // A null PendingResult is forwarded as it is, and then the shown rows are cleared;
                // the listAddress cache is left untouched.
                if(results == null){
                    if (callBack != null) {
                        callBack.onResult(results);
                    }
                    getViewDataPresenter().getData().clear();
                    getViewDataPresenter().notifyDataSetChanged();
                    // When the loading view is null, neither the empty view nor the content view
                    // is shown.
                    if (isShowEmptyView() && ValidUtil.isListEmpty(getViewDataPresenter().getData()) && getViewDataPresenter().getLoadingStateView() != null) {
                        getViewDataPresenter().getLoadingStateView().showEmptyView();
                    } else if (getViewDataPresenter().getLoadingStateView() != null) {
                        getViewDataPresenter().getLoadingStateView().showContentView();
                    }
                }else {
                    results.setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            PlaceBuffer places = (PlaceBuffer) result;
                            if (callBack != null) {
                                // The caller receives the PendingResult, not the PlaceBuffer,
                                // before the buffer is checked or released.
                                callBack.onResult(results);
                            }
                            // On a failed query the rows already shown stay in place; only the
                            // choice between the empty view and the content view is made again.
                            if (!places.getStatus().isSuccess()) {
                                FLog.e("Place query did not complete. Error: " +
                                        places.getStatus().toString());
                                places.release();
                                if (isShowEmptyView() && ValidUtil.isListEmpty(getViewDataPresenter().getData()) && getViewDataPresenter().getLoadingStateView() != null) {
                                    getViewDataPresenter().getLoadingStateView().showEmptyView();
                                } else if (getViewDataPresenter().getLoadingStateView() != null) {
                                    getViewDataPresenter().getLoadingStateView().showContentView();
                                }
                            } else {
                                DeliveryAddressResponse addressResponse = new DeliveryAddressResponse();
                                // A successful query replaces the shown rows instead of adding to
                                // them.
                                getViewDataPresenter().getData().clear();
                                addressResponse.setHttpCode(200);
                                final ArrayList<DeliverAddress> deliverAddresses = new ArrayList<>();
                                for (Place place : places) {
                                    DeliverAddress deliverAddress = new DeliverAddress();
                                    final Spanner spNameAndAddress = new Spanner();
                                    // Builds the row text as "[name] - address"; for example, the
                                    // name Cafe and the address 1 Main St give "[Cafe] - 1 Main
                                    // St", and an empty name gives " - 1 Main St".
                                    if (!TextUtils.isEmpty(place.getName())) {
                                        spNameAndAddress.append("[" + place.getName() + "]");
                                    }
                                    spNameAndAddress.append(" - ");
                                    spNameAndAddress.append(place.getAddress());
                                    deliverAddress.setAddress(spNameAndAddress.toString());
                                    deliverAddress.setPosition(new Position(place.getLatLng().latitude, place.getLatLng().longitude));
                                    deliverAddress.setName(place.getName().toString());
                                    deliverAddresses.add(deliverAddress);
                                }

                                addressResponse.setDeliverAddresses(deliverAddresses);
                                List<ItemAddressViewModel> listItem = TransformUtil.transformList(deliverAddresses, new TransformUtil.ITransformClass() {
                                    @Override
                                    public Object transform(Object o) {
                                        ItemAddressViewModel item = new ItemAddressViewModel((DeliverAddress) o);
                                        return item;
                                    }
                                });
                                addAllData(listItem);
                                getViewDataPresenter().notifyDataSetChanged();

                                // The buffer is released only after every Place has been copied
                                // into plain DeliverAddress fields, because Place objects taken
                                // from a PlaceBuffer must not be read after it is released.
                                places.release();
                                // Example: a query that returns zero places leaves the data empty,
                                // so with isShowEmptyView true and a loading view present, the
                                // empty view appears.
                                if (isShowEmptyView() && ValidUtil.isListEmpty(getViewDataPresenter().getData()) && getViewDataPresenter().getLoadingStateView() != null) {
                                    getViewDataPresenter().getLoadingStateView().showEmptyView();
                                } else if (getViewDataPresenter().getLoadingStateView() != null) {
                                    getViewDataPresenter().getLoadingStateView().showContentView();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the shown rows first; with a non-empty cache it re-adds those rows without a network
     * call, and otherwise it falls back to initData, which loads only for a logged-in user.
     */
    public void loadDataIfNeed(){
        getViewDataPresenter().getData().clear();
        getViewDataPresenter().notifyDataSetChanged();
        if(!ValidUtil.isListEmpty(listAddress)){
            addAllData(listAddress);
        } else {
            initData();
        }
    }

    /**
     * Registers this presenter for both connection callbacks and adds only the Places
     * GEO_DATA_API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    public abstract void onSetPinClicked();

    public void cancelSearch() {
        // Stops only the pending suggestion query; rows already shown stay on screen.
        getDataInteractor().cancelSearch();
    }

    /**
     * When a subclass returns false, a search always ends on the content view, even with no rows,
     * as long as a loading view exists.
     */
    protected boolean isShowEmptyView(){
        return true;
    }
}
