/*
 * Builds a photo collection's detail model from a streamed XML response, where the parser calls
 * onStartElement, onAttribute and onEndElement with slash-separated paths that are matched
 * case-insensitively. Start callbacks create a fresh object for an element. Attribute callbacks
 * fill in ids, counts and sizes. End callbacks store element text and hook each finished object
 * into its parent, ending with the photo list placed on the model. The in-progress objects live in
 * fields shared by all three callbacks, so they depend on the document's nesting order: an
 * attribute or child text that arrives before its element's start finds no object to fill. Paging
 * values from the photos element come back through the CloudResponse getters, and getModel returns
 * the result.
 */
package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoCollectionDetailResponse extends CloudResponse {
    /**
     * The counters start at zero, so a response with no photos element reports no results.
     */
    private int            totalCount   = 0;
    private int            resultCount  = 0;

    /**
     * Cursor for the next page, taken from the photos element's nextitemid attribute; it stays
     * null when that attribute is absent.
     */
    private String         nextItemId;
    /**
     * Shared by the collection owner (under list/user) and each photo's poster (under
     * photos/photo/user). A new User is created at each start, so one already handed to the model
     * or to an earlier item is not overwritten.
     */
    private User           mUser;
    /**
     * Likewise reused for the poster's avatar image and for the photo's own image, and recreated
     * at each img start.
     */
    private ImageResource  mImage;
    private PhotoFeedItem    item;
    private List<PhotoFeedItem> listItem;
    private Photo          userPhoto;
    private Restaurant     restaurant;
    /**
     * Created at the list start and null until then, so getModel returns null for a response with
     * no list element.
     */
    PhotoCollectionDetailListModel model;

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    @Override
    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    /**
     * Only creates objects; onAttribute and onEndElement fill them in later.
     */
    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/list".equalsIgnoreCase(path)) {
            model = new PhotoCollectionDetailListModel();
        } else if ("/response/list/user".equalsIgnoreCase(path)) {
            mUser = new User();
        } else if ("/response/list/photos".equalsIgnoreCase(path)) {
            // A new list for each photos element; it is filled at each photo end and given to the
            // model at the photos end.
            listItem = new ArrayList<PhotoFeedItem>();
        } else if ("/response/list/photos/photo".equalsIgnoreCase(path)) {
            // A new item per photo element, so the item appended to listItem at the previous photo
            // end stays intact.
            item =  new PhotoFeedItem();
        } else if ("/response/list/photos/photo/res".equalsIgnoreCase(path)) {
            restaurant = new Restaurant();
        } else if ("/response/list/photos/photo/user".equalsIgnoreCase(path)) {
             mUser = new User();
        } else if ("/response/list/photos/photo/user/photo".equalsIgnoreCase(path)) {
            userPhoto= new Photo();
        } else if ("/response/list/photos/photo/user/photo/img".equalsIgnoreCase(path)) {
            mImage= new ImageResource();
        }else if ("/response/list/photos/photo/userlike".equalsIgnoreCase(path)) {
        }else if ("/response/list/photos/photo/img".equalsIgnoreCase(path)) {
            mImage= new ImageResource();
        }
        else if ("/response/list/photos/photo/tagdish".equalsIgnoreCase(path)) {
        }
        else if ("/response/list/photos/photo/tagdish/dish".equalsIgnoreCase(path)) {
        }
        else if ("/response/list/photos/photo/tagdish/dish/name".equalsIgnoreCase(path)) {
        }

    }

    /**
     * Values arrive as strings. Counts under comments and usersaved go through NumberParseUtils,
     * the photos paging counts use Integer.parseInt, and image sizes use Float.parseFloat; the
     * last two throw NumberFormatException on text such as "12a".
     */
    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);

        if ("/response/list/@id".equalsIgnoreCase(path)) {
            model.setId(value);
        }else if("/response/list/@type".equalsIgnoreCase(path)){
            model.setType(value);
        }else if ("/response/list/comments/@totalcount".equalsIgnoreCase(path)) {
            model.setCommentTotal(NumberParseUtils.newInstance().parseInt(value)) ;
        }else if ("/response/list/usersaved/@totalcount".equalsIgnoreCase(path)) {
            model.setSaveTotal(NumberParseUtils.newInstance().parseInt(value));
        }else if ("/response/list/user/@id".equalsIgnoreCase(path)) {
            // Sets the id on the owner User created at the list/user start.
            mUser.setId(value);
        }else if ("/response/list/photos/@resultcount".equalsIgnoreCase(path)) {
            setResultCount(Integer.parseInt(value));
        }else if ("/response/list/photos/@totalcount".equalsIgnoreCase(path)) {
            setTotalCount(Integer.parseInt(value));
        }else if ("/response/list/photos/@nextitemid".equalsIgnoreCase(path)) {
            setNextItemId(value);
        }else if ("/response/list/photos/photo/@id".equalsIgnoreCase(path)) {
            item.setId(value);
        }else if ("/response/list/photos/photo/@albumid".equalsIgnoreCase(path)) {
            
        }else if ("/response/list/photos/photo/res/@id".equalsIgnoreCase(path)) {
            restaurant.setId(value);
        }else if ("/response/list/photos/photo/user/@id".equalsIgnoreCase(path)) {
            // Sets the id on the poster User created at this photo's user start.
            mUser.setId(value);
        }else if ("/response/list/photos/photo/user/photo/@id".equalsIgnoreCase(path)) {
            
        }else if ("/response/list/photos/photo/user/photo/img/@width".equalsIgnoreCase(path)) {
            
        }else if ("/response/list/photos/photo/user/photo/img/@height".equalsIgnoreCase(path)) {
            
        }else if ("/response/list/photos/photo/img/@width".equalsIgnoreCase(path)) {
            // Width and height go on the photo image created at the photos/photo/img start.
            mImage.setWidth(Float.parseFloat(value));
        }else if ("/response/list/photos/photo/img/@height".equalsIgnoreCase(path)) {
            mImage.setHeight(Float.parseFloat(value));
        }else if ("/response/list/photos/photo/tagdish/dish/@id".equalsIgnoreCase(path)) {
            
        }else if ("/response/list/photos/photo/user/@status".equalsIgnoreCase(path)) {
            mUser.setStatus(value);
        }
        
        

    }

    /**
     * Runs after an element's children, so each object is complete when it is attached. Text
     * fields are set first, then the element's own end hands the object to its parent. For
     * example, a photo gets its restaurant at the res end and its poster at the user end, and the
     * item joins listItem at the photo end.
     */
    @Override
    public void onEndElement(String path, String name, String text) {
        super.onEndElement(path, name, text);
        if ("/response/list/name".equalsIgnoreCase(path)) {
            model.setName(text);
        }else  if("/response/list/type".equalsIgnoreCase(path)){
            model.setPublicType(text);
        }else if ("/response/list/desc".equalsIgnoreCase(path)) {
            model.setDesc(text);
        }else if ("/response/list/createddate".equalsIgnoreCase(path)) {

            model.setCreateDate(text);
        }else if ("/response/list/user/name".equalsIgnoreCase(path)) {
            mUser.setDisplayName(text);
        }else if ("/response/list/user/username".equalsIgnoreCase(path)) {
            mUser.setUserName(text);
        }
        else if ("/response/list/user".equalsIgnoreCase(path)) {
            // The owner is attached at its own end, after the name and username ends have filled
            // it.
            model.setUser(mUser);
        }else if ("/response/list/photos/photo/res/name".equalsIgnoreCase(path)) {
            restaurant.setName(text);
        }
        else if ("/response/list/photos/photo/res/addr".equalsIgnoreCase(path)) {
            restaurant.setAddress(text);
            
        }else if ("/response/list/photos/photo/res".equalsIgnoreCase(path)) {
            item.setRestaurant(restaurant);
        }
        else  if("/response/list/photos/photo/title".equalsIgnoreCase(path)){
            item.setPostTitle(text);
            
        }else if ("/response/list/photos/photo/album".equalsIgnoreCase(path)) {
            item.setCategory(text);
        }else if ("/response/list/photos/photo/user/name".equalsIgnoreCase(path)) {
            mUser.setDisplayName(text);
        }
        else if ("/response/list/photos/photo/user/photo/img".equalsIgnoreCase(path)) {
            // The URL comes from the element text. The image is added to the poster's Photo, whose
            // first entry the row view holder reads as the avatar.
            mImage.setURL(text);
            userPhoto.add(mImage);
        }
        else if ("/response/list/photos/photo/user/photo".equalsIgnoreCase(path)) {
            mUser.setPhoto(userPhoto);
        }
        else if ("/response/list/photos/photo/user".equalsIgnoreCase(path)) {
             item.setPostUser(mUser);
        }
        else if ("/response/list/photos/photo/userlike".equalsIgnoreCase(path)) {
        }
        else if ("/response/list/photos/photo/img".equalsIgnoreCase(path)) {
            // The photo's image takes its URL from the element text and is added to the item.
            mImage.setURL(text);
            item.add(mImage);
        }
        else if ("/response/list/photos/photo/tagdish/dish/name".equalsIgnoreCase(path)) {

        }
        else if ("/response/list/photos/photo/tagdish/dish".equalsIgnoreCase(path)) {

        }
        else if ("/response/list/photos/photo/tagdish".equalsIgnoreCase(path)) {

        }
            else if ("/response/list/photos/photo".equalsIgnoreCase(path)) {
                 // Appends the finished item; listItem must already exist from the photos start.
                 listItem.add(item);
        } else if ("/response/list/photos".equalsIgnoreCase(path)) {
            // The model receives the list once every photo element inside has ended.
            model.setItemList(listItem);
            
        }else if ("/response/list".equalsIgnoreCase(path)) {

        }


    }

    /**
     * Null when the response had no list element.
     */
    public PhotoCollectionDetailListModel getModel() {
        return model;
    }

}
