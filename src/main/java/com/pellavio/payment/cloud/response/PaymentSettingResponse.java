/*
 * Parses a payment setting with a nested list of paid options, in the order its events arrive. The
 * PaymentSetting start creates the setting, and the PaidOptionSetting start creates a list. Each
 * PaidOption start creates one option, which its attributes and MinimumAmount text then fill. The
 * PaidOption end appends that option to the list, and the PaidOptionSetting end attaches the list
 * to the setting. Events that these overrides handle are not passed to the base class; all other
 * events are.
 */
package com.pellavio.payment.cloud.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class PaymentSettingResponse extends BaseResponse {

    /**
     * Public, so the same path can be used outside this parser.
     */
    public static final String RESPONSE_PAYMENT_SETTING = "/response/PaymentSetting";

    private PaymentSetting paymentSetting;
    /**
     * Recreated on each PaidOptionSetting start, so a second such element replaces the list rather
     * than extending it.
     */
    private ArrayList<PaidOptionSetting> paidOptionSettings;
    /**
     * The option currently being filled. It is only valid between a PaidOption start and that
     * element's end, which appends it to the list.
     */
    private PaidOptionSetting paidOptionSetting;

    @Override
    protected String getPrefixPath() {
        return RESPONSE_PAYMENT_SETTING;
    }

    @Override
    public void onStartElement(String path, String name) {
        if (mapPath(getPrefixPath(), path)) {
            paymentSetting = new PaymentSetting();
        } else if (mapKey("/PaidOptionSetting", path)) {
            paidOptionSettings = new ArrayList<>();
        } else if (mapKey("/PaidOptionSetting/PaidOption", path)) {
            paidOptionSetting = new PaidOptionSetting();
        } else {
            super.onStartElement(path, name);
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        if (mapKey("/PaidOptionSetting/PaidOption/@Id", path)) {
            paidOptionSetting.setId(value);
        } else if (mapKey("/PaidOptionSetting/PaidOption/@Confirm", path)) {
            paidOptionSetting.setConfirm(value);
        } else if (mapKey("/PaidOptionSetting/PaidOption/@Default", path)) {
            // Default is parsed as a boolean and the MinimumAmount value attribute as a float,
            // both through NumberParseUtils. Id and Confirm are stored as text.
            paidOptionSetting.setDefault(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/PaidOptionSetting/PaidOption/MinimumAmount/@value", path)) {
            paidOptionSetting.setMinimumAmountValue(NumberParseUtils.newInstance().parseFloat(value));
        } else {
            super.onAttribute(path, name, value);
        }
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        if (mapKey("/Default", path)) {
            paymentSetting.setIdDefault(value);
        } else if (mapKey("/PaidOptionSetting", path)) {
            // The list is attached only after each PaidOption inside it has been appended by its
            // own end event.
            paymentSetting.setPaidOptionSettings(paidOptionSettings);
        } else if (mapKey("/PaidOptionSetting/PaidOption", path)) {
            paidOptionSettings.add(paidOptionSetting);
        } else if (mapKey("/PaidOptionSetting/PaidOption/MinimumAmount", path)) {
            // The element text is stored as the display form, separate from the numeric value
            // attribute. It ends before its enclosing PaidOption does, so the option is complete
            // when it is added.
            paidOptionSetting.setMinimumAmountDisplay(value);
        } else {
            super.onEndElement(path, name, value);
        }
    }

    public PaymentSetting getPaymentSetting() {
        return paymentSetting;
    }
}
