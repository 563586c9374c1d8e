package com.pellavio.common.model.services;

import com.pellavio.common.model.ECouponType;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;

/**
 * E-coupons and credit: credit purchase, bank transfer, referral codes and coupon types.
 */
public class ECouponService extends CountryService implements IHomePhoto {
    public static String SERVICENAME = "ECoupon";

    private boolean canBuyCredit;
    private String bankTransferTime;
    private String transferEmail;
    private String transferNote;
    private ArrayList<ECouponType> types;
    private int fDCRate;
    private int fdcConvertRate;
    private int rewardPointRate;
    private boolean referralCode;
    private Photo homePhoto;

    public ECouponService(String serviceName) {
        super(serviceName);
    }

    public boolean isCanBuyCredit() {
        return canBuyCredit;
    }

    public void setCanBuyCredit(boolean canBuyCredit) {
        this.canBuyCredit = canBuyCredit;
    }

    public String getBankTransferTime() {
        return bankTransferTime;
    }

    public void setBankTransferTime(String bankTransferTime) {
        this.bankTransferTime = bankTransferTime;
    }

    public String getTransferEmail() {
        return transferEmail;
    }

    public void setTransferEmail(String transferEmail) {
        this.transferEmail = transferEmail;
    }

    public String getTransferNote() {
        return transferNote;
    }

    public void setTransferNote(String transferNote) {
        this.transferNote = transferNote;
    }

    public ArrayList<ECouponType> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<ECouponType> types) {
        this.types = types;
    }

    public int getfDCRate() {
        return fDCRate;
    }

    public void setfDCRate(int fDCRate) {
        this.fDCRate = fDCRate;
    }

    public int getFdcConvertRate() {
        return fdcConvertRate;
    }

    public void setFdcConvertRate(int fdcConvertRate) {
        this.fdcConvertRate = fdcConvertRate;
    }

    public int getRewardPointRate() {
        return rewardPointRate;
    }

    public void setRewardPointRate(int rewardPointRate) {
        this.rewardPointRate = rewardPointRate;
    }

    public boolean isReferralCode() {
        return referralCode;
    }

    public void setReferralCode(boolean referralCode) {
        this.referralCode = referralCode;
    }

    public Photo getHomePhoto() {
        return homePhoto;
    }

    public void setHomePhoto(Photo homePhoto) {
        this.homePhoto = homePhoto;
    }
}
