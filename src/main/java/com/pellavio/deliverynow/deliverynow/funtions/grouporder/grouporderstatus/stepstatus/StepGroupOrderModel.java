/*
 * Serializable value object describing one numbered step of a group order's status: its title, a
 * description, and flags that decide which parts and buttons a step row shows. The constructors
 * set the number, the texts and the highlight, line, call, detail and can-not-connect flags. The
 * report, seniority and repay flags start false and the order starts null until their setters are
 * called. Serializing it needs the objects held in description and order to be serializable too.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus.stepstatus;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

import java.io.Serializable;

public class StepGroupOrderModel implements Serializable {
    private int numberStep;
    private String title;
    /**
     * Kept as CharSequence so the setter can take styled text, though both constructors accept
     * only a String; the step row converts it with toString and parses the result as HTML.
     */
    private CharSequence description;
    private boolean isHighlight;
    /**
     * When true, the step row drops the step number and shows a can-not-connect icon instead,
     * ahead of the highlight styling.
     */
    private boolean isCanNotConnect;
    private boolean isShowCall;
    private boolean isShowLine;
    private boolean isShowDetail;
    /**
     * Only a request: the row also requires the order's host id to match the logged-in user before
     * it shows rate and report.
     */
    private boolean isShowReport;
    private boolean isShowSeniority;
    private boolean isShowRepay;
    private GroupOrder order;

    public StepGroupOrderModel(int numberStep, String title, String description, boolean isHighlight, boolean isShowLine, boolean isShowCall, boolean isShowDetail) {
        // Defaults isCanNotConnect to false.
        this(numberStep, title, description, isHighlight, isShowLine, isShowCall, isShowDetail, false);
    }

    public StepGroupOrderModel(int numberStep, String title, String description, boolean isHighlight, boolean isShowLine, boolean isShowCall, boolean isShowDetail, boolean isCanNotConnect) {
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

    public GroupOrder getOrder() {
        return order;
    }

    public void setOrder(GroupOrder order) {
        this.order = order;
    }

    public boolean isShowRepay() {
        return isShowRepay;
    }

    public void setShowRepay(boolean showRepay) {
        isShowRepay = showRepay;
    }
}
