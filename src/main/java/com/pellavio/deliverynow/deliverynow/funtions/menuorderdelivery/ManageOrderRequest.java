/*
 * Keeps one shared order in progress: a static OrderRequest, plus a note, a selected time and an
 * image list held on a singleton that is created when first asked for. getInstance creates the
 * instance and the OrderRequest whenever either is missing, so calling it after reset gives a new
 * OrderRequest and an instance with null note, time and image list. reset clears both static
 * fields, and removePhoto edits the shared OrderRequest's upload list in place.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery;

import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ManageOrderRequest {
    /**
     * Static and separate from the instance, so every holder of a ManageOrderRequest reads and
     * writes the same OrderRequest.
     */
    private static OrderRequest orderRequest;
    private String noteOrder;
    private SelectTime selectTime;
    private ArrayList<Image> listImageUpload;
    private static ManageOrderRequest instance;


    /**
     * Checks the two static fields independently, so if setOrderRequest(null) was called on an
     * existing instance, the next call here still creates a new OrderRequest.
     */
    public static ManageOrderRequest getInstance() {
        if (instance == null) {
            instance = new ManageOrderRequest();
        }
        if (orderRequest == null) {
            orderRequest = new OrderRequest();
        }
        return instance;
    }

    public void setOrderRequest(OrderRequest orderRequest) {
        ManageOrderRequest.orderRequest = orderRequest;
    }

    public OrderRequest getOrderRequest() {
        return orderRequest;
    }

    /**
     * Builds a new list from the OrderRequest's upload images, adding each UploadImage as an
     * Image; returns an empty list when there is no OrderRequest or no uploads.
     */
    @Deprecated
    public ArrayList<Image> getImages() {
        ArrayList<Image> images = new ArrayList<>();
        if (orderRequest != null && !ValidUtil.isListEmpty(orderRequest.uploadImages)) {
            for (UploadImage uploadImage : orderRequest.uploadImages) {
                images.add(uploadImage);
            }
        }
        return images;
    }

    public ArrayList<Image> getListImageUpload() {
        return listImageUpload;
    }

    public void setListImageUpload(ArrayList<Image> images) {
        listImageUpload = images;
    }

    /**
     * Does nothing for a null argument or an empty upload list; otherwise removes only the first
     * upload whose getId() matches, and leaves the list unchanged when none matches.
     */
    public void removePhoto(UploadImage uImageRemove) {
        if (uImageRemove != null) {
            if (orderRequest != null && !ValidUtil.isListEmpty(orderRequest.uploadImages)) {
                UploadImage removeUploadImage = null;
                for (UploadImage uploadImage : orderRequest.uploadImages) {
                    if (uImageRemove.getId() == uploadImage.getId()) {
                        removeUploadImage = uploadImage;
                        break;
                    }
                }
                if (removeUploadImage != null) {
                    orderRequest.uploadImages.remove(removeUploadImage);
                }
            }
        }
    }

    public String getNoteOrder() {
        return noteOrder;
    }

    public void setNoteOrder(String noteOrder) {
        this.noteOrder = noteOrder;
    }

    public SelectTime getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(SelectTime selectTime) {
        this.selectTime = selectTime;
    }

    /**
     * Clears the static fields too, so an instance kept from before the reset returns null from
     * getOrderRequest until getInstance runs again.
     */
    public void reset() {
        noteOrder = null;
        selectTime = null;
        listImageUpload = null;
        orderRequest = null;
        noteOrder = null;
        instance = null;
    }
}
