/*
 * Lists the wallet payment options offered in the current country and attaches each option's saved
 * payment setting. initData builds one row per enabled service, MoMo first and then TopPay, and
 * asks the interactor for the payment setting. The answer comes back through onSettingCreditCard,
 * which matches settings to rows and redraws. The presenter registers with the event bus in initUI
 * and unregisters in destroy, so an UpdatePaymentSettingEvent published elsewhere, such as by the
 * MoMo screen after a default change, triggers a fresh settings load. Tapping a row opens the
 * matching wallet screen.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.wallet;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.HomePaymentFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.HomePaymentInteractor;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.IPaymentInfoView;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.ItemHomePayment;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.UpdatePaymentSettingEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletPaymentPresenter extends BaseHFLVRefreshPresenter<DNBaseResponse, HomePaymentFactory, HomePaymentInteractor<IPaymentInfoView, DNBaseResponse>> implements FoodyEventHandler, IPaymentInfoView {

    /**
     * Shared by all row taps: onItemClicked acts only when check() passes, so taps that check()
     * rejects are dropped.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    public WalletPaymentPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Settings changed elsewhere, so reload them; the result reaches the rows again through
        // onSettingCreditCard.
        if (ev instanceof UpdatePaymentSettingEvent) {
            getDataInteractor().getPaymentSetting();
        }
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // Paired with the unregister in destroy; from here on, onFoodyEvent receives
        // UpdatePaymentSettingEvent.
        DefaultEventManager.getInstance().register(this);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh shows the loading view and fetches the settings again. The rows
        // themselves are not rebuilt here; only their attached settings change when the response
        // arrives.
        getLoadingStateView().showLoadingView();
        getDataInteractor().getPaymentSetting();
        super.onRefresh();
    }

    @NonNull
    @Override
    protected HomePaymentFactory createHolderFactory() {
        return new HomePaymentFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void showContentView() {
        super.showContentView();
        // Redraws the rows whenever content is shown, so settings attached by
        // showSettingCreditCard become visible.
        getViewDataPresenter().notifyDataSetChanged();
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse response) {

    }

    @Override
    public void onItemClicked(View view, int type, Object object) {
        // Rejected taps do nothing. Otherwise the row's type decides which wallet screen opens,
        // and rows of any other type, or objects that are not ItemHomePayment, do nothing.
        if(doubleTouchPrevent.check()) {
            if (ItemHomePayment.class.isInstance(object)) {
                ItemHomePayment item = (ItemHomePayment) object;
                if(item.isType(PaymentRequest.PaidOptionEnum.momo)) {
                    DNFoodyAction.openMoMoPayment(getActivity());
                }else if(item.isType(PaymentRequest.PaidOptionEnum.toppay)){
                    DNFoodyAction.openTopPayPayment(getActivity());
                }
            }
        }
    }

    @Override
    public HomePaymentInteractor createDataInteractor() {
        return new HomePaymentInteractor<>(getViewDataPresenter(), getTaskManager(), this);
    }

    @Override
    public void initData() {
        // Rows are added only for services the global data reports as available, so the list is
        // empty when neither MoMo nor TopPay is offered. Each row's code is the enum constant's
        // name, which showSettingCreditCard later parses back with valueOf.
        List<BaseRvViewModel> items = new ArrayList<>();
        if (DNGlobalData.getInstance().hasMomoService()) {
            String namePaymentMoMo = getNamePayment(Services.CountryServices.MoMo.name(), FUtils.getString(R.string.txt_buy_via_momo));
            ItemHomePayment itemMomo = new ItemHomePayment(PaymentRequest.PaidOptionEnum.momo.name(), namePaymentMoMo);
            items.add(itemMomo);
        }

        if (DNGlobalData.getInstance().hasTopPayService()) {
            String namePaymentTopPay = getNamePayment(Services.CountryServices.TopPay.name(), FUtils.getString(R.string.txt_buy_via_toppay));
            ItemHomePayment itemTopPay = new ItemHomePayment(PaymentRequest.PaidOptionEnum.toppay.name(), namePaymentTopPay);
            items.add(itemTopPay);
        }
        addAllData(items);
        getViewDataPresenter().notifyDataSetChanged();
        // Rows are shown before settings arrive; this request fills them in through
        // onSettingCreditCard.
        getDataInteractor().getPaymentSetting();
    }

    @Override
    public void onSettingCreditCard(PaymentSettingResponse response) {
        // Attaches the settings to the rows first, then showContentView switches to the content
        // view and redraws.
        showSettingCreditCard(response.getPaymentSetting());
        showContentView();
    }

    @Override
    public void onListCreditCard(CyberCardResponse response) {

    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    /**
     * Prefers the service's configured payment name. It falls back to strDefault when the service
     * info is missing or its name is empty; for example, missing MoMo info gives the
     * txt_buy_via_momo string.
     */
    private String getNamePayment(String code, String strDefault){
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(code);
        return countryService != null && !TextUtils.isEmpty(countryService.getNamePayment()) ? countryService.getNamePayment() : strDefault;
    }

    private void showSettingCreditCard(PaymentSetting paymentSetting) {
        List<BaseRvViewModel> data = getViewDataPresenter().getData();
        // Does nothing, not even a redraw, when no setting arrived or the list has no rows.
        if (paymentSetting != null && !ValidUtil.isListEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                BaseRvViewModel baseItem = data.get(i);
                // Only rows of view type 1 that are ItemHomePayment are matched; all other rows
                // are left untouched.
                if (baseItem.getViewType() == 1 && ItemHomePayment.class.isInstance(baseItem)) {
                    ItemHomePayment item = (ItemHomePayment) baseItem;
                    PaymentRequest.PaidOptionEnum paidOptionEnum = null;
                    try {
                        // Codes that are not PaidOptionEnum names make valueOf throw; the
                        // exception is swallowed and the row keeps its current setting. Example: a
                        // row built with PaidOptionEnum.momo.name() parses back to momo, whose
                        // ordinal picks MoMo's entry from the setting.
                        paidOptionEnum = PaymentRequest.PaidOptionEnum.valueOf(item.getCode());
                    } catch (Exception e) {
                    }
                    if (paidOptionEnum != null) {
                        PaidOptionSetting setting = paymentSetting.getPaidOptionSetting(PaymentRequest.getPaymentOptionOrdinal(paidOptionEnum));
                        item.setPaidOptionSetting(setting);
                    }
                }
            }
            getViewDataPresenter().notifyDataSetChanged();
        }
    }
}
