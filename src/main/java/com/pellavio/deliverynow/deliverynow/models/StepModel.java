/*
 * Deprecated view data for one step of an order timeline: step number, title, description, the
 * order, a status time, and flags for which parts of the row to show. Constructors set only the
 * number, text and highlight, line, call, detail and can-not-connect flags; report, seniority,
 * repay, order and status time start false or null and are set afterwards.
 */
package com.pellavio.deliverynow.deliverynow.models;

import com.pellavio.deliverynow.common.models.Order;

import java.io.Serializable;

@Deprecated
public class StepModel implements Serializable {
    private int numberStep;
    private String title;
    private boolean isHighlight;
    private boolean isShowCall;
    private boolean isShowDetail;
    private boolean isShowLine;
    private boolean isShowReport;
    private boolean isShowSeniority;
    private boolean isShowRepay;

    private boolean isCanNotConnect;
    /**
     * Kept as CharSequence so the setter can take styled text, while the constructors accept a
     * plain String.
     */
    private CharSequence description;
    private Order order;
    private String timeOfStatus;

    /**
     * Same as the full constructor with isCanNotConnect false.
     */
    public StepModel(int numberStep, String title, String description, boolean isHighlight,
                     boolean isShowLine, boolean isShowCall, boolean isShowDetail) {
        this(numberStep, title, description, isHighlight, isShowLine, isShowCall, isShowDetail, false);
    }

    /**
     * Note the argument order isHighlight, isShowLine, isShowCall, isShowDetail, which differs
     * from the field order; swapping two booleans compiles silently.
     */
    public StepModel(int numberStep, String title, String description, boolean isHighlight,
                     boolean isShowLine, boolean isShowCall, boolean isShowDetail,
                     boolean isCanNotConnect) {
        this.numberStep = numberStep;
        this.title = title;
        this.description = description;
        this.isHighlight = isHighlight;
        this.isShowLine = isShowLine;
        this.isShowCall = isShowCall;
        this.isShowDetail = isShowDetail;
        this.isCanNotConnect = isCanNotConnect;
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

    public boolean isCanNotConnect() {
        return isCanNotConnect;
    }

    public void setCanNotConnect(boolean canNotConnect) {
        isCanNotConnect = canNotConnect;
    }

    public boolean isShowSeniority() {
        return isShowSeniority;
    }

    public void setShowSeniority(boolean showSeniority) {
        isShowSeniority = showSeniority;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public boolean isShowRepay() {
        return isShowRepay;
    }

    public void setShowRepay(boolean showRepay) {
        isShowRepay = showRepay;
    }

    public String getTimeOfStatus() {
        return timeOfStatus;
    }

    public void setTimeOfStatus(String timeOfStatus) {
        this.timeOfStatus = timeOfStatus;
    }
}
