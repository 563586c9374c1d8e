/*
 * Builds a list of banks, each with its cards and each card's photo images, from path-keyed parser
 * callbacks. Every new object is linked into its parent as soon as its element starts, so the tree
 * is already complete when later attribute and text callbacks fill it in. The current bank, card
 * list, card, photo and image are shared fields, and path matching ignores case.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.BankMod;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class BankCardsResponse extends CloudResponse {
	private BankMod mBankMod;
	private BankCard mBankCard;
	private ArrayList<BankMod> mBankMods;
	private ArrayList<BankCard> mBankCards;
	private ImageResource mImageResource;
	private Photo mPhoto;

	public BankCardsResponse() {
		super();
	}

	/**
	 * Null until the response element has started. After that it holds every bank seen, in
	 * document order.
	 */
	public ArrayList<BankMod> getBankMods(){
		return mBankMods;
	}
	
	@Override
	public void onAttribute(String path, String localName, String value) {
		super.onAttribute(path, localName, value);
		// The result count goes through the inherited setter rather than a field of this class.
		if ("/response/@resultcount".equalsIgnoreCase(path)) {
			setResultCount(NumberParseUtils.newInstance().parseInt(value));
		} else if ("/response/bank/@id".equalsIgnoreCase(path)) {
			mBankMod.setId(value);
		} else if ("/response/bank/bankcards/card/@id".equalsIgnoreCase(path)) {
			mBankCard.setId(value);
		} else if ("/response/bank/bankcards/card/photo/@id".equalsIgnoreCase(path)){
			mPhoto.setPostTitle(value);
		} else if ("/response/bank/bankcards/card/photo/img/@width".equalsIgnoreCase(path)){
			mImageResource.setWidth(value);
		} else if ("/response/bank/bankcards/card/photo/img/@height".equalsIgnoreCase(path)){
			mImageResource.setHeight(value);
		}
	}
	
	@Override
	public void onStartElement(String path, String localName) {
		super.onStartElement(path, localName);
		// Each start both creates an object and links it to the current parent, so the enclosing
		// element must have started first. For example, a card needs the list opened by its
		// bankcards element.
		if ("/response".equalsIgnoreCase(path)){
			mBankMods = new ArrayList<BankMod>();
		} else if ("/response/bank".equalsIgnoreCase(path)){
			mBankMod = new BankMod();
			mBankMods.add(mBankMod);
		} else if ("/response/bank/bankcards".equalsIgnoreCase(path)){
			mBankCards = new ArrayList<BankCard>();
			mBankMod.setBankCard(mBankCards);
		} else if ("/response/bank/bankcards/card".equalsIgnoreCase(path)){
			mBankCard = new BankCard();
			mBankCards.add(mBankCard);
		} else if ("/response/bank/bankcards/card/photo".equalsIgnoreCase(path)){
			mPhoto = new Photo();
			mBankCard.setPhoto(mPhoto);
		} else if ("/response/bank/bankcards/card/photo/img".equalsIgnoreCase(path)){
			mImageResource = new ImageResource();
			mPhoto.add(mImageResource);
		}
	}
	
	@Override
	public void onEndElement(String path, String localName, String value) {
		super.onEndElement(path, localName, value);
		if ("/response/bank/name".equalsIgnoreCase(path)){
			mBankMod.setName(value);
		} else if ("/response/bank/bankcards/card/name".equalsIgnoreCase(path)){
			mBankCard.setName(value);
		} else if ("/response/bank/bankcards/card/photo/title".equalsIgnoreCase(path)){
			mPhoto.setPostTitle(value);
		} else if ("/response/bank/bankcards/card/photo/img".equalsIgnoreCase(path)){
			mImageResource.setURL(value);
		} else if ("/response/bank/bankcards/card/photo/album".equalsIgnoreCase(path)){
			mPhoto.setPhotoAlbumId(value);
		}		
	}
}
