/*
 * Holds the display state for one numbered step in an order's status list: its number, title,
 * description and flags that pick highlighting, the connecting line and which action views appear.
 * The seven-argument constructor fills every field except the report flag, which stays false until
 * setShowReport is called. The other constructor only stores a data object and leaves every
 * display field at its Java default. getViewType returns the fixed type 2001 for every instance.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.status;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class StepRvViewModel<D> extends BaseRvViewModel<D> {

    private int numberStep;
    private String title;
    private CharSequence description;
    private boolean isHighlight;
    private boolean isShowLine;
    private boolean isShowCall;
    private boolean isShowDetail;
    private boolean isShowReport;

    /**
     * The description arrives as a String but is kept as a CharSequence, so setDescription can
     * later replace it with styled text.
     */
    public StepRvViewModel(int numberStep, String title, String description, boolean isHighlight, boolean isShowLine, boolean isShowCall, boolean isShowDetail) {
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

    /**
     * numberStep, title and description keep their defaults of 0, null and null here, and all
     * flags stay false.
     */
    public StepRvViewModel(D stepModel) {
        data = stepModel;
    }

    @Override
    public int getViewType() {
        return 2001;
    }
}
