/*
 * Parses a streamed XML response of promotion categories into a list of CategoryPromotion objects,
 * one callback at a time. onStartElement creates a fresh object when an element opens, onAttribute
 * fills attributes on whichever object is current, and onEndElement stores text values and
 * attaches each finished child to its parent, adding the Category to the result last. The fields
 * hold the element currently open at each level, so callbacks must arrive in document order:
 * start, then attributes, then end. Any path not matched here is passed on to BaseResponse.
 */
package com.pellavio.ui.functions.promotions.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.promotions.WrapperPromotionAndEvent;
import com.pellavio.ui.functions.promotions.model.CategoryPromotion;
import com.pellavio.ui.functions.promotions.model.PromotionAndEvent;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class CategoryPromotionResponse extends BaseResponse {

    /**
     * Root path of each category element; the mapKey keys below are written as paths beneath it.
     */
    public static final String RESPONSE_CATEGORY_PROMOTION = "/response/Category";

    /**
     * The "current" objects at each nesting level; each is replaced when its element opens again,
     * so one set of fields serves every Category and Promotion in turn.
     */
    private CategoryPromotion categoryPromotion;
    private WrapperPromotionAndEvent wrapperPromotionAndEvent;
    private PromotionAndEvent promotionAndEvent;
    private ArrayList<PromotionAndEvent> promotionAndEvents;

    private ImageResource imageResource;
    private Photo photo;

    /**
     * Result list, created empty so getCategoryPromotions returns an empty list rather than null
     * when no Category element arrives.
     */
    private ArrayList<CategoryPromotion> categoryPromotions = new ArrayList<>();

    @Override
    protected String getPrefixPath() {
        return RESPONSE_CATEGORY_PROMOTION;
    }

    @Override
    public void onStartElement(String elementPath, String elementName) {
        // Each Category start replaces categoryPromotion; a later "/@Id" attribute and "/Name"
        // text land on this new object.
        if (mapPath(getPrefixPath(), elementPath)) { //Category
            categoryPromotion = new CategoryPromotion();
        } else if (mapKey("/Promotions", elementPath)) {//Promotions
            // A new wrapper and a new list are made per Promotions block; the list is only
            // attached to the wrapper when the block closes.
            wrapperPromotionAndEvent = new WrapperPromotionAndEvent();
            promotionAndEvents = new ArrayList<>();
        } else if (mapKey("/Promotions/Promotion", elementPath)) {//Promotion
            promotionAndEvent = new PromotionAndEvent();
        } else if (mapKey("/Promotions/Promotion/Photo", elementPath)) {//Photo
            photo = new Photo();
        } else if (mapKey("/Promotions/Promotion/Photo/Img", elementPath)) {//Img
            // Img is created inside an open Photo; its URL and its addition to the photo wait
            // until the Img end tag.
            imageResource = new ImageResource();
        } else {
            super.onStartElement(elementPath, elementName);
        }
    }

    @Override
    public void onAttribute(String bindedPath, String attributeName, String attributeValue) {
        // "/@Id" is the Category's own Id; a promotion's Id is matched separately under
        // "/Promotions/Promotion/@Id".
        if (mapKey("/@Id", bindedPath)) {
            categoryPromotion.setId(attributeValue);
        } else if (mapKey("/Promotions/@NextItemId", bindedPath)) {
            wrapperPromotionAndEvent.setNextItemId(attributeValue);
        } else if (mapKey("/Promotions/@ResultCount", bindedPath)) {
            // Counts arrive as attribute text and are converted with NumberParseUtils before being
            // stored.
            wrapperPromotionAndEvent.setResultCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if (mapKey("/Promotions/@TotalCount", bindedPath)) {
            wrapperPromotionAndEvent.setTotalCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if (mapKey("/Promotions/Promotion/@Id", bindedPath)) {
            promotionAndEvent.setId(attributeValue);
        } else if (mapKey("/Promotions/Promotion/Photo/Img/@Width", bindedPath)) {
            imageResource.setWidth(attributeValue);
        } else if (mapKey("/Promotions/Promotion/Photo/Img/@Height", bindedPath)) {
            imageResource.setHeight(attributeValue);
        } else if (mapKey("/Promotions/Promotion/Views/@TotalCount", bindedPath)) {
            promotionAndEvent.setViewCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if (mapKey("/Promotions/Promotion/Res/@Id", bindedPath)) {
            promotionAndEvent.setResId(attributeValue);
        } else if (mapKey("/Promotions/Promotion/Views/@TotalCount", bindedPath)) {
            promotionAndEvent.setViewCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else
            super.onAttribute(bindedPath, attributeName, attributeValue);
    }

    @Override
    public void onEndElement(String elementPath, String elementName, String elementValue) {
        if (mapPath(getPrefixPath(), elementPath)) { //Category
            // The category is added only when its element closes, after Name and Promotions have
            // been filled in.
            categoryPromotions.add(categoryPromotion);
        } else if (mapKey("/Name", elementPath)) { //Name
            categoryPromotion.setName(elementValue);
        } else if (mapKey("/Promotions", elementPath)) {//Promotions
            // Hands the collected promotions to the wrapper, then the wrapper to the category;
            // before this end tag the category has no wrapper set.
            wrapperPromotionAndEvent.setPromotionAndEvents(promotionAndEvents);
            categoryPromotion.setWrapperPromotionAndEvent(wrapperPromotionAndEvent);
        } else if (mapKey("/Promotions/Promotion", elementPath)) {//Promotion
            // Each Promotion joins the list at its end tag, so it already carries its title,
            // dates, photo and restaurant fields.
            promotionAndEvents.add(promotionAndEvent);
        } else if (mapKey("/Promotions/Promotion/Title", elementPath)) {//Title
            promotionAndEvent.setTitle(elementValue);
        } else if (mapKey("/Promotions/Promotion/StartDate", elementPath)) {//StartDate
            promotionAndEvent.setStartDate(elementValue);
        } else if (mapKey("/Promotions/Promotion/EndDate", elementPath)) {//EndDate
            promotionAndEvent.setEndDate(elementValue);
        } else if (mapKey("/Promotions/Promotion/Photo", elementPath)) {//Photo
            promotionAndEvent.setPhoto(photo);
        } else if (mapKey("/Promotions/Promotion/Photo/Img", elementPath)) {//Img
            // The Img URL is the element's text, not an attribute; each Img is appended, so one
            // Photo can hold several sizes.
            imageResource.setURL(elementValue);
            photo.add(imageResource);
        } else if (mapKey("/Promotions/Promotion/ShortDesc", elementPath)) {//ShortDesc
            promotionAndEvent.setShortDesc(elementValue);
        } else if (mapKey("/Promotions/Promotion/Res/Name", elementPath)) {//Res/Name
            promotionAndEvent.setResName(elementValue);
        } else if (mapKey("/Promotions/Promotion/Res/Address", elementPath)) {//Res/Address
            promotionAndEvent.setResAddress(elementValue);
        } else
            super.onEndElement(elementPath, elementName, elementValue);
    }

    /**
     * Returns the field itself, so callers see and share the same list that parsing fills.
     */
    public ArrayList<CategoryPromotion> getCategoryPromotions() {
        return categoryPromotions;
    }
}
