/*
 * Holds the display data for one row of the express-now status step list: a step number, title,
 * description and flags for highlight, connector line, call, report and detail. The constructor
 * sets every field except isShowReport and order, which stay false and null until their setters
 * run. The description is set from a String but can be replaced with any CharSequence.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

import java.io.Serializable;

/**
 * Java serialization also needs the runtime types of description and order to be serializable when
 * they are set.
 */
public class StepExpressNow implements Serializable {
    private int numberStep;
    private boolean isHighlight;
    private String title;
    /**
     * Held as CharSequence rather than String so that setDescription can store styled text.
     */
    private CharSequence description;
    private boolean isShowLine;
    private boolean isShowCall;
    private boolean isShowReport;
    private boolean isShowDetail;
    private ExpressNowOrder order;
    /**
     * Argument order matters: the boolean flags go highlight, line, call, detail, which differs
     * from the field order, and report is not included.
     */
    public StepExpressNow(int numberStep, String title, String description, boolean isHighlight, boolean isShowLine, boolean isShowCall, boolean isShowDetail) {
        this.numberStep = numberStep;
        this.title = title;
        this.description = description;
        this.isHighlight = isHighlight;
        this.isShowLine = isShowLine;
        this.isShowCall = isShowCall;
        this.isShowDetail = isShowDetail;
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

    public ExpressNowOrder getOrder() {
        return order;
    }

    public void setOrder(ExpressNowOrder order) {
        this.order = order;
    }
}
