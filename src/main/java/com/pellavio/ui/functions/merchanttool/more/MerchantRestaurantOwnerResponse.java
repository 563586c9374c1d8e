/*
 * Builds a list of MerchantPlace objects from an XML response through path-based parser callbacks,
 * where parent holds the full element or attribute path. onStartElement creates fresh objects when
 * an item, photo, img or features element opens, and onAttribute writes ids and image sizes into
 * them. onEndElement sets text values and links finished children to their owners, adding each
 * place to merchantPlaces when its item closes. The callbacks share these working fields, so they
 * rely on elements arriving nested and in document order. Paging counts and the next id are kept
 * here behind the CloudResponse accessors.
 */
package com.pellavio.ui.functions.merchanttool.more;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.services.FDeliveryService;
import com.pellavio.common.model.services.FTableNowService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.ui.functions.merchanttool.MerchantPlace;

import java.util.ArrayList;
import java.util.List;

public class MerchantRestaurantOwnerResponse extends CloudResponse
{

    /**
     * Feature codes that can be compared against the strings collected from
     * package/features/feature for each place.
     */
    public static final String FEATURE_INFO_MANAGEMENT = "info_management";
    public static final String FEATURE_AVATAR_MANAGEMENT = "avatar_management";
    public static final String FEATURE_REVIEW_MANAGEMENT = "review_management";
    public static final String FEATURE_MENU_MANAGEMENT = "menu_management";
    public static final String FEATURE_MENUDESIGN_MANAGEMENT = "menudesign_management";
    public static final String FEATURE_PHOTO_MANAGEMENT = "photo_management";
    public static final String FEATURE_NEWS_MANAGEMENT = "news_management";
    public static final String FEATURE_ECOUPON_MANAGEMENT = "ecoupon_management";
    public static final String FEATURE_ECARD_MANAGEMENT = "ecard_management";
    public static final String FEATURE_VIDEO_MANAGEMENT = "video_management";
    public static final String FEATURE_PRARTICLE_MANAGEMENT = "prarticle_management";
    public static final String FEATURE_CUSTOMER_MANAGEMENT = "customer_management";
    public static final String FEATURE_TRAFFIC_MANAGEMENT = "traffic_management";
    public static final String FEATURE_POS_MANAGEMENT = "pos_management";
    public static final String FEATURE_ORDER_MANAGEMENT = "order_management";
    public static final String FEATURE_TABLELAYOUT_MANAGEMENT = "tablelayout_management";
    public static final String FEATURE_REQUEST_MANAGEMENT = "request_management";

    /**
     * Filled in document order with one place per closed item element.
     */
    List<MerchantPlace> merchantPlaces = new ArrayList<>();

    /**
     * No parser callback in this class assigns these; they change only through the setters.
     */
    private int totalCount;
    private int resultCount;
    private String nextItemId;

    /**
     * Working objects for the item being parsed; each is replaced when its element opens and
     * linked to its owner when it closes.
     */
    Restaurant restaurant;
    Photo photo;
    ImageResource imageResource;
    MerchantPlace merchantPlace;
    List<String> features = new ArrayList<>();
    /**
     * Replaced for each item, so service entries from one item never reach the next item's
     * Services.
     */
    private Services services = new Services();

    @Override
    public void onStartElement(String parent, String name)
    {
        super.onStartElement(parent, name);

        if ("/response".equalsIgnoreCase(parent))
        {
        }
        else
        {
            if ("/response/item".equalsIgnoreCase(parent))
            {
                // A new item gets new place, restaurant and services objects, so the previous
                // item's objects, already added to the list, are not overwritten.
                merchantPlace = new MerchantPlace();
                restaurant = new Restaurant();
                services = new Services();
            }
            else if ("/response/item/photo".equalsIgnoreCase(parent))
            {
                photo = new Photo();
            }
            else if ("/response/item/photo/img".equalsIgnoreCase(parent))
            {
                imageResource = new ImageResource();
            }
            else if ("/response/item/package".equalsIgnoreCase(parent))
            {
            }
            else if ("/response/item/package/features".equalsIgnoreCase(parent))
            {
                // A fresh list for each features element keeps entries from one place out of a
                // list already passed to another place's setFeatures.
                features = new ArrayList<>();
            }
            else if ("/response/item/package/features/feature".equalsIgnoreCase(parent))
            {

            }
            else if ("/response/item/services".equalsIgnoreCase(parent))
            {
            }
            else if ("/response/item/services/deliverynow".equalsIgnoreCase(parent))
            {
            }
            else if ("/response/item/services/tablenow".equalsIgnoreCase(parent))
            {
            }
        }
    }

    @Override
    public void onAttribute(String parent, String name, String value)
    {
        super.onAttribute(parent, name, value);
        if ("/response/item/@ResultCount".equalsIgnoreCase(parent))
        {
        }
        else if ("/response/item/@ResultCount".equalsIgnoreCase(parent))
        {
        }
        else if ("/response/item/@ResultCount".equalsIgnoreCase(parent))
        {
        }
        else if ("/response/item/@id".equalsIgnoreCase(parent))
        {
            // The item's id goes on the restaurant, not on the MerchantPlace.
            restaurant.setId(value);
        }
        else if ("/response/item/photo/@id".equalsIgnoreCase(parent))
        {
            photo.setId(value);
        }
        else if ("/response/item/photo/img/@width".equalsIgnoreCase(parent))
        {
            // Width and height are stored as the raw attribute strings.
            imageResource.setWidth(value);
        }
        else if ("/response/item/photo/img/@height".equalsIgnoreCase(parent))
        {
            imageResource.setHeight(value);
        }
    }

    @Override
    public void onEndElement(String parent, String name, String value)
    {
        super.onEndElement(parent, name, value);

        if ("/response/item/photo/img".equalsIgnoreCase(parent))
        {
            // The img text is the URL, and the finished image is then appended, so a photo can
            // hold several images.
            imageResource.setURL(value);
            photo.add(imageResource);
        }
        else if ("/response/item/photo".equalsIgnoreCase(parent))
        {
            restaurant.setPhoto(photo);
        }
        else if ("/response/item/name".equalsIgnoreCase(parent))
        {
            restaurant.setName(value);
        }
        else if ("/response/item/address".equalsIgnoreCase(parent))
        {
            restaurant.setAddress(value);
        }
        else if ("/response/item".equalsIgnoreCase(parent))
        {
            // Closing an item links its restaurant and appends the place; features and services
            // were already attached when their own elements closed.
            merchantPlace.setRestaurant(restaurant);
            merchantPlaces.add(merchantPlace);
        }
        else if ("/response".equalsIgnoreCase(parent))
        {

        }
        else if ("/response/item/package/features/feature".equalsIgnoreCase(parent))
        {
            features.add(value);
        }
        else if ("/response/item/package/features".equalsIgnoreCase(parent))
        {
            // Attached only when a features element exists, so a place without one never has
            // setFeatures called.
            merchantPlace.setFeatures(features);
        }
        else if ("/response/item/package".equalsIgnoreCase(parent))
        {

        }
        else if ("/response/item/services".equalsIgnoreCase(parent))
        {
            // Attached when services closes, after its deliverynow and tablenow children have
            // ended and added their entries.
            merchantPlace.setServices(services);
        }
        else if ("/response/item/services/deliverynow".equalsIgnoreCase(parent))
        {
            // The element being present is enough to add the service; its text is not read.
            services.addService(new FDeliveryService(DeliveryService.SERVICENAME));
        }
        else if ("/response/item/services/tablenow".equalsIgnoreCase(parent))
        {
            services.addService(new FTableNowService(TableNowService.SERVICENAME));
        }
    }


    @Override
    public int getTotalCount()
    {
        return totalCount;
    }

    @Override
    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    @Override
    public int getResultCount()
    {
        return resultCount;
    }

    @Override
    public void setResultCount(int resultCount)
    {
        this.resultCount = resultCount;
    }

    @Override
    public String getNextItemId()
    {
        return nextItemId;
    }

    @Override
    public void setNextItemId(String nextItemId)
    {
        this.nextItemId = nextItemId;
    }

    /**
     * Returns the field itself, not a copy; MerchantMore copies its entries into its own sections
     * list.
     */
    public List<MerchantPlace> getMerchantPlaces()
    {
        return merchantPlaces;
    }
}
