/*
 * Group row of the expandable list, holding one reward period's totals, pending values, status,
 * paging fields and the activities beneath it. Each display getter falls back to
 * UIUtil.decimalFormat of the matching numeric value when its display string is null or empty.
 * RedeemRewardDialog reads the pending displays for its message and passes date as the redemption
 * month. getType returns 1000, distinct from Child's 1.
 */
package com.pellavio.ui.functions.accountbalance.rewards.model;

import android.text.TextUtils;

import com.pellavio.common.model.UserActivity;
import com.pellavio.common.utils.ExpandableRecyclerAdapter;
import com.pellavio.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class UserActivityGroup implements ExpandableRecyclerAdapter.ListItem {
    private int id;
    private String status;
    private String amountDisplay;
    private int amountValue;
    private int pendingAmountValue;
    private double pendingPointValue;
    private String pendingPointDisplay;
    private String pendingAmountDisplay;
    private String unit;
    private double pointValue;
    private String pointDisplay;
    private int totalCount;
    private int resultCount;
    private String nextItemId;
    /**
     * Passed as the month argument when RedeemRewardDialog starts a RedeemLoader.
     */
    private String date;
    /**
     * Created eagerly, so addUserActivitys works on a fresh group without a null check.
     */
    private List<UserActivity> userActivitys = new ArrayList<>();
    /**
     * Defaults to false until setExpand is called.
     */
    private boolean isExpaned;

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }


    public String getNextItemId() {
        return nextItemId;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Example: with amountDisplay null or "" and amountValue 1500, this returns
     * UIUtil.decimalFormat(1500); any non-empty display string is returned unchanged.
     */
    public String getAmountDisplay() {
        return TextUtils.isEmpty(amountDisplay) ? UIUtil.decimalFormat(getAmountValue()) : amountDisplay;
    }

    public void setAmountDisplay(String amountDisplay) {
        this.amountDisplay = amountDisplay;
    }

    public int getAmountValue() {
        return amountValue;
    }

    public void setAmountValue(int amountValue) {
        this.amountValue = amountValue;
    }

    /**
     * Same fallback as getAmountDisplay, applied to the pending int amount; RedeemRewardDialog
     * uses it in the confirmation text.
     */
    public String getPendingAmountDisplay() {
        return TextUtils.isEmpty(pendingAmountDisplay) ? UIUtil.decimalFormat(getPendingAmountValue()) : pendingAmountDisplay;
    }

    public void setPendingAmountDisplay(String pendingAmountDisplay) {
        this.pendingAmountDisplay = pendingAmountDisplay;
    }

    public int getPendingAmountValue() {
        return pendingAmountValue;
    }

    public void setPendingAmountValue(int pendingAmountValue) {
        this.pendingAmountValue = pendingAmountValue;
    }

    public String getPointDisplay() {
        return TextUtils.isEmpty(pointDisplay) ? UIUtil.decimalFormat(getPointValue()) : pointDisplay;
    }

    public void setPointDisplay(String pointDisplay) {
        this.pointDisplay = pointDisplay;
    }

    /**
     * The pending point value is a double, so the fallback formats a double rather than an int.
     */
    public String getPendingPointDisplay() {
        return TextUtils.isEmpty(pendingPointDisplay) ? UIUtil.decimalFormat(getPendingPointValue()) : pendingPointDisplay;
    }

    public void setPendingPointDisplay(String pendingPointDisplay) {
        this.pendingPointDisplay = pendingPointDisplay;
    }

    public double getPointValue() {
        return pointValue;
    }

    public void setPointValue(double pointValue) {
        this.pointValue = pointValue;
    }

    public double getPendingPointValue() {
        return pendingPointValue;
    }

    public void setPendingPointValue(double pendingPointValue) {
        this.pendingPointValue = pendingPointValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the group's contents.
     */
    public List<UserActivity> getUserActivitys() {
        return userActivitys;
    }

    /**
     * Appends in call order; duplicates are kept.
     */
    public void addUserActivitys(UserActivity userActivity) {
        this.userActivitys.add(userActivity);
    }

    public void setId(int i) {
        id = i;
    }

    public int getId() {
        return id;
    }


    /**
     * Type code that marks group rows; Child rows use 1.
     */
    @Override
    public int getType() {
        return 1000;
    }

    @Override
    public boolean isExpand() {
        return isExpaned;
    }

    @Override
    public void setExpand(boolean expand) {
        isExpaned = expand;
    }
}
