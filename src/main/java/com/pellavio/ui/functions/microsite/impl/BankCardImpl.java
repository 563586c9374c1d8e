/*
 * Handles a tap on a bank card in the microsite by opening a policy dialog for that card and the
 * current restaurant.
 */
package com.pellavio.ui.functions.microsite.impl;

import com.pellavio.common.model.BankCard;
import com.pellavio.ui.functions.microsite.dialog.BankCardPolicyDialogFragment;
import com.pellavio.ui.functions.microsite.impl.face.IBankCard;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;

import java.util.List;

public class BankCardImpl implements IBankCard {
    private IMicrosite iMicrosite;

    public BankCardImpl(IMicrosite iMicrosite) {
        this.iMicrosite = iMicrosite;
    }

    @Override
    public void onViewBankCard(BankCard bankCard) {
        List<BankCard> bankCards = iMicrosite.getListBankCard();
        // The dialog opens only when the microsite lists at least one bank card and the tapped
        // card is non-null and has a policy. Otherwise the tap does nothing.
        if (bankCards != null
                && bankCards.size() > 0
                && bankCard != null
                && bankCard.isPolicy()) {
            BankCardPolicyDialogFragment mBankCardPolicyDialog = new BankCardPolicyDialogFragment();
            mBankCardPolicyDialog.setResId(iMicrosite.getResId());
            mBankCardPolicyDialog.setBankCard(bankCard);
            mBankCardPolicyDialog.show(iMicrosite.getActivity().getSupportFragmentManager(), "");
        }
    }
}
