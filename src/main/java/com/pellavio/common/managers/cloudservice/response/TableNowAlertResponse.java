/*
 * Parses a single TableNowAlert, holding a type, a message and an overlay photo, from callbacks
 * under the prefix returned by getPrefixPath. Each handler checks its own keys first. It forwards
 * to BaseResponse only the events it does not handle, so handled events never reach the
 * superclass.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.TableNowAlert;

public class TableNowAlertResponse extends BaseResponse {
	private TableNowAlert tableNowAlert;
	private Photo photo;
	private ImageResource imageResource;
	
	@Override
	public void onStartElement(String path, String tagName) {
		if(mapPath(getPrefixPath(), path)) {
			// The prefix element itself starts a new alert; attributes and children below need
			// this object to exist first.
			tableNowAlert = new TableNowAlert();
		} else if(mapKey("/OverlayPhoto", path)) {
			photo = new Photo();
		} else if(mapKey("/OverlayPhoto/img", path)) {
			imageResource = new ImageResource();
		} else {
			super.onStartElement(path, tagName);	
		}
	}
	
	@Override
	public void onAttribute(String path, String tagName, String value) {
		if(mapKey("/@type", path)) {
			// The raw type attribute is resolved through findDeliveryAlertType before being
			// stored.
			tableNowAlert.setType(TableNowAlert.TableNowAlertType.findDeliveryAlertType(value));
		} else if(mapKey("/OverlayPhoto/img/@width", path)) {
			imageResource.setWidth(value);
		} else if(mapKey("/OverlayPhoto/img/@height", path)) {
			imageResource.setHeight(value);
		} else {
			super.onAttribute(path, tagName, value);	
		}
	}
	
	@Override
	public void onEndElement(String path, String tagName, String text) {
		if(mapKey("/Message", path)) {
			tableNowAlert.setMsg(text);
		} else if(mapKey("/OverlayPhoto/img", path)) {
			imageResource.setURL(text);
			// The image is complete here, since its width and height attributes arrived between
			// its start and end.
			photo.add(imageResource);
		} else if(mapKey("/OverlayPhoto", path)) {
			// All images in the overlay were appended at their own ends before the photo is
			// attached.
			tableNowAlert.setOverlayPhoto(photo);
		} else {
			super.onEndElement(path, tagName, text);
		}
		
	}

	@Override
	protected String getPrefixPath() {
		// Passed to mapPath in onStartElement to detect the start of the alert element.
		return "/response/TableNowAlert";
	}
	
	public TableNowAlert getTableNowAlert() {
		return tableNowAlert;
	}
}
