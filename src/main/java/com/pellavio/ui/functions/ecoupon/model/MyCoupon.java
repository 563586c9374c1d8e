/*
 * Serializable summary of a user's coupons for one program: the coupon list, total count, purchase
 * date and policy texts. Its status is held both as a code and as display text. getColorInt turns
 * the status code into a display color.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.base.R;
import com.pellavio.utils.FUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCoupon implements Serializable {
    /**
     * Starts as an empty list, but setCoupons replaces it with whatever it is given, including
     * null.
     */
    List<Coupon> coupons = new ArrayList<Coupon>();
    private String applyCondition;
    private String cancelPolicy;
    /**
     * Set independently of the coupons list, so it need not equal coupons.size().
     */
    int totalCount;
    private String statusStr;
    private String statusCode;
    private String buyDate;

    /**
     * Compares statusCode with the CouponStatus constant names exactly and case-sensitively.
     * Available gives green_button_active, expired gives red_rating and pending gives
     * micro_site_title. Used, null or any other code keeps the default micro_site_title_sub.
     * FUtils.getColor then resolves the chosen resource id to a color int.
     */
    public int getColorInt() {
        String statusCode = getStatusCode();
        int colorRes = R.color.micro_site_title_sub;
        if(CouponStatus.used.name().equals(statusCode)){
            colorRes = R.color.micro_site_title_sub;
        }else if(CouponStatus.available.name().equals(statusCode)){
            colorRes = R.color.green_button_active;
        }else if(CouponStatus.expired.name().equals(statusCode)){
            colorRes = R.color.red_rating;
        }else if(CouponStatus.pending.name().equals(statusCode)){
            colorRes = R.color.micro_site_title;
        }
        return FUtils.getColor(colorRes);
    }
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setApplyCondition(String applyCondition) {
        this.applyCondition = applyCondition;
    }

    public String getApplyCondition() {
        return applyCondition;
    }

    public void setCancelPolicy(String cancelPolicy) {
        this.cancelPolicy = cancelPolicy;
    }

    public String getCancelPolicy() {
        return cancelPolicy;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
