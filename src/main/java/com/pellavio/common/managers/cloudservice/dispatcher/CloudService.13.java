package com.pellavio.common.managers.cloudservice.dispatcher;

import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.util.EscapeChars;
import com.pellavio.common.model.Facility;
import com.pellavio.common.model.LoginUser;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.homescreen.FriendReviewResponse;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.response.OrderNewResponse;
import com.pellavio.ui.functions.posbooking.response.POSOrderDetailReponse;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSInfoResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import java.util.List;

// Static request builders for the merchant, review, e-coupon, feedback and point-of-sale (POS)
// endpoints. Each method assembles a CloudRequest, attaches the login token when a user is
// signed in, adds its parameters and dispatches it.
public class CloudService {


    /**
     * Posts the facility values of one place. The list must be non-null because it is iterated
     * directly.
     */
    public static CloudResponse updateFacility(String idFacility, @NonNull List<Facility> facilities) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "26.9";
        cloudRequest.setApiNumber(sApiNumber);

        String sCouponUrl = String.format("%s/merchant/place/%s/facility", AppConfigs.getApiUrl(), idFacility);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        {
            // Each facility becomes an "item" element: the Id goes in as an attribute and the
            // value as a child element. An empty list still posts, with no items.
            for (Facility facility : facilities) {
                CloudRequestParam item = new CloudRequestParam();
                item.setParamName("item");
                item.addAttribute(new CloudRequestParam("Id", facility.getId()));
                item.addChild(new CloudRequestParam("value", facility.getValue()));
                cloudRequest.addRequestParameter(item);
            }
        }
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    /**
     * Asks the server to invalidate the user's sessions. It carries no parameters, only the token
     * header when a user is signed in.
     */
    public static CloudResponse clearAllSeesions() {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "3.61";
        cloudRequest.setApiNumber(sApiNumber);

        String sCouponUrl = String.format("%s/user/session/invalidate", AppConfigs.getApiUrl());
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }


    /**
     * Fetches the branches where an e-coupon program applies. The token is attached only for a
     * signed-in user, so signed-out calls go out anonymously.
     */
    public static DiscoverEntryResponse getMerChantBranches(String idEcoupon) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "9.12";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String sCouponUrl = String.format("%s/ecoupon/program/%s/branch", AppConfigs.getApiUrl(), idEcoupon);
        cloudRequest.setURL(sCouponUrl);

        cloudRequest.setMethod("GET");
        DiscoverEntryResponse cloudResponse = new DiscoverEntryResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static CloudResponse sendReportProblemEcoupon(String idEcoupon, String title, String problem, String userName, String mail, String phone) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        CloudRequest cloudRequest = new CloudRequest();
        String sApiNumber = "9.11";
        cloudRequest.setApiNumber(sApiNumber);

        CloudResponse cloudResponse = new CloudResponse();
        // No request is dispatched when nobody is signed in. The caller then gets back an empty,
        // never-dispatched response and must not treat it as a server reply.
        if (loginUser != null) {
            // The login user is read again here instead of reusing loginUser. This only matters if
            // the session changes between the two reads.
            if (UserManager.getInstance().getLoginUser() != null) {
                cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }

            String sCouponUrl = String.format("%s/ecoupon/report", AppConfigs.getApiUrl());
            cloudRequest.setURL(sCouponUrl);

            cloudRequest.setMethod("POST");
            // The Program element is sent only when an e-coupon id is given, so a general report
            // can go out without it. Title, Text, Name, Email and Phone are always added, even
            // when null.
            if (!TextUtils.isEmpty(idEcoupon)) {
                CloudRequestParam paraIdEcoupon = new CloudRequestParam();
                paraIdEcoupon.setParamName("Program");
                paraIdEcoupon.setParamValue(idEcoupon);
                cloudRequest.addRequestParameter(paraIdEcoupon);
            }

            CloudRequestParam paraTitle = new CloudRequestParam();
            paraTitle.setParamName("Title");
            paraTitle.setParamValue(title);
            cloudRequest.addRequestParameter(paraTitle);

            CloudRequestParam paraText = new CloudRequestParam();
            paraText.setParamName("Text");
            paraText.setParamValue(problem);
            cloudRequest.addRequestParameter(paraText);

            CloudRequestParam paraName = new CloudRequestParam();
            paraName.setParamName("Name");
            paraName.setParamValue(userName);
            cloudRequest.addRequestParameter(paraName);

            CloudRequestParam paraMail = new CloudRequestParam();
            paraMail.setParamName("Email");
            paraMail.setParamValue(mail);
            cloudRequest.addRequestParameter(paraMail);

            CloudRequestParam paraPhone = new CloudRequestParam();
            paraPhone.setParamName("Phone");
            paraPhone.setParamValue(phone);
            cloudRequest.addRequestParameter(paraPhone);

            CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        }

        return cloudResponse;

    }

    /**
     * Same contract as sendReportProblemEcoupon, with no Program element, posted to the reward
     * report endpoint. It returns an undispatched response when signed out.
     */
    public static CloudResponse sendReportProblemCredit(String title, String problem, String userName, String mail, String phone) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        CloudRequest cloudRequest = new CloudRequest();
        String sApiNumber = "3.69";
        cloudRequest.setApiNumber(sApiNumber);

        CloudResponse cloudResponse = new CloudResponse();
        if (loginUser != null) {
            if (UserManager.getInstance().getLoginUser() != null) {
                cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
            }

            String sCouponUrl = String.format("%s/user/reward/report", AppConfigs.getApiUrl());
            cloudRequest.setURL(sCouponUrl);

            cloudRequest.setMethod("POST");

            CloudRequestParam paraTitle = new CloudRequestParam();
            paraTitle.setParamName("Title");
            paraTitle.setParamValue(title);
            cloudRequest.addRequestParameter(paraTitle);

            CloudRequestParam paraText = new CloudRequestParam();
            paraText.setParamName("Text");
            paraText.setParamValue(problem);
            cloudRequest.addRequestParameter(paraText);

            CloudRequestParam paraName = new CloudRequestParam();
            paraName.setParamName("Name");
            paraName.setParamValue(userName);
            cloudRequest.addRequestParameter(paraName);

            CloudRequestParam paraMail = new CloudRequestParam();
            paraMail.setParamName("Email");
            paraMail.setParamValue(mail);
            cloudRequest.addRequestParameter(paraMail);

            CloudRequestParam paraPhone = new CloudRequestParam();
            paraPhone.setParamName("Phone");
            paraPhone.setParamValue(phone);
            cloudRequest.addRequestParameter(paraPhone);

            CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        }
        return cloudResponse;
    }

    /**
     * Fetches the reviews of a restaurant written by users the signed-in user follows, keyed by
     * restaurant id.
     */
    public static FriendReviewResponse getFriendReview(String idFoody) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "2.73";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        String sCouponUrl = String.format("%s/restaurant/%s/review/following", AppConfigs.getApiUrl(), idFoody);
        cloudRequest.setURL(sCouponUrl);

        cloudRequest.setMethod("GET");
        FriendReviewResponse cloudResponse = new FriendReviewResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static CloudResponse useEcouponByMerchant(String idEcoupon) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "9.7";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String sCouponUrl = String.format("%s/ecoupon/merchant/use", AppConfigs.getApiUrl());
        cloudRequest.setURL(sCouponUrl);
        // The e-coupon code is escaped for XML before it is added as ECode, since it is user-typed
        // text placed into the request body.
        String encode = UtilFuntions.encodeXmlSpecialCharacter(idEcoupon);
        cloudRequest.addRequestParameter("ECode", encode);
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static CloudResponse hidePlace(String idPlace, boolean isHide) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "3.43";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String sCouponUrl = String.format("%s/restaurant/%s/hide", AppConfigs.getApiUrl(), idPlace);
        cloudRequest.setURL(sCouponUrl);
        // The boolean maps to the literal action strings "hide" and "unhide" that the endpoint
        // expects.
        cloudRequest.addRequestParameter("Action", isHide ? "hide" : "unhide");

        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static CloudResponse reportReview(String idReview, String actionChoice, String reportDetail) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "4.20";
        cloudRequest.setApiNumber(sApiNumber);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        String sCouponUrl = String.format("%s/review/%s/report", AppConfigs.getApiUrl(), idReview);
        cloudRequest.setURL(sCouponUrl);
        // Action and Note are each sent only when non-empty, and escaped for XML. A report with
        // neither posts to the URL with no body parameters.
        if (!ValidUtil.isTextEmpty(actionChoice)) {
            cloudRequest.addRequestParameter("Action", UtilFuntions.encodeXmlSpecialCharacter(actionChoice));
        }
        if (!ValidUtil.isTextEmpty(reportDetail)) {
            cloudRequest.addRequestParameter("Note", UtilFuntions.encodeXmlSpecialCharacter(reportDetail));
        }
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();

        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;

    }

    public static RestaurantPOSMenuResponse getPOSMenu(String resId, String posId) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.14";
        cloudRequest.setApiNumber(sApiNumber);
        // All POS endpoints are built on the separate POS base URL, not the main API URL.
        String sCouponUrl = String.format("%s/restaurant/%s/menu", ApiConfigs.getApiPOSUrl(), resId);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // The Type filter is omitted when posId is empty, so the menu comes back unfiltered.
        if (!TextUtils.isEmpty(posId)) {
            cloudRequest.addRequestParameter("Type", posId);
        }
        cloudRequest.setMethod("GET");
        RestaurantPOSMenuResponse cloudResponse = new RestaurantPOSMenuResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    public static OrderNewResponse getNewPOSOrder(String resId, String tableId, int guest, boolean pending, String name) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.3";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/restaurant/%s/order/new", ApiConfigs.getApiPOSUrl(), resId);
        cloudRequest.setURL(sCouponUrl);
        // The contact fields are attached only for a signed-in user. An anonymous order carries
        // just the optional Table, Type, Guest and Pending fields.
        LoginUser acc = UserManager.getInstance().getLoginUser();
        if (acc != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", acc.getAuthorizedToken());
            cloudRequest.addRequestParameter("Name", UtilFuntions.enCodeStringToXML(acc.getName()));
            cloudRequest.addRequestParameter("Phone", UtilFuntions.enCodeStringToXML(acc.getPhone()));
            cloudRequest.addRequestParameter("Email", UtilFuntions.enCodeStringToXML(acc.getEmail()));
            cloudRequest.addRequestParameter("Address", UtilFuntions.enCodeStringToXML(acc.getAddress()));
        }
        // Check Pending
        if (pending) {
            // Pending is sent as an element with no value; its presence alone carries the flag.
            CloudRequestParam cloudRequestParam = new CloudRequestParam("Pending", null);
            cloudRequest.addRequestParameter(cloudRequestParam);
        }


        if (!TextUtils.isEmpty(tableId)) {
            cloudRequest.addRequestParameter("Table", tableId);
        }
        if (!TextUtils.isEmpty(name)) {
            cloudRequest.addRequestParameter("Type", name);
        }
        // set guest
        if (guest > 0) {
            cloudRequest.addRequestParameter("Guest", String.valueOf(guest));
        }
        cloudRequest.setMethod("POST");
        OrderNewResponse cloudResponse = new OrderNewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

    /**
     * Creates a takeaway order with its dishes in one call. Unlike addPOSOrderdish, it targets a
     * restaurant rather than an existing order, and it always sends the Table value, even if null.
     */
    public static OrderNewResponse summitPOSOrderdish(OrderDishes orderDishes, String nameTable, String resraurantId) {


        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.9";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/restaurant/%s/takeaway/submit", ApiConfigs.getApiPOSUrl(), resraurantId);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        // Table goes in before the dishes, so it precedes the OrderDish elements in the body.
        cloudRequest.addRequestParameter("Table", nameTable);
        pOSAddOrderDishes(orderDishes, cloudRequest);


        OrderNewResponse cloudResponse = new OrderNewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Adds dishes to an existing order. An empty list still posts an order submit with no dishes.
     */
    public static OrderNewResponse addPOSOrderdish(List<OrderDish> orderDishes, String idOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.4";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/order/%s/submit", ApiConfigs.getApiPOSUrl(), idOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        pOSAddOrderDishes(orderDishes, cloudRequest);
        OrderNewResponse cloudResponse = new OrderNewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Appends one "OrderDish" element per dish in list order. Each element holds Quantity, an
     * optional escaped Note, a Dish child carrying the dish id as an attribute, and an
     * Options/Option/Attributes/Attribute tree if options were chosen. A null or empty list adds
     * nothing, so the request goes out with no dishes.
     */
    private static void pOSAddOrderDishes(List<OrderDish> orderDishes, CloudRequest cloudRequest) {
        if (!ValidUtil.isListEmpty(orderDishes)) {
            for (int i = 0; i < orderDishes.size(); i++) {
                OrderDish orderDish = orderDishes.get(i);
                CloudRequestParam posOrderDish = new CloudRequestParam("OrderDish", null);
                CloudRequestParam quantityPOS = new CloudRequestParam("Quantity", String.valueOf(orderDish.getQuantity()));
                posOrderDish.addChild(quantityPOS);
                String note = orderDish.getNote();
                if (!TextUtils.isEmpty(note)) {
                    posOrderDish.addChild(new CloudRequestParam("Note", EscapeChars.forXML(note)));
                }

                // getDish() is dereferenced without a check, so every OrderDish must carry a dish
                // or this throws.
                Dish dish = orderDish.getDish();
                CloudRequestParam posDish = new CloudRequestParam("Dish", null);
                posDish.addAttribute(new CloudRequestParam("id", dish.getId()));
                posOrderDish.addChild(posDish);

                Options options = orderDish.getOptions();
                // Empty Options and Attributes wrappers are never emitted. The wrapper is created
                // only when the inner list has entries, and each level is attached to its parent
                // only after its children are filled.
                if (!ValidUtil.isListEmpty(options)) {
                    CloudRequestParam posOptions = new CloudRequestParam("Options", null);
                    for (int j = 0; j < options.size(); j++) {
                        CloudRequestParam posOption = new CloudRequestParam("Option", null);
                        Option option = options.get(j);
                        posOption.addAttribute(new CloudRequestParam("Id", option.getId()));

                        Attributes attributes = option.getAttributes();
                        if (!ValidUtil.isListEmpty(attributes)) {
                            CloudRequestParam posAttributes = new CloudRequestParam("Attributes", null);
                            for (int k = 0; k < attributes.size(); k++) {
                                CloudRequestParam posAttribute = new CloudRequestParam("Attribute", null);
                                Attribute attribute = attributes.get(k);
                                posAttribute.addAttribute(new CloudRequestParam("Id", attribute.getId()));
                                // Count is the per-attribute quantity, sent as a decimal string
                                // attribute beside the attribute Id.
                                posAttribute.addAttribute(new CloudRequestParam("Count", String.valueOf(attribute.getQuatity())));
                                posAttributes.addChild(posAttribute);
                            }
                            posOption.addChild(posAttributes);
                        }
                        posOptions.addChild(posOption);
                    }
                    posOrderDish.addChild(posOptions);
                }
                cloudRequest.addRequestParameter(posOrderDish);
            }
        }
    }

    /**
     * Removes quantities of dishes from an order. The map keys are order-dish ids and the values
     * are how many to remove.
     */
    public static OrderNewResponse removePOSOrderdish(SimpleArrayMap<String, Integer> orderDishes, String idOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.5";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/order/%s/remove", ApiConfigs.getApiPOSUrl(), idOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        cloudRequest.setMethod("POST");
        if (orderDishes != null && !orderDishes.isEmpty()) {
            for (int i = 0; i < orderDishes.size(); i++) {
                Integer integer = orderDishes.valueAt(i);
                String id = orderDishes.keyAt(i);
                // Entries with an empty id or a non-positive count are skipped rather than sent.
                // The count is unboxed here, so a null value in the map throws a
                // NullPointerException before the check can skip it. Example: {"d1"→2, "d2"→0,
                // ""→1} sends only d1 with Quantity 2.
                if (TextUtils.isEmpty(id) || integer <= 0) {
                    continue;
                }
                CloudRequestParam posOrderDish = new CloudRequestParam("OrderDish", null);
                posOrderDish.addAttribute(new CloudRequestParam("Id", id));
                posOrderDish.addAttribute(new CloudRequestParam("Quantity", String.valueOf(integer)));

                cloudRequest.addRequestParameter(posOrderDish);
            }
        }
        OrderNewResponse cloudResponse = new OrderNewResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Marks an order complete. The only input is the order id in the path.
     */
    public static CloudResponse completePOSOrderdish(String idOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.6";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/order/%s/complete", ApiConfigs.getApiPOSUrl(), idOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static POSOrderDetailReponse getPOSOrderDetail(String idOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.8";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/pos/order/%s", ApiConfigs.getApiPOSUrl(), idOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        POSOrderDetailReponse cloudResponse = new POSOrderDetailReponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static PosOderOfUserResponse getPosOderOfUser(String nextId) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.7";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/pos/order", ApiConfigs.getApiPOSUrl());
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        // Orders are paged 20 at a time. nextItemId, taken from the previous page, asks for the
        // page after it, and leaving it out asks for the first page.
        cloudRequest.addRequestParameter("requestCount", "20");
        if (!TextUtils.isEmpty(nextId)) {
            cloudRequest.addRequestParameter("nextItemId", nextId);

        }
        cloudRequest.setMethod("GET");

        PosOderOfUserResponse cloudResponse = new PosOderOfUserResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    public static RestaurantPOSInfoResponse getPosInfo(String idPreOrder) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "30.1";
        cloudRequest.setApiNumber(sApiNumber);
        String sCouponUrl = String.format("%s/restaurant/%s/pos/info", ApiConfigs.getApiPOSUrl(), idPreOrder);
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("GET");
        RestaurantPOSInfoResponse cloudResponse = new RestaurantPOSInfoResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);

        return cloudResponse;
    }

    /**
     * Posts the edited fields of a saved delivery address. deliverAddress and its position must be
     * non-null, because their getters are called without checks.
     */
    public static CloudResponse editUserAddress(DeliverAddress deliverAddress) {
        CloudRequest cloudRequest = new CloudRequest();

        String sApiNumber = "3.76";
        cloudRequest.setApiNumber(sApiNumber);

        String sCouponUrl = String.format("%s/user/address/%s/edit", AppConfigs.getApiUrl(), deliverAddress.getId());
        cloudRequest.setURL(sCouponUrl);
        if (UserManager.getInstance().getLoginUser() != null) {
            cloudRequest.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }
        cloudRequest.setMethod("POST");
        if (!TextUtils.isEmpty(deliverAddress.getName())) {
            cloudRequest.addRequestParameter("Name", UtilFuntions.enCodeStringToXML(deliverAddress.getName()));
        }
        // Position is always sent as a "pos" element with lat and long children, so the
        // coordinates are updated on every edit.
        CloudRequestParam posParam = new CloudRequestParam();
        {
            posParam.setParamName("pos");
            posParam.addChild(new CloudRequestParam("lat", String.valueOf(deliverAddress.getPosition().getLat())));
            posParam.addChild(new CloudRequestParam("long", String.valueOf(deliverAddress.getPosition().getLng())));
        }
        cloudRequest.addRequestParameter(posParam);
        // Address is always sent and escaped, even when empty or null.
        cloudRequest.addRequestParameter("Address", UtilFuntions.enCodeStringToXML(deliverAddress.getAddress()));

        // The phone number is sent raw, without XML escaping, and only when a phone with a
        // non-empty number exists. Name and ContactName are escaped and skipped when empty.
        if (deliverAddress.getPhone() != null && !TextUtils.isEmpty(deliverAddress.getPhone().getPhoneNumber())) {
            cloudRequest.addRequestParameter("Phone", deliverAddress.getPhone().getPhoneNumber());

        }
        if (!TextUtils.isEmpty(deliverAddress.getContactName())) {
            cloudRequest.addRequestParameter("ContactName", UtilFuntions.enCodeStringToXML(deliverAddress.getContactName()));
        }
        CloudResponse cloudResponse = new CloudResponse();
        CloudDispatcher.getInstance().dispatch(cloudRequest, cloudResponse);
        return cloudResponse;
    }

}
