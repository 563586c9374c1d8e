/*
 * Builds ListGroup objects, each holding a list of CollectionItem entries, from a parsed response.
 * Each item can carry its own photo and a user, and the user can also have a photo. onStartElement
 * creates the current group, item list, item, photo, user and image in shared fields. onAttribute
 * and onEndElement fill those fields and attach children on close. The photo and image fields are
 * reused by both the item photo and the user photo, so their values are only valid between that
 * element's start and end.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListGroup;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class ListGroupResponse extends CloudResponse {
    /**
     * Created eagerly so getListGroup returns an empty list when no listgroup element appears.
     */
    private List<ListGroup> listGroups = new ArrayList<>();

    private ListGroup listGroup;

    private List<CollectionItem> listGroupItem;

    private CollectionItem listItem;

    /**
     * Shared by the item photo and the user photo; each photo start replaces it, and each photo
     * close hands the current instance to its owner.
     */
    private Photo photo;

    private User mUser;

    /**
     * Reused for both photo paths; a new instance is created at every img start.
     */
    private ImageResource image;

    public List<ListGroup> getListGroup() {
        return listGroups;
    }

    @Override
    public void onAttribute(String stack, String aname, String value) {
        super.onAttribute(stack, aname, value);

        // Paging attributes of the lists block are stored on the group itself, so the group must
        // already exist from its start.
        if ("/response/listgroup/lists/@nextitemid".equalsIgnoreCase(stack)) {
            listGroup.setNextItemId(value);
        } else if ("/response/listgroup/lists/@totalcount".equalsIgnoreCase(stack)) {
            // Integer.parseInt throws NumberFormatException for values such as "" or "3.5".
            listGroup.setTotalCount(Integer.parseInt(value));
        } else if ("/response/listgroup/lists/@resultcount".equalsIgnoreCase(stack)) {
            listGroup.setResultCount(Integer.parseInt(value));
        } else if ("/response/listgroup/lists/list/@id".equalsIgnoreCase(stack)) {
            listItem.setId(value);
        } else if ("/response/listgroup/lists/list/user/@id".equalsIgnoreCase(stack)) {
            // Needs the user created at the user start; without it mUser is null or still points
            // at the previous item's user.
            mUser.setId(value);
        } else if ("/response/listgroup/lists/list/photo/img/@width".equalsIgnoreCase(stack)) {
            image.setWidth(Float.parseFloat(value));
        } else if ("/response/listgroup/lists/list/photo/img/@height".equalsIgnoreCase(stack)) {
            image.setHeight(Float.parseFloat(value));
        } else if ("/response/listgroup/lists/list/user/reviews/@totalcount".equalsIgnoreCase(stack)) {
            mUser.setReviewCount(Integer.parseInt(value));
        } else if ("/response/listgroup/lists/list/user/photo/img/@width".equalsIgnoreCase(stack)) {
            image.setWidth(Float.parseFloat(value));
        } else if ("/response/listgroup/lists/list/user/photo/img/@height".equalsIgnoreCase(stack)) {
            image.setHeight(Float.parseFloat(value));
        } else if ("/response/listgroup/lists/list/restaurants/@totalcount".equalsIgnoreCase(stack)) {
            // The restaurant count is passed as the raw attribute string, without parsing.
            listItem.setTotalChildItem(value);
        }
    }

    @Override
    public void onEndElement(String stack, String ename,
                             String data) {
        super.onEndElement(stack, ename, data);

        if ("/response/listgroup".equalsIgnoreCase(stack)) {
            // The group joins the result only at its close, after name and lists have been set.
            listGroups.add(listGroup);
        } else if ("/response/listgroup/name".equalsIgnoreCase(stack)) {
            listGroup.setName(data);
        } else if ("/response/listgroup/lists".equalsIgnoreCase(stack)) {
            // The same list instance keeps receiving items at each list close, so the group sees
            // all of them.
            listGroup.setLists(listGroupItem);
        } else if ("/response/listgroup/lists/list".equalsIgnoreCase(stack)) {
            listGroupItem.add(listItem);
        } else if ("/response/listgroup/lists/list/name".equalsIgnoreCase(stack)) {
            listItem.setName(data);
        } else if ("/response/listgroup/lists/list/description".equalsIgnoreCase(stack)) {
            listItem.setDescription(data);
        } else if ("/response/listgroup/lists/list/createddate".equalsIgnoreCase(stack)) {
            listItem.setCreateDate(data);
        } else if ("/response/listgroup/lists/list/type".equalsIgnoreCase(stack)) {
            listItem.setType(data);
        } else if ("/response/listgroup/lists/list/photo".equalsIgnoreCase(stack)) {
            // At this point photo is the instance created for the item's own photo element, so the
            // item gets that one.
            listItem.setPhoto(photo);
        } else if ("/response/listgroup/lists/list/user".equalsIgnoreCase(stack)) {
            listItem.setUser(mUser);
        } else if ("/response/listgroup/lists/list/user/name".equalsIgnoreCase(stack)) {
            mUser.setDisplayName(data);
        } else if ("/response/listgroup/lists/list/user/photo".equalsIgnoreCase(stack)) {
            // Here photo holds the instance created at the user photo start, separate from the
            // item's photo.
            mUser.setPhoto(photo);
        } else if ("/response/listgroup/lists/list/photo/img".equalsIgnoreCase(stack)) {
            image.setURL(data);
            // Each img adds a new image to the current photo, so two img children give a photo two
            // entries.
            photo.add(image);
        } else if ("/response/listgroup/lists/list/user/photo/img".equalsIgnoreCase(stack)) {
            image.setURL(data);
            photo.add(image);
        }
    }

    @Override
    public void onStartElement(String stack, String ename) {
        super.onStartElement(stack, ename);

        if ("/response/listgroup".equalsIgnoreCase(stack)) {
            listGroup = new ListGroup();
        } else if ("/response/listgroup/lists".equalsIgnoreCase(stack)) {
            listGroupItem = new ArrayList<>();
        } else if ("/response/listgroup/lists/list".equalsIgnoreCase(stack)) {
            listItem = new CollectionItem();
        } else if ("/response/listgroup/lists/list/photo".equalsIgnoreCase(stack)) {
            photo = new Photo();
        } else if ("/response/listgroup/lists/list/user".equalsIgnoreCase(stack)) {
            mUser = new User();
        } else if ("/response/listgroup/lists/list/photo/img".equalsIgnoreCase(stack)) {
            // Both img paths create a fresh image, so width, height and URL apply to one img only.
            image = new ImageResource();
        } else if ("/response/listgroup/lists/list/user/photo/img".equalsIgnoreCase(stack)) {
            image = new ImageResource();
        } else if ("/response/listgroup/lists/list/user/photo".equalsIgnoreCase(stack)) {
            photo = new Photo();
        }
    }

}
