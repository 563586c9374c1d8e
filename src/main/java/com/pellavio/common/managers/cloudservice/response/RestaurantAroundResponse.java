/*
 * Parses a list of restaurants from a streamed XML response. Each item element becomes a
 * Restaurant. Its photo, rating and member card are built in separate objects that are attached
 * when their elements close, and the restaurant is added to resItems at the item's end. Paging
 * attributes on the root go through the overridden setters into this class's fields, which the
 * overridden getters return. Attribute and text events must follow the start event of the element
 * that creates their target object.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public class RestaurantAroundResponse extends CloudResponse {
    private List<Restaurant> resItems = new ArrayList<>();
    private Restaurant resItem;
    private ImageResource image;
    private Photo photo;
    private RatingModel rating;
    private MemberCard memCard;
    private String nextItemId;
    private int resultCount;
    private int totalCount;

    public List<Restaurant> getListRestaurantItem() {
        return resItems;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        // Replacing a comma with a dot lets a decimal comma parse, so "120,5" becomes 120.5.
        if ("/response/item/photo/img/@width".equalsIgnoreCase(path)) {
            image.setWidth(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/item/@id".equalsIgnoreCase(path)) {
            resItem.setId(value);
        } else if ("/response/item/photo/img/@height".equalsIgnoreCase(path)) {
            image.setHeight(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/item/likes/@totalcount".equalsIgnoreCase(path)) {
            resItem.setLikeCount(Integer.parseInt(value));
        } else if ("/response/item/reviews/@totalcount".equalsIgnoreCase(path)) {
            resItem.setReviewCount(Integer.parseInt(value));
        } else if ("/response/item/photos/@totalcount".equalsIgnoreCase(path)) {
            // The same photos total is stored twice, once as the photo count and once as the total
            // of the photo list.
            resItem.setPhotoCount(NumberParseUtils.newInstance().parseInt(value));
            resItem.setTotalCountListPhoto(NumberParseUtils.newInstance().parseInt(value));
        }else if ("/response/item/Operating/@Color".equalsIgnoreCase(path)){
            resItem.setOpeningColor(value);
        } else if ("/response/@totalcount".equalsIgnoreCase(path)) {
            setTotalCount(Integer.parseInt(value));
        } else if ("/response/@resultCount".equalsIgnoreCase(path)) {
            setResultCount(Integer.parseInt(value));
        } else if ("/response/@nextItemId".equalsIgnoreCase(path)) {
            setNextItemId(value);
        }else if ("/response/item/card/@discount".equalsIgnoreCase(path)){
            // This writes the public field directly. The card start must come before this
            // attribute, or memCard is not yet the current card.
            memCard.Discount=value;
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        if ("/response/item".equalsIgnoreCase(path)) {
            resItems.add(resItem);
        } else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
            image.setURL(text);
            photo.add(image);
        } else if ("/response/item/photo".equalsIgnoreCase(path)) {
            resItem.setPhoto(photo);
        } else if ("/response/item/name".equalsIgnoreCase(path)) {
            resItem.setName(text);
        } else if ("/response/item/status".equalsIgnoreCase(path)) {
            // Integer.parseInt throws NumberFormatException if the status text is not a whole
            // number.
            resItem.setStatus(Integer.parseInt(text));
        } else if ("/response/item/categories".equalsIgnoreCase(path)) {
            resItem.setCategories(text);
        } else if ("/response/item/ratings/avg".equalsIgnoreCase(path)) {
            // A missing average "--" is stored as "_._". The other rating parts below turn "--"
            // into 0 instead.
            text = "--".equals(text) ? "_._" : text;
            rating.setAverageRating(text);
        } else if ("/response/item/ratings/class".equalsIgnoreCase(path)) {
            rating.setAverageClass(text);
        } else if ("/response/item/ratings/position".equalsIgnoreCase(path)){
            // For example, "--" gives a position rating of 0, and any other text such as "4.5" is
            // handed to UtilFuntions.parseFloatNumberic.
            if ("--".equals(text)) {
                rating.setPositionRating(0);
            } else {
                rating.setPositionRating(UtilFuntions.parseFloatNumberic(text));
            }
        } else if ("/response/item/ratings/price".equalsIgnoreCase(path)) {
            if ("--".equals(text)) {
                rating.setPriceRating(0);
            } else {
                rating.setPriceRating(UtilFuntions.parseFloatNumberic(text));
            }
        } else if ("/response/item/ratings/food".equalsIgnoreCase(path)) {
            if ("--".equals(text)) {
                rating.setFoodRating(0);
            } else {
                rating.setFoodRating(UtilFuntions.parseFloatNumberic(text));
            }
        } else if ("/response/item/ratings/service".equalsIgnoreCase(path)) {
            if ("--".equals(text)) {
                rating.setServiceRating(0);
            } else {
                rating.setServiceRating(UtilFuntions.parseFloatNumberic(text));
            }
        } else if ("/response/item/ratings/space".equalsIgnoreCase(path)) {
            if ("--".equals(text)) {
                rating.setSpaceRating(0);
            } else {
                rating.setSpaceRating(UtilFuntions.parseFloatNumberic(text));
            }
        } else if ("/response/item/ratings/level".equalsIgnoreCase(path)) {
            rating.setAverageLevel(text);
        } else if ("/response/item/ratings".equalsIgnoreCase(path)) {
            resItem.setRatingModel(rating);
        } else if ("/response/item/address".equalsIgnoreCase(path)) {
            resItem.setAddress(text);
        } else if ("/response/item/pos/lat".equalsIgnoreCase(path)) {
            // Double.parseDouble expects a dot decimal such as "21.03" and throws
            // NumberFormatException on text it cannot read.
            resItem.setLatitude(Double.parseDouble(text));
        } else if ("/response/item/pos/long".equalsIgnoreCase(path)) {
            resItem.setLongitude(Double.parseDouble(text));
        } else if ("/response/item/userlike".equalsIgnoreCase(path)) {
            resItem.setUserLike(true);
        } else if ("/response/item/type".equalsIgnoreCase(path)) {
            resItem.setResTypeId(text);
        } else if ("/response/item/offer".equalsIgnoreCase(path)) {
            resItem.setOffer(true);
        } else if ("/response/item/promotion".equalsIgnoreCase(path)) {
            resItem.setPromotion(true);
        } else if ("/response/item/card".equalsIgnoreCase(path)){
            // Marks the restaurant as having a card and attaches the MemberCard whose discount was
            // set from the card's attribute.
            resItem.setHasCard(true);
            resItem.setMemberCard(memCard);
        } else if ("/response/item/delivery".equalsIgnoreCase(path)){
            // Only the presence of delivery is recorded: a new empty Delivery is attached and the
            // element's content is not read.
            resItem.setDelivery(new Delivery());
        } else if ("/response/item/Operating".equalsIgnoreCase(path)){
            resItem.setOpeningText(text);
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        // Each item start replaces resItem, so the previous restaurant must already be in
        // resItems, which the item's end event ensures.
        if ("/response/item".equalsIgnoreCase(path)) {
            resItem = new Restaurant();
        } else if ("/response/item/photo".equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if ("/response/item/photo/img".equalsIgnoreCase(path)) {
            image = new ImageResource();
        } else if ("/response/item/ratings".equalsIgnoreCase(path)) {
            rating = new RatingModel();
        } else if("/response/item/card".equalsIgnoreCase(path)){
            memCard = new MemberCard();
        }
    }

    /**
     * Overridden so that root paging attributes land in the fields that this class's getters
     * return.
     */
    @Override
    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    @Override
    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
