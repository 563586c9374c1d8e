package com.pellavio.deliverynow.common.services.cloudservice;

import android.text.TextUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.resstatus.MenuStatusParam;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;

// Static helpers that build and dispatch cloud requests for delivery addresses, group orders,
// order dishes and favourite restaurants.
public class DNCloudService {

    /**
     * Requests suggested delivery addresses, paged by requestCount and nextItemId.
     */
    public static DeliveryAddressResponse getSuggestAddress(int requestCount, String nextItemId, String type, String resId) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("17.68");
        request.setURL(String.format("%s/user/delivery/suggestAddress", AppConfigs.getApiDeliveryNowUrl()));
        // The user token header is added only when someone is logged in. Otherwise the request
        // goes out without it.
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        // requestCount is sent only when positive; 0 or a negative value falls back to whatever
        // the server uses.
        if (requestCount > 0)
            request.addRequestParameter("requestCount", requestCount + "");
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("nextItemId", nextItemId);
        if (!TextUtils.isEmpty(resId)) {
            request.addRequestParameter("restId", resId);
        }
        // The current location is sent as lat/long only when it is known. Without it, suggestions
        // are requested without a position.
        LatLng latLng = DNGlobalData.getInstance().getCurrentLocation();
        if (latLng != null) {
            request.addRequestParameter(new CloudRequestParam("lat", String.valueOf(latLng.latitude)));
            request.addRequestParameter(new CloudRequestParam("long", String.valueOf(latLng.longitude)));
        }
        request.setMethod("GET");
        DeliveryAddressResponse response = new DeliveryAddressResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Fetches the upcoming group order, optionally narrowed by restaurant and brand.
     */
    public static GroupOrderResponse getUpComingGroupOrder(String resId, String brandId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.35");
        String urlString = String.format("%s/user/order/upcoming", AppConfigs.getApiDeliveryNowUrl());
        // brandId is appended raw to the URL query string, while resId goes in as a request
        // parameter. brandId is not encoded here.
        if (!TextUtils.isEmpty(brandId))
            urlString += ("?brandId=" + brandId);
        if (!TextUtils.isEmpty(resId)) {
            request.addRequestParameter("resId", resId);
        }
        request.setURL(urlString);
        request.setMethod("GET");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //region apply code
    public static GroupOrderResponse applyDiscountCode(GroupOrderRequest groupOrderRequest) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("17.63");
        // The group order id forms part of the URL path, so orderId must be set before the request
        // is built.
        request.setURL(String.format("%s/user/delivery/group/order/%s/coupon", AppConfigs.getApiDeliveryNowUrl(), groupOrderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setMethod("POST");


        if (groupOrderRequest != null) {
            //GroupOrderRequest
            request.add1AttributeRequestParameter("Res", "Id", groupOrderRequest.resId);
            if (!TextUtils.isEmpty(groupOrderRequest.couponCode))
                request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(groupOrderRequest.couponCode));
            // Deliver address
            DeliverAddress deliverAddress = groupOrderRequest.deliverAddress;
            CloudRequestParam deliverAddressParam = new CloudRequestParam();
            deliverAddressParam.setParamName("DeliverAddress");
            // The address id is sent only when idIsValid() passes. The edit path checks only for a
            // non-empty id.
            if (deliverAddress.idIsValid())
                deliverAddressParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
            if (!TextUtils.isEmpty(deliverAddress.getName()))
                deliverAddressParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
            if (!TextUtils.isEmpty(deliverAddress.getContactName()))
                deliverAddressParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
            if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber()))
                deliverAddressParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
            // Distance and EstTime are sent only when positive. editGroupOrderDish always sends
            // both, including zero values.
            if (groupOrderRequest.distance > 0) {
                request.addRequestParameter("Distance", String.valueOf(groupOrderRequest.distance));
            }
            if (groupOrderRequest.estTime > 0) {
                request.addRequestParameter("EstTime", String.valueOf(groupOrderRequest.estTime));
            }
            if (deliverAddress.getPosition() != null) {
                CloudRequestParam position = new CloudRequestParam();
                position.setParamName("pos");
                position.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                position.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                deliverAddressParam.addChild(position);
            }
            // Address is always added, unlike the optional Name, ContactName and Phone fields.
            deliverAddressParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
            request.addRequestParameter(deliverAddressParam);

            if (!TextUtils.isEmpty(groupOrderRequest.shipTypeId))
                request.add1AttributeRequestParameter("ShipType", "Id", groupOrderRequest.shipTypeId);

            // DeliverType is sent unconditionally, unlike DeliverTime, which is sent only when
            // non-empty.
            request.addRequestParameter("DeliverType", groupOrderRequest.deliveryType);

            if (!TextUtils.isEmpty(groupOrderRequest.deliverTime))
                request.addRequestParameter("DeliverTime", groupOrderRequest.deliverTime);

            if (!TextUtils.isEmpty(groupOrderRequest.confirmationType))
                request.add1AttributeRequestParameter("Confirmation", "type", groupOrderRequest.confirmationType);

            //region them invoiceAddress
            if (groupOrderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = groupOrderRequest.invoiceAddress;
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
            //endregion

            if (PaymentRequest.PaidOptionEnum.cybersource.equals(groupOrderRequest.paidOptionEnum)) {
                if (groupOrderRequest.cCard != null
                        && !TextUtils.isEmpty(groupOrderRequest.cCard.cardId))
                    request.addRequestParameter("CCard", groupOrderRequest.cCard.cardId);
            }

            if (!TextUtils.isEmpty(groupOrderRequest.fingerprint))
                request.addRequestParameter("Fingerprint", groupOrderRequest.fingerprint);
            if (!TextUtils.isEmpty(groupOrderRequest.confirmPassword))
                request.addRequestParameter("EPassword", groupOrderRequest.confirmPassword);
            // PaidOption is always sent, even when no card or password fields apply.
            request.addRequestParameter("PaidOption", String.valueOf(groupOrderRequest.paidOption));

            // HandDelivered is an empty element that acts as a presence-only flag. When it is
            // false, the element is omitted.
            if (groupOrderRequest.isHandDelivered) { // truong hop la khach nhan hang
                request.addEmptyRequestParameter("HandDelivered");
            }
        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }
    //endregion

    //region edit group order dish
    public static GroupOrderResponse editGroupOrderDish(OrderDish orderDish, GroupOrderRequest groupOrderRequest) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("17.64");
        request.setURL(String.format("%s/user/delivery/group/order/%s/edit", AppConfigs.getApiDeliveryNowUrl(), groupOrderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setMethod("POST");

        //region edit orderDishId Param
        if (orderDish != null) {
            CloudRequestParam orderDishParam = new CloudRequestParam();
            orderDishParam.setParamName("OrderDish");
            orderDishParam.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));
            orderDishParam.addAttribute(new CloudRequestParam("Quantity", String.valueOf(orderDish.getQuantity())));

            request.addRequestParameter(orderDishParam);

            // The note is attached as a child of OrderDish after OrderDish has already been added
            // to the request. It is added to the same object, so it is still included.
            if (!TextUtils.isEmpty(orderDish.getNote())) {
                CloudRequestParam noteParam = new CloudRequestParam();
                noteParam.setParamName("Note");
                noteParam.setParamValue(DNUtilFuntions.enCodeStringToXML(orderDish.getNote()));
                orderDishParam.addChild(noteParam);
            }
        }
        //endregion

        //GroupOrderRequest
        request.add1AttributeRequestParameter("Res", "Id", groupOrderRequest.resId);
        if (!TextUtils.isEmpty(groupOrderRequest.couponCode))
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(groupOrderRequest.couponCode));
        // Every field below, including payment and HandDelivered, is sent only when a delivery
        // address is present.
        if (groupOrderRequest != null && groupOrderRequest.deliverAddress != null) {
            // Deliver address
            DeliverAddress deliverAddress = groupOrderRequest.deliverAddress;
            CloudRequestParam deliverAddressParam = new CloudRequestParam();
            deliverAddressParam.setParamName("DeliverAddress");
            if (!TextUtils.isEmpty(deliverAddress.getId()))
                deliverAddressParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
            if (!TextUtils.isEmpty(deliverAddress.getName()))
                deliverAddressParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
            if (!TextUtils.isEmpty(deliverAddress.getContactName()))
                deliverAddressParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
            if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber()))
                deliverAddressParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
            if (deliverAddress.getPosition() != null) {
                CloudRequestParam position = new CloudRequestParam();
                position.setParamName("pos");
                position.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                position.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                deliverAddressParam.addChild(position);
            }
            deliverAddressParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
            request.addRequestParameter(deliverAddressParam);
            // Sent unconditionally here, so a distance or time of 0 reaches the server as "0".
            request.addRequestParameter("Distance", String.valueOf(groupOrderRequest.distance));
            request.addRequestParameter("EstTime", String.valueOf(groupOrderRequest.estTime));

            if (!TextUtils.isEmpty(groupOrderRequest.shipTypeId))
                request.add1AttributeRequestParameter("ShipType", "Id", groupOrderRequest.shipTypeId);
            if (!TextUtils.isEmpty(groupOrderRequest.confirmationType)) {
                request.add1AttributeRequestParameter("Confirmation", "type", groupOrderRequest.confirmationType);
            }
            //region them invoiceAddress
            if (groupOrderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = groupOrderRequest.invoiceAddress;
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
            //endregion

            if (PaymentRequest.PaidOptionEnum.cybersource.equals(groupOrderRequest.paidOptionEnum)) {
                if (groupOrderRequest.cCard != null
                        && !TextUtils.isEmpty(groupOrderRequest.cCard.cardId))
                    request.addRequestParameter("CCard", groupOrderRequest.cCard.cardId);
            }

            if (!TextUtils.isEmpty(groupOrderRequest.fingerprint))
                request.addRequestParameter("Fingerprint", groupOrderRequest.fingerprint);
            if (!TextUtils.isEmpty(groupOrderRequest.confirmPassword))
                request.addRequestParameter("EPassword", groupOrderRequest.confirmPassword);
            request.addRequestParameter("PaidOption", String.valueOf(groupOrderRequest.paidOption));

            if (groupOrderRequest.isHandDelivered) { // truong hop la khach nhan hang
                request.addEmptyRequestParameter("HandDelivered");
            }
        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }
    //endregion

    public static CloudResponse setResStatus(MenuStatusParam param) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.69");
        request.setURL(String.format("%s/user/delivery/%s/admin", AppConfigs.getApiDeliveryNowUrl(), param.getResId()));
        request.setMethod("POST");

        request.addRequestParameter("Status", param.getStatus());
        // Any status other than "Open" (compared case-insensitively) also sends a From/To Range,
        // so closed-type statuses need both dates. getStatus() must not be null here.
        if (!param.getStatus().equalsIgnoreCase("Open")) {
            CloudRequestParam range = new CloudRequestParam();
            range.setParamName("Range");
            range.addChild(new CloudRequestParam("From", param.getFromDate()));
            range.addChild(new CloudRequestParam("To", param.getToDate()));

            request.addRequestParameter(range);
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Removes a user from a group order. If appUserId is empty, no User element is sent.
     */
    public static GroupOrderResponse ejectUserGroupOrder(String groupOrderId, String appUserId) {
        CloudRequest request = new CloudRequest();

        request.setApiNumber("17.70");
        request.setURL(String.format("%s/user/delivery/group/order/%s/eject", AppConfigs.getApiDeliveryNowUrl(), groupOrderId));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setMethod("POST");

        if (!TextUtils.isEmpty(appUserId))
            request.add1AttributeRequestParameter("User", "Id", appUserId);

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Toggles a restaurant as favourite. The flag maps to Action "On" or "Off", and no user token
     * header is added.
     */
    public static CloudResponse setResFav(String resId, boolean isFav) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.71");
        request.setURL(String.format("%s/delivery/%s/fav", AppConfigs.getApiDeliveryNowUrl(), resId));
        request.setMethod("POST");

        request.addRequestParameter("Action", isFav ? "On" : "Off");

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Pages through the user's favourite restaurants.
     */
    public static ListResDeliveryResponse getListFavUser(int requestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.72");
        request.setURL(String.format("%s/user/delivery/fav", AppConfigs.getApiDeliveryNowUrl()));
        request.setMethod("GET");

        // RequestCount is always sent here, including 0. getSuggestAddress omits it when it is not
        // positive.
        request.addRequestParameter("RequestCount", String.valueOf(requestCount));
        if (!TextUtils.isEmpty(nextItemId))
            request.addRequestParameter("NextItemId", nextItemId);

        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Posts the full dish list of a group order in one request. If the list is null or empty, no
     * request is dispatched and null is returned, so callers must handle a null response.
     */
    public static GroupOrderResponse setListGroupOrderDish(String groupOrderId, ArrayList<OrderDish> listOrderDish) {
        GroupOrderResponse response = null;

        if (listOrderDish != null && !listOrderDish.isEmpty()) {
            CloudRequest request = new CloudRequest();

            request.setApiNumber("17.73");
            request.setURL(String.format("%s/user/delivery/group/order/%s/set", AppConfigs.getApiDeliveryNowUrl(), groupOrderId));
            if (UserManager.getInstance().getLoginUser() != null)
                request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            request.setMethod("POST");

            //region apply list order dish
            if (listOrderDish != null && !listOrderDish.isEmpty()) {
                for (OrderDish orderDish : listOrderDish) {
                    CloudRequestParam orderDishParam = new CloudRequestParam();
                    orderDishParam.setParamName("OrderDish");
                    orderDishParam.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));

                    if (!TextUtils.isEmpty(orderDish.getNote())) {
                        // This path escapes the note with FUtils.encodeXmlSpecialCharacter. The
                        // single-dish edit escapes notes with DNUtilFuntions.enCodeStringToXML
                        // instead.
                        orderDishParam.addChild(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(orderDish.getNote())));
                    }
                    CloudRequestParam dishParam = new CloudRequestParam();
                    dishParam.setParamName("Dish");
                    dishParam.addAttribute(new CloudRequestParam("Id", orderDish.getId()));
                    // The Dish element carries its id as an attribute. Its value is set explicitly
                    // to the empty string rather than left unset.
                    dishParam.setParamValue("");
                    orderDishParam.addChild(dishParam);
                    CloudRequestParam quantityParam = new CloudRequestParam();
                    quantityParam.setParamName("Quantity");
                    quantityParam.setParamValue(String.valueOf(orderDish.getQuantity()));
                    orderDishParam.addChild(quantityParam);
                    // The Options element is added only when at least one option has a selection.
                    // This keeps a dish with no choices free of an empty Options element.
                    if (orderDish.getOrderDishOptions() != null && !orderDish.getOrderDishOptions().isEmpty() && orderDish.getOrderDishOptions().hasOptionsSelected()) {
                        CloudRequestParam orderDishOptionsParam = new CloudRequestParam();
                        orderDishOptionsParam.setParamName("Options");
                        for (OrderDishOption orderDishOption : orderDish.getOrderDishOptions().getOrderDishOptions()) {
                            // Unselected options are left out entirely, so the server sees only
                            // the options the user actually picked.
                            if (orderDishOption.hasOptionSelected()) {
                                CloudRequestParam orderDishOptionParam = new CloudRequestParam();
                                orderDishOptionParam.setParamName("Option");
                                orderDishOptionParam.addAttribute(new CloudRequestParam("Id", orderDishOption.getId()));

                                if (orderDishOption.getAttributes() != null && !orderDishOption.getAttributes().isEmpty() && orderDishOption.getAttributes().hasAttributeSelected()) {
                                    CloudRequestParam attributesParam = new CloudRequestParam();
                                    attributesParam.setParamName("Attributes");
                                    for (Attribute attribute : orderDishOption.getAttributes().getAttributes()) {
                                        // Only attributes with a positive count are sent. An
                                        // attribute with a count of 0 is treated as not chosen.
                                        if (attribute.getCount() > 0) {
                                            CloudRequestParam attributeParam = new CloudRequestParam();
                                            attributeParam.setParamName("Attribute");
                                            attributeParam.addAttribute(new CloudRequestParam("Id", attribute.getId()));
                                            attributeParam.addAttribute(new CloudRequestParam("Count", attribute.getCount() + ""));
                                            attributesParam.addChild(attributeParam);
                                        }
                                    }
                                    orderDishOptionParam.addChild(attributesParam);
                                }
                                orderDishOptionsParam.addChild(orderDishOptionParam);
                            }
                        }
                        orderDishParam.addChild(orderDishOptionsParam);
                    }
                    request.addRequestParameter(orderDishParam);
                }
            }
            //endregion

            response = new GroupOrderResponse();
            CloudDispatcher.getInstance().dispatch(request, response);
        }
        return response;
    }

    /**
     * Creates a new draft group order. When deliveryId is empty, the request is sent with no Res
     * or Delivery element.
     */
    public static GroupOrderResponse createNewDraftGroupOrder(String deliveryId, boolean isFromRes) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.76");
        request.setURL(String.format("%s/user/delivery/group/order/draft/new", AppConfigs.getApiDeliveryNowUrl()));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setMethod("POST");
        if (!TextUtils.isEmpty(deliveryId)) {
            // isFromRes selects the element name: Res when starting from a restaurant, Delivery
            // otherwise. The id value is the same either way.
            if (isFromRes) {
                request.add1AttributeRequestParameter("Res", "Id", deliveryId);
            } else {
                request.add1AttributeRequestParameter("Delivery", "Id", deliveryId);
            }

        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }
}
