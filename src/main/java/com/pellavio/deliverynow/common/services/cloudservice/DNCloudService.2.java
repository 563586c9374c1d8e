package com.pellavio.deliverynow.common.services.cloudservice;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.payment.AirPayPaymentDetail;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.airpay.AirPayTransaction;
import com.pellavio.utils.FUtils;

/**
 * Builds and sends the order-submit call. Both methods post to the same endpoint with the same API
 * number; the group variant differs only in what it adds and in how some fields are written.
 */
public class DNCloudService {

    public static OrderResponse submitOrder(OrderRequest orderRequest) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.15");
        request.setURL(String.format("%s/user/delivery/order/%s/submit", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        // The user token header is added only when someone is logged in. Otherwise the request
        // goes out without it.
        if (UserManager.getInstance().getLoginUser() != null){
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        // Pickup and delivery are exclusive. A pickup order sends none of the delivery fields
        // (address, ship type, distance, time), and a delivery order sends no Pickup element.
        if (orderRequest.isPickUp) {
            // With isPickUp set but pickup null, no pickup block is sent at all.
            if (orderRequest.pickup != null) {
                PickupInfo pickupInfo = orderRequest.pickup;
                CloudRequestParam param = new CloudRequestParam();
                param.setParamName("Pickup");
                if (!TextUtils.isEmpty(pickupInfo.getContactName())) {
                    // Free-text values are XML-escaped before being added. Phone and time values
                    // are passed through as they are.
                    CloudRequestParam child = new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickupInfo.getContactName()));
                    param.addChild(child);
                }
                // The null check is redundant with TextUtils.isEmpty, which treats null as empty.
                if (pickupInfo.getPhone() != null && !TextUtils.isEmpty(pickupInfo.getPhone())) {
                    CloudRequestParam child = new CloudRequestParam("Phone", pickupInfo.getPhone());
                    param.addChild(child);
                }

                if (!TextUtils.isEmpty(pickupInfo.getPickTime())) {
                    CloudRequestParam child = new CloudRequestParam("PickTime", pickupInfo.getPickTime());
                    param.addChild(child);
                }
                request.addRequestParameter(param);
            }
        } else {
            if (orderRequest.deliverAddress != null) {
                DeliverAddress deliverAddress = orderRequest.deliverAddress;

                CloudRequestParam param = new CloudRequestParam();
                param.setParamName("DeliverAddress");

                // Id is written as an XML attribute and only when the id is valid, so an address
                // with no id is sent by its fields alone.
                if (deliverAddress.idIsValid()) {
                    CloudRequestParam attribute = new CloudRequestParam("Id", deliverAddress.getId());
                    param.addAttribute(attribute);
                }

                if (!TextUtils.isEmpty(deliverAddress.getName())) {
                    CloudRequestParam child = new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName()));
                    param.addChild(child);
                }
                if (!TextUtils.isEmpty(deliverAddress.getContactName())) {
                    CloudRequestParam child = new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));
                    param.addChild(child);
                }
                if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                    CloudRequestParam child = new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber());
                    param.addChild(child);
                }

                // Coordinates are nested under a "pos" child as lat/long strings. String.valueOf
                // writes them in full double form.
                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");

                    CloudRequestParam child = new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat()));
                    pos.addChild(child);

                    child = new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng()));
                    pos.addChild(child);

                    param.addChild(pos);
                }

                // Address is added unconditionally, even when empty or null, unlike the other
                // address fields.
                CloudRequestParam child = new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));
                param.addChild(child);

                request.addRequestParameter(param);
            }
            // ShipType is sent here only for delivery orders. submitGroupOrder adds it after
            // PaidOption, outside the delivery branch, so there it is also sent for pickup.
            if (!TextUtils.isEmpty(orderRequest.shipTypeId)) {
                request.add1AttributeRequestParameter("ShipType", "Id", orderRequest.shipTypeId);
            }
            // Distance and EstTime are always sent for delivery, default values included.
            request.addRequestParameter("Distance", String.valueOf(orderRequest.distance));
            request.addRequestParameter("EstTime", String.valueOf(orderRequest.estTime));

            request.addRequestParameter("DeliverType", orderRequest.deliveryType);
            // DeliverType is always sent. DeliverTime is sent only when set.
            if (!TextUtils.isEmpty(orderRequest.deliverTime))
                request.addRequestParameter("DeliverTime", orderRequest.deliverTime);
        }

        // HandDelivered is a flag element with no value and is added for both pickup and delivery.
        if (orderRequest.isHandDelivered) {
            request.addEmptyRequestParameter("HandDelivered");
        }

        // The coupon uses the URL-and-XML encoder, while names and notes use enCodeStringToXML.
        // Changing one helper does not affect the other fields.
        if (!TextUtils.isEmpty(orderRequest.couponCode)) {
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(orderRequest.couponCode));
        }

        // A card id is sent only for the cybersource option. A card left on the request under
        // another option is ignored.
        if (PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum) && orderRequest.cCard != null) {
            if (!TextUtils.isEmpty(orderRequest.cCard.cardId))
                request.addRequestParameter("CCard", orderRequest.cCard.cardId);
        }
        if (!TextUtils.isEmpty(orderRequest.noteOrder)) {
            request.addRequestParameter("Note", DNUtilFuntions.enCodeStringToXML(orderRequest.noteOrder));
        }

        if (!TextUtils.isEmpty(orderRequest.fingerprint)) {
            request.addRequestParameter("Fingerprint", orderRequest.fingerprint);
        }

        // The language attribute is sent only together with type. A country with no type sends no
        // Confirmation element at all.
        if (!TextUtils.isEmpty(orderRequest.confirmationType) && !TextUtils.isEmpty(orderRequest.confirmationCountry)) {
            request.add2AttributeRequestParameter("Confirmation"
                    , "type", orderRequest.confirmationType
                    , "language", orderRequest.confirmationCountry);
        } else {
            if (!TextUtils.isEmpty(orderRequest.confirmationType)) {
                request.add1AttributeRequestParameter("Confirmation"
                        , "type", orderRequest.confirmationType);
            }
        }

        if (!TextUtils.isEmpty(orderRequest.confirmPassword)) {
            request.addRequestParameter("EPassword", orderRequest.confirmPassword);
        }

        // PaidOption is always sent, even when no payment-specific block is added below.
        request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));

        // The VAT block is added only when the invoice address reports itself available. Its
        // fields are then sent without per-field empty checks.
        if (orderRequest.invoiceAddress != null && orderRequest.invoiceAddress.isAvailable()) {
            InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
            CloudRequestParam vatParam = new CloudRequestParam();
            vatParam.setParamName("VAT");

            CloudRequestParam invoiceParam = new CloudRequestParam();
            invoiceParam.setParamName("InvoiceAddress");
            // Id is an attribute of InvoiceAddress, not a child element.
            invoiceParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
            invoiceParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
            invoiceParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
            invoiceParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
            vatParam.addChild(invoiceParam);

            request.addRequestParameter(vatParam);
        }

        //AIRPAY
        if (PaymentRequest.PaidOptionEnum.toppay.equals(orderRequest.paidOptionEnum) && AirPayPaymentUtils.getCurrentPaymentOptionData() != null) {
            CloudRequestParam airpayParam = new CloudRequestParam();
            airpayParam.setParamName("AirpayNative");

            AirPayTransaction account = AirPayPaymentUtils.getAirPayTransaction();
            // Without a transaction, no token children are added. The AirpayNative element is
            // still sent, carrying only the amount fields.
            if (account != null) {

                if (! TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())){
                    // Token values pass through the XML escaping helper before being placed in the
                    // payload.
                    CloudRequestParam paymentTokenParam = new CloudRequestParam("PaymentToken"
                            , FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken()));
                    airpayParam.addChild(paymentTokenParam);
                }

                if (! TextUtils.isEmpty(account.getPasscodeToken())) {
                    CloudRequestParam passcodeNameParam = new CloudRequestParam("PasscodeToken"
                            , FUtils.encodeXmlSpecialCharacter(account.getPasscodeToken()));
                    airpayParam.addChild(passcodeNameParam);
                }

                if (! TextUtils.isEmpty(account.getAuthToken())) {
                    CloudRequestParam authTokenNameParam = new CloudRequestParam("AuthToken"
                            , FUtils.encodeXmlSpecialCharacter(account.getAuthToken()));
                    airpayParam.addChild(authTokenNameParam);
                }

            }

            // The cast assumes the current payment option data is an AirPayPaymentDetail. Any
            // other type throws ClassCastException here. The outer condition has already ensured
            // it is not null.
            AirPayPaymentDetail currentAirPayPaymentDetail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();
            if (currentAirPayPaymentDetail != null){

                // Only the presence of the order amount is checked. The value sent is
                // orderRequest.paymentAmount, not the amount held in the payment detail, so the
                // two must already agree when this runs.
                if (currentAirPayPaymentDetail.getOrderAmount() != null) {
                    CloudRequestParam paymentAmountNameParam = new CloudRequestParam("PaymentAmount"
                            , String.valueOf(orderRequest.paymentAmount));
                    airpayParam.addChild(paymentAmountNameParam);
                }

                if (currentAirPayPaymentDetail.getDiscountAmount() != null) {
                    CloudRequestParam discountAmountNameParam = new CloudRequestParam("DiscountAmount"
                            , currentAirPayPaymentDetail.getDiscountAmount().getCostText());
                    airpayParam.addChild(discountAmountNameParam);
                }

                if (currentAirPayPaymentDetail.getFeeAmount() != null) {
                    CloudRequestParam feeAmountNameParam = new CloudRequestParam("FeeAmount"
                            , currentAirPayPaymentDetail.getFeeAmount().getCostText());
                    airpayParam.addChild(feeAmountNameParam);
                }

            }

            request.addRequestParameter(airpayParam);
        }

        OrderResponse cloudResponse = new OrderResponse();
        // Dispatch fills the passed response object. The caller reads the result from the returned
        // object.
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    public static GroupOrderResponse submitGroupOrder(GroupOrderRequest orderRequest) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.15");
        request.setURL(String.format("%s/user/delivery/order/%s/submit", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null){
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        // Same pickup and delivery layout as submitOrder, but here ShipType is added after
        // PaidOption rather than in this branch.
        if (orderRequest.isPickUp) {
            if (orderRequest.pickup != null) {
                PickupInfo pickupInfo = orderRequest.pickup;
                CloudRequestParam param = new CloudRequestParam();
                param.setParamName("Pickup");
                if (!TextUtils.isEmpty(pickupInfo.getContactName())) {
                    CloudRequestParam child = new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickupInfo.getContactName()));
                    param.addChild(child);
                }
                if (pickupInfo.getPhone() != null && !TextUtils.isEmpty(pickupInfo.getPhone())) {
                    CloudRequestParam child = new CloudRequestParam("Phone", pickupInfo.getPhone());
                    param.addChild(child);
                }

                if (!TextUtils.isEmpty(pickupInfo.getPickTime())) {
                    CloudRequestParam child = new CloudRequestParam("PickTime", pickupInfo.getPickTime());
                    param.addChild(child);
                }
                request.addRequestParameter(param);
            }
        } else {
            if (orderRequest.deliverAddress != null) {

                DeliverAddress deliverAddress = orderRequest.deliverAddress;

                CloudRequestParam param = new CloudRequestParam();
                param.setParamName("DeliverAddress");

                if (deliverAddress.idIsValid()) {
                    CloudRequestParam attribute = new CloudRequestParam("Id", deliverAddress.getId());
                    param.addAttribute(attribute);
                }

                if (!TextUtils.isEmpty(deliverAddress.getName())) {
                    CloudRequestParam child = new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName()));
                    param.addChild(child);
                }
                if (!TextUtils.isEmpty(deliverAddress.getContactName())) {
                    CloudRequestParam child = new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));
                    param.addChild(child);
                }
                if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                    CloudRequestParam child = new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber());
                    param.addChild(child);
                }

                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");

                    CloudRequestParam child = new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat()));
                    pos.addChild(child);

                    child = new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng()));
                    pos.addChild(child);

                    param.addChild(pos);
                }

                CloudRequestParam child = new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));
                param.addChild(child);

                request.addRequestParameter(param);
            }
            request.addRequestParameter("Distance", String.valueOf(orderRequest.distance));
            request.addRequestParameter("EstTime", String.valueOf(orderRequest.estTime));

            request.addRequestParameter("DeliverType", orderRequest.deliveryType);
            if (!TextUtils.isEmpty(orderRequest.deliverTime))
                request.addRequestParameter("DeliverTime", orderRequest.deliverTime);
        }

        if (orderRequest.isHandDelivered) {
            request.addEmptyRequestParameter("HandDelivered");
        }

        // GroupPending appears only in group submissions.
        if (!TextUtils.isEmpty(orderRequest.groupPending)) {
            request.addRequestParameter("GroupPending", orderRequest.groupPending);
        }

        if (!TextUtils.isEmpty(orderRequest.couponCode)) {
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(orderRequest.couponCode));
        }

        if (PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum) && orderRequest.cCard != null) {
            if (!TextUtils.isEmpty(orderRequest.cCard.cardId))
                request.addRequestParameter("CCard", orderRequest.cCard.cardId);
        }

        if (!TextUtils.isEmpty(orderRequest.noteOrder)) {
            request.addRequestParameter("Note", DNUtilFuntions.enCodeStringToXML(orderRequest.noteOrder));
        }

        if (!TextUtils.isEmpty(orderRequest.fingerprint)) {
            request.addRequestParameter("Fingerprint", orderRequest.fingerprint);
        }

        if (!TextUtils.isEmpty(orderRequest.confirmationType) && !TextUtils.isEmpty(orderRequest.confirmationCountry)) {
            request.add2AttributeRequestParameter("Confirmation"
                    , "type", orderRequest.confirmationType
                    , "language", orderRequest.confirmationCountry);
        } else {
            if (!TextUtils.isEmpty(orderRequest.confirmationType)) {
                request.add1AttributeRequestParameter("Confirmation"
                        , "type", orderRequest.confirmationType);
            }
        }

        if (!TextUtils.isEmpty(orderRequest.confirmPassword)) {
            request.addRequestParameter("EPassword", orderRequest.confirmPassword);
        }

        request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));
        // Because it sits outside the pickup/delivery branch, ShipType is sent for pickup group
        // orders too whenever shipTypeId is set.
        if (! TextUtils.isEmpty(orderRequest.shipTypeId)) {
            request.add1AttributeRequestParameter("ShipType"
                    , "Id", orderRequest.shipTypeId);
        }

        if (orderRequest.invoiceAddress != null && orderRequest.invoiceAddress.isAvailable()) {
            InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
            CloudRequestParam vatParam = new CloudRequestParam();
            vatParam.setParamName("VAT");

            CloudRequestParam invoiceParam = new CloudRequestParam();
            invoiceParam.setParamName("InvoiceAddress");
            invoiceParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
            invoiceParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
            invoiceParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
            invoiceParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
            vatParam.addChild(invoiceParam);

            request.addRequestParameter(vatParam);
        }

        //AIRPAY
        if (PaymentRequest.PaidOptionEnum.toppay.equals(orderRequest.paidOptionEnum) && AirPayPaymentUtils.getCurrentPaymentOptionData() != null) {

            AirPayPaymentDetail currentAirPayPaymentDetail = (AirPayPaymentDetail) AirPayPaymentUtils.getCurrentPaymentOptionData();

            CloudRequestParam airpayParam = new CloudRequestParam();
            airpayParam.setParamName("AirpayNative");

            AirPayTransaction account = AirPayPaymentUtils.getAirPayTransaction();

            if (! TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())){
                CloudRequestParam paymentTokenParam = new CloudRequestParam("PaymentToken"
                        , FUtils.encodeXmlSpecialCharacter(AirPayPaymentUtils.getAirPayUserToken()));
                airpayParam.addChild(paymentTokenParam);
            }

            if (! TextUtils.isEmpty(account.getPasscodeToken())) {
                CloudRequestParam passcodeNameParam = new CloudRequestParam("PasscodeToken"
                        , FUtils.encodeXmlSpecialCharacter(account.getPasscodeToken()));
                airpayParam.addChild(passcodeNameParam);
            }

            if (! TextUtils.isEmpty(account.getAuthToken())) {
                CloudRequestParam authTokenNameParam = new CloudRequestParam("AuthToken"
                        , FUtils.encodeXmlSpecialCharacter(account.getAuthToken()));
                airpayParam.addChild(authTokenNameParam);
            }

            if (currentAirPayPaymentDetail.getOrderAmount() != null) {
                CloudRequestParam paymentAmountNameParam = new CloudRequestParam("PaymentAmount"
                        , String.valueOf(orderRequest.paymentAmount));
                airpayParam.addChild(paymentAmountNameParam);
            }

            if (currentAirPayPaymentDetail.getDiscountAmount() != null) {
                // DiscountAmount and FeeAmount are sent here as the cost cast to int, so the
                // fraction is dropped (12.75 is sent as "12"). submitOrder sends getCostText() for
                // the same fields, so the two endpoints' payloads can differ in format.
                CloudRequestParam discountAmountNameParam = new CloudRequestParam("DiscountAmount"
                        , String.valueOf((int)currentAirPayPaymentDetail.getDiscountAmount().getCost()));
                airpayParam.addChild(discountAmountNameParam);
            }

            if (currentAirPayPaymentDetail.getFeeAmount() != null) {
                CloudRequestParam feeAmountNameParam = new CloudRequestParam("FeeAmount"
                        , String.valueOf((int)currentAirPayPaymentDetail.getFeeAmount().getCost()));
                airpayParam.addChild(feeAmountNameParam);
            }

            request.addRequestParameter(airpayParam);
        }

        GroupOrderResponse cloudResponse = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

}
