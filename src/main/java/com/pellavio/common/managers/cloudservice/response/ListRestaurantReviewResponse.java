/*
 * Builds a list of restaurant reviews from a stream of path-keyed XML-style events. onStartElement
 * creates a fresh model object for each container element path, onAttribute fills that object from
 * its attributes, and onEndElement copies text values and links finished children into their
 * parents. All three handlers share the current-object fields, so they rely on each element's
 * start arriving before its attributes and end, in document nesting order. Paths are compared
 * case-insensitively, so "/response/@nextItemId" also matches "/response/@nextitemid". After
 * parsing, getReviews and the paging getters expose the result.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

/**
 * Each m-prefixed object field holds the element currently being parsed and is pointed at a new
 * object on the next matching start event, so objects already linked into a parent keep their own
 * values.
 */
public class ListRestaurantReviewResponse extends CloudResponse {
    private int totalCount;
    private int resultCount;
    private String nextItemId;
    /**
     * Created only when the /response element starts, so getReviews returns null if the stream
     * never opens that root.
     */
    private ListReview<Review> mListReviews;
    private Review mReview;
    private User mUser;
    private HashTag mHashtag;
    /**
     * Shared by the reviewer's avatar, each photo under photos and the video thumbnail; whichever
     * of those elements started last owns it.
     */
    private Photo mPhoto;
    private ImageResource mImage;
    private Video mVideo;
    private RatingModel mRating;
    private ArrayList<Photo> mListReviewPhoto;
    /**
     * Starts as an empty list but is replaced at every hashtags start, so each review with a
     * hashtags element gets its own list; a review without one never receives a hashtag list from
     * this parser.
     */
    private List<HashTag> mListHashTag = new ArrayList<>();

    @Override
    public String getNextItemId() {
        return nextItemId;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    public ListReview<Review> getReviews() {
        return mListReviews;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Routes each attribute by its full path to the object created for the enclosing element.
     * Counts go through Integer.parseInt, so an empty or non-numeric count throws
     * NumberFormatException out of this handler.
     */
    @Override
    public void onAttribute(String mNameSpace, String mAttributeName, String mAttributeValue) {
        super.onAttribute(mNameSpace, mAttributeName, mAttributeValue);
        if ("/response/@totalcount".equalsIgnoreCase(mNameSpace)) {
            totalCount = Integer.parseInt(mAttributeValue);
        } else if ("/response/@resultcount".equalsIgnoreCase(mNameSpace)) {
            resultCount = Integer.parseInt(mAttributeValue);
        } else if ("/response/@nextItemId".equalsIgnoreCase(mNameSpace)) {
            nextItemId = mAttributeValue;
        } else if ("/response/review/@Id".equalsIgnoreCase(mNameSpace)) {
            // mReview is set only by the /response/review start event; a review attribute arriving
            // without that start would throw NullPointerException.
            mReview.setId(mAttributeValue);
        } else if ("/response/review/@Block".equalsIgnoreCase(mNameSpace)) {
            mReview.setLockComment(mAttributeValue);
        } else if ("/response/review/@ResId".equalsIgnoreCase(mNameSpace)) {
            mReview.setResId(mAttributeValue);
        } else if ("/response/review/@Type".equalsIgnoreCase(mNameSpace)) {
            mReview.setType(mAttributeValue);
        } else if ("/response/review/user/@Id".equalsIgnoreCase(mNameSpace)) {
            mUser.setId(mAttributeValue);
        } else if ("/response/review/user/@status".equalsIgnoreCase(mNameSpace)) {
            mUser.setStatus(mAttributeValue);
        } else if ("/response/review/user/reviews/@totalcount".equalsIgnoreCase(mNameSpace)) {
            mUser.setReviewCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/review/user/photos/@totalcount".equalsIgnoreCase(mNameSpace)) {
            mUser.setPhotoCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/review/likes/@totalcount".equalsIgnoreCase(mNameSpace)) {
            mReview.setLikeCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/review/comments/@totalcount".equalsIgnoreCase(mNameSpace)) {
            mReview.setCommentCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/review/photos/@totalcount".equalsIgnoreCase(mNameSpace)) {
            mReview.setPhotoCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/review/photos/photo/@id".equalsIgnoreCase(mNameSpace)) {
            mPhoto.setId(mAttributeValue);
        } else if ("/response/review/photos/photo/user/@id".equalsIgnoreCase(mNameSpace)) {
            // A photo's poster id goes into mUser, which now holds the object created at the
            // photos/photo/user start, not the review author created earlier.
            mUser.setId(mAttributeValue);
        } else if ("/response/review/photos/photo/img/@width".equalsIgnoreCase(mNameSpace)) {
            // Commas are turned into dots before parsing, so a width of "1,5" becomes 1.5f; text
            // with no number still throws NumberFormatException.
            mImage.setWidth(Float.parseFloat(mAttributeValue.replace(',', '.')));
        } else if ("/response/review/photos/photo/img/@height".equalsIgnoreCase(mNameSpace)) {
            mImage.setHeight(Float.parseFloat(mAttributeValue.replace(',', '.')));
        } else if ("/response/review/Origin/@From".equalsIgnoreCase(mNameSpace)) {
            mReview.setOrigin(mAttributeValue);
        } else if ("/response/review/views/@totalcount".equalsIgnoreCase(mNameSpace)) {
            mReview.setViewCount(Integer.parseInt(mAttributeValue));
        } else if ("/response/review/video/@id".equalsIgnoreCase(mNameSpace)) {
            mVideo.setId(mAttributeValue);
        } else if ("/response/review/video/@uri".equalsIgnoreCase(mNameSpace)) {
            mVideo.setURL(mAttributeValue);
        } else if ("/response/review/video/@type".equalsIgnoreCase(mNameSpace)) {
            mVideo.setTypeVideo(mAttributeValue);
        } else if ("/response/review/video/photo/img/@width".equalsIgnoreCase(mNameSpace)) {
            // Video thumbnail sizes go through NumberParseUtils instead of the comma-replacing
            // float parse used for review photos.
            mImage.setWidth(NumberParseUtils.newInstance().parseInt(mAttributeValue));
        } else if ("/response/review/video/photo/img/@height".equalsIgnoreCase(mNameSpace)) {
            mImage.setHeight(NumberParseUtils.newInstance().parseInt(mAttributeValue));
        } else if ("/response/review/hashtags/hashtag/@id".equalsIgnoreCase(mNameSpace)) {
            mHashtag.setId(mAttributeValue);
        }
    }

    /**
     * End events carry the element's text in mStringValue; leaf elements copy it into the current
     * object, while container elements attach the current child to its parent. Links store
     * references, so a linked object keeps receiving values until its field is pointed at a new
     * object.
     */
    @Override
    public void onEndElement(String mNameSpace, String mLocalName, String mStringValue) {
        super.onEndElement(mNameSpace, mLocalName, mStringValue);
        if ("/response".equalsIgnoreCase(mNameSpace)) {
        } else if ("/response/review".equalsIgnoreCase(mNameSpace)) {
            // Appends the finished review to the result list.
            mListReviews.add(mReview);
        } else if ("/response/review/user".equalsIgnoreCase(mNameSpace)) {
            // Attaches the author; a later photos/photo/user start creates a new User, so this
            // author is left unchanged.
            mReview.setUser(mUser);

        } else if ("/response/review/user/photo".equalsIgnoreCase(mNameSpace)) {
            mUser.setPhoto(mPhoto);
        } else if ("/response/review/video".equalsIgnoreCase(mNameSpace)) {
            mReview.setVideo(mVideo);
        } else if ("/response/review/video/photo".equalsIgnoreCase(mNameSpace)) {
            mVideo.setPhoto(mPhoto);
        } else if ("/response/review/video/photo/img".equalsIgnoreCase(mNameSpace)) {
            // The img element's text is its URL; width and height were already set from its
            // attributes, and the image is added to the video thumbnail photo.
            mImage.setURL(mStringValue);
            mPhoto.add(mImage);
        } else if ("/response/review/user/photo/img".equalsIgnoreCase(mNameSpace)) {
            mImage.setURL(mStringValue);
            mPhoto.add(mImage);
        } else if ("/response/review/user/name".equalsIgnoreCase(mNameSpace)) {
            mUser.setDisplayName(mStringValue);
        } else if ("/response/review/date".equalsIgnoreCase(mNameSpace)) {
            mReview.setDate(mStringValue);
        } else if ("/response/review/title".equalsIgnoreCase(mNameSpace)) {
            mReview.setReviewTitle(mStringValue);
        } else if ("/response/review/text".equalsIgnoreCase(mNameSpace)) {
            mReview.setContent(mStringValue);
        } else if ("/response/review/ratings/avg".equalsIgnoreCase(mNameSpace)) {
            // The average rating is kept as a string with commas turned into dots, so "4,5"
            // becomes "4.5".
            mRating.setAverageRating(mStringValue.replace(',', '.'));
        } else if ("/response/review/ratings/class".equalsIgnoreCase(mNameSpace)) {
            mRating.setAverageClass(mStringValue);
        } else if ("/response/review/ratings/level".equalsIgnoreCase(mNameSpace)) {
            mRating.setAverageLevel(mStringValue);
        } else if ("/response/review/ratings/position".equalsIgnoreCase(mNameSpace)) {
            // Sub-ratings are parsed to floats through UtilFuntions, unlike the average, which
            // stays a string.
            mRating.setPositionRating(UtilFuntions.parseFloatNumberic(mStringValue));
        } else if ("/response/review/ratings/price".equalsIgnoreCase(mNameSpace)) {
            mRating.setPriceRating(UtilFuntions.parseFloatNumberic(mStringValue));
        } else if ("/response/review/ratings/food".equalsIgnoreCase(mNameSpace)) {
            mRating.setFoodRating(UtilFuntions.parseFloatNumberic(mStringValue));
        } else if ("/response/review/ratings/service".equalsIgnoreCase(mNameSpace)) {
            mRating.setServiceRating(UtilFuntions.parseFloatNumberic(mStringValue));
        } else if ("/response/review/ratings/space".equalsIgnoreCase(mNameSpace)) {
            mRating.setSpaceRating(UtilFuntions.parseFloatNumberic(mStringValue));
        } else if ("/response/review/ratings".equalsIgnoreCase(mNameSpace)) {
            mReview.setRatingModel(mRating);
        } else if ("/response/review/personCount".equalsIgnoreCase(mNameSpace)) {
            mReview.setPersonCountStr(mStringValue);
        } else if ("/response/review/cost".equalsIgnoreCase(mNameSpace)) {
            mReview.setCostStr(mStringValue);
        } else if ("/response/review/comeback".equalsIgnoreCase(mNameSpace)) {
            mReview.setComebackStr(mStringValue);
        }
        //all photo review
        else if ("/response/review/photos/photo/title".equalsIgnoreCase(mNameSpace)) {
            mPhoto.setPostTitle(mStringValue);
        } else if ("/response/review/photos/photo/album".equalsIgnoreCase(mNameSpace)) {
            mPhoto.setCategory(mStringValue);
        } else if ("/response/review/photos/photo/date".equalsIgnoreCase(mNameSpace)) {
            mPhoto.setPostDate(mStringValue);
        } else if ("/response/review/photos/photo/user/name".equalsIgnoreCase(mNameSpace)) {
            mUser.setDisplayName(mStringValue);
        } else if ("/response/review/photos/photo/user".equalsIgnoreCase(mNameSpace)) {
            // Links the photo's poster, the mUser created at the photos/photo/user start, to the
            // current photo.
            mPhoto.setPostUser(mUser);
        } else if ("/response/review/photos/photo/userLike".equalsIgnoreCase(mNameSpace)) {
            // The userLike element's presence alone marks the photo liked; its text is ignored.
            mPhoto.setUserLike(true);
        } else if ("/response/review/photos/photo/img".equalsIgnoreCase(mNameSpace)) {
            mImage.setURL(mStringValue);
            mPhoto.add(mImage);
        } else if ("/response/review/photos/photo".equalsIgnoreCase(mNameSpace)) {
            // mListReviewPhoto exists only after a photos start, so a photo outside a photos
            // element would throw NullPointerException here.
            mListReviewPhoto.add(mPhoto);
        } else if ("/response/review/photos".equalsIgnoreCase(mNameSpace)) {
            mReview.setPhotos(mListReviewPhoto);
        } else if ("/response/review".equalsIgnoreCase(mNameSpace)) {
            mListReviews.add(mReview);
        } else if ("/response/review/userlike".equalsIgnoreCase(mNameSpace)) {
            mReview.setUserLike(true);
        } else if ("/response/review/url".equalsIgnoreCase(mNameSpace)) {
            mReview.setUrl(mStringValue);
        }
        //hashtag
        else if ("/response/review/hashtags/hashtag".equalsIgnoreCase(mNameSpace)) {
            // The hashtag's text is its value; its id came from the attribute handler.
            mHashtag.setValue(mStringValue);
            mListHashTag.add(mHashtag);
        } else if ("/response/review/hashtags".equalsIgnoreCase(mNameSpace)) {
            mReview.setHashTags(mListHashTag);
        }
    }


    /**
     * Allocates a fresh model object for each container element so values from the previous
     * review, photo or hashtag do not carry over. Leaf elements such as title or date need no
     * object, since their text is copied at their end event.
     */
    @Override
    public void onStartElement(String mNameSpace, String mLocalName) {
        super.onStartElement(mNameSpace, mLocalName);
        if ("/response".equalsIgnoreCase(mNameSpace)) {
            // A new /response start drops any reviews collected under an earlier root.
            mListReviews = new ListReview<Review>();
        } else if ("/response/review".equalsIgnoreCase(mNameSpace)) {
            mReview = new Review();
        } else if ("/response/review/user".equalsIgnoreCase(mNameSpace)) {
            mUser = new User();
        } else if ("/response/review/user/photo".equalsIgnoreCase(mNameSpace)) {
            // The user avatar, review photos and video thumbnail each get a new Photo even though
            // they share the mPhoto field.
            mPhoto = new Photo();
        } else if ("/response/review/user/photo/img".equalsIgnoreCase(mNameSpace)) {
            mImage = new ImageResource();
        } else if ("/response/review/ratings".equalsIgnoreCase(mNameSpace)) {
            mRating = new RatingModel();
        }
        //all photo
        else if ("/response/review/photos".equalsIgnoreCase(mNameSpace)) {
            mListReviewPhoto = new ArrayList<>();
        } else if ("/response/review/photos/photo".equalsIgnoreCase(mNameSpace)) {
            mPhoto = new Photo();
        } else if ("/response/review/photos/photo/user".equalsIgnoreCase(mNameSpace)) {
            mUser = new User();
        } else if ("/response/review/photos/photo/img".equalsIgnoreCase(mNameSpace)) {
            mImage = new ImageResource();
        } else if ("/response/review/video".equalsIgnoreCase(mNameSpace)) {
            mVideo = new Video();
        } else if ("/response/review/video/photo".equalsIgnoreCase(mNameSpace)) {
            mPhoto = new Photo();
        } else if ("/response/review/video/photo/img".equalsIgnoreCase(mNameSpace)) {
            mImage = new ImageResource();
        }
        //hashtag
        else if ("/response/review/hashtags".equalsIgnoreCase(mNameSpace)) {
            mListHashTag = new ArrayList<>();
        } else if ("/response/review/hashtags/hashtag".equalsIgnoreCase(mNameSpace)) {
            mHashtag = new HashTag();
        }
    }
}
