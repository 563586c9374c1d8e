/*
 * Builds a list of DeliveryDeal objects from a streamed XML response through the start-element,
 * attribute and end-element callbacks inherited from DNBaseResponse. Start callbacks create a
 * fresh object for each recognised element. Attribute callbacks fill in identifiers, sizes,
 * colours and costs on the object currently open. End callbacks set text values and attach each
 * finished child to its parent, and the deal is finally added to deliveryDeals. The fields hold
 * the objects being built, so every setter acts on the instance most recently created by its
 * parent's start handler, and unmatched paths fall through to the superclass.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Operating;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RushHour;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class DeliveryDealResponse extends DNBaseResponse {

    /**
     * Deal under construction; a new instance replaces it at each Promotion start element.
     */
    private DeliveryDeal deliveryDeal;

    /**
     * Collects every completed deal; it starts as an empty list, so getDeliveryDeals returns an
     * empty list rather than null when no Promotion element arrives.
     */
    private ArrayList<DeliveryDeal> deliveryDeals = new ArrayList<>();

    private ResDelivery resDelivery;

    /**
     * Created at each Campaigns start element, so each Res that has a Campaigns block gets its own
     * list.
     */
    private ArrayList<Campaign> campaigns;

    private Photo photo;

    private ImageResource imageResource;

    private Position position;

    /**
     * Holds only the range currently open; onEndElement sets it back to null once it is attached.
     */
    private RushHour rushHour;

    private Operating operating;

    private PickupInfo mPickupInfo;

    private Cost minPickupCost;

    private Campaign campaign;

    @Override
    protected String getPrefixPath() {
        return "/response/Promotion";
    }

    @Override
    public void onStartElement(String path, String tag) {

        // The Promotion element itself is matched through getPrefixPath, and each occurrence
        // begins a new deal.
        if (mapPath(getPrefixPath(), path)) {
            deliveryDeal = new DeliveryDeal();
        } else if (mapKey("/Res", path)) {
            resDelivery = new ResDelivery();
        } else if (mapKey("/Res/Photo", path)) {
            photo = new Photo();
        } else if (mapKey("/Res/Operating", path)) {
            operating = new Operating();
        } else if (mapKey("/Res/Photo/Img", path)) {
            imageResource = new ImageResource();
        } else if (mapKey("/RushHour/Range", path)) {
            rushHour = new RushHour();
        } else if (mapKey("/Res/pos", path)) {
            position = new Position();
        } else if (mapKey("/Res/Pickup", path)) {
            mPickupInfo = new PickupInfo();
        } else if (mapKey("/Res/Pickup/Min", path)) {
            minPickupCost = new Cost();
        } else if (mapKey("/Res/Campaigns", path)) {
            campaigns = new ArrayList<>();
        } else if (mapKey("/Res/Campaigns/Campaign", path)) {
            campaign = new Campaign();
        } else {
            super.onStartElement(path, tag);
        }
    }

    @Override
    public void onAttribute(String path, String attr, String val) {
        if (mapKey("/@Id", path)) {
            deliveryDeal.setId(val);
        } else if (mapKey("/Res/@Id", path)) {
            resDelivery.setId(val);
        } else if (mapKey("/Res/Photo/@Id", path)) {
            photo.setId(val);
        } else if (mapKey("/Res/Photo/@bgcolor", path)) {
            photo.setBgcolor(val);
        } else if (mapKey("/Res/Photo/Img/@Width", path)) {
            imageResource.setWidth(val);
        } else if (mapKey("/Res/Photo/Img/@Height", path)) {
            imageResource.setHeight(val);
        } else if (mapKey("/Res/Operating/@color", path)) {
            operating.setColor(val);
        } else if (mapKey("/Res/Pickup/Min/@Value", path)) {
            // Min carries its numeric value and unit as attributes, while its text content is
            // added later in onEndElement.
            minPickupCost.setCost(NumberParseUtils.newInstance().parseFloat(val));
        } else if (mapKey("/Res/Pickup/Min/@Unit", path)) {
            minPickupCost.setUnit(val);
        } else {
            super.onAttribute(path, attr, val);
        }
    }

    @Override
    public void onEndElement(String path, String tag, String val) {
        if (mapPath(getPrefixPath(), path)) {

            // The deal is stored only on its closing tag, after all of its children have been
            // applied.
            deliveryDeals.add(deliveryDeal);

        } else if (mapKey("/Res", path)) {

            // The Res children have already written into resDelivery through the same reference,
            // so the completed object is attached here.
            deliveryDeal.setResDelivery(resDelivery);

        } else if (mapKey("/Res/Name", path)) {

            resDelivery.setName(val);

        } else if (mapKey("/Res/Addr", path)) {

            resDelivery.setAddress(val);

        } else if (mapKey("/Res/Photo", path)) {
            resDelivery.setPhoto(photo);
        } else if (mapKey("/Res/Photo/Img", path)) {
            // The image URL is element text, which is available only at the end; width and height
            // were already set from attributes.
            imageResource.setURL(val);
            photo.add(imageResource);
        } else if (mapKey("/Res/Operating", path)) {
            // Operating takes its colour from an attribute and its display text from the element
            // content.
            operating.setText(val);
            resDelivery.setOperating(operating);
        } else if (mapKey("/Res/pos/lat", path)) {
            position.setLat(NumberParseUtils.newInstance().parseDouble(val));
        } else if (mapKey("/Res/pos/long", path)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(val));
        } else if (mapKey("/Res/pos", path)) {
            resDelivery.setPosition(position);
        } else if (mapKey("/RushHour/Range/From", path)) {
            rushHour.setStart(val);
        } else if (mapKey("/RushHour/Range/To", path)) {
            rushHour.setEnd(val);
        } else if (mapKey("/RushHour/Range", path)) {
            resDelivery.addRushHour(rushHour);
            // Cleared after being added, so that several Range elements append separate RushHour
            // entries.
            rushHour = null;
        } else if (mapKey("/MinValue", path)) {
            resDelivery.setMinValue(val);
        } else if (mapKey("/PriceRange", path)) {
            resDelivery.setPriceRange(val);
        } else if (mapKey("/Res/Recommend", path)) {
            // The presence of Recommend alone marks the restaurant; its content is ignored.
            resDelivery.setRecommend(true);
        } else if (mapKey("/Title", path)) {
            deliveryDeal.setTitle(val);
        } else if (mapKey("/Code", path)) {
            deliveryDeal.setCode(val);
        } else if (mapKey("/ExpireDate", path)) {
            deliveryDeal.setExpireDate(val);
        } else if (mapKey("/StartDate", path)) {
            deliveryDeal.setStartDate(val);
        } else if (mapKey("/PlainTitle", path)) {
            deliveryDeal.setPlainTitle(val);

        } else if (mapKey("/Res/Pickup/Min", path)) {
            // The Cost now holds its value, unit and text before it is handed to the pickup info.
            minPickupCost.setText(val);
            mPickupInfo.setMinValue(minPickupCost);
        } else if (mapKey("/Res/Pickup", path)) {
            resDelivery.setPickupInfo(mPickupInfo);

        } else if (mapKey("/Res/Campaigns/Campaign/PaidOption", path)) {
            campaign.setPaidOptions(val);

        } else if (mapKey("/Res/Campaigns/Campaign/Msg", path)) {
            campaign.setMsg(val);

        } else if (mapKey("/Res/Campaigns/Campaign/Min", path)) {
            campaign.setMin(val);

        } else if (mapKey("/Res/Campaigns/Campaign/MaxDiscount", path)) {
            campaign.setMaxDiscount(val);

        } else if (mapKey("/Res/Campaigns/Campaign/Expired", path)) {
            campaign.setExpired(val);

        } else if (mapKey("/Res/Campaigns/Campaign/FormattedTitle", path)) {
            campaign.setFormattedTitle(val);
        } else if (mapKey("/Res/Campaigns/Campaign", path)) {
            // Each Campaign is appended when it closes, and the full list is attached when
            // Campaigns closes.
            campaigns.add(campaign);
        } else if (mapKey("/Res/Campaigns", path)) {
            resDelivery.setCampaigns(campaigns);
        } else {
            super.onEndElement(path, tag, val);
        }
    }

    /**
     * Returns the field itself, so callers see the same list that parsing fills.
     */
    public ArrayList<DeliveryDeal> getDeliveryDeals() {
        return deliveryDeals;
    }


}
