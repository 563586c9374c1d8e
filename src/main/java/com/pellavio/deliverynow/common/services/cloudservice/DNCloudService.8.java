package com.pellavio.deliverynow.common.services.cloudservice;

import android.text.TextUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.dialogs.notificationhome.HomeNotificationResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.CodFeeResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder.QuickOrderParam;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddressResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.ListTransactionResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import java.util.ArrayList;

public class DNCloudService {

    //17.53 home quick order
    public static ListResDeliveryResponse getQuickOrder(QuickOrderParam param, int requestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.53");
        // The user token header is added only when someone is logged in; otherwise the call goes
        // out without it.
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String url = String.format("%s/user/delivery/nearby/30", AppConfigs.getApiDeliveryNowUrl());

        // With a null param no filters or position are sent, so the request goes out with only
        // paging values.
        if (param != null) {
            if (!TextUtils.isEmpty(param.cityId)) {
                request.add1AttributeRequestParameter("City", "Id", param.cityId);
            }
            if (!TextUtils.isEmpty(param.masterCategoryId)) {
                request.add1AttributeRequestParameter("MasterCategory", "Id", param.masterCategoryId);
            }
            if (!TextUtils.isEmpty(param.rootCategoryId)) {
                request.add1AttributeRequestParameter("RootCategory", "Id", param.rootCategoryId);
            }

            // Latitude and longitude go as two attributes of one Position element, formatted with
            // String.valueOf.
            if (param.latLng != null) {
                request.add2AttributeRequestParameter("Position",
                        "Lat", String.valueOf(param.latLng.latitude),
                        "Long", String.valueOf(param.latLng.longitude));
            }
        }

        // RequestCount is sent only when positive; with zero or less the server default applies.
        // NextItemId continues paging from the last item of the previous page and is left out for
        // the first page.
        if (requestCount > 0) {
            request.addRequestParameter("RequestCount", "" + requestCount);
        }
        if (!TextUtils.isEmpty(nextItemId)) {
            request.addRequestParameter("NextItemId", nextItemId);
        }

        request.setURL(url);
        request.setMethod("POST");

        // The response object is handed to the dispatcher and then returned, so callers read the
        // result from this same instance.
        ListResDeliveryResponse cloudResponse = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //27.18 Transaction history
    public static ListTransactionResponse getPayNowTransactionHistory(int requestCount, String nextItemId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("27.18");
        String url = String.format("%s/user/paynow/transaction", CommonApiConfigs.getFormatLinkPaymentApi());
        request.setURL(url);
        // Unlike the other paged calls, RequestCount is always sent here, including zero or
        // negative values.
        request.addRequestParameter("RequestCount", String.valueOf(requestCount));
        if(!TextUtils.isEmpty(nextItemId)) {
            request.addRequestParameter("NextItemId", nextItemId);
        }
        request.setMethod("GET");
        ListTransactionResponse cloudResponse = new ListTransactionResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    // 32.10 COD fee
    public static CodFeeResponse calculatingCodFee(String merchant, String cod){
        CloudRequest request = new CloudRequest();
        request.setApiNumber("32.10");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setURL(String.format("%s/user/expressnow/cod", AppConfigs.getApiExpressNowUrl()));
        // Merchant and cod are passed through as strings; empty ones are left out rather than sent
        // blank.
        if (!TextUtils.isEmpty(merchant)) {
            request.addRequestParameter("merchant", merchant);
        }
        if (!TextUtils.isEmpty(cod)) {
            request.addRequestParameter("cod", cod);
        }
        request.setMethod("GET");
        CodFeeResponse codFeeResponse = new CodFeeResponse();
        CloudDispatcher.getInstance().dispatch(request, codFeeResponse);
        return codFeeResponse;
    }

    //27.21 Gửi thông tin giao dịch thanh toán Momo về Foody Server
    public static CloudResponse sendMoMoTransactionInfo(String orderPayId, String clientExtraData, String phoneNumber) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("27.21");
        CloudResponse cloudResponse = new CloudResponse();
        // The payment type is fixed in the query string of the URL, while order, data and phone go
        // as request parameters, each left out when empty.
        String url = String.format("%s/user/now/order/pay?type=momo", CommonApiConfigs.getFormatLinkPaymentApi());
        cloudRequest.setURL(url);
        cloudRequest.setMethod("POST");

        if (!TextUtils.isEmpty(orderPayId)) {
            cloudRequest.addRequestParameter("Order", orderPayId);
        }

        if (!TextUtils.isEmpty(clientExtraData)) {
            cloudRequest.addRequestParameter("Data", clientExtraData);
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            cloudRequest.addRequestParameter("Phone", phoneNumber);
        }

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }


    //17.55 Danh sách thông tin xuất hoá đơn được lưu của user
    public static InvoiceAddressResponse getInvoiceAddress(int requestCount, String nextId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.55");

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setURL(String.format("%s/user/delivery/invoice", AppConfigs.getApiDeliveryNowUrl()));

        // Parameter names here are lowercase requestCount and nextItemId, unlike RequestCount and
        // NextItemId in the other paged calls.
        if (requestCount > 0) {
            request.addRequestParameter("requestCount", "" + requestCount);
        }

        if (!TextUtils.isEmpty(nextId)) {
            request.addRequestParameter("nextItemId", nextId);
        }

        request.setMethod("GET");
        InvoiceAddressResponse cloudResponse = new InvoiceAddressResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //17.56 Xóa thông tin xuất hoá đơn đã lưu của user
    public static CloudResponse deleteInvoiceAddress(InvoiceAddress invoiceAddress) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.56");
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // The invoice id is part of the path, so deletion targets that saved entry; the object
        // must not be null here because getId is called while building the URL.
        request.setURL(String.format("%s/user/delivery/invoice/%s/delete", AppConfigs.getApiDeliveryNowUrl(), invoiceAddress.getId()));
        request.setMethod("POST");

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //17.57 Thêm mới invoice address
    public static CloudResponse addNewInvoiceAddress(InvoiceAddress invoiceAddress) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.57");
        request.setURL(String.format("%s/user/delivery/invoice/new", AppConfigs.getApiDeliveryNowUrl()));

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("POST");
        if (invoiceAddress != null) {
            // Company name, address and tax number are XML-escaped because they are user-entered
            // text placed into the request body.
            request.addRequestParameter("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName()));
            request.addRequestParameter("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress()));
            request.addRequestParameter("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber()));
        }

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //17.58 Cập nhật thông tin xuất hóa đơn
    public static CloudResponse updateInvoiceAddress(InvoiceAddress invoiceAddress) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.58");
        // The id is read for the URL before the null check below, so invoiceAddress must not be
        // null here.
        request.setURL(String.format("%s/user/delivery/invoice/%s/update", AppConfigs.getApiDeliveryNowUrl(), invoiceAddress.getId()));

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("POST");
        if (invoiceAddress != null) {
            request.addRequestParameter("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName()));
            request.addRequestParameter("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress()));
            request.addRequestParameter("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber()));
        }

        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, cloudResponse);
        return cloudResponse;
    }

    //1.6 Home notification
    public static HomeNotificationResponse getHomeNotification(String categoryGroup, String groupKey, String locationId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("1.6");
        request.setURL(String.format("%s/home/ad/banner", CommonApiConfigs.getApiUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("GET");

        // Each filter is sent only when non-empty. The name Groupkey uses a lowercase k, and
        // locationId is sent under Location.
        if (!TextUtils.isEmpty(categoryGroup)) {
            request.addRequestParameter("CategoryGroup", categoryGroup);
        }
        if (!TextUtils.isEmpty(groupKey)) {
            request.addRequestParameter("Groupkey", groupKey);
        }
        if (!TextUtils.isEmpty(locationId)) {
            request.addRequestParameter("Location", locationId);
        }

        HomeNotificationResponse response = new HomeNotificationResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //17.59 group order tạo một order draft mới
    public static GroupOrderResponse createDrafGroupOrder(String deliveryId, String orderId, boolean isFromRestaurant) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.59");
        request.setURL(String.format("%s/user/delivery/group/order/draft", AppConfigs.getApiDeliveryNowUrl()));

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        if (!TextUtils.isEmpty(orderId)) {
            request.add1AttributeRequestParameter("Order", "Id", orderId);
        }
        if (!TextUtils.isEmpty(deliveryId)) {
            // One id is sent under a different element depending on the source: Res when the draft
            // starts from a restaurant, Delivery otherwise. An empty id sends neither.
            if (isFromRestaurant) {
                request.add1AttributeRequestParameter("Res", "Id", deliveryId);
            } else {
                request.add1AttributeRequestParameter("Delivery", "Id", deliveryId);
            }
        }
        GroupOrderResponse orderDeliveryResponse = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, orderDeliveryResponse);
        return orderDeliveryResponse;
    }

    //17.60 group order Đánh dấu hoàn thành việc order dishes
    public static CloudResponse markingGroupOrderAsDone(String orderId, ArrayList<OrderDish> orderDishes) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.60");
        // The order id goes straight into the URL path, so it has to be set for the call to reach
        // the right draft.
        request.setURL(String.format("%s/user/delivery/group/order/draft/%s/done", AppConfigs.getApiDeliveryNowUrl(), orderId));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        if (orderDishes != null && !orderDishes.isEmpty()) {
            // Each dish becomes one OrderDish element, nested as OrderDish (Id attribute, optional
            // Note) > Dish (Id attribute) > Quantity > Options > Option > Attributes > Attribute.
            // A null or empty list sends no dish elements at all.
            for (OrderDish orderDish : orderDishes) {
                CloudRequestParam cloudRequestOrderDish = new CloudRequestParam();
                cloudRequestOrderDish.setParamName("OrderDish");
                cloudRequestOrderDish.addAttribute(new CloudRequestParam("Id", orderDish.getOrderDishId()));
                // The note is user text, so it is XML-escaped before being nested as a child
                // value. An empty note is left out rather than sent as an empty element.
                if (!TextUtils.isEmpty(orderDish.getNote())) {
                    cloudRequestOrderDish.addChild(new CloudRequestParam("Note", FUtils.encodeXmlSpecialCharacter(orderDish.getNote())));
                }

                CloudRequestParam cloudRequestDish = new CloudRequestParam();
                cloudRequestDish.setParamName("Dish");
                cloudRequestDish.addAttribute(new CloudRequestParam("Id", orderDish.getId()));
                // The Dish element carries its data only in the Id attribute; its value is set to
                // an empty string explicitly.
                cloudRequestDish.setParamValue("");
                cloudRequestOrderDish.addChild(cloudRequestDish);

                CloudRequestParam cloudRequestQuantity = new CloudRequestParam();
                cloudRequestQuantity.setParamName("Quantity");
                cloudRequestQuantity.setParamValue(String.valueOf(orderDish.getQuantity()));
                cloudRequestOrderDish.addChild(cloudRequestQuantity);

                // Options are sent only when the dish has a non-empty option list and at least one
                // option is selected, so an order with nothing chosen sends no empty Options
                // element.
                if (orderDish.getOrderDishOptions() != null && !orderDish.getOrderDishOptions().isEmpty()) {
                    if (orderDish.getOrderDishOptions().hasOptionsSelected()) {
                        CloudRequestParam cloudRequestOptions = new CloudRequestParam();
                        cloudRequestOptions.setParamName("Options");
                        for (OrderDishOption orderDishOption : orderDish.getOrderDishOptions().getOrderDishOptions()) {
                            // Unselected options are skipped entirely; only selected ones become
                            // Option children, each keyed by its Id attribute.
                            if (orderDishOption.hasOptionSelected()) {
                                CloudRequestParam cloudRequestOption = new CloudRequestParam();
                                cloudRequestOption.setParamName("Option");
                                cloudRequestOption.addAttribute(new CloudRequestParam("Id", orderDishOption.getId()));

                                if (orderDishOption.getAttributes() != null && !orderDishOption.getAttributes().isEmpty()) {
                                    // The Attributes element is built only when some attribute is
                                    // selected. Inside, only attributes with a count above zero
                                    // are written, each with Id and Count as attributes, so a
                                    // count of 0 is never sent.
                                    if (orderDishOption.getAttributes().hasAttributeSelected()) {
                                        CloudRequestParam cloudRequestAttributes = new CloudRequestParam();
                                        cloudRequestAttributes.setParamName("Attributes");
                                        for (Attribute attribute : orderDishOption.getAttributes().getAttributes()) {
                                            if (attribute.getCount() > 0) {
                                                CloudRequestParam cloudRequestAttribute = new CloudRequestParam();
                                                cloudRequestAttribute.setParamName("Attribute");
                                                cloudRequestAttribute.addAttribute(new CloudRequestParam("Id", attribute.getId()));
                                                cloudRequestAttribute.addAttribute(new CloudRequestParam("Count", "" + attribute.getCount()));
                                                cloudRequestAttributes.addChild(cloudRequestAttribute);
                                            }
                                        }

                                        cloudRequestOption.addChild(cloudRequestAttributes);
                                    }
                                }

                                cloudRequestOptions.addChild(cloudRequestOption);
                            }
                        }

                        cloudRequestOrderDish.addChild(cloudRequestOptions);
                    }
                }

                // The fully built OrderDish tree is added once per dish after all its children are
                // attached, so the request holds one element per list entry, in list order.
                request.addRequestParameter(cloudRequestOrderDish);
            }
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //17.61 group order reset tất cả order dishes
    public static GroupOrderResponse resetGroupOrder(String OrderId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.61");
        // The order id is in the URL path; no body parameters are sent for a reset.
        request.setURL(String.format("%s/user/delivery/group/order/draft/%s/reset", AppConfigs.getApiDeliveryNowUrl(), OrderId));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //17.62 Group order cập nhật thông tin nhận hàng
    public static GroupOrderResponse updateShipInfoGroupOrder(GroupOrderRequest groupOrderRequest) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setApiNumber("17.62");
        // The order id from the request is read to build the URL before the null check on
        // groupOrderRequest further down.
        cloudRequest.setURL(String.format("%s/user/delivery/group/order/%s/ship", AppConfigs.getApiDeliveryNowUrl(), groupOrderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");

        if (groupOrderRequest != null) {
            //DeliverAddress xml cloudRequestParam
            DeliverAddress deliverAddress = groupOrderRequest.deliverAddress;
            CloudRequestParam cloudRequestDeliverAddress = new CloudRequestParam();
            cloudRequestDeliverAddress.setParamName("DeliverAddress");
            // The Id attribute is written only when the address reports a valid id; otherwise the
            // server receives the address fields alone.
            if (deliverAddress.idIsValid()) {
                cloudRequestDeliverAddress.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));
            }

            if (!TextUtils.isEmpty(deliverAddress.getName())) {
                cloudRequestDeliverAddress.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));
            }

            if (deliverAddress.getPosition() != null) {
                CloudRequestParam cloudRequestParamPos = new CloudRequestParam();
                // The position element uses lowercase names pos, lat and long, unlike Position,
                // Lat and Long in the quick order request.
                cloudRequestParamPos.setParamName("pos");
                cloudRequestParamPos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                cloudRequestParamPos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                cloudRequestDeliverAddress.addChild(cloudRequestParamPos);
            }
            // Address is always written, unlike Name and ContactName, which are left out when
            // empty. Free-text fields are XML-escaped; the phone number is sent as is.
            cloudRequestDeliverAddress.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));
            if (!TextUtils.isEmpty(deliverAddress.getContactName())) {
                cloudRequestDeliverAddress.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));
            }

            if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
                cloudRequestDeliverAddress.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));
            }

            cloudRequest.addRequestParameter(cloudRequestDeliverAddress);

            // Distance and EstTime are sent only when positive, so zero or negative values are
            // dropped.
            if (groupOrderRequest.distance > 0) {
                cloudRequest.addRequestParameter("Distance", String.valueOf(groupOrderRequest.distance));
            }

            if (groupOrderRequest.estTime > 0) {
                cloudRequest.addRequestParameter("EstTime", String.valueOf(groupOrderRequest.estTime));
            }

            // DeliverType and PaidOption are always sent, even when empty or at their default
            // value.
            cloudRequest.addRequestParameter("DeliverType", groupOrderRequest.deliveryType);
            if (!TextUtils.isEmpty(groupOrderRequest.deliverTime)) {
                cloudRequest.addRequestParameter("DeliverTime", groupOrderRequest.deliverTime);
            }

            if (!TextUtils.isEmpty(groupOrderRequest.shipTypeId)) {
                cloudRequest.add1AttributeRequestParameter("ShipType", "Id", groupOrderRequest.shipTypeId);
            }
            if (!TextUtils.isEmpty(groupOrderRequest.confirmationType)) {
                cloudRequest.add1AttributeRequestParameter("Confirmation", "type", groupOrderRequest.confirmationType);
            }

            // The invoice address is wrapped as VAT > InvoiceAddress with Id as an attribute and
            // escaped CompanyName, Address and TaxNumber as children. A null invoice address sends
            // no VAT element.
            if (groupOrderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = groupOrderRequest.invoiceAddress;
                CloudRequestParam cloudRequestVAT = new CloudRequestParam();
                cloudRequestVAT.setParamName("VAT");
                CloudRequestParam cloudRequestInvoiceAddress = new CloudRequestParam();
                cloudRequestInvoiceAddress.setParamName("InvoiceAddress");
                cloudRequestInvoiceAddress.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                cloudRequestInvoiceAddress.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                cloudRequestInvoiceAddress.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                cloudRequestInvoiceAddress.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));
                cloudRequestVAT.addChild(cloudRequestInvoiceAddress);
                cloudRequest.addRequestParameter(cloudRequestVAT);
            }

            // The saved card id is sent only when the paid option is cybersource, a card object is
            // present and its id is not empty; any other payment option never sends CCard.
            if (PaymentRequest.PaidOptionEnum.cybersource.equals(groupOrderRequest.paidOptionEnum) && groupOrderRequest.cCard != null) {
                if (!TextUtils.isEmpty(groupOrderRequest.cCard.cardId)) {
                    cloudRequest.addRequestParameter("CCard", groupOrderRequest.cCard.cardId);
                }
            }

            if (!TextUtils.isEmpty(groupOrderRequest.fingerprint)) {
                cloudRequest.addRequestParameter("Fingerprint", groupOrderRequest.fingerprint);
            }
            if (!TextUtils.isEmpty(groupOrderRequest.confirmPassword)) {
                cloudRequest.addRequestParameter("EPassword", groupOrderRequest.confirmPassword);
            }

            cloudRequest.addRequestParameter("PaidOption", String.valueOf(groupOrderRequest.paidOption));

            // HandDelivered is a flag element with no value; its presence alone marks hand
            // delivery, and it is left out when false.
            if (groupOrderRequest.isHandDelivered) {
                cloudRequest.addEmptyRequestParameter("HandDelivered");
            }


        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, response);
        return response;
    }

    //17.65 group order xem chi tiết group order
    public static GroupOrderResponse getUserGroupOrderDetailTask(String orderId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.65");
        request.setURL(String.format("%s/user/delivery/group/order/%s", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        request.setMethod("GET");
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //17.66 join vào group order draft
    public static GroupOrderResponse joinGroupOrder(String orderId, String orderCode) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.66");
        request.setURL(String.format("%s/user/delivery/group/order/draft/join", AppConfigs.getApiDeliveryNowUrl()));
        if (UserManager.getInstance().getLoginUser() != null) {
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        request.setMethod("POST");

        // Either OrderId or OrderCode can identify the draft to join; each is sent only when
        // non-empty.
        if (!TextUtils.isEmpty(orderId)) {
            request.addRequestParameter("OrderId", orderId);
        }
        if (!TextUtils.isEmpty(orderCode)) {
            request.addRequestParameter("OrderCode", orderCode);
        }

        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

}
