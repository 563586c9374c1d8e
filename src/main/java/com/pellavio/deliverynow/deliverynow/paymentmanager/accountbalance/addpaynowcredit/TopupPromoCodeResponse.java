/*
 * Builds one TopupPromoCodeTransaction from a streamed XML reply as the parser calls back for each
 * element start, attribute and element end. The object is created when the /response root opens.
 * Attribute callbacks then fill the id and the display colours, and element-end callbacks fill
 * action, value, balance, status and date from the element text. Each path is compared in full,
 * ignoring case, so a field is set only when its exact nesting matches.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

public class TopupPromoCodeResponse extends DNBaseResponse {

    private TopupPromoCodeTransaction transaction;

    public TopupPromoCodeTransaction getTransaction() {
        return transaction;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onStartElement(String hierachy, String tagName) {
        super.onStartElement(hierachy, tagName);
        // A new transaction is created each time the root starts, and later callbacks write into
        // it. The root start must therefore arrive before any Transaction attribute or element.
        if ("/response".equalsIgnoreCase(hierachy))
            transaction = new TopupPromoCodeTransaction();

    }

    @Override
    public void onAttribute(String hierachy, String attr, String value) {
        super.onAttribute(hierachy, attr, value);
        // The colour attributes sit on child elements. For example, color on Transaction/Value
        // sets the amount colour, while the element text becomes the amount itself.
        if ("/response/Transaction/@Id".equalsIgnoreCase(hierachy)) {
            transaction.setId(value);
        } else if ("/response/Transaction/Value/@color".equalsIgnoreCase(hierachy)) {
            transaction.setAmountColorDisplay(value);
        } else if ("/response/Transaction/Balance/@color".equalsIgnoreCase(hierachy)) {
            transaction.setBalanceColorDisplay(value);
        } else if ("/response/Transaction/Status/@color".equalsIgnoreCase(hierachy)) {
            transaction.setStatusColor(value);
        }

    }

    @Override
    public void onEndElement(String hierachy, String tagName, String content) {
        super.onEndElement(hierachy, tagName, content);
        // Element text is only complete at the element's end, so text fields are set here and not
        // in onStartElement.
        if ("/response/Transaction/Action".equalsIgnoreCase(hierachy))
            transaction.setAction(content);
        else if ("/response/Transaction/Value".equalsIgnoreCase(hierachy))
            transaction.setAmountDisplay(content);
        else if ("/response/Transaction/Balance".equalsIgnoreCase(hierachy))
            transaction.setBalanceDisplay(content);
        else if ("/response/Transaction/Status".equalsIgnoreCase(hierachy))
            transaction.setStatus(content);
        else if ("/response/Transaction/Date".equalsIgnoreCase(hierachy))
            transaction.setDate(content);

    }
}
