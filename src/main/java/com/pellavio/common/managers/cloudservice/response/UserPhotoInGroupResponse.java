/*
 * Builds a list of photos from an XML response that arrives as parser callbacks. Start-element
 * events create a fresh Photo, User or ImageResource, and attribute and end-element events fill
 * the current one. Closing photo, user and img elements attach each finished object to its parent.
 * Paths are matched case-insensitively, so "/response/@totalcount" also matches "TotalCount". For
 * each element, the start handler must run before its attributes or end event arrive, because
 * those write into the objects it creates.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoInGroupResponse extends CloudResponse {
	
	private String id;
	private int totalCount = 0;
	private int resultCount = 0;
	private String cat;
	
	/**
	 * Paging token copied as sent from the root attribute; it stays null when the response has
	 * none.
	 */
	private String nextItemId;
	
	/**
	 * Holds each photo once its element closes; only the /response start creates it, so it is null
	 * before parsing.
	 */
	private List<Photo> mListPhoto;
	/**
	 * Scratch objects for the element that is open now; each matching start replaces them, so
	 * photos already added to mListPhoto are not overwritten.
	 */
	private Photo mPhoto;
	private ImageResource mImage;
	private User mUser;

	
	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}


	public String getNextItemId() {
		return nextItemId;
	}

	public void setNextItemId(String nextItemId) {
		this.nextItemId = nextItemId;
	}

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns null until a /response start element has been seen; a second /response start would
	 * replace the list with an empty one.
	 */
	public List<Photo> getListPhoto() {
		return mListPhoto;
	}

	@Override
	public void onAttribute(String xpath, String xpathOrginal, String value) {
		super.onAttribute(xpath, xpathOrginal, value);
		if ("/response/@id".equalsIgnoreCase(xpath)) {
			setId(value);
		} else if ("/response/@totalcount".equalsIgnoreCase(xpath)) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text, and the
			// exception propagates out of the callback.
			setTotalCount(Integer.parseInt(value));
		} else if ("/response/@resultCount".equalsIgnoreCase(xpath)) {
			setResultCount(Integer.parseInt(value));
		} else if ("/response/@nextItemId".equalsIgnoreCase(xpath)) {
			setNextItemId(value);
		}  else if ("/response/photo/@id".equalsIgnoreCase(xpath)) {
			mPhoto.setId(value);
		} else if ("/response/photo/@type".equalsIgnoreCase(xpath)) {
			mPhoto.setPhotoType(value);
		} else if ("/response/photo/@URI".equalsIgnoreCase(xpath)) {
			mPhoto.setPhotoVideoURI(value);
		} else if ("/response/photo/@VideoId".equalsIgnoreCase(xpath)) {
			mPhoto.setPhotoVideoId(value);
		}else if ("/response/photo/@VideoType".equalsIgnoreCase(xpath)) {
			mPhoto.setPhotoVideoType(value);
		} else if ("/response/photo/user/@id".equalsIgnoreCase(xpath)) {
			mUser.setId(value);
		} else if ("/response/photo/user/@status".equalsIgnoreCase(xpath)) {
			mUser.setStatus(value);
		} else if ("/response/photo/img/@width".equalsIgnoreCase(xpath)) {
			// A comma is turned into a dot before parsing, so a decimal comma such as "320,5"
			// reads as 320.5.
			mImage.setWidth(Float.parseFloat(value.replace(',', '.')));
		} else if ("/response/photo/img/@height".equalsIgnoreCase(xpath)) {
			mImage.setHeight(Float.parseFloat(value.replace(',', '.')));
		} else if ("/response/photo/likes/@totalcount".equalsIgnoreCase(xpath)) {
			mPhoto.setPhotoLike(Integer.parseInt(value));
		} else if ("/response/photo/comments/@totalcount".equalsIgnoreCase(xpath)) {
			mPhoto.setPhotoComment(Integer.parseInt(value));
		}
	}

	@Override
	public void onEndElement(String xpath, String xpathOrginal, String value) {
		super.onEndElement(xpath, xpathOrginal, value);
		if("/response".equalsIgnoreCase(xpath)) {
			
		} else if ("/response/photo".equalsIgnoreCase(xpath)) {
			
			// The photo is added only when its element closes, so its attributes and children are
			// already on it by then.
			mListPhoto.add(mPhoto);
		} else if ("/response/photo/img".equalsIgnoreCase(xpath)) {
			
			// The image URL is the element's text, which is only available at the end event; each
			// img child passes another ImageResource to the same photo.
			mImage.setURL(value);
			mPhoto.add(mImage);
		} else if ("/response/photo/user/name".equalsIgnoreCase(xpath)) {
			
			mUser.setDisplayName(value);
		} else if ("/response/photo/user".equalsIgnoreCase(xpath)) {
			
			// The author is attached after its name and attributes have been filled by earlier
			// events.
			mPhoto.setPostUser(mUser);
		} else if ("/response/photo/title".equalsIgnoreCase(xpath)) {
			
			mPhoto.setPostTitle(value);
		} else if ("/response/photo/album".equalsIgnoreCase(xpath)) {
			
			mPhoto.setCategory(value);
		} 
		 else if ("/response/photo/date".equalsIgnoreCase(xpath)) {
			
			mPhoto.setPostDate(value);
		} else if ("/response/photo/userlike".equalsIgnoreCase(xpath)) {
			
			// A userlike element marks the photo as liked just by being present; its text is
			// ignored.
			mPhoto.setUserLike(true);
		}
		
	}

	@Override
	public void onStartElement(String xpath, String xpathOriginal) {
		super.onStartElement(xpath, xpathOriginal);
		if("/response".equalsIgnoreCase(xpath)) {
			mListPhoto = new ArrayList<Photo>();
		} else if ("/response/photo".equalsIgnoreCase(xpath)) {
			mPhoto = new Photo();
		} else if ("/response/photo/user".equalsIgnoreCase(xpath)) {
			mUser = new User();
		} else if ("/response/photo/img".equalsIgnoreCase(xpath)) {
			mImage = new ImageResource();
		}
	}
	
}
