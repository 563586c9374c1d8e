/*
 * Parses the list of collections returned after saving a photo. For each collection it keeps the
 * id, name, type, creation date, photo total and inclusion flag, along with the reply's paging
 * values. A collection object is created when its list element opens, filled by attribute and
 * end-element callbacks, and added to collectionItems when the list element closes.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionSavePhotoResponse extends CloudResponse {
	
	private int resultCount;
	private int totalcount;
	private String nextitemid;
	/**
	 * Package-visible and created at construction, so getCollectionItems returns an empty list
	 * when no list elements arrive.
	 */
	List<CollectionItem> 	collectionItems = new ArrayList<CollectionItem>();
	CollectionItem  collectionItem ;
	
	@Override
	public int getResultCount() {
		return resultCount;
	}

	public int getTotalcount() {
		return totalcount;
	}
	
	public String getNextitemid() {
		return nextitemid;
	}
	
	public List<CollectionItem> getCollectionItems() {
		return collectionItems;
	}

	@Override
	public void onStartElement(String elementPath, String elementName) {
		super.onStartElement(elementPath, elementName);
		if("/response/list".equalsIgnoreCase(elementPath)){
			collectionItem = new CollectionItem();
		} 
	}
	
	@Override
	public void onAttribute(String elementPath, String attributeName,
			String attributeValue) {
		super.onAttribute(elementPath, attributeName, attributeValue);
		if("/response/@resultcount".equalsIgnoreCase(elementPath)){
			// Counts go through NumberParseUtils rather than Integer.parseInt directly.
			resultCount = NumberParseUtils.newInstance().parseInt(attributeValue);
		} else if("/response/@totalcount".equalsIgnoreCase(elementPath)){
			totalcount =  NumberParseUtils.newInstance().parseInt(attributeValue);
		}
			
		else if("/response/@nextitemid".equalsIgnoreCase(elementPath)){
			nextitemid = attributeValue;	
		}else if("/response/list/@id".equalsIgnoreCase(elementPath)){
			collectionItem.setId(attributeValue); 
		}else if("/response/list/@type".equalsIgnoreCase(elementPath)){
			// list type attribute is ignored
		} else if("/response/list/photos/@totalcount".equalsIgnoreCase(elementPath)){
			// The photo total is kept as the raw attribute string.
			collectionItem.setTotalChildItem(attributeValue);
		}
		
	}
	
	@Override
	public void onEndElement(String elementPath, String elementName,
			String elementValue) {
		super.onEndElement(elementPath, elementName, elementValue);
		if("/response/list/name".equalsIgnoreCase(elementPath)){
			collectionItem.setName(elementValue);
		}else if("/response/list/type".equalsIgnoreCase(elementPath)){
			collectionItem.setType(elementValue);
		} else if("/response/list/createddate".equalsIgnoreCase(elementPath)){
			collectionItem.setCreateDate(elementValue);
		}else if("/response/list/include".equalsIgnoreCase(elementPath)){
			// The presence of the include element alone marks the collection as included; its text
			// is not read.
			collectionItem.setInclude(true);
		} else if("/response/list".equalsIgnoreCase(elementPath)){
			// Added last, so the name, type, date and flags set by earlier children are already in
			// place.
			collectionItems.add(collectionItem);
		} 
	}
}
