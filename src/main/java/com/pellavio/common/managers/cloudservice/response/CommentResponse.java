/*
 * Builds a list of Comment objects from a streamed XML response by reacting to three parser
 * callbacks keyed on the element path, which is compared ignoring case. onStartElement creates a
 * fresh Comment, User, Photo or ImageResource when its element opens. onAttribute fills whichever
 * of those is currently open, and onEndElement copies element text and links each finished child
 * into its parent, ending with the comment being appended to the list. The callbacks must arrive
 * in document order, since the attribute and end handlers write into objects the start handler
 * created.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class CommentResponse extends CloudResponse {
    /**
     * Created when the /response element opens, so getComments returns null if the parser never
     * reached it.
     */
    private List<Comment> mListComment;
    private Comment mComment;
    private Photo mPhoto;
    private ImageResource mImage;
    private User mUser;

    public List<Comment> getComments() {
        return mListComment;
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/@totalcount".equalsIgnoreCase(path)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric count, and that
            // exception propagates out of this callback.
            setTotalCount(Integer.parseInt(value));
        } else if ("/response/@resultcount".equalsIgnoreCase(path)) {
            setResultCount(Integer.parseInt(value));
        } else if ("/response/@NextItemId".equalsIgnoreCase(path)) {
            setNextItemId(value);
        } else if ("/response/comment/@id".equalsIgnoreCase(path)) {
            mComment.setId(value);
        } else if ("/response/comment/user/@id".equalsIgnoreCase(path)) {
            mUser.setId(value);
        } else if ("/response/comment/user/@status".equalsIgnoreCase(path)) {
            mUser.setStatus(value);
        } else if ("/response/comment/user/photo/@id".equalsIgnoreCase(path)) {
            mPhoto.setId(value);
        } else if ("/response/comment/user/photo/img/@width".equalsIgnoreCase(path)) {
            // Commas are turned into dots before parsing, so a width written as "12,5" becomes
            // 12.5f.
            mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/comment/user/photo/img/@height".equalsIgnoreCase(path)) {
            mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
        } else if ("/response/comment/user/reviews/@totalcount".equalsIgnoreCase(path)) {
            mUser.setReviewCount(Integer.parseInt(value));
        } else if ("/response/comment/likes/@totalcount".equalsIgnoreCase(path)) {
            mComment.setLikeCount(Integer.parseInt(value));
        } else if ("/response/comment/Origin/@from".equalsIgnoreCase(path))
            mComment.setFromOrigin(value);
	}

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);
        if ("/response/comment/user/photo/img".equalsIgnoreCase(path)) {
        	mImage.setURL(value);
            // Each img element is added to the current photo, so one photo can hold several
            // images.
            mPhoto.add(mImage);
        } else if ("/response/comment/user/photo".equalsIgnoreCase(path)) {
            mUser.setPhoto(mPhoto);
        } else if ("/response/comment/user/name".equalsIgnoreCase(path)) {
            // The single name element fills both the display name and the user name with the same
            // text.
            mUser.setDisplayName(value);
            mUser.setUserName(value);
        } else if ("/response/comment/user".equalsIgnoreCase(path)) {
            mComment.setUser(mUser);
        } else if ("/response/comment/date".equalsIgnoreCase(path)) {
            mComment.setDate(value);
        } else if ("/response/comment/text".equalsIgnoreCase(path)) {
            mComment.setText(value);
        } else if ("/response/comment/liked".equalsIgnoreCase(path)) {
            // Only the element's presence matters: any liked element, whatever its text, marks the
            // comment as liked.
            mComment.setLiked(true);
        } else if ("/response/comment".equalsIgnoreCase(path)) {
            // The comment is added only when its closing tag is seen, by which time its nested
            // user and photo data has already been attached.
            mListComment.add(mComment);
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response".equalsIgnoreCase(path)) {
            mListComment = new ArrayList<Comment>();
        } else if ("/response/comment".equalsIgnoreCase(path)) {
            mComment = new Comment();
        } else if ("/response/comment/user".equalsIgnoreCase(path)) {
            mUser = new User();
        } else if ("/response/comment/user/photo".equalsIgnoreCase(path)) {
            mPhoto = new Photo();
        } else if ("/response/comment/user/photo/img".equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        }
    }
}
