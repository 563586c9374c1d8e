/*
 * Builds a BackgroundMetadata tree from streamed XML parse events. The background image block is
 * accepted either directly under the response root or nested under SystemParam, and both are
 * handled the same way. onStartElement creates a fresh model object when an element path opens,
 * onAttribute fills that object from attribute paths ending in "/@Name", and onEndElement attaches
 * the finished object to its parent once its element closes. The in-progress objects live in
 * fields shared by all three callbacks, so events must arrive in document order: start, then
 * attributes, then end. Path matching ignores case.
 */
package com.pellavio.tablenow.metadata;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.BackgroundImage;
import com.pellavio.common.model.BackgroundMetadata;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Intro;
import com.pellavio.common.model.Login;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Photos;
import com.pellavio.common.model.SystemParam;

import java.io.Serializable;

public class BackgroundMetadataResponse extends CloudResponse implements Serializable 
{
	/**
	 * The result that getBackgroundMetadata hands out; it receives mSystemParam only when a
	 * BackgroundImage element closes.
	 */
	private BackgroundMetadata backgroundMetadata;
	private SystemParam mSystemParam;

	/**
	 * Objects under construction, one per nesting level, each replaced whenever its start tag
	 * opens again; after being attached to its parent, an object stays referenced here only until
	 * the next element of the same kind starts.
	 */
	private BackgroundImage mBackgroundImage;
	private Intro mIntro;
	private Login mLogin;
	private Photos mPhotoIntros;
	private Photo mPhotoIntro;
	private Photo mPhotoLogin;
	/**
	 * One image holder serves both the Intro and Login photo paths, which works because each Img
	 * element is closed and attached before the next one opens.
	 */
	private ImageResource mImage;
	
	public BackgroundMetadataResponse() 
	{
		// Both objects exist from construction so the BackgroundImage end handler can set into
		// them without first checking for null.
		backgroundMetadata = new BackgroundMetadata();
		mSystemParam = new SystemParam();
	}
	
	public BackgroundMetadata getBackgroundMetadata()
	{
		return backgroundMetadata;
	}
	
	
	/**
	 * The base handler sees each event before this class does; parent is the full path of the
	 * element being opened, so the opening BackgroundImage tag under SystemParam matches
	 * "/response/SystemParam/BackgroundImage".
	 */
	@Override
	public void onStartElement(String parent, String tag) {
		super.onStartElement(parent, tag);
		if("/response/BackgroundImage".equalsIgnoreCase(parent))
		{
			mBackgroundImage = new BackgroundImage();
		}
		else if("/response/BackgroundImage/Intro".equalsIgnoreCase(parent))
		{
			mIntro = new Intro();
		}
		else if("/response/BackgroundImage/Intro/Photos".equalsIgnoreCase(parent))
		{
			mPhotoIntros = new Photos();
		}
		else if("/response/BackgroundImage/Intro/Photos/Photo".equalsIgnoreCase(parent))
		{
			mPhotoIntro = new Photo();
		}
		else if("/response/BackgroundImage/Intro/Photos/Photo/Img".equalsIgnoreCase(parent))
		{
			mImage = new ImageResource();
		}
		else if("/response/BackgroundImage/Login".equalsIgnoreCase(parent))
		{
			mLogin = new Login();
		}
		else if("/response/BackgroundImage/Login/Photo".equalsIgnoreCase(parent))
		{
			mPhotoLogin = new Photo();
		}
		else if("/response/BackgroundImage/Login/Photo/Img".equalsIgnoreCase(parent))
		{
			mImage = new ImageResource();
		}
		else if("/response/SystemParam/BackgroundImage".equalsIgnoreCase(parent))
		{
			mBackgroundImage = new BackgroundImage();
		}
		else if("/response/SystemParam/BackgroundImage/Intro".equalsIgnoreCase(parent))
		{
			mIntro = new Intro();
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos".equalsIgnoreCase(parent))
		{
			mPhotoIntros = new Photos();
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo".equalsIgnoreCase(parent))
		{
			mPhotoIntro = new Photo();
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img".equalsIgnoreCase(parent))
		{
			mImage = new ImageResource();
		}
		else if("/response/SystemParam/BackgroundImage/Login".equalsIgnoreCase(parent))
		{
			mLogin = new Login();
		}
		else if("/response/SystemParam/BackgroundImage/Login/Photo".equalsIgnoreCase(parent))
		{
			mPhotoLogin = new Photo();
		}
		else if("/response/SystemParam/BackgroundImage/Login/Photo/Img".equalsIgnoreCase(parent))
		{
			mImage = new ImageResource();
		}
	}
	
	/**
	 * Each setter here expects the matching start event to have already created its target object;
	 * TotalCount, ResultCount and NextItemId go through Integer.parseInt and Width and Height
	 * through Float.parseFloat, so a non-numeric value throws NumberFormatException out of the
	 * callback.
	 */
	@Override
	public void onAttribute(String parent, String attrName, String attrValue) {
		super.onAttribute(parent, attrName, attrValue);
		
		if("/response/BackgroundImage/Intro/Photos/@TotalCount".equalsIgnoreCase(parent))
		{
			mPhotoIntros.setTotalCount(Integer.parseInt(attrValue));
		}
		else if("/response/BackgroundImage/Intro/Photos/@ResultCount".equalsIgnoreCase(parent))
		{
			mPhotoIntros.setReslutCount(Integer.parseInt(attrValue));
		}
		else if("/response/BackgroundImage/Intro/Photos/@NextItemId".equalsIgnoreCase(parent))
		{
			mPhotoIntros.setNextItemId(Integer.parseInt(attrValue));
		}
		else if("/response/BackgroundImage/Intro/Photos/Photo/@Id".equalsIgnoreCase(parent))
		{
			// Id and AlbumId are stored as the raw attribute strings, with no parsing.
			mPhotoIntro.setId(attrValue);
		}
		else if("/response/BackgroundImage/Intro/Photos/Photo/@AlbumId".equalsIgnoreCase(parent))
		{
			mPhotoIntro.setPhotoAlbumId(attrValue);
		}
		else if("/response/BackgroundImage/Intro/Photos/Photo/Img/@Width".equalsIgnoreCase(parent))
		{
			mImage.setWidth(Float.parseFloat(attrValue));
		}
		else if("/response/BackgroundImage/Intro/Photos/Photo/Img/@Height".equalsIgnoreCase(parent))
		{
			mImage.setHeight(Float.parseFloat(attrValue));
		}
		else if("/response/BackgroundImage/Login/Photo/Img/@Width".equalsIgnoreCase(parent))
		{
			mImage.setWidth(Float.parseFloat(attrValue));
		}
		else if("/response/BackgroundImage/Login/Photo/Img/@Height".equalsIgnoreCase(parent))
		{
			mImage.setHeight(Float.parseFloat(attrValue));
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/@TotalCount".equalsIgnoreCase(parent))
		{
			mPhotoIntros.setTotalCount(Integer.parseInt(attrValue));
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/@ResultCount".equalsIgnoreCase(parent))
		{
			mPhotoIntros.setReslutCount(Integer.parseInt(attrValue));
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/@NextItemId".equalsIgnoreCase(parent))
		{
			mPhotoIntros.setNextItemId(Integer.parseInt(attrValue));
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@Id".equalsIgnoreCase(parent))
		{
			mPhotoIntro.setId(attrValue);
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@AlbumId".equalsIgnoreCase(parent))
		{
			mPhotoIntro.setPhotoAlbumId(attrValue);
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Width".equalsIgnoreCase(parent))
		{
			mImage.setWidth(Float.parseFloat(attrValue));
		}
		else if("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Height".equalsIgnoreCase(parent))
		{
			mImage.setHeight(Float.parseFloat(attrValue));
		}
		else if("/response/SystemParam/BackgroundImage/Login/Photo/Img/@Width".equalsIgnoreCase(parent))
		{
			mImage.setWidth(Float.parseFloat(attrValue));
		}
		else if("/response/SystemParam/BackgroundImage/Login/Photo/Img/@Height".equalsIgnoreCase(parent))
		{
			mImage.setHeight(Float.parseFloat(attrValue));
		}
	}
	
	/**
	 * Links run child-first as closing tags arrive: for an Intro photo with two Img children, each
	 * Img end sets its URL and adds it to the photo, the Photo end adds that photo to the Photos
	 * list, the Photos end sets the list on Intro, and the BackgroundImage end publishes the whole
	 * tree.
	 */
	@Override
	public void onEndElement(String parent, String tag, String value) {
		super.onEndElement(parent, tag, value);
		
		if("/response/BackgroundImage".equalsIgnoreCase(parent) || "/response/SystemParam/BackgroundImage".equalsIgnoreCase(parent))
		{
			// If both a root-level and a SystemParam BackgroundImage appear, each close sets its
			// own object here in turn, so the one that closes last is the one set.
			mSystemParam.setBackgroundImage(mBackgroundImage);
			backgroundMetadata.setSystemParam(mSystemParam);
		}
		else if("/response/BackgroundImage/Intro".equalsIgnoreCase(parent) || "/response/SystemParam/BackgroundImage/Intro".equalsIgnoreCase(parent))
		{
			mBackgroundImage.setIntro(mIntro);
		}
		else if("/response/BackgroundImage/Intro/Photos".equalsIgnoreCase(parent) || "/response/SystemParam/BackgroundImage/Intro/Photos".equalsIgnoreCase(parent))
		{
			mIntro.setPhotos(mPhotoIntros);
		}
		else if("/response/BackgroundImage/Intro/Photos/Photo".equalsIgnoreCase(parent) || "/response/SystemParam/BackgroundImage/Intro/Photos/Photo".equalsIgnoreCase(parent))
		{
			mPhotoIntros.addPhoto(mPhotoIntro);
		}
		else if("/response/BackgroundImage/Intro/Photos/Photo/Img".equalsIgnoreCase(parent) || "/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img".equalsIgnoreCase(parent))
		{
			// The URL comes from the element's text rather than an attribute, so it can only be
			// set once the element closes.
			mImage.setURL(value);
			mPhotoIntro.add(mImage);
		}
		else if("/response/BackgroundImage/Login".equalsIgnoreCase(parent) || "/response/SystemParam/BackgroundImage/Login".equalsIgnoreCase(parent))
		{
			mBackgroundImage.setLogin(mLogin);
		}
		else if("/response/BackgroundImage/Login/Photo".equalsIgnoreCase(parent) || "/response/SystemParam/BackgroundImage/Login/Photo".equalsIgnoreCase(parent))
		{
			// Unlike Intro, which collects photos through addPhoto, Login takes its photo through
			// setPhoto, and the images of that photo are added to mPhotoLogin below.
			mLogin.setPhoto(mPhotoLogin);
		}
		else if("/response/BackgroundImage/Login/Photo/Img".equalsIgnoreCase(parent) || "/response/SystemParam/BackgroundImage/Login/Photo/Img".equalsIgnoreCase(parent))
		{
			mImage.setURL(value);
			mPhotoLogin.add(mImage);
		}
	}
}
