/*
 * Fragment listing places where a table can be booked, used as the first page of
 * ListPlaceSupportBookingActivity. Its presenter loads pages through
 * FTableReservationDataInteractor with sort type "1", keeping only rows that have bookable tables.
 * On the first response it writes the place count as the action-bar subtitle. It also acts as
 * IViewTableReservation, so the interactor can pin an upcoming-booking card at the top and insert
 * an overlay photo before the first row of view type 2. The list reloads each time the tab becomes
 * visible.
 */
package com.pellavio.ui.functions.tablenow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.functions.browse.IViewTableReservation;
import com.pellavio.tablenow.functions.browse.OrderComingViewModel;
import com.pellavio.tablenow.functions.browse.TableReservationHolderFactory;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.TableBookingSummary;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.viewmodel.WrapperPhoto;

public class ListPlaceSupportBookingFragment extends BaseFragment<ListPlaceSupportBookingFragment.ListPlaceSupportBookingPresenter> {

    /**
     * The subtitle is set only from the first successful response of this fragment, so later
     * refreshes leave it as it is.
     */
    private boolean isUpdateSubHeader;

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public static ListPlaceSupportBookingFragment newInstance() {
        Bundle bundle = new Bundle();
        ListPlaceSupportBookingFragment fragment = new ListPlaceSupportBookingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ListPlaceSupportBookingFragment() {
        this.isUpdateSubHeader = false;
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // The list reloads each time the tab is shown, not only the first time.
        viewPresenter.refresh();
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    @NonNull
    public ListPlaceSupportBookingPresenter createViewPresenter() {
        return new ListPlaceSupportBookingPresenter(getActivity());
    }

    /**
     * Only acts when hosted by ListPlaceSupportBookingActivity and its action bar exists; an empty
     * builder leaves an empty subtitle.
     */
    protected void updateTitle(StringBuilder title) {
        if (getActivity() instanceof ListPlaceSupportBookingActivity) {
            ActionBar actionBar = ((ListPlaceSupportBookingActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(title);
            }
        }
    }

    class ListPlaceSupportBookingPresenter extends BaseLVRefreshPresenter<TableReservationResponse, TableReservationHolderFactory, FTableReservationDataInteractor> implements IViewTableReservation {

        /**
         * Becomes true once an upcoming-booking card has been inserted and is never reset.
         */
        private boolean hasOrderComing;

        public ListPlaceSupportBookingPresenter(FragmentActivity activity) {
            super(activity);
            this.hasOrderComing = false;
        }

        @Override
        protected void initDefault() {
            super.initDefault();
            // Adds the listener the activity set through setOnRefreshListener, which has to happen
            // before this runs.
            addOnRefreshListener(onRefreshListener);
        }

        @Override
        public void initData() {
            loadData();
        }

        @Override
        @NonNull
        protected TableReservationHolderFactory createHolderFactory() {
            return new TableReservationHolderFactory(getActivity());
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }

        @Override
        protected boolean showItemLoadingDataViewState() {
            return true;
        }

        @Override
        public boolean isShowItemLoadingDataViewStateWrapContent() {
            // The wrap-content loading state is used only while an upcoming-booking card is shown
            // above the list.
            return super.isShowItemLoadingDataViewStateWrapContent() && hasOrderComing;
        }

        @Override
        protected void handleSuccessDataReceived(TableReservationResponse response) {
            if (!isUpdateSubHeader) {
                isUpdateSubHeader = true;
                // The total comes from the server's count, not from the rows kept below, so it can
                // be larger than the number of rows shown.
                int totalPlace = response.getTotalCount();
                updateSubTitle(totalPlace);
            }

            // Null rows and rows whose table booking count is 0 or missing are dropped, so a page
            // may add fewer rows than it received.
            for (TableReservation item : response.getTableReservations()) {
                if (item != null && item.getTableBooking() != null && item.getTableBooking().getTotalCount() > 0) {
                    // the row type that TableReservationHolderFactory makes a place row for
                    item.setViewType(1);
                    addData(item);
                }
            }

        }

        @Override
        public void handleOrderCommingResponse(BookingResponse bookingResponse) {
            // Any exception raised while reading the booking is ignored, and the list stays as it
            // was.
            try {
                if (CloudUtils.isResponseValid(bookingResponse)) {
                    Booking booking = bookingResponse.getBooking();
                    // The card is shown only for the listed status codes; any other status leaves
                    // the list unchanged.
                    if (booking != null
                            && (booking.getStatus().getCode().equalsIgnoreCase("processing")
                            || booking.getStatus().getCode().equalsIgnoreCase("processing")
                            || booking.getStatus().getCode().equalsIgnoreCase("received")
                            || booking.getStatus().getCode().equalsIgnoreCase("confirmed")
                            || booking.getStatus().getCode().equalsIgnoreCase("edited"))) {
                        // Removes a card already at position 0, so a later response replaces it
                        // instead of adding a second one.
                        if (getViewDataPresenter().getData().size() > 0 && OrderComingViewModel.class.isInstance(getViewDataPresenter().getData().get(0))) {
                            getViewDataPresenter().getData().remove(0);
                        }

                        OrderComingViewModel orderStatusComing = new OrderComingViewModel();
                        orderStatusComing.setData(booking);
                        // Inserted at index 0 and followed by showContentView, so the card appears
                        // even when the place list is still empty.
                        getViewDataPresenter().getData().add(0, orderStatusComing);
                        getViewDataPresenter().notifyDataSetChanged();
                        showContentView();
                        hasOrderComing = true;
                    }
                }
            } catch (Exception ex) {
                // Just escape
            }
        }

        @Override
        public void showOverlayPhoto(WrapperPhoto wrapperPhoto) {
            // Inserts the photo just before the first row of view type 2 and stops; if there is no
            // such row, or the photo is null, nothing changes.
            for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
                BaseRvViewModel itemViewType = getViewDataPresenter().getData().get(i);
                if (itemViewType.getViewType() == 2 && wrapperPhoto != null) {
                    getViewDataPresenter().getData().add(i, wrapperPhoto);
                    getViewDataPresenter().notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void showTableBookingSummary(TableBookingSummary response) {

        }

        @Override
        public void onItemClicked(View view, int position, Object data) {

        }

        @Override
        public FTableReservationDataInteractor createDataInteractor() {
            // The presenter is passed as both the data presenter and the view; sort type "1" is
            // what makes the interactor request the upcoming booking.
            return new FTableReservationDataInteractor(this, "1", this, getTaskManager());
        }

        private void updateSubTitle(int totalPlace) {
            StringBuilder sb = new StringBuilder();
            // A count of 0 or less leaves the builder empty; for a count of 12, the plural form
            // for 12 is chosen and 12 is filled in.
            if (totalPlace > 0) {
                sb.append(ApplicationConfigs.getInstance().getApplication().getResources().getQuantityString(R.plurals.TEXT_D_PLACE, totalPlace, totalPlace));
            }

            updateTitle(sb);
        }
    }
}
