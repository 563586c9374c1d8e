/*
 * Parses an account XML response into one AirPayAccountInfo. The start of the
 * /response/AirPayAccount element creates the object. Each later end event whose path matches a
 * child key such as /Username copies that element's text into a field. Callers read the result
 * through getAccount after parsing.
 */
package com.pellavio.payment.cloud.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.payment.airpay.AirPayAccountInfo;

public class AirPayAccountInfoResponse extends BaseResponse {

    /**
     * Null until the AirPayAccount start element is seen. The child end events dereference it, so
     * they rely on that element opening first.
     */
    private AirPayAccountInfo account;

    @Override
    protected String getPrefixPath() {
        return "/response/AirPayAccount";
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if (mapPath(getPrefixPath(), path)) {
            account = new AirPayAccountInfo();
        }
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        // Several keys land in fields with different names: PaymentMethod becomes the option id,
        // BankName the name, and AccountNo the description.
        super.onEndElement(path, name, value);
        if (mapKey("/Username", path)) {
            account.setUsername(value);
        } else if (mapKey("/PhoneNumber", path)) {
            account.setPhoneNumber(value);
        } else if (mapKey("/PaymentMethod", path)) {
            account.setOptionId(value);
        } else if (mapKey("/BankName", path)) {
            account.setName(value);
        } else if (mapKey("/AccountNo", path)) {
            account.setDescription(value);
        } else if (mapKey("/PaymentIcon", path)) {
            account.setIcon(value);
        } else if (mapKey("/UseCash", path)) {
            // UseCash sets the flag to true whenever the element ends, whatever its text is. If
            // the element is absent, the flag keeps the object's default.
            account.setUseCash(true);
        }
    }

    public AirPayAccountInfo getAccount() {
        return account;
    }
}
