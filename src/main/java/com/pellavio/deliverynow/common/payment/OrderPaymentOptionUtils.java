/*
 * Builds the list of payment options for an order screen and fills the views that describe the
 * chosen option. initListPayment walks the key set of the Services map it is given. Each option it
 * lists gets a CountryService from getCountryService and a campaign message from
 * getCampaignOfPayment. getCountryService reads the active map chosen by getCountryServices, which
 * takes the current country's delivery metadata first, then the country, then the city. When the
 * walk lists nothing, initListPaymentFromDraftServices retries once with the cached country
 * services, guarded by the static isLoadingDraftServices flag. The other static helpers style
 * TextViews, ImageViews and a LinearLayout, and compare the logged-in user's delivery account
 * balance with an amount.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUtils;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.presenter.ItemDeliPaymentPicker;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers use the class without an instance and share its one flag.
 */
public class OrderPaymentOptionUtils {

    /**
     * True only while initListPaymentFromDraftServices runs its nested initListPayment call.
     * initListPayment reads it to skip a second fallback, so an empty cached map ends the retry
     * after one level instead of recursing. Being static, it is shared by every caller in the
     * process.
     */
    private static boolean isLoadingDraftServices = false;

    /**
     * Builds the picker rows from the service map's keys, so the rows come out in the map's key
     * order, not in the order the options are built below. An option is listed only when its key
     * matches case-insensitively, the view allows it and the option supports Android. A null or
     * empty map gives an empty list. If no option qualifies, the list is rebuilt from the cached
     * country services, unless it is already being built from them.
     */
    public static ArrayList<ItemPaymentPicker> initListPayment(Services services, IPaymentListOptionView paymentView, ArrayList<Campaign> listCampaign) {
        ArrayList<ItemPaymentPicker> items = new ArrayList<>();

        // The fallback further down sits inside this check, so it runs only for a non-empty map in
        // which no key passes its conditions.
        if (services != null && services.getListService() != null && services.getListService().size() != 0) {
            // Every option is built with its label, campaign message and CountryService before the
            // key loop, whichever keys the map holds. The loop then decides which of these
            // prebuilt objects become rows.
            ItemPaymentPicker optionCashOrTransfer = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.cash, FUtils.getString(R.string.txt_buy_via_cash), false);
            // getCampaignOfPayment matches campaigns on this ordinal, not on the enum. paidOption
            // is reused for each option built below.
            int paidOption = PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.cash);
            optionCashOrTransfer.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
            optionCashOrTransfer.setCountryService(getCountryService(PaymentRequest.PaidOptionEnum.cash));

            ItemPaymentPicker optionNapas = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.napas, FUtils.getString(R.string.txt_buy_via_Napas), false);
            paidOption = PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.napas);
            optionNapas.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
            optionNapas.setCountryService(getCountryService(PaymentRequest.PaidOptionEnum.napas));

            // toppay is built as ItemAirPayPickerModel but held and added through the
            // ItemPaymentPicker type like the others.
            ItemPaymentPicker optionTopPay = new ItemAirPayPickerModel(PaymentRequest.PaidOptionEnum.toppay, FUtils.getString(R.string.txt_buy_via_toppay), false);
            paidOption = PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.toppay);
            optionTopPay.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
            optionTopPay.setCountryService(getCountryService(PaymentRequest.PaidOptionEnum.toppay));

            ItemPaymentPicker optionMoMo = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.momo, FUtils.getString(R.string.txt_buy_via_momo), false);
            paidOption = PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.momo);
            optionMoMo.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
            optionMoMo.setCountryService(getCountryService(PaymentRequest.PaidOptionEnum.momo));

            ItemPaymentPicker optionVNPay = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.vnpay, FUtils.getString(R.string.txt_payment_via_vnpay), false);
            paidOption = PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.vnpay);
            optionVNPay.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
            optionVNPay.setCountryService(getCountryService(PaymentRequest.PaidOptionEnum.vnpay));

            // The credit option is an ItemDeliPaymentPicker so it can hold the enough and enabled
            // state set from the balance in the loop. Whether its status is shown follows
            // DNGlobalData.hasTopUp.
            ItemDeliPaymentPicker optionPayNowCredit = new ItemDeliPaymentPicker(PaymentRequest.PaidOptionEnum.delipay, FUtils.getString(R.string.dn_txt_minus_money_in_account), false);
            boolean supportTopUp = DNGlobalData.getInstance().hasTopUp();
            optionPayNowCredit.setShowStatus(supportTopUp);
            paidOption = PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.delipay);
            optionPayNowCredit.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
            optionPayNowCredit.setCountryService(getCountryService(PaymentRequest.PaidOptionEnum.delipay));

            ItemPaymentPicker optionTransfer = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.transfer, FUtils.getString(R.string.txt_buy_via_transfer), false);
            paidOption = PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.transfer);
            optionTransfer.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
            optionTransfer.setCountryService(getCountryService(PaymentRequest.PaidOptionEnum.transfer));

            // Rows appear in the map's key iteration order. Each matching key adds one row, except
            // a Cybersource key with several saved cards, which adds one row per card.
            for (String serviceName : services.getListService().keySet()) {

                // The cash test stands outside the else-if chain, and continue skips that chain
                // for a matching key. Unlike every other option here, cash does not require
                // isResOfDeliveryNow.
                if (serviceName.equalsIgnoreCase(Services.CountryServices.CashPayment.name()) && paymentView.showRadCashOrTransfer() && optionCashOrTransfer.hasSupportAndroid()) {
                    items.add(optionCashOrTransfer);
                    continue;
                }

                // Cybersource has no prebuilt option; support is read from a fresh CountryService
                // lookup, and nothing is added when that lookup is null or does not support
                // Android.
                if (serviceName.equalsIgnoreCase(Services.CountryServices.Cybersource.name()) && paymentView.showRadCybersource() && paymentView.isResOfDeliveryNow()) {
                    CountryService countryService = getCountryService(PaymentRequest.PaidOptionEnum.cybersource);
                    if (countryService != null && countryService.hasSupportAndroid()) {
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        if (!ValidUtil.isListEmpty(loginUser.getCyberCards())) {
                            // one entry per saved card
                            for (CyberCard cyberCard : loginUser.getCyberCards()) {
                                // The row label is the card type, a space, and the number as
                                // formatted by PaymentUtils with its flag set to true.
                                String nameCyberCard = cyberCard.cardType + " " + PaymentUtils.getFormatPaymentCardNumber(cyberCard, true);

                                ItemCyberCardViewModel cardViewHolder = new ItemCyberCardViewModel(PaymentRequest.PaidOptionEnum.cybersource, nameCyberCard, cyberCard, false);
                                paidOption = PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.cybersource);
                                cardViewHolder.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
                                items.add(cardViewHolder);

                            }
                        } else {
                            // With no saved cards, one generic cybersource row is added with view
                            // type 212 and its status hidden, and the view is asked to load cards
                            // by calling loadCyberCards(true, null).
                            ItemPaymentPicker optionCybersource = createItemPaymentPicker(PaymentRequest.PaidOptionEnum.cybersource, listCampaign);
                            optionCybersource.setViewType(212);
                            optionCybersource.setShowStatus(false);
                            items.add(optionCybersource);
                            paymentView.loadCyberCards(true, null);
                        }
                    }
                } else if (serviceName.equalsIgnoreCase(Services.CountryServices.Napas.name()) && paymentView.showRadNapas() && optionNapas.hasSupportAndroid() && paymentView.isResOfDeliveryNow()) {
                    items.add(optionNapas);

                } else if (serviceName.equalsIgnoreCase(Services.CountryServices.TopPay.name()) && paymentView.showRadTopPay() && optionTopPay.hasSupportAndroid() && paymentView.isResOfDeliveryNow()) {
                    items.add(optionTopPay);

                } else if (serviceName.equalsIgnoreCase(Services.CountryServices.VNPay.name()) && paymentView.showRadVNPay() && optionVNPay.hasSupportAndroid() && paymentView.isResOfDeliveryNow()) {
                    items.add(optionVNPay);
                } else if (serviceName.equalsIgnoreCase(Services.CountryServices.MoMo.name()) && paymentView.showRadMoMo() && optionMoMo.hasSupportAndroid() && paymentView.isResOfDeliveryNow()) {
                    items.add(optionMoMo);
                } else if (serviceName.equalsIgnoreCase(Services.CountryServices.DeliPay.name()) && paymentView.showRadDeliAccount() && optionPayNowCredit.hasSupportAndroid() && paymentView.isResOfDeliveryNow()) {

                    AccountBalance accountBalance = null;
                    LoginUser loginUser = UserManager.getInstance().getLoginUser();
                    if (loginUser != null) {
                        accountBalance = loginUser.getDeliveryAccountBalance();
                    }
                    // An amount of 0 marks the row enough and leaves enabled as it was. Otherwise
                    // enabled and enough both follow amount <= balance: amount 50000 against
                    // balance 30000 gives a disabled, not-enough row, while 30000 against 30000 is
                    // enough. With no cached balance the row is marked not enough and the view is
                    // asked to load the balance, so the list is built before the balance is known.
                    if (paymentView.getAmount() == 0) {
                        optionPayNowCredit.setEnough(true);
                    } else if (accountBalance != null) {
                        optionPayNowCredit.setEnabled(paymentView.getAmount() <= accountBalance.getAmountValue());
                        optionPayNowCredit.setEnough(paymentView.getAmount() <= accountBalance.getAmountValue());
                    } else {
                        optionPayNowCredit.setEnough(false);
                        paymentView.loadDeliAccountBalance(true, null);
                    }
                    // The row is added in all three balance cases, so a short or unknown balance
                    // still lists it.
                    items.add(optionPayNowCredit);
                }

            }

            // Only an empty result triggers the fallback. The nested call sees the flag set and
            // returns its own result as is, even when that result is empty too.
            if (ValidUtil.isListEmpty(items) && !isLoadingDraftServices) {
                items = initListPaymentFromDraftServices(paymentView, listCampaign);
            }
        }
        return items;
    }

    /**
     * Returns the message of the first campaign that covers this paid option, or "" when the list is
     * empty or nothing matches. Campaigns with a null message are dropped before the first match
     * is taken.
     */
    public static String getCampaignOfPayment(int paidOption, ArrayList<Campaign> listCampaign) {
        return !ValidUtil.isListEmpty(listCampaign) ? Stream.of(listCampaign)
                .filter(campaign -> campaign.hasPaidOption(paidOption))
                .map(campaign -> campaign.getMsg())
                .withoutNulls()
                .findFirst().orElse("") : "";
    }

    /**
     * Builds a single picker for one option, labelled from the payment library's R strings rather
     * than this module's. An enum value with no case falls to the default, which builds a cash
     * picker. The CountryService and campaign lookups after the switch still use the enum that was
     * passed in. paidOptionEnum must not be null, since a switch on a null enum throws
     * NullPointerException.
     */
    public static ItemPaymentPicker createItemPaymentPicker(PaymentRequest.PaidOptionEnum paidOptionEnum, ArrayList<Campaign> listCampaign) {
        ItemPaymentPicker itemPaymentPicker = null;
        switch (paidOptionEnum) {
            case cash:
                itemPaymentPicker = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.cash
                        , FUtils.getString(com.pellavio.payment.R.string.txt_buy_via_cash)
                        , false);
                break;
            case transfer:
                itemPaymentPicker = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.transfer
                        , FUtils.getString(com.pellavio.payment.R.string.txt_buy_via_transfer)
                        , false);
                break;
            case cybersource:
                itemPaymentPicker = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.cybersource
                        , FUtils.getString(com.pellavio.payment.R.string.txt_payment_cybersource)
                        , false);
                break;
            case napas:
                itemPaymentPicker = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.napas
                        , FUtils.getString(com.pellavio.payment.R.string.txt_buy_via_Napas)
                        , false);
                break;
            case toppay:
                itemPaymentPicker = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.toppay
                        , FUtils.getString(com.pellavio.payment.R.string.txt_buy_via_toppay)
                        , false);
                break;
            case momo:
                itemPaymentPicker = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.momo
                        , FUtils.getString(com.pellavio.payment.R.string.txt_buy_via_momo)
                        , false);
                break;
            case vnpay:
                itemPaymentPicker = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.vnpay
                        , FUtils.getString(com.pellavio.payment.R.string.txt_payment_via_vnpay)
                        , false);
                break;
            case delipay:
                itemPaymentPicker = new ItemDeliPaymentPicker(PaymentRequest.PaidOptionEnum.delipay
                        , FUtils.getString(com.pellavio.payment.R.string.dn_txt_minus_money_in_account)
                        , false);
                break;
            default:
                itemPaymentPicker = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.cash
                        , FUtils.getString(com.pellavio.payment.R.string.txt_buy_via_cash)
                        , false);
                break;
        }

        // These lookups run after the switch, so every branch, the default included, gets a
        // service and a campaign message. The service may be null, for example for transfer, which
        // getCountryService has no branch for.
        itemPaymentPicker.setCountryService(getCountryService(paidOptionEnum));

        int paidOption = PaymentRequest.getPaymentOptionOrdinal(paidOptionEnum);
        itemPaymentPicker.setCampaign(getCampaignOfPayment(paidOption, listCampaign));
        return itemPaymentPicker;
    }

    /**
     * Scans the active map from getCountryServices for the key whose name matches the option,
     * compared case-insensitively, and returns getService for that key as it is stored. It returns
     * null for a missing or empty map, for an option whose key is absent, and for any option
     * without a branch below, such as transfer. If two keys differ only in case, the first in
     * iteration order wins.
     */
    public static CountryService getCountryService(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        Services services = getCountryServices();
        if (services == null || services.getListService() == null || services.getListService().size() <= 0)
            return null;

        for (String serviceName : services.getListService().keySet()) {
            if (PaymentRequest.PaidOptionEnum.cash.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.CashPayment.name())) {
                return services.getService(serviceName);
            } else if (PaymentRequest.PaidOptionEnum.cybersource.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.Cybersource.name())) {
                return services.getService(serviceName);
            } else if (PaymentRequest.PaidOptionEnum.napas.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.Napas.name())) {
                return services.getService(serviceName);
            } else if (PaymentRequest.PaidOptionEnum.toppay.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.TopPay.name())) {
                return services.getService(serviceName);
            } else if (PaymentRequest.PaidOptionEnum.vnpay.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.VNPay.name())) {
                return services.getService(serviceName);
            } else if (PaymentRequest.PaidOptionEnum.momo.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.MoMo.name())) {
                return services.getService(serviceName);
            } else if (PaymentRequest.PaidOptionEnum.delipay.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.DeliPay.name())) {
                return services.getService(serviceName);
            }
        }
        return null;
    }

    /**
     * Returns the zero-based index of the option's key in the active map's key order. With keys
     * CashPayment, MoMo, DeliPay, asking for delipay steps position to 0, 1, 2 and returns 2. A
     * null option gives -1, but a missing or empty map and an unmatched option both give 0, so a
     * result of 0 does not tell a first-place match from a miss. Every key is counted, including
     * keys initListPayment leaves out.
     */
    public static int getPositionPaidOption(PaymentRequest.PaidOptionEnum paidOptionEnum) {
        if (paidOptionEnum == null) return -1;
        int position = -1;
        Services services = getCountryServices();
        if (services == null || services.getListService() == null || services.getListService().size() <= 0)
            return 0;

        for (String serviceName : services.getListService().keySet()) {
            // position starts at -1 and is increased before the tests, so the first key gets index
            // 0.
            position++;
            if (PaymentRequest.PaidOptionEnum.cash.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.CashPayment.name())) {
                return position;
            } else if (PaymentRequest.PaidOptionEnum.cybersource.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.Cybersource.name())) {
                return position;
            } else if (PaymentRequest.PaidOptionEnum.napas.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.Napas.name())) {
                return position;
            } else if (PaymentRequest.PaidOptionEnum.toppay.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.TopPay.name())) {
                return position;
            } else if (PaymentRequest.PaidOptionEnum.vnpay.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.VNPay.name())) {
                return position;
            } else if (PaymentRequest.PaidOptionEnum.momo.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.MoMo.name())) {
                return position;
            } else if (PaymentRequest.PaidOptionEnum.delipay.equals(paidOptionEnum) &&
                    serviceName.equalsIgnoreCase(Services.CountryServices.DeliPay.name())) {
                return position;
            }
        }
        // not found: fall back to the first position
        return 0;
    }

    /**
     * Returns the first non-empty map among the current country's delivery-metadata services, the
     * current country's services and the current city's services, in that order. If none of them
     * has entries, the result is the city's map, which may be empty or null, when a city is set,
     * and null otherwise. Callers therefore check for both null and empty, as hasCountryServices
     * does.
     */
    public static Services getCountryServices() {
        Services services = null;
        Services metaDeliveryServices = null;
        if (CommonGlobalData.getInstance().getCurrentCountry() != null && CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery() != null) {
            metaDeliveryServices = CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery().getServices();
        }
        // isEmpty is called on getListService() without a null check, so each non-null Services
        // read here is expected to hold a non-null map.
        if (metaDeliveryServices == null || metaDeliveryServices.getListService().isEmpty()) {
            Services countryServices = (CommonGlobalData.getInstance().getCurrentCountry() == null) ? null : CommonGlobalData.getInstance().getCurrentCountry().getServices();
            if (countryServices != null && !countryServices.getListService().isEmpty())
                return countryServices;

            Services cityServices = (CommonGlobalData.getInstance().getCurrentCity() == null) ? null : CommonGlobalData.getInstance().getCurrentCity().getServices();
            if (cityServices != null && !cityServices.getListService().isEmpty())
                return cityServices;

            return (CommonGlobalData.getInstance().getCurrentCity() == null) ? services : CommonGlobalData.getInstance().getCurrentCity().getServices();
        } else
            return metaDeliveryServices;
    }

    /**
     * True only when getCountryServices yields a non-null map with at least one entry.
     */
    public static boolean hasCountryServices() {
        Services services = getCountryServices();
        return services != null && services.getListService() != null && services.getListService().size() > 0;
    }

    public static boolean hasPaymentMethod(List<ItemPaymentPicker> itemPaymentPickers, PaymentRequest.PaidOptionEnum paidOptionEnum) {

        ItemPaymentPicker itemPayment = getPaymentPicker(itemPaymentPickers, paidOptionEnum);

        return itemPayment != null;
    }

    /**
     * Linear scan that returns the first picker whose enum equals the requested one, or null. When
     * there are several cybersource card rows, only the first is returned. The list must not be
     * null, and each picker's getPaidOptionEnum must be non-null, since equals is called on it.
     */
    public static ItemPaymentPicker getPaymentPicker(List<ItemPaymentPicker> itemPaymentPickers, PaymentRequest.PaidOptionEnum paidOptionEnum) {

        for (ItemPaymentPicker paymentPicker : itemPaymentPickers) {
            if (paymentPicker.getPaidOptionEnum().equals(paidOptionEnum)) {
                return paymentPicker;
            }
        }
        return null;
    }

    /**
     * Acts only for a delipay request when a balance is cached. It then shows the balance string
     * in bold, with colour and icon chosen by a strict less-than test. A balance of 20000 against
     * an order of 25000 gets primary_500 and dn_ic_check_delivery_cancel, while an equal balance
     * gets green_rating and vc_checked_green. In every other case the views are left unchanged, so
     * callers reset their visibility themselves.
     */
    public static void showDeliAccountInfo(Context context, PaymentRequest paymentRequest, double orderFinalValue, TextView txtDesc, ImageView icStatus) {
        if (PaymentRequest.PaidOptionEnum.delipay.equals(paymentRequest.paidOptionEnum)) {
            AccountBalance accountBalance = null;
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                accountBalance = loginUser.getDeliveryAccountBalance();
            }
            if (accountBalance != null) {

                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString deliveryTimeSpan = new SpannableString(accountBalance.getAmountUnitStr());
                deliveryTimeSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, accountBalance.getAmountValue() < orderFinalValue ? R.color.primary_500 : R.color.green_rating)), 0, accountBalance.getAmountUnitStr().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                deliveryTimeSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, accountBalance.getAmountUnitStr().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(deliveryTimeSpan);

                txtDesc.setText(builder);
                txtDesc.setVisibility(View.VISIBLE);
                icStatus.setImageResource(accountBalance.getAmountValue() < orderFinalValue ? R.drawable.dn_ic_check_delivery_cancel : R.drawable.vc_checked_green);
                icStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For a cybersource request that carries a card, puts the card type and formatted number into
     * txtDesc and hides txtPaymentName. Otherwise neither view is touched.
     */
    public static void showCyberCardInfo(PaymentRequest paymentRequest, TextView txtDesc, TextView txtPaymentName) {

        if (PaymentRequest.PaidOptionEnum.cybersource.equals(paymentRequest.paidOptionEnum)
                && paymentRequest.getCybercard() != null) {

            CyberCard cCard = paymentRequest.getCybercard();

            if (cCard != null) {
                // The text passes through Html.fromHtml, so entities in the formatted number are
                // shown as characters rather than literally.
                txtDesc.setText(Html.fromHtml(cCard.cardType + " " + PaymentUtils.getFormatPaymentCardNumber(cCard, true)));
                txtDesc.setTextColor(FUtils.getColor(R.color.menu_tab_text_color_pressed_2));
                txtDesc.setVisibility(View.VISIBLE);
                txtPaymentName.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows desc in dialog_button_pressed_blue and makes txtDesc call openWalletClickListener on
     * tap; isShow alone decides its visibility. icStatus may be null; txtDesc and desc must not
     * be. When linked, icStatus becomes a visible reload icon wired to
     * refreshPaymentDetailClickListener. When not linked, it is hidden and its listener is
     * cleared, so a tap cannot trigger a refresh.
     */
    public static void showLinkAirPayWallet(FragmentActivity activity, TextView txtDesc, String desc, boolean isLinked, boolean isShow, ImageView icStatus, View.OnClickListener openWalletClickListener, View.OnClickListener refreshPaymentDetailClickListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString deliveryTimeSpan = new SpannableString(desc);
        deliveryTimeSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.dialog_button_pressed_blue)), 0, desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(deliveryTimeSpan);

        txtDesc.setText(builder);
        txtDesc.setVisibility(isShow ? View.VISIBLE : View.GONE);
        txtDesc.setOnClickListener(openWalletClickListener);
        if (icStatus != null) {
            if (isLinked) {
                icStatus.setImageResource(R.drawable.ic_vector_reload_black);
                icStatus.setVisibility(View.VISIBLE);
                icStatus.setOnClickListener(refreshPaymentDetailClickListener);
            } else {
                icStatus.setVisibility(View.GONE);
                icStatus.setOnClickListener(null);
            }
        }
    }

    /**
     * Rebuilds llPaymentDetail only when AirPayPaymentUtils holds an AirPayPaymentDetail.
     * isInstance is false for null and for other types, and then the layout keeps its old rows.
     * Rows come in a fixed order: a header amount, then discount, fee and rebate. Each is skipped
     * when its value is null, or empty for rebate, and each uses the name from the detail when
     * non-empty, else a default string.
     */
    public static void showAirPayPaymentDetail(FragmentActivity activity, LinearLayout llPaymentDetail) {

        if (AirPayPaymentDetail.class.isInstance(AirPayPaymentUtils.getCurrentPaymentOptionData())) {
            AirPayPaymentDetail paymentDetail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();

            // Old rows are removed first, so calling this again replaces the rows instead of
            // stacking duplicates.
            llPaymentDetail.removeAllViews();

            if (paymentDetail.getOrderAmount() != null) {
                String orderAmountName = FUtils.getString(R.string.txt_airpay_cash_wallet);
                if (!TextUtils.isEmpty(paymentDetail.getCashName())) {
                    orderAmountName = paymentDetail.getCashName();
                }
                // This header row is shown when getOrderAmount is non-null, but the value it
                // displays comes from getFinalAmount.
                ItemPaymentAirpayDetailViewPresenter ItemOrderAmount = new ItemPaymentAirpayDetailViewPresenter(activity, orderAmountName, paymentDetail.getFinalAmount());
                ItemOrderAmount.setIsHeader(true);
                llPaymentDetail.addView(ItemOrderAmount.createView());
            }

            if (paymentDetail.getDiscountAmount() != null) {
                String discountAmountName = FUtils.getString(R.string.txt_discount);
                if (!TextUtils.isEmpty(paymentDetail.getDiscountName())) {
                    discountAmountName = paymentDetail.getDiscountName();
                }
                llPaymentDetail.addView(new ItemPaymentAirpayDetailViewPresenter(activity, discountAmountName, paymentDetail.getDiscountAmount()).createView());
            }

            if (paymentDetail.getFeeAmount() != null) {
                String feeAmountTxt = FUtils.getString(R.string.dn_txt_airpay_service_fee);
                if (!TextUtils.isEmpty(paymentDetail.getFeeName())) {
                    feeAmountTxt = paymentDetail.getFeeName();
                }
                llPaymentDetail.addView(new ItemPaymentAirpayDetailViewPresenter(activity, feeAmountTxt, paymentDetail.getFeeAmount()).createView());
            }

            // The rebate is tested with TextUtils.isEmpty, so an empty string hides it as well as
            // null, unlike the other amounts, which are only null-checked.
            if (!TextUtils.isEmpty(paymentDetail.getRebate())) {
                String rebateDetailTxt = FUtils.getString(R.string.txt_rebate);
                if (!TextUtils.isEmpty(paymentDetail.getRebateName())) {
                    rebateDetailTxt = paymentDetail.getRebateName();
                }
                llPaymentDetail.addView(new ItemPaymentAirpayDetailViewPresenter(activity, rebateDetailTxt, paymentDetail.getRebate()).createView());
            }
        }
    }

    /**
     * Writes name in transparent_black_85 and, when desc is non-empty, appends " (desc)" with desc
     * bold in green_rating. For example, name "Cash" and desc "-10%" give "Cash (-10%)". name must
     * be non-null, since its length sets the span bounds. txtDesc is always made visible.
     */
    public static void showCashDesc(FragmentActivity activity, TextView txtDesc, String name, String desc) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString nameSpan = new SpannableString(name);
        nameSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.transparent_black_85)), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        nameSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(nameSpan);

        if (!TextUtils.isEmpty(desc)) {
            builder.append(" (");
            SpannableString decsSpan = new SpannableString(desc);
            decsSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.green_rating)), 0, desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            decsSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(decsSpan);
            builder.append(")");
        }
        txtDesc.setText(builder);
        txtDesc.setVisibility(View.VISIBLE);
    }

    /**
     * Like showCashDesc, but both parts are optional and are joined by a single space with no
     * parentheses. The space is appended whenever desc is non-empty, so an empty name leaves the
     * text starting with a space. With both parts empty, txtDesc is still set to empty text and
     * made visible.
     */
    public static void showBankCardDesc(FragmentActivity activity, TextView txtDesc, String name, String desc) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(name)) {
            SpannableString nameSpan = new SpannableString(name);
            nameSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.transparent_black_85)), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(nameSpan);
        }

        if (!TextUtils.isEmpty(desc)) {
            builder.append(" ");
            // The four HTML entities each become one character after parsing, so the span bounds
            // use the parsed length. For example, "&#8226;&#8226;&#8226;&#8226;1234" parses to 8
            // characters, not 32.
            Spanned cardBuilder = Html.fromHtml("&#8226;&#8226;&#8226;&#8226;" + desc);
            SpannableString decsSpan = new SpannableString(cardBuilder);
            decsSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.menu_tab_text_color_pressed_2)), 0, cardBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            decsSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, cardBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(decsSpan);
        }
        txtDesc.setText(builder);
        txtDesc.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the credit row's enough and enabled flags for a new amount, using the same three
     * cases as initListPayment. Unlike initListPayment, it does not request a balance load when
     * none is cached. A null picker is ignored. amount == 0 is an exact float comparison, so only
     * a true zero counts as free.
     */
    public static void updateDeliStatusBalance(ItemDeliPaymentPicker optionPayNowCredit, float amount) {
        if (optionPayNowCredit != null) {
            AccountBalance accountBalance = null;
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                accountBalance = loginUser.getDeliveryAccountBalance();
            }

            if (amount == 0) {
                optionPayNowCredit.setEnough(true);
            } else if (accountBalance != null) {
                optionPayNowCredit.setEnabled(amount <= accountBalance.getAmountValue());
                optionPayNowCredit.setEnough(amount <= accountBalance.getAmountValue());
            } else {
                optionPayNowCredit.setEnough(false);
            }
        }
    }

    /**
     * True when there is no order or no final value, since nothing has to be covered. False when
     * no user or balance is cached. Otherwise true when balance >= cost, so a balance of 100000
     * against a cost of 100000 is enough.
     */
    public static boolean isEnough(IOrderObject order) {
        if (order == null || order.getFinalValue() == null)
            return true;

        AccountBalance accountBalance = null;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            accountBalance = loginUser.getDeliveryAccountBalance();
        }
        if (accountBalance != null) {
            boolean isEnough = accountBalance.getAmountValue() >= order.getFinalValue().getCost();
            return isEnough;
        }
        return false;
    }


    /**
     * Retries initListPayment with the country-services cache, keyed by DNGlobalData's current
     * country code rather than CommonGlobalData's. With no current country, or when the cache read
     * throws, services stays null and the nested call returns an empty list; the exception is
     * printed and not rethrown. The flag is cleared in finally, so an exception in the nested call
     * cannot leave the fallback off for later calls.
     */
    public static ArrayList<ItemPaymentPicker> initListPaymentFromDraftServices(IPaymentListOptionView paymentView, ArrayList<Campaign> listCampaign) {
        // services starts as null, so the test below depends only on whether a current country is
        // set.
        Services services = null;

        if (services == null && DNGlobalData.getInstance().getCurrentCountry() != null) {

            try {
                services = DNMetadataUtils.getCountryServiceCache(DNGlobalData.getInstance().getCurrentCountry().getCountryCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ArrayList<ItemPaymentPicker> initListPayment;
        // The flag must be set before the nested call, because that call reads it to stop the
        // fallback from starting again.
        isLoadingDraftServices = true;
        try {
            initListPayment = initListPayment(services, paymentView, listCampaign);
        } finally {
            isLoadingDraftServices = false;
        }

        return initListPayment;
    }


}
