package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

/**
 * Parses the most ordered dishes of a restaurant, one per /response/dishes/dish, with their
 * prices, photo and monthly order count.
 */
public class TopOrderDeliveryResponse extends DNBaseResponse {

    private ArrayList<OrderDish> orderDishs = new ArrayList<>();
    private OrderDish dish;
    private Cost cost;
    private Photo photo;
    private ImageResource imageResource;

    @Override
    protected String getPrefixPath() {
        return "/response/dishes/dish";
    }

    @Override
    public void onStartElement(String path, String name) {
        if (mapPath(getPrefixPath(), path)) {
            dish = new OrderDish();
        } else if (mapKey("/price", path) || mapKey("/DiscountPrice", path)) {
            cost = new Cost();
        } else if (mapKey("/Photo", path)) {
            photo = new Photo();
        } else if (mapKey("/Photo/Img", path)) {
            imageResource = new ImageResource();
        } else {
            super.onStartElement(path, name);
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        if (mapKey("/@id", path)) {
            dish.setId(value);
        } else if (mapKey("/price/@value", path) || mapKey("/DiscountPrice/@value", path)) {
            cost.setCost(NumberParseUtils.newInstance().parseFloat(value));
        } else if (mapKey("/price/@unit", path) || mapKey("/DiscountPrice/@unit", path)) {
            cost.setUnit(value);
        } else if (mapKey("/Photo/@Id", path)) {
            photo.setId(value);
        } else if (mapKey("/Photo/Img/@Width", path)) {
            imageResource.setWidth(value);
        } else if (mapKey("/Photo/Img/@Height", path)) {
            imageResource.setHeight(value);
        } else {
            super.onAttribute(path, name, value);
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        if (mapPath(getPrefixPath(), path)) {
            orderDishs.add(dish);
        } else if (mapKey("/name", path)) {
            dish.setName(text);
        } else if (mapKey("/description", path)) {
            dish.setDescription(text);
        } else if (mapKey("/price", path)) {
            cost.setText(text);
            dish.setCost(cost);
        } else if (mapKey("/DiscountPrice", path)) {
            cost.setText(text);
            dish.setDiscountPrice(cost);
        } else if (mapKey("/monthOrders", path)) {
            dish.setMonthOrders(NumberParseUtils.newInstance().parseInt(text));
        } else if (mapKey("/status", path)) {
            dish.setStatus(NumberParseUtils.newInstance().parseInt(text));
        } else if (mapKey("/Photo", path)) {
            dish.setPhoto(photo);
        } else if (mapKey("/Photo/Img", path)) {
            imageResource.setURL(text);
            photo.add(imageResource);
        } else {
            super.onEndElement(path, name, text);
        }
    }

    public ArrayList<OrderDish> getOrderDishs() {
        return orderDishs;
    }
}
