/*
 * Builds a list of Collection objects from a streamed XML response, one per element at the list
 * prefix path. Start events create the current collection, photo or image. Attribute events fill
 * in their ids, counts and sizes. End events add text and attach finished children. Between these
 * calls the fields hold whatever is being built, and paths that match nothing go to the base
 * response.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.Collection;

import java.util.ArrayList;

public class ListCollectionResponse extends TNBaseResponse{
	private ArrayList<Collection> lstCollection = new ArrayList<Collection>();
	private Collection collection;
	private Photo photo;
	private ImageResource image;

	public ArrayList<Collection> getLstCollection() {
		return lstCollection;
	}
	@Override
	protected String getPrefixPath() {
		return "/response/list";
	}
	
	@Override
	public void onStartElement(String path, String name) {
		if (mapPath(getPrefixPath(), path)) {
			collection = new Collection();
		} else if (mapKey("/Photo", path)) {
			photo = new Photo();
		} else if (mapKey("/Photo/img", path)) {
			image = new ImageResource();
		} else {
			super.onStartElement(path, name);
		}
	}
	
	@Override
	public void onAttribute(String path, String name, String value) {
		if (mapKey("/@id", path)) {
			collection.setId(value);
		}else if(mapKey("/Restaurants/@totalCount", path)){
			// Integer.parseInt throws NumberFormatException when the count is not a plain integer,
			// such as an empty attribute.
			collection.setTotalCountRes(Integer.parseInt(value));
		} else if (mapKey("/Photo/@id", path)) {
			photo.setId(value);
		} else if (mapKey("/Photo/img/@width", path)) {
			image.setWidth(Float.parseFloat(value));
		} else if (mapKey("/Photo/img/@height", path)) {
			image.setHeight(Float.parseFloat(value));
		} else {
			super.onAttribute(path, name, value);
		}
	}
	
	@Override
	public void onEndElement(String path, String name, String text) {
		if (mapPath(getPrefixPath(), path)) {
			// A collection is added only when its element closes, after its name and photo have
			// been set.
			lstCollection.add(collection);
		} else if (mapKey("/Name", path)) {
			collection.setName(text);
		} else if (mapKey("/Photo", path)) {
			collection.setPhoto(photo);
		} else if (mapKey("/Photo/Img", path)) {
			image.setURL(text);
			photo.add(image);
		} else {
			super.onEndElement(path, name, text);
		}
	}

	
}
