/*
 * Builds one ResDelivery from a streamed XML response by reacting to start-element, attribute and
 * end-element callbacks keyed by path under the item element. onStartElement creates an empty
 * holder object for each recognized element, and onAttribute fills it from that element's
 * attributes. onEndElement sets text fields and attaches the finished holder to its parent, so the
 * callbacks must arrive in document order. Holder fields such as position, operating, rushHour,
 * promotions and promotion are shared by the top-level and Brand branches, and each start replaces
 * the previous object. Unmatched paths fall through to the superclass.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.Operating;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RestaurantsCount;
import com.pellavio.deliverynow.common.models.RushHour;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class ResDeliveryResponse extends BasePhotoResponse {
    private ArrayList<Promotion> promotions;
    private ArrayList<Campaign> campaigns;
    private Promotion promotion;
    private Position position;
    private Operating operating;
    private Cost cost;
    private Campaign campaign;
    private Brand brand;
    private RestaurantsCount restaurantsCount;
    private RushHour rushHour;
    /**
     * Filled in two stages: the Min cost is attached to it when /Pickup/Min closes, and it is
     * attached to resDelivery when /Pickup closes.
     */
    private PickupInfo mPickupInfo;
    private Cost minPickupCost;

    /**
     * The dish currently being built; it is added to dishes when its element closes, and dishes
     * itself is attached to resDelivery when the list closes.
     */
    private DishDelivery dish;
    private ArrayList<DishDelivery> dishes;

    /**
     * Replaced at each start of the prefix element, so if a stream holds several items, only the
     * last one remains reachable through getResDelivery.
     */
    protected ResDelivery resDelivery;

    @Override protected String getPrefixPath() {
        return "/response/item";
    }

    @Override public void onStartElement(String path, String name) {
        // Matching the prefix element itself starts a new item; the keys below are written
        // relative to that element.
        if (mapPath(getPrefixPath(), path)) {
            resDelivery = new ResDelivery();
        } else if (mapKey("/operating", path)) {
            operating = new Operating();
        } else if (mapKey("/pos", path)) {
            position = new Position();
        } else if (mapKey("/Brand", path)) {
            brand = new Brand();
        } else if (mapKey("/Brand/Restaurants", path)) {
            restaurantsCount = new RestaurantsCount();
        } else if (mapKey("/Promotions", path)) {
            promotions = new ArrayList<Promotion>();
        } else if (mapKey("/Promotions/Promotion", path)) {
            promotion = new Promotion();
        }
        else if (mapKey("/Campaigns", path)) {
            campaigns = new ArrayList<Campaign>();
        } else if (mapKey("/Campaigns/Campaign", path)) {
            campaign = new Campaign();
        } else if (mapKey("/RushHour/Range", path)) {
            // A new RushHour is made for every Range element, so a list of ranges yields separate
            // objects rather than one object overwritten.
            rushHour = new RushHour();
        } else if (mapKey("/Brand/pos", path)) {
            // Shares the position field with the top-level /pos branch; a top-level Position
            // already attached to resDelivery is unaffected when this replaces the field.
            position = new Position();
        } else if (mapKey("/Brand/RushHour/Range", path)) {
            rushHour = new RushHour();
        } else if (mapKey("/Brand/operating", path)) {
            operating = new Operating();
        } else if (mapKey("/Brand/Promotions", path)) {
            promotions = new ArrayList<Promotion>();
        } else if (mapKey("/Brand/Promotions/Promotion", path)) {
            promotion = new Promotion();
        } else if (mapKey("/Pickup", path)) {
            mPickupInfo = new PickupInfo();
        } else if (mapKey("/Pickup/Min", path)) {
            minPickupCost = new Cost();
        } else if (mapKey("/dishes", path)) {
            dishes = new ArrayList<DishDelivery>();
        } else if (mapKey("/dishes/Dish", path)) {
            dish = new DishDelivery();
        } else if (mapKey("/dishes/Dish/price", path)) {
            // The same cost field serves both price and DiscountPrice, but each start creates a
            // fresh Cost, so the two values attached to a dish are distinct objects.
            cost = new Cost();
        } else if (mapKey("/dishes/Dish/DiscountPrice", path)) {
            cost = new Cost();
        } else if (mapKey("/dishes/Dish/Photo", path)) {
            // photo and imageResource are inherited fields; here they hold the dish photo and the
            // image currently being read.
            photo = new Photo();
        } else if (mapKey("/dishes/Dish/Photo/Img", path)) {
            imageResource = new ImageResource();
        }
        else {
            // Any start path not listed above is left to the superclass.
            super.onStartElement(path, name);
        }
    }

    @Override public void onAttribute(String path, String name, String value) {
        if (mapKey("/@id", path)) {
            resDelivery.setId(value);
        } else if (mapKey("/@deliveryId", path)) {
            resDelivery.setDeliveryId(value);
        } else if (mapKey("/operating/@color", path)) {
            operating.setColor(value);
        } else if (mapKey("/operating/@code", path)) {
            operating.setCode(value);
        } else if (mapKey("/Brand/@Id", path)) {
            brand.setId(value);
        } else if (mapKey("/Brand/Restaurants/@TotalCount", path)) {
            // Integer.valueOf throws NumberFormatException for empty or non-numeric text, and this
            // method has no catch, so such an exception reaches the caller.
            restaurantsCount.setTotalCount(Integer.valueOf(value));
        } else if (mapKey("/Brand/Restaurants/@ResultCount", path)) {
            restaurantsCount.setResultCount(Integer.valueOf(value));
        } else if (mapKey("/Brand/operating/@color", path)) {
            operating.setColor(value);
        } else if (mapKey("/Brand/operating/@code", path)) {
            operating.setCode(value);
        } else if (mapKey("/Pickup/Min/@Value", path)) {
            minPickupCost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/Pickup/Min/@Unit", path)) {
            minPickupCost.setUnit(value);
        } else if (mapKey("/dishes/dish/@id", path)) {
            dish.setId(value);
        } else if (mapKey("/dishes/dish/price/@value", path)) {
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/dishes/dish/price/@unit", path)) {
            cost.setUnit((value));
        } else if (mapKey("/dishes/dish/DiscountPrice/@value", path)) {
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/dishes/dish/DiscountPrice/@unit", path)) {
            cost.setUnit((value));
        } else if (mapKey("/dishes/Dish/Photo/@Id", path)) {
            photo.setId(value);
        } else if (mapKey("/dishes/Dish/Photo/Img/@Id", path)) {
            imageResource.setThumb(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/dishes/Dish/Photo/Img/@Width", path)) {
            imageResource.setWidth(value);
        } else if (mapKey("/dishes/Dish/Photo/Img/@Height", path)) {
            imageResource.setHeight(value);
        }
        else {
            super.onAttribute(path, name, value);
        }
    }

    @Override public void onEndElement(String path, String name, String text) {
        // An exception in one branch only ends handling of that element: for example, a child
        // closing when its holder was never created. The stack trace is printed and later
        // callbacks still run.
        try {
            if (mapKey("/photo", path)) {
                resDelivery.setPhoto(photo);
            } else if (mapKey("/name", path)) {
                resDelivery.setName(text);
            } else if (mapKey("/address", path)) {
                resDelivery.setAddress(text);
            } else if (mapKey("/categories", path)) {
                resDelivery.setCategories(text);
            } else if (mapKey("/styles", path)) {
                resDelivery.setStyles(text);
            } else if (mapKey("/operating", path)) {
                // The color and code attributes were already applied when the element started; its
                // text is set only at close, and then the object is attached.
                operating.setText(text);
                resDelivery.setOperating(operating);
            } else if (mapKey("/pos/lat", path)) {
                position.setLat(NumberParseUtils.newInstance().parseDouble(text));
            } else if (mapKey("/pos/long", path)) {
                position.setLng(NumberParseUtils.newInstance().parseDouble(text));
            } else if (mapKey("/pos", path)) {
                // lat and long close before pos does, so the Position is complete by the time it
                // is attached.
                resDelivery.setPosition(position);
            } else if (mapKey("/Brand", path)) {
                resDelivery.setBrand(brand);
            } else if (mapKey("/Brand/name", path)) {
                brand.setName(text);
            } else if (mapKey("/Brand/MinValue", path)) {
                brand.setMinValue(text);
            } else if (mapKey("/Brand/PriceRange", path)) {
                brand.setPriceRange(text);
            } else if (mapKey("/Brand/Restaurants", path)) {
                brand.setRestaurantsCount(restaurantsCount);
            } else if (mapKey("/Brand/pos/lat", path)) {
                position.setLat(NumberParseUtils.newInstance().parseDouble(text));
            } else if (mapKey("/Brand/pos/long", path)) {
                position.setLng(NumberParseUtils.newInstance().parseDouble(text));
            } else if (mapKey("/Brand/pos", path)) {
                brand.setPosition(position);
            } else if (mapKey("/Brand/RushHour/Range/From", path)) {
                rushHour.setStart(text);
            } else if (mapKey("/Brand/RushHour/Range/To", path)) {
                rushHour.setEnd(text);
            } else if (mapKey("/Brand/RushHour/Range", path)) {
                // Clearing the reference after adding means a stray From or To without a fresh
                // Range start cannot alter a range already added.
                brand.addRushHour(rushHour);
                rushHour = null;
            } else if (mapKey("/Brand/Recommend", path)) {
                // Recommend acts as a presence flag: its text is ignored, and if the element is
                // absent the setter is never called.
                brand.setRecommend(true);
            } else if (mapKey("/Brand/Promotions", path)) {
                // The list is attached when Promotions closes, after each Promotion close has
                // already added its item to that same list.
                brand.setPromotions(promotions);
            } else if (mapKey("/Brand/Promotions/Promotion", path)) {
                promotions.add(promotion);
            } else if (mapKey("/Brand/Promotions/Promotion/PlainTitle", path)) {
                promotion.setPlainTitle(text);
            } else if (mapKey("/Brand/operating", path)) {
                operating.setText(text);
                brand.setOperating(operating);
            } else if (mapKey("/Promotions", path)) {
                resDelivery.setPromotions(promotions);
            } else if (mapKey("/Promotions/Promotion", path)) {
                promotions.add(promotion);
            } else if (mapKey("/Promotions/Promotion/PlainTitle", path)) {
                promotion.setPlainTitle(text);
            } else if (mapKey("/Campaigns/Campaign/PaidOption", path)) {
                campaign.setPaidOptions(text);
            } else if (mapKey("/Campaigns/Campaign/Msg", path)) {
                campaign.setMsg(text);
            } else if (mapKey("/Campaigns/Campaign/Min", path)) {
                campaign.setMin(text);
            } else if (mapKey("/Campaigns/Campaign/MaxDiscount", path)) {
                campaign.setMaxDiscount(text);
            } else if (mapKey("/Campaigns/Campaign/Expired", path)) {
                campaign.setExpired(text);
            } else if (mapKey("/Campaigns/Campaign", path)) {
                // Each campaign is added at its own close, after its child elements have filled
                // it; the whole list is attached when Campaigns closes just below.
                campaigns.add(campaign);
            } else if (mapKey("/Campaigns", path)) {
                resDelivery.setCampaigns(campaigns);
            } else if (mapKey("/RushHour/Range/From", path)) {
                rushHour.setStart(text);
            } else if (mapKey("/RushHour/Range/To", path)) {
                rushHour.setEnd(text);
            } else if (mapKey("/RushHour/Range", path)) {
                resDelivery.addRushHour(rushHour);
                rushHour = null;
            } else if (mapKey("/MinValue", path)) {
                resDelivery.setMinValue(text);
            } else if (mapKey("/PriceRange", path)) {
                resDelivery.setPriceRange(text);
            } else if (mapKey("/Fav", path)) {
                resDelivery.setMyFav(true);
            } else if (mapKey("/Pickup/Min", path)) {
                // Example: for a Pickup element holding a Min element with Value "20" and a Unit,
                // the starts create PickupInfo and Cost, and the attributes set the cost and unit.
                // This close adds the text and the Cost to PickupInfo, and closing Pickup attaches
                // it to resDelivery.
                minPickupCost.setText(text);
                mPickupInfo.setMinValue(minPickupCost);
            }  else if (mapKey("/Pickup", path)) {
                resDelivery.setPickupInfo(mPickupInfo);
            } else if (mapKey("/Recommend", path)) {
                resDelivery.setRecommend(true);
            } else if (mapKey("/dishes", path)) {
                resDelivery.setDishes(dishes);
            } else if (mapKey("/dishes/dish", path)) {
                dishes.add(dish);
            } else if (mapKey("/dishes/dish/name", path)) {
                dish.setName(text);
            } else if (mapKey("/dishes/dish/description", path)) {
                dish.setDescription(text);
            } else if (mapKey("/dishes/dish/note", path)) {
                dish.setNote(text);
            } else if (mapKey("/dishes/dish/price", path)) {
                // The Cost was created at the price start and received its value and unit from
                // attributes; its text is added here before it becomes the dish cost.
                cost.setText(text);
                dish.setCost(cost);
            } else if (mapKey("/dishes/dish/DiscountPrice", path)) {
                cost.setText(text);
                dish.setDiscountPrice(cost);
            } else if (mapKey("/dishes/Dish/Photo", path)) {
                dish.setPhoto(photo);
            } else if (mapKey("/dishes/Dish/Photo/Img", path)) {
                // Each Img start creates a new ImageResource, so a photo with two Img children
                // ends with two images, each given its URL from its own text.
                imageResource.setURL(text);
                photo.add(imageResource);
            }
            else {
                super.onEndElement(path, name, text);
            }
        } catch (Exception ex) {
            ex.printStackTrace(); //trap parsing time error to ignore dirty data
        }
    }

    /**
     * Returns null until the prefix element has started.
     */
    public ResDelivery getResDelivery() {
        return resDelivery;
    }
}
