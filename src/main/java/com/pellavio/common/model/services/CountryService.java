package com.pellavio.common.model.services;

import com.pellavio.common.model.Photo;

import java.io.Serializable;

/**
 * One service that the server turns on for a country or a city, under its service name, with the
 * display and payment settings that every service shares.
 */
public class CountryService implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceName;
    private String namePayment;
    private String supportPlatform;
    private Photo photo;
    private Photo icon;
    private String paymentNote;
    private String paymentNoteColor;
    private int serviceFee;
    private String topupFee;
    private String uri;

    public CountryService(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getNamePayment() {
        return namePayment;
    }

    public void setNamePayment(String namePayment) {
        this.namePayment = namePayment;
    }

    public String getSupportPlatform() {
        return supportPlatform;
    }

    public void setSupportPlatform(String supportPlatform) {
        this.supportPlatform = supportPlatform;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getIcon() {
        return icon;
    }

    public void setIcon(Photo icon) {
        this.icon = icon;
    }

    public String getPaymentNote() {
        return paymentNote;
    }

    public void setPaymentNote(String paymentNote) {
        this.paymentNote = paymentNote;
    }

    public String getPaymentNoteColor() {
        return paymentNoteColor;
    }

    public void setPaymentNoteColor(String paymentNoteColor) {
        this.paymentNoteColor = paymentNoteColor;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getTopupFee() {
        return topupFee;
    }

    public void setTopupFee(String topupFee) {
        this.topupFee = topupFee;
    }

    /**
     * Whether the service is offered on Android; a service that names no platform is offered
     * everywhere.
     */
    public boolean hasSupportAndroid() {
        return supportPlatform == null || supportPlatform.toLowerCase().contains("android");
    }

    /**
     * The address of the service's page or API.
     */
    public String getURI() {
        return uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }
}
