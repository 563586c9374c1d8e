/*
 * Turns a list of CyberCard objects into a one-column check list with no divider. Each card
 * becomes an ItemCheckListModel whose text is the card type plus the formatted number, and which
 * is ticked when the card is the default. initData must be called after construction to fill the
 * rows. A tap on any row is forwarded to the single View.OnClickListener set by
 * setOnClickListener, which receives the presenter's root view, not the tapped row.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.groupcreditcard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class GroupCreditCardPresenter
        extends
        BaseListViewPresenter<DNBaseResponse,
                ItemCreditCardFactory, BaseDataInteractor<DNBaseResponse>> {
    /**
     * Held by reference from the constructor; it is read only when initData runs.
     */
    private ArrayList<CyberCard> creditCards;
    private View.OnClickListener onClickListener;

    public GroupCreditCardPresenter(FragmentActivity activity, ArrayList<CyberCard> creditCards) {
        super(activity);
        this.creditCards = creditCards;
    }

    @Override
    @NonNull
    protected ItemCreditCardFactory createHolderFactory() {
        // The presenter passes itself as the factory's row-click listener, so row taps arrive in
        // onItemClicked below.
        return new ItemCreditCardFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse data) {

    }

    @Override
    public void initData() {
        // Clearing first lets initData run again without duplicating rows; with a null or empty
        // card list the result is an empty list.
        getData().clear();
        if (!ValidUtil.isListEmpty(creditCards)) {
            for (CyberCard creditCard : creditCards) {
                ItemCheckListModel itemCreditModel = new ItemCheckListModel(creditCard);
                // For example, cardType "VISA" gives "VISA " followed by whatever PaymentUtils
                // returns for the card with the flag set to true.
                String strDescripton = creditCard.cardType + " " + PaymentUtils.getFormatPaymentCardNumber(creditCard, true);

                itemCreditModel.setDescription(strDescripton);
                // The tick mark mirrors the card's isDefault flag.
                itemCreditModel.setChecked(creditCard.isDefault);
                addData(itemCreditModel);
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(View view, int position, Object dataItem) {
        // Which row was tapped (position, dataItem) is dropped; the listener always gets the root
        // view. Without a listener the tap does nothing.
        if (onClickListener != null)
            onClickListener.onClick(getViewRoot());
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    private void resetSelectAll() {
        if (!ValidUtil.isListEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                ((ItemCheckListModel) data.get(i)).setChecked(false);
            }
        }
    }
}
