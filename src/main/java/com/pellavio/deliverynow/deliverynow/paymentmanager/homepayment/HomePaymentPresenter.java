/*
 * Builds and runs the payment-methods screen as a one-column refreshable list of the payment
 * options enabled for the current country. Loading first makes sure country payment metadata
 * exists, reloading it if needed, then lets the main presenter load data. The interactor reports
 * back through the IPaymentInfoView callbacks. The card-list result rebuilds every row and then
 * asks for payment settings, and the settings result fills each row's PaidOptionSetting. Events
 * from the shared event manager re-fetch settings, refresh after a card is removed, or open the
 * deposit screen after login. Row taps go through a double-touch guard and open the matching
 * screen.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.payment.OrderPaymentOptionUtils;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.paymentmanager.PaymentFuncUtils;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.RemoveCardEvent;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events.UpdatePaymentSettingEvent;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.groupcreditcard.ItemGroupCreditCard;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentRequest.PaidOptionEnum;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.SerializableManager;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter, the event handler and the view callback that the interactor reports
 * results to.
 */
public class HomePaymentPresenter extends BaseHFLVRefreshPresenter<DNBaseResponse, HomePaymentFactory, HomePaymentInteractor<IPaymentInfoView, DNBaseResponse>>
        implements FoodyEventHandler, IPaymentInfoView {
    /**
     * Shared by every row click; onItemClicked handles a tap only when check() passes, and 1000 is
     * the interval this guard is built with.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    public HomePaymentPresenter(FragmentActivity activity) {
        super(activity);
        // Pushes the paid-option config numbers into the global config at construction, before any
        // item is built from PaidOptionEnum ordinals.
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(DNConfigs.getPaidOptionConfigNumbers());
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            // Acts only on the login event fired for the deposit manager, and opens the screen
            // only if the login actually succeeded.
            if (event.getWhat().equals(ActionLoginRequired.open_delivery_credit_manager.name())) {
                if (UserManager.getInstance().isLoggedIn()) {
                    DNFoodyAction.openDeliveryCreditScreen(getActivity());
                }
            }
        } else if (ev instanceof UpdatePaymentSettingEvent) {
            // Only settings are re-fetched here; the rows stay as they are and get new
            // PaidOptionSetting values through onSettingCreditCard.
            getDataInteractor().getPaymentSetting();
        } else if (ev instanceof RemoveCardEvent) {
            // A removed card changes the card list, so the whole screen reloads instead of just
            // the settings.
            onRefresh();
        }
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // Registration here is paired with unregister in destroy; without it the presenter would
        // get no update, remove or login events.
        DefaultEventManager.getInstance().register(this);
        setBackgroundColor(FUtils.getColor(R.color.gray_dddddd));
    }

    @Override
    public boolean getEnabledRefresh() {
        return true;
    }

    @Override
    protected @NonNull
    HomePaymentFactory createHolderFactory() {
        return new HomePaymentFactory(getActivity(), this);
    }

    @Override
    public void resume() {
        // Every resume reloads the whole list, so settings changed on the detail screens show up
        // when the user returns.
        refresh();
    }

    @Override
    public void loadData() {
        loadAndCheckMetadata();
    }

    private void loadAndCheckMetadata() {
        HomePaymentInteractor<IPaymentInfoView, DNBaseResponse> dataInteractor = getDataInteractor();
        // Checks whether payment services are already known by filtering the cached country
        // services; an empty result triggers a metadata reload first.
        ArrayList<CountryService> paymentServices = HomePaymentInteractor.getListPaymentService(OrderPaymentOptionUtils.getCountryServices());
        if (ValidUtil.isListEmpty(paymentServices)) {
            if (getMainViewPresenter() != null) {
                getMainViewPresenter().showLoadingView();
            }
            // The callback checks the main presenter again because it may be gone by the time the
            // async reload finishes. An empty reload result shows the error view instead of
            // loading.
            getDataInteractor().reloadMetadata(new OnAsyncTaskCallBack<ArrayList<CountryService>>() {
                @Override
                public void onPostExecute(ArrayList<CountryService> countryServices) {
                    if (getMainViewPresenter() != null) {
                        if (ValidUtil.isListEmpty(countryServices)) {
                            getMainViewPresenter().showErrorView();
                        } else {
                            getMainViewPresenter().loadData();
                        }
                    }
                }
            });
        } else {
            if (getMainViewPresenter() != null) {
                getMainViewPresenter().loadData();
            }
        }
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void showContentView() {
        super.showContentView();
        // The base call switches to the content state, and notifying the adapter makes the freshly
        // set items draw.
        getViewDataPresenter().notifyDataSetChanged();
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse response) {

    }

    /**
     * Rebuilds the full row list on each successful response. A null response does nothing, and a
     * failed one shows the error title and message.
     */
    @Override
    public void onListCreditCard(CyberCardResponse response) {
        if (response != null) {
            if (response.isHttpStatusOK()) {
                // Clears the old rows first so a refresh never leaves duplicates before setData
                // replaces the list.
                getViewDataPresenter().getData().clear();
                List<BaseRvViewModel> items = new ArrayList<>();
                ItemGroupCreditCard creditCard = null;
                if (response.isHttpStatusOK()) {
                    // Each display name comes from the service metadata when it has a non-empty
                    // name, otherwise from the fallback string resource.
                    String namePayment = getNamePayment(Services.CountryServices.Cybersource.name(),
                            FUtils.getString(R.string.dn_txt_credit_card));
                    creditCard = new ItemGroupCreditCard(PaidOptionEnum.cybersource.name(), namePayment, response.getCards());
                    // View type 63 marks the card group row; showSettingCreditCard looks for this
                    // same value to attach the card setting.
                    creditCard.setViewType(63);
                }
                String namePaymentVNPay = getNamePayment(Services.CountryServices.VNPay.name(),
                        FUtils.getString(R.string.dn_txt_bank_card));
                ItemHomePayment vnpay = new ItemHomePayment(PaidOptionEnum.vnpay.name(), namePaymentVNPay);
                vnpay.setCodePayment(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.vnpay));

                // The deposit account label depends on whether the app points at the Vietnam
                // server.
                String strDepositAccount;
                if (FoodySettings.getInstance().isVietNamServer()) {
                    strDepositAccount = FUtils.getString(R.string.dn_txt_deposit_account);
                } else {
                    strDepositAccount = FUtils.getString(R.string.dn_txt_deposit_account_th);
                }
                String namePaymentAccount = getNamePayment(Services.CountryServices.DeliPay.name(), strDepositAccount);

                ItemHomePayment depositAccount = new ItemHomePayment(PaidOptionEnum.delipay.name(), namePaymentAccount);
                depositAccount.setCodePayment(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.delipay));

                String namePaymentTopPay = getNamePayment(Services.CountryServices.TopPay.name(),
                        FUtils.getString(R.string.dn_txt_air_pay));
                ItemHomePayment topPay = new ItemHomePayment(PaidOptionEnum.toppay.name(), namePaymentTopPay);
                topPay.setCodePayment(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.toppay));

                String namePaymentMoMo = getNamePayment(Services.CountryServices.MoMo.name(),
                        FUtils.getString(R.string.dn_txt_mo_mo));
                ItemHomePayment moMo = new ItemHomePayment(PaidOptionEnum.momo.name(), namePaymentMoMo);
                moMo.setCodePayment(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.momo));

                ItemHomePayment cash = new ItemHomePayment(PaidOptionEnum.cash.name(), FUtils.getString(R.string.dn_txt_cash));
                cash.setCodePayment(PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.cash));

                // Falls back to the copy saved under "list_payment" when no live country services
                // are present, so the list can still be built from the last saved data.
                Services services = OrderPaymentOptionUtils.getCountryServices();
                if (services == null) {
                    services = (Services) SerializableManager.readSerializable("list_payment");
                }
                // Only a non-empty service map is saved again and turned into rows; an empty or
                // missing map gives an empty list.
                if (services != null && services.getListService() != null && services.getListService().size() > 0) {
                    SerializableManager.saveSerializable(services, "list_payment");
                    // Row order follows the map's key order, and a row is added only when its
                    // service name matches (ignoring case) and the global data says that service
                    // is enabled. Unknown names add nothing.
                    for (String serviceName : services.getListService().keySet()) {
                        if (serviceName.equalsIgnoreCase(Services.CountryServices.CashPayment.name()) &&
                                DNGlobalData.getInstance().hasCashPaymentService()) {
                            items.add(cash);
                        } else if (creditCard != null
                                && serviceName.equalsIgnoreCase(Services.CountryServices.Cybersource.name()) &&
                                DNGlobalData.getInstance().hasCybersourceService()) {
                            items.add(creditCard);
                        } else if (serviceName.equalsIgnoreCase(Services.CountryServices.TopPay.name()) &&
                                DNGlobalData.getInstance().hasTopPayService()) {
                            items.add(topPay);
                        } else if (serviceName.equalsIgnoreCase(Services.CountryServices.VNPay.name()) &&
                                DNGlobalData.getInstance().hasVNPayService()) {
                            items.add(vnpay);
                        } else if (serviceName.equalsIgnoreCase(Services.CountryServices.MoMo.name()) &&
                                DNGlobalData.getInstance().hasMomoService()) {
                            items.add(moMo);
                        } else if (serviceName.equalsIgnoreCase(Services.CountryServices.DeliPay.name()) &&
                                DNGlobalData.getInstance().hasDeliPayService()) {
                            items.add(depositAccount);
                        }
                    }
                }
                // Settings are requested only after the rows exist, because showSettingCreditCard
                // attaches settings to the rows already in the list.
                getViewDataPresenter().setData(items);
                showContentView();
                getDataInteractor().getPaymentSetting();
            } else {
                getLoadingStateView().showErrorView(response.getErrorTitle(), response.getErrorMsg());
            }
        }
    }

    @Override
    protected View createListViewRoot() {
        // Inflates the list layout with its "learn more" text; the text and the web view title use
        // the same server-dependent string.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_payment_rv_layout, null, false);
        TextView tvWhatIsPayNowCredit = (TextView) view.findViewById(R.id.tvWhatIsPayNowCredit);
        final String textWhatIsPayNow;
        if (FoodySettings.getInstance().isVietNamServer()) {
            textWhatIsPayNow = FUtils.getString(R.string.txt_learn_more_about_paynow);
        } else {
            textWhatIsPayNow = FUtils.getString(R.string.txt_learn_more_about_paynow_th);
        }
        tvWhatIsPayNowCredit.setText(textWhatIsPayNow);
        tvWhatIsPayNowCredit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFoodyAction.openSimpleWebView(getActivity(),
                        PaymentFuncUtils.getWhatIsPayNowLink(),
                        textWhatIsPayNow, false, true);
            }
        });
        return view;
    }

    @Override
    public void onSettingCreditCard(PaymentSettingResponse response) {
        if (response != null) {
            if (response.isHttpStatusOK()) {
                showSettingCreditCard(response.getPaymentSetting());
            }
        }
    }

    /**
     * When the guard rejects a quick second tap, nothing happens.
     */
    @Override
    public void onItemClicked(View view, int position, Object item) {
        if (doubleTouchPrevent.check()) {
            if (item instanceof ItemHomePayment) {
                ItemHomePayment paymentType = (ItemHomePayment) item;
                onClickItem(paymentType);
            } else if (item instanceof ItemGroupCreditCard) {
                // The card group row is passed on as an ItemHomePayment, so onClickItem sends it
                // by its type, cybersource.
                ItemHomePayment paymentType = (ItemGroupCreditCard) item;
                onClickItem(paymentType);
            }
        }
    }

    @Override
    public HomePaymentInteractor createDataInteractor() {
        // Passes this presenter as the IPaymentInfoView, which is how the list and settings
        // results come back to onListCreditCard and onSettingCreditCard.
        return new HomePaymentInteractor(getViewDataPresenter(), getTaskManager(), this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters so the event manager stops delivering events to a destroyed presenter.
        DefaultEventManager.getInstance().unregister(this);
    }

    private String getNamePayment(String code, String strDefault) {
        String result = strDefault;
        CountryService countryService = DNGlobalData.getInstance().getDeliMetaServiceInfo(code);
        if (countryService != null && !TextUtils.isEmpty(countryService.getNamePayment())) {
            result = countryService.getNamePayment();
        }
        return result;
    }

    /**
     * Matches each row by view type and class. The card group gets the credit card setting; a
     * wallet-coded row gets the MoMo or TopPay choice; any other type-1 row gets the setting for
     * its payment code. Nothing changes if the setting or the list is empty.
     */
    private void showSettingCreditCard(PaymentSetting paymentSetting) {
        List<BaseRvViewModel> data = getViewDataPresenter().getData();
        if (paymentSetting != null && !ValidUtil.isListEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                BaseRvViewModel baseItem = data.get(i);
                if (baseItem.getViewType() == 63
                        && ItemGroupCreditCard.class.isInstance(baseItem)) {
                    ItemGroupCreditCard item = (ItemGroupCreditCard) baseItem;
                    PaidOptionSetting setting = paymentSetting.getPaidOptionSettingCreditCard();
                    item.setPaidOptionSetting(setting);
                } else if (baseItem.getViewType() == 1
                        && ItemHomePayment.class.isInstance(baseItem)) {
                    ItemHomePayment item = (ItemHomePayment) baseItem;
                    // The wallet code has no ordinal of its own, so its setting is picked by
                    // getPaidOptionSettingOfWallet.
                    if (item.getCode().equalsIgnoreCase(ItemHomePayment.WALLET_ITEM)) {
                        PaidOptionSetting setting = getPaidOptionSettingOfWallet(paymentSetting);
                        item.setPaidOptionSetting(setting);
                    } else {
                        PaidOptionSetting setting
                                = paymentSetting.getPaidOptionSetting(item.getCodePayment());
                        item.setPaidOptionSetting(setting);
                    }
                }
            }
            // One notify after the loop redraws every row whose setting changed.
            getViewDataPresenter().notifyDataSetChanged();
        }
    }

    // Uses the MoMo setting when it is the default one, otherwise the TopPay setting
    private PaidOptionSetting getPaidOptionSettingOfWallet(PaymentSetting paymentSetting) {
        // A null paymentSetting returns null. Example: if MoMo's setting exists but isDefault is
        // false, the TopPay setting is returned even when that is null.
        PaidOptionSetting paidOptionSetting = null;
        if (paymentSetting != null) {
            paidOptionSetting = paymentSetting.getPaidOptionSetting(
                    PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.momo));
            PaidOptionSetting settingTopPay = paymentSetting.getPaidOptionSetting(
                    PaymentRequest.getPaymentOptionOrdinal(PaidOptionEnum.toppay));
            if (paidOptionSetting == null || !paidOptionSetting.isDefault()) {
                paidOptionSetting = settingTopPay;
            }
        }
        return paidOptionSetting;
    }

    /**
     * Each branch opens its own screen and then sends an analytics event with the current city
     * name. For delipay the screen opens at once only if already logged in; otherwise the event is
     * handled in onFoodyEvent after login.
     */
    private void onClickItem(ItemHomePayment itemHomePayment) {
        if (itemHomePayment != null) {
            if (itemHomePayment.isType(PaidOptionEnum.cybersource)) {
                DNFoodyAction.openDetailCreditCard(getActivity());
                // The analytics call is wrapped so that a tracking failure is only logged and
                // cannot break navigation.
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getPaynowSettingScreenName(),
                            "ViewCCSetting", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }

            } else if (itemHomePayment.isType(PaidOptionEnum.delipay)) {
                // This event carries the action name that onFoodyEvent matches, so the deposit
                // screen opens once login completes.
                ActionLoginRequestEvent openDepositManager = new ActionLoginRequestEvent<>(ActionLoginRequired.open_delivery_credit_manager.name());
                if (DNFoodyAction.checkLogin(getActivity(), openDepositManager)) {
                    DNFoodyAction.openDeliveryCreditScreen(getActivity());
                }
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getPaynowSettingScreenName(),
                            "ViewPayNowCreditSetting", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (itemHomePayment.isType(PaidOptionEnum.cash)) {
                DNFoodyAction.openCashPaymentManager(getActivity());
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getPaynowSettingScreenName(),
                            "ViewCashSetting", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (itemHomePayment.isType(PaidOptionEnum.vnpay)) {
                DNFoodyAction.openBankCardPayment(getActivity());
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getPaynowSettingScreenName(),
                            "ViewInternetBankingSetting", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (itemHomePayment.isType(PaidOptionEnum.napas)) {
                DNFoodyAction.openBankCardPayment(getActivity());
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getPaynowSettingScreenName(),
                            "ViewInternetBankingSetting", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (itemHomePayment.isType(PaidOptionEnum.toppay)) {
                DNFoodyAction.openTopPayPayment(getActivity());
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getPaynowSettingScreenName(),
                            "ViewAirPaySetting", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            } else if (itemHomePayment.isType(PaidOptionEnum.momo)) {
                DNFoodyAction.openMoMoPayment(getActivity());
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            FTrackingConstants.getPaynowSettingScreenName(),
                            "ViewMoMoSetting", CommonGlobalData.getInstance().getCurrentCityName(), false);
                } catch (Exception ex) {
                    FLog.e(ex);
                }
            }
        }
    }

    /**
     * Opens the payment description screen with the URL that getUrlDescription picks for the
     * item's code.
     */
    private void showDescriptionPaymentDialog(ItemHomePayment item) {
        item.getName();
        String url = getUrlDescription(item.getCode());
        DNFoodyAction.openDescPayment(getActivity(), url);
    }

    /**
     * Two codes map to fixed pages and the other listed codes map to an empty string. An empty or
     * unlisted code returns null.
     */
    private String getUrlDescription(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (PaidOptionEnum.cybersource.name().equals(code)) {
                return "https://www.shop.example/mobile/payment/bankcard";
            } else if (PaidOptionEnum.napas.name().equals(code)) {
                return "";
            } else if (PaidOptionEnum.delipay.name().equals(code)) {
                return "";
            } else if (PaidOptionEnum.cash.name().equals(code)) {
                return "https://www.shop.example/mobile/payment/cash";
            } else if (PaidOptionEnum.vnpay.name().equals(code)) {
                return "";
            } else if (PaidOptionEnum.momo.name().equals(code)) {
                return "";
            } else if (ItemHomePayment.WALLET_ITEM.equals(code)) {
                return "";
            }
        }
        return null;
    }
}
