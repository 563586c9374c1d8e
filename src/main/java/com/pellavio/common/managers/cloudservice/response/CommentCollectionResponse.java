/*
 * Parses a paged list of comments, each with its author and the author's avatar photo, into
 * mListComment. Element starts create the comment, user, photo and image in nesting order, and
 * attributes and element text fill them. Closing tags attach image to photo, photo to user, user
 * to comment and comment to the list. Paging values go to the inherited setters, so callers read
 * them through CloudResponse.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class CommentCollectionResponse extends CloudResponse {
	private List<Comment> mListComment;
	private Comment mComment;
	private User mUser;
	private ImageResource mImage;
	private Photo mPhoto;

	/**
	 * Returns null if no /response element has started, since the list is created only there.
	 */
	public List<Comment> getComments() {
		return mListComment;
	}

	@Override
	public void onAttribute(String elementPath, String attributeName,
			String attributeValue) {
		super.onAttribute(elementPath, attributeName, attributeValue);

		if ("/response/@totalcount".equalsIgnoreCase(elementPath)) {
			// Counts use Integer.parseInt, so a non-numeric value throws NumberFormatException out
			// of this callback.
			setTotalCount(Integer.parseInt(attributeValue));
		} else if ("/response/@resultcount".equalsIgnoreCase(elementPath)) {
			setResultCount(Integer.parseInt(attributeValue));
		} else if ("/response/@NextItemId".equalsIgnoreCase(elementPath)) {
			setNextItemId(attributeValue);
		} else if ("/response/comment/@id".equalsIgnoreCase(elementPath)) {
			mComment.setId(attributeValue);
		} else if ("/response/comment/user/@id".equalsIgnoreCase(elementPath)) {
			mUser.setId(attributeValue);
		} else if ("/response/comment/user/photo/@id".equalsIgnoreCase(elementPath)) {
			mPhoto.setId(attributeValue);
		} else if ("/response/comment/user/@status".equalsIgnoreCase(elementPath)) {
			mUser.setStatus(attributeValue);
		} else if ("/response/comment/user/photo/img/@width"
				.equalsIgnoreCase(elementPath)) {
			// Commas are turned into dots before parsing, so a width of "48,5" is read as 48.5
			// rather than rejected by Float.parseFloat.
			mImage.setWidth(Float.parseFloat(attributeValue.replace(',', '.')));
		} else if ("/response/comment/user/photo/img/@height"
				.equalsIgnoreCase(elementPath)) {
			mImage.setHeight(Float.parseFloat(attributeValue.replace(',', '.')));
		} else if ("/response/comment/user/reviews/@totalcount"
				.equalsIgnoreCase(elementPath)) {
			mUser.setReviewCount(Integer.parseInt(attributeValue));
		}
	}

	@Override
	public void onEndElement(String elementPath, String elementName,
			String elementValue) {
		super.onEndElement(elementPath, elementName, elementValue);

		if ("/response/comment/user/photo/img".equalsIgnoreCase(elementPath)) {
			mImage.setURL(elementValue);
			mPhoto.add(mImage);
		} else if ("/response/comment/user/photo".equalsIgnoreCase(elementPath)) {
			mUser.setPhoto(mPhoto);
		} else if ("/response/comment/user/name".equalsIgnoreCase(elementPath)) {
			// The name element fills both the display name and the user name with the same text.
			mUser.setDisplayName(elementValue);
			mUser.setUserName(elementValue);
		} else if ("/response/comment/user".equalsIgnoreCase(elementPath)) {
			// The user is attached when its element closes, after its name, review count and
			// avatar have been set.
			mComment.setUser(mUser);
		} else if ("/response/comment/date".equalsIgnoreCase(elementPath)) {
			mComment.setDate(elementValue);
		} else if ("/response/comment/text".equalsIgnoreCase(elementPath)) {
			mComment.setText(elementValue);
		} else if ("/response/comment".equalsIgnoreCase(elementPath)) {
			// Because the comment is added on close, it already carries its user, date and text.
			mListComment.add(mComment);
		}
	}

	@Override
	public void onStartElement(String elementPath, String elementName) {
		super.onStartElement(elementPath, elementName);

		if ("/response".equalsIgnoreCase(elementPath)) {
			mListComment = new ArrayList<Comment>();
		} else if ("/response/comment".equalsIgnoreCase(elementPath)) {
			mComment = new Comment();
		} else if ("/response/comment/user".equalsIgnoreCase(elementPath)) {
			mUser = new User();
		} else if ("/response/comment/user/photo".equalsIgnoreCase(elementPath)) {
			mPhoto = new Photo();
		} else if ("/response/comment/user/photo/img".equalsIgnoreCase(elementPath)) {
			mImage = new ImageResource();
		}
	}
}
