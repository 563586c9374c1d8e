/*
 * Parses a streamed XML response of single Promotion elements into a flat list of
 * PromotionAndEvent objects. Start callbacks create objects, attribute callbacks fill ids, sizes
 * and view counts, and end callbacks store text and attach finished photos, adding each promotion
 * at its closing tag. The promotion's own Photo and the restaurant's Res/Photo share the photo and
 * imageResource fields; this works because the two elements are siblings, so one closes before the
 * other opens. Unmatched paths fall through to BaseResponse.
 */
package com.pellavio.ui.functions.promotions.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.promotions.model.PromotionAndEvent;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class PromotionAndEventResponse extends BaseResponse {
    public static final String RESPONSE_PROMOTION = "/response/Promotion";

    private PromotionAndEvent promotionAndEvent;
    /**
     * Accumulated result, starting empty so a response with no Promotion elements yields an empty
     * list.
     */
    private ArrayList<PromotionAndEvent> promotionAndEvents = new ArrayList<>();

    private ImageResource imageResource;
    private Photo photo;

    @Override
    protected String getPrefixPath() {
        return RESPONSE_PROMOTION;
    }

    @Override
    public void onStartElement(String elementPath, String elementName) {
        if (mapPath(getPrefixPath(), elementPath)) {//Promotion
            // A new object per Promotion; every later match refers to this object until the next
            // Promotion starts.
            promotionAndEvent = new PromotionAndEvent();
        } else if (mapKey("/Photo", elementPath)) {//Photo
            photo = new Photo();
        } else if (mapKey("/Photo/Img", elementPath)) {//Img
            imageResource = new ImageResource();
        } else if (mapKey("/Res/Photo", elementPath)) {//ResPhoto
            // The restaurant photo gets its own new Photo instance, so the promotion photo already
            // attached at "/Photo" is not overwritten.
            photo = new Photo();
        } else if (mapKey("/Res/Photo/Img", elementPath)) {//Img
            imageResource = new ImageResource();
        } else {
            super.onStartElement(elementPath, elementName);
        }
    }

    @Override
    public void onAttribute(String bindedPath, String attributeName, String attributeValue) {
        // Keys are relative to the Promotion element, so "/@Id" is the promotion Id and "/Res/@Id"
        // the restaurant Id.
        if (mapKey("/@Id", bindedPath)) {//Promotion Id
            promotionAndEvent.setId(attributeValue);
        } else if (mapKey("/Photo/Img/@Width", bindedPath)) {//Promotion Photo Img Width
            imageResource.setWidth(attributeValue);
        } else if (mapKey("/Photo/Img/@Height", bindedPath)) {//Promotion Photo Img Height
            imageResource.setHeight(attributeValue);
        } else if (mapKey("/Views/@TotalCount", bindedPath)) {//Views TotalCount
            promotionAndEvent.setViewCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        } else if (mapKey("/Res/@Id", bindedPath)) {//Res Id
            promotionAndEvent.setResId(attributeValue);
        } else if (mapKey("/Res/Photo/Img/@Width", bindedPath)) {//Res Photo Img Width
            // These write to the same imageResource field as the promotion photo branch; the path
            // only decides which Img element is open.
            imageResource.setWidth(attributeValue);
        } else if (mapKey("/Res/Photo/Img/@Height", bindedPath)) {//Res Photo Img Height
            imageResource.setHeight(attributeValue);
        } else {
            super.onAttribute(bindedPath, attributeName, attributeValue);
        }
    }

    @Override
    public void onEndElement(String elementPath, String elementName, String elementValue) {
        if (mapPath(getPrefixPath(), elementPath)) { //Promotion
            // Added when the Promotion closes, after all its child elements have filled it.
            promotionAndEvents.add(promotionAndEvent);
        } else if (mapKey("/Title", elementPath)) { //Title
            promotionAndEvent.setTitle(elementValue);
        } else if (mapKey("/StartDate", elementPath)) { //StartDate
            promotionAndEvent.setStartDate(elementValue);
        } else if (mapKey("/EndDate", elementPath)) { //EndDate
            promotionAndEvent.setEndDate(elementValue);
        } else if (mapKey("/Photo", elementPath)) { //Photo
            // At this point photo holds the promotion's images; at "/Res/Photo" the same field
            // holds the restaurant's images and goes to setResPhoto.
            promotionAndEvent.setPhoto(photo);
        } else if (mapKey("/Photo/Img", elementPath)) { //Photo/Img
            // Img URL comes from element text; each Img is appended to the photo currently open.
            imageResource.setURL(elementValue);
            photo.add(imageResource);
        } else if (mapKey("/Res/Photo", elementPath)) { //ResPhoto
            promotionAndEvent.setResPhoto(photo);
        } else if (mapKey("/Res/Photo/Img", elementPath)) { //Res_Photo_Img
            imageResource.setURL(elementValue);
            photo.add(imageResource);
        } else if (mapKey("/ShortDesc", elementPath)) { //ShortDesc
            promotionAndEvent.setShortDesc(elementValue);
        } else if (mapKey("/Res/Name", elementPath)) { //ResName
            promotionAndEvent.setResName(elementValue);
        } else if (mapKey("/Res/Address", elementPath)) { //ResAddr
            promotionAndEvent.setResAddress(elementValue);
        } else
            super.onEndElement(elementPath, elementName, elementValue);
    }

    public ArrayList<PromotionAndEvent> getPromotionAndEvents() {
        return promotionAndEvents;
    }
}
