/*
 * Models one media post as a set of image variants of the same picture at different widths,
 * together with post details such as author, title, counters and flags, and an optional linked
 * video. The variants live in listPhoto, and add inserts them by width so the list runs from
 * narrowest to widest. The size-selection methods rely on that order when they scan from the start
 * and fall back to the last entry. getPath, the IMedia entry point, resolves through
 * getBestResourceURLForSize. Video data is kept as three plain fields: setVideo and createFrom
 * fill them and merge in the video's image variants, and getVideo rebuilds a Video from them.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import com.pellavio.utils.NumberParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class Photo implements Serializable, IMedia {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long   serialVersionUID = -4055412746691515867L;

	/**
	 * Image variants of one picture. add keeps them in ascending width order, which the selection
	 * methods assume; addAll and setVideo append without reordering.
	 */
	private ArrayList<ImageResource> listPhoto;
	private User                postUser;
	private String              photoType;
	private String              photoVideoType;
	private String				photoVideoId;
	private String              photoVideoURI;
	private String				Id;
	private String              photoAlbumId;
	private String              postDate;
	private String              postTitle = "";
	private boolean				userLike = false;
	private String				url;
	private String				urlPhoto = "";
	private int					photoLike = 0;
	private int					photoComment = 0;
	private int					photoSave = 0;
	private int					photoView = 0;
	private Dish                tagDish;
	/**
	 * The default category is 4. setCategory(String) overwrites it with whatever NumberParseUtils
	 * parses.
	 */
	private int					category = 4;
	private String              bgcolor = "#dddddd";
	private boolean             Ads = false;
	private boolean             addedFromEditReview;
	private boolean				photoURLIsInvalid;
	private boolean				isEdit;
	private String				origin;
	private boolean				defaultURL;
	
	public int getPhotoSave() {
		return photoSave;
	}
	public int getPhotoView() {
		return photoView;
	}
	public void setPhotoSave(int photoSave) {
		this.photoSave = photoSave;
	}
	public void setPhotoView(int photoView) {
		this.photoView = photoView;
	}
	public Dish getDish() {
		return tagDish;
	}
	public void setDish(Dish tagDish) {
		this.tagDish = tagDish;
	}
	public String getPhotoType() {
		return photoType;
	}
	public String getPhotoVideoType() {
		return photoVideoType;
	}
	public String getPhotoVideoId() {
		return photoVideoId;
	}
	public String getPhotoVideoURI() {
		return photoVideoURI;
	}
	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}
	public void setPhotoVideoType(String photoVideoType) {
		this.photoVideoType = photoVideoType;
	}
	public void setPhotoVideoId(String photoVideoId) {
		this.photoVideoId = photoVideoId;
	} 
	public void setPhotoVideoURI(String photoVideoURI) {
		this.photoVideoURI = photoVideoURI;
	}
	
	public String getBgcolor() {
		return bgcolor;
	}
	/**
	 * Null, empty or whitespace-only input is ignored, so the previous colour stays in place
	 * (initially "#dddddd").
	 */
	public void setBgcolor(String bgcolor) {
		// Check for invalid bgcolor
		if(!TextUtils.isEmpty(bgcolor) && !"".equals(bgcolor.trim())) {
			this.bgcolor = bgcolor;
		}
	}
	/**
	 * Repeats the field defaults and also creates listPhoto, so size, clear, add, addAll and
	 * getSmallImage can use it without a null check.
	 */
	public Photo() {
		this.postTitle = "";
		this.userLike 	= false;
		this.urlPhoto	= "";
		this.photoLike = 0;
		this.photoComment = 0;
		this.photoSave = 0;
		this.photoView = 0;
		this.category = 4;
		this.bgcolor = "#dddddd";
		this.Ads = false;
		this.listPhoto = new ArrayList<ImageResource>();
	}
	
	/**
	 * Inserts before the first variant that is strictly wider, which keeps the list in width
	 * order; a variant of equal width goes after the existing ones. Example: with widths [100,
	 * 300], adding 200 stops at index 1 and gives [100, 200, 300]; adding 400 finds nothing wider
	 * and is appended.
	 */
	public void add(ImageResource photo) {
		if(!listPhoto.isEmpty()) {
			for(int i = 0; i < listPhoto.size(); i++) {
				if(listPhoto.get(i).getWidth() > photo.getWidth()) {
					listPhoto.add(i, photo);
					return;
				}
			}
			
			listPhoto.add(photo);
		} else {
			listPhoto.add(photo);
		}
	}
	
	/**
	 * Returns the live list, so callers that modify it change this photo. Only a null field yields
	 * a fresh empty list.
	 */
	public  ArrayList<ImageResource> getListPhotoImages() {
		return listPhoto == null ? new ArrayList<ImageResource>() : listPhoto;
	}
	/**
	 * @return the urlPhoto
	 */
	public String getUrlPhoto() {
		return urlPhoto;
	}
	/**
	 * @param urlPhoto the urlPhoto to set
	 */
	public void setUrlPhoto(String urlPhoto) {
		this.urlPhoto = urlPhoto;
	}
	/**
	 * @return the category
	 */
	public int getCategory() {
		return category;
	}
	
	public int size() {
		return listPhoto.size();
	}

	public void clear() {
		listPhoto.clear();
	}

	/**
	 * Appends the entries as given, without the width ordering that add applies.
	 */
	public void addAll(Collection<ImageResource> listOtherPhoto) {
		listPhoto.addAll(listOtherPhoto);
	}
	
	/**
	 * Returns null for an index past the end; a negative index still throws from ArrayList.
	 */
	public ImageResource get(int i) {
		return i < listPhoto.size() ? listPhoto.get(i) : null;
	}
	 
	/**
	 * The "" fallback covers a null resource. On an empty list the URL comes from a fresh default
	 * ImageResource instead.
	 */
	public String getBestResourceURLForSize(int imageWidth) {
		ImageResource resource = getBestImageForSize(imageWidth);
		return resource != null ? resource.getURL() : "";
	}
	
	/**
	 * Scans in list order and returns the first variant at least imageWidth wide, or the last
	 * variant when none is wide enough. With a width-sorted list that is the smallest sufficient
	 * variant, otherwise the widest one. Example: for widths [150, 320, 640], a request for 300
	 * gives 320 and a request for 800 gives 640. An empty list yields a new default ImageResource.
	 */
	public ImageResource getBestImageForSize(int imageWidth) {
		if(listPhoto == null || listPhoto.size() == 0) {
			return new ImageResource();
		}
		
		// check 1 image
		if (listPhoto.size() == 1) {
			return listPhoto.get(0);
		}
		
		for (ImageResource imageRes : listPhoto) {
			// Thumbnail variants narrower than the target are skipped; the width test below would
			// also reject them.
			if (imageRes.getThumb() == 1 && imageRes.getWidth() < imageWidth) {
				continue;
			}
			if (imageRes.getWidth() >= imageWidth) {
				return imageRes;
			}
		}
		
		return listPhoto.get(listPhoto.size() - 1);
	}
	 
	 
	/**
	 * Returns the variant just before the first one, from index 1 on, that is at least imageWidth
	 * wide, or the last variant if none is. Example: for widths [150, 320, 640], requests for 300
	 * and for 100 both stop at index 1 and give 150, while 800 gives 640.
	 */
	public ImageResource getBestImageForSizeLimit(int imageWidth) {
		if(listPhoto == null || listPhoto.size() == 0) {
			return new ImageResource();
		}
		// check 1 image
		if (listPhoto.size()==1){
			return listPhoto.get(0);
		}
		for(int i = 0; i < listPhoto.size(); i ++) {
			ImageResource imageRes = listPhoto.get(i);
			if(imageRes.getWidth() >= imageWidth && i>0 )
				return listPhoto.get(i-1);
		}
		return listPhoto.get(listPhoto.size()-1);
	} 
	
	/**
	 * Builds a resized-image URL from the first variant's URL. It adds a "/resize" directory and
	 * replaces the text after the last '_' in the file name with the width and height joined
	 * without a separator. Example: "a/b/x_640.jpg" with 200 and 150 gives
	 * "a/b/resize/x_200150.jpg". The URL must contain '/' and its file name must contain '_', or
	 * substring throws. An empty list gives "".
	 */
	public String getCropedImageUrlForSize(int width, int height) {
		String cropedPath = "";
		if(!listPhoto.isEmpty()) {
			String tempUrl = listPhoto.get(0).getURL();
			int urlSpliterLastIndex = tempUrl.lastIndexOf('/');
			String fileName = tempUrl.substring(urlSpliterLastIndex);
			String urlHeader = tempUrl.substring(0, urlSpliterLastIndex);
			// The case-insensitive check avoids adding a second "resize" when the directory
			// already ends with it.
			if(!urlHeader.toLowerCase().endsWith("resize")) {
				urlHeader = urlHeader + "/resize";
			}
			
			String headerFileName = fileName.substring(0, fileName.lastIndexOf('_'));
			String fileNameCroped= headerFileName + '_' + width + height + ".jpg";
			cropedPath = urlHeader + fileNameCroped;
		}
		
		return cropedPath;
	}
	 
	/**
	 * @return the foto_id
	 */
	public String getId() {
		return Id;
	}
	 
	/**
	 * The largest available size of the photo was available in listphotos.
	 */
	public String getLargeImage() {
		// Returns the URL of the widest variant; on ties the later variant wins because the
		// comparison is >=. An empty list gives "", and a single variant is returned without any
		// comparison.
		if(listPhoto == null || listPhoto.size() == 0) 	return "";
		
		if(listPhoto.size() ==1)	return listPhoto.get(0).getURL();
		
		ImageResource largeImageRes = null;
		int maxWidth = 0;
		for (ImageResource imageResource : listPhoto) {
			// Seeds maxWidth from the first variant. A zero-width variant leaves it at 0, so the
			// next variant seeds it again.
			if (maxWidth == 0) {
				maxWidth = (int) imageResource.getWidth();
			}
			
			if(imageResource.getWidth() >= maxWidth) {
				maxWidth = (int) imageResource.getWidth();
				largeImageRes = imageResource;
			}
		}
		
		
		return largeImageRes != null ? largeImageRes.getURL() : "";
	}
	
	/**
	 * Runs the same widest-variant scan as getLargeImage but returns the resource itself, with a
	 * fresh ImageResource where getLargeImage would return "".
	 */
	public ImageResource getLargeImageResource() {
		if(listPhoto == null || listPhoto.size() == 0) 	return new ImageResource();
		
		if(listPhoto.size() ==1)	return listPhoto.get(0);
		
		ImageResource largeImageRes = null;
		int maxWidth = 0;
		for (ImageResource imageResource : listPhoto) {
			if (maxWidth == 0) {
				maxWidth = (int) imageResource.getWidth();
			}
			
			if(imageResource.getWidth() >= maxWidth) {
				maxWidth = (int) imageResource.getWidth();
				largeImageRes = imageResource;
			}
		}
		return largeImageRes != null ? largeImageRes : new ImageResource();
	}
	 
	/**
	 * @return the photoAlbumId
	 */
	public String getPhotoAlbumId() {
		return photoAlbumId;
	}
	 
	/**
	 * @return the postDate
	 */
	public String getPostDate() {
		return postDate;
	}
	 
	/**
	 * @return the postTitle
	 */
	public String getPostTitle() {
		return postTitle;
	}
	 
	/**
	 * @return the postUser
	 */
	public User getPostUser() {
		return postUser;
	}
	 
	/**
	 * @return the photoLike
	 */
	public int getPhotoLike() {
		return photoLike;
	}
	 
	/**
	 * @return the photoComment
	 */
	public int getPhotoComment() {
		return photoComment;
	}
 
	/**
	 * Get small version of the photo was available in listphotos.
	 */
	public String getSmallImage() {
		// Picks the narrowest variant and returns its URL, with later variants winning ties. An
		// empty list gives null rather than the "" that getLargeImage returns. listPhoto is read
		// directly here, so it must be non-null.
		ImageResource smallImageRes = null;
		int minWidth = 0;
		for (ImageResource imageResource : listPhoto) {
			if (minWidth == 0) {
				minWidth = (int) imageResource.getWidth();
			}
			if(imageResource.getWidth() <= minWidth) {
				minWidth = (int) imageResource.getWidth();
				smallImageRes = imageResource;
			}
		}
		
		
		return smallImageRes != null ? smallImageRes.getURL() : null;
	}
	 
	/**
	 * @return the photoURLIsInvalid
	 */
	public boolean isPhotoURLIsInvalid() {
		return photoURLIsInvalid;
	}
	 
	/**
	 * @param photoLike the photoLike to set
	 */
	public void setPhotoLike(int photoLike) {
		this.photoLike = photoLike;
	}
	 
	/**
	 * @param photoComment the photoComment to set
	 */
	public void setPhotoComment(int photoComment) {
		this.photoComment = photoComment;
	}
	 
	 

	/**
	 * @return the flag uploadable
	 */
	public boolean isUploadable() {
		// isUploadable and setFlagUploadable share the addedFromEditReview field.
		return this.addedFromEditReview;
	}
	
	/**
	 * @return the userLike
	 */
	public boolean isUserLike() {
		return userLike;
	}

	/**
	 * @param uploadable set flag uploadable
	 */
	public void setFlagUploadable(boolean uploadable) {
		this.addedFromEditReview = uploadable;
	}
	 
	 
	 
	 
	/**
	 * @param foto_id the foto_id to set
	 */
	public void setId(String foto_id) {
		this.Id = foto_id;
	}
	 
	/**
	 * @param photoAlbumId the photoAlbumId to set
	 */
	public void setPhotoAlbumId(String photoAlbumId) {
		this.photoAlbumId = photoAlbumId;
	}
	 
	/**
	 * @param photoURLIsInvalid the photoURLIsInvalid to set
	 */
	public void setPhotoURLIsInvalid(boolean photoURLIsInvalid) {
		this.photoURLIsInvalid = photoURLIsInvalid;
	}
	  
	/**
	 * @param postDate the postDate to set
	 */
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
	 
	/**
	 * @param postTitle the postTitle to set
	 */
	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}
	 
	/**
	 * @param postUser the postUser to set
	 */
	public void setPostUser(User postUser) {
		this.postUser = postUser;
	}
	 
	  
	/**
	 * @param userLike the userLike to set
	 */
	public void setUserLike(boolean userLike) {
		this.userLike = userLike;
	}
	 
	 
	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = NumberParseUtils.newInstance().parseInt(category);
	} 
	
	/**
	 * @param category int value of category
	 */
	public void setCategory(int category) {
		this.category = category;
	}

	
	/**
	 * @return boolean value of isEdit 
	 */
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * @param isEdit value to set for isEdit
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * Set Ads for check is ads image
	 * @param isAd boolean value
	 */
	public void setAds(boolean isAd) {
		this.Ads = isAd;
	}
	
	/**
	 * @return boolean value of Ads
	 */
	public boolean isAds() {
		return Ads;
	}
	@Override
	public String getPath(int size) {
		// The IMedia path for a requested width resolves through the best-size lookup over the
		// variants.
		return getBestResourceURLForSize(size);
	}
	@Override
	public MediaType getType() {
		// Reports IMAGE even when photoType marks this post as a video.
		return MediaType.IMAGE;
	}
	public Video getVideo() {
		// Builds a new Video only when both the id and the URI are non-empty; otherwise it returns
		// null. The video type is copied even if it is null.
		Video video = null;
		if (!TextUtils.isEmpty(getPhotoVideoId()) && !TextUtils.isEmpty(getPhotoVideoURI())) {
			video = new Video();
			video.setId(getPhotoVideoId());
			video.setURL(getPhotoVideoURI());
			video.setTypeVideo(getPhotoVideoType());
		}
		return video;
	}
	public boolean isPhotoVideo() {
		// The comparison ignores case and gives false for a null photoType.
		return "video".equalsIgnoreCase(getPhotoType());
	}
	public String getOrigin() {
	    return origin;
	}
    public void setOrigin(String origin) {
        this.origin = origin;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }
    public void setDefaultURL(boolean defaultURL) {
		this.defaultURL = defaultURL;
	}
    public boolean isDefaultURL() {
		return defaultURL;
	}
    
    public static String ID() {
        return "foto_id";
    }
	public void setVideo(Video video) {
		// A null video is ignored. Otherwise the video's fields are copied, and every image
		// variant of each of its photos is appended via addAll. Calling this twice therefore
		// duplicates the variants, and they are not re-sorted by width. video.getPhotos() must not
		// return null.
		if(video != null) {
			setPhotoVideoId(video.getId());
			setPhotoVideoType(video.getTypeVideo());
			setPhotoVideoURI(video.getURL());
			ArrayList<Photo> photos = video.getPhotos();
			for (int i = 0; i < photos.size(); i++) {
				addAll(photos.get(i).getListPhotoImages());
			}
		}
		
	}
	
	public static Photo createFrom(Video video){
		// A null video yields a default Photo with no id; otherwise the photo takes the video's
		// id.
		Photo photo = new Photo();
		if(video != null) {
			photo.setVideo(video);
			photo.setId(video.getId());
		}
		return photo;
	}
	
}
