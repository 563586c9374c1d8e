/*
 * Builds a list of photos from a streamed XML response, using start-element, attribute and
 * end-element callbacks keyed by each element's full path. A start tag for a photo, its user or
 * its img creates a fresh object held in a field. The attribute and text callbacks that follow
 * fill that current object. Closing tags attach the user and image to the photo, and the finished
 * photo to the list. Callbacks must therefore arrive in document order. Paging counts and the next
 * item id come from attributes on the root element.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class RestaurantPhotoDishResponse extends CloudResponse 
{
	/**
	 * Both counts stay 0 unless the root element carries the matching attribute.
	 */
	int totalCount,  resultCount;
	@Override
	public int getResultCount() {
		return resultCount;
	}

	private String nextItemId;
	/**
	 * Created once with the object and only appended to, so photos from every parse on the same
	 * instance accumulate in the order their elements close.
	 */
	private ArrayList<Photo>	listPhotoAlbum				= new ArrayList<Photo>();
	/**
	 * These are the photo, user and image currently being filled. Each is replaced at its own
	 * start tag, so it is null before the first such tag and is overwritten for every later
	 * sibling.
	 */
	private Photo				photo;
	private User				user;
	private ImageResource		image;
	
	public ArrayList<Photo> getListPhotoAlbum()
	{
		return listPhotoAlbum;
	}
	
	@Override
	public int getTotalCount()
	{
		return totalCount;
	}
	
	@Override
	public String getNextItemId()
	{
		return nextItemId;
	}
	
	@Override
	public void onAttribute(String tag, String key, String value)
	{
		super.onAttribute(tag, key, value);
		// Path matching ignores case, so a "totalCount" or a "totalcount" attribute on the root
		// both land here.
		if("/response/@totalcount".equalsIgnoreCase(tag))
		{
			totalCount = NumberParseUtils.newInstance().parseInt(value);
		}
		else if("/response/@nextItemId".equalsIgnoreCase(tag))
		{
			nextItemId = value;
		}
		else if("/response/@resultCount".equalsIgnoreCase(tag))
		{
			resultCount = NumberParseUtils.newInstance().parseInt(value);
		}		
		else if("/response/photo/@id".equalsIgnoreCase(tag))
		{
			photo.setId(value);
		}
		else if("/response/photo/@type".equalsIgnoreCase(tag))
		{
			photo.setPhotoType(value);
		}
		else if("/response/photo/@VideoType".equalsIgnoreCase(tag))
		{
			photo.setPhotoVideoType(value);
		}
		else if("/response/photo/@VideoId".equalsIgnoreCase(tag))
		{
			photo.setPhotoVideoId(value);
		}
		else if("/response/photo/@URI".equalsIgnoreCase(tag))
		{
			photo.setPhotoVideoURI(value);
		}
		else if ("/response/photo/user/@id".equalsIgnoreCase(tag))
		{
			user.setId(value);
		}

		else if ("/response/photo/img/@width".equalsIgnoreCase(tag))
		{
			// Width and height are parsed as plain decimals, so "320.5" becomes 320.5f.
			image.setWidth(Float.parseFloat(value));
		}
		else if ("/response/photo/img/@height".equalsIgnoreCase(tag))
		{
			image.setHeight(Float.parseFloat(value));
		}
		else if("/response/photo/likes/@totalcount".equalsIgnoreCase(tag))
		{
			photo.setPhotoLike(Integer.parseInt(value));
		}
		else if("/response/photo/comments/@totalcount".equalsIgnoreCase(tag))
		{
			photo.setPhotoComment(Integer.parseInt(value));
		}
	}
	
	@Override
	public void onEndElement(String tag, String name, String value) 
	{
		
		if("/response/photo".equalsIgnoreCase(tag))
		{
			// A photo joins the list only when its element closes, after all of its children have
			// filled it.
			listPhotoAlbum.add(photo);
		}
		else if ("/response/photo/user/name".equalsIgnoreCase(tag))
		{
			user.setDisplayName(value);
		}
		else if ("/response/photo/user".equalsIgnoreCase(tag))
		{
			photo.setPostUser(user);
		}
		else if ("/response/photo/date".equalsIgnoreCase(tag))
		{
			photo.setPostDate(value);
		}
		else if ("/response/photo/title".equalsIgnoreCase(tag))
		{
			photo.setPostTitle(value);
		}
		else if ("/response/photo/album".equalsIgnoreCase(tag))
		{
			photo.setCategory(value);
		}
		else if ("/response/photo/userlike".equalsIgnoreCase(tag))
		{
			// The presence of the element alone marks the like; its text is ignored.
			photo.setUserLike(true);
		}
		else if ("/response/photo/img".equalsIgnoreCase(tag))
		{
			image.setURL(value);
			// Each closed img is added to the current photo, so a photo with several img children
			// keeps all of them.
			photo.add(image);
		}
		super.onEndElement(tag, name, value);
	}
	
	@Override
	public void onStartElement(String tag, String name)
	{
		super.onStartElement(tag, name);
		if("/response/photo".equalsIgnoreCase(tag))
		{
			photo = new Photo();
		}
		else if ("/response/photo/user".equalsIgnoreCase(tag))
		{
			user = new User();
		}
		else if ("/response/photo/img".equalsIgnoreCase(tag))
		{
			image = new ImageResource();
		}
		
	}
}
