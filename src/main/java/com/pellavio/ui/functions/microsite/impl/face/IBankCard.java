package com.pellavio.ui.functions.microsite.impl.face;

import com.pellavio.common.model.BankCard;

/**
 * The bank card offers of a place page.
 */
public interface IBankCard {

    void onViewBankCard(BankCard bankCard);
}
