package com.pellavio.deliverynow.common.models;

import android.location.Location;
import android.text.TextUtils;

import com.pellavio.common.model.Phone;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.models.Promotion;

import java.util.ArrayList;

/**
 * A restaurant that takes delivery orders, as the delivery lists, menus and orders show it.
 */
public class ResDelivery extends ItemViewType {

    /**
     * Delivery type of a restaurant whose orders the app's own shippers carry.
     */
    public static final int DELIVERY_TYPE_DELIVERY_NOW = 1;

    private String id;
    private String resId;
    private String deliveryId;
    private String cityId;
    private String name;
    private String address;
    private String categories;
    private String styles;
    private Photo photo;
    private Position position;
    private Operating operating;
    private Brand brand;
    private ArrayList<Promotion> promotions;
    private ArrayList<Campaign> campaigns;
    private ArrayList<RushHour> rushHour;
    private ArrayList<DishDelivery> dishes;
    private ArrayList<Phone> phones;
    private ArrayList<ShipType> shipTypes;
    private ArrayList<VideoExtend> videos;
    private DeliveryAlert deliveryAlert;
    private PickupInfo pickupInfo;
    private String minValue;
    private String priceRange;
    private String deliveryStatus;
    private int deliveryType;
    private int distance;
    private boolean myFav;
    private boolean recommend;
    private String url;
    private String urlRewriteName;
    private String locationUrl;
    private String contactName;
    private String phone;

    public ResDelivery() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    /**
     * A restaurant known only by its restaurant id (opened from a restaurant page) has no
     * delivery id; its menu is then looked up by getId().
     */
    public boolean isFromRes() {
        return TextUtils.isEmpty(deliveryId);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The brand's name where the restaurant belongs to a named brand, else its own name.
     */
    public String getBrandName() {
        if (brand != null && !TextUtils.isEmpty(brand.getName())) {
            return brand.getName();
        }
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getStyles() {
        return styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getPhoto300Px() {
        return photo != null ? photo.getBestResourceURLForSize(300) : null;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public Operating getOperating() {
        return operating;
    }

    public void setOperating(Operating operating) {
        this.operating = operating;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<Promotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * The plain titles of the promotions, one a line; null when there is none.
     */
    public String getStrPromotion() {
        if (promotions == null || promotions.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Promotion promotion : promotions) {
            if (promotion != null && !TextUtils.isEmpty(promotion.getPlainTitle())) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(promotion.getPlainTitle());
            }
        }
        return sb.toString();
    }

    public ArrayList<Campaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(ArrayList<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public Campaign getFirstCampaign() {
        return campaigns != null && !campaigns.isEmpty() ? campaigns.get(0) : null;
    }

    public ArrayList<RushHour> getRushHour() {
        return rushHour;
    }

    public void addRushHour(RushHour item) {
        if (rushHour == null) {
            rushHour = new ArrayList<>();
        }
        rushHour.add(item);
    }

    /**
     * True when the current time falls inside one of the rush-hour windows.
     */
    public boolean isRushHour() {
        return isInRushHour(rushHour);
    }

    public ArrayList<DishDelivery> getDishes() {
        return dishes;
    }

    public void setDishes(ArrayList<DishDelivery> dishes) {
        this.dishes = dishes;
    }

    public ArrayList<Phone> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }

    /**
     * The phones that carry a number.
     */
    public ArrayList<Phone> getValidPhones() {
        ArrayList<Phone> validPhones = new ArrayList<>();
        if (phones != null) {
            for (Phone item : phones) {
                if (item != null && !TextUtils.isEmpty(item.getPhoneNumber())) {
                    validPhones.add(item);
                }
            }
        }
        return validPhones;
    }

    public ArrayList<ShipType> getShipTypes() {
        return shipTypes;
    }

    public void setShipTypes(ArrayList<ShipType> shipTypes) {
        this.shipTypes = shipTypes;
    }

    public ArrayList<VideoExtend> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoExtend> videos) {
        this.videos = videos;
    }

    /**
     * The first video, the one the menu shows.
     */
    public VideoExtend getVideo() {
        return videos != null && !videos.isEmpty() ? videos.get(0) : null;
    }

    public DeliveryAlert getDeliveryAlert() {
        return deliveryAlert;
    }

    public void setDeliveryAlert(DeliveryAlert deliveryAlert) {
        this.deliveryAlert = deliveryAlert;
    }

    public PickupInfo getPickupInfo() {
        return pickupInfo;
    }

    public void setPickupInfo(PickupInfo pickupInfo) {
        this.pickupInfo = pickupInfo;
    }

    public boolean isHasPickup() {
        return pickupInfo != null;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public boolean isDeliveryNow() {
        return deliveryType == DELIVERY_TYPE_DELIVERY_NOW;
    }

    /**
     * The distance in metres last stored by a sort by distance.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Straight-line distance in metres from the given location to this restaurant.
     */
    public float getDistance(Location location) {
        return distanceTo(location, position);
    }

    public int getEstDistance(float distance) {
        return toEstDistance(distance);
    }

    public boolean isMyFav() {
        return myFav;
    }

    public void setMyFav(boolean myFav) {
        this.myFav = myFav;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlRewriteName() {
        return urlRewriteName;
    }

    public void setUrlRewriteName(String urlRewriteName) {
        this.urlRewriteName = urlRewriteName;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    static boolean isInRushHour(ArrayList<RushHour> ranges) {
        if (ranges != null) {
            for (RushHour range : ranges) {
                if (range != null && range.isRushHour()) {
                    return true;
                }
            }
        }
        return false;
    }

    static float distanceTo(Location location, Position position) {
        if (location == null || position == null) {
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                position.getLat(), position.getLng(), results);
        return results[0];
    }

    /**
     * Distance in metres rounded to whole kilometres for the time estimate, at least 1.
     */
    static int toEstDistance(float distance) {
        return Math.max(1, Math.round(distance / 1000F));
    }
}
