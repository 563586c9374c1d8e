package com.ixtefen.airpay.sdk.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Identifies one payment request handed to the AirPay app, so the result that comes back can be
 * matched to it. The id travels in intents as an int.
 */
public class AirPayRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFF));

    private final int id;

    /**
     * A new request with an id not used before in this process.
     */
    public AirPayRequest() {
        this(NEXT_ID.incrementAndGet());
    }

    /**
     * The request with the given id, e.g. restored from saved state or read from a result.
     */
    public AirPayRequest(int id) {
        this.id = id;
    }

    public int asInt() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AirPayRequest && ((AirPayRequest) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
