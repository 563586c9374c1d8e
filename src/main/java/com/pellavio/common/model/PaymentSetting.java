/*
 * Holds the list of payment options and the id of the default one, with lookups that match options
 * by their string id. The default checks compare idDefault with the string form of an id. The
 * finders walk the list and return the first option whose id matches, or null when none does.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentSetting implements Serializable {
    private static final long serialVersionUID = 7151936649037800446L;

    private String idDefault;
    private ArrayList<PaidOptionSetting> paidOptionSettings;

    public String getIdDefault() {
        return idDefault;
    }

    public void setIdDefault(String idDefault) {
        this.idDefault = idDefault;
    }

    public ArrayList<PaidOptionSetting> getPaidOptionSettings() {
        return paidOptionSettings;
    }

    public void setPaidOptionSettings(ArrayList<PaidOptionSetting> paidOptionSettings) {
        this.paidOptionSettings = paidOptionSettings;
    }

    public boolean isCreditCardDefault(){
        // Plain equals, so "4" matches but " 4" or "04" does not. The same "4" is what
        // getPaidOptionSettingCreditCard looks for, and "2" links isDeliveryNowDefault with
        // getPaidOptionSettingDeliveryAccount.
        return !TextUtils.isEmpty(idDefault) && idDefault.equals("4");
    }

    public boolean isDeliveryNowDefault(){
        return !TextUtils.isEmpty(idDefault) && idDefault.equals("2");
    }

    /**
     * Example: isDefault(3) compares idDefault with "3".
     */
    public boolean isDefault(int id){
        return !TextUtils.isEmpty(idDefault) && idDefault.equals(String.valueOf(id));
    }

    public PaidOptionSetting getDefaultPaidOptionSetting(){
        if(!ValidUtil.isListEmpty(paidOptionSettings)) {
            for (PaidOptionSetting paidOptionSetting : paidOptionSettings) {
                // Calls equals on the option's id, so every option in the list needs a non-null
                // id. If ids repeat, the first match wins.
                if (paidOptionSetting.getId().equals(idDefault))
                    return paidOptionSetting;
            }
        }
        return null;
    }

    public PaidOptionSetting getPaidOptionSetting(int id){
        if(!ValidUtil.isListEmpty(paidOptionSettings)) {
            for (PaidOptionSetting paidOptionSetting : paidOptionSettings) {
                if (paidOptionSetting.getId().equals(String.valueOf(id)))
                    return paidOptionSetting;
            }
        }
        return null;
    }

    public PaidOptionSetting getPaidOptionSettingCreditCard(){
        if(!ValidUtil.isListEmpty(paidOptionSettings)) {
            for (PaidOptionSetting paidOptionSetting : paidOptionSettings) {
                if (paidOptionSetting.getId()
                                     .equals("4"))
                    return paidOptionSetting;
            }
        }
        return null;
    }

    public PaidOptionSetting getPaidOptionSettingDeliveryAccount(){
        if(!ValidUtil.isListEmpty(paidOptionSettings)) {
            for (PaidOptionSetting paidOptionSetting : paidOptionSettings) {
                if (paidOptionSetting.getId()
                                     .equals("2"))
                    return paidOptionSetting;
            }
        }
        return null;
    }

    /**
     * Matches the list entry by the argument's own id, whatever it is, and copies its default flag
     * and confirm mode onto that entry in place, stopping at the first match. A null argument or
     * an id not in the list changes nothing, and the list must already be set.
     */
    public void setPaidOptionSettingDeliveryAccount(PaidOptionSetting paidOptionSetting){
        if(paidOptionSetting!=null) {
            for (int i = 0; i < paidOptionSettings.size() ; i++) {
                if (paidOptionSettings.get(i).getId().equals(paidOptionSetting.getId())){
                    paidOptionSettings.get(i).setDefault(paidOptionSetting.isDefault());
                    paidOptionSettings.get(i).setConfirm(paidOptionSetting.getConfirm());
                    return;
                }
            }
        }
    }
}
