/*
 * Parses a list of saved delivery addresses. Each DeliverAddress element starts a new address, and
 * its attributes and child elements fill in id, type, status, name, position, address, phone,
 * email, contact name and a note icon photo. The address is appended to the list when its element
 * ends. Nested objects are created at their start tags and attached to the current address at
 * their end tags, so each start must come before the matching attributes and end. Paths not
 * matched here go to BaseListResponse for the counts.
 */
package com.pellavio.deliverynow.deliverynow.response;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Phone;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class DeliveryAddressResponse extends BaseListResponse {

	private ArrayList<DeliverAddress> deliverAddresses = new ArrayList<>();
	private DeliverAddress deliverAddress;
	private Position position;
	private Phone phone;
	private Photo photo;
	private ImageResource imageResource;

	@Override
	protected String getPrefixPath() {
		return "/response/DeliverAddress";
	}

	@Override
	public void onStartElement(String uri, String name) {
		// The prefix path is matched with mapPath, while the child keys below go through mapKey.
		if(mapPath(getPrefixPath(), uri)){
			deliverAddress = new DeliverAddress();
		}else if(mapKey("/pos", uri)){
			position = new Position();
		}else if(mapKey("/phone", uri)){
			phone = new Phone();
		}else if(mapKey("/NoteIcon/photo", uri)){
			photo = new Photo();
		}else if(mapKey("/NoteIcon/photo/img", uri)){
			imageResource = new ImageResource();
		}else {
			super.onStartElement(uri, name);
		}
	}

	@Override
	public void onAttribute(String uri, String name, String value) {
		if(mapKey("/@id", uri)){
			deliverAddress.setId(value);
		}else if(mapKey("/@type", uri)){
			deliverAddress.setType(value);
		}else if(mapKey("/@status", uri)){
			deliverAddress.setStatus(value);
		}else if(mapKey("/phone/@status", uri)){
			// The phone counts as verified only when its status is "verified" in any letter case;
			// any other value sets false.
			phone.setVerify("verified".equalsIgnoreCase(value));
		}else if(mapKey("/NoteIcon/photo/@Id", uri)){
			photo.setId(value);
		}else if(mapKey("/NoteIcon/photo/img/@width", uri)){
			imageResource.setWidth(value);
		}else if(mapKey("/NoteIcon/photo/img/@height", uri)){
			imageResource.setHeight(value);
		}else {
			super.onAttribute(uri, name, value);
		}
	}

	@Override
	public void onEndElement(String uri, String name, String value) {
		// The address is added when its closing tag arrives; by then its children have been
		// applied to the same object.
		if(mapPath(getPrefixPath(), uri)){
			deliverAddresses.add(deliverAddress);
		}else if(mapKey("/name", uri)){
			deliverAddress.setName(value);
		}else if(mapKey("/pos", uri)){
			deliverAddress.setPosition(position);
		}else if(mapKey("/pos/lat", uri)){
			position.setLat(NumberParseUtils.newInstance().parseDouble(value));
		}else if(mapKey("/pos/long", uri)){
			position.setLng(NumberParseUtils.newInstance().parseDouble(value));
		}else if(mapKey("/address", uri)){
			deliverAddress.setAddress(value);
		}else if(mapKey("/phone", uri)){
			phone.setPhoneNumber(value);
			deliverAddress.setPhone(phone);
		}else if(mapKey("/email", uri)){
			deliverAddress.setEmail(value);
		}else if(mapKey("/contactname", uri)){
			deliverAddress.setContactName(value);
		}else if(mapKey("/NoteIcon/photo", uri)){
			deliverAddress.setNoteIcon(photo);
		}else if(mapKey("/NoteIcon/photo/img", uri)){
			imageResource.setURL(value);
			photo.add(imageResource);
		}else {
			super.onEndElement(uri, name, value);
		}
	}

	public ArrayList<DeliverAddress> getDeliverAddresses() {
		return deliverAddresses;
	}

	public void setDeliverAddresses(ArrayList<DeliverAddress> deliverAddresses) {
		this.deliverAddresses = deliverAddresses;
	}
}
