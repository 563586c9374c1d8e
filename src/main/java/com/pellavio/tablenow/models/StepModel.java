/*
 * Describes one step in a numbered sequence: number, title, description text, booking code,
 * status, and flags for highlighting and for showing a connecting line and call, detail and report
 * controls. The constructor sets everything except status and the report flag, which start as null
 * and false until their setters run.
 */
package com.pellavio.tablenow.models;

import java.io.Serializable;

public class StepModel implements Serializable {
    private String status;
    private int numberStep;
    private String title;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Typed as CharSequence so setDescription can take styled text, although the constructor
     * accepts only a String.
     */
    private CharSequence description;
    private boolean isHighlight;
    private boolean isShowLine;
    private boolean isShowCall;
    private boolean isShowDetail;
    private boolean isShowReport;
    /**
     * bookingCode has no setter, so it is fixed at construction.
     */
    private String bookingCode;

    public StepModel(int numberStep, String title, String description, boolean isHighlight, boolean isShowLine, boolean isShowCall, boolean isShowDetail,String bookingCode) {
        this.numberStep = numberStep;
        this.title = title;
        this.description = description;
        this.isHighlight = isHighlight;
        this.isShowLine = isShowLine;
        this.isShowCall = isShowCall;
        this.isShowDetail = isShowDetail;
        this.bookingCode = bookingCode;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public int getNumberStep() {
        return numberStep;
    }

    public void setNumberStep(int numberStep) {
        this.numberStep = numberStep;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
    }

    public boolean isShowCall() {
        return isShowCall;
    }

    public void setShowCall(boolean showCall) {
        isShowCall = showCall;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public boolean isShowReport() {
        return isShowReport;
    }

    public void setShowReport(boolean showReport) {
        isShowReport = showReport;
    }
}
