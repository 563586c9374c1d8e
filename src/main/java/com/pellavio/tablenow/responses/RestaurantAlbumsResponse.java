/*
 * Collects Album objects from parser events. The album prefix start creates an Album, its
 * attributes set the id, name, type, cat and total count, and its end appends it to the list.
 * Unlike the sibling responses, the base class receives every event here: start and attribute
 * events go to it before the album handling, and end events after it.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.tablenow.models.Album;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class RestaurantAlbumsResponse extends TNBaseResponse {

	private List<Album> listAlbumInfo;
	private Album album;

	public RestaurantAlbumsResponse() {
		super();
		listAlbumInfo = new ArrayList<Album>();
	}

	public List<Album> getListAlbums() {
		return listAlbumInfo;
	}

	@Override
	protected String getPrefixPath() {
		return RESPONSE_ALBUM;
	}

	@Override
	public void onAttribute(String attributePath, String localName,
			String attributeValue) {
		// Because super is called first and unconditionally, the base class sees album attributes
		// too, not only paths this class ignores.
		super.onAttribute(attributePath, localName, attributeValue);
		if (mapKey("/@id", attributePath)) {
			album.setId(attributeValue);
		} else if (mapKey("/@name", attributePath)) {
			album.setName(attributeValue);
		} else if (mapKey("/@type", attributePath)) {
			album.setType(attributeValue);
		} else if (mapKey("/@cat", attributePath)) {
			album.setCat(attributeValue);
		} else if (mapKey("/@totalcount", attributePath)) {
			// A new NumberParseUtils instance is created for each totalcount attribute, and the
			// value passes through its parseInt.
			album.setTotalCount(NumberParseUtils.newInstance().parseInt(attributeValue));
		}
	}

	@Override
	public void onEndElement(String endElement, String localName,
			String innerText) {
		// The album is appended before the base handler sees the end event.
		if (mapPath(getPrefixPath(), endElement)) {
			listAlbumInfo.add(album);
		}
		super.onEndElement(endElement, localName, innerText);
	}

	@Override
	public void onStartElement(String startElement, String localName) {
		super.onStartElement(startElement, localName);
		if (mapPath(getPrefixPath(), startElement)) {
			album = new Album();
		}
	}

}
