package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A bank and the cards of it that give discounts.
 */
public class BankMod implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private ArrayList<BankCard> bankCard;
    private Photo photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<BankCard> getBankCard() {
        return bankCard;
    }

    public void setBankCard(ArrayList<BankCard> bankCard) {
        this.bankCard = bankCard;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
