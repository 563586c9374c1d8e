/*
 * Unchecked exception for service failures that can carry an optional free-text errorDetail next
 * to the usual message or cause. ErrorCode names failures to get or read the primary and secondary
 * metadata.
 */
package com.pellavio.services;

public class FoodyServiceException extends RuntimeException {

    public static enum ErrorCode {
        GETMETAERROR, READMETAERROR, GETSECONDMETADATERROR, READSECONDMETADATERROR
    }

    public FoodyServiceException() {
        super();
    }

    protected String errorDetail;

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * Appends " detail: " plus errorDetail to the standard Throwable text, and only when a detail
     * is set. For example, message "x" with detail "y" gives "...FoodyServiceException: x detail:
     * y".
     */
    public String toString() {
        String s = super.toString();
        if (errorDetail != null) s = (s == null ? "" : s) + " detail: " + errorDetail;
        return s;
    }

    /**
     * This is the only constructor that sets errorDetail. The others leave it null until
     * setErrorDetail is called.
     */
    public FoodyServiceException(String message, String errorDetail) {
        super(message);
        this.errorDetail = errorDetail;
    }

    public FoodyServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public FoodyServiceException(String message) {
        super(message);
    }

    public FoodyServiceException(Throwable cause) {
        super(cause);
    }
}
