/*
 * Parses a streamed XML list of videos into Video objects, driven by three callbacks from the
 * CloudResponse base. onStartElement creates a fresh object for each recognised element path,
 * onAttribute fills it from that element's attributes, and onEndElement stores element text and
 * links finished children to their parents. Paths are absolute and slash-separated, with
 * attributes written as "/@name", and all matching ignores case. The current video, user, photo
 * and image live in fields between callbacks, so the callbacks must arrive in document order:
 * start, then attributes, then end.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.RestaurantInfo;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoListResponse extends CloudResponse {

	/**
	 * Created only at the /response start tag, so getData returns null until that tag has been
	 * seen; each video is appended at its end tag.
	 */
	private List<Video> mListVideos;
	private Video mVideo;
	/**
	 * Serves both the uploader's photo and the video's own photo, and each photo start tag
	 * replaces it, so the two blocks stay apart only while they are not interleaved.
	 */
	private Photo mPhoto;
	private User user;
	private ImageResource mImageResource;
	/**
	 * Total of result
	 */
	private int resultcount;
	
	/**
	 * Defaults to an empty string, so getNextItemId returns "" rather than null when the response
	 * carries no nextitemid attribute.
	 */
	private String nextitemid = "";
	
	private int totalcount;
	
	@Override
	public int getResultCount() {
		return resultcount;
	}

	@Override
	public String getNextItemId() {
		return nextitemid;
	}
	
	@Override
	public int getTotalCount() {
		return totalcount;
	}

	public List<Video> getData() {
		return mListVideos;
	}
	
	@Override
	public void onStartElement(String uri, String localName) {
		super.onStartElement(uri, localName);
		if ("/response".equalsIgnoreCase(uri)) {
			mListVideos = new ArrayList<Video>();
		} else if ("/response/video".equalsIgnoreCase(uri)) {
			// Presetting title, views and date to "" leaves a video that lacks those child
			// elements with empty, non-null text.
			mVideo = new Video();
			mVideo.setTitle("");
			mVideo.setViews("");
			mVideo.setDate("");
		}else if("/response/video/user".equalsIgnoreCase(uri)){
			user = new User();
		}else if("/response/video/user/photo".equalsIgnoreCase(uri)) {
			mPhoto = new Photo();
		}else if("/response/video/user/photo/img".equalsIgnoreCase(uri)) {
			mImageResource = new ImageResource();
		}else if("/response/video/photo".equalsIgnoreCase(uri)) {
			mPhoto = new Photo();
		}else if("/response/video/photo/img".equalsIgnoreCase(uri)) {
			mImageResource = new ImageResource();
		} else if ("/response/video/res".equalsIgnoreCase(uri)) {
			// The restaurant info is created with blank id, name and address; the later res
			// attribute and child elements overwrite these.
			mVideo.setRestaurantInfo(new RestaurantInfo());
			mVideo.getRestaurantInfo().setId("");
			mVideo.getRestaurantInfo().setName("");
			mVideo.getRestaurantInfo().setAddress("");
		}
	}

	@Override
	public void onAttribute(String uri, String localName, String value) {
		super.onAttribute(uri, localName, value);
		// Attribute handlers for a video write into mVideo, so they depend on the video's start
		// tag having run first.
		if ("/response/video/@id".equalsIgnoreCase(uri)) {
			mVideo.setId(value);
		}else if ("/response/video/@uri".equalsIgnoreCase(uri)) {
			mVideo.setURL(value);
		}else if ("/response/video/@type".equalsIgnoreCase(uri)) {
			mVideo.setTypeVideo(value);
		}else if("/response/video/user/@id".equalsIgnoreCase(uri)){
			user.setId(value);
		}else if("/response/video/user/@status".equalsIgnoreCase(uri)){
			user.setStatus(value);
		}else if("/response/@resultcount".equalsIgnoreCase(uri)){ 
			// Integer.parseInt turns "12" into 12 but throws NumberFormatException on empty or
			// decimal text such as "12.0".
			resultcount = Integer.parseInt(value);
		}else if("/response/@nextitemid".equalsIgnoreCase(uri)) {
			nextitemid = value;
		}else if ("/response/@totalcount".equalsIgnoreCase(uri)) {
			totalcount = Integer.parseInt(value);
		}else if ("/response/video/photo/img/@width".equalsIgnoreCase(uri)) {
			// The width and height branches for both photo paths write to the same mImageResource,
			// which is whichever image started most recently.
			mImageResource.setWidth(Float.parseFloat(value));
		}else if ("/response/video/photo/img/@height".equalsIgnoreCase(uri)) {
			mImageResource.setHeight(Float.parseFloat(value));
		}else if("/response/video/user/photo/img/@width".equalsIgnoreCase(uri)){
			mImageResource.setWidth(Float.parseFloat(value));
		}else if("/response/video/user/photo/img/@height".equalsIgnoreCase(uri)){
			mImageResource.setHeight(Float.parseFloat(value));
		}else if("/response/video/review/@Id".equalsIgnoreCase(uri)){
			mVideo.setReviewId(value);
		}else if("/response/video/review/@Type".equalsIgnoreCase(uri)){
			mVideo.setReviewType(value);
		} else if ("/response/video/res/@id".equalsIgnoreCase(uri)) {
			mVideo.getRestaurantInfo().setId(value);
		}
		else if("/response/video/views/@totalCount".equalsIgnoreCase(uri)){  
			// The view count comes from the totalCount attribute of the views child and replaces
			// the "" preset.
			mVideo.setViews(value);
		}
	}

	@Override
	public void onEndElement(String uri, String localName, String data) {
		super.onEndElement(uri, localName, data);
		 if ("/response/video/photo/img".equalsIgnoreCase(uri)) {
			// The image URL is the element's text, which is only available at the end tag; the
			// completed image is then appended to the current photo.
			mImageResource.setURL(data);
			mPhoto.add(mImageResource);
		}else if("/response/video/photo".equalsIgnoreCase(uri)){
			// The photo is attached at its end tag, after all of its img children have been added.
			mVideo.setPhoto(mPhoto);
		}else if ("/response/video/title".equalsIgnoreCase(uri)) {
			mVideo.setTitle(data);
		}else if("/response/video/date".equalsIgnoreCase(uri)){
			mVideo.setDate(data);
		}else if("/response/video/user".equalsIgnoreCase(uri)){
			// The user is attached by reference, so a name or photo set on it later would still
			// show on the video.
			mVideo.setUser(user);
		}else if("/response/video/user/name".equalsIgnoreCase(uri)){
			user.setDisplayName(data);
		}else if("/response/video/user/photo".equalsIgnoreCase(uri)){
			user.setPhoto(mPhoto);
		}else if("/response/video/user/photo/img".equalsIgnoreCase(uri)){
			mImageResource.setURL(data);
			mPhoto.add(mImageResource);
		}else if ("/response/video".equalsIgnoreCase(uri)) {
			// The video is appended only after all of its children have been processed.
			mListVideos.add(mVideo);
		} else if ("/response/video/res/name".equalsIgnoreCase(uri)) {
			mVideo.getRestaurantInfo().setName(data);
		} else if ("/response/video/res/address".equalsIgnoreCase(uri)) {
			mVideo.getRestaurantInfo().setAddress(data);
		}
	
	}
	
}
