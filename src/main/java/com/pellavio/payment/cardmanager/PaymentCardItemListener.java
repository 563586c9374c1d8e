package com.pellavio.payment.cardmanager;

import com.pellavio.common.model.CyberCard;

/**
 * A card was chosen in a card list or added through the add-card dialog.
 */
public interface PaymentCardItemListener {
    void onCcardItemSelected(CyberCard cCard);
}
