/*
 * Builds a list of promotion categories from an XML response that arrives as start, attribute and
 * end events keyed by slash paths. onStartElement creates a fresh object for each opening element,
 * and onAttribute fills it from attributes. onEndElement sets text fields and attaches each
 * finished object to its parent as its element closes: image into photo, then photo and restaurant
 * into the item, the item into the list, promotions into the category, and the category into
 * listCategories. The fields hold the objects currently being built, so each attribute or text
 * event must come after the start event of the element that owns it.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CategoryPromotion;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Promotion;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PromotionResponse extends CloudResponse {
    /**
     * Holds the items of the current promotions element. It is replaced on each promotions start,
     * so two categories never share one item list.
     */
    private List<PromotionItem> listPromotionItems;
    private PromotionItem promotionItem;
    private Photo mPhoto;
    private ImageResource mImageResource;
    private Promotion promotion;
    /**
     * This is the only collection that outlives a single category. Nothing in this class clears
     * it, so it keeps growing with every category closed on this instance.
     */
    private List<CategoryPromotion> listCategories = new ArrayList<>();
    private CategoryPromotion category;
    private Restaurant restaurant;

    public List<CategoryPromotion> getListCategories() {
        return listCategories;
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        // Paths are matched ignoring case, so a differently cased tag name reaches the same
        // branch.
        if ("/response/category/name".equalsIgnoreCase(path)) {
            category.setCategoryName(text);
        } else if ("/response/category/promotions/promotion/photo/img".equalsIgnoreCase(path)) {
            mImageResource.setURL(text);
            mPhoto.add(mImageResource);
        } else if ("/response/category/promotions/promotion/photo".equalsIgnoreCase(path)) {
            promotionItem.setPromotionAvatar(mPhoto);
        } else if ("/response/category/promotions/promotion/title".equalsIgnoreCase(path)) {
            promotionItem.setTitle(text);
        } else if ("/response/category/promotions/promotion/enddate".equalsIgnoreCase(path)) {
            promotionItem.setPromotionEndDate(text);
        } else if ("/response/category/promotions/promotion/startdate".equalsIgnoreCase(path)) {
            promotionItem.setPromotionStartDate(text);
        } else if ("/response/category/promotions/promotion/shortdesc".equalsIgnoreCase(path)) {
            promotionItem.setShortDescription(text);
        } else if ("/response/category/promotions/promotion".equalsIgnoreCase(path)) {
            // The same list reference is set again on every promotion, so after three promotion
            // elements the Promotion holds a list of three items.
            listPromotionItems.add(promotionItem);
            promotion.setPromotionList(listPromotionItems);
        } else if ("/response/category/promotions".equalsIgnoreCase(path)) {
            // The Promotion, with its counts from the attributes and its item list, is attached
            // once the whole promotions element has been read.
            category.setPromotion(promotion);
        } else if ("/response/category".equalsIgnoreCase(path)) {
            listCategories.add(category);
        } else if ("/response/category/promotions/promotion/res/name".equalsIgnoreCase(path)) {
            restaurant.setName(text);
        } else if ("/response/category/promotions/promotion/res/address".equalsIgnoreCase(path)) {
            restaurant.setAddress(text);
        } else if ("/response/category/promotions/promotion/res".equalsIgnoreCase(path)) {
            // The restaurant is attached after its name and address have been set from the nested
            // elements above.
            promotionItem.setRestaurant(restaurant);
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/category/@id".equalsIgnoreCase(path)) {
            category.setCategoryId(value);
        } else if ("/response/category/promotions/@totalcount".equalsIgnoreCase(path)) {
            promotion.setTotalCount(value);
        } else if ("/response/category/promotions/@resultcount".equalsIgnoreCase(path)) {
            promotion.setResultCount(value);
        } else if ("/response/category/promotions/@nextitemid".equalsIgnoreCase(path)) {
            promotion.setNextItemId(value);
        } else if ("/response/category/promotions/promotion/@id".equalsIgnoreCase(path)) {
            promotionItem.setPromotionId(value);
        } else if ("/response/category/promotions/promotion/views/@totalcount".equalsIgnoreCase(path)) {
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric count, and
            // that ends the handling of this event.
            promotionItem.setViewTotalCount(Integer.parseInt(value));
        } else if ("/response/category/promotions/promotion/res/@id".equalsIgnoreCase(path)) {
            restaurant.setId(value);
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/category".equalsIgnoreCase(path)) {
            category = new CategoryPromotion();
        } else if ("/response/category/promotions".equalsIgnoreCase(path)) {
            // The list and the Promotion start together, so the list is attached to this Promotion
            // when the first promotion closes.
            listPromotionItems = new ArrayList<>();
            promotion = new Promotion();
        } else if ("/response/category/promotions/promotion".equalsIgnoreCase(path)) {
            promotionItem = new PromotionItem();
        } else if ("/response/category/promotions/promotion/photo".equalsIgnoreCase(path)) {
            mPhoto = new Photo();
        } else if ("/response/category/promotions/promotion/photo/img".equalsIgnoreCase(path)) {
            mImageResource = new ImageResource();
        } else if ("/response/category/promotions/promotion/res".equalsIgnoreCase(path)) {
            restaurant = new Restaurant();
        }
    }
}
