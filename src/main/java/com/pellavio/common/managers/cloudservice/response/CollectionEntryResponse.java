/*
 * Parses a paged list of collections, each with an optional photo and owner, into the public
 * collectionItems list, plus the reply's totalCount, resultCount and nextItemId. onStartElement
 * creates the item, photo, user or image as each element opens, and onAttribute and onEndElement
 * fill them. Closing tags link each child into its parent before the item itself is added. Callers
 * read the public fields directly once parsing ends; collectionItems stays null until a /response
 * element starts.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;

import java.util.ArrayList;
import java.util.List;

public class CollectionEntryResponse extends CloudResponse {

	/**
	 * These are public fields rather than getters, and each is set only when the matching
	 * /response attribute is present; otherwise the ints keep 0 and nextItemId keeps null.
	 */
	public List<CollectionItem> collectionItems;
	public int totalCount ;
	public int resultCount;
	public String nextItemId;
	
	private CollectionItem collectionItem;
	private Photo photo;
	private User mUser;
	private ImageResource imageResource;
	

		
	public CollectionEntryResponse() {
		super();
	}

	@Override
	public void onAttribute(String elementPath, String attributeName,
			String attributeValue) {
		super.onAttribute(elementPath, attributeName, attributeValue);
		if("/response/@TotalCount".equalsIgnoreCase(elementPath)){
			totalCount = Integer.parseInt(attributeValue);
		} else if("/response/@ResultCount".equalsIgnoreCase(elementPath)){
			resultCount = Integer.parseInt(attributeValue);
		} else if("/response/@NextItemId".equalsIgnoreCase(elementPath)){
			nextItemId = attributeValue;
			
		}else if("/response/List/@Id".equalsIgnoreCase(elementPath)){
			collectionItem.setId(attributeValue);
		}else if("/response/List/@TotalCount".equalsIgnoreCase(elementPath)){
			// A list's TotalCount is passed on as the raw string, unlike the reply-level count,
			// which is parsed to an int.
			collectionItem.setTotalChildItem(attributeValue);
		}else if("/response/List/@Storage".equalsIgnoreCase(elementPath)){
			collectionItem.setStorage(attributeValue);
		}  else if("/response/List/Photo/@Id".equalsIgnoreCase(elementPath)){
			photo.setId(attributeValue);
		}else if("/response/List/User/@Id".equalsIgnoreCase(elementPath)){
			mUser.setId(attributeValue);
		}else if("/response/List/UserSaved/@TotalCount".equalsIgnoreCase(elementPath)){
			// The number of users who saved the list is stored as its subscribe count.
			collectionItem.setSubscribeCount(Integer.parseInt(attributeValue));
		}else if("/response/List/Photo/@AlbumId".equalsIgnoreCase(elementPath)){
			photo.setPhotoAlbumId(attributeValue);
		}else if("/response/List/Photo/Img/@Width".equalsIgnoreCase(elementPath)){
			imageResource.setWidth(attributeValue);
		}else if("/response/List/Photo/Img/@Height".equalsIgnoreCase(elementPath)){
			imageResource.setHeight(attributeValue);
		} 
		
	}

	@Override
	public void onStartElement(String elementPath, String elementName) {
		super.onStartElement(elementPath, elementName);
		if("/response".equalsIgnoreCase(elementPath)){
			collectionItems = new ArrayList<CollectionItem>();
		} else if("/response/List".equalsIgnoreCase(elementPath)){
			collectionItem = new CollectionItem();
		} else if("/response/List/Photo".equalsIgnoreCase(elementPath)){
			photo = new Photo();
		} else if("/response/List/User".equalsIgnoreCase(elementPath)){
			mUser = new User();
		} else if("/response/List/Photo/Img".equalsIgnoreCase(elementPath)){
			imageResource = new ImageResource();
		}
	}

	@Override
	public void onEndElement(String elementPath, String elementName, String elementValue) {
		super.onEndElement(elementPath, elementName, elementValue);
		 if("/response/List".equalsIgnoreCase(elementPath)){
			collectionItems.add(collectionItem);
		}else if("/response/List/Name".equalsIgnoreCase(elementPath)){
			collectionItem.setName(elementValue);
		}else if("/response/List/Type".equalsIgnoreCase(elementPath)){
			collectionItem.setType(elementValue);
		} else if("/response/List/Photo".equalsIgnoreCase(elementPath)){
			// The photo is linked when its element closes, after all its images have been added.
			collectionItem.setPhoto(photo);
		} else if("/response/List/User".equalsIgnoreCase(elementPath)){
			collectionItem.setUser(mUser);
		}  else if("/response/List/User/Name".equalsIgnoreCase(elementPath)){
			mUser.setDisplayName(elementValue);
		} else if("/response/List/Photo/Img".equalsIgnoreCase(elementPath)){
			// An Img element's text is its URL. It is set before the image is added, so the photo
			// receives a resource with width, height and URL in place.
			imageResource.setURL(elementValue);
			photo.add(imageResource);
		}
	}

}
