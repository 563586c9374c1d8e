/*
 * Builds the saved-items response from streamed XML through start, attribute and end callbacks.
 * Start callbacks create the next object: the whole list, a Day with its action list, a
 * SavedAction, a photo or an image. Attribute and end-text callbacks fill the object currently
 * held in a field, and end callbacks attach it to its parent: image to photo, photo to action,
 * action to the day's list, and day to savedModels. These fields are shared working state, so each
 * object is filled only until the next element of its kind starts, and unmatched paths fall
 * through to BaseResponse.
 */
package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class AllSavedResponse extends BaseResponse {
    private ArrayList<AllSavedModel> savedModels;
    private AllSavedModel savedModel;
    private ArrayList<SavedAction> savedActions;
    private SavedAction savedAction;
    private Photo photo;
    private ImageResource img;
    /**
     * Parsed from the Collections TotalCount attribute and copied into the current action when the
     * Collections element ends.
     */
    private int totalCollection;

    public ArrayList<AllSavedModel> getSavedModels() {
        return savedModels;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onStartElement(String parentPath, String localName) {
        if(mapPath(getPrefixPath(), parentPath)) {
            // The list is created when the top-level response element opens, before any Day end
            // can add to it.
            savedModels = new ArrayList<>();
        } else if(mapKey("/Day", parentPath)) {
            // Each Day starts a fresh model and action list, so actions never carry over from the
            // previous day.
            savedModel = new AllSavedModel();
            savedActions = new ArrayList<>();
        } else if(mapKey("/Day/SavedAction", parentPath)) {
            savedAction = new SavedAction();
        } else if(mapKey("/Day/SavedAction/Object/photo", parentPath)) {
            photo = new Photo();
        } else if(mapKey("/Day/SavedAction/Object/photo/img", parentPath)) {
            img = new ImageResource();
        } else {
            super.onStartElement(parentPath, localName);
        }
    }

    @Override
    public void onAttribute(String parentPath, String key, String value) {
        if(mapKey("/Day/@date", parentPath)) {
            savedModel.setDate(value);
        } else if(mapKey("/Day/SavedAction/User/@Id", parentPath)) {
            savedAction.setUserId(value);
        } else if(mapKey("/Day/SavedAction/Collections/Collection/@Id", parentPath)) {
            savedAction.setCollectionSavedId(value);
        } else if(mapKey("/Day/SavedAction/Object/@Id", parentPath)) {
            savedAction.setObId(value);
        } else if(mapKey("/Day/SavedAction/Object/photo/@Id", parentPath)) {
            photo.setId(value);
        } else if(mapKey("/Day/SavedAction/Object/photo/img/@width", parentPath)) {
            img.setWidth(value);
        } else if(mapKey("/Day/SavedAction/Object/photo/img/@height", parentPath)) {
            img.setHeight(value);
        } else if(mapKey("/Day/SavedAction/Collections/@TotalCount", parentPath)) {
            this.totalCollection = NumberParseUtils.newInstance().parseInt(value);
        } else {
            super.onAttribute(parentPath, key, value);
        }
    }

    @Override
    public void onEndElement(String parentPath, String localName, String content) {
        // At a Day's end its collected actions are attached and the day is appended; for example,
        // a Day with two SavedAction elements yields one model holding both.
        if(mapKey("/Day", parentPath)) {
            savedModel.setSavedActions(savedActions);
            savedModels.add(savedModel);
        } else if(mapKey("/Day/SavedAction", parentPath)) {
            savedActions.add(savedAction);
        } else if(mapKey("/Day/SavedAction/Type", parentPath)) {
            savedAction.setType(content);
        } else if(mapKey("/Day/SavedAction/Date", parentPath)) {
            savedAction.setDate(content);
        } else if(mapKey("/Day/SavedAction/Object/Name", parentPath)) {
            savedAction.setObName(content);
        } else if(mapKey("/Day/SavedAction/Object/Address", parentPath)) {
            savedAction.setObAddress(content);
        } else if(mapKey("/Day/SavedAction/Object/photo", parentPath)) {
            savedAction.setPhoto(photo);
        } else if(mapKey("/Day/SavedAction/Object/photo/img", parentPath)) {
            img.setURL(content);
            photo.add(img);
        } else if(mapKey("/Day/SavedAction/User/Name", parentPath)) {
            savedAction.setUserName(content);
        } else if(mapKey("/Day/SavedAction/Collections/Collection/Name", parentPath)) {
            savedAction.setCollectionSavedName(content);
        } else if(mapKey("/Day/SavedAction/Collections", parentPath)) {
            savedAction.setTotalSavedCollection(totalCollection);
        } else {
            super.onEndElement(parentPath, localName, content);
        }
    }
}
