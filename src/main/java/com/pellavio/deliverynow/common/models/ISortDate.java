package com.pellavio.deliverynow.common.models;

import java.util.Calendar;

/**
 * Interface cho nhóm các class có tính năng sort theo ngày.
 */
public interface ISortDate {
    /**
     * @return pickup time
     */
    Calendar getCalPicked();

    /**
     * @return delivery time
     */
    Calendar getCalDelivery();
}
