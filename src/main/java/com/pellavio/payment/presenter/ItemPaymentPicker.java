/*
 * View model for one payment-method row. It carries the payment option enum, display texts,
 * selection and enabled flags, switches for showing description and status, an optional country
 * service and a campaign text. When a country service is set, it overrides the displayed name and
 * decides Android support. Subclasses pass one of the TYPE_ constants to setViewType from the base
 * view model. ItemCCardPaymentPickerHolder reads these fields when it renders a row.
 */
package com.pellavio.payment.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.payment.PaymentRequest;

import java.io.Serializable;

public class ItemPaymentPicker extends BaseRvViewModel
    implements Comparable<ItemPaymentPicker>, Serializable {
    /**
     * View-type ids for setViewType; the Foody and Deli subclasses shown use the first two.
     */
    public static final int TYPE_FOODY_ACCOUNT_MODEL = 111;
    public static final int TYPE_DELI_ACCOUNT_MODEL = 211;
    public static final int TYPE_CCARD_MODEL = 212;
    public static final int TYPE_AIRPAY_MODEL = 213;

    private boolean isSelected;
    /**
     * A new item starts enabled with description and status visible; the holder hides those views
     * only after the flags are switched off.
     */
    private boolean isEnabled = true;
    private CharSequence paymentName;
    private PaymentRequest.PaidOptionEnum paidOptionEnum;
    private CharSequence desc;
    private CharSequence status;
    private boolean isShowDesc = true;
    private boolean isShowStatus = true;
    private CountryService countryService;
    private CharSequence campaign;

    public ItemPaymentPicker(PaymentRequest.PaidOptionEnum paidOptionEnum, String paymentName, boolean isSelected) {
        this.paidOptionEnum = paidOptionEnum;
        this.paymentName = paymentName;
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * A non-empty payment name from the country service is copied into paymentName. This
     * overwrites whatever the constructor or setPaymentName stored. Without a country service, the
     * stored name is returned.
     */
    public CharSequence getPaymentName() {
        if(countryService != null && !TextUtils.isEmpty(countryService.getNamePayment())){
            paymentName = countryService.getNamePayment();
        }
        return paymentName;
    }

    public void setPaymentName(CharSequence paymentName) {
        this.paymentName = paymentName;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public void setDesc(CharSequence desc) {
        this.desc = desc;
    }

    public PaymentRequest.PaidOptionEnum getPaidOptionEnum() {
        return paidOptionEnum;
    }

    public void setPaidOptionEnum(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        this.paidOptionEnum = paidOptionEnum;
    }

    public CharSequence getStatus() {
        return status;
    }

    public void setStatus(CharSequence status) {
        this.status = status;
    }

    public CountryService getCountryService() {
        return countryService;
    }

    public void setCountryService(CountryService countryService) {
        this.countryService = countryService;
    }

    public boolean isShowDesc() {
        return isShowDesc;
    }

    public void setShowDesc(boolean showDesc) {
        isShowDesc = showDesc;
    }

    public boolean isShowStatus() {
        return isShowStatus;
    }

    public void setShowStatus(boolean showStatus) {
        isShowStatus = showStatus;
    }

    /**
     * With no country service, the option counts as supported on Android.
     */
    public boolean hasSupportAndroid() {
        return countryService != null ? countryService.hasSupportAndroid() : true;
    }

    public CharSequence getCampaign() {
        return campaign;
    }

    public void setCampaign(CharSequence campaign) {
        this.campaign = campaign;
    }

    /**
     * Returns 0 only when both items share the same paidOptionEnum, and 1 otherwise; it never
     * returns a negative value. It throws NullPointerException when this item's enum is null.
     */
    @Override
    public int compareTo(@NonNull ItemPaymentPicker o) {
        return this.paidOptionEnum.equals(o.paidOptionEnum) ? 0 : 1;
    }
}
