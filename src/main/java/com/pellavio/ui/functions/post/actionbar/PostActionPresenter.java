/*
 * Contract for the post action bar presenter: opening the gallery, launching photo or video
 * capture against current selection counts, and building a PhotoContent from a media item.
 */
package com.pellavio.ui.functions.post.actionbar;

import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.ui.functions.post.model.PhotoContent;

import java.util.ArrayList;

public interface PostActionPresenter {
	public void showGellery(ArrayList<MediaModel> mediasSelected,boolean isImageGallery,int currentImageSelected,int currentVideoSelected);
	public void showTakePicture(int currentImageSelected);
	public void showTakeVideo(int currentVideoSelected);
	public <T extends IMedia> PhotoContent createPhotoPost(T iHasPath);
}
