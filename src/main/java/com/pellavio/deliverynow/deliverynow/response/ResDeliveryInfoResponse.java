/*
 * Builds a ResDeliveryInfo, with its nested ResDelivery, from a streamed XML response rooted at
 * /response/res by overriding the element callbacks of DNBaseResponse. The three callbacks share
 * state through the fields: onStartElement creates an empty model object when its element opens,
 * onAttribute fills it from that element's attributes, and onEndElement fills it from element text
 * and attaches it to its parent. Each attachment therefore relies on the parent having been
 * created by an earlier start callback, so the handlers assume the elements are nested the way the
 * keys spell out. Paths matched by none of the keys go to the base class, and callers read the
 * finished result through getResDeliveryInfo.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.Operating;
import com.pellavio.deliverynow.common.models.PackingFee;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.models.ServiceCost;
import com.pellavio.deliverynow.common.models.ShipType;
import com.pellavio.deliverynow.common.models.VideoExtend;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.MyOrders;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.VatInfo;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.deliverynow.deliverynow.models.RatingOfRes;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * Parsed model objects live in fields rather than locals because one element's start, attributes
 * and end arrive in separate callbacks.
 */
public class ResDeliveryInfoResponse extends DNBaseResponse {
    /**
     * Result object, created when the /response/res element opens and null before that.
     */
    private ResDeliveryInfo resDeliveryInfo;
    /**
     * Holds one inner list per weekday, NotAvail or Available block, added in the order those
     * blocks close, so an index says nothing about the block's kind beyond that document order.
     */
    private ArrayList<ArrayList<DeliveryWeekday>> time;
    private ArrayList<DeliveryWeekday> deliveryWeekdays;
    private ArrayList<DeliveryWeekday> deliveryDateNotAvail;
    private ArrayList<DeliveryWeekday> deliveryDateAvail;
    /**
     * Shared cursor for the item being parsed under any of the three time blocks; each item start
     * replaces it, so finished items are never overwritten by later ones.
     */
    private DeliveryWeekday deliveryWeekday;
    /**
     * Reused for both minvalue and shippingfee; each start creates a new Cost, so the object
     * already attached for one element is not changed by the other.
     */
    private Cost cost;
    private Cost minPickupCost;
    private Cost vatFee;
    private Cost packingFeeCost;
    private Operating operating;
    private ServiceCost serviceCost;
    private ResDelivery resDelivery;
    private Position position;
    /**
     * Photo and image cursors are shared by the top-level photo, the delivery alert overlay and
     * each video thumbnail, so whichever of those elements opened last is the one that later end
     * callbacks fill and attach.
     */
    private Photo photo;
    private ArrayList<Campaign> campaigns;
    private Campaign campaign;
    private ArrayList<Promotion> promotions;
    private Promotion promotion;
    private DeliveryAlert deliveryAlert;
    private ImageResource imageResource;
    private RatingOfRes ratingOfRes;
    private ArrayList<VideoExtend> videos;
    private VideoExtend video;
    private ArrayList<ShipType> shipTypes;
    private ShipType shipType;
    private VatInfo vatInfo;
    private PackingFee packingFee;
    private MyOrders myOrders;
    private PickupInfo mPickupInfo;

    /**
     * Only creates objects; nothing is attached to a parent here, which is left to onEndElement
     * once the element's content has been read.
     */
    @Override
    public void onStartElement(String path, String name) {
        // The root element resets both result objects, so a second res element would start from
        // empty objects rather than merge into the first.
        if (mapPath(getPrefixPath(), path)) {
            resDeliveryInfo = new ResDeliveryInfo();
            resDelivery = new ResDelivery();
        } else if (mapKey("/delivery/operating", path)) {
            operating = new Operating();
        } else if (mapKey("/delivery/time", path)) {
            // The outer time list must exist before any weekday, NotAvail or Available block
            // closes, because their end handlers add into it.
            time = new ArrayList<ArrayList<DeliveryWeekday>>();
        } else if (mapKey("/delivery/time/weekday", path)) {
            deliveryWeekdays = new ArrayList<DeliveryWeekday>();
        } else if (mapKey("/delivery/time/NotAvail", path)) {
            deliveryDateNotAvail = new ArrayList<DeliveryWeekday>();
        } else if (mapKey("/delivery/time/Available", path)) {
            deliveryDateAvail = new ArrayList<DeliveryWeekday>();
        } else if (mapKey("/delivery/time/weekday/item", path)) {
            // Items in all three time blocks share the one deliveryWeekday cursor; they differ
            // only in which list receives the item at its end.
            deliveryWeekday = new DeliveryWeekday();
        } else if (mapKey("/delivery/time/NotAvail/item", path)) {
            deliveryWeekday = new DeliveryWeekday();
        } else if (mapKey("/delivery/time/Available/item", path)) {
            deliveryWeekday = new DeliveryWeekday();
        } else if (mapKey("/delivery/minvalue", path)) {
            // The minvalue and shippingfee elements both build a Cost in the same field; the end
            // handler decides whether it becomes the minimum value or the shipping fee.
            cost = new Cost();
        } else if (mapKey("/delivery/shippingfee", path)) {
            cost = new Cost();
        } else if (mapKey("/delivery/servicecost", path)) {
            serviceCost = new ServiceCost();
        } else if (mapKey("/pos", path)) {
            position = new Position();
        } else if (mapKey("/photo", path)) {
            photo = new Photo();
        } else if (mapKey("/photo/img", path)) {
            imageResource = new ImageResource();
        } else if (mapKey("/delivery/Promotions", path)) {
            promotions = new ArrayList<Promotion>();
        } else if (mapKey("/delivery/Promotions/Promotion", path)) {
            promotion = new Promotion();
        } else if (mapKey("/delivery/Campaigns", path)) {
            campaigns = new ArrayList<Campaign>();
        } else if (mapKey("/delivery/Campaigns/Campaign", path)) {
            campaign = new Campaign();
        } else if (mapKey("/delivery/DeliveryAlert", path)) {
            deliveryAlert = new DeliveryAlert();
        } else if (mapKey("/delivery/DeliveryAlert/OverlayPhoto", path)) {
            // The overlay photo reuses the photo and imageResource fields, replacing whatever the
            // top-level photo had put there earlier.
            photo = new Photo();
        } else if (mapKey("/delivery/DeliveryAlert/OverlayPhoto/img", path)) {
            imageResource = new ImageResource();
        } else if (mapKey("/Ratings", path)) {
            ratingOfRes = new RatingOfRes();
        } else if (mapKey("/Videos", path)) {
            videos = new ArrayList<VideoExtend>();
        } else if (mapKey("/Videos/Video", path)) {
            video = new VideoExtend();
        } else if (mapKey("/Videos/Video/Photo", path)) {
            // Video thumbnails also reuse the shared photo fields; a new Photo per video keeps
            // each video's images apart.
            photo = new Photo();
        } else if (mapKey("/Videos/Video/Photo/Img", path)) {
            imageResource = new ImageResource();
        } else if (mapKey("/delivery/ShipTypes", path)) {
            shipTypes = new ArrayList<ShipType>();
        } else if (mapKey("/delivery/ShipTypes/ShipType", path)) {
            shipType = new ShipType();
        } else if (mapKey("/Vat", path)) {
            vatInfo = new VatInfo();
        }else if (mapKey("/Vat/Fee", path)) {
            vatFee = new Cost();
        }else if (mapKey("/PackingFee", path)) {
            packingFee = new PackingFee();
        }else if (mapKey("/PackingFee/Fee", path)) {
            packingFeeCost = new Cost();
        }else if (mapKey("/MyOrders", path)) {
            myOrders = new MyOrders();
        } else if (mapKey("/Pickup", path)) {
            mPickupInfo = new PickupInfo();
        } else if (mapKey("/Pickup/Min", path)) {
            minPickupCost = new Cost();
        } else {
            super.onStartElement(path, name);
        }
    }

    /**
     * Sets values on objects that onStartElement created for the element carrying the attribute,
     * so an attribute whose element did not open first would find its target null.
     */
    @Override
    public void onAttribute(String path, String name, String value) {
        // The id attribute fills the restaurant id on the info object but the plain id on the
        // delivery object, while resId fills the restaurant id on both; if both attributes are
        // present, the one reported last decides the info object's resId.
        if (mapKey("/@id", path)) {
            resDeliveryInfo.setResId(value);
            resDelivery.setId(value);
        } else if (mapKey("/@resId", path)) {
            resDeliveryInfo.setResId(value);
            resDelivery.setResId(value);
        } else if (mapKey("/@deliveryId", path)) {
            resDelivery.setDeliveryId(value);
        } else if (mapKey("/@rootCategory", path)) {
            resDeliveryInfo.setRootCategoryId(value);
        } else if (mapKey("/@masterRoot", path)) {
            resDeliveryInfo.setMasterRootId(value);
        } else if (mapKey("/City/@Id", path)) {
            resDelivery.setCityId(value);
            resDeliveryInfo.setCityId(value);
        } else if (mapKey("/delivery/@type", path)) {
            // The delivery type arrives as text and is stored as an int parsed with
            // NumberParseUtils.
            int deliveryType = NumberParseUtils.newInstance().parseInt(value);
            resDelivery.setDeliveryType(deliveryType);
        } else if (mapKey("/delivery/operating/@color", path)) {
            operating.setColor(value);
        } else if (mapKey("/delivery/operating/@code", path)) {
            operating.setCode(value);
        } else if (mapKey("/delivery/time/weekday/item/@weekday", path)) {
            deliveryWeekday.setWeekDay(value);
        } else if (mapKey("/delivery/time/weekday/item/@start", path)) {
            deliveryWeekday.setStartHour(value);
        } else if (mapKey("/delivery/time/weekday/item/@end", path)) {
            deliveryWeekday.setEndHour(value);
        } else if (mapKey("/delivery/time/NotAvail/item/@weekday", path)) {
            deliveryWeekday.setWeekDay(value);
        } else if (mapKey("/delivery/time/NotAvail/item/@start", path)) {
            deliveryWeekday.setStartHour(value);
        } else if (mapKey("/delivery/time/NotAvail/item/@end", path)) {
            deliveryWeekday.setEndHour(value);
        } else if (mapKey("/delivery/time/NotAvail/item/@date", path)) {
            deliveryWeekday.setDate(value);
        } else if (mapKey("/delivery/time/Available/item/@weekday", path)) {
            deliveryWeekday.setWeekDay(value);
        } else if (mapKey("/delivery/time/Available/item/@start", path)) {
            deliveryWeekday.setStartHour(value);
        } else if (mapKey("/delivery/time/Available/item/@end", path)) {
            deliveryWeekday.setEndHour(value);
        } else if (mapKey("/delivery/time/Available/item/@date", path)) {
            deliveryWeekday.setDate(value);
        } else if (mapKey("/delivery/minvalue/@value", path)) {
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/delivery/minvalue/@unit", path)) {
            cost.setUnit(value);
        } else if (mapKey("/delivery/shippingfee/@value", path)) {
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/delivery/shippingfee/@unit", path)) {
            cost.setUnit(value);
        } else if (mapKey("/delivery/shippingfee/@minimum", path)) {
            // The minimum attribute is stored as text on the Cost, while value and rate are parsed
            // as floats.
            cost.setMinimun(value);
        } else if (mapKey("/delivery/shippingfee/@rate", path)) {
            cost.setRate(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/photo/img/@Width", path)) {
            imageResource.setWidth(value);
        } else if (mapKey("/photo/img/@Height", path)) {
            imageResource.setHeight(value);
        } else if (mapKey("/delivery/DeliveryAlert/@type", path)) {
            // The alert type text is turned into a DeliveryAlertType by the enum's own lookup
            // instead of being stored raw.
            deliveryAlert.setType(DeliveryAlert.DeliveryAlertType.findDeliveryAlertType(value));
        } else if (mapKey("/delivery/DeliveryAlert/OverlayPhoto/img/@width", path)) {
            imageResource.setWidth(value);
        } else if (mapKey("/delivery/DeliveryAlert/OverlayPhoto/img/@height", path)) {
            imageResource.setHeight(value);
        } else if (mapKey("/Ratings/Reviews/@totalCount", path)) {
            ratingOfRes.setTotalReviewCount(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/Videos/Video/@Id", path)) {
            video.setId(value);
        } else if (mapKey("/Videos/Video/@Uri", path)) {
            video.setURL(value);
        } else if (mapKey("/Videos/Video/@Type", path)) {
            video.setTypeVideo(value);
        } else if (mapKey("/Videos/Video/@AutoPlay", path)) {
            // AutoPlay and Mute attributes become booleans through NumberParseUtils.parseBoolean.
            video.setAutoPlay(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/Videos/Video/@Mute", path)) {
            video.setMute(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/Videos/Video/Photo/Img/@Width", path)) {
            imageResource.setWidth(value);
        } else if (mapKey("/Videos/Video/Photo/Img/@Height", path)) {
            imageResource.setHeight(value);
        } else if (mapKey("/delivery/ShipTypes/ShipType/@Id", path)) {
            shipType.setId(value);
        } else if (mapKey("/delivery/ShipTypes/ShipType/@Default", path)) {
            shipType.setDefault(NumberParseUtils.newInstance().parseBoolean(value));
        } else if (mapKey("/Vat/Fee/@Value", path)) {
            vatFee.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/Vat/Fee/@Unit", path)) {
            vatFee.setUnit(value);
        } else if (mapKey("/PackingFee/Fee/@Value", path)) {
            packingFeeCost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/PackingFee/Fee/@Unit", path)) {
            packingFeeCost.setUnit(value);
        } else if (mapKey("/MyOrders/@totalCount", path)) {
            // The order count can also arrive as a totalCount child element handled in
            // onEndElement; if both appear, whichever value is set last is kept.
            myOrders.setTotalCount(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/Pickup/Min/@Value", path)) {
            minPickupCost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/Pickup/Min/@Unit", path)) {
            minPickupCost.setUnit(value);
        } else {
            // Attributes on unmatched paths go to the base class.
            super.onAttribute(path, name, value);
        }
    }

    /**
     * Runs when an element closes with its collected text; this is where text values are stored
     * and finished children are attached to their parents, so a child is attached only after its
     * own attributes and text are complete.
     */
    @Override
    public void onEndElement(String path, String name, String text) {
        if (mapKey("/delivery/operating", path)) {
            operating.setText(text);
            resDelivery.setOperating(operating);
        } else if (mapKey("/delivery/time", path)) {
            // The time list is attached by reference; its inner lists were already added when each
            // weekday, NotAvail or Available block closed, because those close before time does.
            resDeliveryInfo.setTime(time);
        } else if (mapKey("/delivery/time/weekday", path)) {
            // For example, a time element with one weekday block of two items and then a NotAvail
            // block of one item ends as a list holding a two-item list followed by a one-item
            // list.
            time.add(deliveryWeekdays);
        } else if (mapKey("/delivery/time/weekday/item", path)) {
            deliveryWeekdays.add(deliveryWeekday);
        }else if (mapKey("/delivery/time/NotAvail", path)) {
            time.add(deliveryDateNotAvail);
        }else if (mapKey("/delivery/time/NotAvail/item", path)) {
            deliveryDateNotAvail.add(deliveryWeekday);
        }else if (mapKey("/delivery/time/Available", path)) {
            time.add(deliveryDateAvail);
        }else if (mapKey("/delivery/time/Available/item", path)) {
            deliveryDateAvail.add(deliveryWeekday);
        }else if (mapKey("/delivery/minvalue", path)) {
            // The same cost field serves minvalue and shippingfee, so each must be stored here at
            // its own end before the other element opens and replaces the field.
            cost.setText(text);
            resDeliveryInfo.setMinValue(cost);
        } else if (mapKey("/delivery/shippingfee", path)) {
            cost.setText(text);
            resDeliveryInfo.setShippingFee(cost);
        } else if (mapKey("/delivery/servicecost", path)) {
            serviceCost.setText(text);
            resDeliveryInfo.setServiceCost(serviceCost);
        } else if (mapKey("/delivery/MinCharge", path)) {
            resDeliveryInfo.setMinCharge(text);
        } else if (mapPath(getPrefixPath(), path)) {
            resDeliveryInfo.setResDelivery(resDelivery);
        } else if (mapKey("/name", path)) {
            resDelivery.setName(text);
        } else if (mapKey("/url", path)) {
            resDelivery.setUrl(text);
        } else if (mapKey("/addr", path)) {
            resDelivery.setAddress(text);
        } else if (mapKey("/pos", path)) {
            resDelivery.setPosition(position);
        } else if (mapKey("/pos/lat", path)) {
            // Latitude and longitude come from element text, parsed as doubles into the Position
            // created when pos opened.
            position.setLat(NumberParseUtils.newInstance().parseDouble(text));
        } else if (mapKey("/pos/long", path)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(text));
        } else if (mapKey("/Categories", path)) {
            resDelivery.setCategories(text);
        } else if (mapKey("/Cuisine", path)) {
            resDelivery.setStyles(text);
        } else if (mapKey("/Photo", path)) {
            resDelivery.setPhoto(photo);
        } else if (mapKey("/Photo/Img", path)) {
            // Each Img end stores its text as the image URL and appends that image to the current
            // photo, so one photo can collect several images.
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/delivery/Promotions", path)) {
            resDelivery.setPromotions(promotions);
        } else if (mapKey("/delivery/Promotions/Promotion", path)) {
            // A promotion is added to the list when it closes, after its Title and Code children
            // have already filled it.
            promotions.add(promotion);
        } else if (mapKey("/delivery/Promotions/Promotion/Title", path)) {
            promotion.setTitle(text);
        } else if (mapKey("/delivery/Promotions/Promotion/Code", path)) {
            promotion.setCode(text);

        }else if (mapKey("/delivery/Campaigns/Campaign/PaidOption", path)) {
            campaign.setPaidOptions(text);
        }else if (mapKey("/delivery/Campaigns/Campaign/Msg", path)) {
            campaign.setMsg(text);
        }else if (mapKey("/delivery/Campaigns/Campaign/Min", path)) {
            campaign.setMin(text);
        }else if (mapKey("/delivery/Campaigns/Campaign/MaxDiscount", path)) {
            campaign.setMaxDiscount(text);
        }else if (mapKey("/delivery/Campaigns/Campaign/Expired", path)) {
            campaign.setExpired(text);
        }else if (mapKey("/delivery/Campaigns/Campaign/FormattedTitle", path)) {
            campaign.setFormattedTitle(text);
        }else if (mapKey("/delivery/Campaigns/Campaign", path)) {
            campaigns.add(campaign);
        } else if (mapKey("/delivery/Campaigns", path)) {
            resDelivery.setCampaigns(campaigns);
        } else if (mapKey("/delivery/DeliveryAlert", path)) {
            resDelivery.setDeliveryAlert(deliveryAlert);
        } else if (mapKey("/delivery/DeliveryAlert/Title", path)) {
            deliveryAlert.setTitle(text);
        } else if (mapKey("/delivery/DeliveryAlert/Message", path)) {
            deliveryAlert.setMsg(text);
        } else if (mapKey("/delivery/DeliveryAlert/WaitTime", path)) {
            // WaitTime text is parsed as an int on the alert object.
            deliveryAlert.setWaitTime(NumberParseUtils.newInstance().parseInt(text));
        } else if (mapKey("/delivery/DeliveryAlert/OverlayPhoto", path)) {
            deliveryAlert.setOverlayPhoto(photo);
        } else if (mapKey("/delivery/DeliveryAlert/OverlayPhoto/img", path)) {
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/delivery/time", path)) {
            resDeliveryInfo.setTime(time);
        } else if (mapKey("/Subcribed", path) || mapKey("/Subscribed", path)) {
            resDeliveryInfo.hasSubcribed(true);
        } else if (mapKey("/SMSConfirmation", path)) {
            // SMS and push confirmation each set their own flag and also the shared confirm-via
            // flag, while call confirmation sets only its own flag, so a response with only
            // CallConfirmation leaves confirm-via untouched.
            resDeliveryInfo.setHasConfirmSms(true);
            resDeliveryInfo.hasConfirmVia(true);
        } else if (mapKey("/SMSConfirmation/Fee", path)) {
            // Confirmation fees and the push bonus are stored as raw text, not parsed into
            // numbers.
            resDeliveryInfo.setConfirmSmsFee(text);
        } else if (mapKey("/CallConfirmation", path)) {
            resDeliveryInfo.setHasConfirmCall(true);
        } else if (mapKey("/CallConfirmation/Fee", path)) {
            resDeliveryInfo.setConfirmCallFee(text);
        } else if (mapKey("/PushConfirmation", path)) {
            resDeliveryInfo.setHasConfirmPush(true);
            resDeliveryInfo.hasConfirmVia(true);
        } else if (mapKey("/PushConfirmation/Bonus", path)) {
            resDeliveryInfo.setConfirmPushBonus(text);
        } else if (mapKey("/ContractType", path)) {
            resDeliveryInfo.setContractType(text);
        } else if (mapKey("/Ratings/Avg", path)) {
            // The average rating is parsed as a float; the rating object reaches the info object
            // only when /Ratings closes.
            ratingOfRes.setAvg(NumberParseUtils.newInstance().parseFloat(text));
        } else if (mapKey("/Ratings/AppLink", path)) {
            ratingOfRes.setAppLink(text);
        } else if (mapKey("/Ratings", path)) {
            resDeliveryInfo.setRatingOfRes(ratingOfRes);
        } else if (mapKey("/Videos", path)) {
            resDelivery.setVideos(videos);
        } else if (mapKey("/Videos/Video", path)) {
            // Each video is appended when it closes, after its attributes and thumbnail photo have
            // been filled in.
            videos.add(video);
        } else if (mapKey("/Videos/Video/Photo", path)) {
            video.setPhoto(photo);
        } else if (mapKey("/Videos/Video/Photo/Img", path)) {
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/delivery/ShipTypes", path)) {
            resDelivery.setShipTypes(shipTypes);
        } else if (mapKey("/delivery/ShipTypes/ShipType", path)) {
            // A ship type is appended at its end, with the Id and Default attributes already set
            // from the start tag and Name and Desc from its children.
            shipTypes.add(shipType);
        } else if (mapKey("/delivery/ShipTypes/ShipType/Name", path)) {
            shipType.setName(text);
        } else if (mapKey("/delivery/ShipTypes/ShipType/Desc", path)) {
            shipType.setServiceDesc(text);
        } else if (mapKey("/Vat", path)) {
            resDeliveryInfo.setVatInfo(vatInfo);
        }else if (mapKey("/Vat/Fee", path)) {
            // The VAT fee Cost gets its text and is attached to the VatInfo here; the VatInfo
            // itself reaches the info object only when /Vat closes.
            vatFee.setText(text);
            vatInfo.setVatFee(vatFee);
        }else if (mapKey("/Vat/Note", path)) {
            vatInfo.setNote(text);
        }else if (mapKey("/MyOrders", path)) {
            resDeliveryInfo.setMyOrders(myOrders);
        }else if (mapKey("/MyOrders/totalCount", path)) {
            myOrders.setTotalCount(NumberParseUtils.newInstance().parseInt(text));
        } else if (mapKey("/Vat/Min", path)) {
            // The VAT minimum is parsed from element text as a float.
            vatInfo.setMinVat(NumberParseUtils.newInstance().parseFloat(text));
        }else if (mapKey("/PackingFee", path)) {
            resDeliveryInfo.setPackingFee(packingFee);
        }else if (mapKey("/PackingFee/Fee", path)) {
            // Packing fee mirrors the VAT layout: the fee Cost is attached to its PackingFee here,
            // and the PackingFee to the info object when /PackingFee closes.
            packingFeeCost.setText(text);
            packingFee.setFee(packingFeeCost);
        }else if (mapKey("/PackingFee/Note", path)) {
            packingFee.setNote(text);
        }else if (mapKey("/PackingFee/Min", path)) {
            // The packing minimum is stored through setMinVat, parsed from the element text as a
            // float.
            packingFee.setMinVat(NumberParseUtils.newInstance().parseFloat(text));
        }else if (mapKey("/Fav", path)) {
            // Fav and Recommend are presence flags: the element's existence sets the value to true
            // and its text is not read.
            resDelivery.setMyFav(true);
        }else if (mapKey("/Pickup/Min", path)) {
            // The minimum pickup cost is attached to the pickup info here; that info reaches the
            // delivery object only when /Pickup closes.
            minPickupCost.setText(text);
            mPickupInfo.setMinValue(minPickupCost);
        }else if (mapKey("/Pickup", path)) {
            resDelivery.setPickupInfo(mPickupInfo);
        }else if (mapKey("/Recommend", path)) {
            resDelivery.setRecommend(true);
        }
        else if (mapKey("/UrlRewriteName", path)) {
            resDelivery.setUrlRewriteName(text);
        }
        else if (mapKey("/LocationUrl", path)) {
            resDelivery.setLocationUrl(text);
        }else {
            // Unmatched end paths go to the base class so that it can store its own values.
            super.onEndElement(path, name, text);
        }
    }

    /**
     * Root element of this response; start and end of exactly this path create and finish the
     * result objects, and the other keys in this class are written without this prefix.
     */
    @Override
    protected String getPrefixPath() {
        return "/response/res";
    }

    /**
     * Returns null until the root element has opened, and is complete only once that element has
     * closed.
     */
    public ResDeliveryInfo getResDeliveryInfo() {
        return resDeliveryInfo;
    }
}
