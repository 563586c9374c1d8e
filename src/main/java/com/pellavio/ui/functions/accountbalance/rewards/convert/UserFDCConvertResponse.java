/*
 * Parsed reply of the conversion-summary request. As the base response walks the XML, each closing
 * element whose path maps to Money, FDC, or ExchangeRate's Money or FDC stores its text in the
 * matching public field. A field stays null if its element never appears.
 */
package com.pellavio.ui.functions.accountbalance.rewards.convert;

import com.pellavio.cloudservice.BaseResponse;

public class UserFDCConvertResponse extends BaseResponse {

    public String money, fdc, fdcRate, moneyRate;

    @Override
    protected String getPrefixPath() {
        // Root path handed to the base response parser.
        return "/response";
    }

    @Override
    public void onStartElement(String xpathCurrent, String name) {
        super.onStartElement(xpathCurrent, name);
    }

    @Override
    public void onEndElement(String xpathCurrent, String name, String value) {
        super.onEndElement(xpathCurrent, name, value);

        if (mapKey("/Money", xpathCurrent)) {
            money = value;
        } else if (mapKey("/FDC", xpathCurrent)) {
            fdc = value;
        } else if (mapKey("/ExchangeRate/Money", xpathCurrent)) {
            moneyRate = value;
        } else if (mapKey("/ExchangeRate/FDC", xpathCurrent)) {
            fdcRate = value;
        }
    }
}
