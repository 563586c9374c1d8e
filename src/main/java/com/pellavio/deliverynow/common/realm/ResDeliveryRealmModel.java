/*
 * Stores a restaurant delivery entry as a flat Realm row and converts it to and from the
 * ResDelivery model. The copy constructor flattens the photo to a single URL string and stamps
 * both timestamps. getResDelivery rebuilds a ResDelivery and wraps that URL in a Photo holding one
 * image. The timestamps stay only in the stored row and are not carried back to the model.
 */
package com.pellavio.deliverynow.common.realm;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.ResDelivery;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class ResDeliveryRealmModel extends RealmObject {

    /**
     * Primary key of the row, so the store keeps at most one row per id.
     */
    @PrimaryKey
    @Index
    private String id;

    private String name;

    private String address;

    /**
     * Holds only the URL string of one photo size, not a full photo object.
     */
    private String strBestPhoto;

    private String categories;

    private String styles;

    private String cityId;

    private String deliveryId;

    private long createDate;

    private long updateDate;

    /**
     * Realm needs a public no-argument constructor to create instances when reading rows.
     */
    public ResDeliveryRealmModel() {
    }

    public ResDeliveryRealmModel(ResDelivery resDelivery) {
        setId(resDelivery.getId());
        setName(resDelivery.getName());
        setAddress(resDelivery.getAddress());

        // Only the 300px photo URL is kept, and the other sizes of the source photo are dropped.
        setStrBestPhoto(resDelivery.getPhoto300Px());

        setCategories(resDelivery.getCategories());
        setStyles(resDelivery.getStyles());
        setCityId(resDelivery.getCityId());
        setDeliveryId(resDelivery.getDeliveryId());

        // Both dates come from separate clock reads, so they are equal or differ by a millisecond
        // or so when a new entry is built.
        setCreateDate(System.currentTimeMillis());
        setUpdateDate(System.currentTimeMillis());
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStrBestPhoto() {
        return this.strBestPhoto;
    }

    public void setStrBestPhoto(String strBestPhoto) {
        this.strBestPhoto = strBestPhoto;
    }

    public String getCategories() {
        return this.categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getStyles() {
        return this.styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDeliveryId() {
        return this.deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public ResDelivery getResDelivery() {
        ResDelivery resDelivery = new ResDelivery();
        resDelivery.setId(getId());
        resDelivery.setName(getName());
        resDelivery.setAddress(getAddress());

        // The rebuilt photo holds a single image whose only field set here is the stored URL, so
        // width and height are not set; a null stored URL gives an image with a null URL.
        Photo photo = new Photo();
        ImageResource imageResource = new ImageResource();
        imageResource.setURL(getStrBestPhoto());
        photo.add(imageResource);
        resDelivery.setPhoto(photo);

        resDelivery.setCategories(getCategories());
        resDelivery.setStyles(getStyles());
        resDelivery.setCityId(getCityId());
        resDelivery.setDeliveryId(getDeliveryId());

        return resDelivery;
    }
}
