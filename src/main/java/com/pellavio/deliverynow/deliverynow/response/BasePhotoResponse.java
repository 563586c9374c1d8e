/*
 * Adds photo parsing to list responses. A photo and its image objects are created at their start
 * elements, and id, width and height come from attributes. Each img end stores the element text as
 * the URL and adds the image to the current photo. Everything else falls through to
 * BaseListResponse.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

public abstract class BasePhotoResponse extends BaseListResponse {

	protected ImageResource imageResource;
	protected Photo photo;

	@Override
	public void onStartElement(String uri, String name) {
		if(mapKey("/photo", uri)){
			photo = new Photo();
		}else if(mapKey("/photo/img", uri)){
			imageResource = new ImageResource();
		}else {
			super.onStartElement(uri, name);
		}
	}

	@Override
	public void onAttribute(String uri, String name, String value) {
		if(mapKey("/photo/@id", uri)){
			photo.setId(value);
		}else if(mapKey("/photo/img/@width", uri)){
			imageResource.setWidth(value);
		}else if(mapKey("/photo/img/@height", uri)){
			imageResource.setHeight(value);
		}else {
			super.onAttribute(uri, name, value);
		}
	}

	@Override
	public void onEndElement(String uri, String name, String value) {
		if(mapKey("/photo/img", uri)){
			imageResource.setURL(value);
			photo.add(imageResource);
		}else {
			super.onEndElement(uri, name, value);
		}
	}

}
