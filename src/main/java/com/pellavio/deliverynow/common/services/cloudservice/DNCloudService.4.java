package com.pellavio.deliverynow.common.services.cloudservice;

import android.location.Location;
import android.text.TextUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.responses.PhoneVerifyResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.feedback.FeedBackRequestParam;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.searches.models.ParamSearch;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.ListMapKeyResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ReportDeliveryResponse;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class DNCloudService {
    public static PhoneVerifyResponse verifyPhoneNumber(String token) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("3.59");
        Location myloc = DNGlobalData.getInstance().getMyLocation();
        // The location header is "lat long" separated by a single space, and it is left out when
        // the device location is unknown.
        if (myloc != null)
            request.addRequestHeader("X-Foody-Location", myloc.getLatitude() + " " + myloc.getLongitude());
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        request.setURL(String.format("%s/user/profile/phone/verify", AppConfigs.getApiUrl()));
        request.setMethod("POST");

        // The phone is verified by the supplied AccountKit token, sent together with its type.
        request.addRequestParameter("Type", "AccountKit");
        request.addRequestParameter("Token", token);

        PhoneVerifyResponse response = new PhoneVerifyResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListMapKeyResponse getMapKeyList() {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.51");
        request.setURL(String.format("%s/metadata/deliverynow/map/key", AppConfigs.getApiDeliveryNowUrl()));
        ListMapKeyResponse response = new ListMapKeyResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static OrderResponse applyDiscountCode(OrderRequest orderRequest) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.13");
        request.setURL(String.format("%s/user/delivery/order/%s/coupon", AppConfigs.getApiDeliveryNowUrl(), orderRequest.orderId));
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");
        request.add1AttributeRequestParameter("Res", "Id", orderRequest.resId);

        // The coupon code is escaped for URL and XML special characters before it is sent; an
        // empty code leaves the Coupon element out.
        if (!TextUtils.isEmpty(orderRequest.couponCode))
            request.addRequestParameter("Coupon", FUtils.encodeUrlXmlSpecialCharacter(orderRequest.couponCode));

        //------------------addressInfo-Start
        if (orderRequest != null) {
            // Pickup orders send only pickup contact details; Distance, EstTime, DeliverType,
            // DeliverTime and ShipType belong to the delivery branch. A pickup order whose pickup
            // is null sends no address block at all.
            if (orderRequest.isPickUp) {
                if (orderRequest.pickup != null) {
                    PickupInfo pickup = orderRequest.pickup;
                    CloudRequestParam pickUpRequestParam = new CloudRequestParam();
                    pickUpRequestParam.setParamName("Pickup");

                    if (!TextUtils.isEmpty(pickup.getContactName()))
                        pickUpRequestParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(pickup.getContactName())));

                    if (pickup.getPhone() != null && !TextUtils.isEmpty(pickup.getPhone()))
                        pickUpRequestParam.addChild(new CloudRequestParam("Phone", pickup.getPhone()));

                    if (!TextUtils.isEmpty(pickup.getPickTime()))
                        pickUpRequestParam.addChild(new CloudRequestParam("PickTime", pickup.getPickTime()));

                    request.addRequestParameter(pickUpRequestParam);
                }

            } else {
                // The delivery branch reads deliverAddress without a null check, so a non-pickup
                // order must carry a delivery address.
                DeliverAddress deliverAddress = orderRequest.deliverAddress;
                CloudRequestParam deliverAddressCloudRequestParam = new CloudRequestParam();
                deliverAddressCloudRequestParam.setParamName("DeliverAddress");
                // The Id attribute is added only when the address reports a valid id, so an
                // address without one is sent by its fields alone.
                if (deliverAddress.idIsValid())
                    deliverAddressCloudRequestParam.addAttribute(new CloudRequestParam("Id", deliverAddress.getId()));

                if (!TextUtils.isEmpty(deliverAddress.getName()))
                    deliverAddressCloudRequestParam.addChild(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName())));

                if (!TextUtils.isEmpty(deliverAddress.getContactName()))
                    deliverAddressCloudRequestParam.addChild(new CloudRequestParam("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName())));

                if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber()))
                    deliverAddressCloudRequestParam.addChild(new CloudRequestParam("Phone", deliverAddress.getPhone().getPhoneNumber()));

                if (deliverAddress.getPosition() != null) {
                    CloudRequestParam pos = new CloudRequestParam();
                    pos.setParamName("pos");
                    pos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
                    pos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
                    deliverAddressCloudRequestParam.addChild(pos);
                }
                // Address is always sent, unlike the optional fields above, even when it is empty.
                deliverAddressCloudRequestParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress())));

                request.addRequestParameter(deliverAddressCloudRequestParam);

                // Distance and EstTime are sent only when positive; zero or negative values are
                // left out.
                if (orderRequest.distance > 0)
                    request.addRequestParameter("Distance", String.valueOf(orderRequest.distance));

                if (orderRequest.estTime > 0)
                    request.addRequestParameter("EstTime", String.valueOf(orderRequest.estTime));

                //deliverType
                request.addRequestParameter("DeliverType", orderRequest.deliveryType);

                //DeliverTime
                if (!TextUtils.isEmpty(orderRequest.deliverTime))
                    request.addRequestParameter("DeliverTime", orderRequest.deliverTime);

                //shipType
                if (!TextUtils.isEmpty(orderRequest.shipTypeId))
                    request.add1AttributeRequestParameter("ShipType", "Id", orderRequest.shipTypeId);
            }

            //confirmation
            if (!TextUtils.isEmpty(orderRequest.confirmationType))
                request.add1AttributeRequestParameter("Confirmation", "type", orderRequest.confirmationType);

            //VAT
            if (orderRequest.invoiceAddress != null) {
                InvoiceAddress invoiceAddress = orderRequest.invoiceAddress;
                CloudRequestParam vatCloudRequestParam = new CloudRequestParam();
                vatCloudRequestParam.setParamName("VAT");

                CloudRequestParam invoiceAddressCloudRequestParam = new CloudRequestParam();
                invoiceAddressCloudRequestParam.setParamName("InvoiceAddress");

                // The invoice address Id and all three text fields are sent unconditionally once
                // an invoice address is present.
                invoiceAddressCloudRequestParam.addAttribute(new CloudRequestParam("Id", invoiceAddress.getId()));
                invoiceAddressCloudRequestParam.addChild(new CloudRequestParam("CompanyName", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getCompanyName())));
                invoiceAddressCloudRequestParam.addChild(new CloudRequestParam("Address", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getAddress())));
                invoiceAddressCloudRequestParam.addChild(new CloudRequestParam("TaxNumber", DNUtilFuntions.enCodeStringToXML(invoiceAddress.getTaxNumber())));

                vatCloudRequestParam.addChild(invoiceAddressCloudRequestParam);
                request.addRequestParameter(vatCloudRequestParam);
            }

            //cCard
            if (PaymentRequest.PaidOptionEnum.cybersource.equals(orderRequest.paidOptionEnum)
                    && orderRequest.cCard != null
                    && !TextUtils.isEmpty(orderRequest.cCard.cardId))
                request.addRequestParameter("CCard", orderRequest.cCard.cardId);

            if (!TextUtils.isEmpty(orderRequest.fingerprint))
                request.addRequestParameter("Fingerprint", orderRequest.fingerprint);

            if (!TextUtils.isEmpty(orderRequest.confirmPassword))
                request.addRequestParameter("EPassword", orderRequest.confirmPassword);

            //paidOption
            request.addRequestParameter("PaidOption", String.valueOf(orderRequest.paidOption));

            //HandDelivered
            if (orderRequest.isHandDelivered)
                request.addEmptyRequestParameter("HandDelivered");
        }

        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    /**
     * Cancels without a reason; the overload below sends an optional Reason element to the same
     * endpoint.
     */
    public static CloudResponse cancelOrder(String orderId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.20");
        request.setURL(String.format("%s/user/delivery/order/%s/cancel", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse resetOrder(String orderId) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.19");
        request.setURL(String.format("%s/user/delivery/order/%s/reset", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");
        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse editDeliveryAddress(DeliverAddress deliverAddress) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.21");
        // The address id goes into the URL path, so this edits an existing address; Address is
        // always sent, while Name, Phone, ContactName and position are sent only when present.
        request.setURL(String.format("%s/user/delivery/address/%s/edit", AppConfigs.getApiDeliveryNowUrl(), deliverAddress.getId()));

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");

        if (!TextUtils.isEmpty(deliverAddress.getName()))
            request.addRequestParameter("Name", DNUtilFuntions.enCodeStringToXML(deliverAddress.getName()));

        if (deliverAddress.getPosition() != null) {
            CloudRequestParam pos = new CloudRequestParam();
            pos.setParamName("pos");
            pos.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
            pos.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
            request.addRequestParameter(pos);
        }
        request.addRequestParameter("Address", DNUtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));

        if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber()))
            request.addRequestParameter("Phone", deliverAddress.getPhone().getPhoneNumber());

        if (!TextUtils.isEmpty(deliverAddress.getContactName()))
            request.addRequestParameter("ContactName", DNUtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static CloudResponse cancelOrder(String orderId, Property cancelReason) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.20");
        request.setURL(String.format("%s/user/delivery/order/%s/cancel", AppConfigs.getApiDeliveryNowUrl(), orderId));

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setMethod("POST");

        if (cancelReason != null) {
            CloudRequestParam reaSon = new CloudRequestParam();
            reaSon.setParamName("Reason");
            // The reason carries its id as an attribute and its name as the element text.
            reaSon.addAttribute(new CloudRequestParam("Id", cancelReason.getId()));
            reaSon.setParamValue(cancelReason.getName());
            request.addRequestParameter(reaSon);
        }

        CloudResponse response = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ListResDeliveryResponse getSuggestRestaurant(String keyWord, String cityID) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("2.45");
        request.setMethod("GET");
        if (!TextUtils.isEmpty(keyWord)) {
            // Spaces are replaced and XML characters escaped before URL encoding, so the keyword
            // is encoded in layers; if UTF-8 were somehow unsupported, the partly encoded keyword
            // would still be used as it is.
            keyWord = DNUtilFuntions.encodeXmlSpecialCharacter(DNUtilFuntions.replaceSpace(keyWord));
            try {
                keyWord = URLEncoder.encode(keyWord, "utf-8");
            } catch (UnsupportedEncodingException uee) {
            }
        }
        // Suggestions are capped at 10 items and limited to delivery restaurants; a null or empty
        // keyword or city is formatted into the URL as it stands.
        request.setURL(String.format("%s/restaurant/suggest?contains=%s&city=%s&maxItem=10&Delivery=true", AppConfigs.getApiUrl(), keyWord, cityID));
        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //region Report delivery
    public static ReportDeliveryResponse reportDelivery(String orderId,
                                                        String description, float csRating,
                                                        float shipperRating, boolean isHaveImage,
                                                        List<DeliveryReportOption> options) {
        // Delegates with a null card suffix, so no CardSuffix element is sent.
        return reportDelivery(orderId, description, csRating, shipperRating, null, isHaveImage, options);
    }

    public static ReportDeliveryResponse reportDelivery(String orderId,
                                                        String description, float csRating,
                                                        float shipperRating, String cardSuffix,
                                                        boolean isHaveImage, List<DeliveryReportOption> options) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.22");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/delivery/report", AppConfigs.getApiDeliveryNowUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(description))
            request.addRequestParameter(new CloudRequestParam("Note", DNUtilFuntions.enCodeStringToXML(description)));

        // A rating element is added only when at least one score is positive; zero means not rated
        // and is left out.
        if (csRating > 0 || shipperRating > 0) {
            CloudRequestParam rating = new CloudRequestParam("Rating", null);
            if (csRating > 0)
                rating.addChild(new CloudRequestParam("CS", String.valueOf(csRating)));
            if (shipperRating > 0)
                rating.addChild(new CloudRequestParam("Shipper", String.valueOf(shipperRating)));
            request.addRequestParameter(rating);
        }

        if (!TextUtils.isEmpty(orderId))
            request.add1AttributeRequestParameter("Order", "Id", orderId);

        if (!TextUtils.isEmpty(cardSuffix))
            request.addRequestParameter("CardSuffix", cardSuffix);

        if (isHaveImage)
            request.addEmptyRequestParameter("HasPhoto");

        if (!ValidUtil.isListEmpty(options)) {
            CloudRequestParam rOptions = new CloudRequestParam("Options", null);
            for (int i = 0; i < options.size(); i++) {
                // A report option is sent when it has no Input, or when its Input has non-empty
                // text; an option whose Input has empty text is dropped entirely, and if every
                // option is dropped an empty Options element is still sent.
                DeliveryReportOption option = options.get(i);
                CloudRequestParam rItem = new CloudRequestParam("Item", null);
                rItem.addAttribute(new CloudRequestParam("Id", option.getId()));
                DeliveryReportOption.Input input = option.getInput();
                if (input != null) {
                    if (!TextUtils.isEmpty(input.getText())) {
                        CloudRequestParam rInput = new CloudRequestParam("Input", FUtils.encodeXmlSpecialCharacter(input.getText()));
                        String inputCode = input.getCode();
                        // When the input carries no code of its own, the attribute falls back to
                        // "Reason", so every Input element always has a code attribute.
                        if (TextUtils.isEmpty(inputCode))
                            inputCode = "Reason";
                        rInput.addAttribute(new CloudRequestParam("code", FUtils.encodeXmlSpecialCharacter(inputCode)));

                        rItem.addChild(rInput);
                        rOptions.addChild(rItem);
                    }
                }else {
                    rOptions.addChild(rItem);
                }
            }
            request.addRequestParameter(rOptions);
        }

        ReportDeliveryResponse response = new ReportDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ReportDeliveryResponse reportDelivery(FeedBackRequestParam requestParam) {
        CloudRequest request = new CloudRequest();
        request.setApiNumber("17.22");

        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/delivery/report", AppConfigs.getApiDeliveryNowUrl()));
        request.setMethod("POST");

        if (!TextUtils.isEmpty(requestParam.textReport))
            request.addRequestParameter(new CloudRequestParam("Note", DNUtilFuntions.enCodeStringToXML(requestParam.textReport)));

        if (!TextUtils.isEmpty(requestParam.userName))
            request.addRequestParameter(new CloudRequestParam("Name", DNUtilFuntions.enCodeStringToXML(requestParam.userName)));

        if (!TextUtils.isEmpty(requestParam.email))
            request.addRequestParameter(new CloudRequestParam("Email", DNUtilFuntions.enCodeStringToXML(requestParam.email)));

        if (!TextUtils.isEmpty(requestParam.phone))
            request.addRequestParameter(new CloudRequestParam("Phone", DNUtilFuntions.enCodeStringToXML(requestParam.phone)));

        if (!TextUtils.isEmpty(requestParam.orderId))
            request.add1AttributeRequestParameter("Order", "Id", DNUtilFuntions.enCodeStringToXML(requestParam.orderId));

        if (!TextUtils.isEmpty(requestParam.orderCode))
            request.add1AttributeRequestParameter("Order", "code", DNUtilFuntions.enCodeStringToXML(requestParam.orderCode));

        ReportDeliveryResponse response = new ReportDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    public static ReportDeliveryResponse reportDelivery(String description, String cardSuffix) {
        // A card-only report: no order, zero ratings so no Rating element, no photo flag and no
        // options.
        return reportDelivery(null, description, 0F, 0F, cardSuffix, false, null);
    }
    //endregion

    //region Searching
    public static ListResDeliveryResponse searchRestaurant(ParamSearch paramSearch, String nextItemId, int idRequest) {
        CloudRequestCanCancel request = new CloudRequestCanCancel();
        request.setApiNumber("17.23");
        if (UserManager.getInstance().getLoginUser() != null)
            request.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());

        request.setURL(String.format("%s/delivery/delivery_search", AppConfigs.getApiDeliveryNowUrl()));
        request.setMethod("POST");
        // An id is assigned here first, but it only lasts until setIdRequest(idRequest) near the
        // end replaces it.
        request.setIdRequest(request.createIdRequest());

        //city Id
        if (paramSearch != null) {
            if (!TextUtils.isEmpty(paramSearch.cityId))
                request.add1AttributeRequestParameter("City", "Id", paramSearch.cityId);

            //keys
            if (!TextUtils.isEmpty(paramSearch.keywords)) {
                // The keyword is wrapped in a literal Item element after escaping XML special
                // characters, so the raw text cannot break the element structure; with no keyword
                // an empty Item element is sent instead of leaving Keywords out.
                request.addRequestParameter("Keywords", "<Item>" + DNUtilFuntions.encodeXmlSpecialCharacter(paramSearch.keywords) + "</Item>");
            } else {
                request.addRequestParameter("Keywords", "<Item/>");
            }

            //sortType
            if (!TextUtils.isEmpty(paramSearch.sortType))
                request.addRequestParameter("SortType", paramSearch.sortType);

            //position
            if (paramSearch.lat != 0 && paramSearch.lng != 0)
                request.add2AttributeRequestParameter("Position", "Lat", String.valueOf(paramSearch.lat), "Long", String.valueOf(paramSearch.lng));

            if (!ValidUtil.isListEmpty(paramSearch.categories)) {
                CloudRequestParam rCategories = new CloudRequestParam();
                rCategories.setParamName("Categories");
                for (DnCategory category : paramSearch.categories) {
                    CloudRequestParam rCategory = new CloudRequestParam();
                    rCategory.setParamName("Category");
                    rCategory.addAttribute(new CloudRequestParam("Id", category.getId()));
                    rCategory.addAttribute(new CloudRequestParam("Code", category.getCode()));
                    rCategories.addChild(rCategory);
                }
                request.addRequestParameter(rCategories);
            }

            // DeliveryOnly is added only inside the paramSearch null check, so a search with no
            // parameters omits it along with every other filter.
            request.addEmptyRequestParameter("DeliveryOnly");
        }

        // Each page asks for 20 items; NextItemId, when present, continues from where the previous
        // page ended.
        request.addRequestParameter("RequestCount", "20");//paging

        if (nextItemId != null)
            request.addRequestParameter("NextItemId", nextItemId);

        // This overwrites the id generated a few lines above, so the caller's idRequest is the one
        // the request ends up carrying.
        request.setIdRequest(idRequest);

        ListResDeliveryResponse response = new ListResDeliveryResponse();
        CloudDispatcher.getInstance().dispatch(request, response);
        return response;
    }

    //endregion
}
