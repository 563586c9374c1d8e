/*
 * Shows a two-column list of places that take table bookings, loaded by an inner presenter through
 * a FTableReservationDataInteractor. The presenter keeps only reservations whose booking count is
 * above zero and marks each as view type 1 so that TopBookingViewHolderFactory builds a row for
 * it. Each time the tab becomes visible the list is refreshed. A refresh listener set from outside
 * is attached only while the presenter runs initDefault, so it has to be set before that step.
 */
package com.pellavio.ui.functions.tablenow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.tablenow.functions.browse.IViewTableReservation;
import com.pellavio.tablenow.models.TableBookingSummary;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.viewmodel.WrapperPhoto;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.R;

public class ListTopBookingFragment extends BaseFragment<ListTopBookingFragment.ListTopOfferPresenter> {

    /**
     * Read only in the presenter's initDefault, so a listener set after that step is never
     * attached.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public static ListTopBookingFragment newInstance() {
        Bundle args = new Bundle();
        ListTopBookingFragment fragment = new ListTopBookingFragment();
        // The bundle is empty, but setting it means getArguments returns a Bundle rather than
        // null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();

        // Reloads the data on every tab show, not only the first one.
        viewPresenter.refresh();

    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @NonNull
    @Override
    public ListTopOfferPresenter createViewPresenter() {
        return new ListTopOfferPresenter(getActivity());
    }

    /**
     * Drives the list: it supplies the holder factory, the column count, the divider and the data
     * interactor, and it filters responses before they reach the adapter.
     */
    class ListTopOfferPresenter extends BaseLVRefreshPresenter<TableReservationResponse, TopBookingViewHolderFactory, FTableReservationDataInteractor>
            implements IViewTableReservation {

        public ListTopOfferPresenter(FragmentActivity activity) {
            super(activity);
        }


        @Override
        protected void initDefault() {
            super.initDefault();
            // Passes the fragment's listener as it stands at this point, which may still be null.
            addOnRefreshListener(onRefreshListener);
            setBackgroundColor(FUtils.getColor(R.color.white));


        }


        @NonNull
        @Override
        protected TopBookingViewHolderFactory createHolderFactory() {
            return new TopBookingViewHolderFactory(getActivity());
        }

        @Override
        protected int getDefaultNumberColumn() {
            // Also read back through getNumberColumn when the divider is built, so spacing matches
            // the grid.
            return 2;
        }

        @Nullable
        @Override
        protected BaseDividerItemDecoration createItemDecoration() {
            // Spacing comes from a dimension in the payment module's resources, converted to whole
            // pixels.
            return new DividerItemDecoration(getAdapter(), getNumberColumn(), ListTopBookingFragment.this.getResources().getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8), true);
        }


        @Override
        protected void handleSuccessDataReceived(TableReservationResponse dataResponse) {
            // Reservations with counts 0, 3 and a null booking give one added row, the one with
            // count 3, so empty places never appear.
            for (TableReservation item : dataResponse.getTableReservations()) {
                if (item != null
                        && item.getTableBooking() != null
                        && item.getTableBooking().getTotalCount() > 0) {
                    // the row type that TopBookingViewHolderFactory makes a place row for
                    item.setViewType(1);
                    addData(item);
                }
            }
        }

        @Override
        public FTableReservationDataInteractor createDataInteractor() {
            // This presenter fills two of the arguments, and it also implements
            // IViewTableReservation, whose callbacks follow.
            return new FTableReservationDataInteractor(this, "2", this, getTaskManager());
        }

        @Override
        public void onItemClicked(View view, int position, Object object) {

        }

        @Override
        public void showTableBookingSummary(TableBookingSummary tableBookingSummary) {

        }

        @Override
        public void handleOrderCommingResponse(BookingResponse response) {

        }

        @Override
        public void showOverlayPhoto(WrapperPhoto overlayPhoto) {
            // Insert the photo before the first item of view type 2
            for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
                // The photo goes in at the index of the first type 2 item and the loop stops
                // there. For types [1, 1, 2] it lands at index 2. If no type 2 item exists, or the
                // photo is null, the list is left unchanged.
                BaseRvViewModel itemViewType = getViewDataPresenter().getData().get(i);
                if (itemViewType.getViewType() == 2) {
                    if (overlayPhoto != null) {
                        getViewDataPresenter().getData().add(i, overlayPhoto);
                        getViewDataPresenter().notifyDataSetChanged();
                        break;
                    }
                }
            }

        }

    }
}
