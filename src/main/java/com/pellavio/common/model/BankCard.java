package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A bank card that gives a discount at a place, with its bank and terms.
 */
public class BankCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private String discount;
    private String id;
    private String discountValue;
    private String name;
    private BankMod bankMod;
    private Photo photo;
    private Policy policy;
    private String note;
    private String title;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BankMod getBankMod() {
        return bankMod;
    }

    public void setBankMod(BankMod bankMod) {
        this.bankMod = bankMod;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Policy getPolicy() {
        return policy;
    }

    /**
     * Whether the card comes with terms to show.
     */
    public boolean isPolicy() {
        return policy != null;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The link of the card's terms, where the card is registered; null without terms.
     */
    public String getLinkRegister() {
        return policy != null ? policy.getLinkValue() : null;
    }
}
