/*
 * Holds the data for one payment attempt: extra request parameters, the chosen paid option, the
 * card, the order id, password confirmation and a fingerprint. It is Serializable so PaymentUtils
 * can pass it to the gateway screens as an Intent extra. Paid options are PaidOptionEnum
 * constants, each mapped to and from an integer read from ApplicationConfigs' paid option config
 * numbers by a fixed array position, so that array's order must follow the enum's order. The card
 * is loaded lazily from the logged-in user unless it is set explicitly.
 */
package com.pellavio.payment;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaymentRequest implements Serializable {

    private static final long serialVersionUID = 7296889701746778057L;

    public ArrayList<CloudRequestParam> params;

    private CyberCard cybercard;

    public String paymenGatewayUrl;

    public String paymentUrlType;

    /**
     * Starts as cybersource until the caller picks another option.
     */
    public PaidOptionEnum paidOptionEnum = PaidOptionEnum.cybersource;

    public String defaultMsgCancelPaymentGateway;

    public String defaultbtnCancelPaymentGateway;

    public boolean showCancelOption = false;

    public String orderId;

    public String cybercardId;

    public String confirmPassword;

    public String fingerprint;

    public boolean isVerifyPassword = false;

    /**
     * Name of the chosen payment option as the picker shows it.
     */
    public CharSequence description;

    /**
     * Each constant carries a name and a type string; cybersource is the only one whose type
     * differs from its name.
     */
    public enum PaidOptionEnum {
        account_balance("accountbalance", "accountbalance"),
        cash ("cash", "cash"),
        transfer("transfer", "transfer"),
        cybersource("cybersource", "sacombank"),
        napas("napas", "napas"),
        toppay("toppay", "toppay"),
        momo("momo", "momo"),
        vnpay("vnpay", "vnpay"),
        delipay("delipay", "delipay"),
        onepay("1pay", "1pay");

        String name;
        String type;

        PaidOptionEnum(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The list is created on the first add, so params stays null on a request that never received
     * a parameter; insertion order and duplicate keys are kept.
     */
    public void addRequestParams(CloudRequestParam param) {
        if (params == null) {
            params = new ArrayList<CloudRequestParam>();
        }
        params.add(param);
    }

    public void addRequestParameter(String key, String value) {
        addRequestParams(new CloudRequestParam(key, value));
    }


    /**
     * Returns the logged-in user's id, an underscore, then the current local time as
     * yyyyMMdd_HHmmss, so a user with id 42 gets "42_" followed by that stamp. It returns an empty
     * string when nobody is logged in or when any exception is thrown along the way.
     */
    public static String genFingerprint() {
        String fingerprint = "";
        try {
            if (!LoginUtils.isLogin()) return fingerprint;
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String time = formater.format(new Date());
            fingerprint = loginUser.getId() + "_" + time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fingerprint;
    }


    /**
     * Lazily falls back to the logged-in user's default card. If there is no user, or the user has
     * no default card, null is returned and the lookup runs again on the next call.
     */
    public CyberCard getCybercard() {
        if (cybercard == null) {
            LoginUser user = UserManager.getInstance().getLoginUser();
            if (user != null) {
                cybercard = user.getDefaultcCard();
            }
        }
        return cybercard;
    }

    public void setCybercard(CyberCard cybercard) {
        this.cybercard = cybercard;
    }


    /**
     * Maps an option to its configured integer by position in the config array: account_balance is
     * index 0 and delipay is index 8. The array needs at least nine entries or this throws. Null
     * input throws when the switch runs.
     */
    public static int getPaymentOptionOrdinal(PaidOptionEnum paidOptionEnum) {
        switch (paidOptionEnum) {
            case account_balance:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[0];
            case cash:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[1];
            case transfer:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[2];
            case cybersource:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[3];
            case napas:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[4];
            case toppay:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[5];
            case momo:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[6];
            case vnpay:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[7];
            case delipay:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[8];
            // onepay has no case of its own, so it reaches here and gets the same number as cash
            // (index 1).
            default:
                return ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[1];
        }
    }


    /**
     * Reverse of getPaymentOptionOrdinal: it compares against indexes 0 to 8 in order and returns
     * the first match, so if two entries share a value the earlier option wins. It returns null
     * for an unmatched number and never yields onepay, even for the number getPaymentOptionOrdinal
     * gives it.
     */
    public static PaidOptionEnum getPaidOption(int paidOption) {
        return  paidOption ==  ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[0] ? PaidOptionEnum.account_balance : // account_balance
            paidOption == ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[1] ? PaidOptionEnum.cash : // cash
            paidOption == ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[2] ? PaidOptionEnum.transfer : // transfer
            paidOption == ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[3] ? PaidOptionEnum.cybersource: // cybersource
            paidOption == ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[4] ? PaidOptionEnum.napas :  // napas
            paidOption == ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[5] ? PaidOptionEnum.toppay: // toppay
            paidOption == ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[6] ? PaidOptionEnum.momo: // momo
            paidOption == ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[7] ? PaidOptionEnum.vnpay: // vnpay
            paidOption == ApplicationConfigs.getInstance().getPaidOptionConfigNumbers()[8] ? PaidOptionEnum.delipay: null; // delipay

    }


}
