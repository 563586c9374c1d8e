/*
 * Parses a promo-code check reply into a TopupPromoCodeInfo holding amount, status, expiry date
 * and colours for amount and status. The info object is created when /response opens. Attributes
 * on Amount and Status then set the colours, and element ends set the text values. Paths are
 * matched in full, ignoring case.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;

public class TopupValidPromoCodeResponse extends DNBaseResponse {

    private TopupPromoCodeInfo codeInfo;

    public TopupPromoCodeInfo getCodeInfo() {
        return codeInfo;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onStartElement(String hierachy, String tagName) {
        super.onStartElement(hierachy, tagName);
        // Each root start replaces codeInfo, and every later callback writes into it, so the root
        // must be reported first.
        if ("/response".equalsIgnoreCase(hierachy))
            codeInfo = new TopupPromoCodeInfo();
    }

    @Override
    public void onAttribute(String hierachy, String attr, String value) {
        super.onAttribute(hierachy, attr, value);
        if ("/response/Amount/@color".equalsIgnoreCase(hierachy))
            codeInfo.setAmountColor(value);
        else if ("/response/Status/@color".equalsIgnoreCase(hierachy))
            codeInfo.setStatusColor(value);
    }

    @Override
    public void onEndElement(String hierachy, String tagName, String content) {
        super.onEndElement(hierachy, tagName, content);
        // Text values arrive with the closing tag, so they are set here. ExpireDate has no colour
        // attribute.
        if ("/response/Amount".equalsIgnoreCase(hierachy))
            codeInfo.setAmount(content);
        else if ("/response/Status".equalsIgnoreCase(hierachy))
            codeInfo.setStatus(content);
        else if ("/response/ExpireDate".equalsIgnoreCase(hierachy))
            codeInfo.setExpireDate(content);
    }
}
