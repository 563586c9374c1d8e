package com.pellavio.deliverynow.common.services.cloudservice;

import android.text.TextUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds and dispatches cloud requests for delivery orders and addresses.
 */
public class DNCloudService {
    /**
     * Sends every dish of an order in one POST, each as an OrderDish element holding its Dish id,
     * Quantity and any selected options. An empty or null list sends nothing and returns null, not
     * an empty response, so callers must check for null.
     */
    @Deprecated
    public static OrderResponse setListOrderDish(String orderId, ArrayList<OrderDish> orderDishes) {
        OrderResponse dnResponse = null;
        if(orderDishes != null && !orderDishes.isEmpty()) {
            CloudRequest request = new CloudRequest();
            request.setApiNumber("17.18");
            request.setURL(String.format("%s/user/delivery/order/%s/set", AppConfigs.getApiDeliveryNowUrl(), orderId));
            if(UserManager.getInstance().getLoginUser() != null) {
                // The user token header is added only when someone is logged in. Otherwise the
                // request goes out without it.
                request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }
            request.setMethod("POST");
            // Always true here, because the outer check already rejected an empty list.
            if(!orderDishes.isEmpty()) {
                CloudRequestParam orderDishParam;
                for(OrderDish orderDish : orderDishes) {
                    orderDishParam = new CloudRequestParam();
                    orderDishParam.setParamName("OrderDish");
                    orderDishParam.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));
                    if (!TextUtils.isEmpty(orderDish.getNote())) {
                        // Free text is XML-escaped before being placed in the body. Ids and
                        // quantities are sent as they are.
                        orderDishParam.addChild(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(orderDish.getNote())));
                    }
                    CloudRequestParam dish = new CloudRequestParam();
                    dish.setParamName("Dish");
                    dish.addAttribute(new CloudRequestParam("Id", orderDish.getId()));
                    // The Dish element carries its id as an attribute, and its text value is set
                    // to empty.
                    dish.setParamValue("");
                    orderDishParam.addChild(dish);
                    CloudRequestParam quantity = new CloudRequestParam();
                    quantity.setParamName("Quantity");
                    quantity.setParamValue(String.valueOf(orderDish.getQuantity()));
                    orderDishParam.addChild(quantity);
                    // Options are added only when at least one is selected. Unselected options are
                    // skipped one by one below, so the server never gets an empty Option element.
                    if(orderDish.getOrderDishOptions() != null && !orderDish.getOrderDishOptions().isEmpty() && orderDish.getOrderDishOptions().hasOptionsSelected()){
                        CloudRequestParam orderDishOptionsParam = new CloudRequestParam();
                        orderDishOptionsParam.setParamName("Options");
                        for(OrderDishOption orderDishOption : orderDish.getOrderDishOptions().getOrderDishOptions()){
                            if(orderDishOption.hasOptionSelected()){
                                CloudRequestParam orderDishOptionParam = new CloudRequestParam();
                                orderDishOptionParam.setParamName("Option");
                                orderDishOptionParam.addAttribute(new CloudRequestParam("Id",orderDishOption.getId()));
                                if(orderDishOption.getAttributes() != null && !orderDishOption.getAttributes().isEmpty()
                                        && orderDishOption.getAttributes().hasAttributeSelected()) {
                                    CloudRequestParam attributesParam = new CloudRequestParam();
                                    attributesParam.setParamName("Attributes");
                                    for (Attribute attribute : orderDishOption.getAttributes().getAttributes()) {
                                        // Only attributes with a positive count are sent. For
                                        // example, counts 2, 0, 1 produce two Attribute elements,
                                        // carrying Count="2" and Count="1".
                                        if(attribute.getCount() > 0) {
                                            CloudRequestParam attributeParam = new CloudRequestParam();
                                            attributeParam.setParamName("Attribute");
                                            attributeParam.addAttribute(new CloudRequestParam("Id", attribute.getId()));
                                            attributeParam.addAttribute(new CloudRequestParam("Count", ""+attribute.getCount()));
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
            // The response object is filled in by dispatch, so the return waits on its completion.
            dnResponse = new OrderResponse();
            CloudDispatcher.getInstance().dispatch(request, dnResponse);
        }
        return dnResponse;
    }
    
    /**
     * Edits one dish line and resends the order's shipping and payment details in the same POST. A
     * null orderDish skips the OrderDish element, and the rest of the request is still sent.
     */
    public static OrderResponse editOrderDish(OrderDish orderDish, OrderRequest orderRequest){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.14");
        request.setURL(String.format("%s/user/delivery/order/%s/edit", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        if(orderDish != null) {
            CloudRequestParam orderDishParam = new CloudRequestParam();
            orderDishParam.setParamName("OrderDish");
            orderDishParam.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));
            // In edit requests Quantity is an attribute of OrderDish, while setListOrderDish sends
            // it as a child element.
            orderDishParam.addAttribute(new CloudRequestParam("Quantity", String.valueOf(orderDish.getQuantity())));
            request.addRequestParameter(orderDishParam);
            if (!TextUtils.isEmpty(orderDish.getNote())) {
                CloudRequestParam noteOrderDishParam = new CloudRequestParam();
                noteOrderDishParam.setParamName("Note");
                noteOrderDishParam.setParamValue(DNUtilFuntions.enCodeStringToXML(orderDish.getNote()));
                orderDishParam.addChild(noteOrderDishParam);
            }
        }
        // Res is always sent, even when resId is null.
        request.add1AttributeRequestParameter("Res", "Id", orderRequest.resId);
        if(!TextUtils.isEmpty(orderRequest.couponCode)) {
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(orderRequest.couponCode));
        }
        // This null check comes too late to guard anything: orderRequest was already dereferenced
        // for the URL, resId and couponCode above, so a null orderRequest throws before reaching
        // here. Callers must always pass a non-null request.
        if(orderRequest != null){
            if(orderRequest.isPickUp) {
                if(orderRequest.pickup != null){
                    PickupInfo pickup = orderRequest.pickup;
                    CloudRequestParam pickupParam = new CloudRequestParam();
                    pickupParam.setParamName("Pickup");
                    if(!TextUtils.isEmpty(pickup.getContactName())) {
                        pickupParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickup.getContactName())));
                    }
                    // The null check is covered by TextUtils.isEmpty, which also returns true for
                    // null. The phone is sent without XML escaping.
                    if (pickup.getPhone() != null) {
                        if (!TextUtils.isEmpty(pickup.getPhone())) {
                            pickupParam.addChild(new CloudRequestParam("Phone", pickup.getPhone()));
                        }
                    }
                    if(!TextUtils.isEmpty(pickup.getPickTime())) {
                        pickupParam.addChild(new CloudRequestParam("PickTime", pickup.getPickTime()));
                    }
                    request.addRequestParameter(pickupParam);
                }
            } else {
                // deliverAddress is dereferenced without a null check, so a delivery order, where
                // isPickUp is false, must carry an address.
                DeliverAddress deliverAddress = orderRequest.deliverAddress;
                // deliver address
                CloudRequestParam deliverAddressParam = new CloudRequestParam();
                deliverAddressParam.setParamName("DeliverAddress");
                // Id is added only when non-empty here, whereas updateShippingInfo tests
                // idIsValid() instead.
                if(!TextUtils.isEmpty(deliverAddress.getId())) {
                    deliverAddressParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
                }
                if(!TextUtils.isEmpty(deliverAddress.getName())) {
                    deliverAddressParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
                }
                if(!TextUtils.isEmpty(deliverAddress.getContactName())) {
                    deliverAddressParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
                }
                if (deliverAddress.getPhone() != null) {
                    if (!TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                        deliverAddressParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
                    }
                }
                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");
                    pos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                    pos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                    deliverAddressParam.addChild(pos);
                }
                // Address is always added, even when empty, unlike Name and ContactName, which are
                // skipped when empty.
                deliverAddressParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
                request.addRequestParameter(deliverAddressParam);
                // distance
                request.addRequestParameter("Distance",String.valueOf(orderRequest.distance));
                // esttime
                request.addRequestParameter("EstTime", String.valueOf(orderRequest.estTime));
                //shiptype
                if(!TextUtils.isEmpty(orderRequest.shipTypeId)) {
                    request.add1AttributeRequestParameter("ShipType", "Id", orderRequest.shipTypeId);
                }
            }
            //confirmation
            if(!TextUtils.isEmpty(orderRequest.confirmationType)) {
                request.add1AttributeRequestParameter("Confirmation", "type", orderRequest.confirmationType);
            }
            //VAT
            if(orderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
                CloudRequestParam vatRequestParam = new CloudRequestParam();
                vatRequestParam.setParamName("VAT");

                CloudRequestParam invoiceAddressRequestParam = new CloudRequestParam();
                invoiceAddressRequestParam.setParamName("InvoiceAddress");
                invoiceAddressRequestParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
                vatRequestParam.addChild(invoiceAddressRequestParam);
                request.addRequestParameter(vatRequestParam);
            }
            //payment stuff
            if(PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum)) {
                if(orderRequest.cCard != null && !TextUtils.isEmpty(orderRequest.cCard.cardId)) {
                    request.addRequestParameter("CCard", orderRequest.cCard.cardId);
                }
            }
            if (!TextUtils.isEmpty(orderRequest.fingerprint)) {
                request.addRequestParameter("Fingerprint", orderRequest.fingerprint);
            }
            if(!TextUtils.isEmpty(orderRequest.confirmPassword)) {
                request.addRequestParameter("EPassword", orderRequest.confirmPassword);
            }
            // PaidOption is always sent, as the string form of the numeric option.
            request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));
            if(orderRequest.isHandDelivered) {
                // HandDelivered is a flag: its presence as an empty element means true, and it is
                // left out when false.
                request.addEmptyRequestParameter("HandDelivered");
            }
        }
        OrderResponse dnResponse = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(request, dnResponse);
        return dnResponse;
    }
    
    /**
     * Fetches one page of saved delivery addresses. NextItemId is added to the query only when
     * given, so an empty or null value requests the first page.
     */
    public static DeliveryAddressResponse getListDeliveryAddress(int totalRequest, String nextItemId) {
        DeliveryAddressResponse response = new DeliveryAddressResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.9");
        request.setURL(String.format("%s/user/delivery/address?requestCount=%s", AppConfigs.getApiDeliveryNowUrl(), totalRequest));
        if(!TextUtils.isEmpty(nextItemId)) {
            // This replaces the URL set above rather than appending to it. nextItemId is placed
            // into the query without URL-encoding.
            request.setURL(String.format("%s/user/delivery/address?requestCount=%s&NextItemId=%s", AppConfigs.getApiDeliveryNowUrl(), totalRequest, nextItemId));
        }
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("GET");
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Deletes an address through a POST to its delete path, with no body.
     */
    public static CloudResponse removeDeliveryAddress(String addressId) {
        CloudResponse response = new CloudResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.10");
        request.setURL(String.format("%s/user/delivery/address/%s/delete", AppConfigs.getApiDeliveryNowUrl(), addressId));
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }
    
    /**
     * Creates an address from a flat list of fields. A null address still sends the POST, with an
     * empty body.
     */
    public static CloudResponse addNewDeliveryAddress(DeliverAddress deliverAddress) {
        CloudResponse dnResponse = new CloudResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.11");
        request.setURL(String.format("%s/user/delivery/address/new", AppConfigs.getApiDeliveryNowUrl()));
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        if(deliverAddress != null) {
            // Name is escaped with FUtils, while the other fields use DNUtilFuntions.
            request.addRequestParameter("Name", FUtils.encodeXmlSpecialCharacter(deliverAddress.getName()));
            if(deliverAddress.getPosition() != null){
                // The pos element gets lat and long children, matched by index. Latitude must come
                // first to line up with the names list.
                List<String> pos_child_names = Arrays.asList("lat", "long");
                List<String> pos_child_values = Arrays.asList(String.valueOf(deliverAddress.getPosition().getLat()), String.valueOf(deliverAddress.getPosition().getLng()));
                request.addRequestParameter("pos", pos_child_names, pos_child_values);
            }
            request.addRequestParameter("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));
            // getPhone() is not null-checked here, so the address must have a phone object.
            request.addRequestParameter("Phone", DNUtilFuntions.enCodeStringToXML(deliverAddress.getPhone().getPhoneNumber()));
            request.addRequestParameter("Email", DNUtilFuntions.enCodeStringToXML(deliverAddress.getEmail()));
            request.addRequestParameter("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));
        }
        CloudDispatcher.getInstance().dispatch(request, dnResponse);
        return dnResponse;
    }
    
    /**
     * Updates how an order is delivered: either pickup details or a delivery address with
     * distance, time and ship type, plus VAT and payment fields. orderRequest must not be null,
     * because the URL reads orderId before the null check.
     */
    public static OrderResponse updateShippingInfo(OrderRequest orderRequest) {
        OrderResponse dnResponse = new OrderResponse();
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.12");
        request.setURL(String.format("%s/user/delivery/order/%s/ship", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if(UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        if(orderRequest != null){
            if(orderRequest.isPickUp) {
                if(orderRequest.pickup != null){
                    PickupInfo pickup = orderRequest.pickup;
                    CloudRequestParam pickupParam = new CloudRequestParam();
                    pickupParam.setParamName("Pickup");
                    if(!TextUtils.isEmpty(pickup.getContactName())) {
                        pickupParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickup.getContactName())));
                    }
                    if (pickup.getPhone() != null) {
                        if (!TextUtils.isEmpty(pickup.getPhone())) {
                            pickupParam.addChild(new CloudRequestParam("Phone", pickup.getPhone()));
                        }
                    }
                    if(!TextUtils.isEmpty(pickup.getPickTime())) {
                        pickupParam.addChild(new CloudRequestParam("PickTime", pickup.getPickTime()));
                    }
                    request.addRequestParameter(pickupParam);
                }
            } else {
                DeliverAddress deliverAddress = orderRequest.deliverAddress;
                // deliver address
                CloudRequestParam deliverAddressParam = new CloudRequestParam();
                deliverAddressParam.setParamName("DeliverAddress");
                // The address id is sent only when the model reports it as valid, so a new address
                // is created server-side from the fields that follow.
                if(deliverAddress.idIsValid()) {
                    deliverAddressParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
                }
                if(!TextUtils.isEmpty(deliverAddress.getName())) {
                    deliverAddressParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
                }
                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");
                    pos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                    pos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                    deliverAddressParam.addChild(pos);
                }
                // In this request Address comes before ContactName and Phone, an order different
                // from editOrderDish. The server receives the elements in the order they are
                // added.
                deliverAddressParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
                if(!TextUtils.isEmpty(deliverAddress.getContactName())) {
                    deliverAddressParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
                }
                if (deliverAddress.getPhone() != null) {
                    if (!TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                        deliverAddressParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
                    }
                }
                request.addRequestParameter(deliverAddressParam);
                // distance
                if(orderRequest.distance > 0) {
                    request.addRequestParameter("Distance",String.valueOf(orderRequest.distance));
                }
                // esttime
                if(orderRequest.estTime > 0) {
                    request.addRequestParameter("EstTime",String.valueOf(orderRequest.estTime));
                }
                // deliveryType
                request.addRequestParameter("DeliverType", orderRequest.deliveryType);
                // deliver time
                if(!TextUtils.isEmpty(orderRequest.deliverTime)) {
                    // DeliverTime is added only when set. An empty value leaves the delivery time
                    // to the server.
                    request.addRequestParameter("DeliverTime", orderRequest.deliverTime);
                }
                //shiptype
                if(!TextUtils.isEmpty(orderRequest.shipTypeId)) {
                    request.add1AttributeRequestParameter("ShipType", "Id", orderRequest.shipTypeId);
                }
            }
            //confirmation
            if(!TextUtils.isEmpty(orderRequest.confirmationType)) {
                request.add1AttributeRequestParameter("Confirmation", "type", orderRequest.confirmationType);
            }
            //VAT
            if(orderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
                CloudRequestParam vatRequestParam = new CloudRequestParam();
                vatRequestParam.setParamName("VAT");

                CloudRequestParam invoiceAddressRequestParam = new CloudRequestParam();
                invoiceAddressRequestParam.setParamName("InvoiceAddress");
                invoiceAddressRequestParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                invoiceAddressRequestParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
                vatRequestParam.addChild(invoiceAddressRequestParam);
                request.addRequestParameter(vatRequestParam);
            }
            //payment stuff
            if(PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum)) {
                if(orderRequest.cCard != null && !TextUtils.isEmpty(orderRequest.cCard.cardId)) {
                    request.addRequestParameter("CCard", orderRequest.cCard.cardId);
                }
            }
            if (!TextUtils.isEmpty(orderRequest.fingerprint)) {
                request.addRequestParameter("Fingerprint", orderRequest.fingerprint);
            }
            if(!TextUtils.isEmpty(orderRequest.confirmPassword)) {
                request.addRequestParameter("EPassword", orderRequest.confirmPassword);
            }
            request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));
            if(orderRequest.isHandDelivered) {
                request.addEmptyRequestParameter("HandDelivered");
            }
        }
        CloudDispatcher.getInstance().dispatch(request, dnResponse);
        return dnResponse;
    }
}
