/*
 * Builds a list of CyberCard objects from a response's XML events. Each CCard start creates a
 * fresh card, its attributes and child element texts fill it, and its end appends it to the list.
 * Nested photo and img elements build a Photo that holds ImageResource entries, and that Photo is
 * attached to the card when the photo element closes.
 */
package com.pellavio.login.cloud.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;

import java.util.ArrayList;

public class CyberCardResponse extends BaseResponse {

	private CyberCard cCard;
	private Photo photo;
	private ArrayList<CyberCard> cards;
	private ImageResource img;
	
	/**
	 * Stays null, not empty, until the first CCard element has closed.
	 */
	public ArrayList<CyberCard> getCards() {
		return cards;
	}
	
	@Override
	protected String getPrefixPath() {
		return "/response";
	}
	
	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if (mapKey("/CCard", path)) {
			cCard = new CyberCard();
		} else if (mapKey("/CCard/photo", path)) {
			photo = new Photo();
		} else if (mapKey("/CCard/photo/img", path)) {
			img = new ImageResource();
		}
	}
	
	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);
		
		if (mapKey("/CCard/@Id", path)) {
			cCard.cardId = value;
		} else if (mapKey("/CCard/@Default", path)) {
			// Any case of "Yes" marks the card as default; every other value gives false.
			cCard.isDefault = "Yes".equalsIgnoreCase(value);
		} else if (mapKey("/CCard/photo/@Id", path)) {
			photo.setId(value);
		} else if (mapKey("/CCard/photo/img/@width", path)) {
			// Float.parseFloat throws NumberFormatException on a non-numeric width or height, and
			// NullPointerException on null.
			img.setWidth(Float.parseFloat(value));
		} else if (mapKey("/CCard/photo/img/@height", path)) {
			img.setHeight(Float.parseFloat(value));
		}
	}
	
	@Override
	public void onEndElement(String path, String name, String text) {
		super.onEndElement(path, name, text);
		if (mapKey("/CCard", path)) {
			if (cards == null) {
				cards = new ArrayList<CyberCard>();
			}
			cards.add(cCard);
		} else if (mapKey("/CCard/Type", path)) {
			cCard.cardType = text;
		} else if (mapKey("/CCard/Name", path)) {
			cCard.cardUserName = text;
		} else if (mapKey("/CCard/AccountNumber", path)) {
			cCard.accountNumber = text;
		} else if (mapKey("/CCard/Expired", path)) {
			cCard.expired = text;
		} else if (mapKey("/CCard/ConfirmPwd", path)) {
			cCard.confirmPwd = "yes".equalsIgnoreCase(text);
		} else if (mapKey("/CCard/photo", path)) {
			cCard.photo = photo;
		} else if (mapKey("/CCard/photo/img", path)) {
			// The URL is the img element's text, which is known only at its end, so the image
			// joins the photo here rather than at its start.
			img.setURL(text);
			photo.add(img);
		}
	}
}
