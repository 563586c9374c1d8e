/*
 * Builds a flat list of PromotionItem objects from a response whose promotion elements sit
 * directly under the root. Each promotion may hold a photo of several images and a restaurant with
 * name, address and id. onStartElement creates the current promotion, photo, image and restaurant,
 * and the attribute and end handlers fill and link them. The total count and next item id come
 * from root attributes and are kept in local fields.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ListLastestPromotionResponse extends CloudResponse {

    /**
     * Created eagerly so getListPromotionItems returns an empty list when no promotion element
     * appears.
     */
    private List<PromotionItem> listPromotionItems = new ArrayList<>();

    private PromotionItem promotionItem;

    private Restaurant restaurant;

    private Photo mPhoto;

    private ImageResource mImageResource;

    /**
     * Both values are read from "/response/@…" attributes and returned by the overridden getters
     * below.
     */
    private int totalCount;

    private String nextItemId;

    public ListLastestPromotionResponse() {

    }

    @Override
    public void onEndElement(String stack, String ename, String data) {
        super.onEndElement(stack, ename, data);

        if ("/response/promotion/photo/img".equalsIgnoreCase(stack)) {
            // The URL is set on the image from this img's start, and the image is then appended,
            // so each img adds one entry to the photo.
            mImageResource.setURL(data);
            mPhoto.add(mImageResource);
        } else if ("/response/promotion/photo".equalsIgnoreCase(stack)) {
            // The photo is attached only at its close, after all of its images have been added.
            promotionItem.setPromotionAvatar(mPhoto);
        } else if ("/response/promotion/title".equalsIgnoreCase(stack)) {
            promotionItem.setTitle(data);
        } else if ("/response/promotion/enddate".equalsIgnoreCase(stack)) {
            promotionItem.setPromotionEndDate(data);
        } else if ("/response/promotion/startdate".equalsIgnoreCase(stack)) {
            promotionItem.setPromotionStartDate(data);
        } else if ("/response/promotion/shortdesc".equalsIgnoreCase(stack)) {
            promotionItem.setShortDescription(data);
        } else if ("/response/promotion/res/name".equalsIgnoreCase(stack)) {
            restaurant.setName(data);
        } else if ("/response/promotion/res/address".equalsIgnoreCase(stack)) {
            restaurant.setAddress(data);
        } else if ("/response/promotion/res".equalsIgnoreCase(stack)) {
            // The restaurant is attached once its name, address and id have been filled.
            promotionItem.setRestaurant(restaurant);
        } else if ("/response/promotion".equalsIgnoreCase(stack)) {
            // A promotion joins the list only at its close, in document order.
            listPromotionItems.add(promotionItem);
        }

    }

    @Override
    public void onAttribute(String stack, String aname, String value) {
        super.onAttribute(stack, aname, value);

        if ("/response/promotion/@id".equalsIgnoreCase(stack)) {
            promotionItem.setPromotionId(value);
        } else if ("/response/promotion/views/@totalcount".equalsIgnoreCase(stack)) {
            // Integer.parseInt throws NumberFormatException if the view count is not a whole
            // number.
            promotionItem.setViewTotalCount(Integer.parseInt(value));
        } else if ("/response/promotion/res/@id".equalsIgnoreCase(stack)) {
            restaurant.setId(value);
        } else if ("/response/@nextitemid".equalsIgnoreCase(stack)) {
            nextItemId = value;
        } else if ("/response/@totalcount".equalsIgnoreCase(stack)) {
            // A non-numeric total such as "" throws NumberFormatException here.
            totalCount = Integer.parseInt(value);
        } else if ("/response/promotion/photo/@id".equalsIgnoreCase(stack)) {
            // The photo id is set through an attribute, so mPhoto must already have been created
            // by the photo start handler.
            mPhoto.setId(value);
        }
    }

    @Override
    public void onStartElement(String stack, String ename) {
        super.onStartElement(stack, ename);

        // Each start replaces the current object; earlier ones stay reachable only through the
        // list or the promotion they were added to.
        if ("/response/promotion".equalsIgnoreCase(stack)) {
            promotionItem = new PromotionItem();
        } else if ("/response/promotion/photo".equalsIgnoreCase(stack)) {
            mPhoto = new Photo();
        } else if ("/response/promotion/photo/img".equalsIgnoreCase(stack)) {
            mImageResource = new ImageResource();
        } else if ("/response/promotion/res".equalsIgnoreCase(stack)) {
            restaurant = new Restaurant();
        }
    }

    public List<PromotionItem> getListPromotionItems() {
        return listPromotionItems;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }
}
