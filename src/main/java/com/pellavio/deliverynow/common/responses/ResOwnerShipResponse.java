/*
 * Builds a list of ResOwnerShip records from a streamed response, one record for each element at
 * /response/item. Start callbacks create fresh objects for the item and its nested parts.
 * Attribute callbacks fill in ids, sizes and the package type. End callbacks store element text
 * and attach each finished child to its parent, so each nested object must be started before its
 * attributes or end arrive. Any path that none of the branches match is passed to DNBaseResponse.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.common.models.Feature;
import com.pellavio.deliverynow.common.models.PackageType;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.CodFee;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryRequestService;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class ResOwnerShipResponse extends DNBaseResponse {

    @Override
    protected String getPrefixPath() {
        return "/response/item";
    }

    /**
     * Grows across the whole parse and is returned as the same list instance by getResOwnerShips;
     * an item is appended only when its element closes.
     */
    private ArrayList<ResOwnerShip> resOwnerShips = new ArrayList<>();
    /**
     * The fields from resOwnerShip to codFee hold the objects under construction. Each is replaced
     * when its start element arrives again. An attribute or end seen before its matching start on
     * the first item finds the field still null.
     */
    private ResOwnerShip resOwnerShip;
    private Photo photo;
    private ImageResource imageResource;
    private PackageType packageType;
    private Feature feature;
    private ArrayList<Feature> features;
    private Services services;
    private DeliveryRequestService deliveryRequestServices;
    private Position position;
    private CodFee codFee;

    @Override
    public void onStartElement(String path, String name) {
        if (mapPath(getPrefixPath(), path)) {
            resOwnerShip = new ResOwnerShip();
        } else if (mapKey("/Photo", path)) {
            photo = new Photo();
        } else if (mapKey("/Photo/Img", path)) {
            imageResource = new ImageResource();
        } else if (mapKey("/Package", path)) {
            packageType = new PackageType();
        } else if (mapKey("/Package/features", path)) {
            // Each features element gets a new list, which each feature end fills and which is set
            // on packageType when features closes.
            features = new ArrayList<>();
        } else if (mapKey("/Package/features/feature", path)) {
            feature = new Feature();
        } else if (mapKey("/Services", path)) {
            services = new Services();
        } else if (mapKey("/Services/DeliveryRequest", path)) {
            // The service is created with DeliveryRequestService.SERVICENAME and is added to
            // services only when its element ends.
            deliveryRequestServices = new DeliveryRequestService(DeliveryRequestService.SERVICENAME);
        } else if (mapKey("/Pos", path)) {
            position = new Position();
        } else if (mapKey("/Cod", path)) {
            codFee = new CodFee();
        } else {
            // Here super is reached only when no branch matched, unlike ShipperResponse, which
            // always calls super first.
            super.onStartElement(path, name);
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        if (mapKey("/@Id", path)) {
            resOwnerShip.setId(value);
        } else if (mapKey("/Photo/@Id", path)) {
            photo.setId(value);
        } else if (mapKey("/Photo/Img/@Width", path)) {
            imageResource.setWidth(value);
        } else if (mapKey("/Photo/Img/@Height", path)) {
            imageResource.setHeight(value);
        } else if (mapKey("/Package/@Type", path)) {
            packageType.setType(value);
        } else {
            super.onAttribute(path, name, value);
        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        if (mapPath(getPrefixPath(), path)) {
            // Nested ends have already attached their parts by now, so the item is complete when
            // it is appended.
            resOwnerShips.add(resOwnerShip);
        } else if (mapKey("/Photo", path)) {
            resOwnerShip.setPhoto(photo);
        } else if (mapKey("/Photo/Img", path)) {
            // The Img text is the image URL, and each image is added to the current photo, so
            // several Img elements give one photo several images.
            imageResource.setURL(text);
            photo.add(imageResource);
        } else if (mapKey("/Name", path)) {
            resOwnerShip.setName(text);
        } else if (mapKey("/Address", path)) {
            resOwnerShip.setAddress(text);
        } else if (mapKey("/ContactName", path)) {
            resOwnerShip.setContactName(text);
        } else if (mapKey("/Phone", path)) {
            resOwnerShip.setPhone(text);
        } else if (mapKey("/categoryIds", path)) {
            resOwnerShip.setCategoryIds(text);
        } else if (mapKey("/categoryGroupIds", path)) {
            resOwnerShip.setCategoryGroupIds(text);
        } else if (mapKey("/Package", path)) {
            // Nested ends run first, so by the time /Package closes, its features list has already
            // been set on packageType.
            resOwnerShip.setPackageType(packageType);
        } else if (mapKey("/Package/features", path)) {
            packageType.setFeatures(features);
        } else if (mapKey("/Package/features/feature", path)) {
            feature.setFeature(text);
            features.add(feature);
        } else if (mapKey("/Services", path)) {
            resOwnerShip.setServices(services);
        } else if (mapKey("/Services/DeliveryRequest", path)) {
            services.addService(deliveryRequestServices);
        } else if (mapKey("/Pos", path)) {
            // Lat and Long close before /Pos, so the position already holds both parsed
            // coordinates when it is attached to the item.
            resOwnerShip.setPosition(position);
        } else if (mapKey("/Pos/Lat", path)) {
            position.setLat(NumberParseUtils.newInstance().parseDouble(text));
        } else if (mapKey("/Pos/Long", path)) {
            position.setLng(NumberParseUtils.newInstance().parseDouble(text));
        } else if (mapKey("/Cod", path)) {
            resOwnerShip.setCodFee(codFee);
        } else if (mapKey("/Cod/Fee", path)) {
            // The fee is kept as raw text; only the coordinates are parsed to numbers.
            codFee.setFee(text);
        } else if (mapKey("/Cod/Desc", path)) {
            codFee.setDesc(text);
        } else {
            super.onEndElement(path, name, text);
        }
    }

    public ArrayList<ResOwnerShip> getResOwnerShips() {
        return resOwnerShips;
    }
}
