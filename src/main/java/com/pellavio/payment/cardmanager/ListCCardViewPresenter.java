/*
 * Drives a screen list of the user's saved cards with the same row models as the dialog, but loads
 * them through ListCCardDataInteractor. initData first shows the description row and the add-card
 * row, then calls loadData. When a response arrives, the list is rebuilt: for an OK response the
 * cards come from UserManager, followed by the two action rows. In every other case only the two
 * action rows are shown.
 */
package com.pellavio.payment.cardmanager;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.common.model.CyberCard;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.cardmanager.model.CardViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class ListCCardViewPresenter
        extends BaseListViewPresenter<CyberCardResponse, PaymentCardViewHolderFactory, ListCCardDataInteractor> {

    public ListCCardViewPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        List<BaseRvViewModel> data = new ArrayList<>();

        // The list was just created, so the two action rows are always set before loading starts.
        if (data.isEmpty()) {
            // Here the description comes before add card, the reverse of the dialog.
            data.add(new CardViewModel(null, CardViewModel.DESCCRIPTION_PAYMENT_TYPE));
            data.add(new CardViewModel(null, CardViewModel.MOREPAYMENTTYPE));
        }
        setData(data);
        // Starts the fetch after setData, so the action rows stay visible until a response
        // replaces them.
        loadData();
    }

    @NonNull
    @Override
    protected PaymentCardViewHolderFactory createHolderFactory() {
        return new PaymentCardViewHolderFactory(getActivity(), false);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(CyberCardResponse cyberResponse) {
        List<BaseRvViewModel> data = new ArrayList<>();

        if (cyberResponse != null && cyberResponse.isHttpStatusOK()) {
            // The response only gates the rebuild; the rows are read from the login user's stored
            // cards. Two stored cards give four rows: both cards, the description, then add card.
            ArrayList<CyberCard> cCards = UserManager.getInstance().getLoginUser().getCyberCards();
            if (cCards != null && !cCards.isEmpty())
                for (CyberCard cCard : cCards) {
                    data.add(new CardViewModel(cCard, 1));
                }
            data.add(new CardViewModel(null, CardViewModel.DESCCRIPTION_PAYMENT_TYPE));
            data.add(new CardViewModel(null, CardViewModel.MOREPAYMENTTYPE));
        }

        // Covers a null or non-OK response, so the list never ends up with no rows at all.
        if (data.isEmpty()) {
            data.add(new CardViewModel(null, CardViewModel.DESCCRIPTION_PAYMENT_TYPE));
            data.add(new CardViewModel(null, CardViewModel.MOREPAYMENTTYPE));
        }
        setData(data);
    }

    @Override
    public ListCCardDataInteractor createDataInteractor() {
        // Binds the interactor to this presenter, so its task reports back here through
        // onDataReceived.
        return new ListCCardDataInteractor(this, getTaskManager());
    }
}
