package com.pellavio.tablenow.functions.browse;

import com.pellavio.tablenow.models.TableBookingSummary;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.viewmodel.WrapperPhoto;

/**
 * Screen of the booking place list, as its data interactor drives it.
 */
public interface IViewTableReservation {

    /**
     * The user's upcoming bookings arrived.
     */
    void handleOrderCommingResponse(BookingResponse response);

    /**
     * A booking alert carries a banner photo to show in the list.
     */
    void showOverlayPhoto(WrapperPhoto wrapperPhoto);

    void showTableBookingSummary(TableBookingSummary tableBookingSummary);
}
