/*
 * Drives a refreshable, single-column list of places that take table reservations, with a sort and
 * category header, sorting by distance, and an upcoming-booking banner. initData loads the first
 * page and subscribes to login and logout events. The header hands the starting sort type and
 * category to the data interactor. Each page goes through handleSuccessDataReceived, which adds
 * rows and, on a refresh, asks for the upcoming booking. That reply lands in
 * handleOrderCommingResponse, which pins a banner at the top. The sortType, category and refresh
 * fields are the shared state, and subclasses supply updateTitle and can override initSortType.
 */
package com.pellavio.tablenow.functions.browse;

import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.network.InternetOptions;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Property;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.dialogs.choosecategories.ChooseCategoriesDialog;
import com.pellavio.tablenow.dialogs.choosesorttype.ChooseSortTypeDialog;
import com.pellavio.tablenow.locations.GpsListener;
import com.pellavio.tablenow.locations.GpsTracker;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.TableBookingSummary;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.viewmodel.WrapperPhoto;
import com.pellavio.utils.FUtils;

public abstract class BrowsePlacesTableReservationPresenter extends BaseHFLVRefreshPresenter<TableReservationResponse, TableReservationHolderFactory,TableReservationDataInteractor> implements IViewTableReservation,GpsListener,FoodyEventHandler {
    private BottomMenuView tabSortAndFilter;
    private LinearLayout btnSort;
    private TextView txtSort;
    private LinearLayout btnCategories;
    private TextView txtCategories;
    /**
     * Checked in handleSuccessDataReceived: while it is false, each successful page rebuilds the
     * subtitle from that response's totals.
     */
    private boolean isInitSubHeader = false;
    /**
     * Copied from beginDataReceived so that handleSuccessDataReceived can tell a refresh from a
     * later page.
     */
    protected boolean refresh;

    /**
     * The current selections; every change also updates the header label and the data interactor,
     * so the shown filter and the requested filter stay the same.
     */
    protected Property sortType;
    protected Property category;

    private WrapperPhoto wrapperOverlayPhoto;

    public BrowsePlacesTableReservationPresenter(FragmentActivity activity) {
        super(activity);
    }
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Login status changes and logouts both reload the list, and all other events are ignored.
        if (LoginStatusEvent.class.isInstance(ev))
            refresh();
        else if (UserLogoutEvent.class.isInstance(ev))
            refresh();
    }
    @Override
    public void initUI(View view) {
        super.initUI(view);

    }
    @Override
    public int getCurrentFooterHeight() {
        return FUtils.getDimensionPixelOffset(R.dimen.tn_tab_height);
    }
    @Override
    public void initData() {
        super.initData();
        loadData();
        // Paired with the unregister call in destroy.
        DefaultEventManager.getInstance().register(this);
    }
    @Override
    protected void addHeaderFooter() {
        addSubHeaderView(R.layout.tn_header_home_sort_and_filter, new BaseHFCommonPresenter.InitViewInterface() {
            @Override
            public void initView(View view) {
                initSubHeaderUI(view);
            }
        });
    }
    @Override
    protected void initSubHeaderUI(View view) {
        tabSortAndFilter = (BottomMenuView) findViewById(R.id.tab_sort_and_filter);
        btnSort = (LinearLayout) findViewById(R.id.btn_sort);
        txtSort = (TextView) findViewById(R.id.txt_sort);
        btnCategories = (LinearLayout) findViewById(R.id.btn_categories);
        txtCategories = (TextView) findViewById(R.id.txt_categories);




        // initSortType is the hook a subclass can override, while the category always starts from
        // the global default.
        sortType = initSortType();

        category = TNGlobalData.getInstance().getDefaultCategory();
        showSortType(sortType);
        showCategory(category);

        // The lambdas read the fields when the button is clicked, so each dialog opens with the
        // latest selection, not the one from setup.
        btnSort.setOnClickListener(v -> chooseSortType(sortType));
        btnCategories.setOnClickListener(v -> chooseCategories(category));
        // Puts the starting filters into the interactor so that its requests carry them.
        getDataInteractor().setSortType(sortType);
        getDataInteractor().setCategory(category);


    }

    protected Property initSortType()
    {
        return TNGlobalData.getInstance().getDefaultSortType();
    }
    @NonNull
    @Override
    protected TableReservationHolderFactory createHolderFactory() {
        return new TableReservationHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }


    @Override
    public void beginDataReceived(TableReservationResponse response, boolean refresh) {
        super.beginDataReceived(response, refresh);
        this.refresh = refresh;
    }

    @Override
    protected void handleSuccessDataReceived(TableReservationResponse response) {
        // The totals are read before the response is checked for validity, so the subtitle is
        // updated even when no rows are added.
        if(!isInitSubHeader) {

            int totalOffer = response.getTotalOffer();
            int totalPlace = response.getTotalCount();
            updateSubTitle(totalPlace, totalOffer);
        }
        if (CloudUtils.isResponseValid(response)) {
            for (TableReservation item : response.getTableReservations()) {
                // Only places with a table booking count above zero become rows; for example, an
                // item whose getTableBooking().getTotalCount() is 0 is dropped, as are null items
                // and items without a booking.
                if (item != null && item.getTableBooking() != null && item.getTableBooking().getTotalCount() > 0) {
                    // the row type that TableReservationHolderFactory makes a place row for
                    item.setViewType(1);
                    addData(item);
                }
            }
        }
        // Asked for only on a refresh, so loading later pages does not fetch the booking again;
        // the reply arrives in handleOrderCommingResponse.
        if (refresh) {
            getDataInteractor().getBookingComing();
        }
    }

    @Override
    protected boolean showItemLoadingDataViewState() {
        return true;
    }

    @Override
    public void handleOrderCommingResponse(BookingResponse response) {
        try {

            if (CloudUtils.isResponseValid(response)) {
                Booking booking = response.getBooking();
                if (booking == null)
                    return;
                // If the booking has no status, this line throws, the catch below takes the
                // exception and the list stays as it was.
                String code = booking.getStatus().getCode();
                if ("processing".equalsIgnoreCase(code)
                        || "processing".equalsIgnoreCase(code)
                        || "received".equalsIgnoreCase(code)
                        || "confirmed".equalsIgnoreCase(code)
                        || "edited".equalsIgnoreCase(code)) {
                    // Swaps out an existing banner at position 0 instead of stacking a second one;
                    // for example, [banner, A, B] becomes [newBanner, A, B], while [A, B] becomes
                    // [newBanner, A, B].
                    if (getViewDataPresenter().getData().size() > 0 && OrderComingViewModel.class.isInstance(getViewDataPresenter().getData().get(0))) {
                        getViewDataPresenter().getData().remove(0);
                    }
                    OrderComingViewModel orderStatusComing = new OrderComingViewModel();
                    orderStatusComing.setData(booking);
                    getViewDataPresenter().getData().add(0, orderStatusComing);
                    getViewDataPresenter().notifyDataSetChanged();
                    // Switches to the list view in case it was still showing a loading or empty
                    // state.
                    showContentView();
                }
            }
        } catch (Exception e) {

        }

    }

    protected abstract void updateTitle(CharSequence title);

    @Override
    public void showOverlayPhoto(WrapperPhoto wrapperPhoto) {
        this.wrapperOverlayPhoto = wrapperPhoto;
        // Puts the photo in front of the first item whose view type is 2, which moves that item
        // down by one place; only the first match is used, and a null photo or no matching item
        // leaves the list as it is, though the field still keeps the photo.
        for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
            BaseRvViewModel item = getViewDataPresenter().getData().get(i);
            // view type 2 marks the slot where the overlay photo is inserted
            if (item.getViewType() == 2 && wrapperPhoto != null) {
                getViewDataPresenter().getData().add(i, wrapperPhoto);
                getViewDataPresenter().notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void showTableBookingSummary(TableBookingSummary data) {

    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
    }

    @Override
    public TableReservationDataInteractor createDataInteractor() {
        return new TableReservationDataInteractor(getViewDataPresenter(),this, getTaskManager());
    }

    @Override
    public void onLocationChanged(Location location) {
        // Location callbacks can arrive after the screen has closed, so they are ignored once the
        // activity is finished.
        if(!FUtils.checkActivityFinished(getActivity()))
        {
            // detectLocation has normally set the near-me sort already; this covers a location
            // update that arrives while no sort type is set.
            if (sortType == null) {
                sortType = TNGlobalData.getInstance().getSortTypeNearMe();
            }
            showSortType(sortType);
            getDataInteractor().setSortType(sortType);
            getDataInteractor().setLocation(location);
            // The reload replaces the loading view shown by detectLocation.
            refresh();
        }

    }

    @Override
    public void onDetectLocationFail() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the location permission or GPS settings screens
        if (requestCode == 163 || requestCode == PermissionUtils.REQUEST_CODE_GPS) {
            // Runs the same permission, GPS and tracking checks again, with no callback.
            detectLocation(null);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    private void chooseSortType(final Property sortTypeSelected) {
        ChooseSortTypeDialog chooseSortTypeDialog = new ChooseSortTypeDialog(getActivity(), sortTypeSelected, (view, position, item) -> {
            // sort type "3" sorts by distance and needs the current location first
            if ("3".equals(item.getId())) {
                // sortType is not set here: detectLocation sets it once tracking starts, and
                // onLocationChanged applies it and reloads.
                detectLocation(null);
            } else {
                // Any other sort is applied straight away and the list reloads.
                sortType = item;
                showSortType(item);
                getDataInteractor().setSortType(item);
                refresh();
            }
        });
        chooseSortTypeDialog.show();
    }

    private void chooseCategories(final Property categorySelected) {
        ChooseCategoriesDialog chooseCategoriesDialog = new ChooseCategoriesDialog(getActivity(), categorySelected,
                (view, position, item) -> {
                    // Choosing a category always applies it and reloads, because no category needs
                    // a location.
                    category = item;
                    showCategory(item);
                    getDataInteractor().setCategory(item);
                    refresh();
                });
        chooseCategoriesDialog.show();
    }

    private void showSortType(Property sortTypeSelected) {
        // A null selection leaves the label as it is.
        if (sortTypeSelected != null) {
            txtSort.setText(sortTypeSelected.getName());
        }
    }

    private void showCategory(Property category) {
        if (category != null) {
            txtCategories.setText(category.getName());
        }
    }


    private void detectLocation(PermissionUtils.NextActionListener permittedCallback) {
        // Does only the first step not yet met, in this order: ask for the permission, ask to turn
        // on location, start tracking.
        if (!PermissionUtils.isGPSPremission(getActivity())) {
            PermissionUtils.marshmallowGPSPremissionCheck(getActivity(), permittedCallback);
        } else {
            InternetOptions internetOptions = new InternetOptions(getActivity());
            if (!internetOptions.canDetectLocation()) {
                PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), permittedCallback);
            } else {
                // This presenter is the GpsListener, so a result comes back through
                // onLocationChanged or onDetectLocationFail.
                new GpsTracker(getActivity()).startDetectLocation(this);
                this.getLoadingStateView().showLoadingView();
                sortType = TNGlobalData.getInstance().getSortTypeNearMe();
            }
        }
    }
    private void updateSubTitle(final int totalPlace, final int totalOffer) {
        // For example, 5 places and 2 offers give the place plural, then " & ", then "2 " and the
        // offer plural; 5 places and 0 offers use a single space and "0 ". With 0 places the
        // offers are left out, the builder stays empty and "__" is used.
        StringBuilder subTitle = new StringBuilder();
        if (totalPlace > 0) {
            subTitle.append(getActivity().getResources().getQuantityString(R.plurals.TEXT_D_PLACE, totalPlace, totalPlace));
        }



        if (totalPlace > 0) {
            if (totalOffer > 0) subTitle.append(" & ");
            else subTitle.append(" ");
            subTitle.append(totalOffer + " " + getActivity().getResources().getQuantityString(R.plurals.OFFER, totalOffer));
        }
        if (TextUtils.isEmpty(subTitle.toString())) {
            subTitle.append("__");
        }
        // The subtitle goes to the subclass through the abstract updateTitle.
        updateTitle(subTitle);

    }
}
