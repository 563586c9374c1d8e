/*
 * Serializable model of one coupon program, holding its details, merchant, prices and the current
 * user's coupons. Price values go through getPrice, which creates an empty Price on first use, so
 * the unit and amount setters work before any Price is supplied. setMyCoupon stores the user's
 * coupons and tallies them by status into four counters. getTotalPrice and getTotalFdcPrice
 * multiply the bought coupon count by the regular price or by the FDC price, with the FDC total
 * falling back to the regular price.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.common.model.DateRange;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.TimeRange;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.List;

public class Program implements Serializable {

    private String applyCondition;
    private String cancelPolicy;
    Photo photo;
    DateRange dateRange;
    String type;
    String title;
    String originalPrice;
    TimeRange date;
    TimeRange time;
    String description;
    String url;
    String id;
    String closeTime;
    Merchant merchant;
    Price price;
    int totalCoupon;
    int remainCoupon;
    Condition condition;
    MyCoupon myCoupon;
    /**
     * Number of coupons being bought; it is the multiplier in getTotalPrice and getTotalFdcPrice.
     */
    int totalECouponBuy;
    private String paymentTarget;
    int numCouponUsed = 0;
    int numCouponAvailable = 0;
    int numCouponPending = 0;
    int numCouponExpired = 0;

    private String typeId;
    private FDCPrice fdcPrice;
    private String scanTip;
    private int userLimit;
    private boolean noScan;
    private boolean isNotForSale;

    /**
     * These three setters write through getPrice, so they fill a lazily created Price if setPrice
     * was never called.
     */
    public void setUnit(String unit) {
        getPrice().setUnit(unit);
    }

    public void setAmountValue(int value) {
        getPrice().setAmountValue(value);
    }

    public void setAmountDisplay(String value) {
        getPrice().setAmountDisplay(value);
    }

    public float getAmount() {
        return getPrice().getAmountValue();
    }

    public String getUnit() {
        return getPrice().getUnit();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public TimeRange getDate() {
        return date;
    }

    public void setDate(TimeRange date) {
        this.date = date;
    }

    public TimeRange getTime() {
        return time;
    }

    public void setTime(TimeRange time) {
        this.time = time;
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    public void setDateRange(DateRange dateRange) {
        this.dateRange = dateRange;
    }

    public int getTotalCoupon() {
        return totalCoupon;
    }

    public void setTotalCoupon(int totalCoupon) {
        this.totalCoupon = totalCoupon;
    }

    public int getRemainCoupon() {
        return remainCoupon;
    }

    public void setRemainCoupon(int remainCoupon) {
        this.remainCoupon = remainCoupon;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public MyCoupon getMyCoupon() {
        return myCoupon;
    }

    public void setMyCoupon(MyCoupon myCoupon) {
        // The field is stored before counting, so it stays set even if the loop below throws and
        // the exception is only printed.
        this.myCoupon = myCoupon;
        try {
            // The counters are only incremented, never reset, so each call adds this list's
            // tallies to whatever earlier calls left. Example: statuses available, used and null
            // give available 1, used 1 and pending 1, because anything not available, used or
            // expired counts as pending.
            if (myCoupon != null && !ValidUtil.isListEmpty(myCoupon.getCoupons())) {
                List<Coupon> lstCoupon = myCoupon.getCoupons();
                int size = lstCoupon.size();
                for (int i = 0; i < size; i++) {
                    Coupon coupon = lstCoupon.get(i);
                    // The constant is on the left, so a null coupon status compares false instead
                    // of throwing.
                    if (CouponStatus.available.equals(coupon.getStatus())) {
                        numCouponAvailable++;
                    } else if (CouponStatus.used.equals(coupon.getStatus())) {
                        numCouponUsed++;
                    } else if (CouponStatus.expired.equals(coupon.getStatus())) {
                        numCouponExpired++;
                    } else {
                        numCouponPending++;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Creates an empty Price on the first call and keeps it, so this getter never returns null,
     * unlike the price field itself.
     */
    public Price getPrice() {
        if (price == null) {
            price = new Price();
        }
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public int getTotalECouponBuy() {
        return totalECouponBuy;
    }

    public void setTotalECouponBuy(int totalECouponBuy) {
        this.totalECouponBuy = totalECouponBuy;
    }

    public String getApplyCondition() {
        return applyCondition;
    }

    public void setApplyCondition(String applyCondition) {
        this.applyCondition = applyCondition;
    }

    public String getCancelPolicy() {
        return cancelPolicy;
    }

    public void setCancelPolicy(String cancelPolicy) {
        this.cancelPolicy = cancelPolicy;
    }

    /**
     * Multiplies totalECouponBuy by the float amount and truncates the result toward zero: 3
     * coupons at 25000 give 75000.
     */
    public int getTotalPrice() {
        int totalPrice = (int) (totalECouponBuy * getAmount());
        return totalPrice;
    }


    public int getTotalFdcPrice() {
        // Uses the FDC amount when getFdcPrice returns a price, otherwise the regular amount.
        // Example: with no FDCPrice but a price of 50000, getFdcPrice returns that price, so 2
        // coupons give 100000. With both unset, getFdcPrice is null and getAmount creates the
        // empty Price.
        int totalPrice = getFdcPrice() != null ? (int) (totalECouponBuy * getFdcPrice().getAmountValue()) : (int) (totalECouponBuy * getAmount());
        return totalPrice;
    }

    /**
     * The four counters are filled only by setMyCoupon, and they stay 0 until it is called with a
     * non-empty coupon list.
     */
    public int getNumCouponUsed() {
        return numCouponUsed;
    }



    public int getNumCouponAvailable() {
        return numCouponAvailable;
    }


    public int getNumCouponPending() {
        return numCouponPending;
    }


    public int getNumCouponExpired() {
        return numCouponExpired;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getPaymentTarget() {
        return paymentTarget;
    }

    public void setPaymentTarget(String paymentTarget) {
        this.paymentTarget = paymentTarget;
    }

    /**
     * Falls back to the price field itself, not to getPrice, so this returns null when neither an
     * FDCPrice nor a Price has been set. The Price return type lets it hand back the plain price.
     */
    public Price getFdcPrice() {
        return fdcPrice != null ? fdcPrice : price;
    }

    public void setFdcPrice(FDCPrice fdcPrice) {
        this.fdcPrice = fdcPrice;
    }

    public void setScanTip(String scanTip) {
        this.scanTip = scanTip;
    }

    public String getScanTip() {
        return scanTip;
    }

    /**
     * Stored as given; no method in this class checks totalECouponBuy against it.
     */
    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

    public int getUserLimit() {
        return userLimit;
    }

    /**
     * noScan and isNotForSale are plain flags that default to false, with no logic attached in
     * this class.
     */
    public boolean isNotForSale() {
        return isNotForSale;
    }

    public void setNotForSale(boolean notForSale) {
        isNotForSale = notForSale;
    }

    public void setNoScan(boolean noScan) {
        this.noScan = noScan;
    }

    public boolean isNoScan() {
        return noScan;
    }
}
