/*
 * Callback surface that the post action presenters drive. It supplies the location for gallery
 * requests and stores the path of a file about to be captured. It also receives local media,
 * server photos, restaurant info and refresh requests, and the review presenter calls
 * updateMoreState through it.
 */
package com.pellavio.ui.functions.post.actionbar;

import android.location.Location;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.ui.functions.post.model.PhotoContent;

import java.io.File;
import java.util.ArrayList;

public interface PostActionView {
	public Location getResLoc();
	public void addPhotoLocal(MediaModel mediaModel);
	public void clearAllMediaSelected();
	public void removePhotoLocal(MediaModel mediaModel);
	public void loadPhotoLocal(ArrayList<MediaModel> listPhotos);
	public void removePhotoContent(PhotoContent photoContent);
	public void loadPhotoServer(ArrayList<Photo> photos);
	public void updateCurrentTakePicturePath(File fileUri);
	public void setGallerySelectedCount(int total);
	public void onEditPhoto(int position);
	public void updateResInfo(Restaurant res);
	public void doSearchResInfo();
	public void fetchImage(File fileC);
	public void updateMoreState();
	public void refeshGridData();
	public ArrayList<MediaModel> getListMediaSelected();
}
