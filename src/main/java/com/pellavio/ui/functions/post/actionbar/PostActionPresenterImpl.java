/*
 * Forwards gallery and camera requests to MediaUtils and CameraUtils using the held Activity, and
 * reports back through the view. Each camera request first checks the current selection count. If
 * that check fails, a dialog is shown. Otherwise an output file is created, handed to the view,
 * then used for capture. createPhotoPost maps a media item of one of three model types into a
 * PhotoContent.
 */
package com.pellavio.ui.functions.post.actionbar;

import android.app.Activity;

import com.pellavio.common.model.Dish;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.common.plugins.gallery.CameraUtils;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.utils.UtilFuntions;

import java.io.File;
import java.util.ArrayList;

/**
 * PV lets subclasses keep a more specific view type while sharing this field.
 */
public class PostActionPresenterImpl<PV extends PostActionView> implements PostActionPresenter {
	protected Activity activity;
	protected PV postActionView;
	
	public PostActionPresenterImpl(Activity activity, PV postActionView){
		this.activity = activity;
		this.postActionView = postActionView;
	}
	
	@Override
	public void showGellery(ArrayList<MediaModel> mediasSelected,boolean isImageGallery,int currentImageSelected,int currentVideoSelected) {
		// The view supplies the location passed with the gallery request, and the false argument
		// is fixed for every call from here.
		MediaUtils.openGallery(activity, postActionView.getResLoc(), mediasSelected, isImageGallery,false,currentImageSelected, currentVideoSelected);
	}
	
	@Override
	public void showTakePicture(int currentImageSelected) {
		if (MediaUtils.isFailNumberImage(currentImageSelected)){
			MediaUtils.showDialogSelectMaximumImageItems(activity, currentImageSelected);
		}else{
			CameraUtils cam = new CameraUtils(activity);
			// media type 1: image
			File fileUri = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
			// A null file means no camera is launched and no message is shown, and the view's
			// stored path is left as it was.
			if (null != fileUri) {
				// The path is recorded before capture because the capture call only receives a
				// share URI derived from this file.
				postActionView.updateCurrentTakePicturePath(fileUri);
				cam.captureImage(CameraUtils.getShareUri(fileUri));
			}
		}
		
	}
	
	@Override
	public void showTakeVideo(int currentVideoSelected) {
		if (MediaUtils.isFailNumberVideo(currentVideoSelected)){
			MediaUtils.showDialogSelectMaximumVideoItems(activity, currentVideoSelected);
		}else{
			CameraUtils cam = new CameraUtils(activity);
			// media type 2: video
			File fileUri = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_VIDEO);
			if (null != fileUri) {
				postActionView.updateCurrentTakePicturePath(fileUri);
				cam.captureVideo(CameraUtils.getShareUri(fileUri));
			}
		}
	}

	@Override
	public <T extends IMedia> PhotoContent createPhotoPost(T iHasPath) {
		PhotoContent photoPost = new PhotoContent();
		// Every input gets this URL, sized for the screen width; an input matching none of the
		// three branches gets only this.
		photoPost.setUrl(iHasPath.getPath(UtilFuntions.getScreenWidth()));
		if (iHasPath instanceof MediaModel){
			photoPost.setIsVideo(((MediaModel) iHasPath).isVideo());
		}else if (iHasPath instanceof Photo){
			Photo photo = (Photo) iHasPath;
			photoPost.setPhotoId(photo.getId());
			String content = photo.getPostTitle();
			if(content!=null)
				photoPost.setDescription(content);
			photoPost.setCategory(photo.getCategory());
			photoPost.setIsVideo(((Photo) iHasPath).isPhotoVideo());
			Dish tagDish = photo.getDish();
			photoPost.setTagDish(tagDish);
		}else if (iHasPath instanceof Video){
			Video videoItem = (Video) iHasPath;
			photoPost.setIsVideo(true);
			// A video takes its hashCode as the local id and its own id as photoId.
			photoPost.setId(videoItem.hashCode());
			photoPost.setPhotoId(videoItem.getId());
			photoPost.setVideoURL(videoItem.getURL());
			if (videoItem.getUser()!=null)
				photoPost.setUserId(videoItem.getUser().getId());
		}
		return photoPost;
	}
}
