/*
 * Describes one payment option: its id, how a payment must be confirmed, whether it is the
 * default, and a minimum amount in display and numeric form. The confirm string is compared
 * case-insensitively with the three constants.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PaidOptionSetting implements Serializable {

    private static final long serialVersionUID = -2024511755696293607L;
    public static final String CONFIRM_NONE = "none";
    public static final String CONFIRM_PASSWORD = "password";
    public static final String CONFIRM_SMS = "sms";

    private String id;
    private String confirm;
    private boolean isDefault;
    private String minimumAmountDisplay;
    private float minimumAmountValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * A null or empty confirm makes this check and the other two confirm checks return false;
     * "SMS" matches isConfirmViaSms.
     */
    public boolean isConfirmViaNone(){
        return !TextUtils.isEmpty(confirm) && confirm.equalsIgnoreCase(CONFIRM_NONE);
    }

    public boolean isConfirmViaSms(){
        return !TextUtils.isEmpty(confirm) && confirm.equalsIgnoreCase(CONFIRM_SMS);
    }

    public boolean isConfirmViaPassword(){
        return !TextUtils.isEmpty(confirm) && confirm.equalsIgnoreCase(CONFIRM_PASSWORD);
    }

    /**
     * Text form of the default flag, "YES" or "NO".
     */
    public String getStrDefault(){
        return isDefault?"YES":"NO";
    }

    public String getMinimumAmountDisplay() {
        return minimumAmountDisplay;
    }

    public void setMinimumAmountDisplay(String minimumAmountDisplay) {
        this.minimumAmountDisplay = minimumAmountDisplay;
    }

    public float getMinimumAmountValue() {
        return minimumAmountValue;
    }

    public void setMinimumAmountValue(float minimumAmountValue) {
        this.minimumAmountValue = minimumAmountValue;
    }

    /**
     * Builds a new instance and copies only id, confirm and the default flag, so the copy's
     * minimum amount fields stay at null and 0. It does not call super.clone.
     */
    @Override
    public PaidOptionSetting clone(){
        PaidOptionSetting paidOptionSetting=new PaidOptionSetting();
        paidOptionSetting.setId(id);
        paidOptionSetting.setConfirm(confirm);
        paidOptionSetting.setDefault(isDefault);
        return paidOptionSetting;
    }
}
