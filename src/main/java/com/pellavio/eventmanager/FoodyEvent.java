package com.pellavio.eventmanager;

/**
 * Base of the app's events: carries a payload and, optionally, the class that published it, so
 * that the publisher does not receive its own event.
 *
 * @param <T> type of the payload
 */
public class FoodyEvent<T> {

    /**
     * The publisher's class; handlers of exactly this class are skipped. Null reaches everyone.
     */
    public Class<?> from;

    private T data;

    public FoodyEvent() {
    }

    public FoodyEvent(T data) {
        this.data = data;
    }

    public FoodyEvent(T data, Class<?> from) {
        this.data = data;
        this.from = from;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * A key naming the event; the event's class name unless a subclass gives its own.
     */
    public String getKey() {
        return getClass().getName();
    }

    public Class<?> getFrom() {
        return from;
    }

    public void setFrom(Class<?> from) {
        this.from = from;
    }
}
