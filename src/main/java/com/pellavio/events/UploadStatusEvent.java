/*
 * Reports an upload's state through an UploadFile payload and an int status. Each of the five
 * constructors fills one group of extra fields (progress, exception text, server response, or
 * request id with failed files) and leaves the rest at 0, null or the starting totalBytes.
 * Handlers should pick fields according to status and not read fields that this event's
 * constructor never set.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.services.upload.UploadFile;

import java.util.ArrayList;

public class UploadStatusEvent extends FoodyEvent<UploadFile> {

    private int status;
    private int progress;
    /**
     * Starts at 1 and is replaced only by the progress constructor, so uploadedBytes / totalBytes
     * on other events is 0 / 1 = 0 rather than a division by zero.
     */
    private long totalBytes = 1;
    private long uploadedBytes;
    private String exception;
    private String responseMessage;
    private int responseCode;
    private String requestId;
    private ArrayList<UploadFile> failedList;

    public UploadStatusEvent(UploadFile uploadFile, int status) {
        super(uploadFile);
        this.status = status;
    }

    /**
     * Example: progress 50, totalBytes 2000 and uploadedBytes 1000 are stored as given; progress
     * is not computed from the byte counts.
     */
    public UploadStatusEvent(UploadFile uploadFile, int status, int progress, long totalBytes, long uploadedBytes) {
        super(uploadFile);
        this.status = status;
        this.progress = progress;
        this.totalBytes = totalBytes;
        this.uploadedBytes = uploadedBytes;
    }

    public UploadStatusEvent(UploadFile uploadFile, int status, String exception) {
        super(uploadFile);
        this.status = status;
        this.exception = exception;
    }

    public UploadStatusEvent(UploadFile uploadFile, int status, String responseMessage, int responseCode) {
        super(uploadFile);
        this.status = status;
        this.responseMessage = responseMessage;
        this.responseCode = responseCode;
    }

    /**
     * Passing null as the fourth argument selects this overload, because null cannot be an int;
     * the list is stored by reference.
     */
    public UploadStatusEvent(UploadFile uploadFile, int status, String requestId, ArrayList<UploadFile> failedList) {
        super(uploadFile);
        this.status = status;
        this.requestId = requestId;
        this.failedList = failedList;
    }

    public ArrayList<UploadFile> getFailedList() {
        return failedList;
    }

    public UploadFile getUploadFile() {
        return super.getData();
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public String getException() {
        return exception;
    }

    public String getRequestId() {
        return requestId;
    }
}
