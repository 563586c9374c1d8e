/*
 * A home payment entry that also carries the saved cards to list beneath it. Code and name go to
 * ItemHomePayment; the card list is stored by reference, and the setter swaps it without copying.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.groupcreditcard;

import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.ItemHomePayment;

import java.util.ArrayList;

public class ItemGroupCreditCard extends ItemHomePayment {
    private ArrayList<CyberCard> listCreditCard;

    public ItemGroupCreditCard(String code, String name, ArrayList<CyberCard> listCreditCard) {
        super(code, name);
        this.listCreditCard = listCreditCard;
    }

    public ArrayList<CyberCard> getListCreditCard() {
        return listCreditCard;
    }

    public void setListCreditCard(ArrayList<CyberCard> listCreditCard) {
        this.listCreditCard = listCreditCard;
    }
}
