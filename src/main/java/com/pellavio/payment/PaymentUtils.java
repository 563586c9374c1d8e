/*
 * Static helpers that start payment screens and external payment apps from an Activity. The in-app
 * gateway, card-link and card-detail screens are started with startActivityForResult and a
 * PaymentConstants request code, so results come back to the caller's onActivityResult, while the
 * card and password dialogs are shown directly. External wallets are reached in three ways: a
 * package launch intent or store page, an intent URI for TopPay with an AirPay install fallback,
 * and the MoMo SDK singleton fed a map of request fields. Demo builds, as reported by
 * ApplicationConfigs, switch MoMo to its development environment and send a missing AirPay to a
 * web page instead of the store.
 */
package com.pellavio.payment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.login.UserManager;
import com.pellavio.payment.cardmanager.AddCCardDialog;
import com.pellavio.payment.cardmanager.ListCCardDialog;
import com.pellavio.payment.cardmanager.PaymentCardDetailActivity;
import com.pellavio.payment.cardmanager.PaymentCardItemListener;
import com.pellavio.payment.momo.AppMoMoLib;
import com.pellavio.payment.momo.MoMoProgressBar;
import com.pellavio.payment.momo.MoMoRequestModel;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;
import com.ixtefen.airpay.sdk.AirPayBase;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

import java.util.HashMap;
import java.util.Map;

public class PaymentUtils {
    private static final int TOPPAY_APP_ID = 10001;

    /**
     * With isForceNewVersion the store page for the package is opened directly, even when the app
     * is installed. Otherwise the app's launch intent is used, falling back to the store page when
     * the package manager has none. ActivityNotFoundException is not caught here, so it reaches
     * the caller.
     */
    public static void openPaymentApp(Activity activity, final String packageName, int requestCode, boolean isForceNewVersion) {
        Intent launchIntent = null;
        if (isForceNewVersion) {
            launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse("market://details?id=" + packageName));
        } else {
            launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse("market://details?id=" + packageName));
            }
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(launchIntent, requestCode);
    }

    /**
     * cCard must be non-null; formatting is left to CardSequenceUtils, with isLast4CardNumber
     * passed through.
     */
    public static String getFormatPaymentCardNumber(CyberCard cCard, boolean isLast4CardNumber) {
        return new CardSequenceUtils((cCard.accountNumber), isLast4CardNumber).getFormatCardNumber();
    }

    public static String getFormatPaymentCardNumber(String cCardNumber, boolean isLast4CardNumber) {
        return new CardSequenceUtils(cCardNumber, isLast4CardNumber).getFormatCardNumber();
    }

    /**
     * A null request does nothing. This method and openPaymentGatewayActivity use the same extra
     * key and the same request code, so the result handler cannot tell from the code which screen
     * answered.
     */
    public static void openPaymentGatewayWithPostRequestActivity(Activity activity, PaymentRequest paymentRequest) {
        if (paymentRequest != null) {
            Intent intent = new Intent(activity, PaymentGatewayWithPostRequestActivity.class);
            intent.putExtra("obj_payment_request", paymentRequest);
            activity.startActivityForResult(intent, PaymentConstants.REQUEST_CODE_PAYMENT_GATEWAY);
        }
    }
    public static void openPaymentGatewayActivity(Activity activity, PaymentRequest paymentRequest) {
        if (paymentRequest != null) {
            Intent intent = new Intent(activity, PaymentGatewayActivity.class);
            intent.putExtra("obj_payment_request", paymentRequest);
            activity.startActivityForResult(intent, PaymentConstants.REQUEST_CODE_PAYMENT_GATEWAY);
        }
    }

    /**
     * Null or empty type opens nothing; otherwise the type travels as the str_cybersource_type
     * extra.
     */
    public static void openLinkCCardActivity(Activity activity, String cybersourceType) {
        if (!TextUtils.isEmpty(cybersourceType)) {
            Intent intent = new Intent(activity, LinkCyberCardActivity.class);
            intent.putExtra("str_cybersource_type", cybersourceType);
            activity.startActivityForResult(intent, PaymentConstants.REQUEST_CODE_LINK_CCARD);
        }
    }

    /**
     * A configured payment interactor takes over opening the detail screen; only without one is
     * PaymentCardDetailActivity started for a result here. A null card does nothing.
     */
    public static void openPaymentCardDetailActivity(Activity activity, CyberCard cyberCard) {
        if (cyberCard != null) {
            if (PaymentConfigs.getPaymentInteractor() != null) {
                PaymentConfigs.getPaymentInteractor().openPaymentCardDetailActivity(activity, cyberCard);
            } else {
                Intent intent = new Intent(activity, PaymentCardDetailActivity.class);
                intent.putExtra("obj_ccard", cyberCard);
                activity.startActivityForResult(intent, PaymentConstants.REQUEST_CODE_OPEN_CARD_DETAIL);
            }
        }
    }


    /**
     * The shown dialog is returned so the caller can dismiss it or read it later.
     */
    public static ConfirmAndForgotPasswordDialog showConfirmPasswordDialog(FragmentActivity activity, ConfirmAndForgotPasswordDialog.ConfirmDialogListener confirmDialogListener, ConfirmAndForgotPasswordDialog.OnClickForgotPasswordListener onClickForgotPasswordListener) {
        ConfirmAndForgotPasswordDialog confirmPasswordDialog = new ConfirmAndForgotPasswordDialog(activity, confirmDialogListener, onClickForgotPasswordListener);
        confirmPasswordDialog.show();
        return confirmPasswordDialog;
    }

    public static void openAddCardDialog(FragmentActivity activity, PaymentCardItemListener cardItemListener) {
        AddCCardDialog cyberCardSelectDialog = new AddCCardDialog(activity, cardItemListener);
        cyberCardSelectDialog.show();
    }

    public static void openPaymentCardDialogSelect(FragmentActivity activity, String cardId, PaymentCardItemListener cardItemListener) {
        ListCCardDialog cyberCardSelectDialog = new ListCCardDialog(activity, cardId, cardItemListener);
        cyberCardSelectDialog.show();
    }


    /**
     * The url is parsed as an intent: URI.
     */
    public static void openTopPayPayment(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            Intent intentTopPay = intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intentTopPay.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector and adding BROWSABLE means the target is resolved by
            // action, data and category among activities that accept browsable intents, not by a
            // class named in the URI.
            intentTopPay.setComponent(null);
            intentTopPay.setSelector(null);
            activity.startActivity(intentTopPay);
        } catch (ActivityNotFoundException ane) {
            int region = AirPayUtils.getAppRegion(url);
            if (!AirPayBase.isAirPayInstalled(activity, region)) {
                if (ApplicationConfigs.getInstance().isBuildDemo()) {
                    FUtils.openWebBrowser(activity, "http://demoapi.example/apk/jenkins-build/apk/");
                } else {
                    // The store call gets a different argument depending on FoodySettings'
                    // isThaiServer flag.
                    if (FoodySettings.getInstance().isThaiServer()) {
                        AirPayUtils.openStore(activity, 1);
                    } else {
                        AirPayUtils.openStore(activity, 2);
                    }
                }
            }
        } catch (Exception e) {
            AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.MSG_SOMETHING_WRONG_RETRY_LATER));
            FLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Same as the three-argument form with no timeout listener.
     */
    public static void openMoMoPayment(FragmentActivity activity, MoMoRequestModel moMoRequestModel) {
        openMoMoPayment(activity, moMoRequestModel, null);
    }

    /**
     * A null model does nothing. The environment, action and action type are set on the shared
     * AppMoMoLib instance before every request, so each call overwrites what an earlier call set.
     */
    public static void openMoMoPayment(FragmentActivity activity, MoMoRequestModel moMoRequestModel, MoMoProgressBar.OnMoMoRequestPaymentTimeOut onMoMoRequestPaymentTimeOut) {
        if (moMoRequestModel != null) {
            if (ApplicationConfigs.getInstance().isBuildDemo()) {
                AppMoMoLib.getInstance().setEnvironment(AppMoMoLib.ENVIRONMENT.DEVELOPMENT);
            } else {
                AppMoMoLib.getInstance().setEnvironment(AppMoMoLib.ENVIRONMENT.PRODUCTION);
            }
            AppMoMoLib.getInstance().setAction(AppMoMoLib.ACTION.PAYMENT);
            AppMoMoLib.getInstance().setActionType(AppMoMoLib.ACTION_TYPE.GET_TOKEN);
            Map<String, Object> eventValue = new HashMap<>();

            // merchantname, merchantcode, description, merchantnamelabel and extra are always put,
            // even when their values are null. amount and fee are added only when non-empty.
            eventValue.put("merchantname", moMoRequestModel.getMerchantName());
            eventValue.put("merchantcode", moMoRequestModel.getMerchantCode());
            if (!TextUtils.isEmpty(moMoRequestModel.getAmount())) {
                eventValue.put("amount", moMoRequestModel.getAmount());
            }
            eventValue.put("description", moMoRequestModel.getDescription());

            if (!TextUtils.isEmpty(moMoRequestModel.getFee())) {
                eventValue.put("fee", moMoRequestModel.getFee());
            }

            eventValue.put("merchantnamelabel", moMoRequestModel.getMerchantNameLabel());

            // username is sent only for a logged-in user with an email or a display name, and the
            // email is preferred. For example, an empty email and the display name "An" sends
            // "An".
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null && (!TextUtils.isEmpty(loginUser.getEmail()) || !TextUtils.isEmpty(loginUser.getDisplayName()))) {
                eventValue.put("username", !TextUtils.isEmpty(loginUser.getEmail()) ? loginUser.getEmail() : loginUser.getDisplayName()); //username: email, else display name
            }

            if (moMoRequestModel != null) {
                eventValue.put("extra", moMoRequestModel.getObjExtra());
            }

            //momo payment
            AppMoMoLib.getInstance().customRequestMoMoCallBack(activity, eventValue, onMoMoRequestPaymentTimeOut);
        }
    }

    /**
     * @param paymentSetting
     * @return check default payment option == PaidOptionEnum.toppay (air pay)
     */
    public static boolean isDefaultAirpayPayment(PaymentSetting paymentSetting) {
        // The default option's string id is parsed to an int and mapped through
        // PaymentRequest.getPaidOption, so the answer depends on the configured paid option
        // numbers. It returns false for null settings, a missing default, or an id that matches no
        // configured option.
        if (paymentSetting != null) {
            PaidOptionSetting defaultSetting = paymentSetting.getDefaultPaidOptionSetting();
            if (defaultSetting != null) {
                PaymentRequest.PaidOptionEnum optionEnum = PaymentRequest.getPaidOption(NumberParseUtils.newInstance().parseInt(defaultSetting.getId()));
                if (optionEnum != null && optionEnum.equals(PaymentRequest.PaidOptionEnum.toppay)) {
                    return true;
                }
            }
        }
        return false;
    }
}
