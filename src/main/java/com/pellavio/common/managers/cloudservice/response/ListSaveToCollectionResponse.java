/*
 * Builds a list of saved collections from a stream of path-keyed XML-style events. onStartElement
 * creates a fresh object for each container element, onAttribute fills ids, sizes and counts, and
 * onEndElement copies text values and links each finished photo, image or user into the current
 * collection, which joins the result when its list element ends. The handlers share the
 * current-object fields, so each element's start must come before its attributes and end.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListSaveToCollection;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class ListSaveToCollectionResponse extends CloudResponse {
    private int totalCount;
    private String nextItemId;
    private int resultCount;
    /**
     * Null until the /response start event, which also replaces any earlier result.
     */
    private List<ListSaveToCollection> listSaveToCollections;
    /**
     * Kept apart from photo and image so the collection's cover and the owner's avatar are parsed
     * without overwriting each other.
     */
    private Photo photoUser;
    private Photo photo;
    private ImageResource imageUser;
    private ImageResource image;
    private User user;
    /**
     * Scratch object used only to carry the owner's list counts; its total count is copied into
     * the user when the lists element ends, and the object itself is not stored.
     */
    private ListSaveToCollection list;
    private ListSaveToCollection listSaveToCollection;

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onStartElement(String mNameSpace, String mLocalName) {
        super.onStartElement(mNameSpace, mLocalName);
        if ("/response".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollections = new ArrayList<>();
        } else if ("/response/list".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection = new ListSaveToCollection();
        } else if ("/response/list/photo".equalsIgnoreCase(mNameSpace)) {
            photo = new Photo();
        } else if ("/response/list/photo/img".equalsIgnoreCase(mNameSpace)) {
            image = new ImageResource();
        } else if ("/response/list/user".equalsIgnoreCase(mNameSpace)) {
            user = new User();
        } else if ("/response/list/user/lists".equalsIgnoreCase(mNameSpace)) {
            list = new ListSaveToCollection();
        } else if ("/response/list/user/photo".equalsIgnoreCase(mNameSpace)) {
            photoUser = new Photo();
        } else if ("/response/list/user/photo/img".equalsIgnoreCase(mNameSpace)) {
            imageUser = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String mNameSpace, String mAttributeName, String mAttributeValue) {
        super.onAttribute(mNameSpace, mAttributeName, mAttributeValue);
        if ("/response/list/@id".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setId(mAttributeValue);
        } else if ("/response/@totalcount".equalsIgnoreCase(mNameSpace)) {
            totalCount = Integer.parseInt(mAttributeValue);
        } else if ("/response/@resultcount".equalsIgnoreCase(mNameSpace)) {
            resultCount = Integer.parseInt(mAttributeValue);
        } else if ("/response/@nextItemId".equalsIgnoreCase(mNameSpace)) {
            nextItemId = mAttributeValue;
        } else if ("/response/list/@storage".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setStorage(mAttributeValue);
        } else if ("/response/list/photo/@id".equalsIgnoreCase(mNameSpace)) {
            photo.setId(mAttributeValue);
        } else if ("/response/list/photo/img/@width".equalsIgnoreCase(mNameSpace)) {
            // No comma-to-dot replacement is done here, so "1,5" throws NumberFormatException
            // while "1.5" parses to 1.5f.
            image.setWidth(Float.parseFloat(mAttributeValue));
        } else if ("/response/list/photo/img/@height".equalsIgnoreCase(mNameSpace)) {
            image.setHeight(Float.parseFloat(mAttributeValue));
        } else if ("/response/list/user/@id".equalsIgnoreCase(mNameSpace)) {
            user.setId(mAttributeValue);
        } else if ("/response/list/user/@status".equalsIgnoreCase(mNameSpace)) {
            user.setStatus(mAttributeValue);
        } else if ("/response/list/user/photo/@id".equalsIgnoreCase(mNameSpace)) {
            photoUser.setId(mAttributeValue);
        } else if ("/response/list/user/photo/img/@width".equalsIgnoreCase(mNameSpace)) {
            imageUser.setWidth(Float.parseFloat(mAttributeValue));
        } else if ("/response/list/user/photo/img/@height".equalsIgnoreCase(mNameSpace)) {
            imageUser.setHeight(Float.parseFloat(mAttributeValue));
        } else if ("/response/list/user/reviews/@totalCount".equalsIgnoreCase(mNameSpace)) {
            // The owner's review count goes through NumberParseUtils, while the other counts use
            // Integer.parseInt and throw on empty or non-numeric text.
            user.setReviewCount(NumberParseUtils.newInstance().parseInt(mAttributeValue));
        } else if ("/response/list/user/lists/@totalCount".equalsIgnoreCase(mNameSpace)) {
            list.setTotalCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/list/user/lists/@resultCount".equalsIgnoreCase(mNameSpace)) {
            list.setResultCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/list/user/lists/@nextItemId".equalsIgnoreCase(mNameSpace)) {
            list.setNextItemId(mAttributeValue);
        } else if ("/response/list/restaurants/@totalCount".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setResTotalCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/list/subscribes/@totalCount".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setSubTotalCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/list/comments/@totalCount".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setCommentTotalCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/list/comments/@resultCount".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setCommentResultCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/list/comments/@nextItemId".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setCommentNextItemId(mAttributeValue);
        } else if ("/response/list/likes/@totalCount".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setLikeTotalCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/list/likes/@resultCount".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setLikeResultCount(Integer.parseInt(mAttributeValue));
        }
    }

    /**
     * Leaf elements copy their text into the current collection or user; container ends link the
     * current child to its parent. The cover photo and owner are linked by reference before the
     * collection itself is added to the result at its own end.
     */
    @Override
    public void onEndElement(String mNameSpace, String mLocalName, String mStringValue) {
        super.onEndElement(mNameSpace, mLocalName, mStringValue);
        if ("/response/list".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollections.add(listSaveToCollection);
        } else if ("/response/list/name".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setName(mStringValue);
        } else if ("/response/list/description".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setDescription(mStringValue);
        } else if ("/response/list/type".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setType(mStringValue);
        } else if ("/response/list/photo".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setPhoto(photo);
        } else if ("/response/list/photo/img".equalsIgnoreCase(mNameSpace)) {
            // The img text is the image URL; width and height came from its attributes.
            image.setURL(mStringValue);
            photo.add(image);
        } else if ("/response/list/user".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setUser(user);
        } else if ("/response/list/createddate".equalsIgnoreCase(mNameSpace)) {
            listSaveToCollection.setCreatedDate(mStringValue);
        } else if ("/response/list/user/name".equalsIgnoreCase(mNameSpace)) {
            user.setDisplayName(mStringValue);
        } else if ("/response/list/user/photo".equalsIgnoreCase(mNameSpace)) {
            user.setPhoto(photoUser);
        } else if ("/response/list/user/photo/img".equalsIgnoreCase(mNameSpace)) {
            imageUser.setURL(mStringValue);
            photoUser.add(imageUser);
        } else if ("/response/list/user/lists".equalsIgnoreCase(mNameSpace)) {
            // Copies only the total count; result count and next item id stay on the scratch
            // object.
            user.setListCount(list.getTotalCount());
        }
    }

    public List<ListSaveToCollection> getListSaveToCollections() {
        return listSaveToCollections;
    }

    /**
     * Replaces the result list; a later /response start event would replace it again.
     */
    public void setListSaveToCollections(List<ListSaveToCollection> listSaveToCollections) {
        this.listSaveToCollections = listSaveToCollections;
    }
}
