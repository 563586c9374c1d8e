package com.pellavio.utils;

/**
 * Result of an operation that either succeeds or fails with a server error code and message.
 */
public interface Callback {

    void onSuccess();

    /**
     * Nothing by default; callers that show the error override it.
     */
    default void onError(String errorCode, String errorMsg) {
    }
}
