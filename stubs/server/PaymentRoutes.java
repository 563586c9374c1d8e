// Stand-in API server (see StandInServer): the payment area's routes, over data/payment.xml.
package server;

import org.w3c.dom.Element;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The payment area: e-coupons, e-cards, bank offers, cards, wallets and the account balance.
 * Purchases with the account balance (or the PayNow balance) are kept: the balance goes down and
 * the coupons are the user's. Gateways (card, bank and wallet providers, reached through a web
 * page or a direct payment call) are billing: they answer "not paid".
 */
public final class PaymentRoutes implements Routes {

    private static final String API = "/api";
    private static final String PAY = "/payment/api";
    /** The paths that the app builds on either the API or the payment API address. */
    private static final String[] BOTH = {API, PAY};

    /** PaidOption numbers of the Foody payment options (BaseFoodyPaymentOptionsPresenter). */
    private static final String PAID_ACCOUNT_BALANCE = "1";
    private static final String PAID_CASH = "2";
    private static final String PAID_DELIPAY = "9";

    /** The stand-in's own filter keys on a program, left out of the answers. */
    private static final String[] PROGRAM_KEYS = {"group", "category", "city", "created", "sold", "vip", "code"};

    private static Data data() {
        return Data.of("payment");
    }

    @Override
    public void register(Router router) {
        // E-coupons
        router.get(API + "/ecoupon/category", this::categories);
        router.post(API + "/ecoupon/program/browse", this::browse);
        router.get(API + "/ecoupon/program/{id}", call -> programAnswer(call, false));
        router.get(API + "/ecoupon/program/{id}/mycoupon", call -> programAnswer(call, true));
        router.get(API + "/ecoupon/program/{id}/branch", this::branches);
        router.post(API + "/ecoupon/program/{id}/get", this::buy);
        router.get(API + "/ecoupon/myprogram", this::myPrograms);
        router.post(API + "/ecoupon/scan", this::scan);
        router.post(API + "/ecoupon/subscribe", this::subscribe);
        router.post(API + "/ecoupon/{id}/use", this::use);
        router.post(API + "/ecoupon/{id}/delete", this::deleteCoupon);
        router.post(API + "/ecoupon/report", this::couponReport);
        router.get(API + "/user/transaction", this::balanceHistory);

        // E-cards: the places that take them and the user's card
        router.post(API + "/restaurant/card/browse", this::eCardPlaces);
        router.get(API + "/user/card", this::memberCard);
        router.get(API + "/restaurant/{id}/card", this::placeCard);
        router.get(API + "/user/{id}/scanHistory", this::scanHistory);
        router.post(API + "/user/card/verify", this::verifyCardCode);
        router.get(API + "/user/card/guideline", call -> {
            Xml response = Xml.response();
            response.root().setTextContent(Xml.text(data().root(), "ECardGuideline"));
            return Answer.xml(response);
        });
        router.get(API + "/user/card_policy", this::cardPolicy);
        router.post(API + "/promo_code", this::upgradeCard);
        router.post(API + "/user/card/requestUpgrade", this::requestUpgrade);
        router.post(API + "/user/card/report", this::cardReport);

        // Balances: the account balance (credits) and the PayNow balance
        for (String base : BOTH) {
            router.get(base + "/user/myBalance", call -> balance(call, "AccountBalance"));
        }
        router.get("/{service}/api/user/myBalance", call -> balance(call, "AccountBalance"));
        router.get(PAY + "/user/paynow/myBalance", call -> balance(call, "PayNowBalance"));
        router.get(PAY + "/user/paynow/transaction", call -> payNowHistory(call, "paynow"));
        router.get(PAY + "/paynow/transaction/{id}", call -> payNowTransaction(call, "paynow"));
        // a card's transactions by month (the card manager's card: a ccard Transaction's CardId) and one's detail
        router.get(PAY + "/user/ccard/{card}/transaction/monthly", call -> payNowHistory(call, "ccard"));
        router.get(PAY + "/user/ccard/transaction/{id}", call -> payNowTransaction(call, "ccard"));
        // the PayNow credit screen's problem report, kept with its note
        router.post(PAY + "/paynow/report", call -> call.user() == null ? loginRequired()
                : call.param("Note", "").trim().isEmpty() ? Answer.error(400, "Report", "Please describe the problem.")
                : Answer.xml(Xml.response().attr("Id", report(call.user(), call.param("Note")))));
        router.get(PAY + "/user/paynow/code/verify", this::verifyPromoCode);
        router.post(PAY + "/user/paynow/code", this::usePromoCode);

        // Reward points: the user's points by month, redeemed for credits
        router.get(API + "/user/reward", call -> rewards(call, true));
        router.get(API + "/user/reward/activity", call -> rewards(call, false));
        router.post(API + "/user/reward/redeem", this::redeemRewards);
        router.post(API + "/user/reward/report", this::rewardReport);

        // Cards
        for (String base : BOTH) {
            router.get(base + "/user/ccard", this::cards);
            router.post(base + "/user/ccard/delete", this::removeCard);
            router.post(base + "/user/ccard/setting", this::cardSetting);
        }
        router.post(API + "/user/link/ccard", this::linkCardStart);
        router.get("/payment/ccard/link/{session}", this::linkCardPage);
        router.post("/payment/ccard/link/{session}", this::linkCardSubmit);
        router.get("/payment/ccard/link/{session}/finish/success", call -> page("Card linked", "The card is linked."));
        router.get("/payment/ccard/link/{session}/fail", call -> page("Card not linked", call.param("msg", "")));

        // Payment settings
        router.get(PAY + "/user/payment/setting", this::paymentSetting);
        router.post(PAY + "/user/payment/setting", this::updatePaymentSetting);

        // AirPay wallet: no wallet is linked here, and the stand-in holds no AirPay merchant key
        router.post(PAY + "/user/airpay/account/info", call -> call.user() == null ? loginRequired() : Answer.xml(Xml.response()));
        router.post(PAY + "/user/airpay/token", call -> call.user() == null ? loginRequired()
                : Answer.error(404, "AirPay", "No AirPay wallet is linked to this account."));
        router.post(PAY + "/user/airpay/token/remove", call -> call.user() == null ? loginRequired() : Answer.xml(Xml.response()));
        router.post(PAY + "/user/airpay/signature", this::airPaySignature);

        // The merchant tool
        router.get(API + "/merchant/place/owner", this::merchantPlaces);
        router.post(API + "/merchant/place/{id}/info", this::updatePlaceInfo);
        router.post(API + "/merchant/place/{id}/facility", this::updateFacilities);

        // Gateways (billing): web pages that end "not paid", direct payments that answer it
        router.post(API + "/user/{target}/pay", this::gatewayStart);
        router.post(PAY + "/user/paynow/topup", this::topup);
        router.post(API + "/user/{target}/directpay", call -> notPaid());
        router.get(API + "/foody/bank_transfer", this::bankAccount);
        router.get("/payment/gateway/{option}/{payment}", this::gatewayPage);
        router.get("/payment/gateway/{option}/{payment}/fail", call -> page("Not paid", call.param("msg", "")));
    }

    // ----- e-coupons

    private Answer categories(Call call) {
        Xml response = Xml.response();
        for (Element category : data().list("category")) {
            Element copy = response.copy(category);
            copy.removeAttribute("group");
            String id = category.getAttribute("id");
            Xml.add(copy, "programs", null).setAttribute("TotalCount",
                    String.valueOf(data().list("program", p -> id.equals(p.getAttribute("category"))).size()));
        }
        return Answer.xml(response);
    }

    private Answer browse(Call call) {
        String city = attr(call, "City", "Id");
        String group = attr(call, "CategoryGroup", "Id");
        String category = attr(call, "Category", "Id");
        String merchant = attr(call, "Merchant", "Id");
        String sort = call.param("SortType", "1");
        List<Element> programs = data().list("program", p ->
                (city == null || city.equals(p.getAttribute("city")))
                        && (group == null || group.equals(p.getAttribute("group")))
                        && (category == null || category.equals(p.getAttribute("category")))
                        && (merchant == null || merchant.equals(Xml.text(p, "merchant/@id")))
                        && (!"4".equals(sort) && !"6".equals(sort) || "yes".equals(p.getAttribute("vip"))));
        if ("2".equals(sort) || "5".equals(sort)) {
            // The top coupons: the most sold first
            programs.sort(Comparator.comparingInt((Element p) -> Integer.parseInt(p.getAttribute("sold"))).reversed());
        } else {
            // The latest first
            programs.sort(Comparator.comparing((Element p) -> p.getAttribute("created")).reversed());
        }
        Xml response = Xml.response();
        for (Element program : Paging.page(response, programs, call)) {
            addProgram(response.root(), program, call.user(), null, call.baseUrl());
        }
        return Answer.xml(response);
    }

    private Answer programAnswer(Call call, boolean mine) {
        Element program = data().find("program", "@id", call.path("id"));
        if (program == null) {
            return Answer.error(404, "E-coupon", "No such e-coupon program.");
        }
        if (mine && call.user() == null) {
            return loginRequired();
        }
        Xml response = Xml.response();
        addProgram(response.root(), program, call.user(), null, call.baseUrl());
        return Answer.xml(response);
    }

    /** The places where a program's coupons are used (DiscoverEntryResponse's items), paged. */
    private Answer branches(Call call) {
        Element program = data().find("program", "@id", call.path("id"));
        if (program == null) {
            return Answer.error(404, "E-coupon", "No such e-coupon program.");
        }
        Xml response = Xml.response();
        for (Element place : Paging.page(response, programPlaces(program), call)) {
            TableRoutes.corePlaceItem(response, place.getAttribute("Id"), call);
        }
        return Answer.xml(response);
    }

    /** The program's merchant (a place of data/core.xml) and the places of its brand (BrandId). */
    private static List<Element> programPlaces(Element program) {
        String id = Xml.text(program, "merchant/@id");
        Element merchant = Data.of("core").find("Place", "@Id", id);
        String brand = merchant == null ? "" : merchant.getAttribute("BrandId");
        return Data.of("core").list("Place", p -> p.getAttribute("Id").equals(id)
                || !brand.isEmpty() && brand.equals(p.getAttribute("BrandId")));
    }

    /**
     * Buys coupons of a program. With the account balance (or the PayNow balance) the balance
     * must cover the price, and goes down by it; cash leaves the coupons pending until paid.
     * Gateways never come here, they answer "not paid".
     */
    private Answer buy(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element program = data().find("program", "@id", call.path("id"));
        if (program == null) {
            return Answer.error(404, "E-coupon", "No such e-coupon program.");
        }
        int quantity = call.intParam("Quantity", 1);
        int remain = Integer.parseInt(Xml.text(program, "remaincoupon"));
        if (quantity < 1 || quantity > remain) {
            return Answer.error(400, "E-coupon", "Only " + remain + " coupons are left.");
        }
        String userId = user.getAttribute("id");
        int owned = 0;
        for (Element bought : data().list("Coupon", c -> userId.equals(c.getAttribute("UserId"))
                && program.getAttribute("id").equals(c.getAttribute("Program")))) {
            owned += Xml.children(bought, "coupon").size();
        }
        String limit = Xml.text(program, "UserLimit");
        if (limit != null && owned + quantity > Integer.parseInt(limit)) {
            return Answer.error(400, "E-coupon", "You can have at most " + limit + " coupons of this program.");
        }

        String paidOption = call.param("PaidOption", PAID_ACCOUNT_BALANCE);
        String status;
        if (PAID_ACCOUNT_BALANCE.equals(paidOption) || PAID_DELIPAY.equals(paidOption)) {
            boolean credits = PAID_ACCOUNT_BALANCE.equals(paidOption);
            String pricePath = credits && Xml.child(program, "fdcprice") != null ? "fdcprice" : "price";
            long cost = quantity * Long.parseLong(Xml.text(program, pricePath + "/Amount/@value"));
            if (!pay(userId, credits, cost, Xml.text(program, pricePath + "/Unit"),
                    "Bought " + quantity + " e-coupon: " + Xml.text(program, "title"))) {
                return Answer.error(402, "Not enough credits", "Your balance does not cover this purchase.");
            }
            status = "available";
        } else if (PAID_CASH.equals(paidOption)) {
            // Paid later, in cash or by transfer: kept apart from the balance histories
            addTransaction(userId, "cash", "Bought " + quantity + " e-coupon: " + Xml.text(program, "title"),
                    0, Xml.text(program, "price/Unit"), 0, "");
            status = "pending";
        } else {
            return notPaid();
        }

        Xml.set(program, "remaincoupon", remain - quantity);
        program.setAttribute("sold", String.valueOf(Integer.parseInt(program.getAttribute("sold")) + quantity));
        Element bought = data().add("Coupon");
        bought.setAttribute("UserId", userId);
        bought.setAttribute("Program", program.getAttribute("id"));
        bought.setAttribute("BuyDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        String transactionId = last(data().list("Transaction")).getAttribute("Id");
        int couponId = Math.max(9001, nextCouponId());
        for (int i = 0; i < quantity; i++) {
            Element coupon = Xml.add(bought, "coupon", null);
            coupon.setAttribute("id", String.valueOf(couponId + i));
            Xml.add(coupon, "status", status);
            Xml.add(coupon, "ecode", "PV-" + program.getAttribute("id") + "-" + (couponId + i));
            Xml.add(coupon, "Name", Xml.text(program, "title"));
            Xml.add(coupon, "TransactionId", transactionId);
        }

        Xml response = Xml.response();
        Element transaction = response.add("transaction");
        transaction.setAttribute("id", transactionId);
        transaction.setAttribute("status", "available".equals(status) ? "success" : status);
        return Answer.xml(response);
    }

    /**
     * The user's programs, each with the user's coupons of it: Type filters the coupons by status
     * ("available,pending"), fromDate and toDate by the buy date; countOnly answers the count.
     */
    private Answer myPrograms(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        List<String> statuses = call.param("Type") == null ? null : Arrays.asList(call.param("Type").toLowerCase().split(","));
        String from = date(call.param("fromDate"));
        String to = date(call.param("toDate"));
        Map<String, List<Element>> byProgram = new LinkedHashMap<>();
        List<Element> bought = userCoupons(user.getAttribute("id"));
        bought.sort(Comparator.comparing((Element c) -> c.getAttribute("BuyDate")).reversed());
        for (Element purchase : bought) {
            String day = purchase.getAttribute("BuyDate").substring(0, 10);
            if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) {
                continue;
            }
            for (Element coupon : Xml.children(purchase, "coupon")) {
                if (statuses == null || statuses.contains(Xml.text(coupon, "status"))) {
                    byProgram.computeIfAbsent(purchase.getAttribute("Program"), k -> new ArrayList<>()).add(purchase);
                    break;
                }
            }
        }
        List<Element> programs = new ArrayList<>();
        for (String id : byProgram.keySet()) {
            programs.add(data().find("program", "@id", id));
        }
        Xml response = Xml.response();
        if ("yes".equalsIgnoreCase(call.param("countOnly"))) {
            response.attr("TotalCount", programs.size());
            return Answer.xml(response);
        }
        for (Element program : Paging.page(response, programs, call)) {
            addProgram(response.root(), program, user, statuses, call.baseUrl());
        }
        return Answer.xml(response);
    }

    /** The program whose counter code the user typed (or scanned), with the user's coupons. */
    private Answer scan(Call call) {
        if (call.user() == null) {
            return loginRequired();
        }
        Element program = data().find("program", "@code", call.param("Code", "").trim());
        if (program == null) {
            return Answer.error(404, "E-coupon", "This code belongs to no e-coupon program.");
        }
        Xml response = Xml.response();
        addProgram(response.root(), program, call.user(), null, call.baseUrl());
        return Answer.xml(response);
    }

    private Answer subscribe(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        String programId = attr(call, "Program", "Id");
        if (data().find("program", "@id", programId) == null) {
            return Answer.error(404, "E-coupon", "No such e-coupon program.");
        }
        Element subscription = data().add("Subscription");
        subscription.setAttribute("UserId", user.getAttribute("id"));
        subscription.setAttribute("Program", programId);
        subscription.setAttribute("Merchant", String.valueOf(attr(call, "Merchant", "Id")));
        return Answer.xml(Xml.response());
    }

    /**
     * Uses one of the user's available coupons. The ECode comes encrypted with the app's hidden
     * key, which the stand-in does not have: it is required, not read.
     */
    private Answer use(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element coupon = userCoupon(user.getAttribute("id"), call.path("id"));
        if (coupon == null || !((Element) coupon.getParentNode()).getAttribute("Program").equals(call.param("Program"))) {
            return Answer.error(404, "E-coupon", "No such coupon of yours.");
        }
        if (call.param("ECode", "").isEmpty()) {
            return Answer.error(400, "E-coupon", "The coupon's code is missing.");
        }
        if (!"available".equals(Xml.text(coupon, "status"))) {
            return Answer.error(400, "E-coupon", "This coupon is " + Xml.text(coupon, "status") + ".");
        }
        Xml.set(coupon, "status", "used");
        Xml.set(coupon, "timeused", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        return Answer.xml(Xml.response());
    }

    private Answer deleteCoupon(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element coupon = userCoupon(user.getAttribute("id"), call.path("id"));
        if (coupon == null) {
            return Answer.error(404, "E-coupon", "No such coupon of yours.");
        }
        Element purchase = (Element) coupon.getParentNode();
        purchase.removeChild(coupon);
        if (Xml.children(purchase, "coupon").isEmpty()) {
            data().remove(purchase);
        }
        return Answer.xml(Xml.response());
    }

    /**
     * Adds a program as ProgramResponse reads it, with a mycoupon of the user's coupons of it (none
     * without a user; only those of the given statuses when statuses is not null). The photo's address, a
     * path in the data, is made one on this server (base).
     */
    private void addProgram(Element parent, Element program, Element user, List<String> statuses, String base) {
        Element copy = Xml.copy(parent, program);
        for (String key : PROGRAM_KEYS) {
            copy.removeAttribute(key);
        }
        Element photo = Xml.child(copy, "photo");
        for (Element img : photo == null ? new ArrayList<Element>() : Xml.children(photo, "img")) {
            img.setTextContent(base + img.getTextContent());
        }
        Xml.child(Xml.child(copy, "merchant"), "branches").setAttribute("TotalCount",
                String.valueOf(programPlaces(program).size()));
        List<Element> coupons = new ArrayList<>();
        String buyDate = null;
        String status = null;
        for (Element purchase : user == null ? new ArrayList<Element>() : userCoupons(user.getAttribute("id"))) {
            if (purchase.getAttribute("Program").equals(program.getAttribute("id"))) {
                for (Element coupon : Xml.children(purchase, "coupon")) {
                    if (statuses == null || statuses.contains(Xml.text(coupon, "status"))) {
                        coupons.add(coupon);
                        buyDate = purchase.getAttribute("BuyDate");
                        status = Xml.text(coupon, "status");
                    }
                }
            }
        }
        // A program always holds a mycoupon, with TotalCount 0 when the user has none or is not logged in
        Element myCoupon = Xml.add(copy, "mycoupon", null);
        myCoupon.setAttribute("TotalCount", String.valueOf(coupons.size()));
        for (Element coupon : coupons) {
            Xml.copy(myCoupon, coupon);
        }
        if (buyDate != null) {
            Xml.add(myCoupon, "BuyDate", buyDate);
            // The state of the newest of them (the one whose buy date is given), as word and code
            Xml.add(myCoupon, "status", status).setAttribute("Code", status);
        }
    }

    private static List<Element> userCoupons(String userId) {
        return data().list("Coupon", c -> userId.equals(c.getAttribute("UserId")));
    }

    private static Element userCoupon(String userId, String couponId) {
        for (Element purchase : userCoupons(userId)) {
            for (Element coupon : Xml.children(purchase, "coupon")) {
                if (coupon.getAttribute("id").equals(couponId)) {
                    return coupon;
                }
            }
        }
        return null;
    }

    private static int nextCouponId() {
        int max = 0;
        for (Element purchase : data().list("Coupon")) {
            for (Element coupon : Xml.children(purchase, "coupon")) {
                max = Math.max(max, Integer.parseInt(coupon.getAttribute("id")));
            }
        }
        return max + 1;
    }

    /** A date the app sends ("dd/MM/yyyy" or "yyyy-MM-dd") as "yyyy-MM-dd", or null. */
    private static String date(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        for (String format : new String[]{"dd/MM/yyyy", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat(format).parse(value.trim()));
            } catch (Exception ignored) {
                // the other format
            }
        }
        return null;
    }

    /**
     * A coupon's problem report (the use screen's Report a problem): kept with its program, when
     * given one of the data set's, and the user's contact.
     */
    private Answer couponReport(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        String program = call.param("Program");
        if (program != null && data().find("program", "@id", program) == null) {
            return Answer.error(404, "E-coupon", "No such e-coupon program.");
        }
        if (call.param("Text", "").isEmpty()) {
            return Answer.error(400, "Report", "Please describe the problem.");
        }
        Element report = data().add("CouponReport");
        report.setAttribute("UserId", user.getAttribute("id"));
        report.setAttribute("Program", program == null ? "" : program);
        report.setAttribute("Date", UserRoutes.now());
        for (String field : new String[]{"Title", "Text", "Name", "Email", "Phone"}) {
            Xml.add(report, field, call.param(field, ""));
        }
        return Answer.xml(Xml.response());
    }

    // ----- e-cards (member cards) and their places

    /**
     * The places that take the e-card (ECardListResponse): filtered by the City, District and
     * Category (place type) that the app posts, sorted by its tab (2 newest, 3 nearest to the
     * Position, 4 best rated, 5 the biggest discount first) and paged.
     */
    private Answer eCardPlaces(Call call) {
        String city = attr(call, "City", "Id");
        String district = attr(call, "District", "Id");
        String category = attr(call, "Category", "Id");
        List<Element> offers = data().list("ECardPlace", offer -> {
            Element place = corePlace(offer);
            return place != null
                    && (city == null || city.equals(place.getAttribute("CityId")))
                    && (district == null || district.equals(place.getAttribute("DistrictId")))
                    && (category == null || category.equals(place.getAttribute("TypeId")));
        });
        String sort = call.param("SortType", "2");
        Element position = call.bodyChild("Position");
        if ("3".equals(sort) && position != null && !position.getAttribute("Lat").isEmpty()) {
            double lat = Double.parseDouble(position.getAttribute("Lat"));
            double lng = Double.parseDouble(position.getAttribute("Long"));
            offers.sort(Comparator.comparingDouble(offer -> CoreRoutes.distanceKm(lat, lng,
                    Double.parseDouble(Xml.text(corePlace(offer), "pos/lat")), Double.parseDouble(Xml.text(corePlace(offer), "pos/long")))));
        } else if ("4".equals(sort)) {
            offers.sort(Comparator.comparingDouble((Element offer) -> Double.parseDouble(Xml.text(corePlace(offer), "ratings/avg"))).reversed());
        } else if ("5".equals(sort)) {
            offers.sort(Comparator.comparingInt((Element offer) -> percent(tierDiscount(offer, "Standard"))).reversed());
        } else {
            offers.sort(Comparator.comparing((Element offer) -> offer.getAttribute("Since")).reversed());
        }
        // the discount of the user's tier (Standard's without a card or login), as at the place's page
        Element card = call.user() == null ? null : data().find("ECard", "@UserId", call.user().getAttribute("id"));
        String tier = card == null ? "Standard" : Xml.text(card, "Type");
        Xml response = Xml.response();
        for (Element offer : Paging.page(response, offers, call)) {
            Element place = corePlace(offer);
            Element item = response.add("item");
            item.setAttribute("id", offer.getAttribute("PlaceId"));
            for (String tag : new String[]{"name", "address", "pos", "photo", "ratings"}) {
                Xml.copy(item, Xml.child(place, tag));
            }
            // the photo's address, a path in the data, on this server
            Element photo = Xml.child(item, "photo");
            Element img = photo == null ? null : Xml.child(photo, "img");
            if (img != null && img.getTextContent().startsWith("/")) {
                img.setTextContent(call.baseUrl() + img.getTextContent());
            }
            Xml.add(item, "categories", typeName(place));
            CoreRoutes.placeCounts(item, offer.getAttribute("PlaceId"));
            Xml.add(item, "card", null).setAttribute("discount", tierDiscount(offer, tier));
            Xml.add(item, "expiry", offer.getAttribute("Expiry"));
        }
        return Answer.xml(response);
    }

    /**
     * The user's e-card (MemberCardResponse); with resId, at that place: the discount of the
     * card's tier there and of the next tier.
     */
    private Answer memberCard(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element card = data().find("ECard", "@UserId", user.getAttribute("id"));
        if (card == null) {
            return Answer.error(404, "E-card", "You have no e-card yet.");
        }
        Xml response = Xml.response();
        Element copy = response.copy(card);
        copy.removeAttribute("UserId");
        copy.getOwnerDocument().renameNode(copy, null, "card");
        String resId = call.param("resId");
        if (resId != null) {
            Element offer = data().find("ECardPlace", "@PlaceId", resId);
            if (offer == null) {
                return Answer.error(404, "E-card", "This place does not take the e-card.");
            }
            // the offer's end, which its conditions show as their expiry date (as Enter code's answer gives it)
            Xml.add(copy, "Expiry", offer.getAttribute("Expiry"));
            placeDiscounts(copy, card, offer);
        }
        return Answer.xml(response);
    }

    /**
     * A place's e-card (EcardOnRestaurant, the place page's e-card dialog): the discount of each
     * tier there (a number: the dialog adds the %), the user's tier and the place's conditions.
     */
    private Answer placeCard(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element offer = data().find("ECardPlace", "@PlaceId", call.path("id"));
        if (offer == null) {
            return Answer.error(404, "E-card", "This place does not take the e-card.");
        }
        Xml response = Xml.response();
        Element copy = response.add("Card");
        Element levels = Xml.add(copy, "Levels", null);
        for (Element discount : Xml.children(offer, "Discount")) {
            Element level = Xml.add(levels, "Level", null);
            Xml.add(level, "Type", discount.getAttribute("Type"));
            Xml.add(level, "Discount", String.valueOf(percent(discount.getTextContent())));
        }
        Element card = data().find("ECard", "@UserId", user.getAttribute("id"));
        if (card != null) {
            Xml.add(copy, "Type", Xml.text(card, "Type"));
        }
        Xml.add(copy, "Policy", Xml.text(offer, "Policy"));
        return Answer.xml(response);
    }

    /**
     * A place's Card in its page's answer (place/{id}/promotions, SecondaryDataMicrositeRespone),
     * when it takes the e-card: its lowest and highest tier discounts (numbers, which the e-card row
     * shows with a %), the offer's end, and the discount of the user's tier there (Standard's
     * without a card).
     */
    static void placeCardOffer(Element parent, String resId, Element user) {
        Element offer = data().find("ECardPlace", "@PlaceId", resId);
        if (offer == null) {
            return;
        }
        Element copy = Xml.add(parent, "Card", null);
        List<Element> discounts = Xml.children(offer, "Discount");
        Xml.add(copy, "MinLvlDiscount", discounts.stream().mapToInt(d -> percent(d.getTextContent())).min().getAsInt());
        Xml.add(copy, "MaxLvlDiscount", discounts.stream().mapToInt(d -> percent(d.getTextContent())).max().getAsInt());
        Xml.add(copy, "Expiry", offer.getAttribute("Expiry"));
        Element card = user == null ? null : data().find("ECard", "@UserId", user.getAttribute("id"));
        if (card == null) {
            Xml.add(copy, "Discount", tierDiscount(offer, "Standard"));
            return;
        }
        Xml.add(copy, "Type", Xml.text(card, "Type"));
        placeDiscounts(copy, card, offer);
    }

    /** The discount of the card's tier at an e-card place, of the next tier, and its policy's mark. */
    private static void placeDiscounts(Element copy, Element card, Element offer) {
        Xml.add(copy, "Discount", tierDiscount(offer, Xml.text(card, "Type")));
        String next = Xml.text(card, "NextLvlType");
        if (next != null && tierDiscount(offer, next) != null) {
            Xml.add(copy, "NextLvlDiscount", tierDiscount(offer, next));
        }
        if (Xml.child(offer, "Policy") != null) {
            Xml.add(copy, "Policy", null);
        }
    }

    /**
     * The e-card screen's Enter code (VerifyMemCardResponse): the code of a place that takes the
     * card (its ECardPlace's Code; the place's own when the screen is a place's, ResId), which
     * answers the place and the card with its discounts there; the card's use is kept in its
     * history (scanHistory).
     */
    private Answer verifyCardCode(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element card = data().find("ECard", "@UserId", user.getAttribute("id"));
        if (card == null) {
            return Answer.error(404, "E-card", "You have no e-card yet.");
        }
        String code = call.param("Code", "").trim();
        Element offer = data().list("ECardPlace", o -> o.getAttribute("Code").equalsIgnoreCase(code)).stream().findFirst().orElse(null);
        String resId = call.param("ResId");
        if (offer == null || (resId != null && !resId.equals(offer.getAttribute("PlaceId")))) {
            return Answer.error(400, "E-card", "The code " + code + " is not the e-card code of "
                    + (resId == null ? "a place that takes the e-card." : "this place."));
        }
        Element place = corePlace(offer);
        Xml response = Xml.response();
        Element res = response.add("res");
        res.setAttribute("id", offer.getAttribute("PlaceId"));
        Xml.add(res, "Name", Xml.text(place, "name"));
        Element copy = response.add("Card");
        for (String tag : new String[]{"Serial", "HotLine", "ValidFrom", "ExpireDate", "Type", "NextLvlType"}) {
            Xml.add(copy, tag, Xml.text(card, tag));
        }
        Xml.add(copy, "Expiry", offer.getAttribute("Expiry"));
        placeDiscounts(copy, card, offer);
        Element scan = data().add("scan");
        scan.setAttribute("UserId", user.getAttribute("id"));
        scan.setAttribute("id", String.valueOf(data().nextId("scan", "@id")));
        Element scannedAt = Xml.add(scan, "res", null);
        scannedAt.setAttribute("id", offer.getAttribute("PlaceId"));
        Xml.add(scannedAt, "name", Xml.text(place, "name"));
        Xml.add(scan, "date", UserRoutes.now());
        Xml.add(scan, "type", Xml.text(card, "Type"));
        Xml.add(scan, "discount", tierDiscount(offer, Xml.text(card, "Type")));
        return Answer.xml(response);
    }

    /** A place's e-card conditions (PolicyMembershipCardResponse: the answer's text), by resId. */
    private Answer cardPolicy(Call call) {
        Element offer = data().find("ECardPlace", "@PlaceId", call.param("resId", ""));
        if (offer == null || Xml.child(offer, "Policy") == null) {
            return Answer.error(404, "E-card", "This place has no e-card conditions.");
        }
        Xml response = Xml.response();
        response.root().setTextContent("<p>" + Xml.text(offer, "Policy") + "</p>");
        return Answer.xml(response);
    }

    /** An upgrade code (promo_code): the card takes the code's tier; a code serves one card once. */
    private Answer upgradeCard(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element card = data().find("ECard", "@UserId", user.getAttribute("id"));
        Element code = data().list("ECardUpgradeCode", c -> c.getAttribute("Code").equalsIgnoreCase(call.param("Code", "").trim()))
                .stream().findFirst().orElse(null);
        if (card == null || code == null || !code.getAttribute("UsedBy").isEmpty()) {
            return Answer.error(400, "E-card", "This upgrade code is not valid.");
        }
        code.setAttribute("UsedBy", user.getAttribute("id"));
        Xml.set(card, "Type", code.getAttribute("Type"));
        if (code.getAttribute("Next").isEmpty()) {
            card.removeChild(Xml.child(card, "NextLvlType"));
        } else {
            Xml.set(card, "NextLvlType", code.getAttribute("Next"));
        }
        return Answer.xml(Xml.response());
    }

    /**
     * A request to upgrade the card (UpgradeEcardActivity), kept with the user's contact: its
     * UpgradeType is one of the metadata's ECardUpgradeOption.
     */
    private Answer requestUpgrade(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        if (call.param("Name", "").isEmpty() || call.param("Phone", "").isEmpty()) {
            return Answer.error(400, "Upgrade", "Please give your name and phone.");
        }
        Element options = (Element) Data.of("core").root().getElementsByTagName("ECardUpgradeOption").item(0);
        if (Xml.children(options, "Item").stream().noneMatch(o -> o.getAttribute("Id").equals(call.param("UpgradeType")))) {
            return Answer.error(400, "Upgrade", "Please choose the card to upgrade to.");
        }
        Element request = data().add("ECardUpgradeRequest");
        request.setAttribute("UserId", user.getAttribute("id"));
        request.setAttribute("Date", UserRoutes.now());
        for (String field : new String[]{"Name", "Phone", "Email", "UpgradeType", "Note"}) {
            Xml.add(request, field, call.param(field, ""));
        }
        return Answer.xml(Xml.response());
    }

    /** The e-card screen's message (ECardSendMessageDialog), kept with its contact. */
    private Answer cardReport(Call call) {
        if (call.user() == null) {
            return loginRequired();
        }
        if (call.param("Note", "").isEmpty()) {
            return Answer.error(400, "E-card", "Please write your message.");
        }
        Element report = data().add("ECardReport");
        report.setAttribute("UserId", call.user().getAttribute("id"));
        report.setAttribute("Date", UserRoutes.now());
        for (String field : new String[]{"Name", "Email", "Phone", "Note"}) {
            Xml.add(report, field, call.param(field, ""));
        }
        return Answer.xml(Xml.response());
    }

    /**
     * Where a user's e-card was used (ScanHistoryResponse), newest first and paged; that response
     * reads its paging attributes in lower case.
     */
    private Answer scanHistory(Call call) {
        if (call.user() == null) {
            return loginRequired();
        }
        String userId = call.path("id");
        List<Element> scans = data().list("scan", s -> userId.equals(s.getAttribute("UserId")));
        scans.sort(Comparator.comparing((Element s) -> Xml.text(s, "date")).reversed());
        Xml response = Xml.response();
        for (Element scan : Paging.page(response, scans, call)) {
            response.copy(scan).removeAttribute("UserId");
        }
        Element root = response.root();
        for (String name : new String[]{"TotalCount", "ResultCount", "NextItemId"}) {
            if (root.hasAttribute(name)) {
                root.setAttribute(name.toLowerCase(), root.getAttribute(name));
                root.removeAttribute(name);
            }
        }
        return Answer.xml(response);
    }

    private static Element corePlace(Element offer) {
        return Data.of("core").find("Place", "@Id", offer.getAttribute("PlaceId"));
    }

    /** The name of a place's type: its TypeId's item among the metadata's place types (ResTypes). */
    private static String typeName(Element place) {
        Element types = (Element) Data.of("core").root().getElementsByTagName("ResTypes").item(0);
        for (Element type : Xml.children(types, "Item")) {
            if (type.getAttribute("Id").equals(place.getAttribute("TypeId"))) {
                return type.getAttribute("Name");
            }
        }
        return "";
    }

    /** The discount ("10%") of a card tier at an e-card place, or null. */
    private static String tierDiscount(Element offer, String type) {
        for (Element discount : Xml.children(offer, "Discount")) {
            if (discount.getAttribute("Type").equalsIgnoreCase(type)) {
                return discount.getTextContent();
            }
        }
        return null;
    }

    private static int percent(String discount) {
        return discount == null ? 0 : Integer.parseInt(discount.replace("%", "").trim());
    }

    // ----- balances and histories

    private Answer balance(Call call, String which) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element balance = Xml.child(account(user.getAttribute("id")), which);
        Xml response = Xml.response();
        Element copy = response.copy(balance);
        copy.getOwnerDocument().renameNode(copy, null, "AccountBalance");
        return Answer.xml(response);
    }

    /**
     * Adds the user's account balance to the user's own profile (login) answer, where the app
     * takes it from (/response/user/AccountBalance): without it the app never asks for the balance
     * and the balance option of a purchase shows "not enough money".
     */
    static void addAccountBalance(Element profile, String userId) {
        Xml.copy(profile, Xml.child(account(userId), "AccountBalance"));
    }

    /** The account balance's history (TransactionResponse), newest first, by month. */
    private Answer balanceHistory(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Xml response = Xml.response();
        Element group = null;
        for (Element transaction : Paging.page(response, transactions(user, "foody"), call)) {
            // the month as yyyy-MM, which the header parses (CalendarUtils.convertDateYYDD); the data keeps the PayNow history's MM/yyyy
            String month = transaction.getAttribute("Month").replaceAll("(\\d+)/(\\d+)", "$2-$1");
            if (group == null || !month.equals(Xml.text(group, "month"))) {
                group = response.add("transactiongroup");
                Xml.add(group, "month", month);
                Xml.add(group, "transactions", null).setAttribute("TotalCount", "0");
            }
            Element list = Xml.child(group, "transactions");
            Element copy = Xml.add(list, "transaction", null);
            for (String tag : new String[]{"action", "date", "amount", "unit"}) {
                Xml.copy(copy, Xml.child(transaction, tag));
            }
            list.setAttribute("TotalCount", String.valueOf(Xml.children(list, "transaction").size()));
        }
        return Answer.xml(response);
    }

    /** The PayNow balance's history (ListTransactionResponse), or the path's card's (source ccard), newest first, by month. */
    private Answer payNowHistory(Call call, String source) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        List<Element> transactions = transactions(user, source);
        String card = call.path("card");
        if (card != null && data().list("CCard", c -> card.equals(c.getAttribute("Id")) && user.getAttribute("id").equals(c.getAttribute("UserId"))).isEmpty()) {
            return Answer.error(404, "Card", "No such card of yours.");
        }
        transactions.removeIf(t -> card != null && !card.equals(t.getAttribute("CardId")));
        Xml response = Xml.response();
        Element group = null;
        for (Element transaction : Paging.page(response, transactions, call)) {
            if (group == null || !transaction.getAttribute("Month").equals(Xml.text(group, "month"))) {
                group = response.add("ActivityGroup");
                Xml.add(group, "month", transaction.getAttribute("Month"));
                Xml.add(group, "Activities", null).setAttribute("TotalCount", "0");
            }
            Element list = Xml.child(group, "Activities");
            Element copy = Xml.copy(list, transaction);
            for (String key : new String[]{"UserId", "Source", "Month", "Id", "CardId"}) {
                copy.removeAttribute(key);
            }
            copy.setAttribute("id", transaction.getAttribute("Id"));
            copy.getOwnerDocument().renameNode(copy, null, "transaction");
            list.setAttribute("TotalCount", String.valueOf(Xml.children(list, "transaction").size()));
        }
        return Answer.xml(response);
    }

    /** One of the user's PayNow (or card) transactions (TransactionResponse), by id: a top-up's detail. */
    private Answer payNowTransaction(Call call, String source) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        for (Element transaction : transactions(user, source)) {
            if (transaction.getAttribute("Id").equals(call.path("id"))) {
                Xml response = Xml.response();
                Element copy = response.copy(transaction);
                for (String key : new String[]{"UserId", "Source", "Month", "CardId"}) {
                    copy.removeAttribute(key);
                }
                copy.getOwnerDocument().renameNode(copy, null, "transaction");
                return Answer.xml(response);
            }
        }
        return Answer.error(404, "Transaction", "No such transaction of yours.");
    }

    /** Keeps a PayNow report of the user; answers its id. */
    private static int report(Element user, String note) {
        int id = data().nextId("PayNowReport", "@Id");
        Element report = data().add("PayNowReport");
        report.setAttribute("Id", String.valueOf(id));
        report.setAttribute("UserId", user.getAttribute("id"));
        Xml.add(report, "Note", note);
        return id;
    }

    private static List<Element> transactions(Element user, String source) {
        String userId = user.getAttribute("id");
        List<Element> list = data().list("Transaction", t -> userId.equals(t.getAttribute("UserId"))
                && source.equals(t.getAttribute("Source")));
        list.sort(Comparator.comparingInt((Element t) -> Integer.parseInt(t.getAttribute("Id"))).reversed());
        return list;
    }

    private static void addTransaction(String userId, String source, String action, long value, String unit,
                                       long balance, String balanceUnit) {
        Element transaction = data().add("Transaction");
        transaction.setAttribute("Id", String.valueOf(data().nextId("Transaction", "@Id")));
        transaction.setAttribute("UserId", userId);
        transaction.setAttribute("Source", source);
        Date now = new Date();
        transaction.setAttribute("Month", new SimpleDateFormat("MM/yyyy").format(now));
        Xml.add(transaction, "action", action);
        // the histories (PayNow, credits) and the PayNow detail read the server's yyyy-MM-dd HH:mm:ss
        Xml.add(transaction, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        Element amount = Xml.add(transaction, "amount", null);
        amount.setAttribute("value", String.valueOf(value));
        amount.setAttribute("display", display(value));
        Xml.add(transaction, "unit", unit);
        if ("paynow".equals(source)) {
            Xml.add(transaction, "Status", "Success");
            Xml.add(transaction, "Value", (value > 0 ? "+" : "") + display(value) + " " + unit);
            Xml.add(transaction, "Balance", display(balance) + " " + balanceUnit);
        }
    }

    /**
     * Takes a price from one of the user's balances, the account balance (credits) or the PayNow
     * balance (an e-coupon purchase, or a delivery order paid with PayNow credit), with its
     * transaction; false, and nothing taken, when the balance does not cover it.
     */
    static boolean pay(String userId, boolean credits, long cost, String unit, String action) {
        Element balance = Xml.child(account(userId), credits ? "AccountBalance" : "PayNowBalance");
        long left = amount(balance) - cost;
        if (left < 0) {
            return false;
        }
        setAmount(balance, left);
        addTransaction(userId, credits ? "foody" : "paynow", action, -cost, unit, left, Xml.text(balance, "Unit"));
        return true;
    }

    /** The user's balances, made empty on the first call of a user that the data set lacks. */
    private static Element account(String userId) {
        Element account = data().find("Account", "@UserId", userId);
        if (account == null) {
            account = data().add("Account");
            account.setAttribute("UserId", userId);
            for (String[] kind : new String[][]{{"AccountBalance", "FDC"}, {"PayNowBalance", "Rp"}}) {
                Element balance = Xml.add(account, kind[0], null);
                Xml.add(balance, "Amount", null);
                setAmount(balance, 0);
                Xml.add(balance, "Unit", kind[1]);
            }
        }
        return account;
    }

    private static long amount(Element balance) {
        return Long.parseLong(Xml.text(balance, "Amount/@value"));
    }

    private static void setAmount(Element balance, long value) {
        Element amount = Xml.child(balance, "Amount");
        amount.setAttribute("value", String.valueOf(value));
        amount.setAttribute("display", display(value));
    }

    /** An amount as the answers show it: 150000 as "150.000". */
    private static String display(long value) {
        return String.format("%,d", value).replace(',', '.');
    }

    // ----- reward points

    /**
     * The user's reward points (RewardsResponse): their activities grouped by month, newest
     * first and paged; a month's approved points are redeemable (pending), its redeemed points
     * are counted with the credits they gave. The first page carries the totals, the account
     * balance and the user's level too.
     */
    private Answer rewards(Call call, boolean firstPage) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        String userId = user.getAttribute("id");
        List<Element> activities = data().list("RewardActivity", a -> userId.equals(a.getAttribute("UserId")));
        activities.sort(Comparator.comparing((Element a) -> a.getAttribute("Month")).reversed());
        Xml groups = Xml.response();
        Map<String, Element> byMonth = new LinkedHashMap<>();
        Map<String, long[]> points = new LinkedHashMap<>();
        for (Element activity : activities) {
            String month = activity.getAttribute("Month");
            Element group = byMonth.computeIfAbsent(month, m -> {
                Element g = groups.add("activitygroup");
                Xml.add(g, "month", m);
                Xml.add(g, "unit", "FDC");
                Xml.add(g, "activities", null);
                return g;
            });
            Element copy = Xml.copy(Xml.child(group, "activities"), activity);
            copy.removeAttribute("UserId");
            copy.removeAttribute("Month");
            copy.getOwnerDocument().renameNode(copy, null, "activity");
            long[] sums = points.computeIfAbsent(month, m -> new long[2]);
            long point = Long.parseLong(Xml.text(activity, "point"));
            String status = Xml.text(activity, "status");
            sums[0] += "Redeem".equals(status) ? point : 0;
            sums[1] += "Approve".equals(status) ? point : 0;
        }
        for (Map.Entry<String, Element> entry : byMonth.entrySet()) {
            Element group = entry.getValue();
            long[] sums = points.get(entry.getKey());
            // one point gives one credit
            String[][] values = {{"points", "amount"}, {"PendingPoints", "PendingAmount"}};
            for (int i = 0; i < 2; i++) {
                for (String tag : values[i]) {
                    Element value = Xml.add(group, tag, null);
                    value.setAttribute("value", String.valueOf(sums[i]));
                    value.setAttribute("display", display(sums[i]));
                }
            }
            Element list = Xml.child(group, "activities");
            list.setAttribute("TotalCount", String.valueOf(Xml.children(list, "activity").size()));
        }
        Xml response = Xml.response();
        for (Element group : Paging.page(response, Xml.children(groups.root(), "activitygroup"), call)) {
            response.copy(group);
        }
        if (firstPage) {
            long[] totals = new long[3];
            for (Element activity : activities) {
                long point = Long.parseLong(Xml.text(activity, "point"));
                String status = Xml.text(activity, "status");
                totals[0] += point;
                totals[1] += "Redeem".equals(status) ? point : 0;
                totals[2] += "Approve".equals(status) ? point : 0;
            }
            response.add("totalpoint", totals[0]);
            response.add("redeemedpoints", totals[1]);
            response.add("redeemablepoints", totals[2]);
            response.add("pendingpoint", totals[0] - totals[1] - totals[2]);
            response.copy(Xml.child(account(userId), "AccountBalance"));
            Element level = data().find("userlevel", "@UserId", userId);
            if (level != null) {
                response.copy(level).removeAttribute("UserId");
            }
        }
        return Answer.xml(response);
    }

    /** Redeems a month's approved points (the Month that the app posts) for credits, one a point. */
    private Answer redeemRewards(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        String userId = user.getAttribute("id");
        String month = call.param("Month", "");
        long points = 0;
        for (Element activity : data().list("RewardActivity", a -> userId.equals(a.getAttribute("UserId"))
                && month.equals(a.getAttribute("Month")) && "Approve".equals(Xml.text(a, "status")))) {
            points += Long.parseLong(Xml.text(activity, "point"));
            Xml.set(activity, "status", "Redeem");
        }
        if (points == 0) {
            return Answer.error(400, "Reward points", "There are no points to redeem for this month.");
        }
        // a negative price: the credits are added to the account balance, with its transaction
        pay(userId, true, -points, "FDC", "Redeemed " + points + " reward points of " + month);
        return Answer.xml(Xml.response());
    }

    /** Keeps a report about the account balance or the reward points. */
    private Answer rewardReport(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element report = data().add("RewardReport");
        report.setAttribute("UserId", user.getAttribute("id"));
        for (String name : new String[]{"Title", "Text", "Name", "Email", "Phone"}) {
            Xml.add(report, name, call.param(name, ""));
        }
        return Answer.xml(Xml.response());
    }

    // ----- promo codes (top-up of the PayNow balance)

    private Answer verifyPromoCode(Call call) {
        if (call.user() == null) {
            return loginRequired();
        }
        Element code = promoCode(call.param("code"));
        if (code == null) {
            return Answer.error(404, "Promo code", "This promo code does not exist.");
        }
        Xml response = Xml.response();
        boolean usable = promoCodeUsable(code, call.user());
        response.add("Amount", code.getAttribute("Display") + " " + code.getAttribute("Unit"));
        response.add("Status", usable ? "Valid" : "yes".equals(code.getAttribute("Expired")) ? "Expired" : "Used")
                .setAttribute("color", usable ? "#0EA103" : "#E53935");
        response.add("ExpireDate", code.getAttribute("ExpireDate"));
        return Answer.xml(response);
    }

    /** Credits a promo code's amount to the PayNow balance, once per user. */
    private Answer usePromoCode(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element code = promoCode(call.param("Code"));
        if (code == null) {
            return Answer.error(404, "Promo code", "This promo code does not exist.");
        }
        if (!promoCodeUsable(code, user)) {
            return Answer.error(400, "Promo code", "This promo code can no longer be used.");
        }
        Element use = data().add("PromoCodeUse");
        use.setAttribute("UserId", user.getAttribute("id"));
        use.setAttribute("Code", code.getAttribute("Code"));
        Element balance = Xml.child(account(user.getAttribute("id")), "PayNowBalance");
        long left = amount(balance) + Long.parseLong(code.getAttribute("Amount"));
        setAmount(balance, left);
        addTransaction(user.getAttribute("id"), "paynow", "Promo code " + code.getAttribute("Code"),
                Long.parseLong(code.getAttribute("Amount")), code.getAttribute("Unit"), left, Xml.text(balance, "Unit"));
        Element transaction = last(data().list("Transaction"));

        Xml response = Xml.response();
        Element answer = response.add("Transaction");
        answer.setAttribute("Id", transaction.getAttribute("Id"));
        Xml.add(answer, "Action", Xml.text(transaction, "action"));
        Xml.add(answer, "Value", Xml.text(transaction, "Value"));
        Xml.add(answer, "Balance", Xml.text(transaction, "Balance"));
        Xml.add(answer, "Status", Xml.text(transaction, "Status"));
        Xml.add(answer, "Date", Xml.text(transaction, "date"));
        return Answer.xml(response);
    }

    private static Element promoCode(String code) {
        return code == null ? null : data().find("PromoCode", "@Code", code.trim().toUpperCase());
    }

    private static boolean promoCodeUsable(Element code, Element user) {
        int used = data().list("PromoCodeUse", u -> user.getAttribute("id").equals(u.getAttribute("UserId"))
                && code.getAttribute("Code").equals(u.getAttribute("Code"))).size();
        return !"yes".equals(code.getAttribute("Expired")) && used < Integer.parseInt(code.getAttribute("Uses"));
    }

    // ----- cards

    private Answer cards(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Xml response = Xml.response();
        for (Element card : userCards(user)) {
            response.copy(card).removeAttribute("UserId");
        }
        return Answer.xml(response);
    }

    private Answer removeCard(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element card = userCard(user, call.param("CardId"));
        if (card == null) {
            return Answer.error(404, "Card", "No such card of yours.");
        }
        data().remove(card);
        List<Element> left = userCards(user);
        if ("Yes".equals(card.getAttribute("Default")) && !left.isEmpty()) {
            left.get(0).setAttribute("Default", "Yes");
        }
        return Answer.xml(Xml.response());
    }

    /** Makes a card the default one ("yes") or no longer the default ("no"). */
    private Answer cardSetting(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element card = userCard(user, call.param("CardId"));
        if (card == null) {
            return Answer.error(404, "Card", "No such card of yours.");
        }
        if ("yes".equalsIgnoreCase(call.param("Default"))) {
            for (Element other : userCards(user)) {
                other.setAttribute("Default", "No");
            }
            card.setAttribute("Default", "Yes");
        } else if ("no".equalsIgnoreCase(call.param("Default"))) {
            card.setAttribute("Default", "No");
        }
        return Answer.xml(Xml.response());
    }

    /** The card linking page's address, for the user: the app opens it in its web view. */
    private Answer linkCardStart(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element session = data().add("LinkSession");
        String id = String.valueOf(data().nextId("LinkSession", "@Id"));
        session.setAttribute("Id", id);
        session.setAttribute("UserId", user.getAttribute("id"));
        session.setAttribute("Type", call.param("type", "sacombank"));
        return redirect(call.baseUrl() + "/payment/ccard/link/" + id);
    }

    private Answer linkCardPage(Call call) {
        if (openSession(call) == null) {
            return page("Card", "This link has expired.");
        }
        return Answer.text(200, "text/html; charset=utf-8", "<html><head><title>Link a card</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>Link a card</h3>"
                + "<form method=\"post\">"
                + "<p>Card number<br><input name=\"number\" inputmode=\"numeric\"></p>"
                + "<p>Name on the card<br><input name=\"name\"></p>"
                + "<p>Expiry (MM/YY)<br><input name=\"expiry\"></p>"
                + "<p><button type=\"submit\">Link</button></p></form></body></html>");
    }

    /**
     * Links the card that the page's form names (no money moves): a number of 13 to 19 digits
     * that passes the Luhn check and an expiry MM/YY. Ends at the app's success or fail address.
     */
    private Answer linkCardSubmit(Call call) {
        Element session = openSession(call);
        String base = call.baseUrl() + "/payment/ccard/link/" + call.path("session");
        if (session == null) {
            return fail(base, 404, "Card", "This link has expired.");
        }
        Map<String, String> form = form(call);
        String number = form.getOrDefault("number", "").replaceAll("[\\s-]", "");
        String expiry = form.getOrDefault("expiry", "").trim();
        if (!number.matches("\\d{13,19}") || !luhn(number)) {
            return fail(base, 400, "Card", "The card number is not valid.");
        }
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            return fail(base, 400, "Card", "The expiry date is not valid.");
        }
        String userId = session.getAttribute("UserId");
        boolean first = data().list("CCard", c -> userId.equals(c.getAttribute("UserId"))).isEmpty();
        String id = String.valueOf(data().nextId("CCard", "@Id"));
        Element card = data().add("CCard");
        card.setAttribute("UserId", userId);
        card.setAttribute("Id", id);
        card.setAttribute("Default", first ? "Yes" : "No");
        // the session stays, used, so that the next ADD opens a new one
        session.setAttribute("CardId", id);
        int prefix = Integer.parseInt(number.substring(0, 4));
        Xml.add(card, "Type", number.startsWith("4") ? "VISA"
                : number.startsWith("5") || prefix >= 2221 && prefix <= 2720 ? "MASTERCARD"
                : number.startsWith("3") ? "JCB" : "CARD");
        Xml.add(card, "Name", form.getOrDefault("name", "").trim().toUpperCase());
        Xml.add(card, "AccountNumber", number.substring(0, 6) + "xxxxxx" + number.substring(number.length() - 4));
        Xml.add(card, "Expired", expiry);
        Xml.add(card, "ConfirmPwd", "no");
        return redirect(base + "/finish/success?ccardId=" + id);
    }

    /** The linking session of the path, unless a card was already linked through it. */
    private static Element openSession(Call call) {
        Element session = data().find("LinkSession", "@Id", call.path("session"));
        return session == null || session.hasAttribute("CardId") ? null : session;
    }

    private static List<Element> userCards(Element user) {
        return data().list("CCard", c -> user.getAttribute("id").equals(c.getAttribute("UserId")));
    }

    private static Element userCard(Element user, String cardId) {
        for (Element card : userCards(user)) {
            if (card.getAttribute("Id").equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // ----- payment settings

    private Answer paymentSetting(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element setting = userSetting(user, call.param("type", ""), false);
        Xml response = Xml.response();
        Element copy;
        if (setting == null) {
            copy = response.add("PaymentSetting");
            Xml.add(copy, "PaidOptionSetting", null);
        } else {
            copy = response.copy(setting);
            copy.removeAttribute("UserId");
            copy.removeAttribute("Type");
        }
        // Every paid option of the app's numbering (1 to 9) has its setting; one not yet kept asks
        // for no password
        Element options = Xml.child(copy, "PaidOptionSetting");
        for (int id = 1; id <= 9; id++) {
            String optionId = String.valueOf(id);
            if (Xml.children(options, "PaidOption").stream().noneMatch(o -> optionId.equals(o.getAttribute("Id")))) {
                Element option = Xml.add(options, "PaidOption", null);
                option.setAttribute("Id", optionId);
                option.setAttribute("Confirm", "none");
                option.setAttribute("Default", String.valueOf(optionId.equals(Xml.text(copy, "Default"))));
                Xml.add(option, "MinimumAmount", "0").setAttribute("value", "0");
            }
        }
        return Answer.xml(response);
    }

    /** Keeps the paid option that the body's PaymentSetting/PaidOption names, per user and type. */
    private Answer updatePaymentSetting(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element posted = call.bodyChild("PaymentSetting");
        Element option = posted == null ? null : Xml.child(posted, "PaidOption");
        if (option == null || option.getAttribute("Id").isEmpty()) {
            return Answer.error(400, "Payment setting", "No paid option was given.");
        }
        Element setting = userSetting(user, Xml.text(posted, "Type") == null ? "" : Xml.text(posted, "Type"), true);
        Element options = Xml.child(setting, "PaidOptionSetting");
        for (Element old : Xml.children(options, "PaidOption")) {
            if (old.getAttribute("Id").equals(option.getAttribute("Id"))) {
                options.removeChild(old);
            }
        }
        Element kept = Xml.add(options, "PaidOption", null);
        kept.setAttribute("Id", option.getAttribute("Id"));
        kept.setAttribute("Confirm", option.getAttribute("Confirm"));
        kept.setAttribute("Default", option.getAttribute("Default"));
        Xml.add(kept, "MinimumAmount", option.getAttribute("MinimumAmount"))
                .setAttribute("value", option.getAttribute("MinimumAmount"));
        if ("yes".equalsIgnoreCase(option.getAttribute("Default")) || "true".equalsIgnoreCase(option.getAttribute("Default"))) {
            Xml.set(setting, "Default", option.getAttribute("Id"));
        }
        return Answer.xml(Xml.response());
    }

    private static Element userSetting(Element user, String type, boolean create) {
        for (Element setting : data().list("PaymentSetting", s -> user.getAttribute("id").equals(s.getAttribute("UserId")))) {
            if (setting.getAttribute("Type").equals(type)) {
                return setting;
            }
        }
        if (!create) {
            return null;
        }
        Element setting = data().add("PaymentSetting");
        setting.setAttribute("UserId", user.getAttribute("id"));
        setting.setAttribute("Type", type);
        Xml.add(setting, "PaidOptionSetting", null);
        return setting;
    }

    // ----- AirPay

    /**
     * The signature that the AirPay SDK passes to the wallet: the stand-in has no AirPay merchant
     * key, so it is a plain "unsigned" marker; the SDK's own wallet checks decide what follows.
     */
    private Answer airPaySignature(Call call) {
        if (call.user() == null) {
            return loginRequired();
        }
        if (call.param("Content", "").isEmpty()) {
            return Answer.error(400, "AirPay", "Nothing to sign.");
        }
        Xml response = Xml.response();
        response.add("Signature", "unsigned");
        response.add("RequestTime", System.currentTimeMillis() / 1000);
        return Answer.xml(response);
    }

    // ----- the merchant tool

    /** The places that the user manages, with their names and addresses from the core data. */
    private Answer merchantPlaces(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Xml response = Xml.response();
        for (Element owned : data().list("MerchantPlace", m -> user.getAttribute("id").equals(m.getAttribute("UserId")))) {
            Element place = Data.of("core").find("Place", "@Id", owned.getAttribute("PlaceId"));
            if (place == null) {
                continue;
            }
            Element item = response.add("item");
            item.setAttribute("id", owned.getAttribute("PlaceId"));
            Xml.add(item, "name", Xml.text(place, "name"));
            Xml.add(item, "address", Xml.text(place, "address"));
            Element photo = Xml.child(place, "photo");
            if (photo != null) {
                Element img = Xml.child(Xml.copy(item, photo), "img");
                img.setTextContent(call.baseUrl() + img.getTextContent());
            }
            for (Element part : Xml.children(owned, null)) {
                Xml.copy(item, part);
            }
        }
        return Answer.xml(response);
    }

    /**
     * Adds the owner role to the own profile (login) answer of a user who manages places: the more
     * tab lists the merchant tool for owners (SectionUtils.createServiceSection).
     */
    static void addMerchantRole(Element profile, String userId) {
        if (!data().list("MerchantPlace", m -> userId.equals(m.getAttribute("UserId"))).isEmpty()) {
            Xml.add(profile, "Permission", null).setAttribute("role", "owner");
        }
    }

    /**
     * merchant/place/{id}/info: the general info that the merchant tool posts (name, address,
     * phones, types, average price, opening hours), kept on the core data's place, whose answers
     * then show it.
     */
    private Answer updatePlaceInfo(Call call) {
        Element place = managedPlace(call);
        if (place == null) {
            return call.user() == null ? loginRequired() : notManaged();
        }
        for (String[] field : new String[][]{{"Name", "name"}, {"Address", "address"}, {"Type", "categoryids"}}) {
            if (call.param(field[0]) != null) {
                Xml.set(place, field[1], call.param(field[0]));
            }
        }
        Element phones = call.bodyChild("Phones");
        if (phones != null) {
            Xml.children(place, "phone").forEach(place::removeChild);
            for (Element phone : Xml.children(phones, "Phone")) {
                Xml.add(place, "phone", phone.getTextContent().trim());
            }
        }
        keepPriceAndHours(call, place, "range");
        return Answer.xml(Xml.response());
    }

    /**
     * Keeps the request's AvgPrice (its Min and Max, each when given) and OpenHour (its ranges of
     * the tag rangeTag: from, to, and the title as the range's name) on the place, as the core
     * data's places hold them; the merchant tool and a new place (restaurant/newInfo) send them.
     */
    static void keepPriceAndHours(Call call, Element place, String rangeTag) {
        Element price = call.bodyChild("AvgPrice");
        if (price != null) {
            Element avg = Xml.set(place, "avgprice", null);
            for (String end : new String[] {"Min", "Max"}) {
                if (Xml.child(price, end) != null) {
                    Xml.add(avg, end.toLowerCase(), Xml.text(price, end));
                }
            }
        }
        Element hours = call.bodyChild("OpenHour");
        if (hours != null) {
            Element openhour = Xml.set(place, "openhour", null);
            for (Element range : Xml.children(hours, rangeTag)) {
                Element kept = Xml.add(openhour, "range", null);
                if (range.hasAttribute("title")) {
                    kept.setAttribute("name", range.getAttribute("title"));
                }
                kept.setAttribute("from", range.getAttribute("from"));
                kept.setAttribute("to", range.getAttribute("to"));
            }
        }
    }

    /**
     * merchant/place/{id}/facility: the facilities ticked in the merchant tool become the place's
     * facilities (restaurant/{id}/info).
     */
    private Answer updateFacilities(Call call) {
        Element place = managedPlace(call);
        if (place == null) {
            return call.user() == null ? loginRequired() : notManaged();
        }
        Element facilities = Xml.set(place, "facilities", null);
        for (Element posted : call.body() == null ? new ArrayList<Element>() : Xml.children(call.body(), "item")) {
            Element item = Xml.add(facilities, "item", null);
            item.setAttribute("id", posted.getAttribute("Id"));
            Xml.add(item, "value", Xml.text(posted, "value"));
        }
        return Answer.xml(Xml.response());
    }

    /** The core data's place of the path's id when the call's user manages it, else null. */
    private static Element managedPlace(Call call) {
        Element user = call.user();
        if (user == null || data().list("MerchantPlace", m -> user.getAttribute("id").equals(m.getAttribute("UserId"))
                && call.path("id").equals(m.getAttribute("PlaceId"))).isEmpty()) {
            return null;
        }
        return Data.of("core").find("Place", "@Id", call.path("id"));
    }

    private static Answer notManaged() {
        return Answer.error(403, "Merchant tool", "You do not manage this place.");
    }

    // ----- gateways (billing)

    /** A gateway payment (ecoupon, order...): the gateway's page, which ends "not paid". */
    private Answer gatewayStart(Call call) {
        return redirect(call.baseUrl() + "/payment/gateway/" + call.param("type", "gateway") + "/"
                + call.path("target") + "-" + System.currentTimeMillis());
    }

    /** A top-up: a card (cybersource) is charged directly, the other options through their page. */
    private Answer topup(Call call) {
        if (call.user() == null) {
            return loginRequired();
        }
        if ("cybersource".equals(call.param("type"))) {
            return notPaid();
        }
        return redirect(call.baseUrl() + "/payment/gateway/" + call.param("type", "gateway") + "/topup-"
                + System.currentTimeMillis());
    }

    /** The gateway's page: billing is not available here, so it goes on to the app's fail address. */
    private Answer gatewayPage(Call call) {
        return fail(call.baseUrl() + "/payment/gateway/" + call.path("option") + "/" + call.path("payment"),
                402, "Not paid", "The payment was not made: no payment gateway is reachable here.");
    }

    /**
     * The bank account that takes transfers to the user's balance (BankAccountResponse's
     * BankAccount), with the user's own reference for the transfer's note.
     */
    private Answer bankAccount(Call call) {
        Element user = call.user();
        if (user == null) {
            return loginRequired();
        }
        Element account = Xml.child(data().root(), "BankAccount");
        Xml response = Xml.response();
        Element copy = response.add("BankAccount");
        for (String tag : new String[]{"Name", "AccountNumber", "Bank"}) {
            Xml.add(copy, tag, Xml.text(account, tag));
        }
        Xml.add(copy, "PaynowNote", Xml.text(account, "Note").replace("{ref}", "PV-" + user.getAttribute("id")));
        return Answer.xml(response);
    }

    private static Answer notPaid() {
        return Answer.error(402, "Not paid", "The payment was not made: no payment gateway is reachable here.");
    }

    // ----- helpers

    private static Answer loginRequired() {
        return Answer.error(401, "Login", "Please log in first.");
    }

    /** An attribute of a body element, such as {@code <City Id="300"/>}; null when absent or empty. */
    private static String attr(Call call, String element, String attribute) {
        Element child = call.bodyChild(element);
        return child == null || child.getAttribute(attribute).isEmpty() ? null : child.getAttribute(attribute);
    }

    private static Answer redirect(String url) {
        return Answer.text(301, "text/html; charset=utf-8", "").header("Location", url);
    }

    /** Goes on to base + "/fail" with the code, title and msg that the app's web view reads. */
    private static Answer fail(String base, int code, String title, String msg) {
        return Answer.text(302, "text/html; charset=utf-8", "").header("Location", base + "/fail?code=" + code
                + "&title=" + encode(title) + "&msg=" + encode(msg));
    }

    private static Answer page(String title, String text) {
        return Answer.text(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text.replace("<", "&lt;") + "</p></body></html>");
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The fields of a posted web form (application/x-www-form-urlencoded). */
    private static Map<String, String> form(Call call) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(call.rawBody(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Element last(List<Element> list) {
        return list.get(list.size() - 1);
    }
}
