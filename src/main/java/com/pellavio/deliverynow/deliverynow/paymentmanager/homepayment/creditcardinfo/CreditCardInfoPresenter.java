/*
 * Runs the saved credit card screen as a one-column refreshable list, answers taps on its rows and
 * toggles, and keeps the credit-card payment options in step with the server. Loading goes through
 * the interactor, which reports back to onListCreditCard; that method rebuilds the rows and only
 * then asks for the payment setting, whose answer arrives in onSettingCreditCard. The cached
 * paymentSetting field is shared by the toggles, which change its credit-card option object in
 * place before sending it. After every write the setting is fetched again, so the setting row is
 * rebuilt from the server's copy.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.paymentmanager.PaymentFuncUtils;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.IPaymentInfoView;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.ItemHomePayment;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.RemoveCardEvent;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.UpdatePaymentSettingEvent;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickCreditCardSettingListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickItemCreditCardListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickReportCreditCardListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models.ItemCreditCard;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models.ItemCreditCardSetting;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models.ItemReportCreditCard;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.reportcreditcard.DialogReportCreditCard;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class CreditCardInfoPresenter extends BaseHFLVRefreshPresenter<DNBaseResponse, CreditCardInfoFactory, CreditCardInfoInteractor> implements IPaymentInfoView, OnClickItemCreditCardListener, OnClickCreditCardSettingListener, OnClickReportCreditCardListener {

    /**
     * Last payment setting received in onSettingCreditCard. It is null until the first successful
     * fetch. The toggle handlers change its credit-card option object directly, so the row and
     * this field can differ from the server until the next fetch.
     */
    private PaymentSetting paymentSetting;
    /**
     * Guards onItemClicked; a tap is dropped whenever check() returns false. The window passed in
     * is 1000L.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    public CreditCardInfoPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        setBackgroundColor(FUtils.getColor(R.color.gray_dddddd));
    }

    @NonNull
    @Override
    protected CreditCardInfoFactory createHolderFactory() {
        // The presenter is passed three times, once for each listener role the factory needs: card
        // row taps, setting toggles and the report action.
        return new CreditCardInfoFactory(getActivity(), this, this, this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse data) {

    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Divider spacing between rows is drawn with a transparent drawable, so rows are separated
        // without a visible line.
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.bg_transparent);
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {
        // Prevents a quick second tap from opening two activities or finishing the activity twice.
        if(!doubleTouchPrevent.check()){
            return;
        }
        if(ItemCreditCard.class.isInstance(data)){
            ItemCreditCard itemCreditCard = (ItemCreditCard)data;
            // 1: saved card row, 61: add-card button
            if(itemCreditCard.getViewType() == 1 && itemCreditCard.getData() != null ){
                CyberCard cyberCard = itemCreditCard.getData();
                // When the launching intent asks for selection mode, the tapped card goes back to
                // the caller in the same intent and the screen closes. Otherwise the card's detail
                // screen opens.
                if(getActivity().getIntent().getBooleanExtra("extra_mode_payment_account",false)){
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("extra_card_selected",cyberCard);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                } else {
                    PaymentFuncUtils.openPaymentCardDetailActivity(getActivity(), cyberCard);
                }
                // Tracking failures are caught and logged so that they never interrupt the
                // navigation that has already started.
                try{
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(FTrackingConstants.getCreditCardSettingScreenName(),
                                    "ViewTransactionHistory",
                                    CommonGlobalData.getInstance().getCurrentCityName(),false);
                }catch (Exception e){
                    FLog.e(e);
                }
            } else if(itemCreditCard.getViewType() == 61){
                // Opens card linking with the cybersource option type, the same call that
                // performAddCreditCard makes.
                PaymentUtils.openLinkCCardActivity(getActivity(), PaymentRequest.PaidOptionEnum.cybersource.getType());
                try{
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(FTrackingConstants.getCreditCardSettingScreenName(),
                                    "AddCCard",
                                    CommonGlobalData.getInstance().getCurrentCityName(),false);
                }catch (Exception e){
                    FLog.e(e);
                }
            }
        }
    }

    @Override
    public void initData() {
        // Loading starts the chain that calls onListCreditCard and then onSettingCreditCard.
        loadData();
    }

    @Override
    public void showContentView() {
        super.showContentView();
        // The rows are rebuilt in place by showListCreditCard, so the whole adapter is told to
        // redraw once the content view is visible.
        getViewDataPresenter().notifyDataSetChanged();
    }

    @Override
    public CreditCardInfoInteractor createDataInteractor() {
        // The presenter is passed as the interactor's callback target, which is how
        // onListCreditCard and onSettingCreditCard get called.
        return new CreditCardInfoInteractor(getViewDataPresenter(), getTaskManager(), this);
    }

    @Override
    public void onListCreditCard(CyberCardResponse response) {
        // On a failed or missing response the existing rows are kept, but the setting fetch below
        // still runs.
        if(response != null && response.isHttpStatusOK()) {
            showListCreditCard(response.getCards());
        }
        // The setting is requested only after the rows exist, because
        // updatePaymentSetting(PaymentSetting) can fill the setting row only if the row is already
        // in the list.
        getDataInteractor().getPaymentSetting();
    }

    @Override
    public void onSettingCreditCard(PaymentSettingResponse response) {
        if(response != null && response.isHttpStatusOK()) {
            // The cache is replaced only on success, so a failed fetch leaves the previous setting
            // in place for later toggles and restores.
            this.paymentSetting = response.getPaymentSetting();
            updatePaymentSetting(paymentSetting);
        }
    }

    @Override
    public void onRemoveCardClicked(final CyberCard cyberCard, final int position) {
        showDialogConfirmRemoveCard(cyberCard, position);
    }

    @Override
    public void onSetDefaultCardClicked(final CyberCard cCard, final CheckBox cbDefaultCard, final int position) {
        // While the request runs, the box shows the new choice and is disabled so that it cannot
        // be toggled again.
        cbDefaultCard.setEnabled(false);
        cbDefaultCard.setChecked(!cCard.isDefault);
        getDataInteractor().updateCardSetting(cCard, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                // Whatever the outcome, the box returns to the card model's isDefault value. On
                // success refresh() is called so that the list reflects the server. On failure an
                // alert shows the server's message, or a fixed string when there is no message.
                cbDefaultCard.setChecked(cCard.isDefault);
                cbDefaultCard.setEnabled(true);
                if(response != null && response.isHttpStatusOK()) {
                    refresh();
                } else {
                    String errorMsg = response != null ? response.getErrorMsg() : null;
                    if(TextUtils.isEmpty(errorMsg)) {
                        errorMsg = FUtils.getString(R.string.txt_update_card_setting_failed);
                    }
                    AlertDialogUtils.showAlert(getActivity(), errorMsg);
                }
            }
        });
    }

    @Override
    public void onConfirmCardClicked(final CyberCard cyberCard, CheckBox cbConfirmCard, final int position) {

    }

    @Override
    public void onCheckCreditCardDefault(SwitchCompat swUsePaymentCreditCard, boolean checked) {
        // The switch argument is not read here, which is why refreshAndSetDefault can pass null.
        // The option object belongs to the cached paymentSetting and is changed before the request
        // is sent.
        PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSettingCreditCard();
        paidOptionSetting.setDefault(checked);
        try{
            ApplicationConfigs.getInstance().getBaseApplication()
                    .sendEventGoogleAnalytics(FTrackingConstants.getCreditCardSettingScreenName(),
                            "SetCCDefault",
                            checked+"",false);
        }catch (Exception e){
            FLog.e(e);
        }
        // The CloudResponse overload handles the result: it fetches again on success or failure
        // and shows the error text on failure.
        getDataInteractor().updatePaymentSetting(paidOptionSetting, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                updatePaymentSetting(response);
            }
        });
    }

    @Override
    public void onCheckConfirmWhenUseCard(SwitchCompat swConfirmWhenUseCard, final boolean checked) {
        // Changing the confirm-on-use option requires the account password first. The third
        // argument opens the forgot-password flow from the dialog.
        PaymentUtils.showConfirmPasswordDialog(getActivity(), new ConfirmAndForgotPasswordDialog.ConfirmDialogListener() {
            @Override
            public void onClick(String password) {
                // The loading view stays up during verification; showContentView below hides it
                // after either result.
                getViewDataPresenter().getLoadingStateView().showLoadingView();
                getDataInteractor().verifyPassword(password, new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse response) {
                        // A verified password leads to saving the new confirm mode. A rejected one
                        // shows the server's message when a response arrived, otherwise a fixed
                        // string.
                        if(CloudUtils.isResponseValid(response)) {
                            updateConfirmSettingWhenUseCard(checked);
                        } else {
                            String msg = FUtils.getString(R.string.txt_verify_password_failed);
                            if (response != null) {
                                msg = response.getErrorMsg();
                            }
                            AlertDialogUtils.showAlert(getActivity(), msg);
                            // Re-applying the cached setting to row 64 puts the switch back to its
                            // last known state, since the change was not saved.
                            updatePaymentSetting(paymentSetting);
                        }
                        showContentView();
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling also restores the switch from the cache, because the toggle has
                // already moved on screen.
                updatePaymentSetting(paymentSetting);

            }
        }, () -> DNFoodyAction.openForgotPassword(getActivity()));
    }

    @Override
    public void onClickReportCreditCard() {
        showDialogReportCreditCard();
        try{
            ApplicationConfigs.getInstance().getBaseApplication()
                    .sendEventGoogleAnalytics(FTrackingConstants.getCreditCardSettingScreenName(),
                            "ReportCCardIssue",
                            CommonGlobalData.getInstance().getCurrentCityName(),false);
        }catch (Exception e){
            FLog.e(e);
        }
    }

    /**
     * The default check uses the setting cached before this refresh. If credit card is not yet the
     * default option, it is turned on through the same path as the switch.
     */
    public void refreshAndSetDefault() {
        refresh();
        if(paymentSetting != null && !paymentSetting.isCreditCardDefault()) {

            onCheckCreditCardDefault(null, true);
        }
    }

    /**
     * Starts card linking without the double-tap guard or a tracking event, unlike a tap on the
     * add-card row.
     */
    public void performAddCreditCard() {
        PaymentUtils.openLinkCCardActivity(getActivity(), PaymentRequest.PaidOptionEnum.cybersource.getType());
    }

    private void showDialogReportCreditCard() {
        DialogReportCreditCard dialogReportCreditCard = new DialogReportCreditCard(getActivity());
        dialogReportCreditCard.show();
    }

    private void updateConfirmSettingWhenUseCard(boolean checked) {
        PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSettingCreditCard();
        // The confirm mode is stored as the string "password" when the switch is on and "none"
        // when it is off.
        paidOptionSetting.setConfirm(checked ? "password" : "none");
        getDataInteractor().updatePaymentSetting(paidOptionSetting, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                updatePaymentSetting(response);
            }
        });

    }

    private void showDialogConfirmRemoveCard(final CyberCard cyberCard, final int position) {

        // "No" only closes the dialog. "Yes" closes it, sends the delete request and records a
        // tracking event right after the request is issued, before any response arrives.
        AlertDialogUtils.showAlert(getActivity(),
                FUtils.getString(com.pellavio.payment.R.string.TEXT_NOTICE),
                FUtils.getString(R.string.txt_confirm_remove_ccard),
                FUtils.getString(R.string.L_ACTION_NO),
                FUtils.getString(R.string.L_ACTION_YES),
                (dialog, which) -> dialog.dismiss(),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    getDataInteractor().removeCard(cyberCard, new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            // A null response changes nothing on screen and shows no message.
                            if(response == null) {
                                return;
                            }
                            if(response.isHttpStatusOK()) {
                                // The row is removed locally instead of reloading the list. The
                                // position is the one the row reported when the remove tap
                                // happened.
                                removeCard(cyberCard, position);
                            } else {
                                QuickDialogs.showAlertClose(getActivity(), response.getErrorMsg());
                            }
                        }
                    });
                    try{
                        ApplicationConfigs.getInstance().getBaseApplication()
                                .sendEventGoogleAnalytics(FTrackingConstants.getCreditCardSettingScreenName(),
                                        "RemoveCCard",
                                        CommonGlobalData.getInstance().getCurrentCityName(),false);
                    }catch (Exception e){
                        FLog.e(e);
                    }
                });
    }

    /**
     * Removes the row at the given position from the backing list and tells the adapter, then
     * publishes a RemoveCardEvent for other listeners. Any exception, such as a position outside
     * the list, is caught and printed, and the remaining steps are skipped.
     */
    final void removeCard(CyberCard cyberCard, int position) {
        if (cyberCard != null) {
            try {
                getViewDataPresenter().getData().remove(position);
                getViewDataPresenter().getAdapter().notifyItemRemoved(position);
                getViewDataPresenter().getAdapter().notifyItemChanged(position, getViewDataPresenter().getData().size());
                DefaultEventManager.getInstance().publishEvent(new RemoveCardEvent(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Handles the result of a setting write. A null response is ignored. On success the setting is
     * fetched again and an UpdatePaymentSettingEvent is published.
     */
    private void updatePaymentSetting(CloudResponse response) {
        if (response != null) {
            if(response.isHttpStatusOK()) {
                getDataInteractor().getPaymentSetting();
                DefaultEventManager.getInstance().publishEvent(new UpdatePaymentSettingEvent(null));
            } else {
                // On failure the settings are fetched again so that the switch returns to the
                // server's state, because the shared setting object may already have been
                // changed before the request was sent.
                getDataInteractor().getPaymentSetting();
                QuickDialogs.showAlertClose(getActivity(), response.getErrorMsg());
            }
        }
    }

    /**
     * Clears and rebuilds every row in a fixed order: add-card button (61), report item (65), and,
     * only when cards exist, header 66 followed by one row per card. Then header 67, the setting
     * row (64) and an ItemHomePayment row (62) are added before the list is shown.
     */
    private void showListCreditCard(ArrayList<CyberCard> list) {
        if(!ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            getViewDataPresenter().getData().clear();
        }
        ItemCreditCard btAddNewCard = new ItemCreditCard();
        btAddNewCard.setViewType(61);
        addData(btAddNewCard);

        ItemReportCreditCard btReport = new ItemReportCreditCard();
        btReport.setViewType(65);
        addData(btReport);

        if(!ValidUtil.isListEmpty(list)) {
            ItemCreditCard titleHeader = new ItemCreditCard();
            titleHeader.setViewType(66);
            addData(titleHeader);
            for(int i = 0; i < list.size(); i ++) {
                CyberCard cyberCard = list.get(i);
                ItemCreditCard item = new ItemCreditCard();
                item.setData(cyberCard);
                // Every card row but the last gets a divider. With three cards, rows 0 and 1 show
                // one and row 2 does not.
                item.setShowDivider(i < list.size() - 1);
                addData(item);
            }

        }
        ItemCreditCard headerSetting = new ItemCreditCard();
        headerSetting.setViewType(67);
        addData(headerSetting);

        //Setting
        ItemCreditCardSetting itemCreditCardSetting = new ItemCreditCardSetting();
        // On the first load paymentSetting is still null, so this row starts without data until
        // onSettingCreditCard fills it. On later loads it starts from the cached setting.
        if(paymentSetting != null) {
            PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSettingCreditCard();
            itemCreditCardSetting.setData(paidOptionSetting);
        }
        itemCreditCardSetting.setViewType(64);
        addData(itemCreditCardSetting);

        //paymentadd
        ItemHomePayment paymentAdd = new ItemHomePayment();
        paymentAdd.setViewType(62);
        addData(paymentAdd);
        showContentView();
    }



    /**
     * Puts the given setting's credit-card option into the first row of view type 64 and refreshes
     * only that row. Nothing happens when the setting is null, the list is empty or no such row
     * exists.
     */
    private void updatePaymentSetting(PaymentSetting paymentSetting) {
        if (paymentSetting != null) {

            PaidOptionSetting paidOptionSetting = paymentSetting.getPaidOptionSettingCreditCard();

            if (!ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
                for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
                    BaseRvViewModel presenterItem = getViewDataPresenter().getData().get(i);
                    // 64: card setting row
                    if (presenterItem.getViewType() == 64) {
                        presenterItem.setData(paidOptionSetting);
                        getViewDataPresenter().notifyItemChange(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Drops the first row of view type 64 from the backing list. An empty list or a list without
     * that row is left unchanged.
     */
    private void removeItemPaymentSetting() {
        if (!ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            BaseRvViewModel objRemove = null;
            for (BaseRvViewModel presenterItem : getViewDataPresenter().getData()) {
                if (presenterItem.getViewType() == 64) {
                    objRemove = presenterItem;
                    break;
                }
            }
            if (objRemove != null) {
                getViewDataPresenter().getData().remove(objRemove);
            }
        }

    }
}
