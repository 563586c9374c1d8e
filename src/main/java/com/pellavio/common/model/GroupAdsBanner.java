/*
 * Serializable banner record holding an id, a photo and a link, exposed through plain getters and
 * setters with no defaults or validation.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class GroupAdsBanner implements Serializable {

	private static final long serialVersionUID = 6116992863926866533L;
	private String id;
	private Photo photo;
	private String link;

	/** Get **/
	public String getId() {
		return id;
	}

	public String getLink() {
		return link;
	}

	public Photo getPhoto() {
		return photo;
	}

	/** Set **/
	public void setId(String mId) {
		id = mId;
	}

	public void setLink(String mLink) {
		link = mLink;
	}

	public void setPhoto(Photo mPhoto) {
		photo = mPhoto;
	}
}
