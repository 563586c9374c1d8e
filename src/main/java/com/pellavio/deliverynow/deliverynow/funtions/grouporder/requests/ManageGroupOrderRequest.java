/*
 * Keeps one process-wide group order draft: a lazily created singleton that wraps a static
 * GroupOrderRequest, plus the draft's note, selected time and picked images. Callers get it
 * through getInstance, read or edit the shared request, and remove uploaded photos by id. Calling
 * reset discards everything, and the next getInstance call then builds a fresh manager and
 * request.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests;

import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ManageGroupOrderRequest {


    private static ManageGroupOrderRequest instance;
    /**
     * Static, so it is shared beyond any one manager object; after reset, an old manager's
     * getOrderRequest returns null until getInstance runs again.
     */
    private static GroupOrderRequest orderRequest;
    private String noteOrder;
    private SelectTime selectTime;
    private ArrayList<Image> listImageUpload;

    public static ManageGroupOrderRequest getInstance() {
        if (instance == null)
            instance = new ManageGroupOrderRequest();

        // Checked even when instance already exists, so a request cleared with
        // setOrderRequest(null) is replaced on the next call.
        if (orderRequest == null) {
            orderRequest = new GroupOrderRequest();
        }
        return instance;
    }


    public GroupOrderRequest getOrderRequest() {
        return orderRequest;
    }

    public void setOrderRequest(GroupOrderRequest request) {
        orderRequest = request;
    }

    @Deprecated
    public ArrayList<Image> getImages() {
        // Each call builds a new list from the request's uploaded images, so adding to or removing
        // from the result leaves the request's list alone; a null request or an empty list gives
        // an empty list.
        ArrayList<Image> listImageUpload = new ArrayList<>();

        if (orderRequest != null && !ValidUtil.isListEmpty(orderRequest.uploadImages)) {
            for (UploadImage image : orderRequest.uploadImages) {
                listImageUpload.add(image);
            }

        }
        return listImageUpload;
    }

    public ArrayList<Image> getListImageUpload() {
        return listImageUpload;
    }

    public void setListImageUpload(ArrayList<Image> listImageUpload) {
        this.listImageUpload = listImageUpload;
    }

    public void removePhoto(UploadImage image) {
        if (image == null || orderRequest == null || ValidUtil.isListEmpty(orderRequest.uploadImages))
            return;

        UploadImage findRemove = null;

        // Only the first image whose id equals the given one (compared with ==) is removed; a null
        // image, a missing request or no images make this a no-op.
        for (UploadImage i : orderRequest.uploadImages) {
            if (image.getId() == i.getId()) {
                findRemove = i;
                break;
            }
        }
        if (findRemove != null) {
            orderRequest.uploadImages.remove(findRemove);
        }
    }

    public String getNoteOrder() {
        return noteOrder;
    }

    public void setNoteOrder(String note) {
        noteOrder = note;
    }

    public SelectTime getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(SelectTime selectTime) {
        this.selectTime = selectTime;
    }

    public void reset() {
        noteOrder = null;
        selectTime = null;
        listImageUpload = null;
        orderRequest = null;
        instance = null;

    }

}
