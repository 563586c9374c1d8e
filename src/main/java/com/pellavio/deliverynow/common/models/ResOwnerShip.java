/*
 * Extends ResDelivery with ownership data: Services, a PackageType, category and category-group id
 * strings, a CodFee, and its own contact name and phone. The copy constructor promotes a plain
 * ResDelivery to this type by copying selected fields through the inherited setters. The added
 * fields start null and are filled only by their setters.
 */
package com.pellavio.deliverynow.common.models;

import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.CodFee;

public class ResOwnerShip extends ResDelivery {
    private Services services;

    private String contactName;
    private String phone;
    private PackageType packageType;

    private String categoryIds;
    private String categoryGroupIds;

    private CodFee codFee;

    /**
     * resDelivery must not be null. Only the fields set here are taken over. Contact name and
     * phone are not copied, because this class keeps them in its own fields.
     */
    public ResOwnerShip(ResDelivery resDelivery){
        setId(resDelivery.getId());
        setName(resDelivery.getName());
        setAddress(resDelivery.getAddress());
        setPhoto(resDelivery.getPhoto());
        setCategories(resDelivery.getCategories());
        setStyles(resDelivery.getStyles());
        setOperating(resDelivery.getOperating());
        setDeliveryStatus(resDelivery.getDeliveryStatus());
        setPosition(resDelivery.getPosition());
        setPhones(resDelivery.getPhones());
        setDeliveryType(resDelivery.getDeliveryType());
        setPromotions(resDelivery.getPromotions());
        setDeliveryAlert(resDelivery.getDeliveryAlert());
        setCityId(resDelivery.getCityId());
        setDeliveryId(resDelivery.getDeliveryId());
        setUrl(resDelivery.getUrl());
    }

    public ResOwnerShip(){

    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getCategoryGroupIds() {
        return categoryGroupIds;
    }

    public void setCategoryGroupIds(String categoryGroupIds) {
        this.categoryGroupIds = categoryGroupIds;
    }

    public PackageType getPackageType() {
        return packageType;
    }

    public void setPackageType(PackageType packageType) {
        this.packageType = packageType;
    }

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    /**
     * Overrides ResDelivery's accessor with this class's own field, so the value comes only from
     * setContactName on this object. getPhone and setPhone work the same way.
     */
    @Override
    public String getContactName() {
        return contactName;
    }

    @Override
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public CodFee getCodFee() {
        return codFee;
    }

    public void setCodFee(CodFee codFee) {
        this.codFee = codFee;
    }
}
